/*
 * Base of expression functions: a subclass implements invoke and can fill supportedOperations,
 * which only feeds the error that throwUnsupported raises.
 */
package app.animation;

import java.util.EnumSet;
import java.util.List;
import java.util.Set;

/** A function of the expression language that implements some of the operations. */
public abstract class FunctionBase {
    /**
     * Empty until a subclass adds to it; an EnumSet prints in declaration order, e.g. [EQUALS,
     * LESS_THAN].
     */
    protected final Set<Operation> supportedOperations = EnumSet.noneOf(Operation.class);

    /** Evaluates the operation called name on the arguments, resolved through the environment. */
    public abstract Value invoke(String name, Environment environment, List<Value> arguments);

    /**
     * Always throws; the message names the subclass, the rejected name and the supported set.
     */
    protected void throwUnsupported(String name) {
        throw new UnsupportedOperationException(
                getClass().getSimpleName() + " does not support " + name + "; it supports " + supportedOperations);
    }
}
