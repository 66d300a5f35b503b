/*
 * Tests three item helpers in MiscUtilsKt: component names of app items, reordering an item store
 * from ChangeSet entries, and comparison by a key. The app helper makes AppItems in package
 * com.example, using cls both in the class name and as the second App argument, with state 2
 * unless another is given.
 */
package app.animation

import android.content.ComponentName
import android.os.Process
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ItemHelpersTest {
    private fun app(id: Int, cls: String, state: Int = 2) =
        AppItem(ItemInfo(id, state), AppItem.App(ComponentName("com.example", "com.example.$cls"), cls))

    @Test
    fun componentNamesOfAppItemsOnly() {
        val items = listOf(app(1, "Mail"), LauncherItem(ItemInfo(2, 2)), app(3, "Maps"))
        // The LauncherItem is skipped, and names come out in the short form that drops the
        // repeated package before the class.
        assertEquals(listOf("com.example/.Mail", "com.example/.Maps"), MiscUtilsKt.getComponentNames(items))
    }

    @Test
    fun applyChangesMovesSavedItemsAndStopsAtAnUnsavedOne() {
        val store = ItemStoreImpl()
        val target = { cls: String -> ActivityTarget(ComponentName("com.example", cls), Process.myUserHandle()) }
        store.items += listOf(PreviewShape(1, target("A"), "A"), PreviewShape(2, target("B"), "B"), PreviewShape(3, target("C"), "C"))
        var notified = 0
        store.listeners += object : SettingsChangeListener {
            override fun onIconsChanged(desktopItems: List<IconItem>, hookShortcuts: List<IconItem>, hookWidgets: List<IconItem>) {
                notified++
            }
        }
        // Moving id 3 to index 0 turns [1, 2, 3] into [3, 1, 2], with one listener call.
        MiscUtilsKt.applyChanges(store, listOf(ChangeSet.Entry(app(3, "C"), 0)))
        assertEquals(listOf(3L, 1L, 2L), store.items.map { it.id })
        assertEquals(1, notified)

        // Entries run in order. Moving id 1 to index 2 gives [3, 2, 1], then the entry whose item
        // has state 1 instead of 2 throws.
        val entries = listOf(ChangeSet.Entry(app(1, "A"), 2), ChangeSet.Entry(app(2, "B", state = 1), 0))
        assertThrows(IllegalStateException::class.java) { MiscUtilsKt.applyChanges(store, entries) }
        // The move made before the throw stays in place.
        assertEquals(listOf(3L, 2L, 1L), store.items.map { it.id })
    }

    @Test
    fun compareByKeyNeedsAKeyedItem() {
        // The comparison ignores case: "mail" sorts before "Maps" at the third letter, and "Maps"
        // equals "maps".
        assertTrue(MiscUtilsKt.compareByKey(app(1, "mail"), app(2, "Maps")) < 0)
        assertEquals(0, MiscUtilsKt.compareByKey(app(1, "Maps"), app(2, "maps")))
        // An item that is not an AppItem has no key, so passing one is an
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) {
            MiscUtilsKt.compareByKey(app(1, "Mail"), LauncherItem(ItemInfo(2, 2)))
        }
    }
}
