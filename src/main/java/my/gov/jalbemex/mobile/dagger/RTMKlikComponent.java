package my.gov.jalbemex.mobile.dagger;

import dagger.Component;

import javax.inject.Singleton;

import my.gov.jalbemex.mobile.RTMKlikApp;
import my.gov.jalbemex.mobile.fcm.MyFirebaseMessagingService;
import my.gov.jalbemex.mobile.services.APIBaseController;
import my.gov.jalbemex.mobile.v_activities.BaseActivity;
import my.gov.jalbemex.mobile.v_fragments.BaseFragment;

/**
 * The app-wide graph, built from RTMKlikModules. Singleton-scoped because the module holds a
 * {@code @Singleton} binding. Each inject method fills the {@code @Inject} fields of the given
 * instance; a class without such fields is accepted and left as it is.
 */
@Singleton
@Component(modules = RTMKlikModules.class)
public interface RTMKlikComponent {

    /**
     * RTMKlikApp has no injected fields, so this does nothing to the app.
     */
    void inject(RTMKlikApp app);

    void inject(APIBaseController apiBaseController);

    void inject(BaseActivity baseActivity);

    void inject(BaseFragment baseFragment);

    /**
     * The messaging service has no injected fields, so this does nothing to the service.
     */
    void inject(MyFirebaseMessagingService myFirebaseMessagingService);
}
