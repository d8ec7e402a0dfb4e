/*
 * Feeds a StackElement one character at a time as a number is typed, and compares the text it
 * keeps.
 */
package DraveLix;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The entry rules of a number being typed.
 */
public class StackElementTest {

    private static String type(String keys) {
        StackElement se = new StackElement(keys.substring(0, 1));
        for (int i = 1; i < keys.length(); i++)
            se.addToValueString(keys.charAt(i));
        return se.getValueString();
    }

    @Test
    public void secondPointOrExponentIsRefused() {
        assertEquals("1.23", type("1.2.3"));
        assertEquals("1e23", type("1e2e3"));
        // A point or a second e after an e is dropped, so the exponent stays whole.
        assertEquals("1e23", type("1e2.3"));
    }

    @Test
    public void minusTogglesTheSignOrStartsTheExponentSign() {
        assertEquals("-5", type("5-"));
        assertEquals("5", type("5--"));
        assertEquals("5e-3", type("5e-3"));
        // A minus right after e signs the exponent. Once exponent digits follow, a minus toggles
        // the whole number's sign.
        assertEquals("-5e-3", type("5e-3-"));
    }
}
