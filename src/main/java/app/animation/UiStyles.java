/*
 * Creates one FabStyler per instance, held in a final field.
 */
package app.animation;

/** The stylers that colour the home screen's widgets. */
public final class UiStyles {
    public final FabStyler fabStyler = new FabStyler();
}
