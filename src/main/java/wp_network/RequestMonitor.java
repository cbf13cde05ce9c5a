/*
 * Counts how many requests of each type have failed in a row, through the one shared instance in
 * Holder: each failure adds one and logs the new count, and each success sets the count back to 0.
 */
package wp_network;

import com.dortefen.wbpush.PLog;

import java.util.EnumMap;

/**
 * Counts the outcomes of the push server requests, failures in a row per request type.
 */
public final class RequestMonitor {
    public enum RequestType {
        GetDeviceID,
        BinderTokern
    }

    public static final class Holder {
        public static final RequestMonitor INSTANCE = new RequestMonitor();
    }

    private final EnumMap<RequestType, Integer> failures = new EnumMap<>(RequestType.class);

    public synchronized void onSuccess(RequestType type) {
        failures.put(type, 0);
    }

    public synchronized void onFailure(RequestType type) {
        Integer count = failures.get(type);
        // A type with no entry yet starts at 1, so its first failure logs "1 time(s)".
        failures.put(type, count == null ? 1 : count + 1);
        PLog.e("RequestMonitor", type + " failed " + failures.get(type) + " time(s) in a row");
    }
}
