/*
 * Draws a one-line soft-key bar with a left and a right label at the bottom of the screen.
 * updateSize must run before paint, because it sets the font and the bar's position that paint
 * uses.
 */
package DraveLix;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class MenuList {
    public static final int COLOR_BACKGROUND = 0x8888EE;
    public static final int COLOR_TEXT = 0x000000;
    public static final int COLOR_BORDER = 0x808080;

    private String textLeft, textRight;
    private Font textFont;
    private int top, bottom, width, height;

    public MenuList(String leftText, String rightText) {
        textLeft = leftText;
        textRight = rightText;
    }

    public int getHeight() {
        return height;
    }

    /**
     * The font is one level below the calculator font, and the bar is 2 px taller than that font.
     * For example, a font height of 14 and a bottom of 320 give a height of 16 and a top of 304.
     */
    public void updateSize(int w, int bottom) {
        width = w;
        textFont = Settings.getFont((byte)(Settings.getFontSize() - 1), Font.FACE_MONOSPACE);
        height = textFont.getHeight() + 2;
        top = bottom - height;
        this.bottom = bottom;
    }

    protected void paint(Graphics g) {
        g.setColor(COLOR_BACKGROUND);
        g.fillRect(0, top, width, height);

        g.setColor(COLOR_BORDER);
        g.drawLine(0, top, width, top);

        g.setColor(COLOR_TEXT);
        g.setFont(textFont);

        // Both labels sit on the bar's bottom edge, 5 px in from each side.
        g.drawString(textLeft, 5, bottom, Graphics.LEFT | Graphics.BOTTOM);
        g.drawString(textRight, width - 5, bottom, Graphics.RIGHT | Graphics.BOTTOM);
    }
}
