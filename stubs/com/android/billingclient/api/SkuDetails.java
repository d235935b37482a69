/* Stand-in for Play Billing's SkuDetails (not served here): ShopData only holds one; nothing is sold. */
package com.android.billingclient.api;

public class SkuDetails {
}
