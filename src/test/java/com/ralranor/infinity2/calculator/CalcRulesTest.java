package com.ralranor.infinity2.calculator;

import com.ralranor.infinity2.view.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The calculator's rules: lastOperand, the evaluation of the display, and how keys edit the expression. */
@RunWith(RobolectricTestRunner.class)
public class CalcRulesTest {

    @Test
    public void lastOperandIsTheTextAfterTheLastOperator() {
        assertEquals("3.5", Main.lastOperand("12+3.5"));
        assertEquals("12", Main.lastOperand("12+"));
        assertEquals("7", Main.lastOperand("7"));
        assertEquals("4", Main.lastOperand("2×3-4"));
        assertEquals("5", Main.lastOperand("8÷2×5"));
        assertEquals("4", Main.lastOperand("9%4"));
        assertEquals("2,25", Main.lastOperand("1,5+2,25"));
    }

    private static String evaluated(Main main, String display) {
        main.display.setText(display);
        main.evaluateExpression();
        return Calc.shown(main);
    }

    @Test
    public void evaluationRules() throws Exception {
        Calc.storedUser(true);
        Main main = Calc.start();
        assertEquals("1", evaluated(main, "7%3"));           // % is the remainder
        assertEquals("3", evaluated(main, "1.5×2"));         // whole results without ".0"
        assertEquals("2.5", evaluated(main, "1,5+1"));       // a comma is read as the point
        assertEquals("-5", evaluated(main, "-5"));           // a leading minus counts as an operator
        assertEquals("-5", main.displayText);
        assertEquals("42", evaluated(main, "42"));           // a plain number is left alone
        assertEquals("-5", main.displayText);
        assertEquals("5+", evaluated(main, "5+"));           // a script error leaves the display
        assertEquals("12345678.5", evaluated(main, "12345678.5+0"));   // exponent form written out
        assertEquals("1.0000000000000008e15", evaluated(main, "1000000000000000.5+0.25"));
        assertEquals("0.0005", evaluated(main, "1÷2000"));   // a negative exponent written out
        assertEquals("0", evaluated(main, "8÷0"));           // a division by zero shows 0
        assertEquals("0", evaluated(main, "-5÷0"));
        assertEquals("0", evaluated(main, "0÷0"));
        Main.decimalSeparator = ",";
        assertEquals("3,5", evaluated(main, "7÷2"));
        assertEquals("0,000375", evaluated(main, "3÷8000"));
    }

    @Test
    public void keysEditTheExpression() throws Exception {
        Calc.storedUser(true);
        Main main = Calc.start();
        Calc.keys(main, "+");
        assertEquals("0+", Calc.shown(main));                // an operator on "0" is appended
        Calc.keys(main, "C.5");
        assertEquals("0.5", Calc.shown(main));
        Calc.keys(main, "C12+*");
        assertEquals("12×", Calc.shown(main));               // a second operator replaces the first
        Calc.keys(main, "C1.5.2");
        assertEquals("1.52", Calc.shown(main));              // one separator per operand
        Calc.keys(main, "C3+.");
        assertEquals("3+0.", Calc.shown(main));              // separator after an operator
        Calc.keys(main, "C2+2=5");
        assertEquals("5", Calc.shown(main));                 // after "=" a digit starts anew
        Calc.keys(main, "C2+2=+1=");
        assertEquals("5", Calc.shown(main));                 // after "=" an operator goes on
        Calc.keys(main, "n");
        assertEquals("-5", Calc.shown(main));
        Calc.keys(main, "n");
        assertEquals("5", Calc.shown(main));
    }
}
