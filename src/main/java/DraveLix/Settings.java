/*
 * Holds the calculator's preferences and four memory registers as static state. The constructor
 * loads them from two MIDP record stores, and the setters write single records back. The
 * constructor must run before the memory methods, because it creates the register array. show must
 * run before setNFSE, setFullScreen, setSafeStringsMode, setUseAlternativeLayout and
 * commandAction, because show is where the dashboard and display references are set. show builds a
 * settings form, and commandAction applies its choices through the same setters and then refreshes
 * the dashboard. The class also maps size levels to fonts, gives button-repeat feedback and packs
 * ints into record bytes.
 */
package DraveLix;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Manager;
import javax.microedition.rms.RecordStore;

import ral.Real;

public class Settings extends Canvas implements CommandListener {
    public static final byte FSE_NONE = 1;
    public static final byte FSE_SCI = 2;
    public static final byte FSE_ENG = 3;
    public static final byte FSE_FIX = 4;

    public static final byte DRG_DEG = 1;
    public static final byte DRG_RAD = 2;
    public static final byte DRG_GRA = 3;

    /**
     * The main store holds one record per preference. The memory store uses this name plus the
     * suffix and holds one 12-byte record per register.
     */
    private static final String STORE_NAME = "DraveLix.1";
    private static final String STORE_MEMORY_POSTFIX = "_mem";

    private static final int MEMORY_MAX_NUMBER = 4;

    /**
     * These are record ids in the main store. They must follow the order in which the constructor
     * adds default records, because a fresh store numbers its records from 1.
     */
    private static final int STORE_DRG = 1;
    private static final int STORE_AUTO_ARITHMETIC = 2;
    private static final int STORE_CALC_FONT_SIZE = 3;
    private static final int STORE_REPEAT_VIBRATE = 4;
    private static final int STORE_REPEAT_SOUND = 5;
    private static final int STORE_REPEAT_FLASH = 6;
    private static final int STORE_DISPLAY_STACK = 7;
    private static final int STORE_DISPLAY_WELCOME = 8;
    private static final int STORE_NFSE = 9;
    private static final int STORE_FULLSCREEN = 10;
    private static final int STORE_SAFESTRINGS = 11;
    private static final int STORE_ALTERNATIVE_LAYOUT = 12;

    private static boolean autoReturnToArithmetic = true;
    private static boolean displayStack = true;
    private static boolean displayWelcome = true;
    private static byte DRG = DRG_DEG;
    /**
     * NFSE is the persisted default format. localNFSE is a temporary override cycled by
     * nextLocalFSE, and it is reset to NFSE on load and by setNFSE.
     */
    private static byte NFSE = FSE_NONE;
    private static byte localNFSE = NFSE;
    /**
     * This is a level from 1 to 6, as interpreted by getFont.
     */
    private static byte fontSize = 5;
    /**
     * These are durations, and 0 means off. The mark setters store 50, 100 or 200 when a feature
     * is switched on.
     */
    private static int repeatVibrate = 50;
    private static int repeatSound = 0;
    private static int repeatFlash = 0;
    private static boolean fullscreen = false;
    private static boolean safeStrings = false;
    private static boolean useAlternativeLayout = false;

    /**
     * Registers m1 to m4 are kept at indices 0 to 3.
     */
    private static Real[] m;

    private static Command commandOk;
    private static Command commandCancel;

    private static DashBoard dashBoard;
    private static Display display;

    private static Gauge inpFontSizeGauge;
    private static ChoiceGroup inpSettings;
    private static ChoiceGroup inpNumberFormat;
    private static ChoiceGroup inpRepeatMark;

