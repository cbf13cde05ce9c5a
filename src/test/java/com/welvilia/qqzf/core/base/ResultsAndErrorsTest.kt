/*
 * Follows API results from the response bean to the screen. getMainResult and subscribeAdapter
 * deliver events to an EventAdapter on the main looper. BaseDP.GetResultFilter separates success,
 * business errors and other codes, and BaseDP.processError turns throwables into user messages.
 * Error processors are tried in order, and ExceptionView shows the message with a reload action.
 * Recorder keeps every event an adapter receives, so the order of steps can be asserted.
 */
package com.welvilia.qqzf.core.base

import android.os.Looper
import android.widget.FrameLayout
import com.welvilia.qqzf.core.bean.BaseBean
import com.welvilia.qqzf.core.extensions.getMainResult
import com.welvilia.qqzf.core.extensions.subscribeAdapter
import com.welvilia.qqzf.core.waitFor
import com.welvilia.qqzf.uicomponent.bean.ApiCodeType
import com.welvilia.qqzf.uicomponent.bean.EventBean
import com.welvilia.qqzf.uicomponent.bean.EventStep
import com.welvilia.qqzf.uicomponent.component.EventError
import com.welvilia.qqzf.uicomponent.component.ExceptionView
import io.reactivex.Observable
import org.json.JSONException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.ConnectException

@RunWith(RobolectricTestRunner::class)
class ResultsAndErrorsTest {

    /**
     * Builds a response bean in which message defaults to empty and traceId to null, so each test
     * sets only the fields it checks.
     */
    private fun <T> bean(code: String?, data: T?, message: String = "", traceId: String? = null) = BaseBean<T>().apply {
        responseCode = code
        this.data = data
        responseMessage = message
        this.traceId = traceId
    }

    /** Collects what an EventAdapter hands on, in order. */
    private class Recorder<T>(processors: List<ErrorProcessor>? = null) : EventAdapter<T>(errorProcessors = processors) {
        val events = mutableListOf<EventBean<T>>()
        /**
         * Called once per step, in order, so a SUBSCRIBE event is recorded before the data or
         * error event.
         */
        override fun onCallBack(eventBean: EventBean<T>) {
            events += eventBean
        }
    }

    @Test
    fun apiResultReachesTheScreenOnTheMainThreadAsDataOrError() {
        val ok = Recorder<String>()
        Observable.just(bean("1", "房源列表")).getMainResult().subscribeAdapter(ok)
        // The result is handed over to the main thread, so the looper must run until both
        // SUBSCRIBE and COMPLETE have arrived.
        waitFor { ok.events.size == 2 }
        assertEquals(listOf(EventStep.SUBSCRIBE, EventStep.COMPLETE), ok.events.map { it.step })
        assertEquals("房源列表", ok.events[1].data)

        val failed = Recorder<String>()
        Observable.just(bean<String>("2", null, "参数错误", "trace-1")).getMainResult().subscribeAdapter(failed)
        waitFor { failed.events.size == 2 }
        val error = failed.events[1]
        assertEquals(EventStep.ERROR, error.step)
        // On failure the error keeps the response code, and the event's message is the response
        // message and the trace ID joined by a newline.
        assertEquals(listOf("2", "参数错误\ntrace-1"), listOf(error.error!!.code, error.message))
    }

    @Test
    fun resultFilterTellsSuccessBusinessErrorsAndOtherCodesApart() {
        val filter = BaseDP.GetResultFilter<Any>()
        // Code "1" counts as success. Data is emitted as one item, while null data (next line)
        // completes with no item.
        assertEquals(listOf("x"), filter.apply(bean("1", "x")).toList().blockingGet())
        assertEquals(emptyList<Any>(), filter.apply(bean("1", null)).toList().blockingGet())

        // A business_error code becomes an EventError that carries the code, the response message
        // and the bean's data.
        val business = filter.apply(bean("business_error", mapOf("field" to "name"), "名称重复", "t")).blockingErrorOf()
        assertEquals(listOf<Any?>("business_error", "名称重复", mapOf("field" to "name")), listOf(business.code, business.message, business.data))

        // A missing code is reported as an empty string, and the response message is kept.
        val noCode = filter.apply(bean(null, null, "失败")).blockingErrorOf()
        assertEquals(listOf("", "失败"), listOf(noCode.code, noCode.message))
    }

    /**
     * materialize turns the error into a notification, so blockingLast returns it instead of
     * throwing. The cast holds only if the filter failed with an EventError.
     */
    private fun Observable<*>.blockingErrorOf(): EventError = materialize().blockingLast().error as EventError

    @Test
    fun errorsBecomeMessagesForTheUser() {
        // Parse failures map to the unknown-error code and connection failures to the
        // network-error code, each with a fixed text. The token and duplicate-login codes get
        // messages of their own, and any other throwable gets a generic text.
        assertEquals(listOf(ApiCodeType.UN_KNOW_ERROR.code, "数据解析出错"), BaseDP.processError(JSONException("bad")).let { listOf(it.code, it.message) })
        assertEquals(listOf(ApiCodeType.NET_ERROR.code, "网络正在开小差!"), BaseDP.processError(ConnectException()).let { listOf(it.code, it.message) })
        assertEquals("登录失效", BaseDP.processError(EventError(ApiCodeType.TOKEN_INVALID.code, "token expired")).message)
        assertEquals("您的账号已在其它设备登录", BaseDP.processError(EventError(ApiCodeType.DUPLICATE_LOGON.code, "x")).message)
        assertEquals("未知错误", BaseDP.processError(IllegalStateException()).message)
    }

    @Test
    fun errorProcessorsRunInTurnUntilOneHandlesTheError() {
        val seen = mutableListOf<String>()
        val processors = listOf(
            object : ErrorProcessor { override fun process(e: Throwable) = seen.add("first").let { false } },
            object : ErrorProcessor { override fun process(e: Throwable) = seen.add("second").let { true } },
            object : ErrorProcessor { override fun process(e: Throwable) = seen.add("third").let { true } })
        val adapter = Recorder<String>(processors)
        Observable.error<String>(ConnectException()).subscribeAdapter(adapter)

        // The first processor returned false, so the search went on; the second returned true, so
        // the third never ran.
        assertEquals(listOf("first", "second"), seen)
        // Although a processor handled the error, the adapter still gets an ERROR event with the
        // network-error code and no data.
        assertEquals(ApiCodeType.NET_ERROR.code, adapter.events.last().error!!.code)
        assertNull(adapter.events.last().data)
    }

    @Test
    fun errorViewShowsTheMessageAndReloadsOnClick() {
        val view = ExceptionView(RuntimeEnvironment.getApplication())
        var reloads = 0
        view.setReloadClick { reloads++ }
        view.refreshExceptionInfo(EventBean<Any>(message = "网络正在开小差!"))
        // The looper is idled and pending bindings are run, so the message set through the binding
        // is in the view before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        view.mBinding.executePendingBindings()

        // The inflated layout is attached as a direct child of the ExceptionView itself.
        assertSame(view, view.mBinding.root.parent)
        assertEquals("网络正在开小差!", view.mBinding.errorMessageTv.text.toString())
        view.mBinding.reloadTv.performClick()
        assertEquals(1, reloads)
    }
}
