package app;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the game in MicroEmulator, headless, as a user would, and drives it frame by frame once
 * the splash has handed over to the main menu.
 */
public final class Emulator {
   public static MainCanvas start() throws Exception {
      Headless.main(new String[]{"--device", "org/microemu/device/large/device.xml", "--rms", "memory",
            "--appclassloader", "system", "app.Mobile3DevMIDlet"});
      MainCanvas canvas = ((Mobile3DevMIDlet)MIDletBridge.getCurrentMIDlet()).canvas;
      for(int i = 0; i < 1000 && canvas.screenState != 16; ++i) {
         Thread.sleep(10);
      }

      // from here on the test runs the frames, not the game thread
      canvas.paused = true;
      Thread.sleep(50);
      return canvas;
   }

   public static void frames(MainCanvas canvas, int count) {
      for(int i = 0; i < count; ++i) {
         canvas.update();
         canvas.render(canvas.bufferGraphics);
      }
   }

   /** Presses and releases a key with a frame between. */
   public static void tap(MainCanvas canvas, int keyCode) {
      canvas.keyPressed(keyCode);
      frames(canvas, 1);
      canvas.keyReleased(keyCode);
   }

   /** Moves the game's clock on by millis. */
   public static void advance(MainCanvas canvas, long millis) {
      canvas.startTime -= millis;
   }
}
