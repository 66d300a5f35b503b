package app.animation;

import android.os.Build;

/** Platform features the app relies on, decided once from the running SDK level. */
public class FeatureFlags {
    /** Deep shortcuts through LauncherApps (shortcut queries, host permission, change events): API 25. */
    public static boolean enabled = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1;
    /** Configuration.getLocales() (a LocaleList) instead of the single Configuration.locale: API 24. */
    public static boolean USE_LOCALE_LIST = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
}
