/*
 * Models one on-screen calculator key: its rectangle, its pressed flag, the character of its
 * keypad key, and two function codes whose labels it draws in the top-left and bottom-right
 * corners. Each function code is also an index into two parallel label tables, and Settings'
 * safe-strings mode decides which table is read on every call. setPosSize stores the rectangle and
 * computes the label font and padding that paint uses, so a button should be positioned before it
 * is painted.
 */
package DraveLix;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 *
 * All buttons that can be seen and clicked
 * doesn't decide itself what to do if clicked
 * doesn't draw itself, only when asked to.
 * has a set function to set it pressed.
 * has a repeat pressed function that releases it
 */
public class CalcButton {

    /**
     * Shared by every button; it draws the big keypad character centred in the key.
     */
    private static Font largeFont = Font.getFont(Font.FACE_SYSTEM,
        Font.STYLE_BOLD, Font.SIZE_LARGE);

    /**
     * Colours are 0xRRGGBB values passed to Graphics.setColor; the pressed variants are swapped in
     * only while isPressed is true.
     */
    public static final int COLOR_BUTTON = 0xB0B0FF;
    public static final int COLOR_BUTTON_PRESSED = 0xE0E0FF;
    public static final int COLOR_BUTTON_BORDER = 0x505050;
    public static final int COLOR_BUTTON_TEXT = 0xE0E0FF;
    public static final int COLOR_BUTTON_TEXT_PRESSED = 0xD0D0FF;
    public static final int COLOR_BUTTON_ALT_TEXT = 0x0;

    /**
     * Keypad key codes accepted by the constructor; 0 to 9 map straight to their digit, and every
     * code above BUTTON_C is drawn as 'B'.
     */
    public static final int BUTTON_0 = 0;
    public static final int BUTTON_1 = 1;
    public static final int BUTTON_2 = 2;
    public static final int BUTTON_3 = 3;
    public static final int BUTTON_4 = 4;
    public static final int BUTTON_5 = 5;
    public static final int BUTTON_6 = 6;
    public static final int BUTTON_7 = 7;
    public static final int BUTTON_8 = 8;
    public static final int BUTTON_9 = 9;
    public static final int BUTTON_STAR = 10;
    public static final int BUTTON_POUND = 11;
    public static final int BUTTON_C = 12;
    public static final int BUTTON_BACK = 13;
    public static final int BUTTON_LEFT = 14;
    public static final int BUTTON_UP = 15;
    public static final int BUTTON_RIGHT = 16;
    public static final int BUTTON_DOWN = 17;
    public static final int BUTTON_FIRE = 18;
    public static final int BUTTON_SOFT_LEFT = 19;
    public static final int BUTTON_SOFT_RIGHT = 20;
    public static final int BUTTON_SEND = 21;

