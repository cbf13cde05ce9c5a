package com.dortefen.wmda.api;

/**
 * Hands the app's current area (the one the user chose) and the area of the GPS position to the
 * SDK; asked off the main thread before events are sent.
 */
public interface IAreaProvider {
    /**
     * This is called off the main thread, so it must not depend on the UI thread.
     */
    String getArea();

    String getGPSArea();
}
