/*
 * A helper turns a blank-separated token line into CalcStack pushes and evaluate calls. Each test
 * compares the stack text, in the default number format, with what priority, brackets, percent and
 * swap should leave.
 */
package DraveLix;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import ral.Real;

/**
 * The rules of CalcStack, fed as DashBoard feeds it: each operator is pushed and then evaluated.
 */
public class CalcStackTest {

    /** Tokens separated by blanks: numbers, + - * / ^, ( and ), = , % and swap. */
    private static String calc(String tokens) {
        CalcStack stack = new CalcStack();
        String[] t = tokens.split(" ");
        for (int i = 0; i < t.length; i++) {
            // The operator's index 0 to 4 in this string is added to CalcAddition, so the operator
            // constants are taken to follow in the order + - * / ^.
            int op = "+-*/^".indexOf(t[i]);
            if (op >= 0) {
                stack.push(StackElement.CalcAddition + op);
                // Evaluating right after each push reduces a waiting operator of equal or higher
                // priority. That is why 2 * 3 + already shows 6 + and 8 - 2 - 1 works left to
                // right.
                stack.evaluate();
            } else if (t[i].equals("("))
                stack.push(StackElement.LeftParanthesis);
            else if (t[i].equals(")"))
                stack.evaluateRP();
            else if (t[i].equals("="))
                stack.evaluateEqual();
            else if (t[i].equals("%"))
                stack.evaluatePercent();
            else if (t[i].equals("swap"))
                stack.switchOperands();
            else
                stack.push(new Real(t[i]));
        }
        return stack.toString(new Real.NumberFormat());
    }

    @Test
    public void operatorPriorityAndOrder() {
        assertEquals("6 +", calc("2 * 3 +"));
        assertEquals("2 + 3 *", calc("2 + 3 *"));
        // 4 ^ 2 = 16, then 3 * 16 = 48, then 2 + 48 = 50.
        assertEquals("50", calc("2 + 3 * 4 ^ 2 ="));
        assertEquals("5", calc("8 - 2 - 1 ="));
        assertEquals("1", calc("8 / 4 / 2 ="));
    }

    @Test
    public void bracketsAndUnclosedBrackets() {
        assertEquals("2 * 7", calc("2 * ( 3 + 4 )"));
        assertEquals("14", calc("2 * ( 3 + 4 ) ="));
        assertEquals("14", calc("2 * ( 3 + 4 ="));
        // = also closes brackets left open: the innermost 3 + 1 = 4, then 2 * 4 = 8 and 1 + 8 = 9.
        assertEquals("9", calc("( ( 1 + 2 * ( 3 + 1 ="));
    }

    @Test
    public void percent() {
        // After + or -, percent takes that share of the left operand, so 200 - 20 = 180. After *
        // it is the plain fraction, 50 * 0.1. After / only the 0.1 is made.
        assertEquals("180", calc("200 - 10 %"));
        assertEquals("5", calc("50 * 10 %"));
        assertEquals("8 / 0.1", calc("8 / 10 %"));
        assertEquals("0.5", calc("50 %"));
    }

    @Test
    public void swapNeedsTwoValuesAboveABracket() {
        // Swap needs two values above the nearest bracket; with fewer, the stack stays as it was.
        assertEquals("8 - (", calc("8 - ( swap"));
        assertEquals("5 - ( 3", calc("5 - ( 3 swap"));
        assertEquals("5", calc("5 swap"));
        assertEquals("2 / 8", calc("8 / 2 swap"));
    }
}
