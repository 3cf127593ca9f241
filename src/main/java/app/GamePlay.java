package app;

import core.MusicPlayer;
import javax.microedition.lcdui.Graphics;

/**
 * The fight.
 */
public final class GamePlay implements Screen {
   MainCanvas game;
   public boolean twoPlayer = false;
   public int playMode = 0;
   public int phase = 0;
   public static boolean soundEnabled = true;
   public static boolean musicEnabled = true;
   public static boolean sessionOver = false;
   MusicPlayer hitSound = new MusicPlayer("/hit.mid", 1);

   GamePlay(MainCanvas gx) {
      this.game = gx;
   }

   public final void update() {
   }

   public final void render(Graphics gfx) {
   }

   public final void reset() {
      sessionOver = false;
      if (!this.twoPlayer) {
         this.game.buildSlotOrder();
      }
   }

   public final void enter() {
      this.reset();
   }

   /** Adds the time since pauseTime to saveTime, so the clock does not count a pause. */
   public final void resetTimer() {
      long now = System.currentTimeMillis();
      this.game.saveTime += now - this.game.pauseTime;
      this.game.pauseTime = now;
      this.game.pauseHandled = false;
   }

   /** -1 stops what plays; 0 plays the hit sound when sound is on. */
   public final void playSound(byte id) {
      if (id == -1) {
         this.hitSound.stop();
      } else if (id == 0 && soundEnabled) {
         this.hitSound.play();
      }
   }
}
