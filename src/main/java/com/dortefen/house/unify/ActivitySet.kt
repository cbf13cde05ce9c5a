package com.dortefen.house.unify

import android.app.Activity

/**
 * 管理当前应用的Activity,注意查询操作开销较大
 */
interface ActivitySet {

    /**
     * 获取当前resume的Activity
     */
    fun getCurrent(): Activity?

    /**
     * activities中是否有指定的精确类型的Activity
     * @param clazz Activity的class
     */
    fun hasActivity(clazz: Class<out Activity>): Boolean

    /**
     * activities中是否有指定的Activity的子类
     * @param clazz Activity子类的class
     */
    fun hasActivityInstanceOf(clazz: Class<*>): Boolean

    /**
     * activities中是否有指定的精确类型的Activity
     * @param name Activity的class名
     */
    fun hasActivity(name: String): Boolean

    /**
     * activities中是否有指定的Activity的子类
     * @param name Activity子类的class名
     */
    @Throws(ClassNotFoundException::class)
    fun hasActivityInstanceOf(name: String): Boolean

    /**
     * 获取所有的Activity
     */
    fun getActivities(): Set<Activity>

    /**
     * 获取指定的Activity的子类
     * @param clazz Activity子类的class
     */
    fun <T : Activity> getActivities(clazz: Class<T>): Set<T>

    /**
     * 获取指定的Activity的子类
     * @param clazz Activity子类的class
     */
    fun <T : Any> getActivitiesInstanceOf(clazz: Class<T>): Set<T>

    /**
     * 获取指定的Activity的子类
     * @param name Activity子类的class名
     */
    fun getActivities(name: String): Set<Activity>

    /**
     * 获取指定的Activity的子类
     * @param name Activity子类的class名
     */
    @Throws(ClassNotFoundException::class)
    fun getActivitiesInstanceOf(name: String): Set<Any>

    /**
     * 获取应用的Activity的个数
     */
    fun getActivityCount(): Int

    /**
     * 获取指定的Activity精确类型的数量
     * @param clazz Activity的class
     */
    fun getActivityCount(clazz: Class<out Activity>): Int

    /**
     * 获取指定的Activity的子类的数量
     * @param clazz Activity子类的class
     */
    fun getActivityCountInstanceOf(clazz: Class<*>): Int

    /**
     * 获取指定的Activity精确类型的数量
     * @param name Activity的class名
     */
    fun getActivityCount(name: String): Int

    /**
     * 获取指定的Activity的子类的数量
     * @param name Activity子类的class名
     */
    @Throws(ClassNotFoundException::class)
    fun getActivityCountInstanceOf(name: String): Int

}
