/*
 * Tests the start-up path of the game on one emulated canvas that Emulator.start() builds once for
 * all tests. The tests run in name order and share that canvas, so each leaves the screen state,
 * the sound and music flags and the saved record as the next test needs them. The splash and menu
 * state is checked first, then the saved game record, then text drawing in each font, then title
 * music across hide and show, and last the main menu, whose final key press ends the running
 * MIDlet.
 */
package core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.Emulator;
import app.GamePlay;
import app.MainCanvas;
import app.Text;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/** The start, the main menu, the title screen, the game record and the text. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest {
   static MainCanvas canvas;

   @BeforeClass
   public static void start() throws Exception {
      canvas = Emulator.start();
   }

   @Test
   public void a_splashLoadsFontsAndTextThenOpensTheMainMenu() {
      // Right after start-up the state is 16, the index whose screen test e casts to
      // MainMenuScreen.
      assertEquals(16, canvas.screenState);
      assertEquals("Select", Text.get(15));
      assertEquals("Player 1", Text.lookup(74));
      assertNotNull(canvas.fontWhite);
      assertNull(canvas.arrowImage);
      assertNotNull(canvas.gongImage);
   }

   @Test
   public void b_firstStartReadsAnEmptyRecordAndSaveIsReadBack() {
      assertFalse(canvas.character1Unlocked);
      assertFalse(canvas.character2Unlocked);
      // Sets a flag, saves it, and reads it back through a new store on the same record name; the
      // flag is then cleared and saved again, so the record ends as it began.
      canvas.gameData.character1Unlocked = true;
      canvas.gameData.save();
      GameDataStore next = new GameDataStore(canvas, "GAMEDATA");
      next.load();
      assertTrue(next.character1Unlocked);
      assertFalse(next.character2Unlocked);
      canvas.gameData.character1Unlocked = false;
      canvas.gameData.save();
   }

   @Test
   public void c_textDrawsAndMeasuresInEachFont() {
      Image[] fonts = {canvas.fontMain, canvas.fontAlt, canvas.fontWhite};
      for(int font = 0; font < 3; ++font) {
         Image image = Image.createImage(200, 30);
         Graphics gfx = image.getGraphics();
         gfx.setColor(0);
         gfx.fillRect(0, 0, 200, 30);
         String select = Text.get(15);
         Text.draw(select, 2, 2, gfx, font);
         int width = Text.width(select, font);
         // Each character advances one sixteenth of the font image width; for example, "Select" in
         // a 160-pixel-wide font would measure 6 * 160 / 16 = 60.
         assertEquals(select.length() * fonts[font].getWidth() / 16, width);
         int[] glyph = new int[1];
         // Pixel (20, 0) of the font image gives the reference glyph colour.
         fonts[font].getRGB(glyph, 0, 1, 20, 0, 1, 1);
         // The last drawn column, at x + width - 1, carries that colour, and the column just past
         // it stays black, so the drawn width matches Text.width.
         assertEquals(glyph[0] & 0xffffff, rgb(image, 2 + width - 1, 2));
         assertEquals(0, rgb(image, 2 + width, 2));
         assertEquals(0, rgb(image, 2, 2 + fonts[font].getHeight() / 6));
      }

      // Text.width without a font argument measures like font 2.
      assertEquals(Text.width("Back", 2), Text.width("Back"));
   }

   @Test
   public void d_titleScreenPlaysMusicUntilAKeyOpensTheMainMenu() throws Exception {
      canvas.screenState = 1;
      canvas.screens[1].reset();
      assertEquals(Player.STARTED, canvas.titleMusic.player.getState());
      // Hiding the canvas drops the title player, and showing it again restarts the music, even
      // though paused is set just after.
      canvas.hideNotify();
      assertNull(canvas.titleMusic.player);
      canvas.showNotify();
      canvas.paused = true;
      Thread.sleep(50);
      assertEquals(Player.STARTED, canvas.titleMusic.player.getState());
      // Key 5 stops the music and returns to state 16.
      Emulator.tap(canvas, Canvas.KEY_NUM5);
      assertNull(canvas.titleMusic.player);
      assertEquals(16, canvas.screenState);

      GamePlay.soundEnabled = false;
      GamePlay.musicEnabled = false;
      // With sound and music both off, resetting the title screen starts no player; the flags are
      // then restored and a key press brings back the menu for test e.
      canvas.screenState = 1;
      canvas.screens[1].reset();
      assertNull(canvas.titleMusic.player);
      GamePlay.soundEnabled = true;
      GamePlay.musicEnabled = true;
      Emulator.tap(canvas, Canvas.KEY_NUM5);
   }

   @Test
   public void e_mainMenuMovesFlipsSoundAndMusicAndExits() {
      MainMenuScreen menu = (MainMenuScreen)canvas.screens[16];
      menu.enter();
      assertEquals("Sound On", menu.item(1));
      // Key -2 moves the cursor down, and both -5 and -6 flip the selected sound or music item.
      Emulator.tap(canvas, -2);
      Emulator.tap(canvas, -5);
      assertFalse(GamePlay.soundEnabled);
      assertEquals("Sound Off", menu.item(1));
      Emulator.tap(canvas, -2);
      Emulator.tap(canvas, -6);
      assertFalse(GamePlay.musicEnabled);
      assertEquals("Music Off", menu.item(2));
      Emulator.tap(canvas, -5);
      assertTrue(GamePlay.musicEnabled);
      Emulator.tap(canvas, -1);
      Emulator.tap(canvas, -5);
      assertTrue(GamePlay.soundEnabled);
      // Key -1 moves the cursor up and wraps: from item 1, two presses give 0 and then 3.
      Emulator.tap(canvas, -1);
      Emulator.tap(canvas, -1);
      assertEquals(3, menu.cursor);
      MIDlet game = MIDletBridge.getCurrentMIDlet();
      // Selecting item 3 exits, so the current MIDlet changes.
      Emulator.tap(canvas, -5);
      assertNotSame(game, MIDletBridge.getCurrentMIDlet());
   }

   /**
    * Reads one pixel and masks off alpha, leaving 0 for the black background.
    */
   private static int rgb(Image image, int x, int y) {
      int[] pixel = new int[1];
      image.getRGB(pixel, 0, 1, x, y, 1, 1);
      return pixel[0] & 0xffffff;
   }
}
