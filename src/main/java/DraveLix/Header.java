/*
 * Paints a title strip at the top of the screen in a smaller italic font. The title is built from
 * the current base and number-format strings from Settings, unless a longer caption is supplied.
 */
package DraveLix;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class Header {
    public static final int COLOR_TEXT=0x000000;
    public static final int COLOR_BACKGROUND=0xE8E8F0;

    private Font textFont;
    private int width;
    private int height;
    private String text="";



    public Header() {
        updateSize(0,0);
    }

    public void setText(String text) {

        String fse=Settings.getLocalNFSEString();

        String hexbin=Settings.getCalcBaseString();

        // A null text, or one shorter than 5 characters, is appended to the composed title; e.g.
        // base "16", format "e" and text "M" give the fixed name, then " - 16 - e - M". Texts of 5
        // or more characters replace the title entirely.
        if (text==null||text.length()<5) {
            // utseende: DraveLix - 10 - e
            this.text="DraveLix";

            if(hexbin!=null&&hexbin.length()>0) {
                this.text=this.text+" - "+hexbin;
            }
            if(fse!=null&&fse.length()>0) {
                this.text=this.text+" - "+fse;
            }
            if(text!=null) {
                this.text=this.text+(" - "+text);
            }
        } else {
            this.text=text;
        }
    }

    public int getHeight() {
        return this.height;
    }

    public void setWidth(int w) {
        this.width=w;
    }

    /**
     * The stored height ends up as the font's line height, whatever height is passed in; the font
     * is two sizes below Settings.getFontSize().
     */
    public void updateSize(int width,int height) {
        this.width=width;
        this.height=height;

        textFont=Settings.getFont((byte)(Settings.getFontSize()-2),Font.FACE_PROPORTIONAL,Font.STYLE_ITALIC);
        this.height=textFont.getHeight();
    }

    protected void paint(Graphics g) {
        g.setColor(COLOR_BACKGROUND);
        g.fillRect(0,0,width,height);

        g.setColor(COLOR_TEXT);

        g.setFont(textFont);

        if(text!=null) {
            g.drawString(text,0,0,Graphics.LEFT|Graphics.TOP);
        }
    }

}