    /**
     * Function codes double as indexes into buttonValues and buttonValuesSafe, so a new code needs
     * a label at the same position in both tables. FUNCTION_none (0) maps to null and is never
     * drawn.
     */
    public static final int FUNCTION_none = 0;
    public static final int FUNCTION_0 = 1;
    public static final int FUNCTION_1 = 2;
    public static final int FUNCTION_2 = 3;
    public static final int FUNCTION_3 = 4;
    public static final int FUNCTION_4 = 5;
    public static final int FUNCTION_5 = 6;
    public static final int FUNCTION_6 = 7;
    public static final int FUNCTION_7 = 8;
    public static final int FUNCTION_8 = 9;
    public static final int FUNCTION_9 = 10;
    public static final int FUNCTION_decimal = 11;
    public static final int FUNCTION_equals = 12;
    public static final int FUNCTION_sqrt = 13;
    public static final int FUNCTION_sqr = 14;
    public static final int FUNCTION_plus = 15;
    public static final int FUNCTION_pow = 16;
    public static final int FUNCTION_inv = 17;
    public static final int FUNCTION_minus = 18;
    public static final int FUNCTION_leftbracket = 19;
    public static final int FUNCTION_rightbracket = 20;
    public static final int FUNCTION_times = 21;
    public static final int FUNCTION_exp = 22;
    public static final int FUNCTION_plusminus = 23;
    public static final int FUNCTION_div = 24;
    public static final int FUNCTION_sin = 25;
    public static final int FUNCTION_asin = 26;
    public static final int FUNCTION_cos = 27;
    public static final int FUNCTION_acos = 28;
    public static final int FUNCTION_tan = 29;
    public static final int FUNCTION_atan = 30;
    public static final int FUNCTION_sinh = 31;
    public static final int FUNCTION_asinh = 32;
    public static final int FUNCTION_cosh = 33;
    public static final int FUNCTION_acosh = 34;
    public static final int FUNCTION_tanh = 35;
    public static final int FUNCTION_atanh = 36;
    public static final int FUNCTION_drg = 37;
    public static final int FUNCTION_pi = 38;
    public static final int FUNCTION_fac = 39;
    public static final int FUNCTION_e_pow = 40;
    public static final int FUNCTION_ln = 41;
    public static final int FUNCTION_e = 42;
    public static final int FUNCTION_10_pow = 43;
    public static final int FUNCTION_log = 44;
    public static final int FUNCTION_m1r = 45; // mem/factor r, s, p, or c
    public static final int FUNCTION_m1s = 46;
    public static final int FUNCTION_m1p = 47;
    public static final int FUNCTION_m1c = 48;
    public static final int FUNCTION_m2r = 49;
    public static final int FUNCTION_m2s = 50;
    public static final int FUNCTION_m2p = 51;
    public static final int FUNCTION_m2c = 52;
    public static final int FUNCTION_m3r = 53;
    public static final int FUNCTION_m3s = 54;
    public static final int FUNCTION_m3p = 55;
    public static final int FUNCTION_m3c = 56;
    public static final int FUNCTION_m4r = 57;
    public static final int FUNCTION_m4s = 58;
    public static final int FUNCTION_m4p = 59;
    public static final int FUNCTION_m4c = 60;
    public static final int FUNCTION_m5r = 61;
    public static final int FUNCTION_m5s = 62;
    public static final int FUNCTION_m5p = 63;
    public static final int FUNCTION_m5c = 64;
    public static final int FUNCTION_m6r = 65;
    public static final int FUNCTION_m6s = 66;
    public static final int FUNCTION_m6p = 67;
    public static final int FUNCTION_m6c = 68;
    public static final int FUNCTION_clear = 69;
    public static final int FUNCTION_allclear = 70;
    public static final int FUNCTION_toarith = 71;
    public static final int FUNCTION_totriglog = 72;
    public static final int FUNCTION_tomem = 73;
    public static final int FUNCTION_pop = 74;
    public static final int FUNCTION_switchxy = 75;
    public static final int FUNCTION_percent = 76;
    public static final int FUNCTION_menu = 77;
    public static final int FUNCTION_menu_next = 78;
    public static final int FUNCTION_menu_prev = 79;
    public static final int FUNCTION_menu_select = 80;
    public static final int FUNCTION_menu_exit = 81;
    public static final int FUNCTION_toconvert = 82;
    public static final int FUNCTION_inch_to_cm = 83;
    public static final int FUNCTION_cm_to_inch = 84;
    public static final int FUNCTION_feet_to_cm = 85;
    public static final int FUNCTION_cm_to_feet = 86;
    public static final int FUNCTION_mile_to_km = 87;
    public static final int FUNCTION_km_to_mile = 88;
    public static final int FUNCTION_mph_to_kmh = 89;
    public static final int FUNCTION_kmh_to_mph = 90;
    public static final int FUNCTION_ms_to_kmh = 91;
    public static final int FUNCTION_kmh_to_ms = 92;
    public static final int FUNCTION_knot_to_kmh = 93;
    public static final int FUNCTION_kmh_to_knot = 94;
    public static final int FUNCTION_lb_to_kg = 95;
    public static final int FUNCTION_kg_to_lb = 96;
    public static final int FUNCTION_usg_to_l = 97;
    public static final int FUNCTION_l_to_usg = 98;
    public static final int FUNCTION_mpg_to_l100km = 99;
    public static final int FUNCTION_l100km_to_mpg = 100;
    public static final int FUNCTION_hp_to_kw = 101;
    public static final int FUNCTION_kw_to_hp = 102;
    public static final int FUNCTION_kcal_to_kj = 103;
    public static final int FUNCTION_kj_to_kcal = 104;
    public static final int FUNCTION_f_to_c = 105;
    public static final int FUNCTION_c_to_f = 106;
    public static final int FUNCTION_kwh_to_mj = 107;
    public static final int FUNCTION_mj_to_kwh = 108;
    public static final int FUNCTION_hexa = 109;
    public static final int FUNCTION_hexb = 110;
    public static final int FUNCTION_hexc = 111;
    public static final int FUNCTION_hexd = 112;
    public static final int FUNCTION_hexe = 113;
    public static final int FUNCTION_hexf = 114;
    public static final int FUNCTION_bin = 115;
    public static final int FUNCTION_dec = 116;
    public static final int FUNCTION_hex = 117;
    public static final int FUNCTION_tohex = 118;
    public static final int FUNCTION_fse = 119;
    public static final int FUNCTION_toconvert2 = 120;

