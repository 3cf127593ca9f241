/*
 * Wraps one MIDI resource in a media Player. play stops any current player and starts a new one
 * from the resource with loopCount as its loop count, and stop closes it.
 */
package core;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Plays one MIDI resource. Where there is no sound device the failure is swallowed.
 */
public final class MusicPlayer {
   String resource;
   int loopCount;
   public Player player;

   public MusicPlayer(String resource, int loopCount) {
      this.resource = resource;
      this.loopCount = loopCount;
   }

   public final void play() {
      this.stop();
      try {
         this.player = Manager.createPlayer(MusicPlayer.class.getResourceAsStream(this.resource), "audio/midi");
         this.player.setLoopCount(this.loopCount);
         this.player.start();
      } catch (Exception e) {
      }
   }

   public final void stop() {
      try {
         if (this.player != null) {
            this.player.stop();
            this.player.close();
         }
      } catch (Exception e) {
      }

      // player is null after any stop, even a failed one, and stays null if play cannot create a
      // new one.
      this.player = null;
   }
}
