// Stand-in for GPUImage's brightness filter (not served by any registry): keeps the value it is given and
// draws nothing.
package jp.co.cyberagent.android.gpuimage;

public class b_2 extends d {
    public float brightness;

    public void a(float brightness) {
        this.brightness = brightness;
    }
}