    public Settings() {
        m = new Real[MEMORY_MAX_NUMBER];

        for(int i = 0; i < MEMORY_MAX_NUMBER; i++) {
            m[i] = new Real();
        }

        RecordStore rs;
        // The 12 bytes hold one serialized Real in the memory store. The same buffer carries the
        // single-byte preference records.
        byte[] buf = new byte[3 * 4];
        // The main store must contain exactly this many records. Any other count, including 0 on
        // first run, causes the store to be deleted and rebuilt with defaults.
        int numRecords = 12, width, height;

        byte[] ptr;

        try {
            rs = RecordStore.openRecordStore(STORE_NAME, true);

            if(rs.getNumRecords() != numRecords) {
                rs.closeRecordStore();

                RecordStore.deleteRecordStore(STORE_NAME);

                rs = RecordStore.openRecordStore(STORE_NAME, true);

                width = getWidth();
                height = getHeight();

                // Defaults are added in exactly the order of the STORE_ ids, so each record gets
                // the id that the reads below expect.
                buf[0] = DRG; rs.addRecord(buf, 0, 1);
                buf[0] = autoReturnToArithmetic ? (byte)1 : (byte)0; rs.addRecord(buf, 0, 1);

                //Man bestimmt die angemessene Schriftenart
                for(byte i = 6; i > 0; i--) {
                    // Tries levels 6 down to 1 and keeps the first whose 'W' is narrower than a
                    // twentieth of the screen width. For example, a width of 240 needs a 'W' under
                    // 12 px. If no level qualifies, the loop ends at level 1.
                    fontSize = i;

                    Font f = getFont(Font.FACE_MONOSPACE);

                    if(f.charWidth('W') < width / 20)
                        break;
                }

                buf[0] = fontSize; rs.addRecord(buf, 0, 1);

                // The ints are stored as 4 big-endian bytes.
                ptr = intToBytes(repeatVibrate); rs.addRecord(ptr, 0, ptr.length);
                ptr = intToBytes(repeatSound); rs.addRecord(ptr, 0, ptr.length);
                ptr = intToBytes(repeatFlash); rs.addRecord(ptr, 0, ptr.length);

                buf[0] = displayStack ? (byte)1 : (byte)0; rs.addRecord(buf, 0, 1);
                buf[0] = displayWelcome ? (byte)1 : (byte)0; rs.addRecord(buf, 0, 1);

                buf[0] = NFSE; rs.addRecord(buf, 0, 1);

                // Full screen defaults to on unless both dimensions are at least 250 px.
                if(width >= 250 && height >= 250)
                    fullscreen = false;
                else
                    fullscreen = true;

                buf[0] = fullscreen ? (byte)1 : (byte)0; rs.addRecord(buf, 0, 1);

                buf[0] = safeStrings ? (byte)1 : (byte)0; rs.addRecord(buf, 0, 1);

                buf[0] = useAlternativeLayout ? (byte)1 : (byte)0; rs.addRecord(buf, 0, 1);
            }

            // Boolean records count as true only when their byte is exactly 1.
            ptr = rs.getRecord(STORE_DRG); DRG = ptr[0];
            ptr = rs.getRecord(STORE_AUTO_ARITHMETIC); autoReturnToArithmetic = ptr[0] == 1;
            ptr = rs.getRecord(STORE_CALC_FONT_SIZE); fontSize = ptr[0];

            ptr = rs.getRecord(STORE_REPEAT_VIBRATE); repeatVibrate = bytesToInt(ptr);
            ptr = rs.getRecord(STORE_REPEAT_SOUND); repeatSound = bytesToInt(ptr);
            ptr = rs.getRecord(STORE_REPEAT_FLASH); repeatFlash = bytesToInt(ptr);

            ptr = rs.getRecord(STORE_DISPLAY_STACK); displayStack = ptr[0] == 1;
            ptr = rs.getRecord(STORE_DISPLAY_WELCOME); displayWelcome = ptr[0] == 1;

            ptr = rs.getRecord(STORE_NFSE); NFSE = ptr[0];

            // Only values 1 to 3 are accepted here. FSE_FIX or a corrupt byte falls back to
            // FSE_NONE, which also keeps the index used in show within the three choices.
            if(NFSE < FSE_NONE || NFSE > FSE_ENG)
                 NFSE = FSE_NONE;

            localNFSE = NFSE;

            ptr = rs.getRecord(STORE_FULLSCREEN); fullscreen = ptr[0] == 1;

            ptr = rs.getRecord(STORE_SAFESTRINGS); safeStrings = ptr[0] == 1;

            ptr = rs.getRecord(STORE_ALTERNATIVE_LAYOUT); useAlternativeLayout = ptr[0] == 1;

            rs.closeRecordStore();
        } catch(Exception e) {
            System.out.println(e.toString());
        }

        try {
            rs = RecordStore.openRecordStore(STORE_NAME + STORE_MEMORY_POSTFIX, true);

            // The memory store uses the same scheme: any count other than 4 causes it to be
            // rebuilt from the current registers.
            if(rs.getNumRecords() != MEMORY_MAX_NUMBER) {
                rs.closeRecordStore();

                RecordStore.deleteRecordStore(STORE_NAME + STORE_MEMORY_POSTFIX);

                rs = RecordStore.openRecordStore(STORE_NAME + STORE_MEMORY_POSTFIX, true);

                for(int i = 0; i < MEMORY_MAX_NUMBER; i++) {
                    m[i].toBytes(buf, 0);

                    rs.addRecord(buf, 0, 12);
                }
            }

            for(int i = 0; i < MEMORY_MAX_NUMBER; i++) {
                // Record id i + 1 fills m[i].
                ptr = rs.getRecord(i + 1);

                m[i].assign(ptr, 0);
            }

            rs.closeRecordStore();
        } catch(Exception e) {
        }
    }

