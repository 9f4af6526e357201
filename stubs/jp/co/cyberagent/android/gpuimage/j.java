// Stand-in for GPUImage's sharpen filter (not served by any registry): keeps the value it is given and
// draws nothing.
package jp.co.cyberagent.android.gpuimage;

public class j extends d {
    public float sharpness;

    public void a(float sharpness) {
        this.sharpness = sharpness;
    }
}
