/*
 * Implementations are passed to FunctionBase.invoke, which resolves its arguments through them.
 */
package app.animation;

/** Resolves an argument expression to the value it stands for. */
public interface Environment {
    Value evaluate(Value expression);
}
