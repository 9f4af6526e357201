package com.dorronia.pinkeye;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.provider.MediaStore;

import com.app.store.Observable;
import com.app.store.Observer;

import java.io.IOException;
import java.io.OutputStream;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;

/**
 * Runs the camera preview and keeps the picture the filter group works on: the latest preview
 * frame on the camera screen, or the chosen image on the edit screen. Filter work runs on the GL
 * thread. The drawing itself belongs to GPUImage's renderer, which is not part of this project.
 */
public class CameraController implements GLSurfaceView.Renderer, Camera.PreviewCallback {
    /**
     * Used only to reach the content resolver when saving.
     */
    private final Context context;
    private GLSurfaceView surfaceView;
    /**
     * Set by callers and read on the GL thread. It must be set before the surface is created,
     * since onSurfaceCreated and onSurfaceChanged use it unchecked.
     */
    private volatile GPUImageFilterGroup filterGroup;
    /**
     * The last surface size, handed to a newly set group; 0 until onSurfaceChanged runs.
     */
    private int outputWidth;
    private int outputHeight;

    private Camera camera;
    private Camera.Size previewSize;
    private SurfaceTexture surfaceTexture;
    /**
     * toPicture rotates only for 90, 180 and 270. Any other value keeps the frame's own layout.
     */
    private int rotation;
    private boolean flipHorizontal;
    private boolean flipVertical;

    /**
     * True on the camera screen, where preview frames become the picture.
     */
    private volatile boolean locked = true;
    // The latest preview frame is kept as it came and turned into pixels only when saved.
    private volatile byte[] frame;
    private volatile Bitmap image;
    private final RectF cropRect = new RectF();

    public CameraController(Context context) {
        this.context = context;
    }

