/*
 * Wraps a message into lines and draws it as a vertically centred panel of nested rounded
 * rectangles on a 240 by 320 area, with one or two red strings on the row below the text. show
 * splits the text, sizes and places the box, and sets visible; paint then draws the box on every
 * call while visible stays true. The mode field chooses what paint draws after the text, and in
 * mode 0 paint counts its own calls against timeoutFrames to hide the box.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class DialogBox {

    /**
     * Horizontal inset of the panel from each screen edge. show subtracts three margins from the
     * width to leave room for the text's own inset.
     */
    private int margin = 22;
    private int mode;
    private String[] lines;
    public boolean visible = false;
    private int boxHeight;
    private int boxY;
    private long elapsed;
    private long timeoutFrames;
    /**
     * Vertical step between text baselines, also used to size the box.
     */
    private static int lineHeight = 18;

    public final void show(String text, int duration, DialogCallback callback) {
        Font font = FontHolder.font;
        // With the default margin, 240 - 66 leaves 174 pixels for each wrapped line.
        int maxWidth = 240 - this.margin * 3;
        int startY = 124;

        Vector vector = new Vector();
        String[] wrapped = null;

        // end is the exclusive end of the candidate line and start its first character, so the
        // first test is the one-character substring.
        int end = 1;
        int start = 0;

        // 按 '|' 或行宽拆分文本
        while (end <= text.length()) {
            // The separator ends a line and is left out of it. The start <= end - 1 guard stops a
            // match when end has just been set back to start.
            if (text.charAt(end - 1) == '|' && start <= end - 1) {
                vector.addElement(text.substring(start, end - 1));
                start = end;
                end++;
            } else {
                // The line grows one character at a time while it fits. When the last character is
                // reached the remainder is added as the final line.
                if (font.stringWidth(text.substring(start, end)) < maxWidth) {
                    if (end == text.length()) {
                        vector.addElement(text.substring(start, end));
                    }
                    end++;
                } else {
                    // The line has grown too wide, so it steps back one character and breaks
                    // there. end is not advanced, so the next pass tests the empty substring at
                    // the new start.
                    end--;
                    vector.addElement(text.substring(start, end));
                    start = end;
                }
            }
        }

        if (vector.size() > 0) {
            wrapped = new String[vector.size()];
            for (int i = 0; i < wrapped.length; i++) {
                wrapped[i] = (String) vector.elementAt(i);
            }
        } else {
            wrapped = null;
        }

        this.lines = wrapped;

        this.mode = 1;
        // Two extra rows are reserved for the row of strings and padding. For 3 lines: 5 * 18 =
        // 90, boxY = (320 - 90) >> 1 = 115, and the 10 pixels added next make the box grow
        // downward without moving its top.
        this.boxHeight = (this.lines.length + 2) * lineHeight;
        this.boxY = (320 - this.boxHeight) >> 1;
        this.boxHeight += 10;
        this.elapsed = 0L;
        // -1 turns off the frame-count timeout that paint checks in mode 0.
        this.timeoutFrames = -1L;
        this.visible = true;
    }

    public final void paint(Graphics g) {
        if (!this.visible) return;

        // The first baseline sits one line height below the top of the box.
        int baseY = this.boxY + lineHeight;
        g.setFont(FontHolder.font);

        // 多层圆角边框
        int panelWidth = 240 - (this.margin << 1);
        // The clip limits the five fills to the panel. Each fill is inset 2, 3, 5 and 7 pixels so
        // the earlier colours show as borders. The clip is reset to the full screen afterwards.
        g.setClip(this.margin, this.boxY, panelWidth, this.boxHeight);
        g.setColor(0xFFFFFF);
        g.fillRoundRect(this.margin, this.boxY, panelWidth, this.boxHeight, 8, 8);
        g.setColor(2255104);
        g.fillRoundRect(this.margin + 2, this.boxY + 2, panelWidth - 4, this.boxHeight - 4, 8, 8);
        g.setColor(15335276);
        g.fillRoundRect(this.margin + 3, this.boxY + 3, panelWidth - 6, this.boxHeight - 6, 8, 8);
        g.setColor(11457280);
        g.fillRoundRect(this.margin + 5, this.boxY + 5, panelWidth - 10, this.boxHeight - 10, 8, 8);
        g.setColor(14740810);
        g.fillRoundRect(this.margin + 7, this.boxY + 7, panelWidth - 14, this.boxHeight - 14, 8, 8);

        g.setClip(0, 0, 240, 320);
        g.setColor(0);

        switch (this.mode) {
            case 0:
                for (int i = 0; i < this.lines.length; i++) {
                    g.drawString(this.lines[i], this.margin + 8, baseY, 0);
                    baseY += lineHeight;
                }
                if (this.timeoutFrames != -1L) {
                    // elapsed counts paint calls, so the timeout is measured in frames and not in
                    // milliseconds.
                    this.elapsed++;
                    if (this.elapsed > this.timeoutFrames) {
                        this.visible = false;
                    }
                }
                break;

            case 1:
                for (int j = 0; j < this.lines.length; j++) {
                    g.drawString(this.lines[j], this.margin + 8, baseY, 0);
                    baseY += lineHeight;
                }
                g.setColor(0xFF0000);
                g.drawString("\u0414\u0430", this.margin + 15, baseY, 0);
                g.drawString("\u041d\u0435\u0442", 240 - this.margin - 30, baseY, 0);
                break;

            case 2:
                for (int k = 0; k < this.lines.length; k++) {
                    g.drawString(this.lines[k], this.margin + 8, baseY, 0);
                    baseY += lineHeight;
                }
                g.setColor(0xFF0000);
                g.drawString("\u041d\u0430\u0437\u0430\u0434", 240 - this.margin - 40, baseY, 0);
                break;

            default:
                break;
        }
    }

}
