/*
 * Draws one line of right-aligned calculator text in a white strip at a given vertical offset,
 * formatting a stack element or a whole stack through a Real.NumberFormat. The format field is
 * static, so every instance shares it. The constructor loads the format code from Settings.
 * updateSize must run whenever the strip's position or width changes, so that the format's maximum
 * digit count stays matched to the font.
 */
package DraveLix;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import ral.Real;

public class CalcTextBox {
    private Font textFont;
    private int top;
    private int width;
    private int height;
    /**
     * Static, so each new instance replaces the format, and getNumberBase/setNumberBase act on
     * whichever format the last constructed box created.
     */
    private static Real.NumberFormat format;
    private String text="";

    public CalcTextBox(int top,int width) {
        format=new Real.NumberFormat();
        format.fse=internalFormatToRealFormat(Settings.getNFSE());

        updateSize(top,width);
    }

    public int getHeight() {
        return height;
    }

    public void setNumberFormat(int nfse) {
        format.fse=internalFormatToRealFormat(nfse);
    }
    public static int getNumberBase() {
        return format.base;
    }
    public static void setNumberBase(int base) {
        format.base=base;
    }

    public void updateSize(int top,int width) {
        Real mw=new Real();

        this.top=top;
        this.width=width;

        textFont=Settings.getFont(Font.FACE_MONOSPACE);
        height=textFont.getHeight()+2;

        // The maximum digit count is the inner width (width minus 2) divided by the pixel width of
        // '0', floored; e.g. width 130 with a 6-pixel '0' gives 128/6, which is 21.
        format.maxwidth=mw.assign(width-2).div(textFont.charWidth('0')).floor().toInteger();
    }

    // Maps the settings' number format to the format code used by Real
    private int internalFormatToRealFormat(int nfse) {
        // Setting codes 1 to 4 are remapped, with 4 becoming 1; any other value, including 0,
        // falls through to 0.
        switch(nfse) {
        case 1:
            return 0;
        case 2:
            return 2;
        case 3:
            return 3;
        case 4:
            return 1;
        }

        return 0;
    }

    protected void paint(Graphics g) {
        g.setColor(0xFFFFFF);
        g.fillRect(0,top,width,height);

        g.setColor(0x000000);
        // Starts at x=-1 and is two pixels wider than the strip, so the side edges fall outside
        // 0..width-1 and only the top and bottom lines are seen.
        g.drawRect(-1,top,width+1,height-1);

        g.setFont(textFont);
        if(text!=null) {
            // Anchored at the right edge, one pixel in, below the 2-pixel margin that updateSize
            // added to the font height.
            g.drawString(text,width-1,top+2,Graphics.RIGHT|Graphics.TOP);
        }
    }

    public void setContent(StackElement ins) {
        if(ins==null) {
            text="";
        } else {
            text=ins.toString(format);
        }
    }
    public void setContent(CalcStack calcStack) {
        if(calcStack==null) {
            this.text="";
        } else {
            this.text=calcStack.toString(format);
        }
    }

}
