package my.gov.jalbemex.mobile.dagger;

import com.google.errorprone.annotations.CanIgnoreReturnValue;

import dagger.internal.Preconditions;

import my.gov.jalbemex.mobile.RTMKlikApp;
import my.gov.jalbemex.mobile.fcm.MyFirebaseMessagingService;
import my.gov.jalbemex.mobile.services.APIBaseController;
import my.gov.jalbemex.mobile.services.APIBaseController_MembersInjector;
import my.gov.jalbemex.mobile.v_activities.BaseActivity;
import my.gov.jalbemex.mobile.v_activities.BaseActivity_MembersInjector;
import my.gov.jalbemex.mobile.v_fragments.BaseFragment;
import my.gov.jalbemex.mobile.v_fragments.BaseFragment_MembersInjector;

/**
 * Every provider of RTMKlikModules is static, so the component never needs a module instance:
 * create() is enough, and the builder's module setter only checks its argument for null. The
 * module's constructor is still what stores the Context its providers read, so one must be built
 * before any class with injected fields is injected. The singleton Gson binding is injected
 * nowhere, so no scoped provider is held here, and every injection asks the factories for new
 * instances.
 */
public final class DaggerRTMKlikComponent {
  private DaggerRTMKlikComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  public static RTMKlikComponent create() {
    return new Builder().build();
  }

  public static final class Builder {
    private Builder() {
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This
     *     method is a no-op. For more, see https://dagger.dev/unused-modules.
     */
    @Deprecated
    public Builder rTMKlikModules(RTMKlikModules rTMKlikModules) {
      Preconditions.checkNotNull(rTMKlikModules);
      return this;
    }

    public RTMKlikComponent build() {
      return new RTMKlikComponentImpl();
    }
  }

  private static final class RTMKlikComponentImpl implements RTMKlikComponent {
    private final RTMKlikComponentImpl rTMKlikComponentImpl = this;

    private RTMKlikComponentImpl() {
    }

    @Override
    public void inject(RTMKlikApp app) {
    }

    @Override
    public void inject(APIBaseController apiBaseController) {
      injectAPIBaseController(apiBaseController);
    }

    @Override
    public void inject(BaseActivity baseActivity) {
      injectBaseActivity(baseActivity);
    }

    @Override
    public void inject(BaseFragment baseFragment) {
      injectBaseFragment(baseFragment);
    }

    @Override
    public void inject(MyFirebaseMessagingService myFirebaseMessagingService) {
    }

    /**
     * Builds all five services on each call, each with its own OkHttpClient.
     */
    @CanIgnoreReturnValue
    private APIBaseController injectAPIBaseController(APIBaseController instance) {
      APIBaseController_MembersInjector.injectRTMApi(instance, RTMKlikModules_RtbgoApiFactory.rtbgoApi());
      APIBaseController_MembersInjector.injectRTMSLApi(instance, RTMKlikModules_RtbgoslApiFactory.rtbgoslApi());
      APIBaseController_MembersInjector.injectIpsbApi(instance, RTMKlikModules_IpsbApiFactory.ipsbApi());
      APIBaseController_MembersInjector.injectAmazonAWSApi(instance, RTMKlikModules_AmazonAWSApiApiFactory.amazonAWSApiApi());
      APIBaseController_MembersInjector.injectRtmProdAPI(instance, RTMKlikModules_RtmProdAPIFactory.rtmProdAPI());
      return instance;
    }

    @CanIgnoreReturnValue
    private BaseActivity injectBaseActivity(BaseActivity instance) {
      BaseActivity_MembersInjector.injectTinyDB(instance, RTMKlikModules_TinyDBFactory.tinyDB());
      return instance;
    }

    @CanIgnoreReturnValue
    private BaseFragment injectBaseFragment(BaseFragment instance) {
      BaseFragment_MembersInjector.injectTinyDB(instance, RTMKlikModules_TinyDBFactory.tinyDB());
      return instance;
    }
  }
}
