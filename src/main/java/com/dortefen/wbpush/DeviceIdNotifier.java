/*
 * Runnable that hands one device id to every WPushListener registered on the given Push, in the
 * iteration order of the listeners collection.
 */
package com.dortefen.wbpush;

public final class DeviceIdNotifier implements Runnable {
    public final Push push;
    public final String deviceId;

    public DeviceIdNotifier(Push push, String deviceId) {
        this.push = push;
        this.deviceId = deviceId;
    }

    @Override
    public void run() {
        Push push = this.push;
        for (Push.WPushListener type : push.listeners) {
            type.onDeviceIDAvailable(deviceId);
        }
    }
}
