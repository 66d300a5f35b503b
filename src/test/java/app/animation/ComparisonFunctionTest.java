/*
 * Checks the comparison operators of ComparisonFunction, each called by name with two values and
 * an Environment that turns the string "x" into 5 and returns every other value unchanged. The is
 * helper turns each call into a boolean, and the three tests cover ordering, loose and strict
 * equality, and the calls that are rejected.
 */
package app.animation;

import static org.junit.Assert.*;

import java.util.Arrays;
import org.junit.Test;

public class ComparisonFunctionTest {
    private final ComparisonFunction function = new ComparisonFunction();
    // "x" is a variable holding 5.
    private final Environment env = v -> v instanceof StringValue && v.stringValue().equals("x") ? n(5) : v;
    private static final Value NAN = n(Double.NaN), NULL = new NullValue(), UNDEF = new UndefinedValue();

    private boolean is(Value left, String name, Value right) {
        // This is an identity check, so a result counts as true only when it is the shared
        // Value.TRUE instance.
        return function.invoke(name, env, Arrays.asList(left, right)) == Value.TRUE;
    }

    private static Value s(String text) {
        return new StringValue(text);
    }

    private static Value n(double number) {
        return new NumberValue(number);
    }

    @Test
    public void ordering() {
        // "x" becomes 5 through env, so 5 > 4 holds. Two strings such as "10" and "9" compare as
        // text, while a number against "9" compares as numbers, so 10 < 9 fails.
        assertTrue(is(s("x"), ">", n(4)));
        assertTrue(is(s("10"), "<", s("9")));
        assertFalse(is(n(10), "<", s("9")));
        assertFalse(is(NAN, "<", n(1)));
        assertFalse(is(NAN, "<=", n(1)));
        // Undefined fails here as NaN does, yet null passes >= 0, although the equality test shows
        // null is not == 0.
        assertFalse(is(UNDEF, ">=", n(0)));
        assertTrue(is(NULL, ">=", n(0)));
        // "3d" is not a number, so the comparison with 3 fails.
        assertFalse(is(n(3), ">=", s("3d")));
        assertTrue(is(new ObjectValue("b"), ">", s("a")));
    }

    @Test
    public void equality() {
        assertTrue(is(n(1), "==", s("1")));
        assertTrue(is(new BooleanValue(true), "==", s("1")));
        assertTrue(is(UNDEF, "==", NULL));
        assertFalse(is(NULL, "==", n(0)));
        assertTrue(is(NAN, "!=", NAN));
        ObjectValue object = new ObjectValue(new Object());
        // Objects are equal only as the same wrapper, so a second ObjectValue around the same
        // value is unequal. A wrapped 1.5 still loosely equals the number 1.5.
        assertTrue(is(object, "==", object));
        assertFalse(is(object, "==", new ObjectValue(object.value)));
        assertTrue(is(n(1.5), "==", new ObjectValue(1.5)));
        // The strict operators add a type check: 1 and "1" are loosely equal but not ===, and null
        // is not === undefined.
        assertFalse(is(n(1), "===", s("1")));
        assertTrue(is(n(1), "!==", s("1")));
        assertFalse(is(NAN, "===", NAN));
        assertFalse(is(NULL, "===", UNDEF));
    }

    @Test
    public void badCalls() {
        // A single argument, or an unknown operator name such as "<>", is an
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> function.invoke("==", env, Arrays.asList(n(1))));
        assertThrows(IllegalArgumentException.class, () -> function.invoke("<>", env, Arrays.asList(n(1), n(2))));
    }
}
