package core;

import com.mascotcapsule.micro3d.v3.AffineTrans;
import com.mascotcapsule.micro3d.v3.Vector3D;

/**
 * A camera at position looking along look; update() rebuilds its view transform.
 */
public final class Camera {
   Vector3D position;
   Vector3D look;
   Vector3D up;
   AffineTrans transform = new AffineTrans();

   public Camera(Vector3D position, Vector3D look, Vector3D up) {
      this.position = position;
      this.look = look;
      this.up = up;
   }

   public final void update() {
      this.transform.lookAt(this.position, this.look, this.up);
   }

   public final AffineTrans getTransform() {
      return this.transform;
   }
}
