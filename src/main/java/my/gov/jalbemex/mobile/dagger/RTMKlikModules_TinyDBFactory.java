/*
 * Wraps RTMKlikModules.tinyDB behind Dagger's Factory interface with a null check.
 */
package my.gov.jalbemex.mobile.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import my.gov.jalbemex.mobile.utils.TinyDB;

public final class RTMKlikModules_TinyDBFactory implements Factory<TinyDB> {
  @Override
  public TinyDB get() {
    // Each get yields a new TinyDB over the module's static context, which is null until the
    // module is constructed.
    return tinyDB();
  }

  public static RTMKlikModules_TinyDBFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static TinyDB tinyDB() {
    return Preconditions.checkNotNull(
        RTMKlikModules.tinyDB(), "Cannot return null from a non-@Nullable @Provides method");
  }

  private static final class InstanceHolder {
    private static final RTMKlikModules_TinyDBFactory INSTANCE = new RTMKlikModules_TinyDBFactory();
  }
}
