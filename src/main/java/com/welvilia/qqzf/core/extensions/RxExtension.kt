/*
 * Extension helpers for Rx streams: unwrapping BaseBean responses through BaseDP.GetResultFilter,
 * subscribing on the IO scheduler while observing on the Android main thread, and passing a
 * stream's events to an EventAdapter; getMainResult unwraps first and then switches threads.
 */
package com.welvilia.qqzf.core.extensions

import com.welvilia.qqzf.core.base.BaseDP
import com.welvilia.qqzf.core.base.EventAdapter
import com.welvilia.qqzf.core.bean.BaseBean

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

fun <T> Observable<BaseBean<T>>.getResult(): Observable<T> =
        flatMap(BaseDP.GetResultFilter())

fun <T> Observable<T>.ioMain(): Observable<T> =
        subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

fun <T> Observable<BaseBean<T>>.getMainResult(): Observable<T> =
        this.getResult().ioMain()

/**
 * The adapter receives onSubscribe with the Disposable, then onNext for each item, then onComplete
 * or onError.
 */
fun <T> Observable<T>.subscribeAdapter(eventAdapter: EventAdapter<T>): Disposable =
        this.doOnComplete { eventAdapter.onComplete() }
                .doOnSubscribe { eventAdapter.onSubscribe(it) }
                .subscribe({
                    eventAdapter.onNext(it)
                }, {
                    eventAdapter.onError(it)
                })
