package my.gov.jalbemex.mobile.dbhelper;

import android.content.Context;

import my.gov.jalbemex.mobile.dbhelper.entities.DaoMaster;
import my.gov.jalbemex.mobile.dbhelper.entities.User;
import my.gov.jalbemex.mobile.dbhelper.entities.UserDao;

/**
 * Keeps the signed-in user in the app's "rtbgo-db" database (the one RTMKlikModules opens): one
 * row while someone is signed in, none for a guest.
 */
public class UserController {

    private static UserController mInstance;

    private final Context appContext;

    private final UserDao userDao;

    private UserController(Context appContext) {
        this.appContext = appContext;
        userDao = new DaoMaster(new DaoMaster.DevOpenHelper(appContext, "rtbgo-db").getWritableDb())
                .newSession().getUserDao();
    }

    /**
     * One instance per Application.
     */
    public static synchronized UserController getmInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (mInstance == null || mInstance.appContext != appContext) {
            mInstance = new UserController(appContext);
        }
        return mInstance;
    }

    /**
     * The stored user, or null for a guest.
     */
    public User getUser() {
        return userDao.queryBuilder().limit(1).unique();
    }

    /**
     * The stored user's glue id as text, or "" for a guest.
     */
    public String getUserID() {
        User user = getUser();
        return user == null || user.getGlueID() == null ? "" : String.valueOf(user.getGlueID());
    }

    /**
     * Stores the user in place of the one already stored, so there is never more than one.
     */
    public void addOrUpdateUser(User user) {
        User stored = getUser();
        user.setId(stored == null ? null : stored.getId());
        userDao.insertOrReplace(user);
    }

    public void updateGlueToken(String token) {
        User user = getUser();
        if (user != null) {
            user.setGlueToken(token);
            userDao.update(user);
        }
    }

    public void deleteUser() {
        userDao.deleteAll();
    }
}
