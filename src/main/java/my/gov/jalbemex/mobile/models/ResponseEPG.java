/*
 * Holds a channel listing: channel name and id, image, prev and next strings, dates, timezone,
 * ids, item count, an Author and a list of Schedule entries. Nested inner classes describe a
 * ProgramObj record, which carries ids, dates, audit fields and a Data. Data in turn holds tags,
 * app ids, a title and an Images with Title and Watermark paths. All fields are read-only from
 * outside, so values arrive reflectively.
 */
package my.gov.jalbemex.mobile.models;

import java.util.ArrayList;

public class ResponseEPG {
    private String channelId;
    private String image;
    private String next;
    private String prev;
    private String channel;
    private String dateCreated;
    private String dateModified;
    /**
     * timezone, id, idAuthor and itemCount are ints, so missing values read as 0 rather than null.
     */
    private int timezone;
    private int id;
    private int idAuthor;
    private int itemCount;
    private Author author;
    /**
     * Starts as a non-null empty list; getSchedule returns the live ArrayList, so changes made
     * through it alter this object.
     */
    private ArrayList<Schedule> schedule = new ArrayList<>();


    public int getId() {
        return id;
    }

    public String getChannel() {
        return channel;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getImage() {
        return image;
    }

    public int getIdAuthor() {
        return idAuthor;
    }

    public int getTimezone() {
        return timezone;
    }

    public Author getAuthor() {
        return author;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public String getDateModified() {
        return dateModified;
    }

    public int getItemCount() {
        return itemCount;
    }

    public String getPrev() {
        return prev;
    }

    public String getNext() {
        return next;
    }

    public ArrayList<Schedule> getSchedule() {
        return schedule;
    }

    /**
     * This is a non-static inner class, so creating an instance needs an enclosing ResponseEPG;
     * the same holds for every nested class below.
     */
    public class Author {
        private String name;
        private String username;

        public String getName() {
            return name;
        }

        public String getUsername() {
            return username;
        }
    }

    /**
     * This class shadows the top-level Title inside ResponseEPG, so Title here means this
     * path-only class; code here must use the full name to reach the top-level one.
     */
    public class Title {
        private String path;

        public String getPath() {
            return path;
        }
    }

    public class Watermark {
        private String path;

        public String getPath() {
            return path;
        }
    }

    /**
     * The tags list holds plain Objects, and both lists start null, unlike schedule, so callers
     * must check them before iterating.
     */
    public class Data {
        private ArrayList<Object> tags;
        private ArrayList<Integer> apps;
        private String title;
        private Images images;

        public String getTitle() {
            return title;
        }

        public ArrayList<Integer> getApps() {
            return apps;
        }

        public Images getImages() {
            return images;
        }

        public ArrayList<Object> getTags() {
            return tags;
        }
    }

    /**
     * This also shadows the top-level Images; this version holds only a Title and a Watermark,
     * both of the nested path-only types.
     */
    public class Images {
        private Title title;
        private Watermark watermark;

        public Title getTitle() {
            return title;
        }

        public Watermark getWatermark() {
            return watermark;
        }
    }

    public class ProgramObj {

        private int id;
        private String uuid;
        private int idAuthor;
        private int idSchema;
        private int idSchemaStatus;
        /**
         * The primitive fields here default to false or 0, while data and the string fields
         * default to null.
         */
        private boolean isRestrictedEdit;
        private Data data;
        private String slug;
        private String dateCreated;
        private String dateModified;
        private String dateAvailability;
        private int auditIdUser;
        private String auditDateCreated;
        private String auditReason;
        /**
         * Non-null empty list by default, returned live by getAvailabilityContent.
         */
        private ArrayList<Object> availabilityContent = new ArrayList<>();
        private int availabilityContentParentId;

        public int getId() {
            return id;
        }

        public String getUuid() {
            return uuid;
        }

        public int getIdAuthor() {
            return idAuthor;
        }

        public int getIdSchema() {
            return idSchema;
        }

        public int getIdSchemaStatus() {
            return idSchemaStatus;
        }

        public boolean isRestrictedEdit() {
            return isRestrictedEdit;
        }

        public Data getData() {
            return data;
        }

        public String getSlug() {
            return slug;
        }

        public String getDateCreated() {
            return dateCreated;
        }

        public String getDateModified() {
            return dateModified;
        }

        public String getDateAvailability() {
            return dateAvailability;
        }

        public int getAuditIdUser() {
            return auditIdUser;
        }

        public String getAuditDateCreated() {
            return auditDateCreated;
        }

        public String getAuditReason() {
            return auditReason;
        }

        public ArrayList<Object> getAvailabilityContent() {
            return availabilityContent;
        }

        public int getAvailabilityContentParentId() {
            return availabilityContentParentId;
        }
    }
}
