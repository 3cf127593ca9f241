package app;

import core.MusicPlayer;
import javax.microedition.lcdui.Graphics;

/**
 * The fight: player 1 on the left against player 2 or the computer on the right, with the HUD.
 * Phase 0 shows Ready, 1 is the fight, 2 shows the result and 3 refills both bars between
 * one-player fights.
 */
public final class GamePlay implements Screen {
   MainCanvas game;
   HudPanel hud;
   public boolean twoPlayer = false;
   public int playMode = 0;
   public int phase = 0;
   public static boolean soundEnabled = true;
   public static boolean musicEnabled = true;
   public static boolean sessionOver = false;
   MusicPlayer hitSound = new MusicPlayer("/hit.mid", 1);
   int wins;
   int leftX;
   int rightX;
   long phaseStart;
   long nextComputerAct;
   int stepSize = 20;
   int reach = 80;
   int gap = 40;
   int arenaEdge = 160;

   GamePlay(MainCanvas game) {
      this.game = game;
      this.hud = new HudPanel(game);
   }

   /** The time since the canvas started, less the pauses since the fight or its clock started. */
   final long clock() {
      return this.game.elapsedMillis - this.game.pausedTotal;
   }

   public final void update() {
      if (this.phase == 0) {
         // about two seconds of Ready
         if (this.clock() - this.phaseStart > 2000L) {
            this.phase = 1;
            this.hud.startTimer();
            this.game.gameStarted = true;
            this.nextComputerAct = this.clock() + 600L;
         }
      } else if (this.phase == 1) {
         this.fight();
         this.hud.updateState();
         if (this.hud.state != 0) {
            this.hud.stopTimer();
            this.phase = 2;
            this.phaseStart = this.clock();
         }
      } else if (this.phase == 2) {
         if (this.pressed(16) || this.clock() - this.phaseStart > 3000L) {
            this.endFight();
         }
      } else if (this.hud.heal(2)) {
         this.startFight();
      }
   }

   /** Each key acts once per press. The computer walks in and hits at a steady pace. */
   final void fight() {
      if (this.pressed(14)) {
         this.step(0, -this.stepSize);
      } else if (this.pressed(15)) {
         this.step(0, this.stepSize);
      } else if (this.pressed(16)) {
         this.hit(0);
      }

      if (this.twoPlayer) {
         if (this.pressed(4)) {
            this.step(1, -this.stepSize);
         } else if (this.pressed(6)) {
            this.step(1, this.stepSize);
         } else if (this.pressed(5)) {
            this.hit(1);
         }
      } else if (this.clock() >= this.nextComputerAct) {
         this.nextComputerAct = this.clock() + 600L;
         if (this.rightX - this.leftX > this.reach) {
            this.step(1, -this.stepSize);
         } else {
            this.hit(1);
         }
      }
   }

   final boolean pressed(int key) {
      boolean down = this.game.isKeyDown(key);
      this.game.keyStates[key] = false;
      return down;
   }

   /** A fighter steps along the floor, never past the other one or the edge. */
   final void step(int side, int distance) {
      if (side == 0) {
         this.leftX = Math.max(-this.arenaEdge, Math.min(this.rightX - this.gap, this.leftX + distance));
      } else {
         this.rightX = Math.min(this.arenaEdge, Math.max(this.leftX + this.gap, this.rightX + distance));
      }
   }

   /** Side 0 is the left fighter hitting. A hit out of reach misses. */
   final void hit(int side) {
      if (this.rightX - this.leftX <= this.reach) {
         this.hud.applyDamage(side, 10);
         if (side == 0) {
            this.hud.leftMarkerLevel = Math.min(10, this.hud.leftMarkerLevel + 1);
         } else {
            this.hud.rightMarkerLevel = Math.min(10, this.hud.rightMarkerLevel + 1);
         }

         this.playSound((byte)0);
      }
   }

   /** After the result: the next one-player opponent, or the end of the session. */
   final void endFight() {
      if (!this.twoPlayer && this.hud.state == 2) {
         if (this.playMode == 2) {
            byte energy = this.hud.leftValue;
            this.game.nextSlot();
            this.startFight();
            this.hud.leftValue = energy;
            this.hud.addEnergy(25);
            return;
         } else if (++this.wins < 3) {
            this.game.nextSlot();
            this.phase = 3;
            return;
         }

         // the third win unlocks the first locked character
         if (this.game.gameData.character1Unlocked) {
            this.game.gameData.character2Unlocked = true;
         } else {
            this.game.gameData.character1Unlocked = true;
         }

         this.game.character1Unlocked = this.game.gameData.character1Unlocked;
         this.game.character2Unlocked = this.game.gameData.character2Unlocked;
         this.game.gameData.save();
      }

      sessionOver = true;
      this.playSound((byte)-1);
      this.game.clearKeys();
      this.game.screenState = 1;
      this.game.screens[this.game.screenState].reset();
   }

   final void startFight() {
      this.hud.start((byte)90);
      this.hud.leftMarkerLevel = 0;
      this.hud.rightMarkerLevel = 0;
      this.phase = 0;
      this.phaseStart = this.clock();
      this.leftX = -100;
      this.rightX = 100;
   }

   public final void render(Graphics gfx) {
      this.game.drawDragonBackdrop(gfx);
      this.game.camera.update();
      this.game.graphics3D.bind(gfx);
      this.drawFighter(MainCanvas.playerIndex, this.leftX, 90);
      this.drawFighter(MainCanvas.opponentIndex, this.rightX, 270);
      this.game.graphics3D.flush();
      this.game.graphics3D.release(gfx);
      this.hud.render(gfx);
      String text = null;
      if (this.phase == 0) {
         text = Text.lookup(11);
      } else if (this.phase == 2 && this.hud.state == 3) {
         text = Text.lookup(13);
      } else if (this.phase == 2) {
         text = Text.lookup(this.hud.state == 2 ? 74 : (this.twoPlayer ? 87 : 14)) + Text.lookup(12);
      }

      if (text != null) {
         Text.draw(text, MainCanvas.screenCenterX - Text.width(text) / 2, MainCanvas.screenCenterY, gfx, 2);
      }
   }

   final void drawFighter(int index, int x, int heading) {
      FighterSprite sprite = SpriteScene.group.sprites[index];
      sprite.posX = x;
      sprite.posY = 0;
      sprite.posZ = 0;
      sprite.setHeading(heading);
      sprite.transform(this.game.camera.getTransform(), System.currentTimeMillis());
      sprite.draw(this.game.graphics3D, MainCanvas.screenCenterX, MainCanvas.screenCenterY, this.game.effect3D);
   }

   public final void reset() {
      sessionOver = false;
      this.wins = 0;
      if (!this.twoPlayer) {
         this.game.buildSlotOrder();
      }

      this.startFight();
   }

   public final void enter() {
      this.reset();
   }

   /** Adds the time since pauseTime to pausedTotal, so the clock does not count a pause. */
   public final void resetTimer() {
      long now = System.currentTimeMillis();
      this.game.pausedTotal += now - this.game.pauseTime;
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
