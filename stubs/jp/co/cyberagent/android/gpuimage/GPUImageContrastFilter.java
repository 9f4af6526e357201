// Stand-in for GPUImage's contrast filter (its 1.x layout is not served by any registry): keeps the
// value it is given and draws nothing.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageContrastFilter extends GPUImageFilter {
    /**
     * Starts at 0 until set; the library's constructor starts it nonzero.
     */
    public float contrast;

    public void setContrast(float contrast) {
        this.contrast = contrast;
    }
}
