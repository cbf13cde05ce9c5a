package com.welvilia.qqzf

import android.app.Application
import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.dortefen.house.unify.App
import com.tencent.mmkv.MMKV
import com.welvilia.qqzf.core.GlobalManager
import com.welvilia.qqzf.core.utils.Environment

/**
 * The app's start: what the code expects to be set up before its first screen.
 */
class QqzfApplication : Application() {

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        App.onAttachBaseContext(object : App.Properties {
            override val application: Application get() = this@QqzfApplication
        })
    }

    override fun onCreate() {
        super.onCreate()
        GlobalManager.injectApplicationContext(this)
        MMKV.initialize(this)
        Environment.init()
        if (App.isDebug) {
            ARouter.openLog()
            ARouter.openDebug()
        }
        ARouter.init(this)
    }
}
