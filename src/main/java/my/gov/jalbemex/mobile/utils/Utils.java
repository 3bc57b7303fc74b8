package my.gov.jalbemex.mobile.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;

import my.gov.jalbemex.mobile.R;
import my.gov.jalbemex.mobile.models.ErrorResponseGlue;
import my.gov.jalbemex.mobile.models.GlueErrorResponse;
import my.gov.jalbemex.mobile.models.LoginErrorResponse;

import okhttp3.ResponseBody;

import retrofit2.HttpException;
import retrofit2.Response;

/**
 * App-wide helpers for error text, assets, screen sizes, EPG dates and ad units. Holds no state,
 * so the one shared instance can be used from any thread; date formatters are made per call
 * because SimpleDateFormat is not thread-safe.
 */
public class Utils {
    private static final String TAG = "Utils";

    /**
     * Shown when the request interceptor found the device offline.
     */
    private static final String MESSAGE_NO_CONNECTION = "Tiada sambungan internet. Sila cuba lagi.";
    /**
     * Shown when an error carries no text of its own.
     */
    private static final String MESSAGE_GENERIC = "Tidak berjaya. Sila cuba lagi.";

    /**
     * The date-time shape of the API, e.g. 2021-03-04T20:30:00. Anything after the seconds, such
     * as a zone offset, is not read.
     */
    private static final String API_DATE_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
    private static final String API_DATE_TIME_FORMAT_SPACED = "yyyy-MM-dd HH:mm:ss";
    private static final String API_DATE_FORMAT = "yyyy-MM-dd";
    private static final String DISPLAY_TIME_FORMAT = "HH:mm";
    private static final String DISPLAY_DATE_FORMAT = "EEEE, d MMMM yyyy";
    private static final Locale DISPLAY_LOCALE = new Locale("ms", "MY");

    private static final Pattern HTML_TAG = Pattern.compile("<[a-zA-Z/!][^>]*>");

    private static Utils instance;

    private Utils() {
    }

    public static synchronized Utils getInstance() {
        if (instance == null) {
            instance = new Utils();
        }
        return instance;
    }

    /**
     * The text to show for a failed call. Offline gives a fixed message. An HTTP error gives the
     * server's own message when its body holds one, tried as ErrorResponseGlue (displayMessage),
     * LoginErrorResponse (message) and GlueErrorResponse (ResponseStatus.Message) in that order.
     * Anything else gives the exception's message, or a generic one when it has none.
     */
    public String getErrorMessage(Throwable throwable) {
        if (throwable instanceof NoConnectivityException) {
            return MESSAGE_NO_CONNECTION;
        }

        if (throwable instanceof HttpException) {
            String serverMessage = getServerMessage(readErrorBody((HttpException) throwable));
            if (serverMessage != null) {
                return serverMessage;
            }
        }

        if (throwable != null && !TextUtils.isEmpty(throwable.getMessage())) {
            return throwable.getMessage();
        }
        return MESSAGE_GENERIC;
    }

    /**
     * Reads the error body once; an OkHttp body cannot be read a second time. Null when there is
     * no body or it cannot be read.
     */
    private String readErrorBody(HttpException exception) {
        Response<?> response = exception.response();
        if (response == null) {
            return null;
        }
        ResponseBody errorBody = response.errorBody();
        if (errorBody == null) {
            return null;
        }
        try {
            return errorBody.string();
        } catch (IOException e) {
            Log.w(TAG, "readErrorBody: " + e.getMessage());
            return null;
        }
    }

    /**
     * The first non-empty message found in the body in any of the three error shapes, or null.
     */
    private String getServerMessage(String body) {
        if (TextUtils.isEmpty(body)) {
            return null;
        }
        Gson gson = new Gson();
        try {
            ErrorResponseGlue glueError = gson.fromJson(body, ErrorResponseGlue.class);
            if (glueError != null && glueError.getError() != null
                    && !TextUtils.isEmpty(glueError.getError().getDisplayMessage())) {
                return glueError.getError().getDisplayMessage();
            }

            LoginErrorResponse loginError = gson.fromJson(body, LoginErrorResponse.class);
            if (loginError != null && loginError.getError() != null
                    && !TextUtils.isEmpty(loginError.getError().getMessage())) {
                return loginError.getError().getMessage();
            }

            GlueErrorResponse statusError = gson.fromJson(body, GlueErrorResponse.class);
            if (statusError != null && statusError.getResponseStatus() != null
                    && !TextUtils.isEmpty(statusError.getResponseStatus().getMessage())) {
                return statusError.getResponseStatus().getMessage();
            }
        } catch (JsonParseException | IllegalStateException e) {
            // Not JSON, or JSON of another shape: there is no server message to show.
            Log.w(TAG, "getServerMessage: " + e.getMessage());
        }
        return null;
    }