    public void attachSurface(GLSurfaceView view) {
        surfaceView = view;
        // Must come before setRenderer, and the render mode after it, as GLSurfaceView requires.
        view.setEGLContextClientVersion(2);
        view.setRenderer(this);
        // Draws only on requestRender, which is why every new frame, image and filter asks for
        // one.
        view.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    public void configure(Camera camera, int displayOrientation, boolean flipHorizontal, boolean flipVertical) {
        this.camera = camera;
        this.rotation = displayOrientation;
        this.flipHorizontal = flipHorizontal;
        this.flipVertical = flipVertical;
        // toPicture decodes every later frame with this size.
        previewSize = camera.getParameters().getPreviewSize();
        // A frame of the previous camera may have another size.
        frame = null;
        try {
            if (null == surfaceTexture) {
                // Kept across configure calls, so a second camera reuses the same target.
                surfaceTexture = new SurfaceTexture(0);
            }
            camera.setPreviewTexture(surfaceTexture);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Set before startPreview, so the first frame already reaches onPreviewFrame.
        camera.setPreviewCallback(this);
        camera.startPreview();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // On the edit screen frames are dropped and the chosen image stays the picture.
        if (locked) {
            frame = data;
            // Cleared so that saveImage takes this frame rather than an older image.
            image = null;
            requestRender();
        }
    }

    public GPUImageFilterGroup getFilterGroup() {
        return filterGroup;
    }

    /**
     * The group is current at once; on the GL thread the old one is destroyed and the new one
     * initialised and sized.
     */
    public void setFilter(final GPUImageFilterGroup group) {
        // Captured before the swap so the old group is destroyed on the GL thread, where its GL
        // objects live.
        final GPUImageFilterGroup oldGroup = filterGroup;
        filterGroup = group;
        post(new Runnable() {
            @Override
            public void run() {
                if (null != oldGroup) {
                    oldGroup.destroy();
                }
                // Init must come before sizing.
                group.init();
                group.onOutputSizeChanged(outputWidth, outputHeight);
                requestRender();
            }
        });
    }

    /**
     * Runs the task on the GL thread; a true result asks for a render.
     */
    public void enqueue(final Observer<Boolean> task) {
        surfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
                if (task.get()) {
                    requestRender();
                }
            }
        });
    }

    public void post(Runnable runnable) {
        surfaceView.queueEvent(runnable);
    }

    public void requestRender() {
        surfaceView.requestRender();
    }

    public void pausePreview() {
        camera.stopPreview();
    }

    /**
     * On the edit screen the picture is the image file at this path; "_BLANK" clears it.
     */
    public void setImagePath(final String path) {
        post(new Runnable() {
            @Override
            public void run() {
                // decodeFile gives null for an unreadable file, which clears the picture just as
                // "_BLANK" does.
                image = "_BLANK".equals(path) ? null : BitmapFactory.decodeFile(path);
                // Cleared so that saveImage takes this image and not a late preview frame.
                frame = null;
                requestRender();
            }
        });
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    // EditState.showing is true on the camera screen, so the preview runs only while it shows.
    public void startPreview() {
        camera.startPreview();
    }

    /**
     * Where the renderer draws the edited picture.
     */
    public void setCropRect(double left, double top, double right, double bottom) {
        cropRect.set((float) left, (float) top, (float) right, (float) bottom);
    }

    /**
     * Saves the picture as a JPEG in the media store on the GL thread, cut to its centred square
     * when asked, and hands the saved file's path to done. Nothing is saved before there is a
     * picture.
     */
    public void saveImage(final String directory, final String fileName, final boolean square, final Observable<String> done) {
        post(new Runnable() {
            @Override
            public void run() {
                // The filters' drawing is the renderer's part, so the picture keeps its own pixels.
                byte[] lastFrame = frame;
                // A preview frame wins over the image when both are set.
                Bitmap picture = null != lastFrame ? toPicture(lastFrame) : image;
                if (null == picture) {
                    return;
                }
                if (square) {
                    // For 1920x1080 the size is 1080, so the cut starts at x 420, y 0.
                    int size = Math.min(picture.getWidth(), picture.getHeight());
                    picture = Bitmap.createBitmap(picture, (picture.getWidth() - size) / 2,
                            (picture.getHeight() - size) / 2, size, size);
                }

                ContentResolver resolver = context.getContentResolver();
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                values.put(MediaStore.Images.Media.RELATIVE_PATH, directory);
                Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                try (OutputStream out = resolver.openOutputStream(uri)) {
                    // JPEG at quality 95.
                    picture.compress(Bitmap.CompressFormat.JPEG, 95, out);
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
                // The DATA column holds the saved file's path, which is what done receives.
                try (Cursor cursor = resolver.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
                    cursor.moveToFirst();
                    done.accept(cursor.getString(0));
                }
            }
        });
    }

    /**
     * Turns an NV21 preview frame into pixels, turned clockwise by the configured orientation and
     * then mirrored as configured.
     */
    private Bitmap toPicture(byte[] nv21) {
        int width = previewSize.width;
        int height = previewSize.height;
        // 90 and 270 swap width and height; 0 and 180 keep them.
        boolean sideways = 0 != rotation % 180;
        int outWidth = sideways ? height : width;
        int outHeight = sideways ? width : height;
        // width * height equals outWidth * outHeight, so one array serves every rotation.
        int[] pixels = new int[width * height];

        for (int y = 0; y < height; ++y) {
            for (int x = 0; x < width; ++x) {
                // NV21 keeps width * height luma bytes first, then interleaved V, U at half
                // resolution in both directions.
                int luma = nv21[y * width + x] & 0xff;
                // Each 2x2 block shares one V, U pair after the luma plane.
                int chroma = width * height + (y / 2) * width + (x & ~1);
                // For 640x480 and pixel (5, 3): chroma = 307200 + 1 * 640 + 4 = 307844, shared by
                // (4, 2) through (5, 3). V comes before U, and both are centred on 128.
                int v = (nv21[chroma] & 0xff) - 128;
                int u = (nv21[chroma + 1] & 0xff) - 128;
                // These are the full-range YCbCr to RGB factors.
                int r = clamp(luma + 1.402f * v);
                int g = clamp(luma - 0.344f * u - 0.714f * v);
                int b = clamp(luma + 1.772f * u);

                int outX = x;
                int outY = y;
                if (90 == rotation) {
                    // Clockwise by 90: in 640x480, (0, 0) lands at (479, 0), so the top left
                    // becomes the top right.
                    outX = height - 1 - y;
                    outY = x;
                } else if (180 == rotation) {
                    outX = width - 1 - x;
                    outY = height - 1 - y;
                } else if (270 == rotation) {
                    outX = y;
                    outY = width - 1 - x;
                }
                // Mirroring uses the output size, so it applies to the already rotated picture.
                if (flipHorizontal) {
                    outX = outWidth - 1 - outX;
                }
                if (flipVertical) {
                    outY = outHeight - 1 - outY;
                }
                // Alpha is always fully opaque.
                pixels[outY * outWidth + outX] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        return Bitmap.createBitmap(pixels, outWidth, outHeight, Bitmap.Config.ARGB_8888);
    }

    private static int clamp(float value) {
        // Keeps each channel within 0 to 255, so it cannot spill into its neighbour's bits.
        return Math.max(0, Math.min(255, Math.round(value)));
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        filterGroup.init();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        outputWidth = width;
        outputHeight = height;
        filterGroup.onOutputSizeChanged(width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Drawing the picture through the filter group is GPUImage's renderer's work.
    }
}
