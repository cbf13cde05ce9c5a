/*
 * Collects a debug flag and permission interceptors through a Builder and turns them into a config
 * whose constructor is private, so build() is the only way to create one. The config takes over
 * the builder's interceptor list itself rather than a copy, and interceptorCallbacks() hands that
 * same mutable list to callers.
 */
package com.dortefen.dynamic.permission

import com.dortefen.dynamic.permission.interceptor.IPermissionInterceptor

/**
 * @descrption 配置
 */
class DynamicPermissionConfig private constructor() {

    /**
     * 是否是调试模式
     */
    val isDebug: Boolean
        get() = _isDebug
    private var _isDebug = false
    private var mInterceptorCallbacks =
        mutableListOf<IPermissionInterceptor>()

    fun interceptorCallbacks() = mInterceptorCallbacks

    class Builder {
        private var isDebug = false
        private val callbacks = mutableListOf<IPermissionInterceptor>()
        fun isDebug(isDebug: Boolean): Builder {
            this.isDebug = isDebug
            return this
        }

        fun registerPermissionInterceptor(interceptorCallback: IPermissionInterceptor): Builder {
            callbacks.add(interceptorCallback)
            return this@Builder
        }

        fun build(): DynamicPermissionConfig {
            val config = DynamicPermissionConfig()
            config.apply {
                this._isDebug = this@Builder.isDebug
                this.mInterceptorCallbacks = callbacks
            }
            return config
        }
    }

}
