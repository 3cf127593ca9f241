package app;

import com.mascotcapsule.micro3d.v3.Vector3D;

/**
 * Unit axes in the 4096 = 1.0 fixed point.
 */
final class Axis {
   static final Vector3D xAxis = new Vector3D(4096, 0, 0);
   static final Vector3D yAxis = new Vector3D(0, 4096, 0);
}