    /**
     * Big-endian packing. For example, 50 becomes {0,0,0,50} and 0x01020304 becomes {1,2,3,4}.
     */
    public static byte[] intToBytes(int value) {
        byte[] res = new byte[4];

        res[0] = (byte)((value & 0xff000000) >> 24);
        res[1] = (byte)((value & 0x00ff0000) >> 16);
        res[2] = (byte)((value & 0x0000ff00) >> 8);
        res[3] = (byte)(value & 0x000000ff);

        return res;
    }

    /**
     * This reverses intToBytes and needs at least 4 bytes. The & 0xff undoes sign extension, so a
     * stored byte of -1 contributes 255 rather than all ones.
     */
    public static int bytesToInt(byte[] buf) {
        return ((buf[0] & 0xff) << 24) | ((buf[1] & 0xff) << 16) | ((buf[2] & 0xff) << 8) | (buf[3] & 0xff);
    }

    public static boolean getAutoReturnToArithmetic() {
        return autoReturnToArithmetic;
    }

    public static void setAutoReturnToArithmetic(boolean returnToArithmeticAutomatically) {
        autoReturnToArithmetic = returnToArithmeticAutomatically;

        // Like the other persisted setters, this writes only its own record right away.
        setRMSEntry(STORE_NAME, STORE_AUTO_ARITHMETIC, autoReturnToArithmetic);
    }

    public static short getDRG() {
        return DRG;
    }

    public static String getDRGString() {
        switch(DRG) {
            case DRG_DEG:
                return "Deg";
            case DRG_RAD:
                return "Rad";
            case DRG_GRA:
                return "Gra";
            default:
                return "?";
        }
    }

    /**
     * Cycles Deg, Rad, Gra, then back to Deg, and persists the new unit.
     */
    public static byte nextDRG() {
        DRG++;

        if(DRG > DRG_GRA)
            DRG = DRG_DEG;

        setRMSEntry(STORE_NAME, STORE_DRG, DRG);

        return DRG;
    }

    public static byte getNFSE() {
        return NFSE;
    }

    /**
     * Also resets the temporary override and pushes the format to the dashboard, so show must have
     * run first.
     */
    public static void setNFSE(byte value) {
        NFSE = value;
        localNFSE = NFSE;

        setRMSEntry(STORE_NAME, STORE_NFSE, NFSE);

        dashBoard.setNumberFormat(NFSE);
    }

    public static byte getLocalNFSE() {
        return localNFSE;
    }

    /**
     * The override is not persisted.
     */
    public static void setLocalNFSE(byte value) {
        localNFSE = value;
    }

    /**
     * Cycles None, Sci, Eng, then back to None. FSE_FIX or any other value goes to None.
     */
    public static byte nextLocalFSE() {
        switch(localNFSE) {
            case FSE_NONE:
                localNFSE = FSE_SCI;
                break;
            case FSE_SCI:
                localNFSE = FSE_ENG;
                break;
            default:
                localNFSE = FSE_NONE;
        }

        return localNFSE;
    }

    /**
     * Returns an empty string for FSE_NONE, and also for any unknown value.
     */
    public static String getLocalNFSEString() {
        switch(localNFSE) {
            case FSE_SCI: return "Sci";
            case FSE_ENG: return "Eng";
            case FSE_FIX: return "Fix";
            default: return "";
        }
    }

    public static byte getFontSize() {
        return fontSize;
    }

    public static void setFontSize(byte size) {
        fontSize = size;

        setRMSEntry(STORE_NAME, STORE_CALC_FONT_SIZE, fontSize);
    }

    public static Font getFont(int fontFace) {
        return getFont(fontSize, fontFace);
    }

    public static Font getFont(byte fontSize, int fontFace) {
        return getFont(fontSize, fontFace, 0);
    }

