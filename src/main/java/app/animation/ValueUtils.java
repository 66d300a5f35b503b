/*
 * Static helpers for the expression language: looking up an operation by its symbol, checking
 * argument counts, and strict equality.
 */
package app.animation;

import java.util.List;

public final class ValueUtils {
    private ValueUtils() {
    }

    /** The operation written as name, e.g. "<=". */
    public static Operation parseOperation(String name) {
        for (Operation operation : Operation.values()) {
            // The first constant whose symbol equals the name wins; matching is case-sensitive.
            if (operation.symbol.equals(name)) {
                return operation;
            }
        }
        throw new IllegalArgumentException("Unknown operation: " + name);
    }

    public static void checkArgumentCount(String name, int expected, List<Value> arguments) {
        if (arguments.size() != expected) {
            throw new IllegalArgumentException(name + " takes " + expected + " arguments, got " + arguments.size());
        }
    }

    /** === : the same kind of value and, within that kind, equal (so NaN is not strictly equal to NaN). */
    public static boolean strictEquals(Value left, Value right) {
        // A StringValue and a value of another kind never match, whatever looseEquals would say.
        return left.getClass().equals(right.getClass()) && ComparisonFunction.looseEquals(left, right);
    }
}
