/*
 * Immutable rectangle given by four double edge coordinates; the no-argument constructor sets
 * every edge to zero, and no order between edges is enforced.
 */
package com.app.geometry;

public class CropRect {
  public final double left;
  public final double top;
  public final double right;
  public final double bottom;

  public CropRect() {
    this.left = 0;
    this.top = 0;
    this.right = 0;
    this.bottom = 0;
  }

  public CropRect(double left, double top, double right, double bottom) {
    this.left = left;
    this.top = top;
    this.right = right;
    this.bottom = bottom;
  }
}
