/*
 * Plays fights in the emulator through key taps and a shifted clock, checking stepping, reach,
 * damage, results, unlocks, survival and pausing, then tests HudPanel and the slot order directly.
 * The tests run in name order and share one canvas, so some pick up where the one before stopped:
 * b continues a, d continues c and g continues f.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import core.GameDataStore;
import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Player;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The fight, opened by the character select's fire. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FightTest {
   static MainCanvas canvas;
   static GamePlay session;

   @BeforeClass
   public static void start() throws Exception {
      canvas = Emulator.start();
      session = canvas.session;
   }

   /** Picks fighter 0 (both fighters in two players) and waits out Ready. */
   static void openFight(int mode) {
      SelectTest.openMode(canvas, mode);
      Emulator.tap(canvas, -5);
      // Mode 1 needs a second pick for player 2, made 40 frames after the first so the select is
      // ready again.
      if (mode == 1) {
         Emulator.frames(canvas, 40);
         Emulator.tap(canvas, -5);
      }

      assertEquals(3, canvas.screenState);
      assertEquals(0, session.phase);
      // 2100 ms passes the 2000 ms of Ready, so one frame starts the fight.
      Emulator.advance(canvas, 2100);
      Emulator.frames(canvas, 1);
      assertEquals(1, session.phase);
   }

   /** Player 1 walks into reach and knocks the other out. */
   static void knockOut() {
      // Six steps of 20 close the starting gap of 200 to the reach of 80; at a closer distance the
      // minimum gap of 40 stops them.
      for(int i = 0; i < 6; ++i) {
         Emulator.tap(canvas, -4);
      }

      // Ten hits of 10 empty a full bar; the loop stops as soon as the fight leaves phase 1.
      for(int i = 0; i < 10 && session.phase == 1; ++i) {
         Emulator.tap(canvas, -5);
      }

      assertEquals(2, session.hud.state);
      assertEquals(2, session.phase);
   }

   @Test
   public void a_playerOneStepsAndHitsOnlyInReach() {
      openFight(1);
      assertTrue(canvas.gameStarted);
      assertEquals(90, session.hud.secondsLeft);
      // At 200 apart the hit is out of reach and does nothing.
      Emulator.tap(canvas, -5);
      assertEquals(100, session.hud.rightValue);
      Emulator.tap(canvas, -4);
      Emulator.tap(canvas, -4);
      Emulator.tap(canvas, -4);
      Emulator.tap(canvas, Canvas.KEY_NUM4);
      Emulator.tap(canvas, Canvas.KEY_NUM4);
      Emulator.tap(canvas, Canvas.KEY_NUM4);
      // Three steps from each side close the gap from 200 to exactly the reach, so the next hit
      // lands.
      assertEquals(80, session.rightX - session.leftX);
      Emulator.tap(canvas, -5);
      assertEquals(90, session.hud.rightValue);
      assertEquals(1, session.hud.leftMarkerLevel);
      assertTrue(session.hud.leftDamageTimer > 0);
      assertEquals(Player.STARTED, session.hitSound.player.getState());
      // the taps above take real time, so the clock is counted from here
      session.hud.startTime = (int)(System.currentTimeMillis() - canvas.startTime);
      Emulator.advance(canvas, 5000);
      Emulator.frames(canvas, 1);
      assertEquals(85, session.hud.secondsLeft);
   }

   @Test
   public void b_playerTwoHitsBackAndATwoPlayerResultEndsTheSession() {
      Emulator.tap(canvas, Canvas.KEY_NUM5);
      assertEquals(90, session.hud.leftValue);
      assertEquals(1, session.hud.rightMarkerLevel);
      // With sound off and the player stopped, a landing hit plays nothing and the player stays
      // null.
      GamePlay.soundEnabled = false;
      session.playSound((byte)-1);
      Emulator.tap(canvas, Canvas.KEY_NUM5);
      assertNull(session.hitSound.player);
      GamePlay.soundEnabled = true;
      knockOut();
      // In two-player mode, fire on a result ends the session and goes to screen 1.
      Emulator.tap(canvas, -5);
      assertTrue(GamePlay.sessionOver);
      assertEquals(1, canvas.screenState);
   }

   @Test
   public void c_theComputerWalksInAndHits() {
      openFight(0);
      // Each 600 ms lets the computer act once: six steps take it from 100 to -20, 80 from player
      // 1, and its seventh act is a hit.
      for(int i = 0; i < 6; ++i) {
         Emulator.advance(canvas, 600);
         Emulator.frames(canvas, 1);
      }

      assertEquals(-20, session.rightX);
      assertEquals(100, session.hud.leftValue);
      Emulator.advance(canvas, 600);
      Emulator.frames(canvas, 1);
      assertEquals(90, session.hud.leftValue);
   }

   @Test
   public void d_aLossEndsTheSessionWithoutUnlocking() {
      // With 10 energy left, the computer's next hit is a loss (state 1); the 3100 ms then passes
      // the 3000 ms result wait.
      session.hud.leftValue = 10;
      Emulator.advance(canvas, 600);
      Emulator.frames(canvas, 1);
      assertEquals(1, session.hud.state);
      Emulator.advance(canvas, 3100);
      Emulator.frames(canvas, 1);
      assertEquals(1, canvas.screenState);
      assertFalse(canvas.character1Unlocked);
   }

   @Test
   public void e_onePlayerWinsThreeFightsInOrderAndUnlocksAFighter() {
      openFight(0);
      assertEquals(1, MainCanvas.opponentIndex);
      knockOut();
      Emulator.tap(canvas, -5);
      // A first or second one-player win goes to phase 3, where sixty frames of heal(2) refill
      // both bars and restart the fight against the next slot.
      assertEquals(3, session.phase);
      Emulator.frames(canvas, 60);
      assertEquals(0, session.phase);
      assertEquals(100, session.hud.rightValue);
      assertEquals(2, MainCanvas.opponentIndex);
      Emulator.advance(canvas, 2100);
      Emulator.frames(canvas, 1);
      knockOut();
      Emulator.tap(canvas, -5);
      Emulator.frames(canvas, 60);
      assertEquals(0, MainCanvas.opponentIndex);
      Emulator.advance(canvas, 2100);
      Emulator.frames(canvas, 1);
      knockOut();
      Emulator.tap(canvas, -5);
      assertEquals(1, canvas.screenState);
      // The third win unlocks character 1 and saves it, and a fresh read of the store finds it.
      assertTrue(canvas.character1Unlocked);
      assertFalse(canvas.character2Unlocked);
      GameDataStore record = new GameDataStore(canvas, "GAMEDATA");
      record.load();
      assertTrue(record.character1Unlocked);
   }

   @Test
   public void f_survivalGoesOnAtOnceWithTheEnergyLeft() {
      openFight(2);
      for(int i = 0; i < 6; ++i) {
         Emulator.tap(canvas, -4);
      }

      for(int i = 0; i < 3; ++i) {
         Emulator.advance(canvas, 600);
         Emulator.frames(canvas, 1);
      }

      // Three computer hits in reach take 30 energy.
      assertEquals(70, session.hud.leftValue);
      knockOut();
      Emulator.tap(canvas, -5);
      assertEquals(3, canvas.screenState);
      assertEquals(0, session.phase);
      // Survival keeps the 70 left, adds 25 and starts the next fight at once.
      assertEquals(95, session.hud.leftValue);
      assertEquals(100, session.hud.rightValue);
      assertEquals(2, MainCanvas.opponentIndex);
   }

   @Test
   public void g_aPauseStopsTheSoundAndTheClock() throws Exception {
      Emulator.advance(canvas, 2100);
      Emulator.frames(canvas, 1);
      for(int i = 0; i < 3; ++i) {
         Emulator.tap(canvas, -5);
      }

      // Hiding the canvas stops the hit sound; the sleep is real time that the fight clock must
      // not count.
      canvas.hideNotify();
      assertNull(session.hitSound.player);
      Thread.sleep(1500);
      long before = canvas.elapsedMillis;
      canvas.showNotify();
      // Waits until the game thread has run a frame, then hands the frames back to the test.
      for(int i = 0; i < 100 && canvas.elapsedMillis == before; ++i) {
         Thread.sleep(10);
      }

      canvas.paused = true;
      Thread.sleep(50);
      assertNotEquals(before, canvas.elapsedMillis);
      assertEquals(1, session.phase);
      // The clock still reads 90, so the 1.5 s spent hidden was not counted.
      assertEquals(90, session.hud.secondsLeft);
   }

   @Test
   public void h_damageClampsAtZeroAndDecidesTheRound() {
      HudPanel hud = new HudPanel(canvas);
      hud.rightValue = 5;
      // Side 0 hitting damages the right bar: 5 less 10 clamps at 0 and gives state 2, the left
      // win.
      hud.applyDamage(0, 10);
      assertEquals(0, hud.rightValue);
      assertEquals(2, hud.state);
      hud.start((byte)90);
      hud.leftValue = 5;
      hud.applyDamage(1, 10);
      assertEquals(0, hud.leftValue);
      assertEquals(1, hud.state);
      hud.state = 0;
      hud.updateState();
      assertEquals(1, hud.state);
      hud.start((byte)90);
      hud.rightValue = 0;
      hud.updateState();
      assertEquals(2, hud.state);
   }

   @Test
   public void i_aTimeoutGoesToTheHigherEnergyOrADraw() {
      HudPanel hud = new HudPanel(canvas);
      hud.startTimer();
      // Moving both clocks 91 s forward runs the time out; the result then follows the energies: a
      // lower left bar gives 1, a higher one 2, and equal bars 3.
      canvas.startTime -= 91000;
      canvas.elapsedMillis += 91000;
      hud.leftValue = 40;
      hud.rightValue = 60;
      hud.updateState();
      assertEquals(0, hud.secondsLeft);
      assertEquals(1, hud.state);
      hud.rightValue = 30;
      hud.updateState();
      assertEquals(2, hud.state);
      hud.leftValue = 30;
      hud.updateState();
      assertEquals(3, hud.state);
   }

   @Test
   public void j_healAndAddEnergyCapAtFull() {
      HudPanel hud = new HudPanel(canvas);
      hud.leftValue = 90;
      hud.rightValue = 50;
      // heal raises both bars, caps them at 100 and returns true only once both are full.
      assertFalse(hud.heal(20));
      assertEquals(100, hud.leftValue);
      assertEquals(70, hud.rightValue);
      assertTrue(hud.heal(30));
      hud.leftValue = 50;
      // addEnergy does the same for the left bar alone: 50, then 75, then 100.
      assertFalse(hud.addEnergy(25));
      assertEquals(75, hud.leftValue);
      assertTrue(hud.addEnergy(25));
      assertEquals(100, hud.leftValue);
   }

   @Test
   public void k_opponentsComeInSlotOrder() {
      MainCanvas.playerIndex = 1;
      // With fighter 1 as the player, buildSlotOrder gives the first opponent and each nextSlot
      // the next: 0, 2, 1, 0.
      assertEquals(0, canvas.buildSlotOrder());
      assertEquals(2, canvas.nextSlot());
      assertEquals(1, canvas.nextSlot());
      assertEquals(0, canvas.nextSlot());
   }
}