    /**
     * Clamps the level to 1 to 6. Levels 1 and 2 are small, 3 and 4 medium, and 5 and 6 large, and
     * even levels add style bit 1 (bold). For example, level 4 gives a medium bold font. fontStyle
     * is ORed in on top.
     */
    public static Font getFont(byte fontSize, int fontFace, int fontStyle) {
        if(fontSize > 6)
            fontSize = 6;

        if(fontSize < 1)
            fontSize = 1;

        switch(fontSize) {
            case 2: return Font.getFont(fontFace, 1 | fontStyle, Font.SIZE_SMALL); //Klein&Fett
            case 3: return Font.getFont(fontFace, 0 | fontStyle, Font.SIZE_MEDIUM); //Mittel
            case 4: return Font.getFont(fontFace, 1 | fontStyle, Font.SIZE_MEDIUM); //Mittel&Fett
            case 5: return Font.getFont(fontFace, 0 | fontStyle, Font.SIZE_LARGE); //Gross
            case 6: return Font.getFont(fontFace, 1 | fontStyle, Font.SIZE_LARGE); //Gross&Fett
            default: return Font.getFont(fontFace, 0 | fontStyle, Font.SIZE_SMALL); //Klein
        }
    }

    public static boolean getDoDisplayStack() {
        return displayStack;
    }

    public static void setDoDisplayStack(boolean doDisplay) {
        displayStack = doDisplay;

        setRMSEntry(STORE_NAME, STORE_DISPLAY_STACK, displayStack);
    }

    public static boolean getDoDisplayWelcome() {
        return displayWelcome;
    }

    public static void setDoDisplayWelcome(boolean doDisplay) {
        displayWelcome = doDisplay;

        setRMSEntry(STORE_NAME, STORE_DISPLAY_WELCOME, displayWelcome);
    }

    public static boolean getFullScreen() {
        return fullscreen;
    }

    public static void setFullScreen(boolean full) {
        fullscreen = full;

        setRMSEntry(STORE_NAME, STORE_FULLSCREEN, fullscreen);

        //Den Dashboardcanvas sofort und direkt aktualisieren
        dashBoard.setFullScreenMode(full);
    }

    public static boolean getSafeStringsMode() {
        return safeStrings;
    }

    public static void setSafeStringsMode(boolean useSafeStrings) {
        safeStrings = useSafeStrings;

        setRMSEntry(STORE_NAME, STORE_SAFESTRINGS, safeStrings);

        //Den Dashboardcanvas sofort und direkt aktualisieren
        dashBoard.repaint();
    }

    public static boolean getUseAlternativeLayout() {
        return useAlternativeLayout;
    }

    public static void setUseAlternativeLayout(boolean useAlternativeLayout) {
        Settings.useAlternativeLayout = useAlternativeLayout;

        setRMSEntry(STORE_NAME, STORE_ALTERNATIVE_LAYOUT, useAlternativeLayout);

        //Den Dashboardcanvas sofort und direkt aktualisieren
        dashBoard.repaint();
    }

    /**
     * The base lives in CalcTextBox and is not written to a record here.
     */
    public static void setCalcBase(int base) {
        CalcTextBox.setNumberBase(base);
    }

    public static int getCalcBase() {
        return CalcTextBox.getNumberBase();
    }

    /**
     * Base 10 gives an empty label, and any other unlisted base gives its digits, for example "3".
     */
    public static String getCalcBaseString() {
        switch(CalcTextBox.getNumberBase()) {
            case 2:
                return "Bin";
            case 8:
                return "Oct";
            case 16:
                return "Hex";
            case 10:
                return "";
            default:
                return CalcTextBox.getNumberBase() + "";
        }
    }

    public static void setMarkVibration(boolean vibration) {
        // The stored duration doubles as the on/off state, since getMarkVibration tests for a
        // value above 0.
        repeatVibrate = vibration ? 50 : 0;

        setRMSEntry(STORE_NAME, STORE_REPEAT_VIBRATE, repeatVibrate);
    }

    public static boolean getMarkVibration() {
        return repeatVibrate > 0;
    }

    public static void setMarkSound(boolean sound) {
        repeatSound = sound ? 100 : 0;

        setRMSEntry(STORE_NAME, STORE_REPEAT_SOUND, repeatSound);
    }

    public static boolean getMarkSound() {
        return repeatSound > 0;
    }

    public static void setMarkFlash(boolean flash) {
        repeatFlash = flash ? 200 : 0;

        setRMSEntry(STORE_NAME, STORE_REPEAT_FLASH, repeatFlash);
    }

    public static boolean getMarkFlash() {
        return repeatFlash > 0;
    }

