// Stand-in for GPUImage's saturation filter (its 1.x layout is not served by any registry): keeps the
// value it is given and draws nothing.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageSaturationFilter extends GPUImageFilter {
    /**
     * Starts at 0 until set; the library's default is 1.
     */
    public float saturation;

    public void setSaturation(float saturation) {
        this.saturation = saturation;
    }
}
