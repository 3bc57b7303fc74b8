/*
 * Wraps RTMKlikModules.provideDaoSession behind Dagger's Factory interface, with a null check on
 * each session.
 */
package my.gov.jalbemex.mobile.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import my.gov.jalbemex.mobile.dbhelper.entities.DaoSession;

public final class RTMKlikModules_ProvideDaoSessionFactory implements Factory<DaoSession> {
  @Override
  public DaoSession get() {
    return provideDaoSession();
  }

  public static RTMKlikModules_ProvideDaoSessionFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Every call opens "rtbgo-db" through a new DevOpenHelper. RTMKlikModules must already be
   * constructed so its static context is set.
   */
  public static DaoSession provideDaoSession() {
    return Preconditions.checkNotNull(
        RTMKlikModules.provideDaoSession(), "Cannot return null from a non-@Nullable @Provides method");
  }

  private static final class InstanceHolder {
    private static final RTMKlikModules_ProvideDaoSessionFactory INSTANCE =
        new RTMKlikModules_ProvideDaoSessionFactory();
  }
}
