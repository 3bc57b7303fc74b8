/*
 * Wraps RTMKlikModules.amazonAWSApiApi behind Dagger's Factory interface, with one shared factory
 * and a null check on each result.
 */
package my.gov.jalbemex.mobile.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import my.gov.jalbemex.mobile.services.AmazonAWSApi;

public final class RTMKlikModules_AmazonAWSApiApiFactory implements Factory<AmazonAWSApi> {
  @Override
  public AmazonAWSApi get() {
    return amazonAWSApiApi();
  }

  public static RTMKlikModules_AmazonAWSApiApiFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Each call builds a new Retrofit service with its own client, and a null result throws
   * NullPointerException with this message.
   */
  public static AmazonAWSApi amazonAWSApiApi() {
    return Preconditions.checkNotNull(
        RTMKlikModules.amazonAWSApiApi(), "Cannot return null from a non-@Nullable @Provides method");
  }

  private static final class InstanceHolder {
    private static final RTMKlikModules_AmazonAWSApiApiFactory INSTANCE =
        new RTMKlikModules_AmazonAWSApiApiFactory();
  }
}
