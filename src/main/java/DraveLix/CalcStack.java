package DraveLix;

import java.util.Vector;

import ral.Real;

/**
 * Element types are the StackElement codes: EditingNumber is an unfinished equation holding a
 * value, LeftParanthesis an open bracket, CalcAddition to CalcRaised the operators + - * / ^.
 */
public class CalcStack extends Vector {

    public CalcStack() {
        super();
    }

    public void clear() {
        super.removeAllElements();
    }

    public StackElement peek() {
        if (isEmpty())
            return null;
        return (StackElement) super.lastElement();
    }

    public StackElement pop() {
        if (this.isEmpty())
            return null;
        StackElement se = this.peek();
        super.removeElementAt(this.size() - 1);
        return se;
    }

    public void push(StackElement se) {
        super.addElement(se);
    }

    public void push(int calcType) {
        super.addElement(new StackElement(calcType));
    }

    public void push(Real value) {
        super.addElement(new StackElement(value));
    }

    public void push(String value) {
        super.addElement(new StackElement(value));
    }


    /**
     *
     * @param val the factor
     * Multiplies the top value after or this value with <code>val</code>
     * if not possible, this returns <code>null</code>.
     * The new value is also returned.
     */
    public Real topMultiply(Real val) {
        // handle values
        if (!popTillNumber()) {
            // The stack was emptied because no value was found.
            return null;
        }
        // An equation element is replaced by a plain value element holding its result, so the
        // multiplication acts on a standalone number.
        if (peek().getCalcType() == StackElement.EditingNumber) {
            push(pop().getValue());
        }
        // mul changes the Real held in the element in place; the returned reference is that same
        // object.
        peek().getValue().mul(val);
        return peek().getValue();
    }

    /**
     *
     * @param val the divisor
     * Divides the top value after or this value with <code>val</code>
     * if not possible, this returns <code>null</code>.
     * The new value is also returned.
     */
    public Real topDivide(Real val) {
        // handle values
        if (!popTillNumber()) {
            return null;
        }
        if (peek().getCalcType() == StackElement.EditingNumber) {
            push(pop().getValue());
        }
        peek().getValue().div(val);
        return peek().getValue();
    }

    /**
     *
     * @return true if the stack has a number at its top
     * pops everything until first equationType.VALUE then true
     * else empty stack and returns false
     */
    public boolean popTillNumber() {
        // peek returns null on an empty stack, but the loop only dereferences top while elements
        // remain.
        StackElement top = peek();
        while(!isEmpty()) {
            if(top.isValue()) {
                return true;
            }
            pop();
            top = peek();
        }
        return false;
    }

    /**
     * Make all equationType.EQUATION to equationType.FIN, put in the result
     */
    public void makeAllFinished() {
        for(int i = 0; i < size(); i++) {
            // Only EditingNumber elements are rebuilt; every other element stays where it was.
            if(((StackElement)elementAt(i)).getCalcType() == StackElement.EditingNumber) {
                setElementAt(new StackElement(
                        ((StackElement)elementAt(i)).getValue()),
                        i);
            }
        }
    }

    private int getPrevPrio() {
        // At least value, operator, value, operator are needed before an earlier operator can be
        // looked at.
        if(size() < 4)
            return 0;
        // a + b * ^
        // ^ is last, now get b*
        return fromEnd(3).getPriority();
    }

    public String toString() {
        return toString(null);
    }

    public String toString(Real.NumberFormat nf) {
        String ret = "";
        for(int i = 0; i < size(); i++) {
            if(nf == null)
                ret += elementAt(i).toString() + "\n";
            else {
                ret += ((StackElement)elementAt(i)).toString(nf);
                if(i < size()-1)
                    ret += " ";
            }
        }
        return ret;
    }

    // makes the current stack (valuestring + CalcStack) to a value
    public void evaluateEqual() {
        popTillNumber();
        // Each evaluateRP call folds the stack until one element is left; brackets that were never
        // closed are removed along the way.
        while(size() > 1)
            evaluateRP();
        if(size() > 0 && peek().getCalcType() == StackElement.EditingNumber)
            push(pop().getValue());
    }

