/*
 * Fills the five @Inject fields of an APIBaseController from the providers passed to create.
 * injectMembers takes one instance from each provider and hands it to a static setter. Each setter
 * assigns a package-private field directly, which is why this class sits in the same package as
 * APIBaseController. Nothing is cached here, so whether a provider returns a shared object or a
 * new one depends on how that provider was built.
 */
package my.gov.jalbemex.mobile.services;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class APIBaseController_MembersInjector implements MembersInjector<APIBaseController> {
  private final Provider<RTMApi> rTMApiProvider;

  private final Provider<RTMSLApi> rTMSLApiProvider;

  private final Provider<IPSBApi> ipsbApiProvider;

  private final Provider<AmazonAWSApi> amazonAWSApiProvider;

  private final Provider<RTMProdAPI> rtmProdAPIProvider;

  public APIBaseController_MembersInjector(
      Provider<RTMApi> rTMApiProvider,
      Provider<RTMSLApi> rTMSLApiProvider,
      Provider<IPSBApi> ipsbApiProvider,
      Provider<AmazonAWSApi> amazonAWSApiProvider,
      Provider<RTMProdAPI> rtmProdAPIProvider) {
    this.rTMApiProvider = rTMApiProvider;
    this.rTMSLApiProvider = rTMSLApiProvider;
    this.ipsbApiProvider = ipsbApiProvider;
    this.amazonAWSApiProvider = amazonAWSApiProvider;
    this.rtmProdAPIProvider = rtmProdAPIProvider;
  }

  public static MembersInjector<APIBaseController> create(
      Provider<RTMApi> rTMApiProvider,
      Provider<RTMSLApi> rTMSLApiProvider,
      Provider<IPSBApi> ipsbApiProvider,
      Provider<AmazonAWSApi> amazonAWSApiProvider,
      Provider<RTMProdAPI> rtmProdAPIProvider) {
    return new APIBaseController_MembersInjector(
        rTMApiProvider, rTMSLApiProvider, ipsbApiProvider, amazonAWSApiProvider, rtmProdAPIProvider);
  }

  @Override
  public void injectMembers(APIBaseController instance) {
    // Every call asks each provider again, so injecting the same controller twice may replace its
    // services. Fields are written in declaration order, so a provider that throws leaves the
    // fields after it unset.
    injectRTMApi(instance, rTMApiProvider.get());
    injectRTMSLApi(instance, rTMSLApiProvider.get());
    injectIpsbApi(instance, ipsbApiProvider.get());
    injectAmazonAWSApi(instance, amazonAWSApiProvider.get());
    injectRtmProdAPI(instance, rtmProdAPIProvider.get());
  }

  /**
   * These static setters can also be called one at a time, for example to put a different
   * implementation into a single field without touching the other four.
   */
  public static void injectRTMApi(APIBaseController instance, RTMApi RTMApi) {
    instance.RTMApi = RTMApi;
  }

  public static void injectRTMSLApi(APIBaseController instance, RTMSLApi RTMSLApi) {
    instance.RTMSLApi = RTMSLApi;
  }

  public static void injectIpsbApi(APIBaseController instance, IPSBApi ipsbApi) {
    instance.ipsbApi = ipsbApi;
  }

  public static void injectAmazonAWSApi(APIBaseController instance, AmazonAWSApi amazonAWSApi) {
    instance.amazonAWSApi = amazonAWSApi;
  }

  public static void injectRtmProdAPI(APIBaseController instance, RTMProdAPI rtmProdAPI) {
    instance.rtmProdAPI = rtmProdAPI;
  }
}
