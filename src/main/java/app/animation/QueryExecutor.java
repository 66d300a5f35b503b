/*
 * Subclasses are made through DatabaseBuilder, which creates one by reflection and then asks it
 * for its open helper, so openHelper is null while the constructor runs. Every instance starts its
 * own pair of executors.
 */
package app.animation;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The base of the app's SQLite databases: the open helper of the database file, the executors that
 * queries and transactions run on, and a map for values kept per database (its dispatchers).
 */
public abstract class QueryExecutor {
    public final Map<String, Object> backingFieldMap = new ConcurrentHashMap<>();
    public final Executor queryExecutor = Executors.newCachedThreadPool();
    /**
     * One thread, so transactions run one at a time in the order submitted.
     */
    public final Executor transactionExecutor = Executors.newSingleThreadExecutor();
    protected SQLiteOpenHelper openHelper;

    /** Makes the helper that creates, upgrades and opens the database file {@code name}. */
    protected abstract SQLiteOpenHelper createOpenHelper(Context context, String name);

    /** Builds a database of class {@code T}, which needs a public no-argument constructor. */
    public static final class DatabaseBuilder<T extends QueryExecutor> {
        private final Context context;
        private final Class<T> klass;
        private final String name;

        public DatabaseBuilder(Context context, Class<T> klass, String name) {
            this.context = context;
            this.klass = klass;
            this.name = name;
        }

        public T build() {
            T database;
            try {
                // A missing or inaccessible constructor, an abstract class or an exception thrown
                // by the constructor is a ReflectiveOperationException, and it comes out as
                // IllegalStateException.
                database = klass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create an instance of " + klass.getName(), e);
            }
            // createOpenHelper runs after the constructor, so the subclass's own fields are
            // already set when it is called.
            database.openHelper = database.createOpenHelper(context, name);
            return database;
        }
    }
}
