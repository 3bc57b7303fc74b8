/*
 * Supplies BaseFragment's TinyDB. The injector holds a Provider, and each injectMembers call takes
 * one TinyDB from it and writes it directly into the package-private field through the static
 * injectTinyDB. The static create method builds an injector around a given provider.
 */
package my.gov.jalbemex.mobile.v_fragments;

import dagger.MembersInjector;

import javax.inject.Provider;

import my.gov.jalbemex.mobile.utils.TinyDB;

public final class BaseFragment_MembersInjector implements MembersInjector<BaseFragment> {
  private final Provider<TinyDB> tinyDBProvider;

  public BaseFragment_MembersInjector(Provider<TinyDB> tinyDBProvider) {
    this.tinyDBProvider = tinyDBProvider;
  }

  public static MembersInjector<BaseFragment> create(Provider<TinyDB> tinyDBProvider) {
    return new BaseFragment_MembersInjector(tinyDBProvider);
  }

  @Override
  public void injectMembers(BaseFragment instance) {
    injectTinyDB(instance, tinyDBProvider.get());
  }

  public static void injectTinyDB(BaseFragment instance, TinyDB tinyDB) {
    instance.tinyDB = tinyDB;
  }
}
