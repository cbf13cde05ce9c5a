/*
 * Keeps a registry of the app's live activities, fed by the activity lifecycle callbacks this
 * object overrides, and answers queries over it. Creation adds an activity and destruction removes
 * it, each by copying the stored set, changing the copy and storing it back, so readers always get
 * a whole set that is never changed in place. Every query starts from a fresh copy of that set,
 * then filters by exact class, by `isInstance` or by class name. The set stays empty until
 * lifecycle callbacks are delivered to this object.
 */
package com.dortefen.house.unify

import android.app.Activity
import android.os.Bundle
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicReference

/**
 * [ActivitySet]的默认实现类
 */
object ActivitySetImpl : EmptyActivityLifecycleCallbacks(), ActivitySet {

    /**
     * The stored set is replaced, never mutated, so a set returned by `get()` never changes
     * afterwards.
     */
    private val mActivities = AtomicReference<Set<Activity>>(mutableSetOf())
    /**
     * Written only in `onActivityResumed` and never cleared, so it keeps the last resumed activity
     * until the garbage collector reclaims it.
     */
    private var mCurrentActivityRef: WeakReference<Activity>? = null

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        val activities = mActivities.get().toMutableSet().apply {
            this.add(activity)
        }
        // The new set is built from a copy, so adding an activity that is already present leaves
        // the set unchanged.
        mActivities.compareAndSet(mActivities.get(), activities)
    }

    override fun onActivityResumed(activity: Activity) {
        mCurrentActivityRef = WeakReference(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        val activities = mActivities.get().toMutableSet().apply {
            this.remove(activity)
        }
        mActivities.compareAndSet(mActivities.get(), activities)
    }

    /**
     * Returns null before any resume or after the referenced activity has been collected.
     */
    override fun getCurrent(): Activity? = mCurrentActivityRef?.get()

    /**
     * Exact match: with clazz set to a base activity class, an instance of a subclass gives false
     * here but true in `hasActivityInstanceOf`.
     */
    override fun hasActivity(clazz: Class<out Activity>): Boolean = getActivities().any { it.javaClass == clazz }

    override fun hasActivityInstanceOf(clazz: Class<*>): Boolean = getActivities().any { clazz.isInstance(it) }

    /**
     * Compares fully qualified names, so an unknown name just gives false instead of throwing.
     */
    override fun hasActivity(name: String): Boolean = getActivities().any { it.javaClass.name == name }

    /**
     * Unlike the String overload of `hasActivity`, this resolves the name first, so an unknown
     * class throws `ClassNotFoundException` rather than returning false.
     */
    @Throws(ClassNotFoundException::class)
    override fun hasActivityInstanceOf(name: String): Boolean = hasActivityInstanceOf(Class.forName(name))

    /**
     * Returns a separate copy, so callers cannot change the registry through it.
     */
    override fun getActivities(): Set<Activity> = mActivities.get().toSet()

    /**
     * `cast` cannot fail here, because the filter kept only objects whose class equals clazz.
     */
    override fun <T : Activity> getActivities(clazz: Class<T>): Set<T> = getActivities().filter { it.javaClass == clazz }.map { clazz.cast(it) }.toSet()

    override fun <T : Any> getActivitiesInstanceOf(clazz: Class<T>): Set<T> = getActivities().filter { clazz.isInstance(it) }.map { clazz.cast(it) }.toSet()

    override fun getActivities(name: String): Set<Activity> = getActivities().filter { it.javaClass.name == name }.toSet()

    @Throws(ClassNotFoundException::class)
    override fun getActivitiesInstanceOf(name: String): Set<Any> = getActivitiesInstanceOf(Class.forName(name))

    /**
     * Counts distinct activity instances, because the registry is a set.
     */
    override fun getActivityCount(): Int = getActivities().count()

    override fun getActivityCount(clazz: Class<out Activity>): Int = getActivities(clazz).count()

    override fun getActivityCountInstanceOf(clazz: Class<*>): Int = getActivitiesInstanceOf(clazz).count()

    override fun getActivityCount(name: String): Int = getActivities(name).count()

    @Throws(ClassNotFoundException::class)
    override fun getActivityCountInstanceOf(name: String): Int = getActivitiesInstanceOf(name).count()

}
