/*
 * Loads an image from a URL into a Bitmap and hands it to a callback. setBitmap builds a Target
 * around the listener and keeps it in a static set so that it lives through the load. Each Target
 * removes itself from the set when its load ends, on success or failure.
 */
package com.galvivik.lib;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.HashSet;
import java.util.Set;

public class PicassoUtils {
    public interface BitmapListener{
        void onBitmapGot(Bitmap bitmap);
    }

    // Picasso holds a target weakly: each load's target stays here until it ends
    private static final Set<Target> targets = new HashSet<>();

    private static Target target(final BitmapListener bitmapListener) {
        return new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                targets.remove(this);
                // A null listener is allowed; the loaded bitmap is then simply dropped.
                if(bitmapListener!=null)
                    bitmapListener.onBitmapGot(bitmap);
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                targets.remove(this);
                // On failure only a log line is written and the listener gets no call.
                // String.valueOf turns a null message into the text "null".
                Log.e("PICASSO UTILS", String.valueOf(e.getLocalizedMessage()));
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        };
    }

    public static void setBitmap(String url, BitmapListener b){
        Target target = target(b);
        // The target is added before the load starts, so a load that completes immediately still
        // finds it in the set to remove.
        targets.add(target);
        Picasso.get().load(url).into(target);
    }
}
