/*
 * Gathers parser warnings in the order they are added; addWarning only appends, so duplicates are
 * kept and the list only grows.
 */
package app.animation;

import java.util.ArrayList;
import java.util.List;

/** The animation being parsed; collects what the parsers could not take. */
public final class AnimationComposition {
    public final List<String> warnings = new ArrayList<>();

    public void addWarning(String warning) {
        warnings.add(warning);
    }
}
