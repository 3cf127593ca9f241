/*
 * Runs the four-item main menu, where up and down move a wrapping cursor. A pick opens the mode
 * menu, flips GamePlay's shared sound or music flag, or ends the MIDlet. render rebuilds each
 * label on every frame, so a toggled flag shows its new On or Off label at once.
 */
package core;

import app.GamePlay;
import app.MainCanvas;
import app.Screen;
import app.Text;
import javax.microedition.lcdui.Graphics;

/**
 * Main menu: Play, Sound On/Off, Music On/Off, Exit. Up and down move the cursor, fire or the
 * left soft key picks.
 */
public final class MainMenuScreen implements Screen {
   MainCanvas game;
   int cursor;

   public MainMenuScreen(MainCanvas game) {
      this.game = game;
   }

   public final void update() {
      if (this.game.isKeyDown(12)) {
         // Adding 3 modulo 4 steps back one place with wraparound, so 0 goes to 3.
         this.cursor = (this.cursor + 3) % 4;
         this.game.keyStates[12] = false;
      } else if (this.game.isKeyDown(13)) {
         this.cursor = (this.cursor + 1) % 4;
         this.game.keyStates[13] = false;
      } else if (this.game.isKeyDown(16) || this.game.isKeyDown(17)) {
         // Both pick keys are cleared so one press acts only once.
         this.game.keyStates[16] = false;
         this.game.keyStates[17] = false;
         if (this.cursor == 0) {
            this.game.screenState = 4;
            this.game.screens[this.game.screenState].reset();
         } else if (this.cursor == 1) {
            GamePlay.soundEnabled = !GamePlay.soundEnabled;
         } else if (this.cursor == 2) {
            GamePlay.musicEnabled = !GamePlay.musicEnabled;
         } else {
            this.game.midlet.notifyDestroyed();
         }
      }
   }

   /** The text of item i; Sound and Music show On or Off. */
   final String item(int i) {
      if (i == 1) {
         return Text.lookup(2) + " " + Text.lookup(GamePlay.soundEnabled ? 4 : 5);
      } else if (i == 2) {
         return Text.lookup(3) + " " + Text.lookup(GamePlay.musicEnabled ? 4 : 5);
      } else {
         // Item 0 uses string 1 and item 3 uses string 6.
         return Text.lookup(i == 0 ? 1 : 6);
      }
   }

   public final void render(Graphics gfx) {
      this.game.drawGongBackdrop(gfx);
      for(int i = 0; i < 4; ++i) {
         int font = i == this.cursor ? 2 : 1;
         String text = this.item(i);
         Text.draw(text, MainCanvas.screenCenterX - Text.width(text, font) / 2, 100 + 35 * i, gfx, font);
      }
   }

   public final void reset() {
      // Each entry puts the cursor back on Play, item 0.
      this.cursor = 0;
   }

   public final void enter() {
      this.reset();
   }
}
