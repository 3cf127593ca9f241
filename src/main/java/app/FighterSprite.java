/*
 * Keeps a fighter's model, action table, floor position, heading and animation frame, and turns
 * them into a posture and a layout for Micro3D drawing. Callers set the position and heading, then
 * call transform with the camera's view, which builds the layout matrix and advances the frame.
 * draw then poses the figure at that frame and renders it with that layout, so transform has to
 * run before draw on each frame.
 */
package app;

import com.mascotcapsule.micro3d.v3.ActionTable;
import com.mascotcapsule.micro3d.v3.AffineTrans;
import com.mascotcapsule.micro3d.v3.Effect3D;
import com.mascotcapsule.micro3d.v3.Figure;
import com.mascotcapsule.micro3d.v3.FigureLayout;
import com.mascotcapsule.micro3d.v3.Graphics3D;

/**
 * One fighter's model with its place, heading and animation frame.
 */
final class FighterSprite {
   int posX;
   int posY;
   int posZ;
   int frame;
   int heading;
   int firstFrame;
   int lastFrame;
   int frameStep;
   Figure figure;
   ActionTable actions;
   AffineTrans place = new AffineTrans();
   AffineTrans layoutTrans = new AffineTrans();
   FigureLayout layout = new FigureLayout();

   FighterSprite(String model, ActionTable actions) {
      this.actions = actions;
      try {
         // If the model fails to load, figure stays null and draw skips this sprite.
         this.figure = new Figure(model);
      } catch (Exception e) {
      }
   }

   final void setHeading(int degrees) {
      this.heading = degrees;
   }

   final void setAnimation(int first, int last, int step) {
      this.firstFrame = first;
      this.lastFrame = last;
      this.frameStep = step;
   }

   /** The layout becomes view x position x heading, and the frame steps on, wrapping. */
   final void transform(AffineTrans view, long timeMillis) {
      // Degrees become Micro3D angle units, where 4096 is a full turn, with integer truncation: 90
      // gives 1024 and 270 gives 3072.
      this.place.setRotation(Axis.yAxis, this.heading * 4096 / 360);
      this.place.m03 = this.posX;
      this.place.m13 = this.posY;
      this.place.m23 = this.posZ;
      this.layoutTrans.mul(view, this.place);
      // Past lastFrame the frame restarts at firstFrame rather than wrapping by remainder: from 0
      // to 10 in steps of 4 it runs 4, 8, then 12, which resets to 0.
      this.frame += this.frameStep;
      if (this.frame > this.lastFrame || this.frame < this.firstFrame) {
         this.frame = this.firstFrame;
      }
   }

   final void draw(Graphics3D g3d, int x, int y, Effect3D effect) {
      if (this.figure != null) {
         this.figure.setPosture(this.actions, 0, this.frame);
         this.layout.setAffineTrans(this.layoutTrans);
         g3d.renderFigure(this.figure, x, y, this.layout, effect);
      }
   }
}
