/*
 * Wraps RTMKlikModules.ipsbApi behind Dagger's Factory interface, null-checking each service it
 * returns.
 */
package my.gov.jalbemex.mobile.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import my.gov.jalbemex.mobile.services.IPSBApi;

public final class RTMKlikModules_IpsbApiFactory implements Factory<IPSBApi> {
  @Override
  public IPSBApi get() {
    return ipsbApi();
  }

  public static RTMKlikModules_IpsbApiFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static IPSBApi ipsbApi() {
    return Preconditions.checkNotNull(
        RTMKlikModules.ipsbApi(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * The holder class is initialised on the first create() call, and JVM class initialisation makes
   * that single creation thread-safe.
   */
  private static final class InstanceHolder {
    private static final RTMKlikModules_IpsbApiFactory INSTANCE =
        new RTMKlikModules_IpsbApiFactory();
  }
}
