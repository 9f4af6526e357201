// Stand-in for GPUImage's sharpen filter (its 1.x layout is not served by any registry): keeps the
// value it is given and draws nothing.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageSharpenFilter extends GPUImageFilter {
    public float sharpness;

    public void setSharpness(float sharpness) {
        this.sharpness = sharpness;
    }
}
