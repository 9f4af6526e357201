// Stand-in for GPUImage's saturation filter (not served by any registry): keeps the value it is given and
// draws nothing.
package jp.co.cyberagent.android.gpuimage;

public class i extends d {
    public float saturation;

    public void a(float saturation) {
        this.saturation = saturation;
    }
}
