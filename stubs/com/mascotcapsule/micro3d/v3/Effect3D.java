/*
 * Stand-in for the MascotCapsule Micro3D v3 Effect3D, which no registry serves: keeps what it is
 * given.
 */
package com.mascotcapsule.micro3d.v3;

public class Effect3D {
   Light light;
   int shading;
   boolean toon;
   Texture texture;
   boolean transparency;

   public Effect3D(Light light, int shading, boolean toon, Texture texture) {
      this.light = light;
      this.shading = shading;
      this.toon = toon;
      this.texture = texture;
   }

   public final void setTransparency(boolean transparency) {
      this.transparency = transparency;
   }
}
