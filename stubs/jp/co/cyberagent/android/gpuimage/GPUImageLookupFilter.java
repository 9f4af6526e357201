// Stand-in for GPUImage's lookup filter (its 1.x layout is not served by any registry): keeps the
// values it is given and draws nothing.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class GPUImageLookupFilter extends GPUImageFilter {
    /**
     * Starts at 0 until set; the library's default is 1.
     */
    public float intensity;
    public Bitmap table;

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }

    /**
     * The lookup table image.
     */
    public void setBitmap(Bitmap table) {
        this.table = table;
    }
}
