/*
 * Gson serializer that writes every EventDataQuestion as an empty JSON object; none of src's
 * fields are read or written.
 */
package cz.dalrodor.eventlist.core.json;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import cz.dalrodor.eventlist.core.bean.EventDataQuestion;

import java.lang.reflect.Type;

public class EventDataQuestionSerializer implements JsonSerializer<EventDataQuestion> {

    @Override
    public JsonElement serialize(EventDataQuestion src, Type typeOfSrc, JsonSerializationContext context) {
        // The object is new on each call, so it holds no members when it is returned.
        JsonObject jsonObject = new JsonObject();
        jsonObject.remove("event");
        jsonObject.remove("eventData");
        return jsonObject;
    }
}
