/*
 * Builds MainActivity in Robolectric, takes the HUD start request it made and runs that service's
 * create and start command. It then draws the activity's decor view into an ARGB bitmap and writes
 * it out as a PNG.
 */
package com.garralin.datacontrol.free;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.garralin.datacontrol.free.activity.MainActivity;
import com.garralin.datacontrol.free.overlay.HUD;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app in Robolectric as the launcher would and saves the window to
 * target/screenshot.png. Not a test: run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {
    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity.onCreate asked for the HUD, and the shadow keeps that intent so the service
        // can be built from it.
        Intent hud = shadowOf(app).getNextStartedService();
        // startCommand(0, 1) passes no flags and start id 1, as on a first start.
        Robolectric.buildService(HUD.class, hud).create().startCommand(0, 1);

        View window = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's size after setup has laid it out; a zero width or
        // height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        FileOutputStream out = new FileOutputStream("target/screenshot.png");
        // PNG is lossless, so the quality argument of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }
}
