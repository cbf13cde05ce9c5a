/*
 * Stand-in for the Heytap (OPPO) push SDK, mcssdk (not served by any registry): one alias, tag or
 * account in a subscription answer.
 */
package com.heytap.mcssdk.mode;

public class SubscribeResult {
    private final String content;

    public SubscribeResult(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return content;
    }
}
