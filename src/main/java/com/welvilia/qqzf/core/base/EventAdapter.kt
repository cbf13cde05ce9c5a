/*
 * Turns an RxJava Observer's events into one onCallBack that gets an EventBean for the subscribe,
 * complete and error steps. Each bean carries the matching behavior from eventBehavior, while
 * onNext only stores the value.
 */
package com.welvilia.qqzf.core.base

import com.welvilia.qqzf.uicomponent.bean.EventBean
import com.welvilia.qqzf.uicomponent.bean.EventBehavior
import com.welvilia.qqzf.uicomponent.bean.EventStep
import com.welvilia.qqzf.uicomponent.component.EventError
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

@Suppress("MemberVisibilityCanBePrivate")
abstract class EventAdapter<T>(
    private val eventBehavior: EventBehavior = EventBehavior(),
    val message: Any? = null,
    private val errorProcessors: List<ErrorProcessor>? = null
) : Observer<T> {

    /**
     * Only the latest onNext value is kept, since each call overwrites the last. It is delivered
     * with the COMPLETE step.
     */
    var t: T? = null

    private var disposable: Disposable? = null

    abstract fun onCallBack(eventBean: EventBean<T>)

    override fun onNext(t: T) {
        this.t = t
    }

    override fun onComplete() {
        disposable?.dispose()
        onCallBack(EventBean(EventStep.COMPLETE, eventBehavior.completeBehavior, null, message, t))
    }

    override fun onSubscribe(d: Disposable) {
        disposable = d
        onCallBack(EventBean(EventStep.SUBSCRIBE, eventBehavior.startBehavior, null, message, t))
    }

    /**
     * The error step passes the converted error's message in place of message, and null rather
     * than t.
     */
    override fun onError(e: Throwable) {
        disposable?.dispose()
        processError(e)
        val error: EventError = BaseDP.processError(e)
        onCallBack(EventBean(EventStep.ERROR, eventBehavior.errorBehavior, error, error.message, null))
    }

    // Stops at the first processor that reports the error as handled
    private fun processError(e: Throwable) {
        // The return inside forEach leaves processError itself, so no later processors run.
        errorProcessors?.forEach { if (it.process(e)) return }
    }
}
