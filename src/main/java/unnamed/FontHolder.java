package unnamed;

import javax.microedition.lcdui.Font;

public final class FontHolder {
    public static Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    public static int fontHeight = font.getHeight();
    // the top and bottom strips the title and the soft-key labels stand in: one text line
    public static int padding = fontHeight;
    // the side margin of the text areas
    public static int margin = 10;
}
