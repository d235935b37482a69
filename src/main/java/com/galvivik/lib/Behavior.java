/*
 * Compile-time boolean switches for debug, ad and test behavior, all set to false.
 */
package com.galvivik.lib;

public class Behavior {
    public final static boolean DEBUG_MODE = false;
    public final static boolean NO_SHOW_ADS = false;

    public final static boolean TEST_GAME = false;

    public final static boolean TEST_IN_APP = false;

    public final static boolean FORCE_SHOW_HOME_AD = false;

}
