/*
 * Stand-in for the MascotCapsule Micro3D v3 Light, which no registry serves: keeps what it is
 * given.
 */
package com.mascotcapsule.micro3d.v3;

public class Light {
   Vector3D direction;
   int parallelIntensity;
   int ambientIntensity;

   public final void setParallelLightDirection(Vector3D direction) {
      this.direction = direction;
   }

   public final void setParallelLightIntensity(int intensity) {
      this.parallelIntensity = intensity;
   }

   public final void setAmbientIntensity(int intensity) {
      this.ambientIntensity = intensity;
   }
}
