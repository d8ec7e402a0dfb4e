/*
 * Runs the calculator end to end in MicroEmulator through Phone: keys, long presses and commands
 * go to the screen shown, and the number line and header are read back by reflection.
 * Name-ascending order runs job01 to job16 in turn on one running MIDlet and its in-memory record
 * store. Format, angle unit and memory left by one job are therefore what the next job sees.
 * Phone.ready before each job clears the entry but resets no setting.
 */
package DraveLix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/**
 * One test for each job of the calculator, run on the MIDlet in MicroEmulator through its keys
 * and commands. Exit comes last.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class JobsTest {

    @Before
    public void phone() throws Exception {
        Phone.ready();
    }

    @Test
    public void job01Start() throws Exception {
        // start exits the MIDlet that ready launched and starts a fresh one, so the welcome screen
        // with Continue shows first.
        Phone.start();
        assertEquals("DraveLix 1.4", Phone.current().getTitle());
        Phone.command("Continue");
        assertTrue(Phone.current() instanceof DashBoard);
        assertEquals("", Phone.shown());
    }

    @Test
    public void job02Arithmetic() throws Exception {
        // Held keys enter operators: a held 3 shows +, a held 9 shows *, and a held 4 raises to a
        // power, as 2 ^ 10 = 1024 shows.
        Phone.keys("2 +3 3 +9 4");
        assertEquals("2 + 3 * 4", Phone.shown());
        Phone.keys("#");
        assertEquals("14", Phone.shown());
        Phone.keys("2 +4 10 #");
        assertEquals("1024", Phone.shown());
        // A * after a digit types the point, so 1*5 is 1.5. The expected 500 fits 1.5e3 divided by
        // 3.
        Phone.keys("1*5 +* 3 +# 3 #");
        assertEquals("500", Phone.shown());
        // After a result a new number starts, and the second * is refused as a second point,
        // leaving .55.
        Phone.keys("* 5 * 5");
        assertEquals(".55", Phone.shown());
    }

    @Test
    public void job03CorrectAnEntry() throws Exception {
        Phone.keys("12 +3 34");
        // C, Back and a short right soft key each take one step back; holding the right soft key
        // empties the line.
        Phone.press(Phone.C);
        assertEquals("12 + 3", Phone.shown());
        Phone.press(Phone.BACK);
        assertEquals("12 +", Phone.shown());
        Phone.press(Phone.SOFT_RIGHT);
        assertEquals("12", Phone.shown());
        Phone.hold(Phone.SOFT_RIGHT);
        assertEquals("", Phone.shown());
    }

    @Test
    public void job04DirectFunctions() throws Exception {
        // Down comes before each Trig/Log function. The results fit sqrt 16 = 4, 5! = 120, the
        // arcsine of 1 in degrees = 90 and log10 of 1000 = 3.
        Phone.keys("16 +1");
        assertEquals("4", Phone.shown());
        Phone.keys("5 down 9");
        assertEquals("120", Phone.shown());
        Phone.keys("1 down +1");
        assertEquals("90", Phone.shown());
        Phone.keys("1000 down +#");
        assertEquals("3", Phone.shown());
    }

    @Test
    public void job05AngleUnitAndFormat() throws Exception {
        // Down then 7 steps the header's angle unit from Deg to Rad to Gra and back to Deg.
        Phone.keys("down");
        assertEquals("DraveLix - Deg", Phone.header());
        Phone.keys("7");
        assertEquals("DraveLix - Rad", Phone.header());
        Phone.keys("7");
        assertEquals("DraveLix - Gra", Phone.header());
        Phone.keys("7");
        assertEquals("DraveLix - Deg", Phone.header());
        Phone.keys("fire 90 down 1");
        assertEquals("1", Phone.shown());
        // Held 7 steps the number format: scientific 1.2345e4, then engineering 12.345e3 with an
        // exponent that is a multiple of three, then back to normal.
        Phone.keys("12345 down +7");
        assertEquals("1.2345e4", Phone.shown());
        assertEquals("DraveLix - Sci - Deg", Phone.header());
        Phone.keys("+7");
        assertEquals("12.345e3", Phone.shown());
        assertEquals("DraveLix - Eng - Deg", Phone.header());
        Phone.keys("+7");
        assertEquals("12345", Phone.shown());
    }

    @Test
    public void job06PercentAndSwap() throws Exception {
        // Percent after + adds that share, 200 + 20 = 220. Held 6 enters minus and the Trig/Log
        // held 9 swaps, so # gives 2 - 8 = -6.
        Phone.keys("200 +3 10 down +0");
        assertEquals("220", Phone.shown());
        Phone.keys("8 +6 2 down +9");
        assertEquals("2 - 8", Phone.shown());
        Phone.keys("#");
        assertEquals("-6", Phone.shown());
    }

    @Test
    public void job07Memory() throws Exception {
        // Once 42 is in m1 the header lists the memories. The following 3 brings m1 to 84, twice
        // 42, which a new Settings reads back from the store.
        Phone.keys("42 up 2 up");
        assertTrue(Phone.header(), Phone.header().startsWith("m1:42 m2:"));
        Phone.keys("3");
        new Settings();
        assertEquals("84", Settings.getMemory(1).toString());
        Phone.hold(Phone.SOFT_RIGHT);
        // up 1 recalls m1 onto the cleared line. Up with a held 3 sets m1 back to 0 for later
        // jobs.
        Phone.keys("up 1");
        assertEquals("84", Phone.shown());
        Phone.keys("up +3 up");
        assertTrue(Phone.header(), Phone.header().startsWith("m1:0 m2:"));
    }

    @Test
    public void job08Conversions() throws Exception {
        // The results match well-known factors: 10 miles is 16.09344 km, 1 inch is 2.54 cm, 100 °C
        // is 212 °F and 1 m/s is 3.6 km/h. The held 9 turns 7.84 back into about 30.
        Phone.keys("right 3 10 right 3");
        assertEquals("16.09344", Phone.shown());
        Phone.keys("1 right 1");
        assertEquals("2.54", Phone.shown());
        Phone.keys("100 right +#");
        assertEquals("212", Phone.shown());
        Phone.keys("30 right 9");
        assertTrue(Phone.shown(), Phone.shown().startsWith("7.84"));
        Phone.keys("7*84 right +9");
        assertTrue(Phone.shown(), Phone.shown().startsWith("30.0"));
        Phone.keys("1 right right 0");
        assertEquals("3.6", Phone.shown());
    }

    @Test
    public void job09HexAndBinary() throws Exception {
        // In hex, held 1 and held 6 enter A and F. Held 7 shows 0xAF = 175 in binary, where 2 is
        // refused, and held 8 returns to decimal.
        Phone.keys("left +9");
        assertEquals("DraveLix - Hex", Phone.header());
        Phone.keys("left +1 left +6");
        assertEquals("AF", Phone.shown());
        Phone.keys("left +7");
        assertEquals("10101111", Phone.shown());
        Phone.keys("2");
        assertEquals("10101111", Phone.shown());
        Phone.keys("left +8");
        assertEquals("175", Phone.shown());
        assertEquals("DraveLix", Phone.header());
    }

    @Test
    public void job10Menu() throws Exception {
        // The left soft key opens the Menu, and choosing an entry or pressing the right soft key
        // returns to the dashboard.
        Phone.press(Phone.SOFT_LEFT);
        Menu menu = (Menu) Phone.current();
        assertEquals(Arrays.asList("Arithmetics", "Trig/Log", "Memory", "Conversions", "HexBin",
                "Constants", "Settings", "Help", "Exit"), Arrays.asList(menu.items));
        Phone.choose("Trig/Log");
        assertTrue(Phone.current() instanceof DashBoard);
        assertEquals("DraveLix - Deg", Phone.header());
        Phone.press(Phone.SOFT_LEFT);
        Phone.press(Phone.SOFT_RIGHT);
        assertTrue(Phone.current() instanceof DashBoard);
    }

    @Test
    public void job11Constants() throws Exception {
        Phone.press(Phone.SOFT_LEFT);
        Phone.choose("Constants");
        Constants list = (Constants) Phone.current();
        assertEquals("Speed of light c [m/s] (299792458)", list.items[0]);
        Phone.choose("Gravity g");
        assertEquals("9.80665", Phone.shown());
    }

    @Test
    public void job12Settings() throws Exception {
        Phone.press(Phone.SOFT_LEFT);
        Phone.choose("Settings");
        Form form = (Form) Phone.current();
        assertEquals("Display welcome screen", ((ChoiceGroup) form.get(0)).getString(0));
        ((ChoiceGroup) form.get(2)).setSelectedIndex(1, true);
        // Ok stores the chosen scientific format, as the new Settings reading FSE_SCI shows.
        // Cancel then drops a change, so 2 shows as 2e0, while Ok with index 0 redraws the shown
        // number in normal format.
        Phone.command("Ok");
        Phone.keys("12345 #");
        assertEquals("1.2345e4", Phone.shown());
        new Settings();
        assertEquals(Settings.FSE_SCI, Settings.getNFSE());

        Phone.press(Phone.SOFT_LEFT);
        Phone.choose("Settings");
        ((ChoiceGroup) ((Form) Phone.current()).get(2)).setSelectedIndex(0, true);
        Phone.command("Cancel");
        Phone.keys("2 #");
        assertEquals("2e0", Phone.shown());

        Phone.press(Phone.SOFT_LEFT);
        Phone.choose("Settings");
        ((ChoiceGroup) ((Form) Phone.current()).get(2)).setSelectedIndex(0, true);
        Phone.command("Ok");
        assertEquals("2", Phone.shown());
    }

    @Test
    public void job13Help() throws Exception {
        Phone.press(Phone.SOFT_LEFT);
        Phone.choose("Help");
        Form help = (Form) Phone.current();
        assertEquals("DraveLix 1.4", help.getTitle());
        assertTrue(((StringItem) help.get(0)).getText().indexOf("press and hold") > 0);
        Phone.command("Ok");
        assertTrue(Phone.current() instanceof DashBoard);
    }

    @Test
    public void job14WindowedCommands() throws Exception {
        Phone.press(Phone.SOFT_LEFT);
        Phone.choose("Settings");
        ((ChoiceGroup) ((Form) Phone.current()).get(0)).setSelectedIndex(3, false);
        // Unchecking option 3 of the first group puts each listed command on the dashboard;
        // checking it again takes them off.
        Phone.command("Ok");
        String[] labels = {"=", "Arithmetics [o]", "Trig/Log [\u2193]", "Memory [\u2191]", "Conversions [\u2192]",
                "HexBin [\u2190]", "Constants", "Settings", "Help", "Exit", "Clear"};
        for (int i = 0; i < labels.length; i++)
            assertNotNull(labels[i], Phone.findCommand(labels[i]));
        Phone.command("Trig/Log [\u2193]");
        assertEquals("DraveLix - Deg", Phone.header());
        Phone.command("Arithmetics [o]");
        Phone.keys("2 +3 3");
        Phone.command("=");
        assertEquals("5", Phone.shown());
        Phone.command("Clear");
        assertEquals("", Phone.shown());

        Phone.command("Settings");
        ((ChoiceGroup) ((Form) Phone.current()).get(0)).setSelectedIndex(3, true);
        Phone.command("Ok");
        assertNull(Phone.findCommand("="));
    }

    @Test
    public void job15LongPressRunsOnce() throws Exception {
        // Held 5 gives 1/4 = 0.25. Phone.hold also sends two repeat events, and a second run of
        // the function would show 4 again.
        Phone.keys("4 +5");
        assertEquals("0.25", Phone.shown());
    }

    @Test
    public void job16Exit() throws Exception {
        Phone.press(Phone.SOFT_LEFT);
        Phone.choose("Exit");
        // Exit ends the MIDlet, so the emulator no longer runs a DraveLix_2; name order keeps this
        // job last.
        assertFalse(MIDletBridge.getCurrentMIDlet() instanceof DraveLix_2);
    }
}
