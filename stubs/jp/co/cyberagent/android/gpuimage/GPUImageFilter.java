// Stand-in for GPUImage's filter base class (its 1.x layout, with the filters in this package, is
// not served by any registry). The renderer is not rebuilt: filters keep the values they are given
// and draw nothing.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageFilter {
    /**
     * Would build the filter's GL program; nothing draws here.
     */
    public void init() {
    }

    /**
     * Would free the filter's GL program; nothing draws here.
     */
    public void destroy() {
    }
}
