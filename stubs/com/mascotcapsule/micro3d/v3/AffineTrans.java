/*
 * Stand-in for the MascotCapsule Micro3D v3 AffineTrans, which no registry serves: a 3x4 affine
 * matrix in fixed point, 4096 = 1.0, with the members this project calls.
 */
package com.mascotcapsule.micro3d.v3;

public class AffineTrans {
   public int m00;
   public int m01;
   public int m02;
   public int m03;
   public int m10;
   public int m11;
   public int m12;
   public int m13;
   public int m20;
   public int m21;
   public int m22;
   public int m23;

   public final void setIdentity() {
      this.set(4096, 0, 0, 0, 0, 4096, 0, 0, 0, 0, 4096, 0);
   }

   /** this = a x b; b (or a) may be this. */
   public final void mul(AffineTrans a, AffineTrans b) {
      this.set((a.m00 * b.m00 + a.m01 * b.m10 + a.m02 * b.m20) >> 12,
            (a.m00 * b.m01 + a.m01 * b.m11 + a.m02 * b.m21) >> 12,
            (a.m00 * b.m02 + a.m01 * b.m12 + a.m02 * b.m22) >> 12,
            ((a.m00 * b.m03 + a.m01 * b.m13 + a.m02 * b.m23) >> 12) + a.m03,
            (a.m10 * b.m00 + a.m11 * b.m10 + a.m12 * b.m20) >> 12,
            (a.m10 * b.m01 + a.m11 * b.m11 + a.m12 * b.m21) >> 12,
            (a.m10 * b.m02 + a.m11 * b.m12 + a.m12 * b.m22) >> 12,
            ((a.m10 * b.m03 + a.m11 * b.m13 + a.m12 * b.m23) >> 12) + a.m13,
            (a.m20 * b.m00 + a.m21 * b.m10 + a.m22 * b.m20) >> 12,
            (a.m20 * b.m01 + a.m21 * b.m11 + a.m22 * b.m21) >> 12,
            (a.m20 * b.m02 + a.m21 * b.m12 + a.m22 * b.m22) >> 12,
            ((a.m20 * b.m03 + a.m21 * b.m13 + a.m22 * b.m23) >> 12) + a.m23);
   }

   /** Rotation about a unit axis (4096 long) by angle, 4096 to a turn; no translation. */
   public final void setRotation(Vector3D axis, int angle) {
      double r = angle * Math.PI / 2048.0D;
      double c = Math.cos(r);
      double s = Math.sin(r);
      double t = 1.0D - c;
      double x = axis.x / 4096.0D;
      double y = axis.y / 4096.0D;
      double z = axis.z / 4096.0D;
      this.set(fix(t * x * x + c), fix(t * x * y - s * z), fix(t * x * z + s * y), 0,
            fix(t * x * y + s * z), fix(t * y * y + c), fix(t * y * z - s * x), 0,
            fix(t * x * z - s * y), fix(t * y * z + s * x), fix(t * z * z + c), 0);
   }

   /** View matrix of a camera at position looking along look, up giving the upward side. */
   public final void lookAt(Vector3D position, Vector3D look, Vector3D up) {
      double[] f = unit(look.x, look.y, look.z);
      double[] s = unit(f[1] * up.z - f[2] * up.y, f[2] * up.x - f[0] * up.z, f[0] * up.y - f[1] * up.x);
      double[] u = {s[1] * f[2] - s[2] * f[1], s[2] * f[0] - s[0] * f[2], s[0] * f[1] - s[1] * f[0]};
      this.set(fix(s[0]), fix(s[1]), fix(s[2]), -(int)(s[0] * position.x + s[1] * position.y + s[2] * position.z),
            fix(u[0]), fix(u[1]), fix(u[2]), -(int)(u[0] * position.x + u[1] * position.y + u[2] * position.z),
            fix(-f[0]), fix(-f[1]), fix(-f[2]), (int)(f[0] * position.x + f[1] * position.y + f[2] * position.z));
   }

   private void set(int a00, int a01, int a02, int a03, int a10, int a11, int a12, int a13,
         int a20, int a21, int a22, int a23) {
      this.m00 = a00;
      this.m01 = a01;
      this.m02 = a02;
      this.m03 = a03;
      this.m10 = a10;
      this.m11 = a11;
      this.m12 = a12;
      this.m13 = a13;
      this.m20 = a20;
      this.m21 = a21;
      this.m22 = a22;
      this.m23 = a23;
   }

   private static int fix(double v) {
      return (int)Math.floor(v * 4096.0D + 0.5D);
   }

   private static double[] unit(double x, double y, double z) {
      double length = Math.sqrt(x * x + y * y + z * z);
      return new double[]{x / length, y / length, z / length};
   }
}
