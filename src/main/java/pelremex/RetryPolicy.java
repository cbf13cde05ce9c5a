/*
 * Holds shared retry state: the wait list, how many retries it allows, the index of the next
 * retry, a cancel flag, and one single-thread executor that runs retries one after another.
 */
package pelremex;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 重试策略
 *
 */
public final class RetryPolicy {
    public int[] intervals;
    public int retryCount;
    public int retryIndex = 0;

    public ExecutorService executor;
    public Runnable task;
    /**
     * Volatile because RetryRunnable reads it on the executor thread.
     */
    public volatile boolean cancelled = false;

    public RetryPolicy(int[] intervals, Runnable retryTask) {
        // An empty interval array is rejected, so retryCount is always at least 1.
        if (intervals.length > 0) {
            this.retryCount = intervals.length;
            this.intervals = intervals;
            task = retryTask;
            executor = Executors.newSingleThreadExecutor();
        } else {
            throw new IllegalArgumentException("error argument！");
        }
    }

    public static final int DEFAULT_INDEX = 0;
}
