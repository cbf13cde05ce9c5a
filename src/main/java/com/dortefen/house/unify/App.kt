/*
 * Acts as the app-wide entry point that must be initialized once, through init(context) or
 * onAttachBaseContext, before most members are read. After that it serves cached application
 * facts, process foreground state and resource lookups. Init stores a Properties object and
 * registers ActivitySetImpl for activity lifecycle callbacks, and ActivitySetImpl also backs the
 * delegated ActivitySet calls and currentActivity. Most values are read from properties, directly
 * or through lazy caches. Resource getters share one failure policy: in debug builds errors are
 * rethrown, otherwise they are logged and a fixed default is returned.
 */
package com.dortefen.house.unify

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.DisplayMetrics
import android.util.Log
import androidx.annotation.BoolRes
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.FontRes
import androidx.annotation.IntegerRes
import androidx.annotation.StringRes
import androidx.core.content.pm.PackageInfoCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

/**
 * 框架层面的内容
 *
 * 提供 Android SDK 上易于使用或缺失的能力管理
 */
object App : ActivitySet by ActivitySetImpl {

    private const val TAG = "App"

    /**
     * Only application must be supplied. versionName and versionCode query the package manager
     * with applicationId, so overriding applicationId changes which package they describe.
     */
    interface Properties {

        /**
         * 由 `Application.attachBaseContext` 所关联
         */
        val application: Application

        /**
         * 标识符，默认为空字符串
         */
        val identifier: String
            get() = ""

        /**
         * 默认值为 `Application#getPackageName`
         */
        val applicationId: String
            get() = application.packageName

        /**
         * 是否为调试打包
         */
        val isDebug: Boolean
            get() = application.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0

        /**
         * 版本名称
         */
        val versionName: String
            get() = application.packageManager.getPackageInfo(applicationId, 0).versionName

        /**
         * 版本号
         */
        val versionCode: Long
            get() = PackageInfoCompat.getLongVersionCode(
                application.packageManager.getPackageInfo(applicationId, 0)
            )
    }

    /**
     * Set only by the first successful init; reading any member that depends on it before then
     * throws UninitializedPropertyAccessException.
     */
    internal lateinit var properties: Properties

    /**
     * Overrides nothing beyond application, so identifier is empty and every other value comes
     * from the interface defaults.
     */
    private class DefaultProperties(override val application: Application) : Properties

    /**
     * The applicationContext must be an Application instance, otherwise the cast throws
     * ClassCastException.
     */
    internal fun init(context: Context) =
        init(DefaultProperties(context.applicationContext as Application))

    private fun init(properties: Properties): Boolean {
        // A second call returns false and keeps the first properties, so calling
        // onAttachBaseContext after init(context) changes nothing.
        if (App::properties.isInitialized) return false
        App.properties = properties

        // Because of the early return above, the callbacks and AppLifecycleOwner are set up only
        // once.
        application.registerActivityLifecycleCallbacks(ActivitySetImpl)
        AppLifecycleOwner.init(application)
        return true
    }

    /**
     * 尽可能在 [Application.attachBaseContext] 的那一刻就调用
     */
    @JvmStatic
    fun onAttachBaseContext(properties: Properties): Boolean = init(properties)

    /**
     * The NONE mode adds no locking and caches the first value. context, application and
     * applicationContext all resolve to the same Application.
     */
    @JvmStatic
    val context: Context by lazy(LazyThreadSafetyMode.NONE) { properties.application }

    @JvmStatic
    val application: Application by lazy(LazyThreadSafetyMode.NONE) { properties.application }

    @JvmStatic
    val applicationContext: Context by lazy(LazyThreadSafetyMode.NONE) { properties.application }

    /**
     * Not cached, unlike its neighbours, so each read asks properties again.
     */
    @JvmStatic
    val identifier: String
        get() = properties.identifier

    @JvmStatic
    val applicationId: String by lazy(LazyThreadSafetyMode.NONE) { properties.applicationId }

    @JvmStatic
    val isDebug: Boolean by lazy(LazyThreadSafetyMode.NONE) { properties.isDebug }

    @JvmStatic
    val versionName: String by lazy(LazyThreadSafetyMode.NONE) { properties.versionName }

    @JvmStatic
    val versionCode: Long by lazy(LazyThreadSafetyMode.NONE) { properties.versionCode }

    @JvmStatic
    val activitySet: ActivitySet = ActivitySetImpl

    /**
     * Evaluated when the App object is first initialized, not in init.
     */
    @JvmStatic
    val lifecycle: Lifecycle = AppLifecycleOwner.get().lifecycle

