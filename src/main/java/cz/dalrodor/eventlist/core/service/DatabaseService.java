/*
 * Stores event data into the local SQLite database through ORMLite DAOs, doing the work on the
 * IntentService worker thread instead of the caller's thread. Static start methods pack an action
 * string and its arguments into an Intent. Small objects travel as serializable extras, while
 * whole event graphs and arrays go into the shared payloads map and only a numeric key rides in
 * the intent. onHandleIntent dispatches on the action to one handler. Most handlers open a
 * non-exclusive transaction, write, end the transaction in a finally block and post an EventBus
 * event so subscribers can refresh. Full and list updates keep user state read from rows already
 * stored, such as favorites, notes, erased flags and survey answers.
 */
package cz.dalrodor.eventlist.core.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import cz.dalrodor.eventlist.core.eventbus.DBActionUpdateEvent;
import cz.dalrodor.eventlist.core.eventbus.DBActionUpdateEventDataNote;
import cz.dalrodor.eventlist.core.eventbus.DatabaseDeletedEvent;
import cz.dalrodor.eventlist.core.eventbus.DatabaseSaveEvent;
import cz.dalrodor.eventlist.core.eventbus.DatabaseSaveEventNews;
import cz.dalrodor.eventlist.core.eventbus.DatabaseSaveEventNewsProgramme;
import cz.dalrodor.eventlist.core.eventbus.DatabaseSaveEventPartners;
import cz.dalrodor.eventlist.core.eventbus.RequestUpdateHomeFeed;
import cz.dalrodor.eventlist.core.eventbus.UpdateEventSurveyEvent;
import cz.dalrodor.eventlist.db.Database;
import cz.dalrodor.eventlist.db.DatabaseHelper;
import cz.dalrodor.eventlist.db.domain.CodelistDataType;
import cz.dalrodor.eventlist.db.domain.CodelistSocialType;
import cz.dalrodor.eventlist.db.domain.DataValues;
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
import cz.dalrodor.eventlist.db.domain.embed.Sequence;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import org.greenrobot.eventbus.EventBus;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class DatabaseService extends IntentService {
    /**
     * Every action and extra key below is built from this prefix. Dispatch in onHandleIntent
     * compares with equals, so a start method and its handler branch must use the same constant.
     */
    private static final String ACTION_PREFIX = "cz.dalrodor.eventlist.demo";
    private static final String ACTION_UPDATE = ACTION_PREFIX + ".service.action.UPDATE";
    private static final String ACTION_UPDATE_ALL = ACTION_PREFIX + ".service.action.UPDATE_ALL";
    private static final String ACTION_DELETE_ALL = ACTION_PREFIX + ".service.action.DELETE_ALL";
    private static final String ACTION_UPDATE_EVENT_DATA = ACTION_PREFIX + ".service.action.UPDATE_EVENT_DATA";
    private static final String ACTION_UPDATE_EVENT_NOTE = ACTION_PREFIX + ".service.action.UPDATE_EVENT_NOTE";
    private static final String ACTION_UPDATE_EVENT_SURVEY = ACTION_PREFIX + ".service.action.UPDATE_EVENT_SURVEY";
    private static final String ACTION_UPDATE_EVENT_CHANGE = ACTION_PREFIX + ".service.action.UPDATE_EVENT_CHANGE";
    private static final String ACTION_UPDATE_EVENT_NEWS = ACTION_PREFIX + ".service.action.UPDATE_EVENT_NEWS";
    private static final String ACTION_UPDATE_NEWS = ACTION_PREFIX + ".service.action.UPDATE_NEWS";
    private static final String ACTION_ADD_NOTIFICATIONS = ACTION_PREFIX + ".service.action.ADD_NOTIFICATIONS";
    private static final String ACTION_UPDATE_NEWS_PROGRAMME = ACTION_PREFIX + ".service.action.UPDATE_NEWS_PROGRAMME";
    private static final String ACTION_UPDATE_PARTNERS = ACTION_PREFIX + ".service.action.UPDATE_PARTNERS";

    /**
     * UPDATE_CLASS carries a Class object, which is Serializable, so the handler can look up the
     * matching DAO. UPDATE_ITEM carries the entity itself.
     */
    private static final String UPDATE_CLASS = ACTION_PREFIX + ".service.extra.UPDATE_CLASS";
    private static final String UPDATE_ITEM = ACTION_PREFIX + ".service.extra.UPDATE_ITEM";
    private static final String EVENT = ACTION_PREFIX + ".service.extra.EVENT";
    private static final String EVENT_DATA = ACTION_PREFIX + ".service.extra.EVENT_DATA";
    private static final String EVENT_CHANGE = ACTION_PREFIX + ".service.extra.EVENT_CHANGE";
    private static final String EVENT_SURVEY = ACTION_PREFIX + ".service.extra.EVENT_SURVEY";
    private static final String EVENT_NEWS = ACTION_PREFIX + ".service.extra.EVENT_NEWS";
    private static final String EVENT_CHANGES = ACTION_PREFIX + ".service.extra.EVENT_CHANGES";
    private static final String EVENT_PARTNERS = ACTION_PREFIX + ".service.extra.EVENT_PARTNERS";
    /**
     * This extra holds only a long key into the payloads map, not the data itself.
     */
    private static final String PAYLOAD = ACTION_PREFIX + ".service.extra.PAYLOAD";
    /**
     * Source of payload keys. incrementAndGet is atomic, so concurrent start calls from different
     * threads still get distinct keys within this process.
     */
    private static AtomicLong payloadKeys = null;

    static {
        // Seeded once when the class loads, from the clock. If the class loads at T milliseconds,
        // the first key handed out is T+1, the next is T+2, and so on.
        payloadKeys = new AtomicLong(new Date().getTime());
    }

    /**
     * This map carries payloads that are not put into the intent. A start method stores the
     * value under a new key and puts the key into its intent, and the handler takes out the value
     * of that key, so each queued intent gets its own payload. The values exist only inside this
     * process.
     */
    private static final Map<Long, Object> payloads = Collections.synchronizedMap(new HashMap<Long, Object>());

    /**
     * Each DAO is fetched from the Database singleton while the service instance is being
     * constructed. That singleton is therefore used before any intent is handled, and these fields
     * are shared by all handlers on the single worker thread.
     */
    private Dao<DataValues, Long> dataValuesDao = Database.getInstance().getDao(DataValues.class);
    private Dao<EventData, Long> eventDataDao = Database.getInstance().getDao(EventData.class);
    private Dao<EventDataType, Long> eventDataTypeDao = Database.getInstance().getDao(EventDataType.class);
    private Dao<EventDataTypeFileContent, Long> eventDataTypeFileContentDao = Database.getInstance().getDao(EventDataTypeFileContent.class);
    private Dao<CodelistDataType, Long> codelistDataTypeDao = Database.getInstance().getDao(CodelistDataType.class);
    private Dao<CodelistSocialType, Long> codelistSocialTypeDao = Database.getInstance().getDao(CodelistSocialType.class);
    private Dao<EventSpeaker, Long> eventSpeakerDao = Database.getInstance().getDao(EventSpeaker.class);
    private Dao<EventPartner, Long> eventPartnerDao = Database.getInstance().getDao(EventPartner.class);
    private Dao<EventSocial, Long> eventSocialDao = Database.getInstance().getDao(EventSocial.class);
    private Dao<EventLink, Long> eventLinkDao = Database.getInstance().getDao(EventLink.class);
    private Dao<EventFile, Long> eventFileDao = Database.getInstance().getDao(EventFile.class);
    private Dao<EventImage, Long> eventImageDao = Database.getInstance().getDao(EventImage.class);
    private Dao<Tag, Long> tagDao = Database.getInstance().getDao(Tag.class);
    private Dao<Institute, Long> instituteDao = Database.getInstance().getDao(Institute.class);
    private Dao<Person, Long> personDao = Database.getInstance().getDao(Person.class);
    private Dao<InstitutePerson, Long> institutePersonDao = Database.getInstance().getDao(InstitutePerson.class);
    private Dao<EventDataSpeaker, Long> eventDataSpeakerDao = Database.getInstance().getDao(EventDataSpeaker.class);
    private Dao<EventDataTag, Long> eventDataTagDao = Database.getInstance().getDao(EventDataTag.class);
    private Dao<EventDataPerson, Long> eventDataPersonDao = Database.getInstance().getDao(EventDataPerson.class);
    private Dao<EventDataInstitute, Long> eventDataInstituteDao = Database.getInstance().getDao(EventDataInstitute.class);
    private Dao<EventChange, Long> eventChangeDao = Database.getInstance().getDao(EventChange.class);
    private Dao<EventNews, Long> eventNewsDao = Database.getInstance().getDao(EventNews.class);

    /**
     * Survey DAOs are used only by the chain updateEventSurveys, updateEventSurveyQuestions and
     * updateEventSurveyAnswers, and by the single-survey update.
     */
    private Dao<EventSurvey, Long> eventSurveyDao = Database.getInstance().getDao(EventSurvey.class);
    private Dao<EventSurveyQuestion, Long> eventSurveyQuestionDao = Database.getInstance().getDao(EventSurveyQuestion.class);
    private Dao<EventSurveyAnswer, Long> eventSurveyAnswerDao = Database.getInstance().getDao(EventSurveyAnswer.class);

    /**
     * IntentService uses this name for its worker thread, on which onHandleIntent runs every
     * queued intent, one at a time.
     */
    public DatabaseService() {
        super("DatabaseService");
    }

    /**
     * Starts this service to perform action UPDATE with the given parameters. If
     * the service is already performing a task this action will be queued.
     *
     */
    public static <T> void startActionUpdateItem(Context context, Class<T> clasz, T item) {
        // An explicit intent for this class, so only this service receives it.
        Intent intent = new Intent(context, DatabaseService.class);
        intent.setAction(ACTION_UPDATE);
        //noinspection unchecked
        intent.putExtra(UPDATE_CLASS, clasz);
        // The cast throws ClassCastException on the caller's thread if the item does not implement
        // Serializable, before anything is queued.
        intent.putExtra(UPDATE_ITEM, (Serializable) item);
        // startService queues the intent. The worker handles queued intents in the order they were
        // started, so two updates started one after the other are written in that order.
        context.startService(intent);
    }

    /**
     * Starts this service to perform action UPDATE_ALL with the given parameters. If
     * the service is already performing a task this action will be queued.
     *
     */
    public static void startActionUpdateFull(Context context, Event event) {
        Intent intent = new Intent(context, DatabaseService.class);
        intent.setAction(ACTION_UPDATE_ALL);
        // Only the key is attached; the event graph is handed over through payloads.
        intent.putExtra(PAYLOAD, payloadKeys.incrementAndGet());
        // The key is read back from the intent so that the map entry and the extra share exactly
        // the same value. The put happens before startService, so the entry already exists when
        // the handler runs. The default of 0 is never used, because the extra was set on the line
        // before.
        payloads.put(intent.getLongExtra(PAYLOAD, 0), event);
        context.startService(intent);
    }

    /**
     * The survey travels inside the intent as an extra. The handler writes it with update and
     * always posts UpdateEventSurveyEvent afterwards.
     */
    public static void startActionUpdateEventSurvey(Context context, EventSurvey eventSurvey) {
        Intent intent = new Intent(context, DatabaseService.class);
        intent.setAction(ACTION_UPDATE_EVENT_SURVEY);
        intent.putExtra(EVENT_SURVEY, eventSurvey);
        context.startService(intent);
    }

    /**
     * Same extra key as the note action. Only the action decides whether a change of the favorite
     * flag is also pushed to the child rows.
     */
    public static void startActionUpdateEventData(Context context, EventData eventData) {
        Intent intent = new Intent(context, DatabaseService.class);
        intent.setAction(ACTION_UPDATE_EVENT_DATA);
        intent.putExtra(EVENT_DATA, eventData);
        context.startService(intent);
    }

    /**
     * Writes the whole EventData row, but does not look at the old row or touch any children.
     */
    public static void startActionUpdateEventNote(Context context, EventData eventData) {
        Intent intent = new Intent(context, DatabaseService.class);
        intent.setAction(ACTION_UPDATE_EVENT_NOTE);
        intent.putExtra(EVENT_DATA, eventData);
        context.startService(intent);
    }

    /**
     * The handler inserts or updates the single change and then asks for a home feed refresh.
     */
    public static void startActionUpdateEventChange(Context context, EventChange eventChange) {
        Intent intent = new Intent(context, DatabaseService.class);
        intent.setAction(ACTION_UPDATE_EVENT_CHANGE);
        intent.putExtra(EVENT_CHANGE, eventChange);
        context.startService(intent);
    }

    /**
     * The handler inserts or updates the single news item and then asks for a home feed refresh.
     */
    public static void startActionUpdateEventNews(Context context, EventNews eventNews) {
        Intent intent = new Intent(context, DatabaseService.class);
        intent.setAction(ACTION_UPDATE_EVENT_NEWS);
        intent.putExtra(EVENT_NEWS, eventNews);
        context.startService(intent);
    }

    /**
     * Synchronises the stored news of the event with the array. Listed items are inserted or
     * updated, and stored, unnotified items whose ids are missing from the array are deleted.
     */
    public static void startActionUpdateNews(Context context, Event event, EventNews[] eventNewsCollection) {
        Intent intent = new Intent(context, DatabaseService.class);
        intent.setAction(ACTION_UPDATE_NEWS);
        intent.putExtra(EVENT, event);
        // The event travels as an extra, while the news array goes through payloads.
        intent.putExtra(PAYLOAD, payloadKeys.incrementAndGet());
        payloads.put(intent.getLongExtra(PAYLOAD, 0), eventNewsCollection);
        context.startService(intent);
    }

    /**
     * Built like the news update, but the handler only inserts or updates the given items and
     * deletes nothing.
     */
    public static void startActionAddNotifications(Context context, Event event, EventNews[] eventNewsCollection) {
        Intent intent = new Intent(context, DatabaseService.class);
        intent.setAction(ACTION_ADD_NOTIFICATIONS);
        intent.putExtra(EVENT, event);
        intent.putExtra(PAYLOAD, payloadKeys.incrementAndGet());
        payloads.put(intent.getLongExtra(PAYLOAD, 0), eventNewsCollection);
        context.startService(intent);
    }

    /**
     * Synchronises the stored programme changes of the event with the array, deleting stored
     * changes whose ids are not in it.
     */
    public static void startActionUpdateNewsProgramme(Context context, Event event, EventChange[] eventChangesCollection) {
        Intent intent = new Intent(context, DatabaseService.class);
        intent.setAction(ACTION_UPDATE_NEWS_PROGRAMME);
        intent.putExtra(EVENT, event);
        intent.putExtra(PAYLOAD, payloadKeys.incrementAndGet());
        payloads.put(intent.getLongExtra(PAYLOAD, 0), eventChangesCollection);
        context.startService(intent);
    }

    /**
     * Synchronises the stored partners of the event with the array, deleting stored partners whose
     * ids are not in it.
     */
    public static void startActionUpdatePartners(Context context, Event event, EventPartner[] eventPartnersCollection) {
        Intent intent = new Intent(context, DatabaseService.class);
        intent.setAction(ACTION_UPDATE_PARTNERS);
        intent.putExtra(EVENT, event);
        intent.putExtra(PAYLOAD, payloadKeys.incrementAndGet());
        payloads.put(intent.getLongExtra(PAYLOAD, 0), eventPartnersCollection);
        context.startService(intent);
    }

    /**
     * Starts this service to perform action DELETE_ALL with the given parameters. If
     * the service is already performing a task this action will be queued.
     *
     */
    public static void startActionDeleteAll(Context context) {
        // Needs no extras; the handler rebuilds the schema empty.
        Intent intent = new Intent(context, DatabaseService.class);
        intent.setAction(ACTION_DELETE_ALL);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent is ignored, and any action not listed below falls through without doing
        // anything.
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_UPDATE.equals(action)) {
                //noinspection unchecked
                final Class clasz = (Class) intent.getSerializableExtra(UPDATE_CLASS);
                final Serializable item = intent.getSerializableExtra(UPDATE_ITEM);
                handleActionUpdateItem(clasz, item);
            } else if (ACTION_UPDATE_ALL.equals(action)) {
                // For UPDATE_ALL the event comes from payloads, not from an extra.
                handleActionUpdateFull((Event) payloads.remove(intent.getLongExtra(PAYLOAD, 0)));
            } else if (ACTION_DELETE_ALL.equals(action)) {
                handleActionDeleteAll();
            } else if (ACTION_UPDATE_EVENT_DATA.equals(action)) {
                final EventData eventData = (EventData) intent.getSerializableExtra(EVENT_DATA);
                handleActionUpdateEventData(eventData);
            } else if (ACTION_UPDATE_EVENT_SURVEY.equals(action)) {
                final EventSurvey eventSurvey = (EventSurvey) intent.getSerializableExtra(EVENT_SURVEY);
                handleActionUpdateEventSurvey(eventSurvey);
            } else if (ACTION_UPDATE_EVENT_NOTE.equals(action)) {
                final EventData eventData = (EventData) intent.getSerializableExtra(EVENT_DATA);
                handleActionUpdateEventDataNote(eventData);
            } else if (ACTION_UPDATE_EVENT_CHANGE.equals(action)) {
                final EventChange eventChange = (EventChange) intent.getSerializableExtra(EVENT_CHANGE);
                handleActionUpdateEventChange(eventChange);
            } else if (ACTION_UPDATE_EVENT_NEWS.equals(action)) {
                final EventNews eventNews = (EventNews) intent.getSerializableExtra(EVENT_NEWS);
                handleActionUpdateEventNews(eventNews);
            } else if (ACTION_UPDATE_NEWS.equals(action)) {
                final Event event = (Event) intent.getSerializableExtra(EVENT);
                // remove both reads and deletes the map entry, so handled payloads do not pile up.
                // A missing key yields null, which each handler checks before writing.
                handleActionUpdateNews(event, (EventNews[]) payloads.remove(intent.getLongExtra(PAYLOAD, 0)));
            } else if (ACTION_ADD_NOTIFICATIONS.equals(action)) {
                final Event event = (Event) intent.getSerializableExtra(EVENT);
                handleActionAddNotifications(event, (EventNews[]) payloads.remove(intent.getLongExtra(PAYLOAD, 0)));
            } else if (ACTION_UPDATE_NEWS_PROGRAMME.equals(action)) {
                final Event event = (Event) intent.getSerializableExtra(EVENT);
                handleActionUpdateNewsProgramme(event, (EventChange[]) payloads.remove(intent.getLongExtra(PAYLOAD, 0)));
            } else if (ACTION_UPDATE_PARTNERS.equals(action)) {
                final Event event = (Event) intent.getSerializableExtra(EVENT);
                handleActionUpdatePartners(event, (EventPartner[]) payloads.remove(intent.getLongExtra(PAYLOAD, 0)));
            }
        }
    }

    /**
     * Handle action UPDATE in the provided background thread with the provided
     * parameters.
     */
    private <T> void handleActionUpdateItem(Class<T> clasz, T item) {
        // Looks up the DAO for the runtime class and updates the row that has the item's id.
        // ORMLite's update changes existing rows only and reports a count, so an item that is not
        // stored yet is not inserted.
        final DatabaseHelper dbHelper = Database.getInstance().getHelper();
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Opens the transaction in immediate mode, so the writes below are committed or rolled
        // back together.
        db.beginTransactionNonExclusive();

        try {
            @SuppressWarnings("unchecked")
            final Dao<T, Long> dao = Database.getInstance().getDao(clasz);
            dao.update(item);

            // Reached only when update did not throw. Without this call, endTransaction rolls the
            // work back.
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            Log.e(DatabaseService.class.getSimpleName(), "handleActionUpdateItem: ", e);
        } finally {
            // Runs on success and failure alike, so listeners are told either way.
            db.endTransaction();
            // Surveys always get their own event. Any other type is posted only when some
            // subscriber is registered for DBActionUpdateEvent, so the wrapper is not built for
            // nobody.
            if (item instanceof EventSurvey) {
                EventBus.getDefault().post(new UpdateEventSurveyEvent((EventSurvey)item));
            } else {
                if (EventBus.getDefault().hasSubscriberForEvent(DBActionUpdateEvent.class)) {
                    EventBus.getDefault().post(new DBActionUpdateEvent<>(item));
                }
            }
        }
    }

    /**
     * Updates an existing survey row by id and always posts UpdateEventSurveyEvent, even when the
     * write failed and was rolled back.
     */
    private void handleActionUpdateEventSurvey(EventSurvey eventSurvey) {
        final DatabaseHelper dbHelper = Database.getInstance().getHelper();
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransactionNonExclusive();

        try {
            eventSurveyDao.update(eventSurvey);

            db.setTransactionSuccessful();
        } catch (SQLException e) {
            Log.e(DatabaseService.class.getSimpleName(), "handleActionUpdateEventSurvey: ", e);
        } finally {
            db.endTransaction();
            EventBus.getDefault().post(new UpdateEventSurveyEvent(eventSurvey));
        }
    }

    /**
     * Writes the whole EventData row, which includes the user's note, then posts
     * DBActionUpdateEventDataNote in the finally block so the note screen hears about it even
     * after a failure.
     */
    private void handleActionUpdateEventDataNote(EventData eventData) {
        List<EventData> busItems = new ArrayList<>();
        final DatabaseHelper dbHelper = Database.getInstance().getHelper();
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransactionNonExclusive();

        try {
            eventDataDao.update(eventData);

            db.setTransactionSuccessful();
        } catch (SQLException e) {
            Log.e(DatabaseService.class.getSimpleName(), "handleActionUpdateEventDataNote: ", e);
        } finally {
            db.endTransaction();
            EventBus.getDefault().post(new DBActionUpdateEventDataNote<>(eventData));
        }
    }

    /**
     * Updates one EventData row and, when its favorite flag changed, gives every child of the
     * stored row the same flag. Every row written is collected in busItems and posted together
     * once the transaction ends.
     */
    private void handleActionUpdateEventData(EventData eventData) {
        List<EventData> busItems = new ArrayList<>();
        final DatabaseHelper dbHelper = Database.getInstance().getHelper();
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransactionNonExclusive();

        try {
            // The stored row must be read before the update. Afterwards it would already hold the
            // new flag, the comparison below would never see a change, and the children would not
            // be updated.
            EventData oldData = Database.getInstance().getDao(EventData.class).queryForSameId(eventData);
            eventDataDao.update(eventData);
            busItems.add(eventData);

            if (oldData != null) {
                // Example: the stored row has favorite false and the incoming one true. Each child
                // of the stored row is then set to true, saved, and added to busItems. If the flag
                // is unchanged, only the row itself is written.
                if (oldData.isFavorite() != eventData.isFavorite()) {
                    // update all children
                    for (EventData child : oldData.getChildren()) {
                        // The child is pointed at the incoming object so that the saved foreign
                        // reference refers to the row just updated.
                        child.setParent(eventData);
                        child.setFavorite(eventData.isFavorite());
                        eventDataDao.update(child);
                        busItems.add(child);
                    }
                }
            }

            db.setTransactionSuccessful();
        } catch (SQLException e) {
            Log.e(DatabaseService.class.getSimpleName(), "handleActionUpdateEventData: ", e);
        } finally {
            db.endTransaction();
            // Posted after the transaction ends even on failure; busItems then holds only the rows
            // added before the exception.
            EventBus.getDefault().post(new DBActionUpdateEvent<>(busItems));
        }
    }

    /**
     * createOrUpdate inserts the change when its id is not stored yet and updates it otherwise.
     * The home feed refresh is requested in every case.
     */
    private void handleActionUpdateEventChange(EventChange eventChange) {
        final DatabaseHelper dbHelper = Database.getInstance().getHelper();
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransactionNonExclusive();

        try {
            eventChangeDao.createOrUpdate(eventChange);

            db.setTransactionSuccessful();
        } catch (SQLException e) {
            Log.e(DatabaseService.class.getSimpleName(), "handleActionUpdateEventChange: ", e);
        } finally {
            db.endTransaction();
            EventBus.getDefault().post(new RequestUpdateHomeFeed());
        }
    }

    /**
     * Inserts or updates a single news item, then requests a home feed refresh whether or not the
     * write succeeded.
     */
    private void handleActionUpdateEventNews(EventNews eventNews) {
        final DatabaseHelper dbHelper = Database.getInstance().getHelper();
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransactionNonExclusive();

        try {
            eventNewsDao.createOrUpdate(eventNews);

            db.setTransactionSuccessful();
        } catch (SQLException e) {
            Log.e(DatabaseService.class.getSimpleName(), "handleActionUpdateEventNews: ", e);
        } finally {
            db.endTransaction();
            EventBus.getDefault().post(new RequestUpdateHomeFeed());
        }
    }

    /**
     * For a null array, nothing is written and no commit happens, yet both events are still
     * posted, DatabaseSaveEventNews carrying null.
     */
    private void handleActionUpdateNews(Event event, EventNews[] eventNews) {
        final DatabaseHelper dbHelper = Database.getInstance().getHelper();
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransactionNonExclusive();

        try {
            if (eventNews != null) {
                List<Long> newsIDS = new ArrayList<>();

                for (EventNews item : eventNews) {
                    // the erased state of an already stored news item is kept
                    newsIDS.add(item.getId());
                    // Ties each item to the event, so its event_id matches the filter used by
                    // deleteOldNews below.
                    item.setEvent(event);
                    // The stored row is read before createOrUpdate overwrites it, so the erased
                    // flag can be carried over.
                    EventNews oldItem = eventNewsDao.queryForId(item.getId());
                    if (oldItem != null) {
                        item.setErased(oldItem.getErased());
                    }
                    eventNewsDao.createOrUpdate(item);
                }
                // Runs after the loop so the id list is complete. Example: the event has stored
                // ids 1, 2 and 3, and the array holds 2, 3 and 4. Item 4 is created, 2 and 3 are
                // updated, and 1 is deleted unless its eventDataNotified_id is set.
                deleteOldNews(eventNewsDao, event, newsIDS);
                // The commit is marked only inside the non-null branch.
                db.setTransactionSuccessful();
            }
        } catch (SQLException e) {
            // On an SQL error the trace is printed and the transaction rolls back, because the
            // success mark is skipped.
            e.printStackTrace();
        } finally {
            db.endTransaction();
            // Both events fire even on failure. News subscribers receive the array exactly as it
            // was passed in.
            EventBus.getDefault().post(new DatabaseSaveEventNews(eventNews));
            EventBus.getDefault().post(new RequestUpdateHomeFeed());
        }
    }

    /**
     * Adds or updates notifications without deleting anything. A null or empty array marks no
     * commit, and the home feed refresh is requested regardless.
     */
    private void handleActionAddNotifications(Event event, EventNews[] notifications) {
        final DatabaseHelper dbHelper = Database.getInstance().getHelper();
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransactionNonExclusive();

        try {
            if (notifications != null && notifications.length > 0) {
                for (EventNews item : notifications) {
                    // new changes are created
                    eventNewsDao.createOrUpdate(item);
                }
                db.setTransactionSuccessful();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            EventBus.getDefault().post(new RequestUpdateHomeFeed());
        }
    }

    /**
     * Unlike the news update, this marks the commit even for a null array, where nothing was
     * written, and it posts no home feed refresh.
     */
    private void handleActionUpdateNewsProgramme(Event event, EventChange[] eventChanges) {
        final DatabaseHelper dbHelper = Database.getInstance().getHelper();
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransactionNonExclusive();

        try {
            if (eventChanges != null) {
                List<Long> changeIDS = new ArrayList<>();

                for (EventChange item : eventChanges) {
                    // the erased state of an already stored change is kept
                    changeIDS.add(item.getId());
                    item.setEvent(event);
                    EventChange oldItem = eventChangeDao.queryForId(item.getId());
                    if (oldItem != null) {
                        item.setErased(oldItem.getErased());
                    }
                    eventChangeDao.createOrUpdate(item);
                }
                // deleteOldItems removes every stored change of the event whose id is not in the
                // list, with no exception for notified rows. Example: stored 5 and 6, incoming 6,
                // so 5 is deleted.
                deleteOldItems(eventChangeDao, event, changeIDS);
            }
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            EventBus.getDefault().post(new DatabaseSaveEventNewsProgramme(eventChanges));
        }
    }

    /**
     * Partners keep no user state, so incoming items overwrite stored ones outright. The save
     * event is posted inside the try, before the transaction ends, and only when an array was
     * given.
     */
    private void handleActionUpdatePartners(Event event, EventPartner[] eventPartners) {
        final DatabaseHelper dbHelper = Database.getInstance().getHelper();
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransactionNonExclusive();

        try {
            if (eventPartners != null) {
                List<Long> partnersIDS = new ArrayList<>();

                for (EventPartner item : eventPartners) {
                    partnersIDS.add(item.getId());
                    item.setEvent(event);
                    eventPartnerDao.createOrUpdate(item);
                }
                deleteOldItems(eventPartnerDao, event, partnersIDS);
                EventBus.getDefault().post(new DatabaseSaveEventPartners(eventPartners));
            }
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Rewrites the whole stored tree of one event inside one transaction. When the event or its
     * customization is null, nothing is written and nothing is posted.
     */
    private void handleActionUpdateFull(Event event) {
        if (event != null) {
            if (event.getEventCustomization() != null) {
                final DatabaseHelper dbHelper = Database.getInstance().getHelper();
                final SQLiteDatabase db = dbHelper.getWritableDatabase();
                db.beginTransactionNonExclusive();

                try {
                    // Copies the token from the nested security object into the customization's
                    // own field, which is the one saved with the customization row.
                    if (event.getEventCustomization().getEventSecurity() != null) {
                        event.getEventCustomization().setEventSecurityToken(event.getEventCustomization().getEventSecurity().getSecurityToken());
                    }
                    // getEventColors() is dereferenced without a check, so it must be non-null. A
                    // NullPointerException is not caught by the SQLException handler, although the
                    // finally block still ends the transaction without committing.
                    event.getEventCustomization().setEventBGColor1(event.getEventCustomization().getEventColors().getEventBGColor1());
                    event.getEventCustomization().setEventFGColor1(event.getEventCustomization().getEventColors().getEventFGColor1());
                    // Read before createOrUpdate, because afterwards the event would always be
                    // found. A null here means the event is being stored for the first time.
                    Event oldEvent = Database.getInstance().getDao(Event.class).queryForSameId(event);
                    Database.getInstance().getDao(Event.class).createOrUpdate(event);
                    if (oldEvent == null) {
                        // for a newly stored event a news item for the preface is created
                        if (event.getPrefaceTitle() != null && event.getPrefaceText() != null) {
                            EventNews prefaceNews = new EventNews();
                            // A fresh AtomicLong is made on each call, separate from payloadKeys,
                            // so the id is the clock reading plus one. A reading of T milliseconds
                            // gives the id T+1.
                            prefaceNews.setId(new AtomicLong(new Date().getTime()).incrementAndGet());
                            prefaceNews.setErased(false);
                            prefaceNews.setEventNewsTitle(event.getPrefaceTitle());
                            prefaceNews.setEventNewsDescription(event.getPrefaceText());
                            prefaceNews.setCreatedOn(event.getCreatedOn());
                            prefaceNews.setEventNewsDate(event.getCreatedOn());
                            // Sequence 0 places the preface item at the start of the news ordering
                            // used elsewhere.
                            prefaceNews.setSequence(new Sequence(0));
                            prefaceNews.setEvent(event);
                            Database.getInstance().getDao(EventNews.class).createOrUpdate(prefaceNews);
                        }
                    }
                    // Already known to be non-null from the outer check, so the customization row
                    // is always written here.
                    if (event.getEventCustomization() != null) {
                        Database.getInstance().getDao(EventCustomization.class).createOrUpdate(event.getEventCustomization());
                    }
                    if (event.getEventCustomizationMobile() != null) {
                        Database.getInstance().getDao(EventCustomizationMobile.class).createOrUpdate(event.getEventCustomizationMobile());
                    }

                    // The deletes have no where clause, so they clear these tables for all events,
                    // not just this one. Tag links are cleared first and rebuilt later in
                    // updateEventData. That rebuild must come after this delete, or the fresh
                    // links would be wiped out.
                    eventDataTagDao.deleteBuilder().delete();
                    tagDao.deleteBuilder().delete();
                    if (event.getTags() != null) {
                        for (Tag item : event.getTags()) {
                            item.setEvent(event);
                            tagDao.createOrUpdate(item);
                        }
                    }
                    // Clears person and institute rows and their links, again across all events,
                    // before they are written back from this event.
                    institutePersonDao.deleteBuilder().delete();
                    instituteDao.deleteBuilder().delete();
                    personDao.deleteBuilder().delete();
                    if (event.getInstitutes() != null) {
                        for (Institute item : event.getInstitutes()) {
                            item.setEvent(event);
                            instituteDao.createOrUpdate(item);
                            // Stores the links seen from the institute side. Links listed on the
                            // persons are stored again below, and createOrUpdate merges the two by
                            // id.
                            if (item.getInstitutePersons() != null) {
                                for (InstitutePerson ip : item.getInstitutePersons()) {
                                    ip.setInstitute(item);
                                    institutePersonDao.createOrUpdate(ip);
                                }
                            }
                        }
                    }
                    if (event.getPersons() != null) {
                        for (Person item : event.getPersons()) {
                            item.setEvent(event);
                            personDao.createOrUpdate(item);
                            // Joins the names of the person's institutes with newlines. The
                            // counter i leaves out a trailing newline, so institutes A and B
                            // become "A\nB". Every link must have a non-null institute.
                            String institutes = "";
                            if (item.getPersonInstitutes() != null) {
                                int i = 0;
                                int size = item.getPersonInstitutes().size();
                                for (InstitutePerson ip : item.getPersonInstitutes()) {
                                    i++;
                                    ip.setPerson(item);
                                    institutePersonDao.createOrUpdate(ip);
                                    institutes += ip.getInstitute().getName();
                                    if (i < size) {
                                        institutes += "\n";
                                    }
                                }
                                item.setInstituteList(institutes);
                                // The person is saved a second time, now with the joined institute
                                // list. This happens only when the person has an institutes
                                // collection.
                                personDao.createOrUpdate(item);
                            }
                        }
                    }

                    // Same synchronisation as handleActionUpdateNews, keeping each stored erased
                    // flag. The prune runs even when the event has no news list, using the ids
                    // collected so far.
                    List<Long> newsIDS = new ArrayList<>();
                    if (event.getEventNews() != null) {
                        for (EventNews item : event.getEventNews()) {
                            newsIDS.add(item.getId());
                            item.setEvent(event);
                            EventNews oldItem = Database.getInstance().getDao(EventNews.class).queryForId(item.getId());
                            if (oldItem != null) {
                                item.setErased(oldItem.getErased());
                            }
                            eventNewsDao.createOrUpdate(item);
                        }
                    }
                    deleteOldNews(eventNewsDao, event, newsIDS);

                    // Programme changes of the event: stored erased flags are kept, and stored
                    // changes missing from the feed are deleted.
                    List<Long> changeIDS = new ArrayList<>();
                    if (event.getEventChanges() != null) {
                        for (EventChange item : event.getEventChanges()) {
                            changeIDS.add(item.getId());
                            item.setEvent(event);
                            EventChange oldItem = Database.getInstance().getDao(EventChange.class).queryForId(item.getId());
                            if (oldItem != null) {
                                item.setErased(oldItem.getErased());
                            }
                            eventChangeDao.createOrUpdate(item);
                        }
                    }
                    deleteOldItems(eventChangeDao, event, changeIDS);

                    List<Long> imageIDS = new ArrayList<>();
                    if (event.getEventImages() != null) {
                        for (EventImage item : event.getEventImages()) {
                            imageIDS.add(item.getId());
                            item.setEvent(event);
                            // Resource paths are copied from the nested image file into the
                            // image's own columns. That image file must be non-null.
                            item.setResourcePath(item.getImageFile().getResourcePath());
                            item.setThumbResourcePath(item.getImageFile().getThumbResourcePath());
                            eventImageDao.createOrUpdate(item);
                        }
                    }
                    deleteOldItems(eventImageDao, event, imageIDS);

                    // Partners are upserted, and stored partners of this event missing from the
                    // list are removed.
                    List<Long> partnerIDS = new ArrayList<>();
                    if (event.getEventPartners() != null) {
                        for (EventPartner item : event.getEventPartners()) {
                            partnerIDS.add(item.getId());
                            item.setEvent(event);
                            eventPartnerDao.createOrUpdate(item);
                        }
                    }
                    deleteOldItems(eventPartnerDao, event, partnerIDS);

                    // Clears every EventDataSpeaker link across all events. updateEventData
                    // recreates the links from the incoming data later in this same transaction.
                    eventDataSpeakerDao.deleteBuilder().delete();
                    List<Long> speakerIDS = new ArrayList<>();
                    if (event.getEventSpeakers() != null) {
                        for (EventSpeaker item : event.getEventSpeakers()) {
                            speakerIDS.add(item.getId());
                            item.setEvent(event);
                            eventSpeakerDao.createOrUpdate(item);
                        }
                    }
                    deleteOldItems(eventSpeakerDao, event, speakerIDS);

                    List<Long> socialIDS = new ArrayList<>();
                    if (event.getEventSocials() != null) {
                        for (EventSocial item : event.getEventSocials()) {
                            socialIDS.add(item.getId());
                            item.setEvent(event);
                            // The social type codelist row is written before the social row that
                            // refers to it.
                            codelistSocialTypeDao.createOrUpdate(item.getCodelistSocialType());
                            eventSocialDao.createOrUpdate(item);
                        }
                    }
                    deleteOldItems(eventSocialDao, event, socialIDS);

                    // Links follow the same upsert-then-prune pattern, keyed by event_id.
                    List<Long> linkIDS = new ArrayList<>();
                    if (event.getEventLinks() != null) {
                        for (EventLink item : event.getEventLinks()) {
                            linkIDS.add(item.getId());
                            item.setEvent(event);
                            eventLinkDao.createOrUpdate(item);
                        }
                    }
                    deleteOldItems(eventLinkDao, event, linkIDS);

                    List<Long> fileIDS = new ArrayList<>();
                    if (event.getEventFiles() != null) {
                        for (EventFile item : event.getEventFiles()) {
                            fileIDS.add(item.getId());
                            item.setEvent(event);
                            // The path and type are flattened from the nested file content, which
                            // must be non-null.
                            item.setResourcePath(item.getEventFileContent().getResourcePath());
                            item.setResourceType(item.getEventFileContent().getResourceType());
                            eventFileDao.createOrUpdate(item);
                        }
                    }
                    deleteOldItems(eventFileDao, event, fileIDS);

                    // Runs after the global link deletes above, so the speaker and tag links
                    // recreated inside updateEventData survive the commit.
                    if (event.getEventDataTypes() != null) {
                        updateEventDataTypes(event, event.getEventDataTypes(), null);
                    }

                    // Surveys are upserted without any pruning; stored surveys missing from the
                    // feed stay in the table.
                    if (event.getEventSurveys() != null) {
                        updateEventSurveys(event, event.getEventSurveys());
                    }

                    // Reached only when every step above finished without an SQLException, so the
                    // whole tree commits or none of it does.
                    db.setTransactionSuccessful();
                } catch (SQLException e) {
                    e.printStackTrace();
                } finally {
                    db.endTransaction();
                    // DatabaseSaveEvent fires after the transaction ends, on success and failure
                    // alike.
                    EventBus.getDefault().post(new DatabaseSaveEvent(event));
                }
            }
        }
    }
    /**
     * Handle action DELETE_ALL in the provided background thread with the provided
     * parameters.
     */
    private void handleActionDeleteAll() {
        // No transaction is used here. The helper drops the tables and then creates them again,
        // leaving an empty schema, and subscribers are told through DatabaseDeletedEvent.
        ConnectionSource connectionSource = Database.getInstance().getHelper().getConnectionSource();
        Database.getInstance().getHelper().dropTables(Database.getInstance().getHelper().getWritableDatabase(), connectionSource);
        Database.getInstance().getHelper().createTables(connectionSource);
        EventBus.getDefault().post(new DatabaseDeletedEvent());
    }

    /**
     * For each survey the stored complete flag is carried over before the upsert. Its questions
     * are then processed only when the list is non-empty.
     */
    private void updateEventSurveys(Event event, Collection<EventSurvey> items) throws SQLException {
        for (EventSurvey item : items) {
            // the complete state of an already stored survey is kept
            EventSurvey oldItem = eventSurveyDao.queryForId(item.getId());
            if (oldItem != null) {
                item.setComplete(oldItem.getComplete());
            }
            item.setEvent(event);
            eventSurveyDao.createOrUpdate(item);

            if (item.getEventSurveyQuestions() != null && !item.getEventSurveyQuestions().isEmpty()) {
                updateEventSurveyQuestions(item, item.getEventSurveyQuestions());
            }
        }
    }

    /**
     * Links each question to its survey, keeps the stored finished flag and recurses into the
     * answers.
     */
    private void updateEventSurveyQuestions(EventSurvey eventSurvey, Collection<EventSurveyQuestion> items) throws SQLException {
        for (EventSurveyQuestion item : items) {
            // the finished state of an already stored question is kept
            EventSurveyQuestion oldItem = eventSurveyQuestionDao.queryForId(item.getId());
            if (oldItem != null) {
                item.setFinished(oldItem.getFinished());
            }
            item.setEventSurvey(eventSurvey);
            eventSurveyQuestionDao.createOrUpdate(item);

            if (item.getEventSurveyAnswers() != null && !item.getEventSurveyAnswers().isEmpty()) {
                updateEventSurveyAnswers(item, item.getEventSurveyAnswers());
            }
        }
    }

    /**
     * The user's stored answer values, boolean, number and string, win over the incoming ones. A
     * new answer keeps the values it arrived with.
     */
    private void updateEventSurveyAnswers(EventSurveyQuestion eventSurveyQuestion, Collection<EventSurveyAnswer> items) throws SQLException {
        for (EventSurveyAnswer item : items) {
            EventSurveyAnswer oldItem = eventSurveyAnswerDao.queryForId(item.getId());
            if (oldItem != null) {
                item.setAnswerValueBoolean(oldItem.getAnswerValueBoolean());
                item.setAnswerValueNumber(oldItem.getAnswerValueNumber());
                item.setAnswerValueString(oldItem.getAnswerValueString());
            }
            item.setEventSurveyQuestion(eventSurveyQuestion);
            eventSurveyAnswerDao.createOrUpdate(item);
        }
    }

    /**
     * Walks the data type tree depth first. At the top level (parent null) it first deletes stored
     * root types of the event that are not among the incoming items. Nested types are upserted but
     * never pruned.
     */
    private void updateEventDataTypes(Event event, Collection<EventDataType> items, EventDataType parent) throws SQLException {
        if (parent == null) {
            QueryBuilder<EventDataType, Long> qb = eventDataTypeDao.queryBuilder();
            List<EventDataType> categories = qb.distinct().orderBy("sequence", true).where()
                    .eq("event_id", event.getId()).and()
                    .isNull("parent_id")
                    .query();
            // removeAll matches stored rows against incoming items with EventDataType.equals.
            // Example: stored roots 1, 2 and 3 with incoming 1 and 3 leaves 2 in the list, and 2
            // is then deleted.
            categories.removeAll(items);
            for (EventDataType category : categories) {
                // Rows without an id are skipped, because delete needs the id.
                if (category.getId() != null) {
                    eventDataTypeDao.delete(category);
                }
            }
        }
        for (EventDataType item : items) {
            item.setEvent(event);
            item.setParent(parent);
            // The codelist row is written first so the type's foreign reference points to a stored
            // row.
            codelistDataTypeDao.createOrUpdate(item.getCodelistDataType());
            eventDataTypeDao.createOrUpdate(item);

            if (item.getEventDataTypeFileContents() != null && !item.getEventDataTypeFileContents().isEmpty()) {
                updateEventDataTypeFileContents(item, item.getEventDataTypeFileContents());
            }

            if (item.getEventDatas() != null && !item.getEventDatas().isEmpty()) {
                // Each type's data rows start as roots, with both parentRoot and parent null.
                updateEventData(item, item.getEventDatas(), null, null);
            }
            // getHierarchy() must be non-null. Children are written with this item as their
            // parent, under the same event.
            if (item.getHierarchy().getChildren() != null && !item.getHierarchy().getChildren().isEmpty()) {
                updateEventDataTypes(event, item.getHierarchy().getChildren(), item);
            }
        }
    }

    /**
     * Links each file content to its data type and inserts or updates it.
     */
    private void updateEventDataTypeFileContents(EventDataType eventDataType, Collection<EventDataTypeFileContent> items) throws SQLException {
        for (EventDataTypeFileContent item : items) {
            item.setEventDataType(eventDataType);
            eventDataTypeFileContentDao.createOrUpdate(item);
        }
    }

    /**
     * parentRoot is the topmost ancestor and parent the direct one. For a tree A, then B under A,
     * then C under B: A gets null and null, B gets A and A, C gets A and B, following the choice
     * made in the recursive call below.
     */
    private void updateEventData(EventDataType eventDataType, Collection<EventData> items, EventData parentRoot, EventData parent) throws SQLException {
        // Only root rows of this data type are pruned: a stored root missing from the incoming
        // items is deleted, while nested rows are never pruned here.
        if (parent == null) {
            QueryBuilder<EventData, Long> qb = eventDataDao.queryBuilder();
            List<EventData> categories = qb.distinct().orderBy("sequence", true).where()
                    .eq("eventDataType_id", eventDataType.getId()).and()
                    .isNull("parent_id")
                    .query();
            categories.removeAll(items);
            for (EventData category : categories) {
                if (category.getId() != null) {
                    eventDataDao.delete(category);
                }
            }
        }
        for(EventData item : items) {
            // The person and institute links of this item are deleted first and rebuilt below. A
            // failure there is only printed and does not stop the update.
            deleteOldPersonAndInstitutes(item);
            item.setParentRoot(parentRoot);
            item.setParent(parent);
            item.setEventDataType(eventDataType);
            // getHierarchy() must be non-null. Its level is copied into a plain column.
            item.setHierarchyLevel(item.getHierarchy().getLevel());
            // DataValues grouped fields
            item.setDateValue1(item.getDataValues().getDateValue1());
            item.setDateValue2(item.getDataValues().getDateValue2());
            item.setShortText1(item.getDataValues().getShortText1());
            item.setShortText2(item.getDataValues().getShortText2());
            item.setMediumText1(item.getDataValues().getMediumText1());
            item.setMediumText2(item.getDataValues().getMediumText2());
            item.setLongText1(item.getDataValues().getLongText1());
            item.setLongText2(item.getDataValues().getLongText2());
            item.setFgColor(item.getDataValues().getFgColor());
            item.setBgColor(item.getDataValues().getBgColor());
            item.setEventDataRenderType(item.getDataValues().getEventDataRenderType());
            item.setLobText1(item.getDataValues().getLobText1());
            item.setImageFile(item.getDataValues().getImageFile());

            // users custom changes are remained after update of database
            EventData oldItem = eventDataDao.queryForId(item.getId());
            // Favorite, rated, notified and the note are taken from the stored row, so a feed
            // refresh does not wipe what the user set.
            if (oldItem != null) {
                item.setFavorite(oldItem.isFavorite());
                item.setRated(oldItem.isRated());
                item.setNotified(oldItem.isNotified());
                item.setUserNote(oldItem.getUserNote());
            }
            // The row is saved before its links, so each link refers to a stored EventData.
            eventDataDao.createOrUpdate(item);
            // Speaker and tag links are recreated here after the full update cleared those tables.
            // Person and institute links are recreated after the per-item delete above.
            if (item.getEventDataSpeakers() != null) {
                for (EventDataSpeaker eds : item.getEventDataSpeakers()) {
                    eds.setEventData(item);
                    eventDataSpeakerDao.createOrUpdate(eds);
                }
            }
            if (item.getEventDataTags() != null) {
                for (EventDataTag edt : item.getEventDataTags()) {
                    edt.setEventData(item);
                    eventDataTagDao.createOrUpdate(edt);
                }
            }
            if (item.getEventDataPersons() != null) {
                for (EventDataPerson edp : item.getEventDataPersons()) {
                    edp.setEventData(item);
                    eventDataPersonDao.createOrUpdate(edp);
                }
            }
            if (item.getEventDataInstitutes() != null) {
                for (EventDataInstitute edi : item.getEventDataInstitutes()) {
                    edi.setEventData(item);
                    eventDataInstituteDao.createOrUpdate(edi);
                }
            }
            if (item.getHierarchy().getChildren() != null && !item.getHierarchy().getChildren().isEmpty()) {
                // A root row passes itself as parentRoot; deeper rows pass on the root they
                // received.
                updateEventData(eventDataType, item.getHierarchy().getChildren(), parentRoot == null ? item : parentRoot, item);
            }
        }
    }

    /**
     * Two independent deletes, each with its own try. A failure in the first does not skip the
     * second, and neither failure reaches the caller.
     */
    private void deleteOldPersonAndInstitutes(EventData eventData) {
        DeleteBuilder<EventDataPerson, Long> deleteBuilderP = eventDataPersonDao.deleteBuilder();
        try {
            deleteBuilderP.where().eq("eventData_id", eventData.getId());
            deleteBuilderP.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        DeleteBuilder<EventDataInstitute, Long> deleteBuilderI = eventDataInstituteDao.deleteBuilder();
        try {
            deleteBuilderI.where().eq("eventData_id", eventData.getId());
            deleteBuilderI.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes rows of any table that has event_id and id columns, where the row belongs to the
     * event and its id is not listed. Example: stored 1, 2 and 3 with ids [2, 3] deletes 1.
     */
    private <T> void deleteOldItems(Dao<T, Long> dao, Event event, List<Long> ids) {
        DeleteBuilder<T, Long> deleteBuilder = dao.deleteBuilder();
        try {
            deleteBuilder.where().eq("event_id", event.getId()).and()
                    .notIn("id", ids)
            ;
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Like deleteOldItems, but rows with a non-null eventDataNotified_id are kept. Example: stored
     * news 7 and 8 for the event, ids [8], and 7 linked to notified data, so nothing is deleted.
     */
    private <T> void deleteOldNews(Dao<T, Long> dao, Event event, List<Long> ids) {
        DeleteBuilder<T, Long> deleteBuilder = dao.deleteBuilder();
        try {
            deleteBuilder.where().eq("event_id", event.getId()).and()
                    .isNull("eventDataNotified_id").and()
                    .notIn("id", ids)
            ;
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private <T> void deleteOldEventDataSpeaker(Dao<T, Long> dao, Event event, List<Long> ids) {
        DeleteBuilder<T, Long> deleteBuilder = dao.deleteBuilder();
        try {
            deleteBuilder.where().eq("eventSpeaker_id", event.getId()).and()
                    .notIn("id", ids)
            ;
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

}
