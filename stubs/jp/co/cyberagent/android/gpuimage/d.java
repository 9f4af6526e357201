// Stand-in for GPUImage's filter base class (not served by any registry). The renderer is not
// rebuilt: filters keep the values they are given and draw nothing.
package jp.co.cyberagent.android.gpuimage;

public class d {
    /**
     * Would build the filter's GL program; nothing draws here.
     */
    public void c() {
    }

    /**
     * Would free the filter's GL program; nothing draws here.
     */
    public void d() {
    }
}
