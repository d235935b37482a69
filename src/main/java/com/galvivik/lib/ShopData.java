/*
 * Plain mutable holder for one shop entry: a product id with display flags, price text, image and
 * separator resource ids, and a view type, all public for direct access. skuDetails is not set by
 * the constructor and stays null until assigned. The Boolean and Integer fields can also be null.
 */
package com.galvivik.lib;

import com.android.billingclient.api.SkuDetails;

public class ShopData {
    public String sku;
    public Boolean visible;
    public int stars;
    public String price;
    public Boolean free;
    public Boolean removeAds;
    public int imgRsc;
    public SkuDetails skuDetails;
    public int viewType;
    public Integer txtRscSeparator;
    public ShopData(String sku, Boolean visible, int stars, String price, Boolean free, Boolean removeAds, int imgRsc, int viewType, Integer txtRscSeparator) {
        this.sku = sku;
        this.visible = visible;
        this.stars = stars;
        this.price = price;
        this.free = free;
        this.removeAds = removeAds;
        this.imgRsc = imgRsc;
        this.viewType = viewType;
        this.txtRscSeparator = txtRscSeparator;
    }
}
