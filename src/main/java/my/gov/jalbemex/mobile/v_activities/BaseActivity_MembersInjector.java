/*
 * Dagger member injector for BaseActivity. Each injectMembers call takes a TinyDB from the
 * provider and writes it into the package-private tinyDB field.
 */
package my.gov.jalbemex.mobile.v_activities;

import dagger.MembersInjector;

import javax.inject.Provider;

import my.gov.jalbemex.mobile.utils.TinyDB;

public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  private final Provider<TinyDB> tinyDBProvider;

  public BaseActivity_MembersInjector(Provider<TinyDB> tinyDBProvider) {
    this.tinyDBProvider = tinyDBProvider;
  }

  public static MembersInjector<BaseActivity> create(Provider<TinyDB> tinyDBProvider) {
    return new BaseActivity_MembersInjector(tinyDBProvider);
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    injectTinyDB(instance, tinyDBProvider.get());
  }

  /**
   * The field is package-private, so this class must stay in the same package.
   */
  public static void injectTinyDB(BaseActivity instance, TinyDB tinyDB) {
    instance.tinyDB = tinyDB;
  }
}
