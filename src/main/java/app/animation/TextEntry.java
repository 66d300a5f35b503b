/*
 * Gives an entry's two texts; the interface itself does not pick between them.
 */
package app.animation;

/** An entry shown with a primary text, or its secondary text when it has no primary one. */
public interface TextEntry {
    CharSequence getPrimaryText();

    CharSequence getSecondaryText();
}
