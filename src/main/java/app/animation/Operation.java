/*
 * Operators a FunctionBase can list as supported; throwUnsupported's message shows constant names
 * such as EQUALS, not these symbols.
 */
package app.animation;

/** The comparison operators, each with the name an expression writes it as. */
public enum Operation {
    EQUALS("=="),
    GREATER_THAN(">"),
    GREATER_THAN_EQUALS(">="),
    IDENTITY_EQUALS("==="),
    IDENTITY_NOT_EQUALS("!=="),
    LESS_THAN("<"),
    LESS_THAN_EQUALS("<="),
    NOT_EQUALS("!=");

    public final String symbol;

    Operation(String symbol) {
        this.symbol = symbol;
    }
}
