/*
 * Builds the per-application object graph once and wires it together. The item store's change
 * listener saves desktop app entries to the database, the shortcut callback gets its change
 * handler, and an initial sync fills the store with every user's apps. It also holds the theme,
 * whose colours are published again whenever the theme id changes, and the icon source, which
 * renders an icon from a chosen pack or from the activity itself into PNG bytes. The init block
 * depends on users, database and launcherApps, so it has to run after the property initializers
 * above it.
 */
package app.animation

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.LauncherActivityInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.os.Process
import android.view.ContextThemeWrapper
import androidx.lifecycle.MutableLiveData
import dralalio.launcher.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import java.io.ByteArrayOutputStream

/**
 * What the app's screens share: the item store and the database that mirrors its desktop items,
 * the user profiles, the LauncherApps callback, icons, theme and preferences.
 */
class AppContainer private constructor(override val context: Context) : ShortcutHost, CoroutineScope by MainScope() {
    override val callbacks: MutableList<Releasable> = ArrayList()
    override val users = UserProfiles(context)
    override val itemStore = ItemStoreImpl()
    /**
     * Every container opens its database under the fixed name below, so all containers share one
     * file.
     */
    val database: AppDatabase = MiscUtilsKt.databaseBuilder(context, AppDatabase::class.java, DATABASE_NAME).build()
    /**
     * Holds the serial number of the user this process runs as, looked up through UserProfiles.
     */
    val profile = Profile(users.getSerialNumber(Process.myUserHandle()))
    val prefs: SharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    val appTheme = AppTheme(context, R.style.AppTheme)
    val iconProvider = IconProvider(context, prefs)
    val launcherApps = LauncherShortcutCallback(this)

    init {
        itemStore.listeners.add(object : SettingsChangeListener {
            override fun onIconsChanged(
                desktopItems: List<IconItem>,
                hookShortcuts: List<IconItem>,
                hookWidgets: List<IconItem>
            ) {
                // Only PreviewShape items are stored as app entries; every other kind of desktop
                // item is left out.
                val apps = desktopItems.filterIsInstance<PreviewShape>()
                // The save runs as a coroutine on the database's transaction dispatcher, so the
                // listener returns before the rows are written.
                launch(MiscUtilsKt.getTransactionDispatcher(database)) { database.iconRefDao().saveAll(apps, users) }
            }
        })
        // The handler is set before the initial sync below, so it is already in place when that
        // sync runs.
        launcherApps.listener = ShortcutsChangeHandler(this, launcherApps)
        // Loads every user's apps as the desktop items.
        InitialSyncHandler(this, launcherApps)
    }

    companion object {
        const val DATABASE_NAME = "launcher.db"
        const val PREFS_NAME = "launcher"
        /**
         * Holds the last container made; it is read and written only inside the synchronized get.
         */
        private var instance: AppContainer? = null

        /** The one container of the running application, made on first use. */
        @JvmStatic
        @Synchronized
        fun get(context: Context): AppContainer {
            val app = context.applicationContext
            // The stored container is reused only when it was built for the same application
            // context; any other context builds a new container, which then replaces the stored
            // one.
            return instance?.takeIf { it.context === app } ?: AppContainer(app).also { instance = it }
        }
    }
}

/** The running user profile. */
class Profile(val serialNumber: Long)

/** The launcher's theme; [colors] publishes its colours, again whenever the theme changes. */
class AppTheme(private val context: Context, themeResId: Int) {
    /**
     * Starts with the colours resolved from the theme passed to the constructor.
     */
    val colors = MutableLiveData(ThemeColors.from(ContextThemeWrapper(context, themeResId)))
    var themeResId = themeResId
        set(value) {
            field = value
            // Every assignment publishes freshly resolved colours, even when the id is unchanged;
            // setting a LiveData value this way must happen on the main thread.
            colors.value = ThemeColors.from(ContextThemeWrapper(context, value))
        }
}

/** Where app icons come from: the chosen icon pack, else the apps' own icons. */
class IconProvider(private val context: Context, private val prefs: SharedPreferences) {
    /** The package of the chosen icon pack; null for the apps' own icons. */
    fun currentPack(): String? = prefs.getString(KEY_ICON_PACK, null)

    /**
     * Each call makes a new loader bound to the same context.
     */
    fun loader() = IconLoader(context)

    companion object {
        const val KEY_ICON_PACK = "dralalio.launcher.key.ICON_PACK"
    }
}

class LoadedIcon(val bytes: ByteArray?)

/** Loads activity icons as PNG bytes. */
class IconLoader(private val context: Context) {
    /**
     * The icon of [info]: the drawable [pack] names after [ref]'s class (`com.example.Main` ->
     * `com_example_main`) if it has one, else the activity's own icon at [density] (null: the
     * device's); with [badged], marked with the badge of the activity's user profile.
     */
    fun loadIcon(info: LauncherActivityInfo, ref: IconRef, pack: String?, density: Int?, badged: Boolean): LoadedIcon? {
        // Tries the pack drawable first, then the activity's own icon; if both give null, the
        // result is null. A null density is passed on as 0.
        val icon = pack?.let { packIcon(it, ref.className) } ?: info.getIcon(density ?: 0) ?: return null
        val shown = if (badged) context.packageManager.getUserBadgedIcon(icon, info.user) else icon
        // A drawable with no intrinsic size reports -1 or 0, so the size is raised to 1 pixel,
        // since createBitmap rejects sizes of zero or less.
        val bitmap = Bitmap.createBitmap(
            shown.intrinsicWidth.coerceAtLeast(1), shown.intrinsicHeight.coerceAtLeast(1), Bitmap.Config.ARGB_8888
        )
        // The bounds match the bitmap, so the drawable fills it exactly.
        shown.setBounds(0, 0, bitmap.width, bitmap.height)
        shown.draw(Canvas(bitmap))
        val png = ByteArrayOutputStream()
        // PNG is lossless, so the encoder ignores the quality value of 100.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png)
        return LoadedIcon(png.toByteArray())
    }

    private fun packIcon(pack: String, className: String): Drawable? = try {
        val res = context.packageManager.getResourcesForApplication(pack)
        val id = res.getIdentifier(className.lowercase().replace('.', '_'), "drawable", pack)
        // getIdentifier returns 0 when the pack has no drawable of that name, and that case counts
        // as no pack icon.
        if (id == 0) null else res.getDrawable(id, null)
    } catch (e: PackageManager.NameNotFoundException) {
        // A pack that is not installed also counts as having no icon, so the activity's own icon
        // is used instead.
        null
    }
}
