/*
 * Runs a three-character selection screen. update reads the keys, moves the selected character's
 * 3D sprite up and down through liftY, picks stat bar widths and rebuilds the view transform.
 * render draws that sprite, the stat panel, a row of portrait slots with a blinking cursor, and
 * the titles. Changing the selection is a two-phase animation: a cycle key clears ready, liftY
 * climbs by 40 to 280, then selected moves and liftY falls back by 40 to 120, where the stat bars
 * appear. In two-player mode the first confirm starts a slide of titles and panel that keeps busy
 * set until it ends, and the second confirm leaves for screen 3.
 */
package app;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class CharacterSelect implements Screen {
   MainCanvas game;
   /**
    * Number of characters and the ring divisor, so stepAngle is 360 / 3 = 120 degrees between
    * sprites.
    */
   int slotCount = 3;
   /**
    * Index of the highlighted character, kept in 0..2 by wrapping in update; it picks the sprite,
    * the stat bars, the name text and the cursor slot.
    */
   int selected;
   int angle;
   /**
    * Every assignment in this class sets 0; while it is 0 the keys are read, the hint is refreshed
    * and the character name is drawn.
    */
   int mode;
   int stepAngle;
   /**
    * Confirms made so far: in two-player mode 1 after player one's pick and back to 0 after player
    * two's; single-player returns it to 0 on the same press.
    */
   int pressCount;
   /**
    * X centres of the two-player titles: the first starts centred and slides left to -110 or
    * below, the second starts at -60 and slides in to the centre.
    */
   int secondTitleX = 0;
   int firstTitleX = 0;
   /**
    * Value written into the selected sprite's posZ; the animations step it by 40 between 280 and
    * 120, e.g. 280, 240, 200, 160, 120.
    */
   int liftY = 280;
   /**
    * Left edge of the stat panel and anchor of the name text; rests at screenCenterX - 30 and
    * slides right past 240 and back during the two-player handover.
    */
   int panelX = 0;
   /**
    * Stat bar lengths in pixels, chosen per character in update and drawn under labels 118 to 121.
    */
   int barWidth0;
   int barWidth1;
   int barWidth2;
   int barWidth3;
   /**
    * Set once liftY settles at 120; cleared only by the back key and by reset.
    */
   boolean showBars = false;
   /**
    * False while a selection change is rising; update sets it true again when liftY hits 280 and
    * the index moves.
    */
   boolean ready = true;
   /**
    * Direction of that change: true moves selected down by one, false up by one.
    */
   boolean reversing = false;
   /**
    * Second phase of the two-player handover, set when panelX passes 240.
    */
   boolean returning = false;
   /**
    * Gate shared by both handover phases: first set when liftY reaches 280, then cleared and set
    * again when secondTitleX reaches the centre.
    */
   boolean settled = false;
   /**
    * Set by each accepted confirm; while set, confirm keys are ignored. Apart from reset, only the
    * end of the two-player handover clears it.
    */
   boolean busy = false;
   /**
    * Sheet index drawn in each portrait slot; render maps the three entries to slot positions.
    */
   byte[] pickOrder = new byte[3];
   /**
    * Left edge of the portrait row; three 60 px slots and two 10 px gaps span 200 px, so
    * screenCenterX - 100 centres the row.
    */
   int baseX;
   int baseY;
   /**
    * X offset of the cursor frame from baseX, always slotWidth * selected + 10 * selected, e.g.
    * 140 for index 2.
    */
   int cursorOffset = 0;
   int slotWidth = 60;
   int slotHeight = 50;
   /**
    * Written by isSlotReady; true while the highlighted character is locked.
    */
   boolean showHint = false;
   public Image portraits = null;
   /**
    * Toggled on every render so the cursor frame alternates colour.
    */
   int blink = 0;
   /**
    * Horizontal shift into the portrait sheet for each sheet index, so index 1 shows the strip
    * starting 60 px in and index 2 the strip starting 120 px in.
    */
   private short[] sourceOffsets = new short[]{0, 60, 120};
   private byte orderZero = 0;
   private byte orderOne = 1;
   private byte orderTwo = 2;

   /**
    * Sets the same starting state as reset, except that the ring radius here is 200 and no
    * animation is set up, then loads the portrait sheet.
    */
   public CharacterSelect(MainCanvas game) {
      this.game = game;
      // Order {1, 0, 2}: render draws entry 1 at baseX, entry 0 one slot right and entry 2 two
      // slots right, so slot k shows sheet index k.
      this.pickOrder[0] = this.orderOne;
      this.pickOrder[1] = this.orderZero;
      this.pickOrder[2] = this.orderTwo;
      this.selected = 0;
      this.pressCount = 0;
      this.mode = 0;
      // Yaw of the whole scene in degrees, converted to the transform's units in update.
      this.angle = 270;
      this.firstTitleX = MainCanvas.screenCenterX;
      this.secondTitleX = -60;
      this.baseX = MainCanvas.screenCenterX - 100;
      this.baseY = MainCanvas.screenCenterY + 84;
      this.stepAngle = 360 / this.slotCount;
      this.panelX = MainCanvas.screenCenterX - 30;

      // place the characters on a circle around the origin
      for(int i = 0; i < this.slotCount; ++i) {
         // For i = 0 this gives posX 200, posZ 0 and heading 90; the cast truncates toward zero.
         SpriteScene.group.sprites[i].posX = (int)(200.0 * Math.cos(Math.toRadians(i * this.stepAngle)));
         SpriteScene.group.sprites[i].posY = 0;
         SpriteScene.group.sprites[i].posZ = (int)(200.0 * Math.sin(Math.toRadians(i * this.stepAngle)));
         SpriteScene.group.sprites[i].setHeading(90 - i * this.stepAngle);
         SpriteScene.group.sprites[i].frame = 0;
      }

      try {
         this.portraits = Image.createImage("/character_sprite.png");
      } catch (Exception e) {
      }

      // If the load above failed, portraits is still null and these calls throw out of the
      // constructor.
      this.portraits.getWidth();
      this.portraits.getHeight();
   }

   /**
    * Each call handles at most one key through the else-if chain, advances whichever animations
    * their flags allow, then rebuilds the view transform and applies it to all three sprites.
    */
   public final void update() {
      if (this.mode == 0) {
         // Cycle forward: clearing ready starts the rise, and the index only advances once liftY
         // reaches 280 further down.
         if (this.game.isKeyDown(15)) {
            this.ready = false;
            this.reversing = false;

            for(int i = 0; i < this.slotCount; ++i) {
               SpriteScene.group.sprites[i].frame = 0;
            }

            // Clearing the flag consumes the press so the next call does not repeat the step.
            this.game.keyStates[15] = false;
         } else if (this.game.isKeyDown(14)) {
            this.ready = false;
            this.reversing = true;
            // After one pick the rise starts from 240, so liftY reaches 280 in this same call and
            // the index changes on the next.
            if (this.pressCount == 1) {
               this.liftY = 240;
            }

            for(int i = 0; i < this.slotCount; ++i) {
               SpriteScene.group.sprites[i].frame = 0;
            }

            this.game.keyStates[14] = false;
         } else if (this.game.isKeyDown(18)) {
            this.liftY = 280;
            this.showBars = false;
            this.selected = 0;
            this.cursorOffset = this.slotWidth * this.selected + 10 * this.selected;
            this.firstTitleX = MainCanvas.screenCenterX;
            this.secondTitleX = -60;
            this.panelX = MainCanvas.screenCenterX - 30;
            this.game.screenState = 4;
            this.game.screens[this.game.screenState].reset();
            if (this.game.session.twoPlayer) {
               this.game.settings.controlMode = 1;
            } else {
               this.game.settings.controlMode = 0;
            }

            if (this.game.session.playMode == 2) {
               this.game.settings.controlMode = 2;
            }

            this.game.keyStates[18] = false;
         } else if ((this.game.isKeyDown(16) || this.game.isKeyDown(17)) && !this.busy) {
            if (this.isSlotReady(this.selected)) {
               if (!this.busy) {
                  ++this.pressCount;
               }

               // In two-player mode the first confirm stores player one's pick in playerIndex and
               // rewinds to slot 0. The second confirm stores player two's pick and leaves. In
               // single-player mode the opponent comes from nextSlot().
               if (this.game.session.twoPlayer) {
                  if (this.pressCount == 1) {
                     MainCanvas.playerIndex = this.selected;
                     this.selected = 0;
                  } else if (this.pressCount == 2) {
                     MainCanvas.opponentIndex = this.selected;
                     this.pressCount = 0;
                     if (!this.busy) {
                        this.game.screenState = 3;
                        this.game.screens[this.game.screenState].reset();
                     }
                  }
               } else if (this.pressCount == 1) {
                  MainCanvas.playerIndex = this.selected;
                  this.pressCount = 0;
                  MainCanvas.opponentIndex = this.game.nextSlot();
                  this.game.screenState = 3;
                  this.game.screens[this.game.screenState].reset();
                  // When game.enabled is set, the new screen also gets one update right away after
                  // its reset.
                  if (this.game.enabled) {
                     this.game.screens[this.game.screenState].update();
                  }
               }

               // Blocks further confirms; in two-player mode after the first pick it stays set
               // until the handover below finishes.
               this.busy = true;
               this.cursorOffset = this.slotWidth * this.selected + 10 * this.selected;
            }

            this.game.keyStates[16] = false;
            this.game.keyStates[17] = false;
         } else if (this.game.isKeyDown(3)) {
            ++this.liftY;
         }
      }

      // Per-character stat bar lengths, refreshed on every call; e.g. index 1 gives 55, 70, 85,
      // 70.
      if (this.selected == 0) {
         this.barWidth0 = 70;
         this.barWidth1 = 55;
         this.barWidth2 = 85;
         this.barWidth3 = 70;
      } else if (this.selected == 1) {
         this.barWidth0 = 55;
         this.barWidth1 = 70;
         this.barWidth2 = 85;
         this.barWidth3 = 70;
      } else if (this.selected == 2) {
         this.barWidth0 = 55;
         this.barWidth1 = 85;
         this.barWidth2 = 85;
         this.barWidth3 = 55;
      }

      // Fixed display positions; for the selected sprite, posZ written here is overwritten by the
      // lift steps below whenever they move it.
      if (this.selected == 0) {
         SpriteScene.group.sprites[this.selected].posX = -200;
         SpriteScene.group.sprites[this.selected].posZ = 120;
         SpriteScene.group.sprites[this.selected].posY = -160;
      } else {
         SpriteScene.group.sprites[1].posZ = 90;
         SpriteScene.group.sprites[1].posY = -150;
         SpriteScene.group.sprites[2].posZ = 75;
         SpriteScene.group.sprites[2].posY = -100;
         SpriteScene.group.sprites[1].setHeading(90);
         SpriteScene.group.sprites[2].setHeading(90);
      }

      // Lower phase in single-player mode: once ready, liftY falls by 40 per call until 120, where
      // the stat bars are shown.
      if (this.pressCount == 0 && !this.game.session.twoPlayer && this.ready) {
         if (this.liftY > 120) {
            this.liftY -= 40;
            SpriteScene.group.sprites[this.selected].posZ = this.liftY;
         } else if (this.liftY == 120) {
            this.showBars = true;
         }
      }

      // Rise phase: liftY climbs by 40 per call, and at exactly 280 the index moves one step with
      // wrap-around, e.g. 2 forward becomes 0 and 0 backward becomes 2; setting ready hands over
      // to the lower phase.
      if (!this.ready) {
         if (this.liftY >= 280 && this.liftY != 120) {
            if (this.liftY == 280 && !this.reversing) {
               this.ready = true;
               ++this.selected;
               if (this.selected > 2) {
                  this.selected = 0;
               }

               this.cursorOffset = this.slotWidth * this.selected + 10 * this.selected;
            } else if (this.liftY == 280 && this.reversing) {
               this.ready = true;
               --this.selected;
               if (this.selected < 0) {
                  this.selected = this.slotCount - 1;
               }

               this.selected %= this.slotCount;
               this.cursorOffset = this.slotWidth * this.selected + 10 * this.selected;
            }
         } else {
            this.liftY += 40;
         }

         SpriteScene.group.sprites[this.selected].posZ = this.liftY;
      }

      // The same lower phase for two-player mode before any pick.
      if (this.pressCount == 0 && this.game.session.twoPlayer && this.ready) {
         if (this.liftY > 120) {
            this.liftY -= 40;
            SpriteScene.group.sprites[this.selected].posZ = this.liftY;
         } else if (this.liftY == 120) {
            this.showBars = true;
         }
      }

      // After one pick, once the handover has cleared busy, a new selection lowers the same way.
      if (this.pressCount == 1 && !this.busy && this.ready) {
         if (this.liftY > 120) {
            this.liftY -= 40;
            SpriteScene.group.sprites[this.selected].posZ = this.liftY;
         } else if (this.liftY == 120) {
            this.showBars = true;
         }
      }

      // Two-player handover after the first pick, one step per call: the first title slides left
      // by 20, liftY rises to 280 and sets settled, then panelX moves right by 20 until it passes
      // 240 and returning takes over.
      if (this.pressCount == 1 && this.game.session.twoPlayer && this.busy) {
         if (!this.returning) {
            if (this.firstTitleX > 0 || this.firstTitleX > -110) {
               this.firstTitleX -= 20;
            }

            if (this.liftY < 280 || this.liftY == 120) {
               this.liftY += 40;
               if (this.liftY == 280) {
                  this.settled = true;
               }
            }

            SpriteScene.group.sprites[this.selected].posZ = this.liftY;
            if (this.panelX < 240 && this.settled && this.firstTitleX <= -110) {
               this.panelX += 20;
            } else if (this.panelX > 240) {
               this.settled = false;
               this.returning = true;
            }
         } else if (this.returning) {
            if (this.secondTitleX <= 0 || this.secondTitleX < MainCanvas.screenCenterX) {
               this.secondTitleX += 20;
               // secondTitleX starts at -60 and moves in steps of 20, so this equality, and with it
               // settled, is met only when screenCenterX + 60 is a multiple of 20.
               if (this.secondTitleX == MainCanvas.screenCenterX) {
                  this.secondTitleX = MainCanvas.screenCenterX;
                  this.settled = true;
               }
            }

            if (this.liftY == 280 || this.liftY > 120) {
               this.liftY -= 40;
            }

            SpriteScene.group.sprites[this.selected].posZ = this.liftY;
            if (this.panelX > MainCanvas.screenCenterX - 30 && this.settled) {
               this.panelX -= 20;
               if (this.panelX == MainCanvas.screenCenterX - 30) {
                  this.busy = false;
               }
            }
         }
      }

      // In mode 0 isSlotReady is called only to refresh showHint for render.
      if (this.mode != 0) {
         this.showHint = false;
      } else {
         this.isSlotReady(this.selected);
      }

      SpriteScene.group.sprites[this.selected].frame = 0;
      // build the view transform: scale, spin, tilt, then push back from the camera
      this.game.camera.update();
      this.game.worldTrans.setIdentity();
      this.game.viewTrans.setIdentity();
      this.game.objectTrans.setIdentity();
      this.game.tempTrans.setIdentity();
      this.game.worldTrans = this.game.camera.getTransform();
      this.game.tempTrans.setIdentity();
      this.game.tempTrans.m00 = 4096;
      this.game.tempTrans.m11 = 4096;
      this.game.tempTrans.m22 = 4096;
      this.game.viewTrans.mul(this.game.tempTrans, this.game.viewTrans);
      // angle is in degrees and is scaled to 4096 per turn, e.g. 270 * 4096 / 360 = 3072.
      this.game.objectTrans.setRotation(Axis.yAxis, this.angle * 4096 / 360);
      this.game.viewTrans.mul(this.game.objectTrans, this.game.viewTrans);
      this.game.objectTrans.setIdentity();
      this.game.objectTrans.setRotation(Axis.xAxis, 170);
      this.game.viewTrans.mul(this.game.objectTrans, this.game.viewTrans);
      this.game.tempTrans.setIdentity();
      this.game.tempTrans.m00 = 4096;
      this.game.tempTrans.m11 = 4096;
      this.game.tempTrans.m22 = 4096;
      this.game.tempTrans.m03 = 0;
      this.game.tempTrans.m13 = 0;
      // Push-back depth depends on the index: -50 for character 0, -100 for characters 1 and 2.
      if (this.selected != 1 && this.selected != 2) {
         this.game.tempTrans.m23 = -50;
      } else {
         this.game.tempTrans.m23 = -100;
      }

      this.game.viewTrans.mul(this.game.tempTrans, this.game.viewTrans);
      this.game.viewTrans.mul(this.game.worldTrans, this.game.viewTrans);
      // All three sprites are transformed with the current time, though render draws only the
      // selected one.
      SpriteScene.group.sprites[0].transform(this.game.viewTrans, System.currentTimeMillis());
      SpriteScene.group.sprites[1].transform(this.game.viewTrans, System.currentTimeMillis());
      SpriteScene.group.sprites[2].transform(this.game.viewTrans, System.currentTimeMillis());
   }

   /**
    * Reports whether a character can be picked: 0 always, 1 and 2 only when their unlock flag is
    * set. It also writes showHint to match, so render sees the result of the latest call; any
    * other index returns false and leaves showHint as it was.
    */
   final boolean isSlotReady(int index) {
      boolean available = false;
      switch(index) {
      case 0:
         available = true;
         this.showHint = false;
         break;
      case 1:
         if (this.game.character1Unlocked) {
            available = true;
            this.showHint = false;
         } else {
            this.showHint = true;
         }
         break;
      case 2:
         if (this.game.character2Unlocked) {
            available = true;
            this.showHint = false;
         } else {
            this.showHint = true;
         }
      }

      return available;
   }

   /**
    * Everything except the outer border runs in a try; any exception switches screenState to 2,
    * and the border is still drawn.
    */
   public final void render(Graphics gfx) {
      try {
         gfx.setColor(0, 0, 0);
         gfx.fillRect(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
         // Anchor 3 is HCENTER | VCENTER, so the background is centred on the screen.
         gfx.drawImage(this.game.backgroundImage, MainCanvas.screenWidth / 2, MainCanvas.screenHeight / 2, 3);
         this.game.graphics3D.bind(gfx);
         // A locked character is lit with ambient 1638, about 40 percent of the 4096 used for an
         // unlocked one.
         if (this.isSlotReady(this.selected)) {
            this.game.light.setParallelLightIntensity(0);
            this.game.light.setAmbientIntensity(4096);
         } else {
            this.game.light.setParallelLightIntensity(0);
            this.game.light.setAmbientIntensity(1638);
         }

         // Only the selected sprite is drawn, between bind and release of the 3D context.
         SpriteScene.group.sprites[this.selected].draw(this.game.graphics3D, 0, 0, this.game.effect3D);
         this.game.graphics3D.flush();
         this.game.graphics3D.release(gfx);
         if (this.showHint) {
            Text.draw(Text.lookup(88), 15, MainCanvas.screenCenterY - 14, gfx, 1);
         }

         // Stats panel: four labels at panelX + 10, each with a 4 px green bar 20 px below it.
         if (this.showBars) {
            Text.draw(Text.lookup(118), this.panelX + 10, MainCanvas.screenCenterY - 65, gfx, 1);
            Text.draw(Text.lookup(119), this.panelX + 10, MainCanvas.screenCenterY - 25, gfx, 1);
            Text.draw(Text.lookup(120), this.panelX + 10, MainCanvas.screenCenterY + 10, gfx, 1);
            Text.draw(Text.lookup(121), this.panelX + 10, MainCanvas.screenCenterY + 50, gfx, 1);
            gfx.setColor(0, 200, 0);
            gfx.fillRect(this.panelX + 19, MainCanvas.screenCenterY - 45, this.barWidth0, 4);
            gfx.fillRect(this.panelX + 19, MainCanvas.screenCenterY - 5, this.barWidth1, 4);
            gfx.fillRect(this.panelX + 19, MainCanvas.screenCenterY + 30, this.barWidth2, 4);
            gfx.fillRect(this.panelX + 19, MainCanvas.screenCenterY + 70, this.barWidth3, 4);
         }

         // Slot x positions are baseX, baseX + 70 and baseX + 140, the same offsets cursorOffset
         // gives for indices 0, 1 and 2.
         this.drawPortrait(this.pickOrder[0], this.baseX + this.slotWidth + 10, this.baseY, gfx);
         this.drawPortrait(this.pickOrder[1], this.baseX, this.baseY, gfx);
         this.drawPortrait(this.pickOrder[2], this.baseX + this.slotWidth * 2 + 20, this.baseY, gfx);
         // When blink is 0 the frame uses whatever colour is current, otherwise white, so the
         // cursor flickers between the two.
         if (this.blink == 0) {
            gfx.drawRect(this.baseX + this.cursorOffset, this.baseY, this.slotWidth, this.slotHeight);
            this.blink = 1;
         } else {
            gfx.setColor(255, 255, 255);
            gfx.drawRect(this.baseX + this.cursorOffset, this.baseY, this.slotWidth, this.slotHeight);
            this.blink = 0;
         }

         // After the first pick the first title is drawn at its sliding x, and the second title
         // only once secondTitleX is at or left of the centre.
         if (this.game.session.twoPlayer) {
            if (this.pressCount == 0) {
               Text.draw(Text.lookup(74), MainCanvas.screenCenterX - Text.width(Text.lookup(74)) / 2, MainCanvas.screenHeight / 22, gfx, 2);
            } else if (this.pressCount >= 1) {
               Text.draw(Text.lookup(74), this.firstTitleX - Text.width(Text.lookup(74)) / 2, MainCanvas.screenHeight / 22, gfx, 2);
               if (this.secondTitleX <= MainCanvas.screenCenterX) {
                  Text.draw(Text.lookup(87), this.secondTitleX - Text.width(Text.lookup(87)) / 2, MainCanvas.screenHeight / 22, gfx, 2);
               }
            }
         } else {
            Text.draw(Text.lookup(74), MainCanvas.screenCenterX - Text.width(Text.lookup(74)) / 2, MainCanvas.screenHeight / 22, gfx, 2);
         }

         if (this.mode == 0) {
            // Character name, text 17 + selected, centred on panelX + 30.
            Text.draw(Text.lookup(17 + this.selected), this.panelX + 30 - Text.width(Text.lookup(17 + this.selected)) / 2, 60, gfx, 1);
         }

         Text.draw(Text.lookup(15), MainCanvas.selectLabelX, MainCanvas.selectLabelY, gfx, 2);
         Text.draw(Text.lookup(16), MainCanvas.backLabelRight - Text.width(Text.lookup(16)), MainCanvas.backLabelY, gfx, 2);
      } catch (Exception e) {
         e.toString();
         this.game.screenState = 2;
      }

      // Three nested 1 px rectangles, each one pixel further in, form a 3 px yellow border.
      gfx.setColor(255, 250, 68);
      gfx.drawRect(0, 0, MainCanvas.screenWidth - 2, MainCanvas.screenHeight - 2);
      gfx.drawRect(1, 1, MainCanvas.screenWidth - 3, MainCanvas.screenHeight - 3);
      gfx.drawRect(2, 2, MainCanvas.screenWidth - 4, MainCanvas.screenHeight - 4);
   }

   /**
    * Restores the selection state, sets controlMode to 0, restarts the sprite animations and lays
    * the sprites on a ring again.
    */
   public final void reset() {
      this.pickOrder[0] = this.orderOne;
      this.pickOrder[1] = this.orderZero;
      this.pickOrder[2] = this.orderTwo;
      this.game.settings.controlMode = 0;
      this.showBars = false;
      this.ready = true;
      this.reversing = false;
      this.returning = false;
      this.settled = false;
      this.busy = false;
      this.selected = 0;
      this.pressCount = 0;
      this.mode = 0;
      this.angle = 270;
      this.liftY = 280;
      this.firstTitleX = MainCanvas.screenCenterX;
      this.secondTitleX = -60;
      this.panelX = MainCanvas.screenCenterX - 30;
      this.cursorOffset = this.slotWidth * this.selected + 10 * this.selected;
      this.stepAngle = 360 / this.slotCount;

      // Failures in the animation setup are ignored so reset still repositions the sprites.
      try {
         SpriteScene.group.sprites[0].setAnimation(128, 8188, 60);
         SpriteScene.group.sprites[1].setAnimation(128, 8188, 60);
         SpriteScene.group.sprites[2].setAnimation(128, 8188, 60);
      } catch (Exception e) {
      }

      for(int i = 0; i < this.slotCount; ++i) {
         // Sprite 2 sits on a 240 ring and the others on 300, e.g. sprite 0 at posX 300, posZ 0
         // with heading 90, and sprite 1 near (-150, 259).
         if (i == 2) {
            SpriteScene.group.sprites[i].posX = (int)(240.0 * Math.cos(Math.toRadians(i * this.stepAngle)));
            SpriteScene.group.sprites[i].posY = 0;
            SpriteScene.group.sprites[i].posZ = (int)(240.0 * Math.sin(Math.toRadians(i * this.stepAngle)));
            SpriteScene.group.sprites[i].setHeading(90 - i * this.stepAngle);
            SpriteScene.group.sprites[i].frame = 0;
         } else {
            SpriteScene.group.sprites[i].posX = (int)(300.0 * Math.cos(Math.toRadians(i * this.stepAngle)));
            SpriteScene.group.sprites[i].posY = 0;
            SpriteScene.group.sprites[i].posZ = (int)(300.0 * Math.sin(Math.toRadians(i * this.stepAngle)));
            SpriteScene.group.sprites[i].setHeading(90 - i * this.stepAngle);
            SpriteScene.group.sprites[i].frame = 0;
         }
      }

   }

   public final void enter() {
      this.reset();
   }

   // clip to one slot and shift the sheet so only the chosen portrait shows
   private void drawPortrait(byte sheetIndex, int slotX, int slotY, Graphics gfx) {
      gfx.setClip(slotX, slotY, this.slotWidth, this.slotHeight);
      // Anchor 20 is TOP | LEFT; e.g. sheet index 2 draws the sheet at slotX - 120, so only its
      // columns 120 to 179 fall inside the clip.
      gfx.drawImage(this.portraits, slotX - this.sourceOffsets[sheetIndex], slotY, 20);
      // Restores the full-screen clip so later drawing is not confined to the slot.
      gfx.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
   }
}
