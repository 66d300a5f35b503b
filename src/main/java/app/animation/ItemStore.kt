/*
 * Keeps the launcher's desktop items, a pool of hidden items and per-package shortcut lists, and
 * reports them to listeners. load and remove rework one user's package, updatePosition reorders,
 * and notifyChanged sends a snapshot of the desktop items and the flattened shortcuts to every
 * SettingsChangeListener. The lists are changed under the store's own lock, and listeners are
 * called outside it. load, remove and setShortcuts notify no one, so listeners see their changes
 * only at the next notifyChanged.
 */
package app.animation

import android.content.ComponentName
import android.content.pm.LauncherActivityInfo
import android.os.UserHandle
import java.util.concurrent.CopyOnWriteArrayList

/** An activity of one user profile. */
data class ActivityTarget(val component: ComponentName, val user: UserHandle?)

/** Anything the launcher shows with an icon. */
interface IconItem

interface SettingsChangeListener {
    fun onIconsChanged(desktopItems: List<IconItem>, hookShortcuts: List<IconItem>, hookWidgets: List<IconItem>)
}

/** A desktop item: the activity it starts and its label. */
open class PreviewShape(val id: Long, val componentInfo: ActivityTarget, val label: CharSequence) : IconItem

interface ItemStore {
    fun findItem(id: Long, desktop: Boolean): PreviewShape?
}

/**
 * The app's items: the desktop items in order, the items of hidden or disabled packages, which
 * keep their ids and come back to the desktop when their package is loaded again, and each
 * package's shortcuts.
 */
class ItemStoreImpl : ItemStore {
    /**
     * Copy-on-write, so notifyChanged can walk it without the lock while listeners are added or
     * removed.
     */
    val listeners: MutableList<SettingsChangeListener> = CopyOnWriteArrayList()
    val items: MutableList<PreviewShape> = ArrayList()
    private val hidden = ArrayList<PreviewShape>()
    private val shortcuts = HashMap<ShortcutKey, List<IconItem>>()
    /**
     * Ids come from ++lastId, so the first is 1 and no id is handed out twice by one store; hidden
     * items keep theirs.
     */
    private var lastId = 0L

    /** Searches the desktop items, and with [desktop] false the hidden items too. */
    @Synchronized
    override fun findItem(id: Long, desktop: Boolean) =
        items.find { it.id == id } ?: if (desktop) null else hidden.find { it.id == id }

    /** Moves the desktop item [id] to [position]. */
    fun updatePosition(id: Int, position: Int) {
        synchronized(this) {
            // The Int id is widened to match the Long ids; an unknown id changes nothing and sends
            // no notification.
            val item = items.find { it.id == id.toLong() } ?: return
            items.remove(item)
            // Clamped after the removal: among 5 items, position 9 becomes index 4 (last) and -1
            // becomes 0.
            items.add(position.coerceIn(0, items.size), item)
        }
        notifyChanged()
    }

    /**
     * Makes [activities] the desktop items of [user]'s package [packageName] (all its packages when
     * null): items still there keep id and place, gone ones leave, new ones are appended.
     */
    @Synchronized
    fun load(user: UserHandle, packageName: String?, activities: List<LauncherActivityInfo>) {
        // Keyed by component and user; if two activities share a key, the later one in the list
        // wins.
        val targets = activities.associateBy { ActivityTarget(it.componentName, it.user) }
        // Drops only this user's (and package's) items missing from the new list; other packages
        // keep their items.
        items.removeAll { it.componentInfo.isIn(user, packageName) && it.componentInfo !in targets }
        for ((target, info) in targets) {
            val index = items.indexOfFirst { it.componentInfo == target }
            // A desktop item keeps its slot; otherwise a hidden item with the same target, if any,
            // gives back its id.
            val old = if (index >= 0) items[index] else hidden.find { it.componentInfo == target }
            // Always a new PreviewShape, so the label is refreshed even when the id is kept.
            val item = PreviewShape(old?.id ?: ++lastId, target, info.label)
            if (index >= 0) items[index] = item else items.add(item)
        }
        hidden.removeAll { it.componentInfo in targets }
    }

    /** Takes [user]'s package off the desktop; with [hide] its items are kept for its return. */
    @Synchronized
    fun remove(user: UserHandle, packageName: String, hide: Boolean) {
        val gone = items.filter { it.componentInfo.isIn(user, packageName) }
        items.removeAll(gone)
        // Without hide, the package's hidden items go as well, so a later load of it gives its
        // items new ids.
        if (hide) hidden.addAll(gone) else hidden.removeAll { it.componentInfo.isIn(user, packageName) }
    }

    /** Makes [list] the shortcuts of [key]'s package. */
    @Synchronized
    fun setShortcuts(key: ShortcutKey, list: List<IconItem>) {
        shortcuts[key] = list
    }

    /** Tells the listeners the current desktop items and shortcuts; this store holds no hook widgets. */
    fun notifyChanged() {
        // Copies are taken under the lock and listeners run after it is released; the shortcuts
        // flatten in HashMap order, which is unspecified.
        val (desktop, hooks) = synchronized(this) { items.toList() to shortcuts.values.flatten() }
        listeners.forEach { it.onIconsChanged(desktop, hooks, emptyList()) }
    }

    /**
     * A null packageName matches every package of that user; the user must always match.
     */
    private fun ActivityTarget.isIn(user: UserHandle, packageName: String?) =
        this.user == user && (packageName == null || component.packageName == packageName)
}
