package my.gov.jalbemex.mobile;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import my.gov.jalbemex.mobile.models.GlueUserData;
import my.gov.jalbemex.mobile.models.User;
import my.gov.jalbemex.mobile.services.APIBaseController;
import my.gov.jalbemex.mobile.services.ServiceCaller;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Runs the app as a phone would, in Robolectric: the manifest's launcher activity, its intro played
 * to the end, then each activity it starts. Used by the start command and the tests.
 */
public final class AppRun {

    /** The activities started here, in the order they were started. */
    private static final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    private AppRun() {
    }

    /**
     * Starts the launcher activity, plays its intro to the end and returns the screen it leads to.
     */
    public static Activity launch() {
        Application app = ApplicationProvider.getApplicationContext();
        Activity splash = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // Robolectric's VideoView shows no frames: the player's end is told as the device would tell it.
        VideoView intro = find(splash.getWindow().getDecorView(), VideoView.class).get(0);
        shadowOf(intro).getOnCompletionListener().onCompletion(null);
        return next();
    }

    /**
     * Waits (at most 30 s, running the main looper) for the activity that the app starts next, then
     * starts it.
     */
    public static Activity next() {
        Application app = ApplicationProvider.getApplicationContext();
        long end = System.currentTimeMillis() + 30_000;
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) == null) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no activity was started");
            }
            idle(50);
        }
        return start(intent);
    }

    /**
     * Runs the main looper until background work has had the given time to post its results.
     */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Creates and starts, as the platform would, each service the app has asked to start; returns them.
     */
    public static List<Service> startServices() {
        Application app = ApplicationProvider.getApplicationContext();
        List<Service> services = new ArrayList<>();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            try {
                Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
                services.add(Robolectric.buildService(type, intent).create().startCommand(0, services.size() + 1).get());
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
        return services;
    }

    private static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> activity = Robolectric.buildActivity(type, intent).setup();
            started.add(activity);
            return activity.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The controller of an activity started here, to send it to the background and back. */
    static ActivityController<? extends Activity> controller(Activity activity) {
        for (ActivityController<? extends Activity> each : started) {
            if (each.get() == activity) {
                return each;
            }
        }
        throw new AssertionError("not started here: " + activity);
    }

    /**
     * Closes, the last started first, the activities a test left open, as leaving the app does: each
     * is stopped and destroyed, so that its players are released and its requests disposed before
     * the next test begins (TestRTMKlikApp calls this after each test).
     */
    static void closeAll() {
        for (int i = started.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> activity = started.remove(i);
            if (!activity.get().isDestroyed()) {
                activity.pause().stop().destroy();
            }
        }
    }

    /**
     * The views of the given type below root, in drawing order.
     */
    public static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                found.addAll(find(group.getChildAt(i), type));
            }
        }
        return found;
    }

    /**
     * The texts a person sees on the activity's window.
     */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        for (TextView view : find(activity.getWindow().getDecorView(), TextView.class)) {
            if (view.isShown() && view.getText().length() > 0) {
                texts.add(view.getText().toString());
            }
        }
        return texts;
    }

    /**
     * The screen as text: the activity, its resumed fragments and the texts shown.
     */
    public static String describe(Activity activity) {
        StringBuilder out = new StringBuilder("activity: " + activity.getClass().getName() + "\n");
        if (activity instanceof FragmentActivity) {
            for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (fragment.isResumed()) {
                    out.append("fragment: ").append(fragment.getClass().getName()).append('\n');
                }
            }
        }
        out.append("texts shown:\n");
        for (String text : texts(activity)) {
            out.append("  ").append(text.replace('\n', ' ')).append('\n');
        }
        return out.toString();
    }

    /**
     * Draws the activity's window into a PNG file.
     */
    public static void savePicture(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Registers an account on the replacement server as RegisterActivity does, and waits for its answer.
     */
    public static GlueUserData register(String name, String email, String password) {
        User body = new User();
        body.setStatus("active");
        body.setName(name);
        body.setUsername(email);
        body.setEmail(email);
        body.setPassword(password);
        final GlueUserData[] registered = new GlueUserData[1];
        Application app = ApplicationProvider.getApplicationContext();
        ServiceCaller.getInstance(app).register(body, new APIBaseController.APICallback<GlueUserData, String>() {
            @Override
            public void success(GlueUserData response) {
                registered[0] = response;
            }

            @Override
            public void error(String response) {
                throw new AssertionError(response);
            }
        });
        for (int i = 0; i < 200 && registered[0] == null; i++) {
            AppRun.idle(50);
        }
        assertNotNull(registered[0]);
        return registered[0];
    }

    /**
     * Runs the main looper until the condition holds (at most 10 s, or fails).
     */
    public static void until(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            idle(50);
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("the screen did not get there in time");
        }
    }
    /**
     * Taps the view and lets the main looper run, as a person's tap would (ButterKnife's listeners take
     * the next tap only after the looper has run).
     */
    public static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
    /**
     * Waits for the app's alert (title, message, buttons) to show, and returns it.
     */
    public static AlertDialog alert() {
        until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * The message of the alert that shows.
     */
    public static String alertMessage() {
        return ((TextView) alert().findViewById(android.R.id.message)).getText().toString();
    }
}
