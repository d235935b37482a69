/*
 * Application class that installs multidex support, starts GalvivikLib with the tracking id and a
 * font file name, and loads AsyncTask early on the main thread.
 */
package com.belnofen.click.wifi.tethering.free;

import android.content.Context;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.galvivik.lib.GalvivikLib;

public class MyApplication extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();


        GalvivikLib.initializeGalvivikLib(this, getString(R.string.ga_trackingId), "game.ttf");


        // preload the AsyncTask class on the main thread
        try {
            // Class.forName runs the class's static initialisation on the calling thread, here the
            // main thread; any failure is ignored.
            Class.forName("android.os.AsyncTask");
        } catch (Throwable ignore) {
            // ignored
        }
    }




    //OVERCOMING THE 65K METHOD LIMIT
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext so the secondary dex files are loadable before onCreate
        // runs.
        MultiDex.install(this);
    }



}
