package my.gov.jalbemex.mobile.share;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Builds a plain-text share of a title and a link and opens the system chooser for it. The
 * setters return this, so a share is written as one chain ending in shareNow.
 */
public class Share {
    private String link;
    private String share_title;
    private String imagePath;

    public Share setLink(String link) {
        this.link = link;
        return this;
    }

    public Share setShare_title(String share_title) {
        this.share_title = share_title;
        return this;
    }

    /**
     * The poster's URL. A remote image cannot be attached to the share, so it is sent as one more
     * line of the text, after the link.
     */
    public Share setImagePath(String imagePath) {
        this.imagePath = imagePath;
        return this;
    }

    /**
     * Opens the chooser over the activity. The text is the title, then the link, then the image
     * URL, each on its own line and each left out when empty; the title is also the subject and
     * the chooser's heading.
     */
    public void shareNow(Activity activity) {
        StringBuilder text = new StringBuilder();
        appendLine(text, share_title);
        appendLine(text, link);
        appendLine(text, imagePath);

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        if (!TextUtils.isEmpty(share_title)) {
            intent.putExtra(Intent.EXTRA_SUBJECT, share_title);
        }

        activity.startActivity(Intent.createChooser(intent, share_title));
    }

    private static void appendLine(StringBuilder text, String line) {
        if (TextUtils.isEmpty(line)) {
            return;
        }
        if (text.length() > 0) {
            text.append('\n');
        }
        text.append(line);
    }
}
