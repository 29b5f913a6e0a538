/*
 * Maps one survey question to the event_survey_question table through ORMLite annotations. Each
 * row holds a title, a question type, a position that SequencePersister stores as an integer, a
 * foreign key to its owning EventSurvey, and a finished flag. The answers are not a column:
 * ORMLite fills them as a foreign collection from EventSurveyAnswer rows that point back at this
 * question. Equality comes from BaseELEntity and compares ids.
 */
package cz.dalrodor.eventlist.db.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import cz.dalrodor.eventlist.db.domain.base.BaseELEntity;
import cz.dalrodor.eventlist.db.domain.embed.Sequence;
import cz.dalrodor.eventlist.db.domain.type.EventSurveyQuestionType;
import cz.dalrodor.eventlist.db.persister.SequencePersister;

import java.util.Collection;

@DatabaseTable(tableName = EventSurveyQuestion.ENTITY_NAME)
public class EventSurveyQuestion extends BaseELEntity<Long> {
	
	protected static final String ENTITY_NAME = "event_survey_question";
	/**
	 * The id is assigned by the caller, because id = true without generatedId means ORMLite
	 * expects it to be set before create.
	 */
	@DatabaseField(id = true, index = true)
	private Long id;	
	@DatabaseField
	private String eventSurveyQuestionTitle;
	@DatabaseField
    private EventSurveyQuestionType eventSurveyQuestionType;
	/**
	 * Stored as an indexed integer column that holds the Sequence position, converted both ways by
	 * SequencePersister.
	 */
	@DatabaseField(index = true, persisterClass = SequencePersister.class)
	private Sequence sequence;
	/**
	 * Only the EventSurvey id is stored in this row, so without auto-refresh a loaded question's
	 * eventSurvey carries just that id.
	 */
	@DatabaseField(foreign = true, index = true)
	private EventSurvey eventSurvey;
	@ForeignCollectionField
	private Collection<EventSurveyAnswer> eventSurveyAnswers;
	/**
	 * New questions start as false; a loaded row overwrites this with the stored value, which can
	 * be null because the type is a boxed Boolean.
	 */
	@DatabaseField
	private Boolean finished = false;
	
	@Override
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}

	public String getEventSurveyQuestionTitle() {
		return eventSurveyQuestionTitle;
	}
	public void setEventSurveyQuestionTitle(String eventSurveyQuestionTitle) {
		this.eventSurveyQuestionTitle = eventSurveyQuestionTitle;
	}

	public EventSurveyQuestionType getEventSurveyQuestionType() {
		return eventSurveyQuestionType;
	}
	public void setEventSurveyQuestionType(
			EventSurveyQuestionType eventSurveyQuestionType) {
		this.eventSurveyQuestionType = eventSurveyQuestionType;
	}

	public Sequence getSequence() {
		return sequence;
	}
	public void setSequence(Sequence sequence) {
		this.sequence = sequence;
	}

	public EventSurvey getEventSurvey() {
		return eventSurvey;
	}
	public void setEventSurvey(EventSurvey eventSurvey) {
		this.eventSurvey = eventSurvey;
	}

	public Collection<EventSurveyAnswer> getEventSurveyAnswers() {
		return eventSurveyAnswers;
	}
	public void setEventSurveyAnswers(
			Collection<EventSurveyAnswer> eventSurveyAnswers) {
		this.eventSurveyAnswers = eventSurveyAnswers;
	}
	
	public Boolean getFinished() {
		return finished;
	}

	public void setFinished(Boolean finished) {
		this.finished = finished;
	}
}
