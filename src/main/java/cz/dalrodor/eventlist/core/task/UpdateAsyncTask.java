/*
 * Updates one entity of the given class through its DAO on a background thread, inside a
 * non-exclusive transaction on the writable database. The same item is then handed to the optional
 * listener on the main thread.
 */
package cz.dalrodor.eventlist.core.task;

import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import cz.dalrodor.eventlist.db.Database;
import cz.dalrodor.eventlist.db.DatabaseHelper;

import java.sql.SQLException;

public class UpdateAsyncTask<T> extends AsyncTask<T, Void, T> {

	private OnFinishListener<T> finishListener;
    private Class<T> itemClass;

	public UpdateAsyncTask(Class<T> itemClass) {
        this.itemClass = itemClass;
	}

	public UpdateAsyncTask(Class<T> itemClass, OnFinishListener<T> finishListener) {
		this(itemClass);
		this.finishListener = finishListener;
	}

	@Override
	protected T doInBackground(T... params) {
        // Only the first argument is used; execute() with no arguments throws
        // ArrayIndexOutOfBoundsException here.
        T item = params[0];
		if (item != null) {
			DatabaseHelper dbHelper = Database.getInstance().getHelper();
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			db.beginTransactionNonExclusive();
			try {
                Database.getInstance().getDao(itemClass).update(item);
                db.setTransactionSuccessful();
			} catch (SQLException e) {
				Log.e(UpdateAsyncTask.class.getSimpleName(), "update", e);
			} finally {
				db.endTransaction();
			}
		}
		// Returned even when the update failed or the item was null, so the listener cannot tell
		// success from failure.
		return item;
	}

	@Override
	protected void onPostExecute(T result) {
		super.onPostExecute(result);
		if (finishListener != null) finishListener.onFinished(result);
	}
}
