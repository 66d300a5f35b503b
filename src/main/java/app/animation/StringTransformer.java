/*
 * Declares a single string-to-string transformation as one abstract method.
 */
package app.animation;

public interface StringTransformer {
    String transform(String str);
}
