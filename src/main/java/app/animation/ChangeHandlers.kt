/*
 * Each handler does all its work in its constructor or callback through updateStore, which applies
 * one edit per key to the item store and then notifies once for the whole batch. The handler
 * decides which edit that is: load activities, remove with or without hiding, or replace
 * shortcuts.
 */
package app.animation

import android.os.UserHandle

// The handlers of LauncherShortcutCallback.dispatchChange: each updates the item store when it is
// created and then tells the store's listeners. Keys of users that no longer exist are skipped.

private inline fun ShortcutHost.updateStore(keys: List<ShortcutKey>, change: ItemStoreImpl.(ShortcutKey, UserHandle) -> Unit) {
    // The function is inline, so the edit lambda can call ItemStoreImpl members with the store as
    // its receiver.
    keys.forEach { key -> users.getUser(key.userSerial)?.let { itemStore.change(key, it) } }
    // Runs once after all the edits, even when keys is empty or every key was skipped.
    itemStore.notifyChanged()
}

/** Added or changed packages (ChangeType.ADD): their activities are loaded as desktop items. */
class PackageChangeHandler(host: ShortcutHost, owner: LauncherShortcutCallback, keys: List<ShortcutKey>) {
    init {
        // The package's activity list for that user is fetched at the moment of the change and
        // passed to load.
        host.updateStore(keys) { key, user -> load(user, key.packageName, owner.getActivityList(key.packageName, user)) }
    }
}

/** Disabled packages (ChangeType.REMOVE_DISABLE): their items leave the desktop but are kept. */
class RemoveDisableChangeHandler(host: ShortcutHost, keys: List<ShortcutKey>) {
    init {
        host.updateStore(keys) { key, user -> remove(user, key.packageName, hide = true) }
    }
}

/** Removed packages (ChangeType.REMOVE_HIDE): their items leave the desktop but are kept. */
class RemoveHideChangeHandler(host: ShortcutHost, keys: List<ShortcutKey>) {
    init {
        host.updateStore(keys) { key, user -> remove(user, key.packageName, hide = true) }
    }
}

/**
 * Deleted packages (ChangeType.REMOVE_DELETE, paired with this handler by dispatchChange): their
 * items are deleted from the store for good, hidden ones included.
 */
class AddChangeHandler(host: ShortcutHost, keys: List<ShortcutKey>) {
    init {
        // Passing hide = false deletes the items outright, unlike the two remove handlers above.
        host.updateStore(keys) { key, user -> remove(user, key.packageName, hide = false) }
    }
}

/** Packages whose shortcuts changed (a batch of LauncherShortcutCallback): their shortcuts are loaded again. */
class ShortcutsChangeHandler(private val host: ShortcutHost, private val owner: LauncherShortcutCallback) :
        LauncherShortcutCallback.ShortcutsListener {
    /**
     * Each changed package's shortcuts are queried with the owner's query flags, and only
     * ShortcutItem results are kept.
     */
    override fun onChanged(items: ShortcutList<ShortcutKey>) = host.updateStore(items) { key, user ->
        setShortcuts(key, LauncherShortcutCallback.getShortcuts(owner, owner.queryFlags, key.packageName, user)
            .filterIsInstance<ShortcutItem>())
    }
}

/** Full sync: every user's activities become the desktop items. */
class InitialSyncHandler(host: ShortcutHost, owner: LauncherShortcutCallback) {
    init {
        // A null package asks for every activity of the user; all users are loaded before the
        // single notification.
        host.users.users.forEach { host.itemStore.load(it, null, owner.getActivityList(null, it)) }
        host.itemStore.notifyChanged()
    }
}
