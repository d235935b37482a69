package com.belnofen.click.wifi.tethering.free;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start (README): a phone with the hotspot device, MyApplication from the manifest and
 * the launcher activity; prints what the main screen shows and writes target/main-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppHost {

    @Test
    public void start() throws Exception {
        Activity activity = launch().get();
        System.out.println("SSID:     " + text(activity, R.id.editTextSSID));
        System.out.println("Password: " + text(activity, R.id.editTextPassword));
        System.out.println("State:    " + text(activity, R.id.txtWifiState));
        System.out.println("Button:   " + text(activity, R.id.buttonCreate));

        View screen = activity.getWindow().getDecorView();
        // Uses the decor size after setup. A zero width or height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // The class runs in NATIVE graphics mode, so drawing fills real pixels.
        screen.draw(new Canvas(bitmap));
        // The path is relative, so target/ must exist in the working directory or the open fails.
        try (FileOutputStream png = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("Screenshot: target/main-screen.png");
    }
}
