/*
 * Abstract full-canvas list that keeps a selected item and a scroll offset. It draws a highlight
 * bar, optional right-aligned shortcut texts, scroll arrows and, when displayList is set, a bottom
 * strip with two soft-key labels. prepareShow must run before the first paint: it stores the
 * screen to return to, fixes the font and row height, and derives how many rows fit. Press and
 * repeat move the selection with wrap-around. Release maps the code through Key, then either
 * returns to nextScreen or leaves the action to the subclass via handleKeyRelease.
 */
package DraveLix;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public abstract class DisplayList extends Canvas {

    public static final int DEFAULT_COLOR_BACKGROUND = 0xFFFFFF;
    public static final int DEFAULT_COLOR_BORDER = 0x808080;
    public static final int DEFAULT_COLOR_TEXT = 0x000000;
    public static final int DEFAULT_COLOR_SELECTED_TEXT = 0xFFFFFF;
    public static final int DEFAULT_COLOR_SELECTED_BACKGROUND = 0xC08888;
    public static final int DEFAULT_COLOR_ARROW = 0xA0A0A0;
    public static final int DEFAULT_COLOR_LIST = 0x8888EE;
    public static final int DEFAULT_COLOR_LIST_TEXT = 0xFFFFFF;



    /* public colors */
    public int colorBackground=DEFAULT_COLOR_BACKGROUND;
    public int colorBorder=DEFAULT_COLOR_BORDER;
    public int colorText=DEFAULT_COLOR_TEXT;
    public int colorSelectedText=DEFAULT_COLOR_SELECTED_TEXT;
    public int colorSelectedBackground=DEFAULT_COLOR_SELECTED_BACKGROUND;
    public int colorArrow=DEFAULT_COLOR_ARROW;
    public int colorList=DEFAULT_COLOR_LIST;
    public int colorListText=DEFAULT_COLOR_LIST_TEXT;



    /* general */
    protected String leftButtonText="Ok";
    protected String rightButtonText="Cancel";

    protected int padding=3;

    protected Font font;
    protected int fontHeight;
    protected int currItem;
    protected int topItem;
    protected int maxItemCount;
    protected int textHeight;

    /**
     * Static, so the last prepareShow call sets it for every list subclass.
     */
    protected static Display display;
    protected Displayable nextScreen;

    /* component list */
    protected boolean drawBorder=false;
    /**
     * Stays -1 until prepareShow sets the bounds; subclasses that reposition the list must do so
     * after prepareShow.
     */
    protected int top=-1;
    protected int bottom=-1;
    protected int left=-1;
    protected int right=-1;
    protected boolean displayList=true;

    protected String[] items;

    /**
     * Parallel to items; may be null, and a null entry draws no shortcut.
     */
    protected String[] shortcuts;

    public void prepareShow(Display display,Displayable nextScreen,boolean isFullScreen) {
        prepareShow(display,nextScreen,isFullScreen,Font.FACE_PROPORTIONAL,Font.STYLE_PLAIN,Font.SIZE_SMALL);
    }

    public void prepareShow(Display display,Displayable nextScreen,boolean isFullScreen,int face,int style,int size) {
        prepareShow(display,nextScreen,isFullScreen,Font.getFont(face,style,size));
    }
    public void prepareShow(Display display,Displayable nextScreen,boolean isFullScreen,Font font) {

        DisplayList.display=display;
        this.nextScreen=nextScreen;

        setFullScreenMode(isFullScreen);
        this.font=font;
        fontHeight=this.font.getHeight();
        // padding/2 uses integer division, so padding 3 adds one pixel above and one below; a
        // 13-pixel font gives a 15-pixel row.
        textHeight=fontHeight+2*(padding/2);

        top=0;
        left=0;
        bottom=getHeight();

        if(displayList) {
            // Reserves the soft-key strip: one row plus 2 pixels.
            bottom=bottom-(textHeight+2);
        }
        // Counts whole rows only; e.g. a 320-pixel canvas with 15-pixel rows gives bottom 303 and
        // 20 rows.
        maxItemCount=bottom/textHeight;
        topItem=0;

        right=getWidth();

    }

    protected abstract void handleKeyRelease(int keyCode,boolean alreadyHandled);

    /**
     * Only the UP and DOWN game actions move the selection; any other key still runs the wrap,
     * scroll and repaint steps below.
     */
    protected void internalHandleKey(int keyCode) {
        boolean handled=false;

        switch(getGameAction(keyCode)) {
        case Canvas.UP:
            currItem--;
            handled=true;
            break;
        case Canvas.DOWN:
            currItem++;
            handled=true;
        }
        // Wrap-around: up from the first item lands on the last, and down from the last lands on
        // the first.
        if(currItem<0) {
            currItem=items.length-1;
        }
        if(currItem>items.length-1) {
            currItem=0;
        }


        // Moves the window just enough to keep currItem among the maxItemCount visible rows.
        if(currItem<topItem) {
            topItem=currItem;
        }
        if(currItem>topItem+maxItemCount-1) {
            topItem=currItem-maxItemCount+1;
        }

        repaint();
    }


    public void keyPressed(int keyCode) {
        internalHandleKey(keyCode);
    }

    public void keyReleased(int keyCode) {
        boolean handled=false;

        int key=Key.keyCode2Key(keyCode,this);

        // Back and the right soft key always return to nextScreen here; handled=true tells the
        // subclass not to act on them.
        switch(key) {
        case Key.KEY_BACK:
        case Key.KEY_SOFTRIGHT:
            handled=true;
            display.setCurrent(nextScreen);
            break;
        }
        handleKeyRelease(key,handled);
    }

    public void keyRepeated(int keyCode) {
        internalHandleKey(keyCode);
    }

    public void paint(Graphics g) {
        int border=(drawBorder?1:0);
        int height=bottom-top;
        int width=right-left;

        g.setColor(colorBackground);
        g.fillRect(left,top,width,height);

        if(displayList) {
            g.setColor(colorList);
            // The soft-key strip fills from bottom to the canvas's lower edge, with a divider line
            // on top and labels at both corners.
            g.fillRect(0,bottom,getWidth(),getHeight()-bottom);

            g.setColor(colorBorder);
            g.drawLine(0,bottom,getWidth(),bottom);

            g.setColor(colorListText);
            g.drawString(leftButtonText,padding,getHeight(),Graphics.LEFT|Graphics.BOTTOM);
            g.drawString(rightButtonText,getWidth()-padding,getHeight(),Graphics.RIGHT|Graphics.BOTTOM);

            // This clip covers the list area; the setClip below then narrows it further.
            g.setClip(left,top,width,height);
        }

        if(drawBorder) {
            g.setColor(colorBorder);
            g.drawRect(left,top,width-1,height-1);
        }
        // One pixel short on the right and bottom, so row fills and text cannot paint over the far
        // border lines drawn at width-1 and height-1.
        g.setClip(left,top,width-1,height-1);

        // Only the selected row gets a background fill; rows past the visible window fall outside
        // the clip.
        for(int i=topItem;i<items.length;i++) {
            int currPos=top+(i-topItem)*textHeight+border;

            if(i==currItem) {
                g.setColor(colorSelectedBackground);
                g.fillRect(left+border,currPos,width-2*border,textHeight+padding/2);
            }
        }

        g.setColor(colorArrow);
        // Up arrow when rows are hidden above; down arrow when items.length exceeds topItem plus
        // maxItemCount.
        if(topItem>0) {
            g.fillTriangle(left+width/2,top,left+(width-textHeight)/2,top+textHeight,left+(width+textHeight)/2,top+textHeight);
        }
        if(topItem<items.length-maxItemCount) {
            g.fillTriangle(left+width/2,bottom,left+(width-textHeight)/2,bottom-textHeight,left+(width+textHeight)/2,bottom-textHeight);

        }

        g.setFont(font);

        for(int i=topItem;i<items.length;i++) {
            // Text sits padding/2 below the row's top edge, inside the highlight bar.
            int currPos=top+(i-topItem)*textHeight+border+padding/2;
            if(i==currItem) {
                g.setColor(colorSelectedText);
            } else {
                g.setColor(colorText);
            }
            g.drawString(items[i],left+border+padding,currPos,Graphics.LEFT|Graphics.TOP);
            if(shortcuts!=null&&shortcuts[i]!=null) {
                g.drawString(shortcuts[i],right-padding,currPos,Graphics.RIGHT|Graphics.TOP);
            }
        }
    }

}
