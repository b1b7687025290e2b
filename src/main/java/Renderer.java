/*
 * Static drawing helpers around one Graphics set by setGraphics, with the screen size taken from
 * the constructor. Region draws clip the target to the screen, set a clip rectangle and draw the
 * whole image shifted so only the chosen region shows. Mirrored draws go through an ImageRenderer
 * with a transform value. Text is drawn glyph by glyph from a BitmapFont image, with centering and
 * line wrapping.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Renderer {
   public static Renderer instance = null;

   public static int screenWidth;

   public static int screenHeight;

   public static ImageRenderer imageRenderer = null;

   static int spare = 0;

   public static Graphics currentGraphics = null;

   public static Graphics graphics = null;

   public static String resourcePath = "res60/";

   public Renderer(int width, int height) {
      screenWidth = width;
      screenHeight = height;
      instance = this;
   }

   /**
    * Each drawing method uses graphics, so this must run first; imageRenderer is created only on
    * the first call.
    */
   public static void setGraphics(Graphics g) {
      graphics = g;
      currentGraphics = g;
      if (imageRenderer == null) {
         imageRenderer = RendererFactory.create(graphics);
      }
   }

   public void update() {
   }

   public static void setColor(int color) {
      graphics.setColor(color);
   }

   public static Image loadImage(String name) {
      try {
         // Loads "/" + name + ".png", e.g. "sprites_60" becomes "/sprites_60.png"; any failure
         // returns null.
         return Image.createImage("/" + name + ".png");
      } catch (Exception e) {
         return null;
      }
   }

   public static void drawImage(Image image, int x, int y) {
      try {
         graphics.drawImage(image, x, y, Graphics.TOP | Graphics.LEFT);
      } catch (Exception e) {
      }
   }

   public static void drawImageRegion(Image image, int x, int y, int srcX, int srcY, int width, int height, int flags) {
      // Moves the target to the left edge and skips the same number of source pixels so they stay
      // aligned: x = -5 with width 20 gives x = 0, width 15 and srcX + 5.
      if (x < 0) {
         int amount = -x;
         x += amount;
         width -= amount;
         srcX += amount;
      }
      // Trims the right side to end at the screen edge; a region entirely off screen ends with
      // negative width and is skipped.
      if (x + width > screenWidth) {
         width -= x + width - screenWidth;
      }
      if (width < 0) {
         return;
      }
      if (y < 0) {
         int amount = -y;
         y += amount;
         height -= amount;
         srcY += amount;
      }
      if (y + height >= screenHeight) {
         height -= y + height - screenHeight;
      }
      if (height < 0) {
         return;
      }
      try {
         // The clip shows only the target rectangle while the whole image is drawn at (x - srcX, y
         // - srcY); drawing region srcX 32 at x 10 puts the image at x -22.
         graphics.setClip(x, y, width, height);
         int transform = 0;
         // flag bit 1 mirrors horizontally, bit 2 vertically
         if ((flags & 1) != 0) {
            transform |= 8192;
            // A mirrored region is counted from the opposite edge: image width 100, srcX 10 and
            // width 20 give srcX 70.
            srcX = getImageWidth(image) - srcX - width;
         }
         if ((flags & 2) != 0) {
            transform |= 16384;
            srcY = getImageHeight(image) - srcY - height;
         }
         if (transform == 0) {
            graphics.drawImage(image, x - srcX, y - srcY, Graphics.TOP | Graphics.LEFT);
         } else {
            // A new ImageRenderer is made from the current graphics before each mirrored draw.
            imageRenderer = RendererFactory.create(graphics);
            imageRenderer.drawImage(image, x - srcX, y - srcY, Graphics.TOP | Graphics.LEFT, transform);
         }
      } catch (Exception e) {
      }
      // The full-screen clip is restored after each draw that reached setClip, even if drawing
      // threw.
      graphics.setClip(0, 0, screenWidth, screenHeight);
   }

   /**
    * Same clipping as drawImageRegion, but the source region comes from rect. Only bit 1 of
    * flags is used, as a horizontal mirror.
    */
   public static void drawImageInRect(Image image, int sx, int sy, Rect rect, int flags) {
      int subX = rect.x;
      int subY = rect.y;
      int subW = rect.width;
      int subH = rect.height;
      if (sx < 0) {
         int amount = -sx;
         sx += amount;
         subW -= amount;
         subX += amount;
      }
      if (sx + subW > screenWidth) {
         int amount = sx + subW - screenWidth;
         subW -= amount;
      }
      if (subW < 0) {
         return;
      }
      if (sy < 0) {
         int amount = -sy;
         sy += amount;
         subH -= amount;
         subY += amount;
      }
      if (sy + subH > screenHeight) {
         int amount = sy + subH - screenHeight;
         subH -= amount;
      }
      if (subH < 0) {
         return;
      }
      try {
         graphics.setClip(sx, sy, subW, subH);
         int transform = 0;
         if ((flags & 1) != 0) {
            transform |= 8192;
            subX = getImageWidth(image) - subX - subW;
         }
         if (transform == 0) {
            graphics.drawImage(image, sx - subX, sy - subY, Graphics.TOP | Graphics.LEFT);
         } else {
            imageRenderer = RendererFactory.create(graphics);
            imageRenderer.drawImage(image, sx - subX, sy - subY, Graphics.TOP | Graphics.LEFT, transform);
         }
      } catch (Exception e) {
      }
      graphics.setClip(0, 0, screenWidth, screenHeight);
   }

   public static int getImageWidth(Image image) {
      return image.getWidth();
   }

   public static int getImageHeight(Image image) {
      return image.getHeight();
   }

   public static void fillScreen(int color) {
      setColor(color);
      graphics.fillRect(0, 0, screenWidth, screenHeight);
   }

   public static void drawTextCentered(BitmapFont font, String text, int y) {
      // Subtraction binds tighter than >>, so the gap is halved: screen 176 wide and 10 glyphs 8
      // wide give x = (176 - 80) >> 1 = 48.
      drawText(font, text, screenWidth - text.length() * font.glyphSize.width >> 1, y);
   }

   public static void drawText(BitmapFont font, String text, int x, int y) {
      int glyphWidth = font.glyphSize.width;
      int lineStride = font.glyphSize.height;
      int glyphStride = font.glyphCount;
      char[] chars = text.toCharArray();
      for (int i = 0; i < text.length(); ++i) {
         char character = chars[i];
         // Only characters 32 to 255 with a glyph entry are drawn; others are skipped without
         // moving the pen.
         if (character >= 32 && character < 256) {
            // A glyph entry holds the source x in width and the source y in height, and glyphCount
            // is added to that y before drawing.
            Size uv = font.glyphs[character];
            if (uv != null) {
               int uvWidth = uv.width;
               int uvHeight = uv.height;
               uvHeight += glyphStride;
               drawImageRegion(font.image, x, y, uvWidth, uvHeight, glyphWidth, lineStride, 0);
               x += glyphWidth;
               // Once the pen reaches the screen width, text continues at x 0 one glyph height
               // lower.
               if (x >= screenWidth) {
                  x = 0;
                  y += lineStride;
               }
            }
         }
      }
   }
}
