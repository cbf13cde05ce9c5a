/*
 * Names threads as prefix, a dash and a counter from 0, such as AppExecutors-IO-0.
 */
package com.dortefen.house.unify.utils.executors

import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

class NamingThreadFactory(private val prefix: String) : ThreadFactory {
    /**
     * Atomic, so pool threads created at the same time still get distinct names.
     */
    private val mCount = AtomicInteger()

    override fun newThread(r: Runnable): Thread {
        return Thread(r, "$prefix-${mCount.getAndIncrement()}")
    }
}
