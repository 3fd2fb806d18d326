/*
 * Immutable quaternion with scalar part w and vector part (x, y, z), supporting inversion and the
 * Hamilton product.
 */
package com.gallevo.sdk.detection;

import java.io.Serializable;

public final class Quaternion implements Serializable {
  /**
   * The smallest normal double value; a squared norm below it is treated as zero.
   */
  private static final double EPSILON = Double.longBitsToDouble(1L << 52);
  private final double w;
  private final double x;
  private final double y;
  private final double z;

  public Quaternion(final double w, final double x, final double y, final double z) {
    this.w = w;
    this.x = x;
    this.y = y;
    this.z = z;
  }

  public double getW() {
    return w;
  }

  public double getX() {
    return x;
  }

  public double getY() {
    return y;
  }

  public double getZ() {
    return z;
  }

  /**
   * Returns true when the squared norm is at least EPSILON, the same cut-off that inverse uses.
   */
  public boolean isInvertible() {
    final double manSqr = w * w + x * x + y * y + z * z;
    return !(manSqr < EPSILON);
  }

  /**
   * Returns the conjugate divided by the squared norm; for example, (2, 0, 0, 0) gives (0.5, 0, 0,
   * 0). Below EPSILON it returns this unchanged instead of dividing by a near-zero value.
   */
  public Quaternion inverse() {
    final double w = this.w;
    final double x = this.x;
    final double y = this.y;
    final double z = this.z;
    final double mansq = w * w + x * x + y * y + z * z;
    if (mansq < EPSILON) {
      return this;
    }
    return new Quaternion(w / mansq, -x / mansq, -y / mansq, -z / mansq);
  }

  /**
   * Computes this * rhs, and the order matters. Tracing i * j, with this (0, 1, 0, 0) and rhs (0,
   * 0, 1, 0), gives w 0, v1 0, v2 0 and v3 1, which is k.
   */
  public Quaternion multiply(final Quaternion rhs) {
    final double q1w = this.w;
    final double q1v1 = this.x;
    final double q1v2 = this.y;
    final double q1v3 = this.getZ();

    final double q2w = rhs.w;
    final double q2v1 = rhs.x;
    final double q2v2 = rhs.y;
    final double q2v3 = rhs.getZ();

    /*
    q1 * q2 = <q1.w * q2.w - q1.v.dot(q2.v), q1.w * q2.v + q2.w * q1.v + cross(q1.v, q2.v)>
    */
    final double wComponent = q1w * q2w - q1v1 * q2v1 - q1v2 * q2v2 - q1v3 * q2v3;
    final double v1Component = q1v2 * q2v3 + (q1v1 * q2w + q1w * q2v1) - q1v3 * q2v2;
    final double v2Component = q1v3 * q2v1 + (q1v2 * q2w + (q1w * q2v2 - q1v1 * q2v3));
    final double v3Component = q1v3 * q2w + (q1v1 * q2v2 + q1w * q2v3 - q1v2 * q2v1);
    return new Quaternion(wComponent, v1Component, v2Component, v3Component);
  }
}
