/*
 * Wraps RTMKlikModules.rtmProdAPI behind Dagger's Factory interface and null-checks its result.
 */
package my.gov.jalbemex.mobile.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import my.gov.jalbemex.mobile.services.RTMProdAPI;

public final class RTMKlikModules_RtmProdAPIFactory implements Factory<RTMProdAPI> {
  @Override
  public RTMProdAPI get() {
    return rtmProdAPI();
  }

  /**
   * create always hands back the same factory; all the work, including building a new client,
   * happens in get.
   */
  public static RTMKlikModules_RtmProdAPIFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static RTMProdAPI rtmProdAPI() {
    return Preconditions.checkNotNull(
        RTMKlikModules.rtmProdAPI(), "Cannot return null from a non-@Nullable @Provides method");
  }

  private static final class InstanceHolder {
    private static final RTMKlikModules_RtmProdAPIFactory INSTANCE =
        new RTMKlikModules_RtmProdAPIFactory();
  }
}
