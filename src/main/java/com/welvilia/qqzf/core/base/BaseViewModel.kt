/*
 * Holds state that BaseFragment observes: a loading flag, error text for toasts, and a
 * dialog-cancel flag, plus disposables for subscriptions. Subclasses load data in initData.
 */
package com.welvilia.qqzf.core.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.welvilia.qqzf.uicomponent.bean.EventBean
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlin.LazyThreadSafetyMode

/**
 * BaseViewModel
 *
 */
abstract class BaseViewModel : ViewModel() {

    var disposable:Disposable? = null
    var compositeDisposable: CompositeDisposable = CompositeDisposable()

    val errorTips = MutableLiveData<String>()
    val showLoading= MutableLiveData<Boolean>()

    /**
     * Passed to the progress dialog whenever BaseFragment shows loading.
     */
    var cancelShowLoading :Boolean=true
    /**
     * Created lazily with no locking, so first access is expected from a single thread.
     */
    val progressDialog: MutableLiveData<EventBean<Any>> by lazy(mode = LazyThreadSafetyMode.NONE){
        MutableLiveData<EventBean<Any>>()
    }

    abstract fun initData();
}
