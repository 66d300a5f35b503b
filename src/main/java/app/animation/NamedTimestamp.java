/*
 * Implemented by anything shown as a name with a time beside it.
 */
package app.animation;

/** Something with a name and a time (ms since the epoch), formatted by MiscUtilsKt.formatNameAndTime. */
public interface NamedTimestamp {
    String getName();

    long getTimestamp();
}
