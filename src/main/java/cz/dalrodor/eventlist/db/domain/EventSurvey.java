/*
 * Maps an event survey, with its titles and thanks text, to the event_survey table through
 * ORMLite, with Lombok accessors on each field. Questions are not a column here: ORMLite fills
 * eventSurveyQuestions from EventSurveyQuestion rows that reference this survey, querying them
 * lazily when the collection is iterated. The event reference stores only the Event id and is not
 * refreshed on load.
 */
package cz.dalrodor.eventlist.db.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import cz.dalrodor.eventlist.db.domain.base.BaseELEntity;
import cz.dalrodor.eventlist.db.domain.embed.Sequence;
import cz.dalrodor.eventlist.db.persister.SequencePersister;

import java.util.Collection;

import lombok.Getter;
import lombok.Setter;

/**
 * complete starts as FALSE for a newly built survey, and rows read back take the stored column
 * value instead.
 */
@DatabaseTable(tableName = EventSurvey.ENTITY_NAME)
public class EventSurvey extends BaseELEntity<Long> {

    /**
     * Table name used by the class annotation.
     */
    protected static final String ENTITY_NAME = "event_survey";

    // identifier
    @Getter
    @Setter
    @DatabaseField(id = true, index = true)
    private Long id;

    // event survey (event plan) title
    @Getter
    @Setter
    @DatabaseField
    private String eventSurveyTitle;

    // event survey (event plan) subtitle
    @Getter
    @Setter
    @DatabaseField
    private String eventSurveySubtitle;

    // event survey thanks text
    @Getter
    @Setter
    @DatabaseField
    private String eventSurveyThanks;

    // sequence
    @Getter
    @Setter
    @DatabaseField(persisterClass = SequencePersister.class, index = true)
    private Sequence sequence;

    // event
    @Getter
    @Setter
    @DatabaseField(foreign = true, index = true)
    private Event event;

    // event survey questions
    @Getter
    @Setter
    @ForeignCollectionField()
    private Collection<EventSurveyQuestion> eventSurveyQuestions;

    // complete - question order, ...
    @Getter
    @Setter
    @DatabaseField()
    private Boolean complete = Boolean.FALSE;

    /*
     * (non-Javadoc)
     * @see cz.dalrodor.eventlist.db.domain.base.BaseELEntity#getId()
     */
    @Override
    public Long getId() {
        // Written by hand, so Lombok skips getId.
        return this.id;
    }

}