    /**
     * True while the state is STARTED or RESUMED.
     */
    @JvmStatic
    val isForeground: Boolean
        get() = lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)

    @JvmStatic
    val isBackground: Boolean
        get() = !isForeground

    @JvmStatic
    val resources: Resources
        get() = context.resources

    @JvmStatic
    val displayMetrics: DisplayMetrics
        get() = context.resources.displayMetrics

    @JvmStatic
    fun getBoolean(@BoolRes resId: Int): Boolean {
        // runCatching catches any Throwable. In debug, onFailure rethrows it, so false is returned
        // only in non-debug builds.
        return runCatching { resources.getBoolean(resId) }.onFailure {
            onFailure("getBoolean", it)
        }.getOrDefault(false)
    }

    @JvmStatic
    @ColorInt
    fun getColor(@ColorRes resId: Int): Int {
        // Delegates to the themed overload with the application theme. An error reading
        // context.theme is also caught here.
        return runCatching { getColor(resId, context.theme) }.onFailure {
            onFailure("getColor", it)
        }.getOrDefault(Color.BLACK)
    }

    @JvmStatic
    @ColorInt
    fun getColor(@ColorRes resId: Int, theme: Resources.Theme?): Int {
        return runCatching { ResourcesCompat.getColor(resources, resId, theme) }.onFailure {
            onFailure("getColor", it)
        }.getOrDefault(Color.BLACK)
    }

    @JvmStatic
    fun getDimension(@DimenRes resId: Int): Float {
        return runCatching { resources.getDimension(resId) }.onFailure {
            onFailure("getDimension", it)
        }.getOrDefault(0F)
    }

    @JvmStatic
    fun getDrawable(@DrawableRes resId: Int): Drawable? {
        // Uses the application's theme, not an activity's, so theme-dependent attributes resolve
        // against it.
        return runCatching { ResourcesCompat.getDrawable(resources, resId, context.theme) }.onFailure {
            onFailure("getDrawable", it)
        }.getOrNull()
    }

    @JvmStatic
    fun getDrawable(@DrawableRes resId: Int, theme: Resources.Theme?): Drawable? {
        return runCatching { ResourcesCompat.getDrawable(resources, resId, theme) }.onFailure {
            onFailure("getDrawable", it)
        }.getOrNull()
    }

    @JvmStatic
    fun getFloat(@DimenRes resId: Int): Float {
        // Missing or non-float resources yield 0F in non-debug builds.
        return runCatching { ResourcesCompat.getFloat(resources, resId) }.onFailure {
            onFailure("getFloat", it)
        }.getOrDefault(0F)
    }

    @JvmStatic
    fun getFont(@FontRes resId: Int): Typeface? {
        return runCatching { ResourcesCompat.getFont(context, resId) }.onFailure {
            onFailure("getFont", it)
        }.getOrNull()
    }

    @JvmStatic
    fun getInteger(@IntegerRes resId: Int): Int {
        return runCatching { resources.getInteger(resId) }.onFailure {
            onFailure("getInteger", it)
        }.getOrDefault(0)
    }

    @JvmStatic
    fun getString(@StringRes resId: Int): String {
        return runCatching { resources.getString(resId) }.onFailure {
            onFailure("getString", it)
        }.getOrDefault("")
    }

    @JvmStatic
    fun getString(@StringRes resId: Int, vararg formatArgs: Any?): String {
        // Formatting errors, such as a bad format specifier, are caught too and give an empty
        // string.
        return runCatching { resources.getString(resId, *formatArgs) }.onFailure {
            onFailure("getString", it)
        }.getOrDefault("")
    }

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T> getSystemService(name: String): T? {
        // Because of type erasure, the cast does not check T, so a wrong type fails later at the
        // caller; an unknown service name gives null.
        return application.getSystemService(name) as? T?
    }

    @JvmStatic
    fun getText(@StringRes resId: Int): CharSequence {
        // For a missing resource the fallback is an empty String, not styled text.
        return runCatching { resources.getText(resId) }.onFailure {
            onFailure("getText", it)
        }.getOrDefault("")
    }

    /**
     * 当前的 Activity，可能为空
     */
    @JvmStatic
    val currentActivity: Activity?
        get() = activitySet.getCurrent()

    /**
     * 前台回调
     */
    @JvmStatic
    fun doOnForeground(block: () -> Unit) = lifecycle.addObserver(LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_START) block()
    })

    /**
     * 后台回调
     */
    @JvmStatic
    fun doOnBackground(block: () -> Unit) = lifecycle.addObserver(LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_STOP) block()
    })

    /**
     * expression only labels the log line; in debug the original throwable propagates unchanged to
     * the caller of the getter.
     */
    private fun onFailure(expression: String, throwable: Throwable) {
        if (isDebug) throw throwable else Log.e(TAG, "$expression onFailure", throwable)
    }
}
