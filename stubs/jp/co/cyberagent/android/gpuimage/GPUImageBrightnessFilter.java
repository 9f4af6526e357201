// Stand-in for GPUImage's brightness filter (its 1.x layout is not served by any registry): keeps the
// value it is given and draws nothing.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageBrightnessFilter extends GPUImageFilter {
    public float brightness;

    public void setBrightness(float brightness) {
        this.brightness = brightness;
    }
}
