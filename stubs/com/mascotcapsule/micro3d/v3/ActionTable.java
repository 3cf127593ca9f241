/*
 * Stand-in for the MascotCapsule Micro3D v3 ActionTable, which no registry serves: loads its
 * animation resource.
 */
package com.mascotcapsule.micro3d.v3;

import java.io.IOException;
import java.io.InputStream;

public class ActionTable {
   public ActionTable(String name) throws IOException {
      InputStream in = ActionTable.class.getResourceAsStream(name);
      if (in == null) {
         throw new IOException(name);
      }
      in.close();
   }
}
