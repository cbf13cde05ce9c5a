/*
 * Performs one retry on the policy's executor. If retries remain and the policy is not cancelled,
 * it sleeps for the current interval, then runs the task and advances retryIndex.
 */
package pelremex;

import com.dortefen.wbpush.PLog;

/**
 *
 * 重试注册
 */
public final class RetryRunnable implements Runnable {

    public final RetryPolicy policy;

    public RetryRunnable(RetryPolicy policy) {
        this.policy = policy;
    }

    @Override
    public final void run() {
        int i = RetryPolicy.DEFAULT_INDEX;
        PLog.d("c", "try " + policy.retryIndex + "　 register");

        if (policy.retryIndex < policy.retryCount && !policy.cancelled) {
            try {
                Thread.sleep(policy.intervals[policy.retryIndex]);
            } catch (InterruptedException e) {
                int _i = RetryPolicy.DEFAULT_INDEX;
                PLog.d("c", e.getMessage());
            }

            // Cancellation is checked again after the sleep, so a success reported during the wait
            // stops the task; the index advances only when the task actually runs.
            if (policy.task != null && !policy.cancelled) {
                policy.task.run();
                policy.retryIndex++;
            }

        } else {
            PLog.d("c", "retry failed, and maximum retrial number has been reached ");
        }
    }
}
