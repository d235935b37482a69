package com.galvivik.lib;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class PicassoUtils {
    public interface BitmapListener{
        void onBitmapGot(Bitmap bitmap);
    }

    private static BitmapListener bitmapListener;
    private static Target target = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            if(bitmapListener!=null)
                bitmapListener.onBitmapGot(bitmap);
        }

        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
            Log.e("PICASSO UTILS", e.getLocalizedMessage());
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }
    };

    public static void setBitmap(String url, BitmapListener b){
        bitmapListener=b;
        Picasso.get().load(url).into(target);
    }
}
