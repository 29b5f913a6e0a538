/*
 * Runs a batch update of entities through their DAO on a background thread and reports the result
 * to an optional listener on the main thread.
 */
package cz.dalrodor.eventlist.core.task;

import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import cz.dalrodor.eventlist.db.Database;
import cz.dalrodor.eventlist.db.DatabaseHelper;

import java.sql.SQLException;
import java.util.Collection;

/**
 * Updates every item of the collection in one transaction, so they are all stored or none are.
 * When none are, the listener gets null.
 */
public class UpdateListAsyncTask<T> extends AsyncTask<Collection<T>, Void, Collection<T>> {

	private OnFinishListener<Collection<T>> finishListener;
    private Class<T> itemClass;

	public UpdateListAsyncTask(Class<T> itemClass) {
        this.itemClass = itemClass;
	}

	public UpdateListAsyncTask(Class<T> itemClass, OnFinishListener<Collection<T>> finishListener) {
		this(itemClass);
		this.finishListener = finishListener;
	}

	@Override
	protected Collection<T> doInBackground(Collection<T>... params) {
		// Only the first collection passed to execute() is processed; an empty collection commits
		// an empty transaction and is returned unchanged.
		Collection<T> items = params[0];
		if (items != null) {
			DatabaseHelper dbHelper = Database.getInstance().getHelper();
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			db.beginTransactionNonExclusive();
			try {
				for (T item: items) {
                    // The DAO is looked up again for every item; all updates share the transaction
                    // opened above.
                    Database.getInstance().getDao(itemClass).update(item);
				}
				db.setTransactionSuccessful();
			} catch (SQLException e) {
				Log.e(UpdateListAsyncTask.class.getSimpleName(), "update", e);
				items = null;
			} finally {
				// If any update threw, this rolls back every earlier update in the loop, e.g. a
				// failure on the third item undoes the first two.
				db.endTransaction();
			}
		}
		return items;
	}

	@Override
	protected void onPostExecute(Collection<T> result) {
		super.onPostExecute(result);
		if (finishListener != null) finishListener.onFinished(result);
	}
}
