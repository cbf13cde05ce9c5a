/*
 * Applies custom activity enter and exit animations chosen by the TopAppBar shown in each
 * activity. registerTopAppBar registers one application-wide lifecycle callback on first use and
 * maps the bar's host activity to the bar. The callback reads transitionAnimation after the
 * activity is created to set its enter animation, and again when a finishing activity pauses to
 * set its exit animation. The entry is dropped on destroy, and bars whose context is not an
 * Activity are never stored.
 */
package com.rentafen.broker.widget.topappbar

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.rentafen.broker.widget.R
import com.dortefen.house.unify.App
import java.util.WeakHashMap
import java.util.concurrent.atomic.AtomicBoolean

object TransitionAnimationManager {
    private val hasRegisteredCallbacks = AtomicBoolean(false)

    /**
     * Weak keys keep a stored activity collectable even if it is never destroyed normally.
     */
    private val mTopAppBarStore = WeakHashMap<Activity, TopAppBar>()

    fun registerTopAppBar(topAppBar: TopAppBar) {
        // compareAndSet lets only the first call register the callback, so animations are never
        // overridden twice.
        if (hasRegisteredCallbacks.compareAndSet(false, true)) {
            App.application.registerActivityLifecycleCallbacks(mCallbacks)
        }
        (topAppBar.context as? Activity)?.let {
            // A later bar in the same activity replaces the earlier one, so the last registered
            // bar decides the animation.
            mTopAppBarStore[it] = topAppBar
        }
    }

    private val mCallbacks: Application.ActivityLifecycleCallbacks = object: Application.ActivityLifecycleCallbacks {

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        }

        // Runs after onCreate, so a bar registered during onCreate is already in the map.
        override fun onActivityPostCreated(activity: Activity, savedInstanceState: Bundle?) {
            mTopAppBarStore[activity]?.let {
                // 0: push, 1: present
                when(it.transitionAnimation){
                    TRANSITION_ANIMATION_PUSH_POP -> activity.overridePendingTransition(R.anim.broker_activity_push, R.anim.broker_activity_stay_still)
                    TRANSITION_ANIMATION_PRESENT_DISMISS -> activity.overridePendingTransition(R.anim.broker_activity_present, R.anim.broker_activity_stay_still)
                }
            }
        }

        override fun onActivityStarted(activity: Activity) {
        }

        override fun onActivityResumed(activity: Activity) {
        }

        override fun onActivityPaused(activity: Activity) {
            // Only finishing activities get the exit animation; one merely covered by another
            // activity is left alone.
            if(activity.isFinishing){
                mTopAppBarStore[activity]?.let {
                    when(it.transitionAnimation){
                        TRANSITION_ANIMATION_PUSH_POP -> activity.overridePendingTransition(R.anim.broker_activity_stay_still, R.anim.broker_activity_pop)
                        TRANSITION_ANIMATION_PRESENT_DISMISS -> activity.overridePendingTransition(R.anim.broker_activity_stay_still, R.anim.broker_activity_dismiss)
                    }
                }
            }
        }

        override fun onActivityStopped(activity: Activity) {
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }

        override fun onActivityDestroyed(activity: Activity) {
            mTopAppBarStore.remove(activity)
        }
    }
}
