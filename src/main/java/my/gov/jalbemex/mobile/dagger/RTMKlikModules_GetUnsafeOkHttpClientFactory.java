/*
 * Wraps RTMKlikModules.getUnsafeOkHttpClient behind Dagger's Factory interface, handing out one
 * shared factory object.
 */
package my.gov.jalbemex.mobile.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class RTMKlikModules_GetUnsafeOkHttpClientFactory implements Factory<OkHttpClient.Builder> {
  @Override
  public OkHttpClient.Builder get() {
    // Every get returns a fresh builder with the interceptor already attached, so configuring one
    // caller's builder leaves the others untouched.
    return getUnsafeOkHttpClient();
  }

  public static RTMKlikModules_GetUnsafeOkHttpClientFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static OkHttpClient.Builder getUnsafeOkHttpClient() {
    return Preconditions.checkNotNull(
        RTMKlikModules.getUnsafeOkHttpClient(), "Cannot return null from a non-@Nullable @Provides method");
  }

  private static final class InstanceHolder {
    private static final RTMKlikModules_GetUnsafeOkHttpClientFactory INSTANCE =
        new RTMKlikModules_GetUnsafeOkHttpClientFactory();
  }
}
