/*
 * Static drawing helpers that the screens share for a fixed 240x320 canvas: a tiled
 * half-transparent overlay, outlined text, soft-key labels, image loading and a clipped,
 * scrollable text block. The scroll state lives in static fields, so every screen shares one
 * scroll position. init calls resetScroll, key handlers change scrollOffset, and each paint calls
 * drawScrollingText, which rewraps the text and snaps the offset back into range.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class UiHelper {
    private static int lineHeight = 18;
    private static Image patternImage;
    private static String[] textLines;
    /**
     * Pixels the text is shifted up; -lineHeight places the first line one line below the area
     * top.
     */
    public static int scrollOffset;
    private static int scrollTicks;
    private static boolean scrollable;
    /**
     * Set on the first scrollable draw and never cleared, so that first forced offset happens only
     * once per run.
     */
    private static boolean scrollStarted;
    private static int areaX;
    private static int areaY;
    private static int areaWidth;
    private static int areaHeight;
    public static boolean scrollIdle = true;
    private static int textHeight = 0;

    public static void fillBackground(Graphics graphics, int x, int y, int width, int height) {
        // ARGB value with a non-zero alpha byte; createRGBImage is told to process alpha, so the
        // tiles blend over whatever is already drawn.
        int pixelColor = -2013265920;
        patternImage = null;
        int[] pixels = new int[484];
        int filled = 1;
        int chunk = 1;

        // Fill the pixel buffer by repeatedly doubling the already filled part.
        int next;
        for(pixels[0] = pixelColor; filled < pixels.length; filled = next) {
            System.arraycopy(pixels, 0, pixels, filled, chunk);
            next = filled + filled;
            chunk = next;
            filled = next;
            // chunk grows 1, 2, 4 up to 256; from 256 filled cells a full copy would overrun 484,
            // so it is cut to 228, which fills the buffer exactly and ends the loop.
            if (next + chunk > pixels.length) {
                chunk = pixels.length - filled;
            }
        }

        patternImage = Image.createRGBImage(pixels, 22, 22, true);
        // The caller's clip is saved here and restored at the end, so the full-screen clip does
        // not leak into later drawing.
        int clipX = graphics.getClipX();
        int clipY = graphics.getClipY();
        int clipWidth = graphics.getClipWidth();
        int clipHeight = graphics.getClipHeight();
        graphics.setClip(0, 0, 240, 320);

        // Tiles start every 22 pixels; the last column at 231 and the last row at 308 overhang the
        // edge and are clipped.
        for(int tileX = 0; tileX < 240; tileX += 22) {
            for(int tileY = 0; tileY < 320; tileY += 22) {
                graphics.drawImage(patternImage, tileX, tileY, 0);
            }
        }

        graphics.setClip(clipX, clipY, clipWidth, clipHeight);
    }

    public static void drawImageRegion(Graphics graphics, Image image, int srcX, int srcY, int width, int height, int transform, int destX, int destY, int anchor) {
        // transform is always passed to drawRegion as 0, so regions are drawn untransformed.
        graphics.drawRegion(image, srcX, srcY, width, height, 0, destX, destY, anchor);
    }

    public static Image loadImage(String path) throws IOException {
        return Image.createImage(path);
    }

    /**
     * Rewraps the text on every call and measures it at 18 pixels per line; lines outside the area
     * are cut off by the clip.
     */
    public static void drawScrollingText(Graphics graphics, String text, int x, int y, int width, int height, int color) {
        areaX = x;
        areaY = y;
        areaWidth = width;
        areaHeight = height;
        textLines = TextWrapper.wrapText(text, FontHolder.font, '|', width);
        textHeight = textLines.length * lineHeight;
        scrollable = textLines.length * lineHeight > height;
        if (scrollable && !scrollStarted) {
            scrollOffset = -lineHeight;
            scrollStarted = true;
        }

        if (scrollable) {
            ++scrollTicks;
            // The range check starts with the second scrollable draw after a reset. With 20 lines,
            // textHeight is 360, so an offset past 360 or back at -18 is reset to -18 and
            // scrollIdle is set.
            if (scrollTicks >= 2) {
                scrollIdle = false;
                if (scrollOffset > textHeight || scrollOffset <= -lineHeight) {
                    scrollIdle = true;
                    scrollOffset = -lineHeight;
                    scrollTicks = 0;
                }
            }
        }

        String[] lines = textLines;
        graphics.setColor(color);
        // The clip is left set to the text area when this method returns.
        graphics.setClip(areaX, areaY, areaWidth, areaHeight);
        int lineY = areaY - scrollOffset;

        for(int index = 0; index < lines.length; ++index) {
            graphics.drawString(lines[index], areaX, lineY, 20);
            lineY += lineHeight;
        }

    }

    public static void resetScroll() {
        scrollOffset = -lineHeight;
        scrollTicks = 0;
    }

    /**
     * Draws the text four times in outlineColor, one pixel left, below, right and above, then once
     * in black on top, all in a bold medium system font. The previous font is restored, but the
     * colour is left at 0.
     */
    public static void drawOutlinedText(Graphics graphics, String text, int x, int y, int shadowColor, int outlineColor, int anchor) {
        graphics.setColor(0);
        Font previousFont = graphics.getFont();
        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
        graphics.setColor(outlineColor);
        graphics.drawString(text, x - 1, y, anchor);
        graphics.drawString(text, x, y + 1, anchor);
        graphics.drawString(text, x + 1, y, anchor);
        graphics.drawString(text, x, y - 1, anchor);
        graphics.setColor(0);
        graphics.drawString(text, x, y, anchor);
        graphics.setFont(previousFont);
        graphics.setColor(0);
    }

    /**
     * All three labels share one top edge, padding + 5 above the bottom. The left label is
     * anchored top-left at x 5, the centre label top-centre at 120 and the right label top-right
     * at 235.
     */
    public static void drawSoftKeys(Graphics graphics, String left, String center, String right) {
        int keyY = 320 - FontHolder.padding - 5;
        drawOutlinedText(graphics, left, 5, keyY, 0, 16777215, 20);
        drawOutlinedText(graphics, center, 120, keyY, 0, 16777215, 17);
        drawOutlinedText(graphics, right, 235, keyY, 0, 16777215, 24);
    }
}
