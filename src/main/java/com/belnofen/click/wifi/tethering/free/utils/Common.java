/*
 * Shares the app's store link through the library helper, with the app's share string as the
 * chooser title and no key.
 */
package com.belnofen.click.wifi.tethering.free.utils;

import android.content.Context;

import com.belnofen.click.wifi.tethering.free.R;
import com.galvivik.lib.GalvivikLib;

public class Common {

    public static void share(Context context) {
        GalvivikLib.share(context, context.getString(R.string.share), null);
    }
}
