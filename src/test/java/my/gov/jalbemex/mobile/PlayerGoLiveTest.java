package my.gov.jalbemex.mobile;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import my.gov.jalbemex.mobile.v_activities.GoLiveActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * GoLiveActivity as its instance(activity, dataHeader) starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerGoLiveTest {

    @Test
    public void showsTheProgrammesTitleDescriptionAndPicture() {
        Activity main = PlayerRun.home();
        GoLiveActivity.instance(main, PlayerRun.item("1"));
        Activity screen = AppRun.next();

        assertTrue(screen instanceof GoLiveActivity);
        assertTrue(AppRun.texts(screen).contains("TV1"));
        assertTrue(AppRun.texts(screen).contains("Saluran utama: berita, drama dan rancangan keluarga."));
        ImageView picture = screen.findViewById(R.id.iv_tv);
        // the placeholder is a shape; the picture from the image host is a bitmap
        PlayerRun.await(() -> picture.getDrawable() instanceof BitmapDrawable);
    }
}
