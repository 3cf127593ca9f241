/*
 * Lets the player pick a play mode and hands it to the fight session before opening the character
 * select. The cursor lives in the shared settings, so it keeps its place when the select goes back
 * to this menu.
 */
package app;

import javax.microedition.lcdui.Graphics;

/**
 * Mode menu: 1 Player, 2 Players, Survival, with the cursor in settings.controlMode. A pick opens
 * the character select; the right soft key goes back to the main menu.
 */
final class ModeSelect implements Screen {
   MainCanvas game;

   ModeSelect(MainCanvas game) {
      this.game = game;
   }

   public final void update() {
      if (this.game.isKeyDown(12)) {
         // Adding 2 modulo 3 steps back one place with wraparound, so 0 goes to 2.
         this.game.settings.controlMode = (this.game.settings.controlMode + 2) % 3;
         this.game.keyStates[12] = false;
      } else if (this.game.isKeyDown(13)) {
         this.game.settings.controlMode = (this.game.settings.controlMode + 1) % 3;
         this.game.keyStates[13] = false;
      } else if (this.game.isKeyDown(16) || this.game.isKeyDown(17)) {
         // Both pick keys are cleared so one press is not read again on the next frame.
         this.game.keyStates[16] = false;
         this.game.keyStates[17] = false;
         // Only mode 1 makes a two-player fight; survival (2) stays one-player and differs only
         // through playMode.
         this.game.session.twoPlayer = this.game.settings.controlMode == 1;
         this.game.session.playMode = this.game.settings.controlMode;
         this.game.screenState = 5;
         this.game.screens[this.game.screenState].reset();
      } else if (this.game.isKeyDown(18)) {
         this.game.keyStates[18] = false;
         this.game.screenState = 16;
         this.game.screens[this.game.screenState].enter();
      }
   }

   public final void render(Graphics gfx) {
      this.game.drawDragonBackdrop(gfx);
      for(int i = 0; i < 3; ++i) {
         int font = i == this.game.settings.controlMode ? 2 : 1;
         Text.draw(Text.lookup(8 + i), MainCanvas.screenCenterX - Text.width(Text.lookup(8 + i), font) / 2, 110 + 35 * i, gfx, font);
      }

      Text.draw(Text.lookup(16), MainCanvas.backLabelRight - Text.width(Text.lookup(16)), MainCanvas.backLabelY, gfx, 2);
   }

   public final void reset() {
   }

   public final void enter() {
      this.reset();
   }
}
