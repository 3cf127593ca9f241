/*
 * Stand-in for the MascotCapsule Micro3D v3 FigureLayout, which no registry serves: keeps the
 * transform it is given.
 */
package com.mascotcapsule.micro3d.v3;

public class FigureLayout {
   AffineTrans affine;

   public final void setAffineTrans(AffineTrans affine) {
      this.affine = affine;
   }
}
