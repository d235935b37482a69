/*
 * Callback reporting, as a Boolean, whether an ad network was obtained.
 */
package com.galvivik.lib.utils;

public interface AdNetworkListener {
    void onAdNetworkGot(Boolean success);
}