    /**
     * The whole asset file as UTF-8 text, or null when it cannot be read.
     */
    public String loadJSONFromAsset(Context context, String fileName) {
        try (InputStream inputStream = context.getAssets().open(fileName);
             ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Log.e(TAG, "loadJSONFromAsset: " + fileName, e);
            return null;
        }
    }

    /**
     * Height in pixels of the display area the activity's window can use.
     */
    public int getScreenHeight(Activity activity) {
        return getDisplayMetrics(activity).heightPixels;
    }

    /**
     * Width in pixels of the display area the activity's window can use.
     */
    public int getScreenWidth(Activity activity) {
        return getDisplayMetrics(activity).widthPixels;
    }

    /**
     * Player height in pixels. Inline (not fullscreen) it is 16:9 of the portrait screen width.
     * In fullscreen it is the whole screen height of the orientation the player ends in: the long
     * side when keepPortrait is set (schema 2020, whose fullscreen stays in portrait), otherwise
     * the short side, since the screen turns to landscape. The short and long sides are used
     * rather than width and height because the rotation asked for just before may not have
     * happened yet.
     */
    public int getVideoHeight(Activity activity, boolean keepPortrait, boolean fullscreen) {
        DisplayMetrics metrics = new DisplayMetrics();
        // Real metrics include the system bars, which fullscreen hides.
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);

        if (fullscreen) {
            return keepPortrait ? longSide : shortSide;
        }
        return shortSide * 9 / 16;
    }

    /**
     * The day as the EPG API takes it, e.g. 2021-03-04.
     */
    public String getDateStr(Date date) {
        return new SimpleDateFormat(API_DATE_FORMAT, Locale.US).format(date);
    }

    /**
     * The day as shown over the schedule, in Malay, e.g. Khamis, 4 Mac 2021.
     */
    public String getDateStr2(Date date) {
        return new SimpleDateFormat(DISPLAY_DATE_FORMAT, DISPLAY_LOCALE).format(date);
    }

    /**
     * The device's time zone id, e.g. Asia/Kuala_Lumpur, so the EPG comes back in local time.
     */
    public String getTimeZone() {
        return TimeZone.getDefault().getID();
    }

    /**
     * The same time of day on the following calendar day.
     */
    public Date getNextDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTime();
    }

    /**
     * The description as HTML for Html.fromHtml. Text that already holds tags is kept as it is.
     * Plain text is escaped and its line breaks become br tags, so they survive. Null gives "".
     */
    public String getDisplayedDescription(String description) {
        if (description == null) {
            return "";
        }
        if (HTML_TAG.matcher(description).find()) {
            return description;
        }
        return TextUtils.htmlEncode(description.trim())
                .replace("\r\n", "<br>")
                .replace("\n", "<br>");
    }

    /**
     * The time of day of an API date-time, e.g. 20:30, or "" when it cannot be parsed.
     */
    public String getTime(String dateTime) {
        Date date = getDateTime(dateTime);
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(DISPLAY_TIME_FORMAT, Locale.US).format(date);
    }

    /**
     * Parses an API date-time in the device's time zone, with a "T" or a space between date and
     * time. Null when the text is null or in neither shape.
     */
    public Date getDateTime(String dateTime) {
        if (dateTime == null) {
            return null;
        }
        for (String pattern : new String[]{API_DATE_TIME_FORMAT, API_DATE_TIME_FORMAT_SPACED}) {
            try {
                return new SimpleDateFormat(pattern, Locale.US).parse(dateTime);
            } catch (ParseException e) {
                // Try the next shape.
            }
        }
        Log.w(TAG, "getDateTime: cannot parse " + dateTime);
        return null;
    }

    /**
     * The ad unit id for a slot in a list: 1 is the top slot, 2 the middle one and 3 the bottom
     * one. Any other position has no unit and gives "".
     */
    public String getAdsUnit(Context context, int position) {
        switch (position) {
            case 1:
                return context.getString(R.string.adsUnitId_top);
            case 2:
                return context.getString(R.string.adsUnitId_middle);
            case 3:
                return context.getString(R.string.adsUnitId_bottom);
            default:
                return "";
        }
    }

    private DisplayMetrics getDisplayMetrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }
}
