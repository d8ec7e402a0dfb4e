/*
 * Maps raw Canvas key codes onto the small set of KEY_ constants the rest of the code uses, and
 * works out the phone maker once. keyCode2Key checks standard numeric codes and one device code
 * first, then game actions, then device-specific soft-key, clear and back codes, and falls back to
 * KEY_UNKNOWN. getVendor caches its answer in a static field, so later calls skip the property and
 * class lookups.
 */
package DraveLix;

import javax.microedition.lcdui.Canvas;

public class Key {
    // See javax.microedition.lcdui.game.GameCanvas
    // for reference about keycodes

    // Special keys
    public static final int KEY_UNKNOWN=0;

    // Numerical keys 0-9,*,#
    public static final int KEY_0=1;
    public static final int KEY_1=2;
    public static final int KEY_2=3;
    public static final int KEY_3=4;
    public static final int KEY_4=5;
    public static final int KEY_5=6;
    public static final int KEY_6=7;
    public static final int KEY_7=8;
    public static final int KEY_8=9;
    public static final int KEY_9=10;

    public static final int KEY_STAR=11;
    public static final int KEY_POUND=12;

    // Game action keys
    public static final int KEY_UP=13;
    public static final int KEY_RIGHT=14;
    public static final int KEY_DOWN=15;
    public static final int KEY_LEFT=16;
    public static final int KEY_FIRE=17;


    // Special keys
    public static final int KEY_C=18;
    public static final int KEY_SEND=19;

    public static final int KEY_BACK=20;
    public static final int KEY_SOFTLEFT=21;
    public static final int KEY_SOFTRIGHT=22;


    public static int keyCode2Key(int keyCode,Canvas c) {
        int gameAction;
        // getGameAction may throw for codes the implementation does not know; such codes count as
        // no game action.
        try {
            gameAction=c.getGameAction(keyCode);
        } catch(Exception e) {
            gameAction=0;
        }

        // Check if it is a numerical key
        switch(keyCode) {
        case -10: // Sony Ericson P800
            return KEY_SEND;
        case Canvas.KEY_NUM0:
            return KEY_0;
        case Canvas.KEY_NUM1:
            return KEY_1;
        case Canvas.KEY_NUM2:
            return KEY_2;
        case Canvas.KEY_NUM3:
            return KEY_3;
        case Canvas.KEY_NUM4:
            return KEY_4;
        case Canvas.KEY_NUM5:
            return KEY_5;
        case Canvas.KEY_NUM6:
            return KEY_6;
        case Canvas.KEY_NUM7:
            return KEY_7;
        case Canvas.KEY_NUM8:
            return KEY_8;
        case Canvas.KEY_NUM9:
            return KEY_9;
        case Canvas.KEY_STAR:
            return KEY_STAR;
        case Canvas.KEY_POUND:
            return KEY_POUND;
        }

        // Check if it is a game action key
        switch(gameAction) {
        case Canvas.UP:
            return KEY_UP;
        case Canvas.RIGHT:
            return KEY_RIGHT;
        case Canvas.DOWN:
            return KEY_DOWN;
        case Canvas.LEFT:
            return KEY_LEFT;
        case Canvas.FIRE:
            return KEY_FIRE;
        }

        // Some would say we failed looking for key
        // Did we forget some proprietary keys?
        switch(keyCode) {
        case -7: // Sony Ericson, send window
        case -22: // Sony Ericson, sound window
        case 22:
            return KEY_SOFTRIGHT;
        case 1769472: // Sony Ericson P800
            return KEY_SOFTRIGHT;

        case 57345: // Sony Ericson P800
        case -21: // Sony Ericson, sound window
        case -6: // Sony Ericson, send window
        case 21:
            return KEY_SOFTLEFT;

        case 524288: // Sony Ericson P800
        case -12: // Sony Ericson P900
        case -8: // Sony Ericson all
            return KEY_C; // clear
        case -11: // Sony Ericson P800
            return KEY_BACK;
        }
        return KEY_UNKNOWN;
    }

    // Current vendor, using VENDOR_XXX
    private static int currVendor=-1;

    // Default
    public static final int VENDOR_UNKNOWN=1;

    public static final int VENDOR_SONYERICSSON=2;

    public static final int VENDOR_NOKIA=3;

    public static final int VENDOR_MOTOROLA=4;

    public static final int VENDOR_SAMSUNG=5;

    public static final int VENDOR_LG=6;

    public static final int VENDOR_SIEMENS=7;



    public static int getVendor() {
        String res;

        // First pass matches substrings of the lowercased platform property; the short "lg" test
        // runs last, after the longer names have had their chance.
        if(currVendor<0) {
            // The microedition.platform property is normally known
            res=System.getProperty("microedition.platform");
            if(res!=null&&res.length()>0) {
                res=res.toLowerCase();
                if(res.indexOf("sony")>=0) {
                    currVendor=VENDOR_SONYERICSSON;
                } else if(res.indexOf("nokia")>=0) {
                    currVendor=VENDOR_NOKIA;
                } else if(res.indexOf("motorola")>=0) {
                    currVendor=VENDOR_MOTOROLA;
                } else if(res.indexOf("samsung")>=0) {
                    currVendor=VENDOR_SAMSUNG;
                } else if(res.indexOf("siemens")>=0) {
                    currVendor=VENDOR_SIEMENS;
                } else if(res.indexOf("lg")>=0) {
                    currVendor=VENDOR_LG;
                }
            }
        }

        // Second pass, used only when the platform string gave no match: the first vendor IMEI
        // property that is present decides.
        if(currVendor<0) {
            // More phone specific for some
            if(System.getProperty("com.nokia.IMEI")!=null) {
                currVendor=VENDOR_NOKIA;
            } else if(System.getProperty("com.sonyericsson.imei")!=null) {
                currVendor=VENDOR_SONYERICSSON;
            } else if(System.getProperty("com.motorola.IMEI")!=null) {
                currVendor=VENDOR_MOTOROLA;
            } else if(System.getProperty("com.samsung.imei")!=null) {
                currVendor=VENDOR_SAMSUNG;
            } else if(System.getProperty("com.siemens.imei")!=null) {
                currVendor=VENDOR_SIEMENS;
            }
        }

        // Third pass: if both classes load, the vendor is taken as found; a missing class throws,
        // the exception is swallowed, and detection moves on.
        if(currVendor<0) {
            // Try motorola class
            try {
                Class.forName("com.motorola.multimedia.Vibrator");
                Class.forName("com.motorola.multimedia.Lighting");
                currVendor=VENDOR_MOTOROLA;
            } catch(Exception e) {
                // Motorola classes not present
            }
        }

        // All checks failed, so VENDOR_UNKNOWN is cached so the lookups are not repeated.
        if(currVendor<0) {
            // If none can be found;
            currVendor=VENDOR_UNKNOWN;
        }

        return currVendor;
    }
}
