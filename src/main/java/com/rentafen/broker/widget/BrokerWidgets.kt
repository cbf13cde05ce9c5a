/*
 * Deprecated forwarder to App. getResources and isAppForeground read App, getDisplayMetrics comes
 * from those resources, and onCreate does nothing.
 */
package com.rentafen.broker.widget

import android.app.Application
import android.util.DisplayMetrics
import com.dortefen.house.unify.App

@Deprecated("Use com.dortefen.house.unify.App instead")
object BrokerWidgets {
    fun onCreate(application: Application) {
    }

    fun getResources() = App.resources

    fun getDisplayMetrics(): DisplayMetrics = getResources().displayMetrics

    fun isAppForeground() = App.isForeground
}
