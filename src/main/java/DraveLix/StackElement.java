/*
 * Represents one entry of the calculator's stack: a number still being typed, a finished number, a
 * left parenthesis or a binary operator. The entry kind is fixed at construction and decides what
 * getValue, getPriority and toString return. A number being typed grows through addToValueString
 * and is parsed in the current base whenever its value is read.
 */
package DraveLix;

import ral.Real;

public class StackElement {
    public static final int EditingNumber = 1;
    public static final int FinishedNumber  = 2;

    public static final int LeftParanthesis = 3;

    public static final int CalcAddition       = 4;
    public static final int CalcSubtraction    = 5;
    public static final int CalcMultiplication = 6;
    public static final int CalcDivision       = 7;
    public static final int CalcRaised         = 8;

    private Real value;
    private String valueString = null;
    private int calcType;

    public StackElement(int calcType) {
        this.calcType = calcType;
    }

    public StackElement(Real value) {
        this.calcType = FinishedNumber;
        this.value = value;
    }

    public StackElement(String valueString) {
        this.calcType = EditingNumber;
        this.valueString = valueString;
    }

    public int getCalcType() {
        return calcType;
    }

    /**
     * An entry being typed is re-parsed on every call in the current calculator base. A finished
     * entry returns its stored Real, and operators and parentheses return null.
     */
    public Real getValue() {
        switch(calcType) {
            case EditingNumber: return new Real(valueString, Settings.getCalcBase());
            case FinishedNumber:  return value;
            default: return null;
        }
    }

    /**
     * Operators rank 1 for + and -, 2 for * and /, and 3 for ^. The parenthesis ranks -1, and
     * numbers rank 0.
     */
    public int getPriority() {
        switch(calcType) {
            case LeftParanthesis: return -1;
            case CalcAddition:
            case CalcSubtraction: return 1;
            case CalcMultiplication:
            case CalcDivision: return 2;
            case CalcRaised: return 3;
            default: return 0;
        }
    }

    public String toString() {
        return toString(null);
    }

    public String toString(Real.NumberFormat format) {
        switch(calcType) {
            case EditingNumber: return valueString;
            case FinishedNumber: if(format == null) return value.toString(); return value.toString(format);

            case LeftParanthesis: return "(";
            case CalcAddition: return "+";
            case CalcSubtraction: return "-";
            case CalcMultiplication: return "*";
            case CalcDivision: return "/";
            case CalcRaised: return "^";

            default: return "";
        }
    }

    public void addToValueString(char ch) {
        // Rejects a second 'e' or '.', and a '.' after an 'e'.
        if((valueString.indexOf(ch) >= 0 && (ch == 'e' || ch == '.')) || (ch == '.' && valueString.indexOf("e") > 0))
            return;

        // A minus directly after a trailing 'e' becomes the exponent sign, as in "1e" to "1e-".
        // Otherwise it toggles a leading minus, as in "12" to "-12" and back. On an empty string,
        // indexOf gives -1, which equals length - 1, so the result is "-".
        if(ch == '-') {
            if(valueString.indexOf("e") == valueString.length() - 1)
                valueString += ch;
            else if(valueString.indexOf("-") == 0)
                valueString = valueString.substring(1);
            else
                valueString = "-" + valueString;
        } else
            valueString += ch;
    }

    public void addToValueString(int i) {
        valueString += i;
    }

    public void setValueString(String valueString) {
        this.valueString = valueString;
    }

    public String getValueString() {
        return valueString;
    }

    public boolean isValue() {
        if(calcType == EditingNumber || calcType == FinishedNumber)
            return true;
        return false;
    }

    /**
     * Returns true only for an entry being typed whose text is still empty.
     */
    public boolean isEditingNumberEmpty() {
        if(calcType == EditingNumber)
            if(valueString.length() == 0)
                return true;
        return false;
    }
}
