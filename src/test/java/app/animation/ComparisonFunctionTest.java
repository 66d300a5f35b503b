package app.animation;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class ComparisonFunctionTest {
    private final ComparisonFunction function = new ComparisonFunction();
    // "x" names a variable holding 5; everything else evaluates to itself.
    private final Environment environment = v -> v instanceof StringValue && v.stringValue().equals("x") ? n(5) : v;
    private static final double NAN = Double.NaN;

    private boolean eval(Value left, String name, Value right) {
        Value result = function.invoke(name, environment, Arrays.asList(left, right));
        assertTrue(result == Value.TRUE || result == Value.FALSE);
        return result.booleanValue();
    }

    private static Value s(String text) {
        return new StringValue(text);
    }

    private static Value n(double number) {
        return new NumberValue(number);
    }

    @Test
    public void ordering() {
        assertTrue(eval(s("x"), ">", n(4)));
        assertTrue(eval(s("10"), "<", s("9")));
        assertFalse(eval(n(10), "<", s("9")));
        assertFalse(eval(n(NAN), "<", n(1)));
        assertTrue(eval(n(2), "<=", n(2)));
        assertTrue(eval(s("a"), "<=", s("b")));
        assertFalse(eval(n(NAN), "<=", n(1)));
        assertFalse(eval(new UndefinedValue(), ">=", n(0)));
        assertTrue(eval(new NullValue(), ">=", n(0)));
        assertTrue(eval(n(3), ">=", s(" 3 ")));
        assertFalse(eval(n(3), ">=", s("3d")));
        assertTrue(eval(new ObjectValue("b"), ">", s("a")));
    }

    @Test
    public void looseEquality() {
        assertTrue(eval(n(1), "==", s("1")));
        assertTrue(eval(s("1"), "==", n(1)));
        assertTrue(eval(new BooleanValue(true), "==", s("1")));
        assertTrue(eval(n(0), "==", new BooleanValue(false)));
        assertFalse(eval(new BooleanValue(true), "==", s("2")));
        assertTrue(eval(new UndefinedValue(), "==", new NullValue()));
        assertFalse(eval(new NullValue(), "==", n(0)));
        assertFalse(eval(n(NAN), "==", n(NAN)));
        assertTrue(eval(n(NAN), "!=", n(NAN)));
        assertTrue(eval(s("a"), "!=", s("b")));
        ObjectValue object = new ObjectValue(new Object());
        assertTrue(eval(object, "==", object));
        assertFalse(eval(object, "==", new ObjectValue(object.value)));
        assertTrue(eval(n(1.5), "==", new ObjectValue(1.5)));
        assertTrue(eval(new ObjectValue("q"), "==", s("q")));
    }

    @Test
    public void strictEquality() {
        assertFalse(eval(n(1), "===", s("1")));
        assertTrue(eval(n(1), "!==", s("1")));
        assertTrue(eval(s("a"), "===", s("a")));
        assertFalse(eval(n(NAN), "===", n(NAN)));
        assertTrue(eval(new NullValue(), "===", new NullValue()));
        assertFalse(eval(new NullValue(), "===", new UndefinedValue()));
    }

    @Test(expected = IllegalArgumentException.class)
    public void wrongArgumentCount() {
        function.invoke("==", environment, Collections.singletonList(n(1)));
    }

    @Test(expected = IllegalArgumentException.class)
    public void unknownName() {
        function.invoke("<>", environment, Arrays.asList(n(1), n(2)));
    }
}
