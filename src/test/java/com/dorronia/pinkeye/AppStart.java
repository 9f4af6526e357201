package com.dorronia.pinkeye;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.dorronia.pinkeye.activity.MainActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in its host: the device gives a back and a front camera, the permissions and a
 * preview frame; the screen is drawn into target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppHarness.QUALIFIERS)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        MainActivity activity = AppHarness.start();
        // A preview frame is sent so the preview has content to draw.
        AppHarness.frame(activity);
        AppHarness.idle();

        View root = activity.getWindow().getDecorView();
        // Under the NATIVE graphics mode, draw() puts real pixels into this bitmap.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        // The target folder must already exist, because FileOutputStream does not create it.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality of 100 has no effect.
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
