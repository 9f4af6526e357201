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

import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;

/**
 * The device's part for tests and the start: cameras, permissions, preview frames and touches.
 */
public class AppHarness {
    /**
     * 360 by 640 dp at 3 px per dp is 1080 by 1920 px, the size behind the tests' pixel numbers.
     */
    public static final String QUALIFIERS = "w360dp-h640dp-xxhdpi";

    /** Adds a back camera (id 0) and a front camera (id 1), grants the given permissions and starts the app. */
    public static ActivityController<MainActivity> launch(String... permissions) {
        // The focus test's mapping from screen to camera coordinates rests on the back camera's 90
        // degrees.
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, 90);
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT, 270);
        // Permissions are granted before setup so the activity sees them from its first start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        // setup() runs create, start, postCreate, resume and visible in that order.
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        // Idling here runs posted work and the first layout before any test looks at views.
        idle();
        return app;
    }

    public static MainActivity start(String... permissions) {
        return launch(permissions).get();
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
        // 20 ms is more than one frame at 60 frames a second.
        idle(20);
    }

    /** Lets the main looper's clock run on by the given time, running what falls due. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    /** Idles and sleeps in short rounds until the condition holds, for work that comes back from other threads. */
    public static void await(Callable<Boolean> condition) throws Exception {
        // 200 rounds of 25 ms sleep give about 5 s of real time; the looper clock moves 4 s.
        for (int i = 0; i < 200; ++i) {
            idle();
            if (condition.call()) {
                return;
            }
            // The sleep gives other threads real time, because idling only moves the looper's
            // clock.
            Thread.sleep(25);
        }
        throw new AssertionError("condition not met in time");
    }

    /**
     * Puts a JPEG of one colour into the media store under the given folder, as taken at the given
     * time in seconds, and returns its path.
     */
    public static String addPicture(String folder, String name, int color, long dateAdded) throws Exception {
        android.content.ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        android.content.ContentValues values = new android.content.ContentValues();
        values.put(android.provider.MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(android.provider.MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(android.provider.MediaStore.Images.Media.RELATIVE_PATH, folder);
        android.net.Uri uri = resolver.insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        android.graphics.Bitmap picture = android.graphics.Bitmap.createBitmap(60, 80, android.graphics.Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        try (java.io.OutputStream out = resolver.openOutputStream(uri)) {
            picture.compress(android.graphics.Bitmap.CompressFormat.JPEG, 95, out);
        }
        // The values are cleared so that the update writes DATE_ADDED alone.
        values.clear();
        // DATE_ADDED is in seconds, and pictures() orders by it.
        values.put(android.provider.MediaStore.Images.Media.DATE_ADDED, dateAdded);
        resolver.update(uri, values, null, null);
        try (android.database.Cursor cursor = resolver.query(uri, new String[]{android.provider.MediaStore.Images.Media.DATA}, null, null, null)) {
            cursor.moveToFirst();
            return cursor.getString(0);
        }
    }

    /** The paths of the media store's images, newest first. */
    public static java.util.List<String> pictures() {
        java.util.List<String> paths = new java.util.ArrayList<String>();
        try (android.database.Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{android.provider.MediaStore.Images.Media.DATA}, null, null,
                android.provider.MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
        }
        return paths;
    }

    /** The camera the activity has open now. */
    public static Camera camera(MainActivity activity) throws Exception {
        // These are private fields read by name, so renaming cameraSession or camera breaks this
        // when it runs, not when it compiles.
        Object session = field(activity, "cameraSession");
        return (Camera) field(session, "camera");
    }

    public static CameraController controller(MainActivity activity) throws Exception {
        return (CameraController) field(activity, "cameraController");
    }

    public static com.app.editor.EditorController store(MainActivity activity) throws Exception {
        return (com.app.editor.EditorController) field(activity, "stateStore");
    }

    /** The lookup filter at the head of the controller's filter group. */
    public static GPUImageLookupFilter lut(MainActivity activity) throws Exception {
        // Index 0 must stay the lookup filter, or this cast fails.
        return (GPUImageLookupFilter) controller(activity).getFilterGroup().getFilters().get(0);
    }

    /** A private field of the owner, or a static one when the owner is a class. */
    public static Object field(Object owner, String name) throws Exception {
        // A Class owner means a static field, read with a null instance.
        boolean isStatic = owner instanceof Class;
        // getDeclaredField looks only at the class itself, not at its superclasses.
        Field field = (isStatic ? (Class<?>) owner : owner.getClass()).getDeclaredField(name);
        field.setAccessible(true);
        return field.get(isStatic ? null : owner);
    }

    /** Clicks the shown button that carries this word. */
    public static void click(MainActivity activity, String word) {
        java.util.ArrayList<View> found = new java.util.ArrayList<View>();
        // FIND_VIEWS_WITH_TEXT matches text that contains the word, ignoring case.
        activity.getWindow().getDecorView().findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            // Hidden matches are skipped, and so is a view whose performClick returns false
            // because no listener ran.
            if (view.isShown() && view.performClick()) {
                idle();
                return;
            }
        }
        throw new AssertionError("no shown button " + word);
    }

    /**
     * Sends an NV21 preview frame of the camera's preview size: the left half dark grey, the
     * right half light grey, so a turn of the picture can be seen.
     */
    public static void frame(MainActivity activity) throws Exception {
        Camera camera = camera(activity);
        Camera.Size size = camera.getParameters().getPreviewSize();
        // NV21 is a full Y plane followed by interleaved V and U at a quarter size each, so width
        // * height * 3 / 2 bytes.
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height; ++y) {
            for (int x = 0; x < size.width; ++x) {
                // Only the Y plane varies: 40 on the left half, 220 on the right.
                nv21[y * size.width + x] = (byte) (x < size.width / 2 ? 40 : 220);
            }
        }
        // A chroma value of 128 carries no colour, so the frame is pure grey.
        java.util.Arrays.fill(nv21, size.width * size.height, nv21.length, (byte) 128);
        shadowOf(camera).invokePreviewCallback(nv21);
    }

    /** Touches the view at the given fractions of its width and height, through the window. */
    public static void touch(View view, float xFraction, float yFraction) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        // Window coordinates are used because the events go in at the root view.
        float x = location[0] + xFraction * view.getWidth();
        float y = location[1] + yFraction * view.getHeight();
        View root = view.getRootView();
        long now = SystemClock.uptimeMillis();
        // Both events share the down time, and the up comes 50 ms after the down.
        touch(root, now, now, MotionEvent.ACTION_DOWN, x, y);
        touch(root, now, now + 50, MotionEvent.ACTION_UP, x, y);
        idle();
    }

    /** Touches down at the first point, moves to the second and lifts there, as a finger does, through the root. */
    public static void drag(View root, float x1, float y1, float x2, float y2, long millis) {
        long down = SystemClock.uptimeMillis();
        touch(root, down, down, MotionEvent.ACTION_DOWN, x1, y1);
        // A single move at the midpoint, halfway through the time, lies between down and up.
        touch(root, down, down + millis / 2, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2);
        touch(root, down, down + millis, MotionEvent.ACTION_UP, x2, y2);
        idle();
    }

    private static void touch(View root, long down, long time, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, time, action, x, y, 0);
        root.dispatchTouchEvent(event);
        // The event is recycled once dispatched and not used again.
        event.recycle();
    }
}
