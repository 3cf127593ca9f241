package app;

import javax.microedition.lcdui.Graphics;

/**
 * One state of the game, held in MainCanvas.screens and driven by the main loop.
 */
public interface Screen {
   void update();

   void render(Graphics gfx);

   void reset();

   void enter();
}
