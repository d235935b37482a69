/*
 * Holds one device seen on the hotspot, with no setters: its IP, its hardware address and its
 * device name, plus whether it answered a reachability probe. The address and the device name are
 * upper-cased with the default locale when they are not null. equals compares all four fields
 * null-safely, so two client lists can be compared to detect a change.
 */
package com.belnofen.click.wifi.tethering.free.manager;

import java.util.Locale;

public class HotSpotClient {

    private String ip;
    private String wifiAddress;
    private String device;
    private boolean isReachable;

    public HotSpotClient(String ip, String wifiAddress, String device, boolean isReachable) {
        this.ip = ip;
        if (wifiAddress != null)
            this.wifiAddress = wifiAddress.toUpperCase(Locale.getDefault());
        if (device != null)
            this.device = device.toUpperCase(Locale.getDefault());
        this.isReachable = isReachable;

    }

    public String getIp() {
        return this.ip;
    }

    public String getWifiAddress() {
        return this.wifiAddress;
    }

    public String getDevice() {
        return this.device;
    }

    public boolean isReachable() {
        return this.isReachable;
    }

    @Override
    public String toString() {
        return ip + "    " + wifiAddress + "    " + device + "    " + isReachable;
    }

    @Override
    public boolean equals(Object otherObj) {
        if (this == otherObj)
            return true;
        if (otherObj instanceof HotSpotClient == false)
            return false;

        HotSpotClient other = (HotSpotClient) otherObj;

        // A field pair matches when both values are null or the strings are equal. Reachability
        // must match too, so a device that stops answering counts as a change.
        return (ip == null ? other.ip == null : ip.equals(other.ip))
                && (wifiAddress == null ? other.wifiAddress == null : wifiAddress.equals(other.wifiAddress))
                && (device == null ? other.device == null : device.equals(other.device))
                && isReachable == other.isReachable;
    }
}
