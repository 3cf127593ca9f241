/*
 * Loads a text file of strings and draws them with bitmap fonts. prepare has to run before load,
 * since load fills only as many slots as prepare made. lookup then returns a string by its line
 * number. draw cuts each glyph from its font image by character code, and width measures with the
 * same cell width so that text can be centred.
 */
package app;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * The string table, one string a line, and the three bitmap fonts. A font image holds ASCII 32 to
 * 127 in 16 columns and 6 rows of equal cells.
 */
public final class Text {
   static Graphics graphics;
   static int screenHeight;
   static int screenWidth;
   static String[] strings = new String[0];
   static Image[] fonts = new Image[3];

   public static final void init(Graphics gfx, int height, int width) {
      graphics = gfx;
      screenHeight = height;
      screenWidth = width;
   }

   /** Sizes the table to the number of lines in the file. */
   public static final void prepare(String path) throws IOException {
      String all = read(path);
      // The line count is the number of newlines plus one, so "a\nb" gives 2 and a trailing
      // newline adds an empty last line.
      int count = 1;
      for(int i = all.indexOf('\n'); i >= 0; i = all.indexOf('\n', i + 1)) {
         ++count;
      }

      strings = new String[count];
   }

   /** Fills the table: line n is string n, counting from 0. */
   public static final void load(String path) throws IOException {
      String all = read(path);
      int start = 0;
      for(int i = 0; i < strings.length; ++i) {
         int end = all.indexOf('\n', start);
         // The last line may end the file with no newline.
         if (end < 0) {
            end = all.length();
         }

         String line = all.substring(start, end);
         // Strips the carriage return left by CRLF line endings.
         if (line.endsWith("\r")) {
            line = line.substring(0, line.length() - 1);
         }

         strings[i] = line;
         start = end + 1;
      }
   }

   private static String read(String path) throws IOException {
      InputStream in = Text.class.getResourceAsStream(path);
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      for(int b = in.read(); b != -1; b = in.read()) {
         out.write(b);
      }

      in.close();
      return new String(out.toByteArray(), "UTF-8");
   }

   public static final String get(int index) {
      return strings[index];
   }

   public static final String lookup(int index) {
      return get(index);
   }

   public static final void setFonts(Image main, Image alt, Image white) {
      fonts[0] = main;
      fonts[1] = alt;
      fonts[2] = white;
   }

   public static final void draw(String s, int x, int y, Graphics gfx, int font) {
      Image image = fonts[font];
      int cellWidth = image.getWidth() / 16;
      int cellHeight = image.getHeight() / 6;
      for(int i = 0; i < s.length(); ++i) {
         // Glyph cells start at the space character, so 'A' (65) is cell 33, column 1 of row 2.
         // Codes outside 32 to 127 draw nothing but still take a cell's width, and width counts
         // them too.
         int cell = s.charAt(i) - 32;
         if (cell >= 0 && cell < 96) {
            // Anchor 20 is TOP | LEFT, so x, y is the glyph's top-left corner.
            gfx.drawRegion(image, cell % 16 * cellWidth, cell / 16 * cellHeight, cellWidth, cellHeight, Sprite.TRANS_NONE, x + i * cellWidth, y, 20);
         }
      }
   }

   public static final int width(String s, int font) {
      return s.length() * (fonts[font].getWidth() / 16);
   }

   public static final int width(String s) {
      return width(s, 2);
   }
}
