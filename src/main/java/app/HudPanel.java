/*
 * Draws and scores a two-sided match HUD: two energy values from 0 to 100, their bars with damage
 * flashes and a pulse when low, a countdown, and two vertical marker gauges. applyDamage, heal and
 * addEnergy change the values. start resets the values and the clock, and startTimer begins the
 * countdown. updateState turns time and values into a result in state and clears game.gameStarted.
 * render only reads these values, apart from counting down the flash timers and stepping the pulse
 * brightness on each call.
 */
package app;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class HudPanel {
   MainCanvas game;
   public Image hudImage = null;
   public int hudWidth = 0;
   public int hudHeight = 0;
   /**
    * Energy values from 0 to maxValue; both bars stay anchored toward the centre and lose length
    * at their outer ends.
    */
   public byte leftValue = 100;
   public byte rightValue = 100;
   /**
    * Full bar length in pixels; a value v maps to v * 98 / 100 pixels.
    */
   public int barMaxWidth = 98;
   /**
    * Red level of a marker gauge that pulses, dropping by 40 per render while its level is 10.
    */
   private int rightMarkerFlash;
   private int leftMarkerFlash;
   /**
    * Green level of the low-energy pulse; heal and addEnergy reset it to 255.
    */
   public int rightBarFlash;
   public int leftBarFlash;
   public boolean visible = true;
   /**
    * Result: 0 while running, 1 when the left side is out or behind on time, 2 for the right side,
    * 3 for a draw on time.
    */
   public byte state;
   public byte secondsLeft;
   int startTime;
   private boolean timing;
   String timeText;
   /**
    * Marker gauge levels; each unit draws barScale / 10 = 10 px of height, and level 10 makes the
    * gauge pulse.
    */
   int rightMarkerLevel;
   int leftMarkerLevel;
   int leftBarX;
   int barBaseY;
   int barScale;
   int barThickness;
   int rightBarOffset;
   byte maxValue = 100;
   /**
    * Render calls left for each damage flash; applyDamage sets 3.
    */
   byte leftDamageTimer = 0;
   byte rightDamageTimer = 0;
   int leftDamageX;
   int leftDamageWidth;
   int rightDamageX;
   int rightDamageWidth;
   public byte timeLimit = 90;
   /**
    * Row offsets measured up from the HUD image's bottom: the fill at hudHeight - 26, a white line
    * at -20 and a dark line at -19.
    */
   byte barTop = 26;
   byte highlightOffset = 20;
   byte shadowOffset = 19;
   byte centerGap = 16;
   byte leftMargin = 6;
   byte barHeight = 8;

   HudPanel(MainCanvas game) {
      this.game = game;

      try {
         this.hudImage = Image.createImage("/HUD.png");
      } catch (Exception e) {
      }

      this.hudWidth = this.hudImage.getWidth();
      this.hudHeight = this.hudImage.getHeight();
      this.timeText = new String();
      // start reads game.elapsedMillis, so game must be assigned first.
      this.start(this.timeLimit);
      // Marker gauges: the left one at x 6, the right one 148 px to its right, both rising from y
      // 190.
      this.leftBarX = 6;
      this.barBaseY = 190;
      this.barThickness = 2;
      this.barScale = 100;
      this.rightBarOffset = 148;
      this.rightBarFlash = 255;
      this.leftBarFlash = 255;
   }

   /**
    * Drawing errors are swallowed, so a failed call leaves timers and pulses advanced only as far
    * as drawing got.
    */
   public final void render(Graphics gfx) {
      try {
         gfx.setColor(0, 0, 0);
         // Black strips as tall as the HUD image at the top and bottom of the screen, under
         // everything else.
         gfx.fillRect(0, 0, MainCanvas.screenWidth, this.hudImage.getHeight());
         gfx.fillRect(0, MainCanvas.screenHeight - this.hudImage.getHeight(), MainCanvas.screenWidth, this.hudImage.getHeight());
         // Damage flash: a red strip over the segment just lost, shown for the next three calls.
         if (this.leftDamageTimer != 0) {
            gfx.setColor(255, 0, 0);
            gfx.fillRect(this.leftDamageX, this.hudHeight - this.barTop, this.leftDamageWidth, 4);
            gfx.setColor(255, 255, 255);
            gfx.fillRect(this.leftDamageX, this.hudHeight - this.highlightOffset, this.leftDamageWidth, 1);
            gfx.setColor(180, 0, 0);
            gfx.fillRect(this.leftDamageX, this.hudHeight - this.shadowOffset, this.leftDamageWidth, 1);
            --this.leftDamageTimer;
         }

         if (this.rightDamageTimer != 0) {
            gfx.setColor(255, 0, 0);
            gfx.fillRect(this.rightDamageX, this.hudHeight - this.barTop, this.rightDamageWidth, 4);
            gfx.setColor(255, 255, 255);
            gfx.fillRect(this.rightDamageX, this.hudHeight - this.highlightOffset, this.rightDamageWidth, 1);
            gfx.setColor(180, 0, 0);
            gfx.fillRect(this.rightDamageX, this.hudHeight - this.shadowOffset, this.rightDamageWidth, 1);
            --this.rightDamageTimer;
         }

         // The left bar pulses while leftValue is 30 or below: leftBarFlash loses 50 per frame
         // and wraps to 255 once it goes negative: 255, 205 and so on down to 5, then 255.
         if (this.leftValue <= 30) {
            this.leftBarFlash -= 50;
            if (this.leftBarFlash < 0) {
               this.leftBarFlash = 255;
            }

            // At 1 to 3 the scaled width is only 0 to 2 px (1 * 98 / 100 = 0), so a fixed 2 px
            // stub at the bar's inner end keeps it visible.
            if (this.leftValue <= 3 && this.leftValue != 0) {
               gfx.setColor(0, this.leftBarFlash, 0);
               gfx.fillRect(this.leftMargin + (this.barMaxWidth - 2), this.hudHeight - this.barTop, 2, this.barHeight);
               gfx.setColor(255, 255, 255);
               gfx.fillRect(this.leftMargin + (this.barMaxWidth - 2), this.hudHeight - this.highlightOffset, 2, 1);
               gfx.setColor(0, 180, 0);
               gfx.fillRect(this.leftMargin + (this.barMaxWidth - 2), this.hudHeight - this.shadowOffset, 2, 1);
            } else {
               gfx.setColor(0, this.leftBarFlash, 0);
               // The left bar ends at leftMargin + barMaxWidth = 104, e.g. leftValue 50 gives
               // width 49 starting at x 55.
               gfx.fillRect(this.leftMargin + (this.barMaxWidth - this.leftValue * this.barMaxWidth / 100), this.hudHeight - this.barTop, this.leftValue * this.barMaxWidth / this.maxValue, this.barHeight);
               gfx.setColor(255, 255, 255);
               gfx.fillRect(this.leftMargin + (this.barMaxWidth - this.leftValue * this.barMaxWidth / 100), this.hudHeight - this.highlightOffset, this.leftValue * this.barMaxWidth / this.maxValue, 1);
               gfx.setColor(0, 180, 0);
               gfx.fillRect(this.leftMargin + (this.barMaxWidth - this.leftValue * this.barMaxWidth / 100), this.hudHeight - this.shadowOffset, this.leftValue * this.barMaxWidth / this.maxValue, 1);
            }
         } else {
            gfx.setColor(0, 255, 0);
            gfx.fillRect(this.leftMargin + (this.barMaxWidth - this.leftValue * this.barMaxWidth / 100), this.hudHeight - this.barTop, this.leftValue * this.barMaxWidth / this.maxValue, this.barHeight);
            gfx.setColor(255, 255, 255);
            gfx.fillRect(this.leftMargin + (this.barMaxWidth - this.leftValue * this.barMaxWidth / 100), this.hudHeight - this.highlightOffset, this.leftValue * this.barMaxWidth / this.maxValue, 1);
            gfx.setColor(0, 180, 0);
            gfx.fillRect(this.leftMargin + (this.barMaxWidth - this.leftValue * this.barMaxWidth / 100), this.hudHeight - this.shadowOffset, this.leftValue * this.barMaxWidth / this.maxValue, 1);
         }

         if (this.rightValue <= 30) {
            this.rightBarFlash -= 50;
            if (this.rightBarFlash < 0) {
               this.rightBarFlash = 255;
            }

            // The right stub applies below 3, one less than the left side's limit, and sits at the
            // bar's start.
            if (this.rightValue < 3 && this.rightValue != 0) {
               gfx.setColor(0, this.rightBarFlash, 0);
               gfx.fillRect((this.hudWidth >> 1) + this.centerGap, this.hudHeight - this.barTop, 2, this.barHeight);
               gfx.setColor(255, 255, 255);
               gfx.fillRect((this.hudWidth >> 1) + this.centerGap, this.hudHeight - this.highlightOffset, 2, 1);
               gfx.setColor(0, 180, 0);
               gfx.fillRect((this.hudWidth >> 1) + this.centerGap, this.hudHeight - this.shadowOffset, 2, 1);
            } else {
               gfx.setColor(0, this.rightBarFlash, 0);
               // The right bar starts at hudWidth / 2 + 16 and grows rightward with the value.
               gfx.fillRect((this.hudWidth >> 1) + this.centerGap, this.hudHeight - this.barTop, this.rightValue * this.barMaxWidth / this.maxValue, this.barHeight);
               gfx.setColor(255, 255, 255);
               gfx.fillRect((this.hudWidth >> 1) + this.centerGap, this.hudHeight - this.highlightOffset, this.rightValue * this.barMaxWidth / this.maxValue, 1);
               gfx.setColor(0, 180, 0);
               gfx.fillRect((this.hudWidth >> 1) + this.centerGap, this.hudHeight - this.shadowOffset, this.rightValue * this.barMaxWidth / this.maxValue, 1);
            }
         } else {
            gfx.setColor(0, 255, 0);
            gfx.fillRect((this.hudWidth >> 1) + this.centerGap, this.hudHeight - this.barTop, this.rightValue * this.barMaxWidth / this.maxValue, this.barHeight);
            gfx.setColor(255, 255, 255);
            gfx.fillRect((this.hudWidth >> 1) + this.centerGap, this.hudHeight - this.highlightOffset, this.rightValue * this.barMaxWidth / this.maxValue, 1);
            gfx.setColor(0, 180, 0);
            gfx.fillRect((this.hudWidth >> 1) + this.centerGap, this.hudHeight - this.shadowOffset, this.rightValue * this.barMaxWidth / this.maxValue, 1);
         }

         // The HUD image is drawn after the bars, so it lies over them; anchor 20 is TOP | LEFT.
         gfx.drawImage(this.hudImage, 0, 0, 20);
         // The countdown shows only while visible and session.phase is 1.
         if (this.visible && this.game.session.phase == 1) {
            Text.draw(this.timeText, MainCanvas.screenCenterX - Text.width(this.timeText, 1) / 2, this.hudHeight / 2 - 13, gfx, 1);
         }

         // A full gauge pulses: red goes 255, 215 ... 15, then wraps to 255.
         if (this.leftMarkerLevel == 10) {
            gfx.setColor(this.leftMarkerFlash, 0, 0);
            this.leftMarkerFlash -= 40;
            if (this.leftMarkerFlash < 0) {
               this.leftMarkerFlash = 255;
            }
         } else {
            gfx.setColor(255, 0, 0);
         }

         // Height is level * 100 / 10, drawn up from y 190, e.g. level 7 fills 70 px from y 120.
         gfx.fillRect(this.leftBarX, this.barBaseY - this.leftMarkerLevel * this.barScale / 10, this.barThickness, this.leftMarkerLevel * this.barScale / 10);
         if (this.rightMarkerLevel == 10) {
            gfx.setColor(this.rightMarkerFlash, 0, 0);
            this.rightMarkerFlash -= 40;
            if (this.rightMarkerFlash < 0) {
               this.rightMarkerFlash = 255;
            }
         } else {
            gfx.setColor(255, 0, 0);
         }

         gfx.fillRect(this.leftBarX + this.rightBarOffset, this.barBaseY - this.rightMarkerLevel * this.barScale / 10, this.barThickness, this.rightMarkerLevel * this.barScale / 10);
      } catch (Exception e) {
      }
   }

   /**
    * The time-out check comes first, so a zero clock decides the result even if a value is also 0.
    */
   final void updateState() {
      if (this.timing) {
         // For example 90 - (45500 ms net of startTime and pausedTotal) / 1000 = 45. A negative
         // result is clamped to 0.
         this.secondsLeft = (byte)(this.timeLimit - (this.game.elapsedMillis - this.startTime - this.game.pausedTotal) / 1000L);
         if (this.secondsLeft < 0) {
            this.secondsLeft = 0;
         }

         this.timeText = "" + this.secondsLeft;
      }

      // On time-out equal values give 3, a higher rightValue gives 1 and a higher leftValue 2;
      // otherwise only a value at 0 ends the match. Every ending clears game.gameStarted.
      if (this.secondsLeft <= 0) {
         if (this.rightValue == this.leftValue) {
            this.state = 3;
            this.game.gameStarted = false;
         } else if (this.rightValue > this.leftValue) {
            this.state = 1;
            this.game.gameStarted = false;
         } else {
            this.state = 2;
            this.game.gameStarted = false;
         }
      } else if (this.leftValue == 0) {
         this.state = 1;
         this.game.gameStarted = false;
      } else if (this.rightValue == 0) {
         this.state = 2;
         this.game.gameStarted = false;
      }

   }

   /**
    * Resets both values to 100, state to 0 and the shown time to duration, but leaves timing off,
    * so secondsLeft stays at duration until startTimer.
    */
   final void start(byte duration) {
      this.timeLimit = duration;
      this.secondsLeft = this.timeLimit;
      this.startTime = (int)this.game.elapsedMillis;
      this.game.pausedTotal = 0L;
      this.timing = false;
      this.timeText = "" + this.timeLimit;
      this.state = 0;
      this.rightValue = 100;
      this.leftValue = 100;
   }

   /**
    * Restarts the countdown from now with no paused time; secondsLeft is recomputed on the next
    * updateState.
    */
   final void startTimer() {
      this.timing = true;
      this.startTime = (int)this.game.elapsedMillis;
      this.game.pausedTotal = 0L;
   }

   public final void stopTimer() {
      this.timing = false;
   }

   /**
    * Side 0 lowers rightValue but records its flash in the leftDamage fields; side 1 lowers
    * leftValue into the rightDamage fields. A drop below 0 is clamped and sets state at once.
    */
   public final void applyDamage(int side, int amount) {
      byte before;
      if (side == 0) {
         this.leftDamageTimer = 3;
         before = this.rightValue;
         this.rightValue -= amount;
         if (this.rightValue < 0) {
            this.rightValue = 0;
            this.state = 2;
         }

         // Flash width is the pixel length lost, e.g. rightValue 100 to 80 gives 98 - 78 = 20,
         // placed at hudWidth / 2 + 13 + 78.
         this.leftDamageWidth = before * this.barMaxWidth / 100 - this.rightValue * this.barMaxWidth / 100;
         this.leftDamageX = this.hudWidth / 2 + 13 + this.rightValue * this.barMaxWidth / 100;
      } else {
         this.rightDamageTimer = 3;
         before = this.leftValue;
         // Computed from the value before the hit, so the flash starts where the left bar's outer
         // end was, e.g. x 8 at leftValue 100.
         this.rightDamageX = 8 + (this.barMaxWidth - this.leftValue * this.barMaxWidth / 100);
         this.leftValue -= amount;
         if (this.leftValue < 0) {
            this.leftValue = 0;
            this.state = 1;
         }

         this.rightDamageWidth = before * this.barMaxWidth / 100 - this.leftValue * this.barMaxWidth / 100;
      }

   }

   /**
    * Raises both values by units, capping each at maxValue, and returns true only when both end
    * full. Sums are compared as int, and += runs only while the result stays under 100, so the
    * bytes never overflow upward.
    */
   public final boolean heal(int units) {
      this.leftBarFlash = 255;
      this.rightBarFlash = 255;
      if (this.rightValue + units >= this.maxValue) {
         this.rightValue = this.maxValue;
      } else {
         this.rightValue += units;
      }

      if (this.leftValue + units >= this.maxValue) {
         this.leftValue = this.maxValue;
      } else {
         this.leftValue += units;
      }

      return this.rightValue == this.maxValue && this.leftValue == this.maxValue;
   }

   /**
    * The same for leftValue alone; true means it is now full.
    */
   public final boolean addEnergy(int units) {
      this.leftBarFlash = 255;
      if (this.leftValue + units >= this.maxValue) {
         this.leftValue = this.maxValue;
         return true;
      } else {
         this.leftValue += units;
         return false;
      }
   }
}
