/*
 * IOException whose message is always the fixed text below.
 */
package my.gov.jalbemex.mobile.utils;

import java.io.IOException;

public class NoConnectivityException extends IOException {

    @Override
    public String getMessage() {
        return "No connectivity exception";
    }

}
