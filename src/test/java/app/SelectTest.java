/*
 * Drives the mode menu and the character select in the emulator with key taps, checking the chosen
 * mode, wrapping browsing, locked slots, the two-player double pick and the portrait each slot
 * draws. openMode is also FightTest's way into the select.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The mode menu and the character select, as the main menu's Play opens them. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SelectTest {
   static MainCanvas canvas;

   @BeforeClass
   public static void start() throws Exception {
      canvas = Emulator.start();
   }

   /** Main menu, Play, then the mode on the mode menu. */
   static void openMode(MainCanvas canvas, int mode) {
      canvas.screenState = 16;
      // enter puts the main menu cursor on Play, so fire opens the mode menu (4).
      canvas.screens[16].enter();
      Emulator.tap(canvas, -5);
      assertEquals(4, canvas.screenState);
      // Key -2 steps the mode cursor forward with wraparound, so the loop ends on any mode from 0
      // to 2.
      while(canvas.settings.controlMode != mode) {
         Emulator.tap(canvas, -2);
      }

      Emulator.tap(canvas, -5);
      assertEquals(5, canvas.screenState);
      Emulator.frames(canvas, 12);
   }

   static CharacterSelect select() {
      return (CharacterSelect)canvas.screens[5];
   }

   @Test
   public void a_modeMenuPicksTheModeAndBackReturnsToIt() {
      openMode(canvas, 2);
      assertFalse(canvas.session.twoPlayer);
      assertEquals(2, canvas.session.playMode);
      // Back from the select returns to the mode menu with the cursor still on the mode that was
      // picked.
      Emulator.tap(canvas, -7);
      assertEquals(4, canvas.screenState);
      assertEquals(2, canvas.settings.controlMode);
      Emulator.tap(canvas, -1);
      Emulator.tap(canvas, -5);
      assertTrue(canvas.session.twoPlayer);
      assertEquals(1, canvas.session.playMode);
      Emulator.tap(canvas, -7);
      assertEquals(1, canvas.settings.controlMode);
      Emulator.tap(canvas, -7);
      assertEquals(16, canvas.screenState);
   }

   @Test
   public void b_onePlayerBrowsesWrappingAndPicksOnlyAnOpenFighter() {
      openMode(canvas, 0);
      assertTrue(select().showBars);
      // Browsing left from slot 0 wraps to 2; slot 2 is locked, so the hint shows and fire stays
      // on the select.
      Emulator.tap(canvas, -3);
      Emulator.frames(canvas, 12);
      assertEquals(2, select().selected);
      assertTrue(select().showHint);
      Emulator.tap(canvas, -5);
      assertEquals(5, canvas.screenState);
      Emulator.tap(canvas, -4);
      Emulator.frames(canvas, 12);
      assertEquals(0, select().selected);
      assertFalse(select().showHint);
      Emulator.tap(canvas, -5);
      assertEquals(3, canvas.screenState);
      assertEquals(0, MainCanvas.playerIndex);
      assertEquals(1, MainCanvas.opponentIndex);
   }

   @Test
   public void c_twoPlayersPickOneAfterTheOther() {
      // Setting the flag on the canvas opens slot 1 without touching the record.
      canvas.character1Unlocked = true;
      openMode(canvas, 1);
      Emulator.tap(canvas, -4);
      Emulator.frames(canvas, 12);
      Emulator.tap(canvas, -5);
      assertEquals(1, MainCanvas.playerIndex);
      // After player 1 picks, the select is busy for up to 40 frames while the second title moves
      // to the centre.
      assertTrue(select().busy);
      Emulator.frames(canvas, 40);
      assertFalse(select().busy);
      assertEquals(MainCanvas.screenCenterX, select().secondTitleX);
      Emulator.tap(canvas, -5);
      assertEquals(0, MainCanvas.opponentIndex);
      assertEquals(3, canvas.screenState);
      canvas.character1Unlocked = false;
   }

   @Test
   public void d_slotReadinessFollowsTheRecordFlags() {
      canvas.character2Unlocked = true;
      // isSlotReady also sets showHint, off for a ready slot and on for a locked one; slot 3 lies
      // past the three fighters.
      assertTrue(select().isSlotReady(0));
      assertFalse(select().isSlotReady(1));
      assertTrue(select().showHint);
      assertTrue(select().isSlotReady(2));
      assertFalse(select().showHint);
      assertFalse(select().isSlotReady(3));
      canvas.character2Unlocked = false;
   }

   @Test
   public void e_eachSlotShowsItsOwnPortrait() {
      openMode(canvas, 0);
      // The sheet is three 60-pixel bands of pure blue, green and red, swapped in for one frame,
      // so each slot's portrait must show its own band.
      int[] sheet = new int[180 * 50];
      for(int i = 0; i < sheet.length; ++i) {
         sheet[i] = 0xFF000000 | 0xFF << 8 * (i % 180 / 60);
      }

      Image saved = select().portraits;
      select().portraits = Image.createRGBImage(sheet, 180, 50, false);
      Emulator.frames(canvas, 1);
      select().portraits = saved;
      int[] pixel = new int[1];
      for(int slot = 0; slot < 3; ++slot) {
         // Reads one pixel 30 right of and 25 below each slot's corner, with slots 70 pixels
         // apart.
         canvas.backBuffer.getRGB(pixel, 0, 1, select().baseX + slot * 70 + 30, select().baseY + 25, 1, 1);
         assertEquals(0xFF << 8 * slot, pixel[0] & 0xFFFFFF);
      }
   }
}
