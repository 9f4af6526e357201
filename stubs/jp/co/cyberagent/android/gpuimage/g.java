// Stand-in for GPUImage's lookup filter (not served by any registry): keeps the value it is given and
// draws nothing.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class g extends d {
    public float intensity;
    public Bitmap table;

    public void a(float intensity) {
        this.intensity = intensity;
    }

    /**
     * The lookup table image.
     */
    public void a(Bitmap table) {
        this.table = table;
    }
}