    /**
     * Register numbers are 1-based, and an out-of-range number returns null. The stored object
     * itself is returned, so a caller that changes it bypasses persistence.
     */
    public static Real getMemory(int memoryNum) {
        if(memoryNum < 1 || memoryNum > MEMORY_MAX_NUMBER)
            return null;

        return m[memoryNum - 1];
    }

    public static void setMemory(int memoryNum, Real value) {
        if(memoryNum < 1 || memoryNum > MEMORY_MAX_NUMBER)
            return;

        m[memoryNum - 1].assign(value);

        // The memory record id equals the register number.
        setRMSEntry(STORE_NAME + STORE_MEMORY_POSTFIX, memoryNum, m[memoryNum - 1]);
    }

    public static void addMemory(int memoryNum, Real value) {
        if(memoryNum < 1 || memoryNum > MEMORY_MAX_NUMBER)
            return;

        m[memoryNum - 1].add(value);

        setRMSEntry(STORE_NAME + STORE_MEMORY_POSTFIX, memoryNum, m[memoryNum - 1]);
    }

    public static void clearMemory(int memoryNum) {
        if(memoryNum < 1 || memoryNum > MEMORY_MAX_NUMBER)
            return;

        m[memoryNum - 1].assign(0);

        setRMSEntry(STORE_NAME + STORE_MEMORY_POSTFIX, memoryNum, m[memoryNum - 1]);
    }

    /**
     * A value longer than 5 characters keeps its first 3 plus "..". For example, "1234567" becomes
     * "123..", giving a result like "m1:0 m2:123.. " with a trailing space.
     */
    public static String getMemoryStringShort() {
        String ret = "";

        for(int i = 1; i <= MEMORY_MAX_NUMBER; i++) {
            ret += "m" + i + ":";
            String tmpStr = getMemory(i).toString();

            if(tmpStr.length() > 5)
                tmpStr = tmpStr.substring(0, 3) + "..";

            ret += tmpStr + " ";
        }

        return ret;
    }

    /**
     * Gives each enabled effect. The vibration and backlight flash last the stored number of ms.
     * The tone plays note 70 for repeatSound ms at volume 70, and a failure to play it is ignored.
     */
    public static void markRepeat(Display display) {
        if(repeatVibrate > 0)
            display.vibrate(repeatVibrate);

        if(repeatSound > 0) {
            try {
                Manager.playTone(70, repeatSound, 70);
            } catch(Exception e) {
            }
        }

        if(repeatFlash > 0)
            display.flashBacklight(repeatFlash);
    }

    /**
     * Each overload opens the existing store without creating it and overwrites record pos in
     * place. Failures are swallowed, so the in-memory value changes even when the record keeps its
     * old content.
     */
    private static void setRMSEntry(String store, int pos, byte value) {
        RecordStore rs;
        byte[] buf = new byte[1];

        try {
            rs = RecordStore.openRecordStore(store, false);

            buf[0] = value;
            rs.setRecord(pos, buf, 0, 1);

            rs.closeRecordStore();
        } catch(Exception e) {
        }
    }

    /**
     * Writes 4 bytes from intToBytes, which bytesToInt reads back in the constructor.
     */
    private static void setRMSEntry(String store, int pos, int value) {
        RecordStore rs;

        try {
            rs = RecordStore.openRecordStore(store, false);

            rs.setRecord(pos, intToBytes(value), 0, 4);

            rs.closeRecordStore();
        } catch(Exception e) {
        }
    }

    /**
     * Writes the 12 bytes produced by toBytes, matching the size the constructor writes and reads.
     */
    private static void setRMSEntry(String store, int pos, Real value) {
        RecordStore rs;
        byte[] buf = new byte[12];

        try {
            rs = RecordStore.openRecordStore(store, false);

            value.toBytes(buf, 0);
            rs.setRecord(pos, buf, 0, 12);

            rs.closeRecordStore();
        } catch(Exception e) {
        }
    }

