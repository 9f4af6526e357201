// Stand-in for GPUImage's contrast filter (not served by any registry): keeps the value it is given and
// draws nothing.
package jp.co.cyberagent.android.gpuimage;

public class c extends d {
    public float contrast;

    public void a(float contrast) {
        this.contrast = contrast;
    }
}
