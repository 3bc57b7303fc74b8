/*
 * Read-only continue-watching entry: content id, position and last-watched date string plus the
 * DataHeader content; the int fields read 0 and the others null until filled.
 */
package my.gov.jalbemex.mobile.models;

public class ContinueWatchingHeader {
    private int idContent;
    private int position;
    private String dateLastWatched;
    private DataHeader content;

    public int getIdContent() {
        return idContent;
    }

    public String getDateLastWatched() {
        return dateLastWatched;
    }

    public int getPosition() {
        return position;
    }

    public DataHeader getContent() {
        return content;
    }
}
