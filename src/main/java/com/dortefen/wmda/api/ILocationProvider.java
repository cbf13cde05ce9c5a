package com.dortefen.wmda.api;

import com.dortefen.wmda.data.Location;

/**
 * Hands the app's current position to the SDK; asked off the main thread before events are sent.
 */
public interface ILocationProvider {
    /**
     * This is called off the main thread, so it must not depend on the UI thread.
     */
    Location getLocation();
}
