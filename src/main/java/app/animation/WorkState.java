/*
 * Moving or inserting a constant changes every later stored code; CANCELLED is 5.
 */
package app.animation;

/** State of a background work item; the ordinals are its stored codes (see MiscUtilsKt.workStateToInt). */
public enum WorkState {
    ENQUEUED, RUNNING, SUCCEEDED, FAILED, BLOCKED, CANCELLED
}
