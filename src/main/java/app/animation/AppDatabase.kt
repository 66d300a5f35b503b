/*
 * Opens the app's SQLite file through a helper that creates the version 1 tables and then applies
 * the user-column migration, and that upgrades older files with the same migration. IconRefDao
 * reads and writes app entries in AppEntity: it looks up one entry by package, class and user
 * serial, and saves a batch inside one transaction. Both go through the shared helper, which opens
 * the database the first time it is accessed.
 */
package app.animation

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.os.Process

/** The database a migration works on. */
typealias Database = SQLiteDatabase

/**
 * The app's SQLite database. Version 1 had no `user` column; version 2 adds it
 * (AddUserColumnMigration), and a new database is made the same way: version 1, then migrated.
 */
class AppDatabase : QueryExecutor() {
    override fun createOpenHelper(context: Context, name: String): SQLiteOpenHelper =
        object : SQLiteOpenHelper(context, name, null, VERSION) {
            override fun onCreate(db: SQLiteDatabase) {
                // Statements run in list order, so the index is created after the table it covers.
                SCHEMA_V1.forEach(db::execSQL)
                // This runs inside the transaction SQLiteOpenHelper opens for onCreate, so a
                // failure leaves no half-built file.
                AddUserColumnMigration(context)(db)
            }

            override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
                // Any file older than version 2 gets the migration once; onUpgrade runs only when
                // the stored version is below VERSION.
                if (oldVersion < 2) AddUserColumnMigration(context)(db)
            }
        }

    /**
     * Each call makes a new DAO, and all of them share the one helper.
     */
    fun iconRefDao() = IconRefDao(openHelper)

    companion object {
        // Raising this makes onUpgrade run for existing files, so every step there must be guarded
        // by its own oldVersion check.
        const val VERSION = 2
        // Lists the version 1 tables; the unique index on AppEntity allows one row per pair of
        // package and class.
        val SCHEMA_V1 = listOf(
            "CREATE TABLE AppEntity (id INTEGER PRIMARY KEY NOT NULL, package_name TEXT NOT NULL, class_name TEXT NOT NULL)",
            "CREATE UNIQUE INDEX index_AppEntity_package_name_class_name ON AppEntity (package_name, class_name)",
            "CREATE TABLE ShortcutEntity (id INTEGER PRIMARY KEY NOT NULL, package_name TEXT NOT NULL, shortcut_id TEXT NOT NULL)",
            "CREATE TABLE WidgetEntity (id INTEGER PRIMARY KEY NOT NULL, provider TEXT NOT NULL)",
            "CREATE TABLE NSCEntity (id INTEGER PRIMARY KEY NOT NULL, package_name TEXT NOT NULL)",
        )
    }
}

/** The stored entry of an app on the desktop; [id] is its item id in the item store. */
class IconRef(val id: Long, val packageName: String, val className: String, val user: Long)

/** Reads and writes the apps' entries (table AppEntity). */
class IconRefDao(private val helper: SQLiteOpenHelper) {
    /**
     * Returns the id of the first matching row, or null when no row matches.
     */
    fun findByComponent(packageName: String, className: String, user: Long): IconRef? =
        helper.readableDatabase.rawQuery(
            "SELECT id FROM AppEntity WHERE package_name = ? AND class_name = ? AND user = ?",
            arrayOf(packageName, className, user.toString())
        ).use { if (it.moveToFirst()) IconRef(it.getLong(0), packageName, className, user) else null }

    /** Stores [items] as the apps' entries; an entry with the same id or component is replaced. */
    fun saveAll(items: List<PreviewShape>, users: UserProfiles) {
        // The transaction makes the batch all or nothing: if any insert throws, endTransaction
        // runs without setTransactionSuccessful and every row is rolled back.
        val db = helper.writableDatabase
        db.beginTransaction()
        try {
            for (item in items) {
                val component = item.componentInfo.component
                // An item with no user is treated as this process's user, and the user's serial
                // number is what gets stored.
                val serial = users.getSerialNumber(item.componentInfo.user ?: Process.myUserHandle())
                // INSERT OR REPLACE deletes any row that clashes on id or on the unique package
                // and class index before inserting. For example, saving id 7 for a component
                // already stored under id 3 leaves only id 7.
                db.execSQL(
                    "INSERT OR REPLACE INTO AppEntity (id, package_name, class_name, user) VALUES (?, ?, ?, ?)",
                    arrayOf(item.id, component.packageName, component.className, serial)
                )
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }
}
