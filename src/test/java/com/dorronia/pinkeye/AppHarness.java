package com.dorronia.pinkeye;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dorronia.pinkeye.activity.MainActivity;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

/**
 * The device's part for tests and the start: cameras, permissions, preview frames and touches.
 */
public class AppHarness {
    public static final String QUALIFIERS = "w360dp-h640dp-xxhdpi";

    /** Adds a back camera (id 0) and a front camera (id 1), grants the given permissions and starts the app. */
    public static MainActivity start(String... permissions) {
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, 90);
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT, 270);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    public static MainActivity start() {
        return start(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private static void addCamera(int id, int facing, int orientation) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        info.orientation = orientation;
        ShadowCamera.addCameraInfo(id, info);
    }

    /** Runs what is due on the main looper, including the next frame's layout. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
    }

    /** Idles and sleeps in short rounds until the condition holds, for work that comes back from other threads. */
    public static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; ++i) {
            idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("condition not met in time");
    }

    /** The camera the activity has open now. */
    public static Camera camera(MainActivity activity) throws Exception {
        Object session = field(activity, "cameraSession");
        return (Camera) field(session, "camera");
    }

    public static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /**
     * Sends an NV21 preview frame of the camera's preview size: the left half dark grey, the
     * right half light grey, so a turn of the picture can be seen.
     */
    public static void frame(MainActivity activity) throws Exception {
        Camera camera = camera(activity);
        Camera.Size size = camera.getParameters().getPreviewSize();
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height; ++y) {
            for (int x = 0; x < size.width; ++x) {
                nv21[y * size.width + x] = (byte) (x < size.width / 2 ? 40 : 220);
            }
        }
        java.util.Arrays.fill(nv21, size.width * size.height, nv21.length, (byte) 128);
        shadowOf(camera).invokePreviewCallback(nv21);
    }

    /** Touches down at the first point, moves to the second and lifts there, as a finger does, through the root. */
    public static void drag(View root, float x1, float y1, float x2, float y2, long millis) {
        long down = SystemClock.uptimeMillis();
        touch(root, down, down, MotionEvent.ACTION_DOWN, x1, y1);
        touch(root, down, down + millis / 2, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2);
        touch(root, down, down + millis, MotionEvent.ACTION_UP, x2, y2);
        idle();
    }

    private static void touch(View root, long down, long time, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, time, action, x, y, 0);
        root.dispatchTouchEvent(event);
        event.recycle();
    }
}
