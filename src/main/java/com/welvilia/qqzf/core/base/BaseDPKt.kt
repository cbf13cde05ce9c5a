/*
 * Provides reusable ObservableTransformers for compose(): one switches threads, two unwrap
 * response envelopes through the BaseDP filters, and one chains threading and unwrapping.
 */
@file:JvmName("BaseDPKt")

package com.welvilia.qqzf.core.base

import com.welvilia.qqzf.core.bean.BaseBean
import com.welvilia.qqzf.core.bean.BaseTelBean
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 通用的调度转换器，只有子线程和主线程切换
 */
fun <T> ioMain(): ObservableTransformer<T, T> = ObservableTransformer {
    it.subscribeOn(Schedulers.io())//关联被观察者，只有在订阅的时候才开始连接并执行请求
        .observeOn(AndroidSchedulers.mainThread())//接收数据的观察者线程
}

/**
 * Threading is applied first, so the unwrapping flatMap runs after observeOn, on the main thread.
 */
fun <T> ioMainAndConvert(): ObservableTransformer<BaseBean<T>, T> = ObservableTransformer { obs ->
    obs.compose(ioMain())
        .compose(responseTransform())
}
fun <T> responseTransform(): ObservableTransformer<BaseBean<T>, T> = ObservableTransformer {
    it.flatMap(BaseDP.GetResultFilter())
}

fun <T> responseTransform2(): ObservableTransformer<BaseTelBean<T>, T> = ObservableTransformer {
    it.flatMap(BaseDP.GetResultFilter2())
}
