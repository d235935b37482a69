/*
 * Pairs an app with the key it was listed under and its sort position in the promotion list.
 */
package com.galvivik.lib.utils;

public class AppsToShow {

    public App app;
    public String nameID;
    public int order;

    public AppsToShow(String nameID, int order, App app) {
        this.nameID = nameID;
        this.order = order;
        this.app = app;
    }
}
