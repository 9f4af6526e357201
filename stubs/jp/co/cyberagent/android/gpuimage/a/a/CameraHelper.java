// Stand-in for GPUImage's camera helper (not served by any registry): hands on to
// android.hardware.Camera.
package jp.co.cyberagent.android.gpuimage.a.a;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;

public class CameraHelper {
    public CameraHelper(Context context) {
    }

    /**
     * The number of cameras on the device.
     */
    public int getNumberOfCameras() {
        return Camera.getNumberOfCameras();
    }

    public Camera openCamera(int id) {
        return Camera.open(id);
    }

    /**
     * How far a frame of that camera must turn clockwise to stand upright on the screen as it is
     * rotated now. A front camera sees the screen's rotation the other way round.
     */
    public int getCameraDisplayOrientation(Activity activity, int id) {
        // Surface.ROTATION_0..ROTATION_270 are 0..3.
        int degrees = activity.getWindowManager().getDefaultDisplay().getRotation() * 90;
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(id, info);
        if (Camera.CameraInfo.CAMERA_FACING_FRONT == info.facing) {
            return (info.orientation + degrees) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    public void getCameraInfo(int id, CameraInfo info) {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(id, cameraInfo);
        info.facing = cameraInfo.facing;
    }

    public static class CameraInfo {
        /**
         * The camera's facing, as Camera.CameraInfo.facing.
         */
        public int facing;
    }
}
