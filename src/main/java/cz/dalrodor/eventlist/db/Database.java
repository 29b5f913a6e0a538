/*
 * Holds the app's single ORMLite database helper behind a lazily created singleton. init must be
 * called with a Context before getHelper or getDao are used. destroy releases the helper, and a
 * later init acquires it again.
 */
package cz.dalrodor.eventlist.db;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public class Database {

    private DatabaseHelper databaseHelper = null;

    private static Database ourInstance;

    public static Database getInstance() {
        if (ourInstance == null) {
            ourInstance = new Database();
        }
        return ourInstance;
    }

    private Database() {
    }

    public void init(Context context) {
        if (databaseHelper == null) {
            databaseHelper = OpenHelperManager.getHelper(context, DatabaseHelper.class);
            // Write-ahead logging lets readers proceed while a write is in progress on the same
            // database.
            databaseHelper.getWritableDatabase().enableWriteAheadLogging();
        }
    }

    public void destroy() {
        if (databaseHelper != null) {
            OpenHelperManager.releaseHelper();
            databaseHelper = null;
        }
    }

    /**
     * If init has not run, this prints a stack trace and returns null rather than throwing.
     */
    public DatabaseHelper getHelper() {
        if (databaseHelper == null) {
            new SQLException("DB Helper not initialized").printStackTrace();
        }
        return databaseHelper;
    }

    /**
     * Returns null when ORMLite cannot build the DAO. The exception is only logged at debug level,
     * so callers have to check for null.
     */
    public <T> Dao<T, Long> getDao(Class<T> clasz) {
        Dao<T, Long> dao = null;
        try {
            dao = getHelper().getDao(clasz);
        } catch (SQLException exc) {
            Log.d(Database.class.getSimpleName(), "SQL exception", exc);
        }
        return dao;
    }
}
