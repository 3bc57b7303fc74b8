/*
 * Wraps RTMKlikModules.rtbgoslApi behind Dagger's Factory interface, with a single shared factory.
 */
package my.gov.jalbemex.mobile.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import my.gov.jalbemex.mobile.services.RTMSLApi;

public final class RTMKlikModules_RtbgoslApiFactory implements Factory<RTMSLApi> {
  @Override
  public RTMSLApi get() {
    return rtbgoslApi();
  }

  public static RTMKlikModules_RtbgoslApiFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static RTMSLApi rtbgoslApi() {
    return Preconditions.checkNotNull(
        RTMKlikModules.rtbgoslApi(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Holder idiom: INSTANCE is built lazily when create() first touches this class, without
   * explicit locking.
   */
  private static final class InstanceHolder {
    private static final RTMKlikModules_RtbgoslApiFactory INSTANCE =
        new RTMKlikModules_RtbgoslApiFactory();
  }
}
