/*
 * Maps one answer option of a survey question to the event_survey_answer table through ORMLite,
 * with Lombok accessors on each field. The answer's data can sit in a string, an integer or a
 * boolean column, while correctValue and hintText mark and explain the right option. The question
 * reference stores only the question's id.
 */
package cz.dalrodor.eventlist.db.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import cz.dalrodor.eventlist.db.domain.base.BaseELEntity;
import cz.dalrodor.eventlist.db.domain.embed.Sequence;
import cz.dalrodor.eventlist.db.persister.SequencePersister;

import lombok.Getter;
import lombok.Setter;

@DatabaseTable(tableName = EventSurveyAnswer.ENTITY_NAME)
public class EventSurveyAnswer extends BaseELEntity<Long> {

    /**
     * Table name used by the class annotation.
     */
    protected static final String ENTITY_NAME = "event_survey_answer";

    // identifier
    @Getter
    @Setter
    @DatabaseField(id = true, index = true)
    private Long id;

    // event survey answer title
    @Getter
    @Setter
    @DatabaseField
    private String eventSurveyAnswerTitle;

    // correct answer
    @Getter
    @Setter
    @DatabaseField()
    private Boolean correctValue = Boolean.FALSE;

    // hint text when the answer is correct
    @Getter
    @Setter
    @DatabaseField
    private String hintText;

    // answer data
    @Getter
    @Setter
    @DatabaseField
    private String answerValueString;
    /**
     * Integer rather than int, so the column may hold null when the answer carries no number.
     */
    @Getter
    @Setter
    @DatabaseField
    private Integer answerValueNumber;
    /**
     * Unlike the number, the boolean value starts as FALSE for a new answer instead of null.
     */
    @Getter
    @Setter
    @DatabaseField()
    private Boolean answerValueBoolean = Boolean.FALSE;

    // sequence
    @Getter
    @Setter
    @DatabaseField(persisterClass = SequencePersister.class, index = true)
    private Sequence sequence;

    // event survey question
    @Getter
    @Setter
    @DatabaseField(foreign = true, index = true)
    private EventSurveyQuestion eventSurveyQuestion;

    /*
     * (non-Javadoc)
     * @see cz.dalrodor.eventlist.db.domain.base.BaseELEntity#getId()
     */
    @Override
    public Long getId() {
        return this.id;
    }

}
