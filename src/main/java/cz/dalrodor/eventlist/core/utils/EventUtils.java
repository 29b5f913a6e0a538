/*
 * Static data-access helpers over the shared Database singleton's ORMLite DAOs, plus a few date
 * and list helpers. Reads build QueryBuilders, often joined through link tables such as
 * EventDataPerson or InstitutePerson, and return an empty list instead of throwing on a null
 * argument or an SQLException. Writes run in a non-exclusive transaction on the helper's writable
 * SQLite database; a failure is logged, the transaction is left unmarked so endTransaction rolls
 * it back, and the caller sees 0 rows or the unchanged object. Several reads take the current
 * event from IEventlistApplication to limit results to it.
 */
package cz.dalrodor.eventlist.core.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.format.DateFormat;
import android.util.Log;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import cz.dalrodor.eventlist.core.application.IEventlistApplication;
import cz.dalrodor.eventlist.db.Database;
import cz.dalrodor.eventlist.db.DatabaseHelper;
import cz.dalrodor.eventlist.db.domain.CodelistDataType;
import cz.dalrodor.eventlist.db.domain.Event;
import cz.dalrodor.eventlist.db.domain.EventData;
import cz.dalrodor.eventlist.db.domain.EventDataInstitute;
import cz.dalrodor.eventlist.db.domain.EventDataPerson;
import cz.dalrodor.eventlist.db.domain.EventDataSpeaker;
import cz.dalrodor.eventlist.db.domain.EventDataTag;
import cz.dalrodor.eventlist.db.domain.EventDataType;
import cz.dalrodor.eventlist.db.domain.EventNews;
import cz.dalrodor.eventlist.db.domain.EventSocial;
import cz.dalrodor.eventlist.db.domain.EventSpeaker;
import cz.dalrodor.eventlist.db.domain.EventSurvey;
import cz.dalrodor.eventlist.db.domain.Institute;
import cz.dalrodor.eventlist.db.domain.InstitutePerson;
import cz.dalrodor.eventlist.db.domain.Person;
import cz.dalrodor.eventlist.db.domain.Tag;
import cz.dalrodor.eventlist.db.domain.type.EventDataTypeRenderType;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class EventUtils {

	/**
	 * True only when an event is loaded and the current time is past its end date; with no event
	 * it reports false.
	 */
	public static boolean isPastEvent(IEventlistApplication eventlistApplication) {
		Event event = eventlistApplication.getEvent();
		if (event != null) {
			Date now = new Date();
			if (now.after(event.getEventDateTill())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Lists one long-format, locale-dependent date string per calendar day of the current event,
	 * ends included. Example: from 3 Mar 10:00 to 5 Mar 08:00 truncates to 3 Mar and 5 Mar, the
	 * loop adds 3 and 4 Mar, then 5 Mar is appended, giving three entries. An event must be
	 * loaded, since its dates are read before any null check.
	 */
	public static List<String> getDaysFromEvent(Context context, IEventlistApplication eventlistApplication) {
		List<String> list = new ArrayList<String>();
		Event event = eventlistApplication.getEvent();
        Date timeFrom = event.getEventDateFrom();
        Date timeTo = event.getEventDateTill();
		if (timeFrom != null && timeTo != null) {
	        Date fromDate = DateTimeUtils.truncateTime(timeFrom);
	        Date toDate = DateTimeUtils.truncateTime(timeTo);
	        // If the end day is before the start day neither branch runs and the list stays empty;
	        // equal days give a single entry.
	        if (fromDate.before(toDate)) {
		        while (fromDate.before(toDate)) {
		        	String formattedDate = DateFormat.getLongDateFormat(context).format(fromDate);
		            list.add(formattedDate);
		            fromDate = DateTimeUtils.addAmount(fromDate, Calendar.DATE, 1);
		        }
		        String formattedDate = DateFormat.getLongDateFormat(context).format(toDate);
		        list.add(formattedDate);
	        } else if (fromDate.getTime() == toDate.getTime()) {
	        	String formattedDate = DateFormat.getLongDateFormat(context).format(toDate);
	        	list.add(formattedDate);
	        }
		}
        return list;
	}
	
	/**
	 * createOrUpdate inserts the row when no row with its id exists and updates it otherwise; the
	 * return value is the number of changed lines, or 0 after an SQLException.
	 */
	public static int updateEventData(EventData item) {
        DatabaseHelper dbHelper = Database.getInstance().getHelper();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
    	db.beginTransactionNonExclusive();
		int rows = 0;
		try {
			rows = Database.getInstance().getDao(EventData.class).createOrUpdate(item).getNumLinesChanged();
			db.setTransactionSuccessful();
		} catch (SQLException e) {
			Log.e(EventUtils.class.getSimpleName() , "updateEventData: ", e);
		} finally {
			db.endTransaction();
		}
		return rows;
	}

	/**
	 * Items of one type in ascending sequence; a null type gives an empty list.
	 */
	public static List<EventData> getEventData(EventDataType parent) {
		List<EventData> list;
		if (parent == null) {
			list = new ArrayList<EventData>();
		} else {
			QueryBuilder<EventData, Long> qb = Database.getInstance().getDao(EventData.class).queryBuilder();
			try {
				list = qb.orderBy("sequence", true).where().eq("eventDataType_id", parent.getId()).query();
			} catch (SQLException e) {
				list = new ArrayList<EventData>();
			}
		}
		return list;
	}

    /**
     * Returns distinct direct children of parent that carry at least one of the given tags, with
     * no defined order. A null parent or a null or empty tag collection gives an empty list, not
     * all children.
     */
    public static List<EventData> getEventDataChildren(EventData parent, Collection<Tag> tags) {
        List<EventData> list;
        if (parent == null || tags == null || tags.isEmpty()) {
            list = new ArrayList<EventData>();
        } else {
            try {
                List<Long> lIDS = new ArrayList<Long>();
                String tagIDS = null;
                for (Tag tag : tags) {
                    lIDS.add(tag.getId());
                    tagIDS = (tagIDS != null ? tagIDS + "," : "") + tag.getId();
                }
                // tags
                QueryBuilder<Tag, Long> etqb = Database.getInstance().getDao(Tag.class).queryBuilder();
                etqb.where().in("id", lIDS);
                // event data
                QueryBuilder<EventData, Long> edqb = Database.getInstance().getDao(EventData.class).queryBuilder();
                // distinct keeps a child that matches several tags from appearing once per
                // matching EventDataTag row.
                edqb.distinct().where().eq("parent_id", parent.getId());
                // event data tags
                QueryBuilder<EventDataTag, Long> edtqb = Database.getInstance().getDao(EventDataTag.class).queryBuilder();
                edtqb.where().in("tag_id", lIDS);
                // join
                edqb.join(edtqb);
                list = edqb.query();
            } catch (SQLException e) {
                list = new ArrayList<EventData>();
            }
        }
        return list;
    }

    /**
     * Direct children of parent in ascending sequence; null parent gives an empty list.
     */
    public static List<EventData> getEventDataChildren(EventData parent) {
        List<EventData> list;
        if (parent == null) {
            list = new ArrayList<EventData>();
        } else {
            QueryBuilder<EventData, Long> qb = Database.getInstance().getDao(EventData.class).queryBuilder();
            try {
                list = qb.orderBy("sequence", true).where().eq("parent_id", parent.getId()).query();
            } catch (SQLException e) {
                list = new ArrayList<EventData>();
            }
        }
        return list;
    }

	/**
	 * Persons linked to a lecture, in the link table's sequence order. Each person is reloaded by
	 * id so the full row is returned, and the link's highlight flag is copied onto it; an
	 * SQLException at any step discards the partly built list and yields an empty one.
	 */
	public static List<Person> getLecturePersons(EventData eventData) {
		List<Person> list;
		if (eventData == null) {
			list = new ArrayList<Person>();
		} else {
			try {
		        // event data persons
		        QueryBuilder<EventDataPerson, Long> edpqb = Database.getInstance().getDao(EventDataPerson.class).queryBuilder();
		        edpqb.orderBy("sequence", true);
		        edpqb.where().eq("eventData_id", eventData.getId());
		        List<EventDataPerson> edps = edpqb.query();
		        // create list
		        list = new ArrayList<Person>();
		        for (EventDataPerson edp : edps) {
		        	Person person = edp.getPerson();
		            Person personP = Database.getInstance().getDao(Person.class).queryForId(person.getId());
		            personP.setHighlighted(edp.getHighlightPerson());
		            list.add(personP);
		        }
			} catch (SQLException e) {
				list = new ArrayList<Person>();
			}
		}
        return list;
	}
	
	/**
	 * Persons of an institute in InstitutePerson sequence order, each reloaded by id; any
	 * SQLException yields an empty list.
	 */
	public static List<Person> getInstitutePersons(Institute institute) {
		List<Person> list;
		if (institute == null) {
			list = new ArrayList<Person>();
		} else {
			try {
		        // institute persons
		        QueryBuilder<InstitutePerson, Long> ipqb = Database.getInstance().getDao(InstitutePerson.class).queryBuilder();
		        ipqb.orderBy("sequence", true);
		        ipqb.where().eq("institute_id", institute.getId());
		        List<InstitutePerson> ips = ipqb.query();
		        // create list
		        list = new ArrayList<Person>();
		        for (InstitutePerson ip : ips) {
		        	Person person = ip.getPerson();
		            Person personP = Database.getInstance().getDao(Person.class).queryForId(person.getId());
		            list.add(personP);
		        }
			} catch (SQLException e) {
				list = new ArrayList<Person>();
			}
		}
        return list;
	}
	
	/**
	 * Reverse direction of getInstitutePersons: the same link table filtered by person_id, each
	 * institute reloaded by id.
	 */
	public static List<Institute> getPersonInstitutes(Person person) {
		List<Institute> list;
		if (person == null) {
			list = new ArrayList<Institute>();
		} else {
			try {
		        // institute persons
		        QueryBuilder<InstitutePerson, Long> ipqb = Database.getInstance().getDao(InstitutePerson.class).queryBuilder();
		        ipqb.orderBy("sequence", true);
		        ipqb.where().eq("person_id", person.getId());
		        List<InstitutePerson> ips = ipqb.query();
		        // create list
		        list = new ArrayList<Institute>();
		        for (InstitutePerson ip : ips) {
		        	Institute institute = ip.getInstitute();
		        	Institute instituteP = Database.getInstance().getDao(Institute.class).queryForId(institute.getId());
		            list.add(instituteP);
		        }
			} catch (SQLException e) {
				list = new ArrayList<Institute>();
			}
		}
        return list;
	}
	
	/**
	 * Institutes linked to a lecture via EventDataInstitute, in link sequence order, each reloaded
	 * by id.
	 */
	public static List<Institute> getLectureInstitutes(EventData eventData) {
		List<Institute> list;
		if (eventData == null) {
			list = new ArrayList<Institute>();
		} else {
			try {
		        // event data institutes
		        QueryBuilder<EventDataInstitute, Long> ediqb = Database.getInstance().getDao(EventDataInstitute.class).queryBuilder();
		        ediqb.orderBy("sequence", true);
		        ediqb.where().eq("eventData_id", eventData.getId());
		        List<EventDataInstitute> edis = ediqb.query();
		        // create list
		        list = new ArrayList<Institute>();
		        for (EventDataInstitute edi : edis) {
		        	Institute institute = edi.getInstitute();
		        	Institute instituteP = Database.getInstance().getDao(Institute.class).queryForId(institute.getId());
		            list.add(instituteP);
		        }
			} catch (SQLException e) {
				list = new ArrayList<Institute>();
			}
		}
        return list;
	}
	
	/**
	 * Lectures of a speaker in EventDataSpeaker sequence order; each lecture is loaded again by id
	 * from the link row's reference.
	 */
	public static List<EventData> getSpeakerLectures(EventSpeaker speaker) {
		List<EventData> list;
		if (speaker == null) {
			list = new ArrayList<EventData>();
		} else {
			try {
		        // event data speakers
		        QueryBuilder<EventDataSpeaker, Long> edsqb = Database.getInstance().getDao(EventDataSpeaker.class).queryBuilder();
		        edsqb.orderBy("sequence", true);
		        edsqb.where().eq("eventSpeaker_id", speaker.getId());
		        List<EventDataSpeaker> edss = edsqb.query();
		        // create list
		        list = new ArrayList<EventData>();
		        for (EventDataSpeaker eds : edss) {
		        	EventData ed = eds.getEventData();
		        	EventData edP = Database.getInstance().getDao(EventData.class).queryForId(ed.getId());
		            list.add(edP);
		        }
			} catch (SQLException e) {
				list = new ArrayList<EventData>();
			}
		}
        return list;
	}
	
	/**
	 * Lectures a person is linked to, reverse of getLecturePersons, without the highlight flag.
	 */
	public static List<EventData> getPersonLectures(Person person) {
		List<EventData> list;
		if (person == null) {
			list = new ArrayList<EventData>();
		} else {
			try {
		        // event data persons
		        QueryBuilder<EventDataPerson, Long> edpqb = Database.getInstance().getDao(EventDataPerson.class).queryBuilder();
		        edpqb.orderBy("sequence", true);
		        edpqb.where().eq("person_id", person.getId());
		        List<EventDataPerson> edps = edpqb.query();
		        // create list
		        list = new ArrayList<EventData>();
		        for (EventDataPerson edp : edps) {
		        	EventData ed = edp.getEventData();
		        	EventData edP = Database.getInstance().getDao(EventData.class).queryForId(ed.getId());
		            list.add(edP);
		        }
			} catch (SQLException e) {
				list = new ArrayList<EventData>();
			}
		}
        return list;
	}
	
	/**
	 * Lectures linked to an institute, reverse of getLectureInstitutes.
	 */
	public static List<EventData> getInstituteLectures(Institute institute) {
		List<EventData> list;
		if (institute == null) {
			list = new ArrayList<EventData>();
		} else {
			try {
		        // event data institutes
		        QueryBuilder<EventDataInstitute, Long> ediqb = Database.getInstance().getDao(EventDataInstitute.class).queryBuilder();
		        ediqb.orderBy("sequence", true);
		        ediqb.where().eq("institute_id", institute.getId());
		        List<EventDataInstitute> edis = ediqb.query();
		        // create list
		        list = new ArrayList<EventData>();
		        for (EventDataInstitute edi : edis) {
		        	EventData ed = edi.getEventData();
		        	EventData edP = Database.getInstance().getDao(EventData.class).queryForId(ed.getId());
		            list.add(edP);
		        }
			} catch (SQLException e) {
				list = new ArrayList<EventData>();
			}
		}
        return list;
	}
	
	/**
	 * Every item whose userNote is not null, across all events, ordered by id; a note set to an
	 * empty string still counts.
	 */
	public static List<EventData> getMyNotes() {
		List<EventData> list;
		try {
            QueryBuilder<EventData, Long> qb = Database.getInstance().getDao(EventData.class).queryBuilder();
			list = qb.orderBy("id", true).where().
						isNotNull("userNote").
						query();
		} catch (SQLException e) {
			list = new ArrayList<EventData>();
		}
		return list;
	}
	
	public static List<EventData> getMyProgrammeEventData(IEventlistApplication eventlistApplication) {
		return getMyProgrammeEventData(null, eventlistApplication);
	}
	
	/**
	 * Favorite items of the current event, ordered by start time; the join through EventDataType
	 * limits them to types of that event. Without a loaded event the result is empty.
	 */
	public static List<EventData> getMyProgrammeEventData(Date programmeDay, IEventlistApplication eventlistApplication) {
		List<EventData> list;
		try {
			Event event = eventlistApplication.getEvent();
			if (event != null) {
	            QueryBuilder<EventDataType, Long> qbedt = Database.getInstance().getDao(EventDataType.class).queryBuilder();
			    QueryBuilder<EventData, Long> qbed = Database.getInstance().getDao(EventData.class).queryBuilder();
			    qbedt.where().
			    		eq("event_id", event.getId());
                // join
			    qbed.join(qbedt);
			    qbed.orderBy("dateValue1", true);
			    // a single where clause, so the day filter is not replaced by the favorite filter
			    Where<EventData, Long> where = qbed.where();
			    where.eq("favorite", Boolean.TRUE);
			    if (programmeDay != null) {
			    	where.and().between("dateValue1", programmeDay, DateTimeUtils.addAmount(programmeDay, Calendar.DATE, 1));
			    }
			    list = qbed.query();
			} else {
				list = new ArrayList<EventData>();
			}
		} catch (SQLException e) {
			list = new ArrayList<EventData>();
		}
		return list;
	}
	
	/**
	 * Unlike updateEventData this only updates an existing row, so an item whose id has no row
	 * changes 0 rows; 0 is also returned after an SQLException.
	 */
	public static int saveEventData(EventData item) {
		DatabaseHelper dbHelper = Database.getInstance().getHelper();
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransactionNonExclusive();
		int rows = 0;
		try {
			rows = Database.getInstance().getDao(EventData.class).update(item);
			db.setTransactionSuccessful();
		} catch (SQLException e) {
			Log.e(EventUtils.class.getSimpleName(), "saveEventData: ", e);
		} finally {
			db.endTransaction();
		}
		return rows;
	}
	
	/**
	 * Same update-in-transaction pattern as saveEventData, for news items.
	 */
	public static int saveEventNews(EventNews item) {
		DatabaseHelper dbHelper = Database.getInstance().getHelper();
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransactionNonExclusive();
		int rows = 0;
		try {
			rows = Database.getInstance().getDao(EventNews.class).update(item);
			db.setTransactionSuccessful();
		} catch (SQLException e) {
			Log.e(EventUtils.class.getSimpleName(), "saveEventNews: ", e);
		} finally {
			db.endTransaction();
		}
		return rows;
	}
	
	/**
	 * Finds items in eventDatas whose time span overlaps ed's, sets the collision flag on both
	 * sides and returns the overlapping ones. ed itself (same id) and its direct parent or child,
	 * compared with equals, are skipped, as is any pair with a missing start or end. Flags are
	 * only ever set here, so a caller re-checking must clear them first.
	 */
	public static List<EventData> markCollisions(EventData ed, List<EventData> eventDatas) {
	    	List<EventData> eventDataCollisions = new ArrayList<EventData>();
	    	for (EventData edc : eventDatas) {
	    		if (!ed.getId().equals(edc.getId())) {
	    			if ((ed.getParent() == null || !ed.getParent().equals(edc)) && (edc.getParent() == null || !edc.getParent().equals(ed))) { 
			    		Date start1 = ed.getDateValue1();
			    		Date end1 = ed.getDateValue2();
						Date start2 = edc.getDateValue1();
						Date end2 = edc.getDateValue2();
						if (start1 != null && start2 != null && end1 != null && end2 != null) {
							// Strict comparisons: 10:00–11:00 and 11:00–12:00 do not collide,
							// while 10:00–11:00 and 10:30–12:00 do.
							if (start1.before(end2) && start2.before(end1)) {
				    			ed.setCollision(true);
				    			edc.setCollision(true);
				                eventDataCollisions.add(edc);
							}
						}
	    			}
	    		}
	    	}
	    	return eventDataCollisions;
	    }
	
	/**
	 * Surveys of the given event in ascending sequence; null event gives an empty list.
	 */
	public static List<EventSurvey> getEventSurveys(Event event) {
		List<EventSurvey> list;
		if (event == null) {
			list = new ArrayList<EventSurvey>();
		} else {
			try {
	            QueryBuilder<EventSurvey, Long> qb = Database.getInstance().getDao(EventSurvey.class).queryBuilder();
				list = qb.orderBy("sequence", true).where().
							eq("event_id", event.getId()).
							query();
			} catch (SQLException e) {
				list = new ArrayList<EventSurvey>();
			}
		}
		return list;
	}
	
	/**
	 * Social links of the given event in ascending sequence, same null handling as
	 * getEventSurveys.
	 */
	public static List<EventSocial> getEventSocials(Event event) {
		List<EventSocial> list;
		if (event == null) {
			list = new ArrayList<EventSocial>();
		} else {
			try {
	            QueryBuilder<EventSocial, Long> qb = Database.getInstance().getDao(EventSocial.class).queryBuilder();
				list = qb.orderBy("sequence", true).where().
							eq("event_id", event.getId()).
							query();
			} catch (SQLException e) {
				list = new ArrayList<EventSocial>();
			}
		}
		return list;
	}
	
	/**
	 * Persons of the current event whose name contains query, sorted by name. Since the query is
	 * wrapped in % for LIKE, % or _ inside it act as wildcards, and an empty query matches every
	 * person with a non-null name; a null query gives an empty list.
	 */
	public static List<Person> searchPersons(String query, IEventlistApplication eventlistApplication) {
		List<Person> list;
		if (query == null) {
			list = new ArrayList<Person>();
		} else {
			try {
	            QueryBuilder<Person, Long> qb = Database.getInstance().getDao(Person.class).queryBuilder();
				list = qb.orderBy("name", true).where().
							eq("event_id", eventlistApplication.getEvent().getId()).
							and().like("name", "%" + query + "%").
							query();
			} catch (SQLException e) {
				list = new ArrayList<Person>();
			}
		}			
		return list;
	}
	
	/**
	 * Institutes of the current event whose name contains query, same LIKE rules as searchPersons.
	 */
	public static List<Institute> searchInstitutes(String query, IEventlistApplication eventlistApplication) {
		List<Institute> list;
		if (query == null) {
			list = new ArrayList<Institute>();
		} else {
			try {
	            QueryBuilder<Institute, Long> qb = Database.getInstance().getDao(Institute.class).queryBuilder();
				list = qb.orderBy("name", true).where().
							eq("event_id", eventlistApplication.getEvent().getId()).
							and().like("name", "%" + query + "%").
							query();
			} catch (SQLException e) {
				list = new ArrayList<Institute>();
			}
		}			
		return list;
	}

	/**
	 * Items under eventDataRoot whose longText1 or longText2 contains query, limited to types of
	 * the current event whose codelist type renders as a programme, ordered by start time. The
	 * join chain EventData → EventDataType → CodelistDataType carries both restrictions;
	 * eventDataRoot must be non-null.
	 */
	public static List<EventData> searchLectures(String query, EventData eventDataRoot, IEventlistApplication eventlistApplication) {
		List<EventData> list;
		try {
			Event event = eventlistApplication.getEvent();
			if (event != null) {
	            QueryBuilder<CodelistDataType, Long> qbcdt = Database.getInstance().getDao(CodelistDataType.class).queryBuilder();
	            QueryBuilder<EventDataType, Long> qbedt = Database.getInstance().getDao(EventDataType.class).queryBuilder();
			    QueryBuilder<EventData, Long> qbed = Database.getInstance().getDao(EventData.class).queryBuilder();
			    qbcdt.where().
			    		eq("eventDataTypeRenderType", EventDataTypeRenderType.RENDER_PROGRAMME);
			    // join
			    qbedt.join(qbcdt);
			    qbedt.where().
			    		eq("event_id", event.getId());
                // join
			    qbed.join(qbedt);
			    qbed.orderBy("dateValue1", true);
				// and(a, b) and or(a, b) combine the clauses built by the inner eq and like calls
				// on the same Where, giving parentRoot_id = root AND (longText1 LIKE … OR
				// longText2 LIKE …).
				Where<EventData, Long> where = qbed.where();
				where.and( where.eq("parentRoot_id", eventDataRoot.getId()),
						where.or( where.like("longText1", "%" + query + "%"),
								 where.like("longText2", "%" + query + "%")));
			    list = qbed.query();
			} else {
				list = new ArrayList<EventData>();
			}
		} catch (SQLException e) {
			list = new ArrayList<EventData>();
		}
		return list;
	}
	
	/**
	 * Depth-first, pre-order collection into the caller's list, which is also returned. A child
	 * with no render type is skipped along with its whole subtree. Example: root children A (tab)
	 * with child A1 (tab) and B (no render type) with child B1 (tab) give [A, A1].
	 */
	public static List<EventData> getAllChildTabs(List<EventData> parents, EventData eventDataRoot) {
    	if (eventDataRoot != null) {
    		for (EventData child : eventDataRoot.getChildren()) {
    			if (child.getEventDataRenderType() != null) {
    				parents.add(child);
    				getAllChildTabs(parents, child);
    			}
    		}
    	}
    	return parents;
    }

	/**
	 * Loads a row by id; null when no row exists or the query throws.
	 */
	public static <T> T getObject(Class<T> clasz, long id) {
		T t = null;
		try {
			t = Database.getInstance().getDao(clasz).queryForId(id);
		} catch (SQLException e) {
			t = null;
		}
		return t;
	}
	
	/**
	 * Reloads the fields of the given instance in place and returns it, or null if the refresh
	 * throws.
	 */
	public static <T> T refreshObject(Class<T> clasz, T object) {
		try {
			Database.getInstance().getDao(clasz).refresh(object);
		} catch (SQLException e) {
			object = null;
		}
		return object;
	}
	
	/**
	 * Returns the same instance whether or not the update succeeded; a failure is only logged, so
	 * the return value cannot signal it.
	 */
	public static <T> T updateObject(Class<T> clasz, T object) {
		DatabaseHelper dbHelper = Database.getInstance().getHelper();
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransactionNonExclusive();
		try {
			Database.getInstance().getDao(clasz).update(object);
			db.setTransactionSuccessful();
		} catch (SQLException e) {
			Log.e(EventUtils.class.getSimpleName(), "updateObject: ", e);
		} finally {
			db.endTransaction();
		}
		return object;
	}
	
	/**
	 * All event data types whose codelist type renders as a programme, in ascending sequence,
	 * across every event since no event filter is applied.
	 */
	public static List<EventDataType> getProgrammeEventDataTypes() {
		List<EventDataType> list;
		try {
            QueryBuilder<CodelistDataType, Long> qbcdt = Database.getInstance().getDao(CodelistDataType.class).queryBuilder();
            QueryBuilder<EventDataType, Long> qbedt = Database.getInstance().getDao(EventDataType.class).queryBuilder();
		    qbcdt.where().
		    		eq("eventDataTypeRenderType", EventDataTypeRenderType.RENDER_PROGRAMME);
		    // join
		    qbedt.join(qbcdt);
		    qbedt.orderBy("sequence", true);
		    list = qbedt.query();
		} catch (SQLException e) {
			list = new ArrayList<EventDataType>();
		}
		return list;
	}
	
}
