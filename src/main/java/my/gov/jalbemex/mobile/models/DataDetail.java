/*
 * Serializable Gson model for a detail payload: scalar fields, nested objects, and lists of
 * categories, tags, cast, production years and several episode kinds. The lists start empty, so an
 * instance built without those keys returns empty lists rather than null. Three nested static
 * deserializers, attached with @JsonAdapter, let cast, production_year and classification arrive
 * either in their full JSON shape or as a single bare value, which they wrap into the declared
 * type.
 */
package my.gov.jalbemex.mobile.models;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class DataDetail implements Serializable {
    private int id;
    private String title;
    private String player_id;
    private Program program;
    private String description;
    private Radio radio;
    private String asset_path;
    /**
     * getCategories and getContentType both return this list; the separate category field below
     * has its own accessors.
     */
    private List<Category> categories = new ArrayList<>();
    /**
     * episode_number and epsiode_number are two independent fields with their own getters and
     * setters; a value set on one is not seen through the other.
     */
    private String episode_number;
    private String epsiode_number;
    /**
     * The element type is Object, so Gson fills it with whatever shape the JSON holds: strings,
     * Doubles for numbers, maps or lists.
     */
    private List<Object> tags = new ArrayList<>();
    private String duration;
    private Images images;
    private String longTitle;
    private Banner banner;
    private Position position;
    private Banner mobile_banner;

    /**
     * Read by CastDeserializer, which accepts an array of cast objects or a single object.
     */
    @JsonAdapter(CastDeserializer.class)
    private List<Cast> cast = new ArrayList<>();


    /**
     * Read by ProductionYearDeserializer, so a bare year value arrives here as a one-element list
     * of Actor.
     */
    @JsonAdapter(ProductionYearDeserializer.class)
    private List<Actor> production_year = new ArrayList<>();

    /**
     * Maps the hyphenated JSON key "podcast-episode"; the three keys after it match their field
     * names.
     */
    @SerializedName("podcast-episode") private List<PodcastEpisode> podcast_episode = new ArrayList<>();
    @SerializedName("program_episode") private List<ProgramEpisode> program_episode = new ArrayList<>();
    @SerializedName("news_episode") private List<NewsEpisode> news_episode = new ArrayList<>();
    /**
     * Shorts reuse the ProgramEpisode type and have a getter but no setter.
     */
    @SerializedName("shorts_episode") private List<ProgramEpisode> shorts_episode = new ArrayList<>();
    private List<PeriodicEpisode> periodic_episode = new ArrayList<>();
    private List<Category> category = new ArrayList<>();

    @JsonAdapter(ClassificationDeserializer.class)
    private Classification classification;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPlayer_id() {
        return player_id;
    }

    public Program getProgram() {
        return program;
    }

    public String getDescription() {
        return description;
    }

    public Radio getRadio() {
        return radio;
    }

    public String getAsset_path() {
        return asset_path;
    }

    public List<Category> getContentType() {return categories;}
    public String getEpisode_number() {
        return episode_number;
    }

    public List<Object> getTags() {return tags;}
    public String getDuration() {
        return duration;
    }

    public Images getImages() {
        return images;
    }

    public List<PodcastEpisode> getPodcast_episode() {
        return podcast_episode;
    }

    public List<ProgramEpisode> getProgram_episode() {
        return program_episode;
    }

    public List<NewsEpisode> getNews_episode() {
        return news_episode;
    }

    public List<ProgramEpisode> getShorts_episode() {
        return shorts_episode;
    }

    public List<PeriodicEpisode> getPeriodic_episode() {
        return periodic_episode;
    }

    public List<Category> getCategory() {
        return category;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public String getEpsiode_number() {
        return epsiode_number;
    }

    public String getLongTitle() {
        return longTitle;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setProgram(Program program) {
        this.program = program;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setRadio(Radio radio) {
        this.radio = radio;
    }

    public void setAsset_path(String asset_path) {
        this.asset_path = asset_path;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }

    public void setEpisode_number(String episode_number) {
        this.episode_number = episode_number;
    }

    public void setEpsiode_number(String epsiode_number) {
        this.epsiode_number = epsiode_number;
    }

    public void setTags(List<Object> tags) {
        this.tags = tags;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setImages(Images images) {
        this.images = images;
    }

    public void setLongTitle(String longTitle) {
        this.longTitle = longTitle;
    }

    public void setPodcast_episode(List<PodcastEpisode> podcast_episode) {
        this.podcast_episode = podcast_episode;
    }

    public void setProgram_episode(List<ProgramEpisode> program_episode) {
        this.program_episode = program_episode;
    }

    public void setNews_episode(List<NewsEpisode> news_episode) {
        this.news_episode = news_episode;
    }

    public void setPeriodic_episode(List<PeriodicEpisode> periodic_episode) {
        this.periodic_episode = periodic_episode;
    }

    public void setCategory(List<Category> category) {
        this.category = category;
    }

    public Banner getBanner() {
        return banner;
    }

    public void setBanner(Banner banner) {
        this.banner = banner;
    }

    public Position getPosition() {
        return position;
    }

    public void setPosition(Position position) {
        this.position = position;
    }

    public Banner getMobile_banner() {
        return mobile_banner;
    }

    public void setMobile_banner(Banner mobile_banner) {
        this.mobile_banner = mobile_banner;
    }

    public List<Cast> getCast() {
        return cast;
    }

    public List<Actor> getProduction_year() {
        return production_year;
    }

    public Classification getClassification() {
        return classification;
    }

    public void setClassification(Classification classification) {
        this.classification = classification;
    }

    /**
     * Accepts a JSON object, parsed normally into Classification, or a bare value stored as its
     * id, e.g. "18" or 18 becomes a Classification with id "18". Any exception is swallowed.
     */
    public static class ClassificationDeserializer implements JsonDeserializer<Classification> {
        @Override
        public Classification deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            //you can even have a gson instance as a global variable
            try{
                if (json.isJsonObject()) {
                    // A fresh Gson ignores the context and any adapters registered on the outer
                    // Gson.
                    return new Gson().fromJson(json.getAsJsonObject(),Classification.class);
                } else {
                    Classification classification = new Classification();
                    classification.setId(json.getAsString());
                    return classification;
                }
            }catch (Exception ignored){}

            // Reached only after an exception, e.g. from reading a multi-element array as a
            // string, so a malformed value still yields a non-null, empty Classification.
            return new Classification();
        }
    }

    /**
     * Accepts an array of actor objects, or a single bare value that becomes a one-element list
     * whose Actor has that value as id, e.g. 2019 gives a list holding an Actor with id "2019".
     */
    public static class ProductionYearDeserializer implements JsonDeserializer<List<Actor>> {
        @Override
        public List<Actor> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            //you can even have a gson instance as a global variable
            try{
                if (json.isJsonArray()) {
                    Gson gson = new Gson();
                    // A TypeToken is needed because a Class object cannot express List<Actor>;
                    // with a raw List, Gson would build generic maps instead of Actor objects.
                    Type typeToken = new TypeToken<List<Actor>>() {}.getType();
                    return gson.fromJson(json.getAsJsonArray(), typeToken);
                } else {
                    Actor actor = new Actor();
                    actor.setId(json.getAsString());
                    List<Actor> actors = new ArrayList<>();
                    actors.add(actor);
                    return actors;
                }
            }catch (Exception ignored){}

            // Fallback after any exception: an empty, non-null list.
            return new ArrayList<>();
        }
    }

    /**
     * Turns an array of cast objects into a list, or wraps a single object in a one-element list.
     * Unlike the other two deserializers it catches nothing, so a bare string or a non-object
     * array element throws from getAsJsonObject and fails the whole parse.
     */
    public static class CastDeserializer implements JsonDeserializer<List<Cast>> {
        @Override
        public List<Cast> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            //you can even have a gson instance as a global variable
            Gson gson = new Gson();
            if (json.isJsonArray()) {
                JsonArray jsonArray = json.getAsJsonArray();
                List<Cast> castList = new ArrayList<>();
                for (JsonElement jsonElement :
                        jsonArray) {
                    // Parsing each element with Gson still applies Cast's own @JsonAdapter on
                    // actor, so string actors inside cast entries are handled.
                    Cast cast = gson.fromJson(jsonElement.getAsJsonObject(),Cast.class);
                    castList.add(cast);
                }
                return castList;
            } else {
                List<Cast> castList = new ArrayList<>();
                castList.add(gson.fromJson(json.getAsJsonObject(),Cast.class));
                return castList;
            }
        }
    }
}
