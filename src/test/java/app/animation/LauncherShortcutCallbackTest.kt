/*
 * Drives LauncherShortcutCallback through Robolectric's LauncherApps shadow. TestHost gives the
 * callback a context, a coroutine context, a list to register itself in, the user profiles and its
 * own ItemStoreImpl, so package events can be traced into that store and its listeners. Each test
 * fires a platform event or calls the callback directly, idles the main looper so the callbacks
 * run, then checks the store, the recorded notifications or the returned values. A shadow that
 * throws from the permission check covers the failure path.
 */
package app.animation

import android.content.ComponentName
import android.content.Context
import android.content.pm.LauncherApps
import android.content.pm.ShortcutInfo
import android.os.Looper
import android.os.Process
import dralalio.launcher.StartApp
import kotlinx.coroutines.test.TestScope
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowLauncherApps
import org.robolectric.shadows.ShadowLog
import java.time.Duration
import kotlin.coroutines.CoroutineContext

@RunWith(RobolectricTestRunner::class)
class LauncherShortcutCallbackTest {
    /**
     * callbacks collects whatever the callback registers; the first test expects it to hold
     * exactly that callback.
     */
    class TestHost(override val context: Context, override val coroutineContext: CoroutineContext) : ShortcutHost {
        override val callbacks: MutableList<Releasable> = mutableListOf()
        override val users = UserProfiles(context)
        override val itemStore = ItemStoreImpl()
    }

    /** The platform refuses the permission check. */
    @Implements(LauncherApps::class)
    class DeniedLauncherApps : ShadowLauncherApps() {
        @Implementation
        override fun hasShortcutHostPermission(): Boolean = throw SecurityException("not the home app")
    }

    private val context: Context = RuntimeEnvironment.getApplication()
    private val host = TestHost(context, TestScope().coroutineContext)
    private val callback = LauncherShortcutCallback(host)
    private val shadow = shadowOf(context.getSystemService(LauncherApps::class.java))
    private val user = Process.myUserHandle()

    /**
     * Adds a dynamic shortcut for this app's package, labelled with its own id. That package is
     * the one getShortcutInfo is asked about below.
     */
    private fun addShortcut(id: String) = shadow.addDynamicShortcut(
        ShortcutInfo.Builder(context, id).setShortLabel(id).setActivity(ComponentName(context, "Main")).build())

    /**
     * Events reach the callback through the main looper, so each step idles it. millis also moves
     * the looper's clock for the batching test.
     */
    private fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** What the store's listeners are told: the desktop items and the shortcuts. */
    private fun listen(store: ItemStoreImpl) = mutableListOf<Pair<List<IconItem>, List<IconItem>>>().also { seen ->
        store.listeners += object : SettingsChangeListener {
            override fun onIconsChanged(desktopItems: List<IconItem>, hookShortcuts: List<IconItem>, hookWidgets: List<IconItem>) {
                seen += desktopItems to hookShortcuts
            }
        }
    }

    @Test
    fun packageEventsUpdateTheItemStoreAndItsListeners() {
        StartApp.listLauncherActivity(context, "com.example.mail", "com.example.mail.Inbox", "Inbox")
        val seen = listen(host.itemStore)
        // Adding the package makes the callback resolve its launcher activity and put one item
        // into the store.
        shadow.notifyPackageAdded("com.example.mail")
        idle()
        val item = host.itemStore.items.single()
        assertEquals(ActivityTarget(ComponentName("com.example.mail", "com.example.mail.Inbox"), user), item.componentInfo)
        // The item's label is the label of the resolved activity.
        assertEquals(callback.resolveActivity(item.componentInfo)!!.label, item.label)
        assertEquals(listOf(item), seen.single().first)
        // The callback registers itself with the host exactly once.
        assertEquals(callback, host.callbacks.single())

        // Removed: off the desktop but kept; deleted: gone for good.
        shadow.notifyPackageRemoved("com.example.mail")
        idle()
        assertNull(host.itemStore.findItem(item.id, true))
        assertEquals(item.id, host.itemStore.findItem(item.id, false)?.id)
        // The key is the package plus the user's serial. REMOVE_DELETE drops the item even from
        // the off-desktop lookup.
        callback.dispatchSingleChange(ShortcutKey("com.example.mail", host.users.getSerialNumber(user)),
            LauncherShortcutCallback.ChangeType.REMOVE_DELETE)
        assertNull(host.itemStore.findItem(item.id, false))
        // There are three notifications: add, remove and delete.
        assertEquals(3, seen.size)

        // After release, a new package event no longer reaches the store.
        callback.release()
        shadow.notifyPackageAdded("com.example.mail")
        idle()
        assertTrue(host.itemStore.items.isEmpty())
    }

    @Test
    fun shortcutChangesWithinOneSecondReachTheAppsStoreAsOneBatch() {
        // This test listens on the AppContainer's store rather than host.itemStore.
        val seen = listen(AppContainer.get(context).itemStore)
        addShortcut("compose")
        // The timeline is compose at 0 ms, search at 500 ms, nothing by 999 ms, and one batch with
        // both by 1001 ms. The second change does not restart the one-second wait, which would
        // push delivery to 1500 ms.
        idle(500)
        addShortcut("search")
        idle(499)
        assertTrue(seen.isEmpty())
        idle(2)
        // Both shortcuts arrive as the shortcut list of one notification, in the order they were
        // added.
        assertEquals(listOf("compose", "search"), seen.single().second.map { (it as ShortcutItem).id })
    }

    @Test
    fun findsAShortcutById() {
        addShortcut("compose")
        addShortcut("search")
        assertEquals("search", callback.getShortcutInfo(context.packageName, user, "search")?.id)
        // Without a user, nothing is found.
        assertNull(callback.getShortcutInfo(context.packageName, null, "search"))
    }

    @Test
    @Config(shadows = [DeniedLauncherApps::class])
    fun aRefusedPermissionCheckCountsAsNoAccess() {
        // The shadow's SecurityException is caught and logged, and the answer is false.
        assertFalse(callback.canAccessShortcuts())
        assertTrue(ShadowLog.getLogs().any { it.msg == "Failed to make shortcut manager call" })
        // With FeatureFlags off, the check reports access anyway. The flag is global, so finally
        // restores it for other tests.
        FeatureFlags.enabled = false
        try {
            assertTrue(callback.canAccessShortcuts())
        } finally {
            FeatureFlags.enabled = true
        }
    }
}
