/* Stand-in for Google Mobile Ads (not served here): called members only; ads "load" at once and report it. */
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
