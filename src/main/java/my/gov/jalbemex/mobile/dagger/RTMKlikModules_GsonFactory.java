/*
 * Wraps RTMKlikModules.gson behind Dagger's Factory interface with a null check.
 */
package my.gov.jalbemex.mobile.dagger;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RTMKlikModules_GsonFactory implements Factory<Gson> {
  @Override
  public Gson get() {
    // Does no caching itself: each get delegates, and each delegation constructs a new Gson.
    return gson();
  }

  public static RTMKlikModules_GsonFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Gson gson() {
    return Preconditions.checkNotNull(
        RTMKlikModules.gson(), "Cannot return null from a non-@Nullable @Provides method");
  }

  private static final class InstanceHolder {
    private static final RTMKlikModules_GsonFactory INSTANCE = new RTMKlikModules_GsonFactory();
  }
}
