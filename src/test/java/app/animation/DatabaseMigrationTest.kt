/*
 * Builds a version-1 database file by hand, then opens the app's database through AppContainer and
 * checks that the upgrade to version 2 keeps existing rows. It also checks that four tables gain a
 * user column and AppEntity gets one composite index. A second test checks that a fresh install
 * reaches the same schema, so both paths are held to one assertCurrentSchema.
 */
package app.animation

import android.database.sqlite.SQLiteDatabase
import android.os.Process
import android.os.UserManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DatabaseMigrationTest {
    @Test
    fun versionOneDatabaseGainsUserColumnAndIndex() {
        val context = RuntimeEnvironment.getApplication()
        // The databases directory may not exist yet, and openOrCreateDatabase needs it.
        val file = context.getDatabasePath(AppContainer.DATABASE_NAME).apply { parentFile!!.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            AppDatabase.SCHEMA_V1.forEach(db::execSQL)
            db.execSQL("INSERT INTO AppEntity (id, package_name, class_name) VALUES (7, 'com.example', 'com.example.Main')")
            // Version 1 is what makes the container's open run the upgrade to version 2.
            db.version = 1
        }
        val serial = 42L
        // The serial is set before the container opens the database. The lookup below finds row 7
        // under serial 42, so the upgrade stamps old rows with the current user's serial.
        shadowOf(context.getSystemService(UserManager::class.java)).setSerialNumberForUser(Process.myUserHandle(), serial)

        val database = AppContainer.get(context).database
        assertEquals(7L, database.iconRefDao().findByComponent("com.example", "com.example.Main", serial)!!.id)
        assertCurrentSchema(database.openHelper.readableDatabase)
    }

    @Test
    fun newDatabaseIsMadeWithTheCurrentSchema() {
        assertCurrentSchema(AppContainer.get(RuntimeEnvironment.getApplication()).database.openHelper.readableDatabase)
    }

    private fun assertCurrentSchema(db: SQLiteDatabase) {
        assertEquals(2, db.version)
        for (table in listOf("AppEntity", "ShortcutEntity", "WidgetEntity", "NSCEntity")) {
            db.rawQuery("SELECT name FROM pragma_table_info(?) WHERE name = 'user'", arrayOf(table)).use {
                assertEquals(table, 1, it.count)
            }
        }
        // Exactly one index may exist on AppEntity, so any other index on it fails the check.
        db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'index' AND tbl_name = 'AppEntity'", null).use {
            it.moveToFirst()
            assertEquals(1, it.count)
            assertEquals("index_AppEntity_package_name_class_name_user", it.getString(0))
        }
    }
}