    /**
     * Unlike the other overloads, this one prints its failure.
     */
    private static void setRMSEntry(String store, int pos, boolean value) {
        RecordStore rs;
        byte[] buf = new byte[1];

        try {
            rs = RecordStore.openRecordStore(store, false);

            buf[0] = value ? (byte)1 : (byte)0;
            rs.setRecord(pos, buf, 0, 1);

            rs.closeRecordStore();
        } catch(Exception e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Saves the display and dashboard for commandAction and the setters, and fills the form from
     * the current values.
     */
    public void show(Display display, DashBoard next) {
        final String[] choiceStrs = new String[] { "Display welcome screen", "Display call stack", "Automatically return to arithmetic mode", "Full screen", "Safe button texts", "Use alternative button layout" };
        final String[] numFormatStrs = new String[] { "Default 12345", "Sci 1.2345e4", "Eng 12.345e3" };
        final String[] repeatStrs = new String[] { "Vibration", "Sound", "Flash backlight" };

        Settings.display = display;
        Settings.dashBoard = next;

        Form settingScreen = new Form("Settings");

        inpSettings = new ChoiceGroup("General", ChoiceGroup.MULTIPLE, choiceStrs, null);
        inpSettings.setSelectedIndex(0, getDoDisplayWelcome());
        inpSettings.setSelectedIndex(1, getDoDisplayStack());
        inpSettings.setSelectedIndex(2, getAutoReturnToArithmetic());
        inpSettings.setSelectedIndex(3, getFullScreen());
        inpSettings.setSelectedIndex(4, getSafeStringsMode());
        inpSettings.setSelectedIndex(5, getUseAlternativeLayout());
        settingScreen.append(inpSettings);

        // The gauge runs from 0 to 5 and shows the level minus 1, so level 5 appears as 4.
        inpFontSizeGauge = new Gauge("Font size", true, 5, fontSize - 1);
        settingScreen.append(inpFontSizeGauge);

        inpNumberFormat = new ChoiceGroup("Default number format", ChoiceGroup.EXCLUSIVE, numFormatStrs, null);
        settingScreen.append(inpNumberFormat);
        // NFSE values 1 to 3 map to choice indices 0 to 2.
        inpNumberFormat.setSelectedIndex(NFSE - 1, true);

        inpRepeatMark = new ChoiceGroup("Button repeat notification", ChoiceGroup.MULTIPLE, repeatStrs, null);
        inpRepeatMark.setSelectedIndex(0, getMarkVibration());
        inpRepeatMark.setSelectedIndex(1, getMarkSound());
        inpRepeatMark.setSelectedIndex(2, getMarkFlash());
        settingScreen.append(inpRepeatMark);

        commandOk = new Command("Ok", Command.OK, 2);
        commandCancel = new Command("Cancel", Command.CANCEL, 3);

        settingScreen.addCommand(commandOk);
        settingScreen.addCommand(commandCancel);
        settingScreen.setCommandListener(this);

        display.setCurrent(settingScreen);
    }

    /**
     * Cancel returns to the dashboard and discards every choice on the form.
     */
    public void commandAction(Command command, Displayable displayable) {
        if(command == commandCancel) {
            display.setCurrent(dashBoard);
        } else if(command == commandOk) {
            setFontSize((byte)inpFontSizeGauge.getValue());

            setDoDisplayWelcome(inpSettings.isSelected(0));
            setDoDisplayStack(inpSettings.isSelected(1));
            setAutoReturnToArithmetic(inpSettings.isSelected(2));
            setFullScreen(inpSettings.isSelected(3)); dashBoard.setFullScreenMode(fullscreen);
            setSafeStringsMode(inpSettings.isSelected(4));
            setUseAlternativeLayout(inpSettings.isSelected(5));

            // Runs after the layout flags are stored, so the dashboard sees their new values.
            dashBoard.setMode();

            // This is the level that stays stored: the gauge value plus 1. For example, a gauge at
            // 4 gives level 5, a large plain font.
            setFontSize((byte)(inpFontSizeGauge.getValue() + 1));
            dashBoard.updateCalcFont();

            // The first option maps to NONE, the second to SCI, and otherwise ENG.
            setNFSE(inpNumberFormat.isSelected(0) ? FSE_NONE : (inpNumberFormat.isSelected(1) ? FSE_SCI : FSE_ENG));
            dashBoard.setNumberFormat(NFSE);

            setMarkVibration(inpRepeatMark.isSelected(0));
            setMarkSound(inpRepeatMark.isSelected(1));
            setMarkFlash(inpRepeatMark.isSelected(2));

            // The dashboard is refreshed once all settings are applied and before it is shown
            // again.
            dashBoard.sizeChanged(0, 0); //Das Erscheinungsbild des Dashboardcanvas erneuern
            display.setCurrent(dashBoard);
        }
    }

    /**
     * Draws nothing, because the visible screen is the Form built in show.
     */
    public void paint(Graphics g) {
    }
}
