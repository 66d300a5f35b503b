/*
 * NOT_REQUIRED lets the item run offline; each other constant names a required network condition.
 */
package app.animation;

/** The network a work item needs before it runs. */
public enum NetworkType {
    NOT_REQUIRED, CONNECTED, UNMETERED, NOT_ROAMING, METERED
}
