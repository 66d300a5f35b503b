package app.animation

import android.content.Context
import android.os.Process
import android.os.UserManager

/**
 * Adds a `user` column to the entity tables, defaulting to the serial number of the current
 * user.
 */
class AddUserColumnMigration(private val context: Context) : (Database) -> Unit {
    override fun invoke(database: Database) {
        // Every existing row is treated as belonging to the running user, so this serial becomes
        // each row's owner.
        val serial = (context.getSystemService("user") as UserManager)
            .getSerialNumberForUser(Process.myUserHandle())

        // SQLite refuses to add a NOT NULL column without a non-null default.
        database.execSQL("ALTER TABLE ShortcutEntity ADD COLUMN user INTEGER NOT NULL DEFAULT $serial")
        database.execSQL("ALTER TABLE WidgetEntity ADD COLUMN user INTEGER NOT NULL DEFAULT $serial")
        database.execSQL("ALTER TABLE AppEntity ADD COLUMN user INTEGER NOT NULL DEFAULT $serial")
        database.execSQL("ALTER TABLE NSCEntity ADD COLUMN user INTEGER NOT NULL DEFAULT $serial")

        // Replace the AppEntity unique index with one that includes the user column
        database.execSQL("DROP INDEX index_AppEntity_package_name_class_name")
        // Without user, one app under two profiles would break uniqueness.
        database.execSQL("CREATE UNIQUE INDEX index_AppEntity_package_name_class_name_user ON `AppEntity` (package_name, class_name, user)")
    }
}
