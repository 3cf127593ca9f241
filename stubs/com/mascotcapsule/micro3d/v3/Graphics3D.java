/*
 * Stand-in for the MascotCapsule Micro3D v3 Graphics3D, a renderer that no registry serves: it
 * takes the calls and draws nothing.
 */
package com.mascotcapsule.micro3d.v3;

import javax.microedition.lcdui.Graphics;

public class Graphics3D {
   public final void bind(Graphics graphics) {
   }

   public final void release(Graphics graphics) {
   }

   public final void flush() {
   }

   public final void renderFigure(Figure figure, int x, int y, FigureLayout layout, Effect3D effect) {
   }
}
