package app;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The start: creates the one game canvas and shows it.
 */
public final class Mobile3DevMIDlet extends MIDlet {
   MainCanvas canvas;

   protected final void startApp() {
      if (this.canvas == null) {
         this.canvas = new MainCanvas(this);
      }

      Display.getDisplay(this).setCurrent(this.canvas);
   }

   protected final void pauseApp() {
   }

   protected final void destroyApp(boolean unconditional) {
   }
}
