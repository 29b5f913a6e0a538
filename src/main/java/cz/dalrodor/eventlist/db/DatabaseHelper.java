/*
 * Creates and resets the SQLite schema for the event data through ORMLite. onCreate builds every
 * entity table. Any version change, up or down, drops all user tables found in sqlite_master and
 * rebuilds them empty, so no stored data survives a schema change. The custom data persisters are
 * registered before any table is made, so fields whose types they handle can be mapped when
 * TableUtils reads the entity classes.
 */
package cz.dalrodor.eventlist.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.AndroidConnectionSource;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.field.DataPersisterManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import cz.dalrodor.eventlist.db.domain.CodelistDataType;
import cz.dalrodor.eventlist.db.domain.CodelistSocialType;
import cz.dalrodor.eventlist.db.domain.Event;
import cz.dalrodor.eventlist.db.domain.EventChange;
import cz.dalrodor.eventlist.db.domain.EventCustomization;
import cz.dalrodor.eventlist.db.domain.EventCustomizationMobile;
import cz.dalrodor.eventlist.db.domain.EventData;
import cz.dalrodor.eventlist.db.domain.EventDataInstitute;
import cz.dalrodor.eventlist.db.domain.EventDataPerson;
import cz.dalrodor.eventlist.db.domain.EventDataSpeaker;
import cz.dalrodor.eventlist.db.domain.EventDataTag;
import cz.dalrodor.eventlist.db.domain.EventDataType;
import cz.dalrodor.eventlist.db.domain.EventDataTypeFileContent;
import cz.dalrodor.eventlist.db.domain.EventFile;
import cz.dalrodor.eventlist.db.domain.EventImage;
import cz.dalrodor.eventlist.db.domain.EventLink;
import cz.dalrodor.eventlist.db.domain.EventNews;
import cz.dalrodor.eventlist.db.domain.EventPartner;
import cz.dalrodor.eventlist.db.domain.EventSocial;
import cz.dalrodor.eventlist.db.domain.EventSpeaker;
import cz.dalrodor.eventlist.db.domain.EventSurvey;
import cz.dalrodor.eventlist.db.domain.EventSurveyAnswer;
import cz.dalrodor.eventlist.db.domain.EventSurveyQuestion;
import cz.dalrodor.eventlist.db.domain.Institute;
import cz.dalrodor.eventlist.db.domain.InstitutePerson;
import cz.dalrodor.eventlist.db.domain.Person;
import cz.dalrodor.eventlist.db.domain.Tag;
import cz.dalrodor.eventlist.db.persister.ResourceFilePersister;
import cz.dalrodor.eventlist.db.persister.ResourceImagePersister;
import cz.dalrodor.eventlist.db.persister.SequencePersister;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    /**
     * Changing this number makes onUpgrade or onDowngrade run on the next open, which drops and
     * recreates all tables.
     */
    private static final int DATABASE_VERSION = 204;

    public DatabaseHelper(Context context) {
        // The database file name comes from the database_name string resource.
        super(context, context.getString(R.string.database_name), null, DATABASE_VERSION);
    }


    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        createTables(connectionSource);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // There are no migration steps: oldVersion and newVersion are not consulted, and every
        // table is dropped before the schema is built again.
        dropTables(database, connectionSource);
        createTables(connectionSource);
    }

    /**
     * Handled the same way as an upgrade, so installing an older build also starts with empty
     * tables. The tables are made through the database being opened, as the helper's own
     * connection source would open it a second time.
     */
    @Override
    public void onDowngrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        ConnectionSource connectionSource = new AndroidConnectionSource(database);
        dropTables(database, connectionSource);
        createTables(connectionSource);
    }

    /**
     * Creates each entity table only if it is missing, so tables that already exist are left
     * untouched. An SQLException stops at the failing table and is only logged, so the tables
     * after it are not created.
     */
    public void createTables(ConnectionSource connectionSource) {
        try {
            // Persister registration is global to ORMLite rather than tied to this connection
            // source, and it runs again on every call.
            DataPersisterManager.registerDataPersisters(SequencePersister.getSingleton());
            DataPersisterManager.registerDataPersisters(ResourceImagePersister.getSingleton());
            DataPersisterManager.registerDataPersisters(ResourceFilePersister.getSingleton());

            TableUtils.createTableIfNotExists(connectionSource, CodelistDataType.class);
            TableUtils.createTableIfNotExists(connectionSource, CodelistSocialType.class);

            TableUtils.createTableIfNotExists(connectionSource, Event.class);
            TableUtils.createTableIfNotExists(connectionSource, Tag.class);
            TableUtils.createTableIfNotExists(connectionSource, Institute.class);
            TableUtils.createTableIfNotExists(connectionSource, Person.class);
            TableUtils.createTableIfNotExists(connectionSource, InstitutePerson.class);
            TableUtils.createTableIfNotExists(connectionSource, EventDataType.class);

            TableUtils.createTableIfNotExists(connectionSource, EventData.class);
            TableUtils.createTableIfNotExists(connectionSource, EventDataPerson.class);
            TableUtils.createTableIfNotExists(connectionSource, EventDataInstitute.class);
            TableUtils.createTableIfNotExists(connectionSource, EventDataTag.class);
            TableUtils.createTableIfNotExists(connectionSource, EventDataTypeFileContent.class);

            TableUtils.createTableIfNotExists(connectionSource, EventNews.class);
            TableUtils.createTableIfNotExists(connectionSource, EventChange.class);
            TableUtils.createTableIfNotExists(connectionSource, EventImage.class);
            TableUtils.createTableIfNotExists(connectionSource, EventPartner.class);
            TableUtils.createTableIfNotExists(connectionSource, EventSocial.class);
            TableUtils.createTableIfNotExists(connectionSource, EventFile.class);
            TableUtils.createTableIfNotExists(connectionSource, EventLink.class);

            TableUtils.createTableIfNotExists(connectionSource, EventCustomization.class);
            TableUtils.createTableIfNotExists(connectionSource, EventCustomizationMobile.class);

            TableUtils.createTableIfNotExists(connectionSource, EventSurvey.class);
            TableUtils.createTableIfNotExists(connectionSource, EventSurveyQuestion.class);
            TableUtils.createTableIfNotExists(connectionSource, EventSurveyAnswer.class);

            TableUtils.createTableIfNotExists(connectionSource, EventSpeaker.class);
            TableUtils.createTableIfNotExists(connectionSource, EventDataSpeaker.class);

        } catch (SQLException exc) {
            Log.e(DatabaseHelper.class.getSimpleName(), "SQL Exception", exc);
        }
    }

    /**
     * Drops every table listed in sqlite_master except two: android_metadata, which Android keeps
     * for the database locale, and sqlite_sequence, which SQLite maintains itself and will not
     * drop. All names are collected and the cursor is closed before the first DROP runs, so the
     * cursor is never read while the schema changes.
     */
    public void dropTables(SQLiteDatabase db, ConnectionSource connectionSource) {
        try {
            List<String> allTables = new ArrayList<String>();
            Cursor cursor = db.rawQuery("SELECT * FROM sqlite_master WHERE type='table';", null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                // Column 1 of sqlite_master is name; the columns are type, name, tbl_name,
                // rootpage and sql.
                String table = cursor.getString(1);
                if (!table.equals("android_metadata") && !table.equals("sqlite_sequence")) {
                    allTables.add(table);
                }
                cursor.moveToNext();
            }
            cursor.close();
            for (String table : allTables) {
                db.execSQL("DROP TABLE " + table);
            }
        }
        catch (Exception exc) {
            // Any failure is logged and ends the remaining drops. The callers still run
            // createTables afterwards, which skips any table that is still present.
            Log.e(DatabaseHelper.class.getSimpleName(), "SQL Exception", exc);
        }

    }
}
