/*
 * Waits on the title screen for a held key, then stops the title music and opens the main menu.
 * reset starts that music again on each entry.
 */
package app;

import javax.microedition.lcdui.Graphics;

/**
 * Shown when a play session ends. Plays the title music; any key opens the main menu.
 */
final class TitleScreen implements Screen {
   MainCanvas game;

   TitleScreen(MainCanvas game) {
      this.game = game;
   }

   public final void update() {
      if (this.game.isKeyHeld()) {
         this.game.titleMusic.stop();
         // Keys are cleared so the same press does not also act on the main menu.
         this.game.clearKeys();
         this.game.screenState = 16;
         this.game.screens[this.game.screenState].enter();
      }
   }

   public final void render(Graphics gfx) {
      this.game.drawGongBackdrop(gfx);
      Text.draw(Text.lookup(7), MainCanvas.screenCenterX - Text.width(Text.lookup(7), 1) / 2, MainCanvas.screenHeight - 60, gfx, 1);
   }

   public final void reset() {
      // The tune plays when either the sound flag or the music flag is on.
      if (GamePlay.soundEnabled || GamePlay.musicEnabled) {
         this.game.titleMusic.play();
      }
   }

   public final void enter() {
      this.reset();
   }
}
