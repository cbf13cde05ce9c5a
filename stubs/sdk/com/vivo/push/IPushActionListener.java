/*
 * Stand-in for the vivo push SDK (not served by any registry): the callback of PushClient.turnOnPush.
 */
package com.vivo.push;

public interface IPushActionListener {
    /** 0 on success, else the push service's error state. */
    void onStateChanged(int state);
}
