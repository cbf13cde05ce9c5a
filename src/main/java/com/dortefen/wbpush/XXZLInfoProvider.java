package com.dortefen.wbpush;

/**
 * A provider of the app's device and security information that PushConfig can hold; the SDK asks
 * nothing of it.
 */
public interface XXZLInfoProvider {
}
