/*
 * Sets up the process-wide services when the app starts. attachBaseContext hands the application
 * to App first, so App.isDebug can be read in onCreate. onCreate then starts WLog, CrashManager,
 * MMKV, Environment, ARouter, AppPermissionSwitcher and WXShareManager in a fixed order, and
 * records each resumed activity in QQZFActivityManager. Services that wait for consent
 * (LogManager, WMDA, WPushManager) start in onPrivacyAccepted. onCreate calls it itself only when
 * PRIVACY_ACCEPTED_KEY is already stored.
 */
package com.welvilia.qqzf

import android.app.Activity
import android.app.Application
import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.SPUtils
import com.dortefen.wblog.WLog
import com.dortefen.wmda.api.WMDA
import com.dortefen.house.unify.App
import com.dortefen.zp.AppPermissionSwitcher
import com.rentafen.android.apm.crash.CrashManager
import com.rentafen.android.apm.uploadlog.LogManager
import com.rentafen.android.apm.uploadlog.Uploader
import com.tencent.mmkv.MMKV
import com.welvilia.qqzf.core.GlobalManager
import com.welvilia.qqzf.core.extensions.ActivityLifecycleCallbacksAdapter
import com.welvilia.qqzf.core.utils.QQZFActivityManager
import com.welvilia.qqzf.core.utils.Environment
import com.welvilia.qqzf.core.utils.getAndroidID
import com.welvilia.qqzf.core.weixin.WXShareManager
import com.welvilia.qqzf.core.wpush.WPushManager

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
        WLog.init(this)
        CrashManager.init(this)
        MMKV.initialize(this)
        Environment.init()
        // ARouter's log and debug switches are turned on before ARouter.init, so they are in force
        // from initialisation. They follow App.isDebug, which is available because
        // attachBaseContext has already registered the application with App.
        if (App.isDebug) {
            ARouter.openLog()
            ARouter.openDebug()
        }
        ARouter.init(this)
        AppPermissionSwitcher.context = this
        WXShareManager.init(this)
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacksAdapter() {
            // Each resumed activity becomes the current one. onPrivacyAccepted later reads it to
            // choose the first page it reports to WMDA.
            override fun onActivityResumed(activity: Activity) = QQZFActivityManager.getInstance().setCurrentActivity(activity)
        })
        // Only the key's presence is checked, not the value stored under it. With no key, nothing
        // consent-bound starts here.
        if (SPUtils.getInstance().contains(PRIVACY_ACCEPTED_KEY)) {
            onPrivacyAccepted()
        }
    }

    /**
     * What starts only once the user has accepted the privacy policy (UserPrivacyDialog saves the time
     * under [PRIVACY_ACCEPTED_KEY]): at the start when it is stored, else when the user accepts.
     */
    fun onPrivacyAccepted() {
        LogManager.setDebugEnable(App.isDebug)
        // The upload API is replaced only when the JVM system property apm.upload is set.
        // Otherwise setUploadApi is not called at all.
        System.getProperty("apm.upload")?.let { LogManager.setUploadApi(it, Uploader.API_PATH) }
        LogManager.init(LogManager.InitParams().also {
            it.appName = AppUtils.getAppName()
            it.deviceId = getAndroidID()
            it.context = this
            it.version = AppUtils.getAppVersionName()
            it.versionCode = AppUtils.getAppVersionCode()
        })
        // Consent given on a screen already shown: analytics take that screen as the first page.
        val shown = QQZFActivityManager.getInstance().currentActivity?.takeIf { it.application == this }
        // The current activity is passed only when it belongs to this application. With no
        // activity resumed yet, the Application itself is the context. The server URL likewise
        // prefers the wmda.server system property over the string resource.
        WMDA.init(
            shown ?: this, getString(R.string.wmda_app_id), getString(R.string.wmda_app_key),
            System.getProperty("wmda.server") ?: getString(R.string.wmda_server_url)
        )
        // The user id is read once, from the employeeUuid entry of the default SPUtils store. A
        // later change to that entry is not passed on from here.
        WMDA.setUserId(SPUtils.getInstance().getString("employeeUuid"))
        WPushManager.init(this)
        WPushManager.bindUsers()
    }

    companion object {
        /**
         * Existing installs are found by this exact string. Changing it would hide their stored
         * consent, and onCreate would then wait for consent again.
         */
        const val PRIVACY_ACCEPTED_KEY = "CLEAN_APP_START"
    }
}
