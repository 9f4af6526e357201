/*
 * Drives MainActivity's camera screen under Robolectric with native graphics and checks what each
 * way of capturing writes to storage. The shutter button and the volume-up, volume-down and camera
 * keys each add one picture to the gallery view. The flash holds the torch on around the capture,
 * the timer delays it behind a visible countdown, and granting only the camera permission leads to
 * a storage request and no file. Each test starts its own activity and gives it a frame through
 * the shared harness before pressing anything. It then waits with await for the gallery or the
 * picture list to change.
 */
package com.dorronia.pinkeye;

import static com.dorronia.pinkeye.AppHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dorronia.pinkeye.activity.MainActivity;
import com.dorronia.pinkeye.view.GalleryView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * Capture from the camera screen: the shutter, the keys, the flash, the timer and the storage
 * permission.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppHarness.QUALIFIERS)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityCaptureTest {

    @Test
    public void shutterAndKeysSaveTheTurnedFrame() throws Exception {
        MainActivity activity = start();
        frame(activity);

        activity.findViewById(R.id.take_btn).performClick();
        GalleryView gallery = activity.findViewById(R.id.gallery_view);
        // Waiting for the gallery count gives the capture time to finish before pictures() is
        // read.
        await(() -> gallery.images.size() == 1);

        // The 640x480 frame is turned a quarter clockwise: its dark left half becomes the top.
        String path = pictures().get(0);
        Bitmap saved = BitmapFactory.decodeFile(path);
        assertEquals(480, saved.getWidth());
        assertEquals(640, saved.getHeight());
        // Point (240,100) lies in the top half and (240,540) in the bottom half. A red value under
        // 80 marks the dark half and one over 180 the light half, so the turn was clockwise: a
        // counter-clockwise turn would put the dark half at the bottom.
        assertTrue(Color.red(saved.getPixel(240, 100)) < 80);
        assertTrue(Color.red(saved.getPixel(240, 540)) > 180);
        assertEquals(path, gallery.images.get(0).path);
        ImageButton galleryButton = activity.findViewById(R.id.gallery_btn);
        // The gallery button gets its thumbnail some time after the picture is listed, so it is
        // polled too.
        await(() -> galleryButton.getDrawable() != null);

        // Each key must be consumed (onKeyDown returns true) and must add exactly one more
        // picture, so the counts go 2, 3, 4.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        await(() -> gallery.images.size() == 2);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
        await(() -> gallery.images.size() == 3);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_CAMERA, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_CAMERA)));
        await(() -> gallery.images.size() == 4);

        // With the 1:1 ratio the centred square is kept; the ratio is put back for later tests.
        java.util.List<String> earlier = pictures();
        activity.findViewById(R.id.ratio_btn).performClick();
        activity.findViewById(R.id.take_btn).performClick();
        await(() -> gallery.images.size() == 5);
        activity.findViewById(R.id.ratio_btn).performClick();
        java.util.List<String> now = pictures();
        // removeAll leaves only the file added by the square capture, whatever order pictures()
        // lists the files in.
        now.removeAll(earlier);
        Bitmap square = BitmapFactory.decodeFile(now.get(0));
        // The turned frame's short side, 480, becomes the side of the centred square.
        assertEquals(480, square.getWidth());
        assertEquals(480, square.getHeight());
    }

    @Test
    public void flashLightsTheTorchAroundTheCapture() throws Exception {
        MainActivity activity = start();
        Camera camera = camera(activity);
        frame(activity);
        activity.findViewById(R.id.flash_btn).performClick();

        activity.findViewById(R.id.take_btn).performClick();
        // Right after the shutter the torch is already on.
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        // A real 200 ms wait lets background work run, so a count of zero shows the capture is
        // held back, not just slow. Only after idle(500) does the file appear and the torch go
        // off.
        Thread.sleep(200);
        assertEquals(0, pictures().size());

        idle(500);
        await(() -> pictures().size() == 1);
        await(() -> Camera.Parameters.FLASH_MODE_OFF.equals(camera.getParameters().getFlashMode()));
    }

    @Test
    public void theTimerCountsDownFiveSecondsThenCaptures() throws Exception {
        MainActivity activity = start();
        frame(activity);
        TextView countdown = activity.findViewById(R.id.timer_text_view);
        activity.findViewById(R.id.timer_btn).performClick();

        activity.findViewById(R.id.take_btn).performClick();
        assertEquals(View.VISIBLE, countdown.getVisibility());
        // The countdown starts at 5 as soon as the shutter is pressed.
        assertEquals("5", countdown.getText().toString());
        // After 2.1 s the label has passed 5 at 0 s and 4 at 1 s and reads 3, and nothing is saved
        // yet.
        idle(2100);
        assertEquals("3", countdown.getText().toString());
        assertEquals(0, pictures().size());

        // Another 3 s makes 5.1 s in all, past the five-second count, so the label hides and the
        // capture runs.
        idle(3000);
        assertEquals(View.GONE, countdown.getVisibility());
        await(() -> pictures().size() == 1);
    }

    @Test
    public void withoutStoragePermissionItAsksAndSavesNothing() throws Exception {
        MainActivity activity = start(Manifest.permission.CAMERA);
        frame(activity);
        // The last request is read before the click, so assertNotSame shows that the shutter made
        // a new request rather than leaving one from start.
        ShadowActivity.PermissionsRequest before = shadowOf(activity).getLastRequestedPermission();

        activity.findViewById(R.id.take_btn).performClick();

        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertNotSame(before, asked);
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, asked.requestedPermissions);
        // Idling plus a real 200 ms wait gives any save the chance to run; still no file may
        // appear.
        idle();
        Thread.sleep(200);
        assertEquals(0, pictures().size());
    }
}
