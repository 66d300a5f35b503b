/*
 * Shows a live preview of the preview app's desktop icon under the current look settings. On
 * construction it registers as an item-store listener and as an observer of the background
 * setting. It then looks up the stored icon entry and desktop item on the IO dispatcher and loads
 * the icon. loadPreviewIcon renders the icon off the main thread, then calls updatePreview, which
 * rebuilds the preview views from the current theme. onDestroy removes both registrations.
 */
package app.animation

import android.graphics.drawable.Drawable
import android.transition.TransitionManager
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.lifecycleScope
import dralalio.launcher.R
import dralalio.launcher.ui.RoundedImageView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LookScreen(
    host: ScreenHost,
    callbacks: BaseScreen.Callbacks,
) : BaseScreen(
    host,
    callbacks,
    R.layout.settings_screen_look,
),
    SettingsChangeListener {
    private val previewContainer = rootView.findViewById<FrameLayout>(R.id.hsi_preview_container)
    private val previewBackground = rootView.findViewById<RoundedImageView>(R.id.hsi_preview_background)
    private val previewFrame = previewContainer.findViewById<ViewGroup>(R.id.hsi_preview)
    /**
     * The cast throws if the callbacks carry any other settings type.
     */
    val settings = callbacks.settings as LookSettings
    private val observer = SettingObserver(
        this,
        host,
        callbacks,
    )

    /**
     * Written on the IO dispatcher and read on the main thread. While previewShape is null,
     * loadPreviewIcon and updatePreview do nothing.
     */
    var previewShape: PreviewShape? = null
    var selectedIcon: IconRef? = null
    var iconDrawable: Drawable? = null

    init {
        appContainer.itemStore.listeners.add(this)
        settings.background.addObserver(observer)

        // Running in the activity's lifecycleScope cancels the lookup when the activity is
        // destroyed. loadPreviewIcon is called only after the IO block has returned.
        host.activity.lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                // Find the stored icon entry of the preview app and the desktop item it belongs to
                val component = PreviewApp.component
                selectedIcon = appContainer.database.iconRefDao().findByComponent(
                    component.packageName,
                    component.className,
                    appContainer.profile.serialNumber,
                )
                // Stays null if no icon entry matches or no desktop item has that id, so no
                // preview is drawn.
                previewShape = selectedIcon?.id?.let {
                    appContainer.itemStore.findItem(it, true)
                }
            }
            loadPreviewIcon()
        }
    }

    override fun onDestroy() {
        settings.background.removeObserver(observer)
        appContainer.itemStore.listeners.remove(this)
        super.onDestroy()
    }

    /**
     * Any change to the icon lists redraws the preview. The lists themselves are ignored.
     */
    override fun onIconsChanged(
        desktopItems: List<IconItem>,
        hookShortcuts: List<IconItem>,
        hookWidgets: List<IconItem>
    ) {
        updatePreview()
    }

    fun loadPreviewIcon() {
        val shape = previewShape ?: return
        val icon = selectedIcon ?: return

        host.activity.lifecycleScope.launch {
            iconDrawable = withContext(Dispatchers.IO) {
                // If the activity does not resolve, iconDrawable is set to null and the preview is
                // painted without it.
                appContainer.launcherApps.resolveActivity(shape.componentInfo)?.let {
                    val userSerial = appContainer.profile.serialNumber
                    val iconPack = appContainer.iconProvider.currentPack()
                    val iconLoader = appContainer.iconProvider.loader()
                    DialogMatcher.log(
                        "CURRENT_ICON_SHAPE_PATH_STRING: ",
                        IconShapes.currentShapePath.get()
                    )

                    val iconBytes: ByteArray? = iconLoader.loadIcon(
                        it,
                        icon,
                        iconPack,
                        null,
                        false
                    )?.bytes

                    IconShapes.render(iconBytes)
                }
            }
            // Runs back on the lifecycle scope's thread, after iconDrawable has been assigned.
            updatePreview()
        }
    }

    fun updatePreview() {
        val shape = previewShape ?: return

        val themeId = appContainer.appTheme.themeResId
        // The attribute is resolved against the app's theme rather than the activity's, so the
        // background matches the chosen theme.
        val ctx = ContextThemeWrapper(host.activity, themeId)
        val tv = TypedValue()
        ctx.theme.resolveAttribute(R.attr.previewBackgroundDrawable, tv, true)
        val background = host.activity.getDrawable(tv.resourceId)
        previewBackground.setImageDrawable(background)

        // A new holder is built on every call but reuses the same previewFrame.
        val previewHolder = PreviewHolder(
            appContainer,
            NoOpCallbacks(),
            previewFrame,
        )

        // Animates the changes made to previewFrame by the painter below.
        TransitionManager.beginDelayedTransition(previewFrame)
        PreviewPainter(
            appContainer,
            shape,
            iconDrawable
        ).apply {
            // Defaults to showing labels when the key was never set.
            val hideLabels = appContainer.prefs.getBoolean("dralalio.launcher.key.HIDE_DESKTOP_LABELS", false)
            setHideLabels(hideLabels)

            attach(previewHolder)
        }

        // Styled after attach so the wallpaper text colour and shadow from the wrapped theme apply
        // to the label.
        previewHolder.label.apply {
            setTextColor(ctx.resolveAttributeData(R.attr.onWallpaperColor))
            setShadowLayer(
                ctx.resolveDimensionAttr(android.R.attr.shadowRadius),
                ctx.resolveDimensionAttr(android.R.attr.shadowDx),
                ctx.resolveDimensionAttr(android.R.attr.shadowDy),
                ctx.resolveAttributeData(R.attr.shadowColorOnWallpaper)
            )
        }
    }

    /**
     * Satisfies the holder's constructor. Selecting or deselecting the preview has no effect.
     */
    class NoOpCallbacks : TargetCallbacks {
        override fun onTargetSelected(
            holder: TargetAdapter.TargetHolder?,
            view: View?
        ) {

        }

        override fun onTargetDeselected(
            holder: TargetAdapter.TargetHolder?,
            view: View?
        ) {

        }
    }
}
