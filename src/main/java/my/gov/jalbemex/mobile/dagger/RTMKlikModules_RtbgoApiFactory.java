/*
 * Wraps RTMKlikModules.rtbgoApi behind Dagger's Factory interface and null-checks the service.
 */
package my.gov.jalbemex.mobile.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import my.gov.jalbemex.mobile.services.RTMApi;

public final class RTMKlikModules_RtbgoApiFactory implements Factory<RTMApi> {
  @Override
  public RTMApi get() {
    return rtbgoApi();
  }

  public static RTMKlikModules_RtbgoApiFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * checkNotNull passes a non-null service through and throws NullPointerException carrying this
   * message otherwise.
   */
  public static RTMApi rtbgoApi() {
    return Preconditions.checkNotNull(
        RTMKlikModules.rtbgoApi(), "Cannot return null from a non-@Nullable @Provides method");
  }

  private static final class InstanceHolder {
    private static final RTMKlikModules_RtbgoApiFactory INSTANCE =
        new RTMKlikModules_RtbgoApiFactory();
  }
}
