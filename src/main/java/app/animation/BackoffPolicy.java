/*
 * Names the two ways a retry delay can grow; the enum itself holds no numbers.
 */
package app.animation;

/** How the delay between retries of a work item grows. */
public enum BackoffPolicy {
    EXPONENTIAL, LINEAR
}
