/*
 * Holds the application context, which must be injected before appContext is read, or the lateinit
 * access throws.
 */
package com.welvilia.qqzf.core

import android.content.Context

/**
 * @Description 作用：用于管理APP全局单例
 */
object GlobalManager {
    lateinit var appContext: Context //全局上下文
    //注入全局上下文
    fun injectApplicationContext(context: Context) {
        this.appContext = context
    }
}
