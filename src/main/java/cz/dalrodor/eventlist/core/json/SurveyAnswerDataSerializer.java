/*
 * Gson serializer that turns every EventSurveyAnswer into a JSON object with one property,
 * whatever other fields the answer has; context is unused, so nothing nested is written.
 */
package cz.dalrodor.eventlist.core.json;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import cz.dalrodor.eventlist.db.domain.EventSurveyAnswer;

import java.lang.reflect.Type;

public class SurveyAnswerDataSerializer implements JsonSerializer<EventSurveyAnswer> {

    /**
     * Writes only the reference {"id": n}; the server already knows the rest of the answer.
     */
    @Override
    public JsonElement serialize(EventSurveyAnswer src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject jsonObject = new JsonObject();
        // src is dereferenced directly; Gson does not hand null values to a registered serializer.
        jsonObject.addProperty("id", src.getId());
        return jsonObject;
    }
}
