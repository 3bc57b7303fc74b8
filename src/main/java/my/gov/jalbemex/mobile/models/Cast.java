/*
 * Serializable cast entry holding a number x and an Actor. The actor field is read through
 * ActorDeserializer, so the JSON may give either a full actor object or a bare value that becomes
 * the actor's English title.
 */
package my.gov.jalbemex.mobile.models;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.annotations.JsonAdapter;

import java.io.Serializable;
import java.lang.reflect.Type;

public class Cast implements Serializable {

        public Integer x;

        @JsonAdapter(ActorDeserializer.class)
        public Actor actor;

        public Integer getX() {
            return x;
        }

        public Actor getActor() {
            return actor;
        }

        public static class ActorDeserializer implements JsonDeserializer<Actor> {
            @Override
            public Actor deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
                //you can even have a gson instance as a global variable
                Gson gson = new Gson();
                // Objects go through a fresh Gson, so adapters registered on the calling Gson are
                // not applied to Actor.
                if (json.isJsonObject()) {
                    return gson.fromJson(json.getAsJsonObject(),Actor.class);
                } else {
                    // A bare string, e.g. "Narrator", yields an Actor whose title has en_US
                    // "Narrator" and nothing else set.
                    Actor actor = new Actor();
                    Title title = new Title();
                    title.setEn_US(json.getAsString());
                    actor.setTitle(title);
                    return actor;
                }
            }
        }

}
