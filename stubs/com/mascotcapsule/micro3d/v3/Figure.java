/*
 * Stand-in for the MascotCapsule Micro3D v3 Figure, which no registry serves: loads its model
 * resource and keeps the posture it is set to.
 */
package com.mascotcapsule.micro3d.v3;

import java.io.IOException;
import java.io.InputStream;

public class Figure {
   ActionTable actions;
   int action;
   int frame;

   public Figure(String name) throws IOException {
      InputStream in = Figure.class.getResourceAsStream(name);
      if (in == null) {
         throw new IOException(name);
      }
      in.close();
   }

   public final void setPosture(ActionTable actions, int action, int frame) {
      this.actions = actions;
      this.action = action;
      this.frame = frame;
   }
}
