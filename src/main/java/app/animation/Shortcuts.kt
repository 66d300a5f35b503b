/*
 * Gathers what deep-shortcut code needs from the app. ShortcutHost gives a coroutine scope, the
 * context, the profiles and the item store; UserProfiles maps profiles to serial numbers and back;
 * ShortcutItem wraps one returned ShortcutInfo, keys it by package and profile serial, and
 * launches it through its owner's LauncherApps.
 */
package app.animation

import android.content.Context
import android.content.pm.ShortcutInfo
import android.os.UserHandle
import android.os.UserManager
import kotlinx.coroutines.CoroutineScope

/** What LauncherShortcutCallback and the change handlers need from the app: a scope, users, the item store. */
interface ShortcutHost : CoroutineScope {
    val context: Context
    /** Released together when the host goes away. */
    val callbacks: MutableList<Releasable>
    val users: UserProfiles
    val itemStore: ItemStoreImpl
}

interface Releasable {
    fun release()
}

/** The user profiles of this device user, with their stable serial numbers. */
class UserProfiles(context: Context) {
    private val userManager = context.getSystemService(UserManager::class.java)

    /**
     * Read afresh on every access, so a profile added or removed later shows up.
     */
    val users: List<UserHandle> get() = userManager.userProfiles

    fun getSerialNumber(user: UserHandle): Long = userManager.getSerialNumberForUser(user)

    /** The profile with this serial number, null when there is none (any more). */
    fun getUser(serial: Long): UserHandle? = userManager.getUserForSerialNumber(serial)
}

class ShortcutList<E>(initialCapacity: Int = 10) : ArrayList<E>(initialCapacity)

/** A package of one user profile, the user given by its serial number. */
data class ShortcutKey(val packageName: String, val userSerial: Long)

/** Kotlin's way into the app's error reporting (ErrorReporter). */
object ErrorLogger {
    fun log(e: Throwable, message: String) = ErrorReporter.report(e, message)

    fun report(e: Throwable) = ErrorReporter.report(e, null)
}

interface ShortcutEntry {
    val key: ShortcutKey
    val id: String
    fun start()
}

/** A deep shortcut that LauncherApps returned for [owner]'s query. */
class ShortcutItem(
    host: ShortcutHost,
    private val owner: LauncherShortcutCallback,
    val info: ShortcutInfo
) : ShortcutEntry, IconItem {
    /**
     * Pairs the package with the profile's serial number, so one package's shortcuts in two
     * profiles get different keys; computed once at construction.
     */
    override val key = ShortcutKey(info.`package`, host.users.getSerialNumber(info.userHandle))
    override val id: String get() = info.id

    /**
     * The null arguments give no source bounds and no start options.
     */
    override fun start() = owner.launcherApps.startShortcut(info, null, null)
}