    /**
     * Drawn large in the centre of the key; set once by the constructor.
     */
    private char buttonChar;
    /**
     * Function code whose label is drawn in the top-left corner.
     */
    private int functionShort;
    /**
     * Function code whose label is drawn in the bottom-right corner.
     */
    private int functionLong;
    private int width;
    private int height;
    private int top;
    private int left;
    /**
     * Static, so it is shared by all buttons: the last setPosSize call on any button decides the
     * label font for every one.
     */
    private static Font altFont;
    /**
     * Also static and shared like altFont; it is a tenth of the height passed to the latest
     * setPosSize call.
     */
    private static int padding;

    /**
     * Display labels indexed by function code, using Unicode symbols such as the root sign,
     * superscript two and pi; for example index 13 (FUNCTION_sqrt) is the square-root label.
     */
    private final static String[] buttonValues = {null, "0", "1", "2", "3", "4",
    "5", "6", "7", "8", "9", ".", "=", "\u221ax", "x\u00b2", "+", "x^y",
    "1/x", "-", "(", ")", "*", "exp", "\u00b1", "/", "sin", "asin",
    "cos", "acos", "tan", "atan", "sinh", "asinh", "cosh", "acosh", "tanh",
    "atanh", "drg", "\u03c0", "n!", "e^x", "ln", "e", "10^x", "log",
    "m1r", "m1s", "m1+", "m1c", "m2r", "m2s", "m2+", "m2c",
    "m3r", "m3s", "m3+", "m3c", "m4r", "m4s", "m4+", "m4c",
    "m5r", "m5s", "m5+", "m5c", "m6r", "m6s", "m6+", "m6c",
    "C", "AC", "arit", "trig", "mem", "pop", "x\u2194y", "%", "menu", "next",
    "prev", "ok", "e", "c", "inch\u2198",
    "\u2196cm",
    "feet\u2198", "\u2196cm", "mile\u2198", "\u2196km", "mph\u2198", "\u2196km/h",
    "m/s\u2198", "\u2196km/h", "knot\u2198", "\u2196km/h", "lb\u2198", "\u2196kg",
    "USGallon", "\u2196l", "mpg\u2198", "l/100km", "hp\u2198", "\u2196kW", "kCal\u2198",
    "\u2196kJ", "\u00baF\u2198", "\u2196\u00baC", "kWh\u2198", "\u2196MJ",
    "A", "B", "C", "D", "E", "F", "Bin", "Dec", "Hex", "hex", "eng/sci", "c2"};
    /**
     * Same order and length as buttonValues, with most symbols spelled as plain text, e.g. index
     * 13 is "sqrt(x)" and index 75 is "x<->y".
     */
    private final static String[] buttonValuesSafe = {null, "0", "1", "2", "3", "4",
    "5", "6", "7", "8", "9", ".", "=", "sqrt(x)", "x^2", "+", "x^y",
    "1/x", "-", "(", ")", "*", "exp", "-+", "/", "sin", "asin",
    "cos", "acos", "tan", "atan", "sinh", "asinh", "cosh", "acosh", "tanh",
    "atanh", "drg", "pi", "n!", "e^x", "ln", "e", "10^x", "log",
    "m1r", "m1s", "m1+", "m1c", "m2r", "m2s", "m2+", "m2c",
    "m3r", "m3s", "m3+", "m3c", "m4r", "m4s", "m4+", "m4c",
    "m5r", "m5s", "m5+", "m5c", "m6r", "m6s", "m6+", "m6c",
    "C", "AC", "arit", "trig", "mem", "pop", "x<->y", "%", "menu", "next",
    "prev", "ok", "e", "c", "inch",
    "cm",
    "feet", "cm", "mile", "km", "mph", "km/h",
    "m/s", "km/h", "knot", "km/h", "lb", "kg",
    "USGallon", "l", "mpg", "l/100km", "hp", "kW", "kCal",
    "kJ", "\u00baF", "\u00baC", "kWh", "MJ",
    "A", "B", "C", "D", "E", "F", "Bin", "Dec", "Hex", "hex", "eng/sci", "c2"};

    /**
     * Only changes the fill and centre-text colours in paint; it does not trigger an action.
     */
    private boolean isPressed = false;


