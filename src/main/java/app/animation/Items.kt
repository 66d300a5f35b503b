/*
 * Item model types: an ItemInfo record under a LauncherItem, with AppItem adding an app and its
 * lowercase label for sorting, and ChangeSet.Entry pairing an item with a new position.
 */
package app.animation

import android.content.ComponentName

interface ItemBase

/** An item ordered by its sort key. */
interface KeyedItem : ItemBase {
    val sortKey: String
}

/**
 * The stored part of an item: [id] is its item-store id; [state] 2 means the item is saved in the
 * store, the only state in which its position may be changed.
 */
class ItemInfo(@JvmField val id: Int, @JvmField val state: Int)

open class LauncherItem(@JvmField val info: ItemInfo) : ItemBase

/** An app in the launcher, sorted by its label. */
class AppItem(info: ItemInfo, @JvmField val app: App) : LauncherItem(info), KeyedItem {
    class App(@JvmField val componentName: ComponentName, @JvmField val label: String)

    /**
     * Lowercases with Kotlin's locale-independent rules, so Maps and maps give equal keys whatever
     * the device locale.
     */
    override val sortKey get() = app.label.lowercase()
}

/** Position changes of items, applied to the item store by MiscUtilsKt.applyChanges. */
object ChangeSet {
    class Entry(@JvmField val item: LauncherItem, @JvmField val position: Int)
}
