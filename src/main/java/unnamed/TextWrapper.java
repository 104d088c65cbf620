/*
 * Splits text into lines at a chosen separator character and wherever the next character would
 * reach maxWidth in the given font. It returns null when no line is produced.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;

public final class TextWrapper {

    public static String[] wrapText(String text, Font font, char splitChar, int maxWidth) {
        Vector lines = new Vector();
        int start = 0;
        String[] lines2 = null;

        int end = 1;
        // end grows one character at a time. At a separator the text before it becomes a line.
        // When the substring reaches maxWidth, end steps back one character and breaks there. For
        // example, "ab|cd" with ample width gives "ab" and "cd".
        while (true) {
            if (end <= text.length()) {
                if (text.charAt(end - 1) == splitChar && start <= end - 1) {
                    lines.addElement(text.substring(start, end - 1));
                    start = end;
                    end++;
                    continue;
                } else {
                    if (font.stringWidth(text.substring(start, end)) < maxWidth) {
                        if (end == text.length()) {
                            lines.addElement(text.substring(start, end));
                        }
                    } else {
                        // 回退一步，断行
                        end--;
                        lines.addElement(text.substring(start, end));
                        start = end;
                    }
                    end++;
                }
            } else {
                break;
            }
        }

        if (lines.size() > 0) {
            lines2 = new String[lines.size()];
        } else {
            // Empty text produces no lines and returns null, not an empty array.
            return null;
        }

        for (int i = 0; i < lines2.length; i++) {
            lines2[i] = (String) lines.elementAt(i);
        }

        return lines2;
    }
}