    /**
     * Turns a BUTTON_ code into the character shown in the middle of the key.
     */
    public CalcButton(int button) {
        // For 0 to 9, adding the code to '0' yields the digit, e.g. BUTTON_7 gives '7'.
        if(button < BUTTON_STAR)
            buttonChar = (char) ('0'+button);
        else if(button == BUTTON_STAR)
            buttonChar = '*';
        else if(button == BUTTON_POUND)
            buttonChar = '#';
        else if(button == BUTTON_C)
            buttonChar = 'C';
        else buttonChar = 'B';
        // Starts with an empty rectangle; setPosSize supplies the real geometry later.
        left = 0;
        top = 0;
        width = 0;
        height = 0;
    }

    public void setIsPressed(boolean isPressed) {
        this.isPressed = isPressed;
    }

    public boolean getIsPressed() {
        return isPressed;
    }

    /**
     * Releases the button, with the same effect as setIsPressed(false).
     */
    public void repeatPressed() {
        isPressed = false;
    }

    /**
     * Replaces both codes at once; pass FUNCTION_none for a corner that should stay empty.
     */
    public void setFunctionalities(int shortFunction, int longFunction) {
        functionShort = shortFunction;
        functionLong = longFunction;
    }

    /**
     * Re-reads the safe-strings setting on every call, so a mode change shows up at the next
     * paint. Returns null for FUNCTION_none.
     */
    public String getShortText() {
        if(Settings.getSafeStringsMode())
            return buttonValuesSafe[functionShort];
        return buttonValues[functionShort];
    }

    /**
     * Mirrors getShortText for the long function code, with the same null result for
     * FUNCTION_none.
     */
    public String getLongText() {
        if(Settings.getSafeStringsMode())
            return buttonValuesSafe[functionLong];
        return buttonValues[functionLong];
    }

    public int getLongFunctionality() {
        return functionLong;
    }

    public int getShortFunctionality() {
        return functionShort;
    }

    /**
     * Besides storing the rectangle, this recomputes the shared padding and label font from the
     * new height.
     */
    public void setPosSize(int l, int t, int w, int h) {
        left = l;
        top = t;
        width = w;
        height = h;
        // Integer division, e.g. a height of 40 gives a padding of 4 and a height under 10 gives
        // 0.
        padding = height/10;
        // pick the largest font size that fits two text lines into the button
        for (byte i = 6 ; i > 0; i--) {
            // Tries font sizes 6 down to 1; if none fits, altFont is left at the size-1 font from
            // the last pass.
            altFont = Settings.getFont(i, Font.FACE_MONOSPACE);
            // Two label lines plus padding above and below must fit; with height 40 and padding 4,
            // a font at most 16 pixels high is accepted.
            if(height >= altFont.getHeight()*2 + 2*padding)
                break;
        }
    }

    public int getTop() { return top; }
    public int getLeft() { return left; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }


    /**
     * Draws in this order: rounded fill, border, centre character, then the corner labels, so
     * later steps paint over earlier ones.
     */
    protected void paint(Graphics g) {
        // DRAW BACKGROUND AND BORDER
        if(isPressed)
            g.setColor(COLOR_BUTTON_PRESSED);
        else
            g.setColor(COLOR_BUTTON);
        // Width and height are reduced by 1 so the outline drawn next stays inside the w×h box;
        // the corner arcs are half the width and half the height.
        g.fillRoundRect(
                left,
                top,
                width-1,
                height-1,
                width/2,
                height/2
                );
        // Drawn after the fill so the outline sits on top of it.
        g.setColor(COLOR_BUTTON_BORDER);
        g.drawRoundRect(
                left,
                top,
                width-1,
                height-1,
                width/2,
                height/2
                );

        g.setFont(largeFont);
        if(isPressed)
            g.setColor(COLOR_BUTTON_TEXT_PRESSED);
        else
            g.setColor(COLOR_BUTTON_TEXT);
        // Bottom-anchored at the centre plus half the font height, which centres the glyph box
        // vertically; e.g. top 0, height 40 and font height 20 put the baseline anchor at y 30.
        g.drawChar(buttonChar,
            left+width/2,
            top+height/2+largeFont.getHeight()/2,
            Graphics.HCENTER|Graphics.BOTTOM
            );
        // The corner labels use the shared altFont and are black whether or not the button is
        // pressed.
        g.setFont(altFont);
        g.setColor(COLOR_BUTTON_ALT_TEXT);
        // The short label is anchored top-left, inset by the padding.
        if(functionShort != FUNCTION_none)
            g.drawString(getShortText(), left+padding, top+padding,
                    Graphics.LEFT | Graphics.TOP);
        // The long label is anchored bottom-right, inset by the padding plus one pixel on the
        // right to match the border drawn at width-1.
        if(functionLong != FUNCTION_none)
            g.drawString(getLongText(), left+width-padding-1, top+height-padding,
                    Graphics.RIGHT | Graphics.BOTTOM);
    }

}
