// Stand-in for GPUImage's highlight and shadow filter (its 1.x layout is not served by any
// registry): keeps the values it is given and draws nothing.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageHighlightShadowFilter extends GPUImageFilter {
    /**
     * Starts at 0 until set; the library's default is 1.
     */
    public float highlights;
    public float shadows;

    public void setHighlights(float highlights) {
        this.highlights = highlights;
    }

    public void setShadows(float shadows) {
        this.shadows = shadows;
    }
}
