/*
 * Holds the app's shared executors: two growable thread pools for background and I/O work, and a
 * main-thread executor bound to the process lifecycle. Helpers route Runnables or Kotlin lambdas
 * to them, and each lambda is wrapped into a Runnable by execute(executor, task). Each executor is
 * created under a lock the first time it is used. The delayed variants skip execute and call
 * postDelayed on main directly, so their work is always queued, even when called on the main
 * thread.
 */
package com.dortefen.house.unify.utils.executors

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executor
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlin.LazyThreadSafetyMode
import kotlin.jvm.JvmStatic

/**
 * AppExecutors 线程池分类：
 * 1. background : CPU 计算等后台线程池
 * 2. IO : 读写磁盘等高 IO 线程池
 * 3. main : 主线程池
 */
object AppExecutors {
    /**
     * Read once when the object loads, and used to size both pools; with 4 cores the background
     * core size is 5 and the I/O core size is 9.
     */
    private val PROCESSORS = Runtime.getRuntime().availableProcessors()

    /**
     * No pool or thread exists until the first access; the lock means concurrent first calls still
     * build a single instance.
     */
    @JvmStatic
    val background: ExecutorService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { newBackgroundExecutor("AppExecutors-Background") }
    @JvmStatic
    val IO: ExecutorService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { newIOExecutor("AppExecutors-IO") }
    /**
     * Uses the process-wide lifecycle owner rather than a screen's, so this executor lives as long
     * as the app process.
     */
    @JvmStatic
    val main: HandlerExecutor by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { newMainExecutor(ProcessLifecycleOwner.get()) }

    @JvmStatic
    fun execute(executor: Executor, runnable: Runnable){
        executor.execute(runnable)
    }
    @JvmStatic
    fun execute(runnable: Runnable) {
        execute(background, runnable)
    }

    @JvmStatic
    fun executeOnUi(runnable: Runnable) {
        execute(main, runnable)
    }

    /**
     * The delay is in milliseconds, and the task is queued even on the main thread, unlike
     * executeOnUi, which may run it inline.
     */
    @JvmStatic
    fun executeOnUiDelayed(mills:Long, runnable: Runnable){
        main.postDelayed(runnable, mills)
    }

    @JvmStatic
    fun executeOnIO(runnable: Runnable) {
        execute(IO, runnable)
    }
    /**
     * Same routing as executeOnUi; both go through the main executor.
     */
    @JvmStatic
    fun executeOnMain(runnable: Runnable) {
        execute(main, runnable)
    }
    @JvmStatic
    fun executeOnMainDelayed(mills:Long, runnable: Runnable){
        main.postDelayed(runnable, mills)
    }

    @JvmStatic
    fun executeOnBackground(runnable: Runnable) {
        execute(background, runnable)
    }

    /**
     * 用于 UI 渲染相关任务的 [Executor]
     * @param task 不能为空
     */
    fun executeOnUi(task: () -> Unit) {
        execute(main, task)
    }

    fun executeOnUiDelayed(mills:Long, task:() -> Unit){
        main.postDelayed({ task() }, mills)
    }

    /**
     * 用于磁盘读写线程池
     * @param task 不能为空
     */
    fun executeOnIO(task: () -> Unit) {
        execute(IO, task)
    }
    /**
     * 用于主线程线程池
     * @param task 不能为空
     */
    fun executeOnMain(task: () -> Unit) {
        execute(main, task)
    }
    fun executeOnMainDelayed(mills:Long, task:() -> Unit){
        main.postDelayed({ task() }, mills)
    }

    /**
     * 用于后台线程池
     * @param task 不能为空
     */
    fun executeOnBackground(task: () -> Unit) {
        execute(background, task)
    }

    /**
     * 用于 后台线程 / IO / UI 线程的 [Executor] 执行调度
     * @param executor 默认为 [background]，不能为空
     * @param task 不能为空
     */
    fun execute(executor: Executor = background, task: () -> Unit) {
        executor.execute { task() }
    }


    /**
     * 生成一个和 [lifecycleOwner] 的周期绑定的 [HandlerExecutor]
     */
    @JvmStatic
    fun newMainExecutor(lifecycleOwner: LifecycleOwner): HandlerExecutor =
        MainExecutor(lifecycleOwner)

    /**
     * 生成一个 IO 线程池
     * @return 返回一个新的IO线程池
     */
    @JvmStatic
    fun newIOExecutor(threadNamePrefix: String): ExecutorService {
        // SynchronousQueue holds no tasks, so each submission goes to an idle thread or starts a
        // new one, and thread count has no practical limit; threads above the core size exit after
        // 60 seconds idle.
        return ThreadPoolExecutor(
            PROCESSORS * 2 + 1,
            Integer.MAX_VALUE,
            60L,
            TimeUnit.SECONDS,
            SynchronousQueue(),
            NamingThreadFactory(threadNamePrefix)
        )
    }

    /**
     * 生成一个后台线程池
     * @return 返回一个新的后台线程池
     */
    @JvmStatic
    fun newBackgroundExecutor(threadNamePrefix: String): ExecutorService {
        // Same shape as the I/O pool, but with a smaller core size of cores + 1.
        return ThreadPoolExecutor(
            PROCESSORS + 1,
            Integer.MAX_VALUE,
            60L,
            TimeUnit.SECONDS,
            SynchronousQueue(),
            NamingThreadFactory(threadNamePrefix)
        )
    }

}
