/*
 * Checks the settings screen's preview of the stored launcher app. With this app's HomeActivity
 * listed as a launcher activity, the home screen's item store gets one item, which is mirrored
 * into the database. The settings screen then draws that item as an icon and a label, and a
 * package event redraws the preview, which then follows the hide-labels setting. Some of this work
 * runs off the main thread, so the asserts poll with waitFor.
 */
package app.animation

import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import dralalio.launcher.R
import dralalio.launcher.StartApp
import dralalio.launcher.ui.HomeActivity
import dralalio.launcher.ui.SettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LookScreenTest {
    /**
     * Polls up to 200 times, idling the main looper and sleeping 10 ms between tries, about two
     * seconds in all, then fails.
     */
    private fun waitFor(condition: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    @Test
    fun previewShowsTheStoredAppAndRedrawsOnIconChange() {
        val context = RuntimeEnvironment.getApplication()
        StartApp.listLauncherActivity(context, context.packageName, HomeActivity::class.java.name, "My Launcher")
        // Starting HomeActivity builds the AppContainer and fills its item store.
        val container = Robolectric.buildActivity(HomeActivity::class.java).setup().get().appContainer
        val item = container.itemStore.items.single()
        val component = PreviewApp.component
        val dao = container.database.iconRefDao()
        // The store's desktop items are mirrored into the database.
        waitFor { dao.findByComponent(component.packageName, component.className, container.profile.serialNumber) != null }
        // The mirrored row carries the same id as the store item.
        assertEquals(item.id, dao.findByComponent(component.packageName, component.className, container.profile.serialNumber)!!.id)

        val controller = Robolectric.buildActivity(SettingsActivity::class.java).setup()
        // Waits until the preview icon has been drawn into a bitmap.
        waitFor { controller.get().findViewById<ImageView>(R.id.preview_icon)?.drawable is BitmapDrawable }
        val icon = controller.get().findViewById<ImageView>(R.id.preview_icon)
        val label = controller.get().findViewById<TextView>(R.id.preview_label)
        // The label uses the activity's listed label and is visible, with a fixed text colour,
        // shadow colour and shadow radius.
        assertTrue(icon.drawable.intrinsicWidth > 0)
        assertEquals("My Launcher", label.text.toString())
        assertEquals(View.VISIBLE, label.visibility)
        assertEquals(0xFFFFFFFF.toInt(), label.currentTextColor)
        assertEquals(0x80000000.toInt(), label.shadowColor)
        assertEquals(2f, label.shadowRadius, 0f)

        // An icon change (the package changed) redraws the preview, which now reads the labels setting.
        container.prefs.edit().putBoolean("dralalio.launcher.key.HIDE_DESKTOP_LABELS", true).commit()
        shadowOf(container.launcherApps.launcherApps).notifyPackageAdded(component.packageName)
        waitFor { label.visibility == View.GONE }

        controller.destroy()
        // Exactly one listener remains on the store once the settings screen is gone.
        assertEquals(1, container.itemStore.listeners.size)
    }

    @Test
    fun appWithoutStoredEntryIsNotPreviewed() {
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        StartApp.settle()
        // No launcher activity was listed, so the store has no item and nothing is previewed.
        assertNull(activity.findViewById(R.id.preview_item))
    }
}
