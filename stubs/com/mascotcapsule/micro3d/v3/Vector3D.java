/*
 * Stand-in for the MascotCapsule Micro3D v3 Vector3D, which no registry serves: keeps its three
 * fixed-point components.
 */
package com.mascotcapsule.micro3d.v3;

public class Vector3D {
   public int x;
   public int y;
   public int z;

   public Vector3D(int x, int y, int z) {
      this.x = x;
      this.y = y;
      this.z = z;
   }
}
