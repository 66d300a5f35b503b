/*
 * Keeps a platform LocaleList inside an Impl, fixed at construction.
 */
package app.animation;

import android.os.LocaleList;

/** Holds a platform LocaleList behind an implementation object, as androidx LocaleListCompat does. */
public final class LocaleListWrapper {
    public final Impl impl;

    public LocaleListWrapper(LocaleList localeList) {
        impl = new Impl(localeList);
    }

    public static final class Impl {
        private final LocaleList localeList;

        Impl(LocaleList localeList) {
            this.localeList = localeList;
        }

        /**
         * Typed as Object, so callers cast it back to LocaleList before use.
         */
        public Object getLocaleList() {
            return localeList;
        }
    }
}
