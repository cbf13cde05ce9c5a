/*
 * Turns server response envelopes into RxJava streams and maps failures to EventError. For a
 * success code, a non-null payload is emitted once and a null payload completes the stream with no
 * items; any other code becomes an error. GetResultFilter handles BaseBean and GetResultFilter2
 * handles BaseTelBean. Both run inside flatMap, either through filterData here or through the
 * transformers in BaseDPKt. processError converts any throwable into an EventError with a
 * user-facing message.
 */
package com.welvilia.qqzf.core.base

import com.bumptech.glide.load.HttpException
import com.welvilia.qqzf.core.bean.BaseBean
import com.welvilia.qqzf.core.bean.BaseTelBean
import com.welvilia.qqzf.uicomponent.bean.ApiCodeType
import com.welvilia.qqzf.uicomponent.component.EventError
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import org.json.JSONException

/**
 * 处理公共异常及错误信息
 */
open class BaseDP {

    /**
     * Returns at most one item per envelope, so an error envelope ends the whole stream through
     * onError.
     */
    class GetResultFilter<T> : Function<BaseBean<T>, Observable<T>> {
        override fun apply(baseData: BaseBean<T>): Observable<T> {
            return if (baseData.responseCode == ApiCodeType.SUCCESS.code) {
                // RxJava 2 rejects null items, so a successful response without data completes
                // empty and the subscriber gets only onComplete.
                if (baseData.data == null) {
                    Observable.empty()
                } else {
                    Observable.just(baseData.data)
                }
            } else {
                // Business errors keep the payload in the EventError so handlers can still read
                // the data the server sent with the failure.
                if (ApiCodeType.BUSINESS_ERROR.code == baseData.responseCode) {
                    return Observable.error(
                        EventError(
                            baseData.responseCode,
                            baseData.responseMessage,
                            baseData.data
                        )
                    )
                } else {
                    // The trace id is appended on its own line only when present; for example,
                    // message "X" with trace id "t1" gives "X\nt1".
                    val errorMsg =
                        if (baseData.traceId.isNullOrBlank()) baseData.responseMessage else baseData.responseMessage + "\n" + baseData.traceId;
                    return Observable.error(
                        EventError(
                            baseData.responseCode ?: "",
                            errorMsg
                        )
                    )
                }
            }
        }
    }

    /**
     * Unlike GetResultFilter, the payload is read from res, there is no business-error branch, and
     * no trace id is appended.
     */
    class GetResultFilter2<T> : Function<BaseTelBean<T>, Observable<T>> {
        override fun apply(baseData: BaseTelBean<T>): Observable<T> {
            return if (baseData.responseCode == ApiCodeType.SUCCESS.code) {
                if (baseData.res == null) {
                    Observable.empty()
                } else {
                    Observable.just(baseData.res)
                }
            } else {
                Observable.error(EventError(baseData.responseCode, baseData.responseMessage))
            }
        }
    }

    companion object {
        fun <T> filterData(observable: Observable<BaseBean<T>>): Observable<T> {
            return observable.flatMap(BaseDP.GetResultFilter())
        }

        /**
         * Work and subscription run on the io pool and callbacks on the main thread; nothing is
         * returned, so any cancellation is left to the observer.
         */
        fun <T> createAsyncAction(observable: Observable<T>, observer: EventAdapter<T>) {
            observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
        }

        fun processError(e: Throwable):EventError {
            // An incoming EventError is passed on as the same instance, so the message remapping
            // below changes the original object.
            var error=if (e is EventError) {
                if(e.code==ApiCodeType.LOGIN_OUT.code){
                }
                e
            } else if (e is JSONException) {
                EventError(ApiCodeType.UN_KNOW_ERROR.code, "数据解析出错")
            } else if (e is ConnectException || e is UnknownHostException || e is HttpException || e is SocketTimeoutException) {
                EventError(ApiCodeType.NET_ERROR.code, "网络正在开小差!")
            } else{
                // Returns directly, so throwables that match no type skip the code-to-message
                // remapping below and keep their own message.
                return EventError(ApiCodeType.UN_KNOW_ERROR.code, e.message?:"未知错误")
            }
            // Token-invalid and duplicate-login codes get fixed messages whatever the server sent;
            // all other codes keep their current message.
            error.message=when(error.code){
                ApiCodeType.TOKEN_INVALID.code->"登录失效"
                ApiCodeType.DUPLICATE_LOGON.code->"您的账号已在其它设备登录"
                else->error.message
            }
            return  error
        }

    }
}
