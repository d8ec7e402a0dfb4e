/*
 * Checks key-code mapping directly on the DashBoard, and through Phone checks angle units and
 * digits refused outside the number base. These tests change state in the MIDlet that keeps
 * running, so each one ends in Deg and decimal.
 */
package DraveLix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/**
 * Rules under the keypad: phone key codes, angle units and digits outside the number base.
 */
public class KeypadTest {

    @Before
    public void phone() throws Exception {
        Phone.ready();
    }

    @Test
    public void keyCodes() throws Exception {
        DashBoard d = (DashBoard) Phone.current();
        // Digits, * and # map by their character, and negative codes are the joystick and soft
        // keys Phone defines. -10 maps to KEY_SEND, and an unmapped code maps to KEY_UNKNOWN.
        int[] codes = {'0', '9', '*', '#', Phone.UP, Phone.FIRE, Phone.SOFT_LEFT, Phone.SOFT_RIGHT, Phone.C, Phone.BACK, -10, 12345};
        int[] keys = {Key.KEY_0, Key.KEY_9, Key.KEY_STAR, Key.KEY_POUND, Key.KEY_UP, Key.KEY_FIRE, Key.KEY_SOFTLEFT,
                Key.KEY_SOFTRIGHT, Key.KEY_C, Key.KEY_BACK, Key.KEY_SEND, Key.KEY_UNKNOWN};
        for (int i = 0; i < codes.length; i++)
            assertEquals("key code " + codes[i], keys[i], Key.keyCode2Key(codes[i], d));
    }

    @Test
    public void angleUnits() throws Exception {
        Phone.keys("down 7 fire 1 down +1");
        // In Rad the arcsine of 1 is pi/2. In Gra the sine of 100 is 1, and the held 2 turns 0
        // into 100.
        assertTrue(Phone.shown(), Phone.shown().startsWith("1.570796326"));
        Phone.keys("down 7 fire 100 down 1");
        assertEquals("1", Phone.shown());
        Phone.keys("0 down +2");
        assertEquals("100", Phone.shown());
        // One more step of the unit brings it back to Deg.
        Phone.keys("down 7");
        assertEquals("DraveLix - Deg", Phone.header());
    }

    @Test
    public void digitsOutsideTheBaseAreIgnored() throws Exception {
        Phone.keys("left +7 1 9");
        assertEquals("1", Phone.shown());
        // In decimal, the held 1 of the HexBin keys, which enters A in hex, is refused, so 1
        // remains.
        Phone.keys("left +8 left +1");
        assertEquals("1", Phone.shown());
    }
}
