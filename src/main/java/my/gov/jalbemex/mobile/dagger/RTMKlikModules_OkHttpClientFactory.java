/*
 * Wraps RTMKlikModules.OkHttpClient behind Dagger's Factory interface, sharing one factory
 * instance.
 */
package my.gov.jalbemex.mobile.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class RTMKlikModules_OkHttpClientFactory implements Factory<OkHttpClient.Builder> {
  @Override
  public OkHttpClient.Builder get() {
    return OkHttpClient();
  }

  public static RTMKlikModules_OkHttpClientFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Returns a new builder with five-minute timeouts and AuthTokenInterceptor, without the explicit
   * default-trust SSL factory.
   */
  public static OkHttpClient.Builder OkHttpClient() {
    return Preconditions.checkNotNull(
        RTMKlikModules.OkHttpClient(), "Cannot return null from a non-@Nullable @Provides method");
  }

  private static final class InstanceHolder {
    private static final RTMKlikModules_OkHttpClientFactory INSTANCE =
        new RTMKlikModules_OkHttpClientFactory();
  }
}