    // puts in result if suiting
    public void evaluateRP() {
        // a temporary low priority operator forces evaluation down to the bracket
        push(StackElement.CalcAddition);
        // CalcAddition has the lowest priority, so everything down to the nearest bracket gets
        // folded.
        evaluate();
        pop();
        // When the element below the result is an open bracket, it is taken away and the result
        // moved down, which closes the bracket.
        if(size() > 1 && fromEnd(2).getCalcType() == StackElement.LeftParanthesis) {
            StackElement se = pop();
            pop();
            push(se);
        }
    }

    public void evaluatePercent() {
        if(isEmpty() || !peek().isValue())
            return;
        Real v1, v2;
        StackElement se;
        // For a + b% this gives a*(1+b/100) and for a - b% a*(1-b/100), e.g. 200+10% is 220; for
        // a*b% it gives a*b/100; otherwise just b/100.
        if(size() > 2 && fromEnd(3).isValue()) {
            if(fromEnd(2).getCalcType() == StackElement.CalcAddition ||
                    fromEnd(2).getCalcType() == StackElement.CalcSubtraction) {
                v2 = pop().getValue();
                se = pop();
                v1 = pop().getValue();
                v2.div(100);
                if(se.getCalcType() == StackElement.CalcSubtraction)
                    v2.neg();
                v2.add(1);
                v1.mul(v2);
                push(v1);
                return;
            } else if(fromEnd(2).getCalcType() == StackElement.CalcMultiplication) {
                v2 = pop().getValue();
                pop();
                v1 = pop().getValue();
                v2.div(100);
                v1.mul(v2);
                push(v1);
                return;
            }
        }
        // Pop has to come before the change because the Real is modified in place.
        v1 = pop().getValue();
        v1.div(100);
        push(v1);
    }

    public void evaluate() {
        if (isEmpty())
            return;
        StackElement top = peek();
        // Values, equations and brackets on top start no reduction; only an operator just pushed
        // does.
        switch (top.getCalcType()) {
            case StackElement.EditingNumber:
            case StackElement.FinishedNumber:
            case StackElement.LeftParanthesis:
                return;
        }
        Real v1, v2;
        StackElement se;
        // v1 | ... | v2 | se | v1 | top
        while (size() >= 4 && getPrevPrio() >= top.getPriority()) {
            pop();
            v1 = pop().getValue();
            se = pop();
            v2 = pop().getValue();
            // Operand order matters: the deeper value is the left operand, so 8-2 gives 6 and not
            // -4.
            push(performOperation(v2, se, v1));
            push(top);
        }
    }

    private Real performOperation(Real v1, StackElement se, Real v2) {
        switch (se.getCalcType()) {
            case StackElement.CalcAddition: v1.add(v2); return v1;
            case StackElement.CalcSubtraction: v1.sub(v2); return v1;
            case StackElement.CalcMultiplication: v1.mul(v2); return v1;
            case StackElement.CalcDivision: v1.div(v2); return v1;
            case StackElement.CalcRaised: v1.pow(v2); return v1;
        }
        // Any other code gives null, and that null would be pushed as a value.
        return null;
    }

    /**
     * 1 returns the last element, 2 the one before and so on
     */
    public StackElement fromEnd(int fromEnd) {
        // Outside the range 1 to size() it returns null instead of throwing.
        if( fromEnd < 1 || size() < fromEnd)
            return null;
        return (StackElement)elementAt(size()-fromEnd);
    }

    public void switchOperands() {
        int firstValueIndex = -1, secondValueIndex = -1, i;
        // find the top value, give up if a bracket comes first
        for(i = size()-1; i >= 0; i--) {
            if(((StackElement)elementAt(i)).getCalcType() == StackElement.LeftParanthesis)
                return;
            if(((StackElement)elementAt(i)).isValue()) {
                firstValueIndex = i;
                break;
            }
        }
        for(i = firstValueIndex-1; i >= 0; i--) {
            if(((StackElement)elementAt(i)).getCalcType() == StackElement.LeftParanthesis)
                return;
            if(((StackElement)elementAt(i)).isValue()) {
                secondValueIndex = i;
                break;
            }
        }
        // Nothing is swapped when fewer than two values lie above the nearest bracket.
        if(firstValueIndex <= 0 || secondValueIndex < 0)
            return;
        // swap
        StackElement tmpSE = (StackElement)elementAt(firstValueIndex);
        setElementAt(elementAt(secondValueIndex), firstValueIndex);
        setElementAt(tmpSE, secondValueIndex);
    }
}
