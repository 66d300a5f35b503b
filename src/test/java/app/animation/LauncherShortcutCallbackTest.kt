package app.animation

import android.content.ComponentName
import android.content.Context
import android.content.pm.LauncherApps
import android.content.pm.ShortcutInfo
import android.os.Looper
import android.os.Process
import dralalio.launcher.StartApp
import kotlinx.coroutines.test.TestScope
import kotlinx.coroutines.test.advanceTimeBy
import kotlinx.coroutines.test.runCurrent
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
import kotlin.coroutines.CoroutineContext

@RunWith(RobolectricTestRunner::class)
class LauncherShortcutCallbackTest {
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
    private val scope = TestScope()
    private val host = TestHost(context, scope.coroutineContext)
    private val callback = LauncherShortcutCallback(host)
    private val shadow = shadowOf(context.getSystemService(LauncherApps::class.java))
    private val user = Process.myUserHandle()

    private fun addShortcut(id: String) = shadow.addDynamicShortcut(
        ShortcutInfo.Builder(context, id).setShortLabel(id).setActivity(ComponentName(context, "Main")).build())

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun packageEventsUpdateTheItemStoreAndItsListeners() {
        StartApp.listLauncherActivity(context, "com.example.mail", "com.example.mail.Inbox", "Inbox")
        val seen = mutableListOf<List<IconItem>>()
        host.itemStore.listeners += object : SettingsChangeListener {
            override fun onIconsChanged(desktopItems: List<IconItem>, hookShortcuts: List<IconItem>, hookWidgets: List<IconItem>) {
                seen += desktopItems
            }
        }
        shadow.notifyPackageAdded("com.example.mail")
        idle()
        val item = host.itemStore.items.single()
        assertEquals(ActivityTarget(ComponentName("com.example.mail", "com.example.mail.Inbox"), user), item.componentInfo)
        assertEquals(callback.resolveActivity(item.componentInfo)!!.label, item.label)
        assertEquals(listOf(item), seen.single())
        assertEquals(callback, host.callbacks.single())

        // Removed: off the desktop but kept; deleted: gone for good.
        shadow.notifyPackageRemoved("com.example.mail")
        idle()
        assertNull(host.itemStore.findItem(item.id, true))
        assertEquals(item.id, host.itemStore.findItem(item.id, false)?.id)
        callback.dispatchSingleChange(ShortcutKey("com.example.mail", host.users.getSerialNumber(user)),
            LauncherShortcutCallback.ChangeType.REMOVE_DELETE)
        assertNull(host.itemStore.findItem(item.id, false))
        assertEquals(3, seen.size)

        callback.release()
        shadow.notifyPackageAdded("com.example.mail")
        idle()
        assertTrue(host.itemStore.items.isEmpty())
    }

    @Test
    fun shortcutChangesWithinOneSecondArriveAsOneBatch() {
        val batches = mutableListOf<List<ShortcutKey>>()
        callback.listener = object : LauncherShortcutCallback.ShortcutsListener {
            override fun onChanged(items: ShortcutList<ShortcutKey>) { batches += items.toList() }
        }
        addShortcut("compose")
        idle()
        scope.advanceTimeBy(500)
        addShortcut("search")
        idle()
        scope.advanceTimeBy(499)
        scope.runCurrent()
        assertTrue(batches.isEmpty())
        scope.advanceTimeBy(2)
        scope.runCurrent()
        val key = ShortcutKey(context.packageName, host.users.getSerialNumber(user))
        assertEquals(listOf(listOf(key, key)), batches)
    }

    @Test
    fun findsAShortcutById() {
        addShortcut("compose")
        addShortcut("search")
        assertEquals("search", callback.getShortcutInfo(context.packageName, user, "search")?.id)
        assertNull(callback.getShortcutInfo(context.packageName, null, "search"))
    }

    @Test
    @Config(shadows = [DeniedLauncherApps::class])
    fun aRefusedPermissionCheckCountsAsNoAccess() {
        assertFalse(callback.canAccessShortcuts())
        assertTrue(ShadowLog.getLogs().any { it.msg == "Failed to make shortcut manager call" })
        FeatureFlags.enabled = false
        try {
            assertTrue(callback.canAccessShortcuts())
        } finally {
            FeatureFlags.enabled = true
        }
    }
}
