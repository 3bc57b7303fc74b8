/*
 * Holds one read-only path string and is Serializable.
 */
package my.gov.jalbemex.mobile.models;

import java.io.Serializable;

public class Poster implements Serializable {
    private String path;

    public String getPath() {
        return path;
    }
}
