/*
 * Listens to LauncherApps package and shortcut events and turns each into a key of package name
 * plus user serial number, handed to change handlers built on the host. Package callbacks go
 * through dispatchSingleChange or dispatchPackages into dispatchChange, which picks a handler by
 * ChangeType. Shortcut changes are instead gathered in pendingShortcuts and delivered to listener
 * later. Construction registers the callback and release unregisters it. Lookup helpers query
 * activities and shortcuts, turning SecurityException and IllegalStateException into empty
 * results.
 */
package app.animation

import android.content.ComponentName
import android.content.Context
import android.content.pm.LauncherActivityInfo
import android.content.pm.LauncherApps
import android.content.pm.ShortcutInfo
import android.os.UserHandle
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LauncherShortcutCallback(val host: ShortcutHost) : LauncherApps.Callback(), Releasable {

    /**
     * Shortcut queries match pinned, dynamic and manifest shortcuts together.
     */
    val queryFlags = LauncherApps.ShortcutQuery.FLAG_MATCH_PINNED or
            LauncherApps.ShortcutQuery.FLAG_MATCH_DYNAMIC or
            LauncherApps.ShortcutQuery.FLAG_MATCH_MANIFEST
    val context: Context = host.context

    val launcherApps = context.getSystemService(Context.LAUNCHER_APPS_SERVICE) as LauncherApps
    /**
     * One-shot switch: when set, the next onPackagesAvailable clears it and runs
     * InitialSyncHandler instead of dispatching those packages.
     */
    var skipNextAvailable = false
    /**
     * Null between batches; holds keys that arrived while a delivery is pending.
     */
    var pendingShortcuts: ShortcutList<ShortcutKey>? = null
    var listener: ShortcutsListener? = null

    /**
     * Registration happens as soon as the object exists, so callbacks can arrive before any
     * listener is assigned.
     */
    init {
        host.callbacks.add(this)
        launcherApps.registerCallback(this)
    }

    /**
     * A null user yields an empty list rather than a query, so resolveActivity then returns null.
     */
    fun getActivityList(packageName: String?, user: UserHandle?)
        = if (user == null) emptyList()
        else launcherApps.getActivityList(packageName, user)

    fun dispatchChange(items: List<ShortcutKey>, type: ChangeType) {
        when (type) {
            ChangeType.ADD -> PackageChangeHandler(host, this@LauncherShortcutCallback, items)
            ChangeType.REMOVE_DISABLE -> RemoveDisableChangeHandler(host, items)
            ChangeType.REMOVE_HIDE -> RemoveHideChangeHandler(host, items)
            ChangeType.REMOVE_DELETE -> AddChangeHandler(host, items)
        }
    }

    /**
     * With exactly one user the list comes straight from that user; otherwise the lists of all
     * users are concatenated in user order.
     */
    fun getActivityListAllUsers(packageName: String) = host.users.users.let {
        if (it.size == 1) {
            getActivityList(packageName, it.single())
        } else buildList {
            it.forEach { addAll(getActivityList(packageName, it)) }
        }
    }

    fun dispatchPackages(packageNames: Array<out String>, user: UserHandle, type: ChangeType) {
        val serial = host.users.getSerialNumber(user)
        // The output list is presized to the number of names, and every key shares the one serial
        // looked up from user.
        dispatchChange(packageNames.mapTo(ShortcutList(packageNames.size)) {
            ShortcutKey(it, serial)
        }, type)
    }

    fun dispatchSingleChange(key: ShortcutKey, type: ChangeType) {
        dispatchChange(listOf(key), type)
    }

    fun resolveActivity(target: ActivityTarget): LauncherActivityInfo? {
        val component = target.component
        return getActivityList(component.packageName, target.user).firstOrNull {
            it.componentName == component
        }

    }

    // MARK: - LauncherApps.Callback

    override fun onPackageAdded(packageName: String, user: UserHandle) {
        dispatchSingleChange(
            ShortcutKey(packageName, host.users.getSerialNumber(user)),
            ChangeType.ADD
        )
    }

    override fun onPackageChanged(packageName: String, user: UserHandle) {
        dispatchSingleChange(
            ShortcutKey(packageName, host.users.getSerialNumber(user)),
            ChangeType.ADD
        )
    }

    override fun onPackageRemoved(packageName: String, user: UserHandle) {
        dispatchSingleChange(
            ShortcutKey(packageName, host.users.getSerialNumber(user)),
            ChangeType.REMOVE_HIDE
        )
    }

    override fun onPackagesAvailable(
        packageNames: Array<out String>,
        user: UserHandle,
        replacing: Boolean
    ) {
        // The flag is reset before InitialSyncHandler runs, so only one availability event is
        // diverted.
        if (skipNextAvailable) {
            skipNextAvailable = false
            InitialSyncHandler(host, this)
        } else {
            dispatchPackages(packageNames, user, ChangeType.ADD)
        }
    }

    override fun onPackagesSuspended(packageNames: Array<out String>, user: UserHandle) {
        super.onPackagesSuspended(packageNames, user)
        dispatchPackages(packageNames, user, ChangeType.ADD)
    }

    override fun onPackagesUnavailable(
        packageNames: Array<out String>,
        user: UserHandle,
        replacing: Boolean
    ) {
    }

    override fun onPackagesUnsuspended(packageNames: Array<out String>, user: UserHandle) {
        super.onPackagesUnsuspended(packageNames, user)
        dispatchPackages(packageNames, user, ChangeType.ADD)
    }

    // Collects changed packages and hands them to the listener in one batch after a short delay
    override fun onShortcutsChanged(
        packageName: String,
        shortcuts: List<ShortcutInfo>,
        user: UserHandle
    ) {
        super.onShortcutsChanged(packageName, shortcuts, user)
        if (!FeatureFlags.enabled) return

        val items = pendingShortcuts ?: ShortcutList()
        pendingShortcuts = items
        // A delayed delivery is scheduled only when the add reports success and leaves exactly one
        // key, meaning this is the first key of a new batch; later keys within the second join
        // that batch.
        if (items.add(ShortcutKey(packageName, host.users.getSerialNumber(user)))
            && items.size == 1
        ) {
            host.launch {
                delay(1000)
                // The batch is read when the delay ends, not when it starts, so keys added
                // meanwhile are delivered too; with no listener the batch is dropped.
                pendingShortcuts?.let { listener?.onChanged(it) }
                pendingShortcuts = null
            }
        }
    }

    /**
     * When FeatureFlags.enabled is false this returns true without calling LauncherApps; otherwise
     * a thrown exception is logged and counts as no access.
     */
    fun canAccessShortcuts() = !FeatureFlags.enabled || try {
        launcherApps.hasShortcutHostPermission()
    } catch (e: SecurityException) {
        ErrorLogger.log(e, "Failed to make shortcut manager call")
        false
    } catch (e: IllegalStateException) {
        ErrorLogger.log(e, "Failed to make shortcut manager call")
        false
    }

    /**
     * A null user gives null; otherwise the query is limited to the one id and the first entry
     * returned is used.
     */
    fun getShortcutInfo(packageName: String, user: UserHandle?, id: String): ShortcutEntry? = user?.let {
        LauncherShortcutCallback.getShortcuts(this, queryFlags, packageName, it, null, listOf(id)).firstOrNull()
    }

    override fun release() {
        try {
            launcherApps.unregisterCallback(this)
        } catch (e: Exception) {
            ErrorLogger.report(e)
        }
    }

    companion object {
        fun getShortcuts(
            owner: LauncherShortcutCallback, queryFlags: Int,
            packageName: String?, user: UserHandle,
            activity: ComponentName? = null, ids: List<String>? = null
        ): List<ShortcutEntry> {
            val query = LauncherApps.ShortcutQuery()
            query.setQueryFlags(queryFlags)
            // Activity and id filters are set only together with a package, so a null packageName
            // queries every package for the user.
            if (packageName != null) {
                query.setPackage(packageName)
                query.setActivity(activity)
                query.setShortcutIds(ids)
            }
            val list = try {
                owner.launcherApps.getShortcuts(query, user)
            } catch (e: SecurityException) {
                null
            } catch (e: IllegalStateException) {
                null
            }
            // Each ShortcutInfo is wrapped in a ShortcutItem bound to the owner and its host; a
            // failed query yields an empty list.
            return list?.mapTo(ArrayList<ShortcutEntry>(list.size)) { ShortcutItem(owner.host, owner, it) }
                ?: emptyList()
        }
    }

    enum class ChangeType {
        ADD, REMOVE_DISABLE, REMOVE_HIDE, REMOVE_DELETE
    }

    interface ShortcutsListener {
        fun onChanged(items: ShortcutList<ShortcutKey>)
    }
}
