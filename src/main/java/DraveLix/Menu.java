/*
 * Pop-up menu drawn over the DashBoard. show sizes a bordered box to the widest label plus
 * shortcut, anchors it to the left or right edge, and stacks it upward from just above the
 * screen's bottom. Confirming an item either switches the DashBoard to a numbered mode and returns
 * to it, or opens the constants, settings or help screen, or exits the application. The instance,
 * settings and app live in static fields, so show must run before any key handling.
 */
package DraveLix;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class Menu extends DisplayList {
    protected static Settings settings;
    protected static DraveLix_2 app;

    protected static Menu menu=null;

    public Menu() {
        // No soft-key strip, so prepareShow keeps the full canvas height for the list.
        displayList=false;
    }

    public static void show(DraveLix_2 app,Display display,Settings settings,DashBoard dashBoard,boolean isLeft,boolean isFullScreen) {
        int maxLength=-1;

        Menu.app=app;
        Menu.settings=settings;

        if(Menu.menu==null) {
            Menu.menu=new Menu();
        }

        menu.colorSelectedBackground=DEFAULT_COLOR_LIST;

        menu.padding=4;

        menu.prepareShow(display,dashBoard,isFullScreen,Settings.getFont((byte)(Settings.getFontSize()-2),Font.FACE_PROPORTIONAL));
        menu.drawBorder=true;

        // Replaces the bottom that prepareShow computed, so it must come after that call; the box
        // ends 10 pixels above the canvas's lower edge.
        menu.bottom=menu.getHeight()-10;
        menu.items=new String[]{"Arithmetics","Trig/Log","Memory","Conversions","HexBin",
                "Constants","Settings","Help","Exit"};
        menu.shortcuts=new String[]{"o","\u2193","\u2191","\u2192","\u2190","","","",""};

        // Finds the widest label plus shortcut in pixels, measured with the menu font.
        for(int i=0;i<menu.items.length;i++) {
            if(menu.font.charsWidth(
                    (menu.items[i]+menu.shortcuts[i]).toCharArray(),
                    0,(menu.items[i]+menu.shortcuts[i]).length())>maxLength) {
                maxLength=menu.font.charsWidth(
                        (menu.items[i]+menu.shortcuts[i]).toCharArray(),
                        0,(menu.items[i]+menu.shortcuts[i]).length());
            }
        }

        // The box grows upward by one row per item plus a small margin; e.g. bottom 310, nine
        // 17-pixel rows and padding 4 give 310-153-2-2, which is 153. It is clamped to 0 when the
        // items do not fit.
        menu.top=menu.bottom-menu.items.length*menu.textHeight-menu.padding/2-2;
        if(menu.top<0) {
            menu.top=0;
        }

        if(isLeft) {
            menu.left=0;
            // Width is the widest text plus three paddings (left edge, right edge and the gap
            // between label and shortcut) plus 2 border pixels.
            menu.right=menu.left+maxLength+3*menu.padding+2;
        } else {
            menu.right=menu.getWidth();
            menu.left=menu.right-maxLength-3*menu.padding-2;
        }

        if(menu.left<0) {
            menu.left=0;
        }

        display.setCurrent(menu);

    }

    private void performAction() {
        // Items 0 to 4 select DashBoard modes; the rest open other screens or exit.
        switch(currItem) {
        case 0:
            ((DashBoard)nextScreen).setMode(DashBoard.CALC_MODE_Arithmetic);
            display.setCurrent(nextScreen);
            break;
        case 1:
            ((DashBoard)nextScreen).setMode(DashBoard.CALC_MODE_TrigLog);
            display.setCurrent(nextScreen);
            break;
        case 2:
            ((DashBoard)nextScreen).setMode(DashBoard.CALC_MODE_Mem);
            display.setCurrent(nextScreen);
            break;
        case 3:
            ((DashBoard)nextScreen).setMode(DashBoard.CALC_MODE_Convert);
            display.setCurrent(nextScreen);
            break;
        case 4:
            ((DashBoard)nextScreen).setMode(DashBoard.CALC_MODE_HexBin);
            display.setCurrent(nextScreen);
            break;
        case 5:
            Constants.show(display,nextScreen);
            break;
        case 6:
            settings.show(display,(DashBoard)nextScreen);
            break;
        case 7:
            Help help=new Help();
            help.show(display,nextScreen);
            break;
        case 8:
            app.exitMIDlet();
            break;
        }
    }

    public void handleKeyRelease(int key,boolean handled) {
        if(!handled&&(key==Key.KEY_FIRE||key==Key.KEY_SOFTLEFT)) {
            performAction();
        }
    }


    public void paint(Graphics g) {
        ((DashBoard)nextScreen).paint(g);
        super.paint(g);
    }


}
