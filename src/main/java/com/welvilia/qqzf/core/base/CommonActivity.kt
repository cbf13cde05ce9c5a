/*
 * Base activity that sets up window flags and colors, injects routed extras, listens for a finish
 * broadcast, sends back presses to BaseFragments and can hide the keyboard on touch. It also
 * applies workarounds for specific Android versions around orientation and saved-state restore. In
 * onCreate, the orientation fix and bundle class-loader patch run before super.onCreate, because
 * super restores state from that bundle. The receiver is registered in onCreate and unregistered
 * in onDestroy with the same instance.
 */
package com.welvilia.qqzf.core.base

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.KeyboardUtils
import com.welvilia.qqzf.core.utils.ScreenUtil
import com.dortefen.wblog.WLog

/**
 * Portrait unless the landscape extra is true, with a transparent status bar. It finishes when the
 * local "com.welvilia.qqzf.finish" broadcast arrives.
 */
open  class CommonActivity : AppCompatActivity(){
    /**
     * Each call replaces the whole visibility flag set instead of adding to it; on Marshmallow and
     * later, dark=true also asks for dark status-bar icons.
     */
    protected fun setStatusBar(dark: Boolean) {

        val decorView = window.decorView
        if (dark) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            }
        }else{
            decorView.systemUiVisibility =View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // On Android 8.0, translucent or floating activities get ScreenUtil.fixOrientation, and
        // setRequestedOrientation below ignores requests in that same case.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && ScreenUtil.isTranslucentOrFloating(this)) {
            ScreenUtil.fixOrientation(this)
        }
        intercept(this@CommonActivity,savedInstanceState)
        super.onCreate(savedInstanceState)
        if (!intent.getBooleanExtra("landscape", false)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        window.clearFlags(
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION or WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
        )
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)

        // Android applies statusBarColor and navigationBarColor only when this flag is set and the
        // translucent flags are cleared.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // 把状态栏设为透明
        window.statusBarColor = Color.TRANSPARENT
        // 这是设置底部NavigationBar的
        window.navigationBarColor = Color.BLACK

        // ARouter fills the activity's @Autowired fields from the intent extras.
        ARouter.getInstance().inject(this)

        // Inside apply, this is the IntentFilter, so the activity is named explicitly as the
        // context.
        IntentFilter().apply {
            addAction("com.welvilia.qqzf.finish")
            LocalBroadcastManager.getInstance(this@CommonActivity)
                .registerReceiver(finishReceiver, this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(this)
            .unregisterReceiver(finishReceiver)
    }

    private var finishReceiver = FinishActivityReceiver()

    /**
     * An inner class, so onReceive can call the enclosing activity's finish.
     */
    inner class FinishActivityReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent?) {
            finish()
        }
    }



    /**
     * True only on API 28 and 29.
     */
    private fun   condition() :Boolean{
        if(Build.VERSION.SDK_INT == Build.VERSION_CODES.P || Build.VERSION.SDK_INT == Build.VERSION_CODES.Q){
            return true
        }
        return  false

    }


    /**
     * On API 28 the class-loader patch runs again before restore, and any exception from the
     * framework restore is logged with the activity's class name and ignored.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        if(Build.VERSION.SDK_INT == Build.VERSION_CODES.P ){
            intercept(this@CommonActivity,savedInstanceState)
        }
        try {
            super.onRestoreInstanceState(savedInstanceState)
        }catch (e: Exception){
            WLog.e("commonActivity", "onRestoreInstanceState Exception"+javaClass.simpleName)
        }

    }

    /**
     * Sets the activity's class loader on the bundle and on every nested Bundle under the
     * saved-state registry key, so custom Parcelables can be read; a null bundle returns at once,
     * and exceptions are ignored.
     */
    private fun intercept(context: Context, savedInstanceState: Bundle?) {
        if(savedInstanceState == null){
            return
        }

        if(condition()){
            try {
                    savedInstanceState.classLoader = context::class.java.classLoader
                savedInstanceState.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key")?.let {
                    it.keySet()?.forEach { key ->
                        (it.get(key) as? Bundle)?.classLoader = context::class.java.classLoader
                    }
                }
            } catch (e: Exception) {

            }
        }

    }


    protected var isActive = false

    override fun onResume() {
        super.onResume()
        isActive = true
    }

    override fun onPause() {
        super.onPause()
        isActive = false
    }


    /**
     * In the Android 8.0 translucent case every request is dropped, including the portrait request
     * made in onCreate.
     */
    override fun setRequestedOrientation(requestedOrientation: Int) {
        if (!(Build.VERSION.SDK_INT == Build.VERSION_CODES.O && ScreenUtil.isTranslucentOrFloating(
                this
            ))
        ) {
            super.setRequestedOrientation(requestedOrientation)
        }
    }

    /**
     * When a subclass opts in, any touch hides a visible soft keyboard, not only touches outside
     * an input; exceptions from dispatch are swallowed and reported as unhandled.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (hideSoftInputTouchOutside() && KeyboardUtils.isSoftInputVisible(this)) {
            KeyboardUtils.hideSoftInput(this@CommonActivity)
        }
        return try {
            super.dispatchTouchEvent(ev)
        } catch (e: Exception) {
            false
        }
    }

    open fun hideSoftInputTouchOutside() = false

    /**
     * Every BaseFragment in the activity is asked, whether active or not, and only the first true
     * counts; if none consumes the event, handleBackPress runs.
     */
    override fun onBackPressed() {
        val fragments = supportFragmentManager.fragments
        var isInterceptor = false
        for (fragment in fragments) {
            if (fragment is BaseFragment<*, *>) {
                if (!isInterceptor) {
                    isInterceptor = fragment.interceptBackPress()
                } else {
                    fragment.interceptBackPress()
                }
            }
        }
        if (!isInterceptor) handleBackPress()
    }

    /**
     * Subclasses override this to replace the default back behavior that runs when no fragment
     * intercepts.
     */
    open fun handleBackPress() {
        super.onBackPressed()
    }


}
