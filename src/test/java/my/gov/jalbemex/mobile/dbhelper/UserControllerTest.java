package my.gov.jalbemex.mobile.dbhelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import my.gov.jalbemex.mobile.dbhelper.entities.DaoMaster;
import my.gov.jalbemex.mobile.dbhelper.entities.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserControllerTest {

    private static User signedIn(int glueId, String name, String token) {
        User user = new User();
        user.setGlueID(glueId);
        user.setName(name);
        user.setIsAdmin(false);
        user.setGlueToken(token);
        return user;
    }

    @Test
    public void storesOneSignedInUserUpdatesItsTokenAndForgetsItOnDelete() {
        Application app = ApplicationProvider.getApplicationContext();
        UserController users = UserController.getmInstance(app);
        assertNull(users.getUser());
        assertEquals("", users.getUserID());

        users.addOrUpdateUser(signedIn(7, "Aminah", "t1"));
        users.addOrUpdateUser(signedIn(8, "Badrul", "t2"));   // a second sign-in replaces the first
        User stored = UserController.getmInstance(app).getUser();
        assertEquals("Badrul", stored.getName());
        assertEquals(Boolean.FALSE, stored.getIsAdmin());
        assertEquals("8", users.getUserID());
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(app, "rtbgo-db");
        assertEquals(1, new DaoMaster(helper.getWritableDb()).newSession().getUserDao().count());
        helper.close();

        users.updateGlueToken("t3");
        assertEquals("t3", users.getUser().getGlueToken());

        users.deleteUser();
        assertNull(users.getUser());
        assertEquals("", users.getUserID());
    }
}
