// Stand-in for GPUImage's highlight and shadow filter (not served by any registry): keeps the
// values it is given and draws nothing.
package jp.co.cyberagent.android.gpuimage;

public class f extends d {
    public float highlights;
    public float shadows;

    public void a(float highlights) {
        this.highlights = highlights;
    }

    public void b(float shadows) {
        this.shadows = shadows;
    }
}
