/*
 * Base for API controllers that share five injected Retrofit service interfaces. The constructor
 * stores the context and then asks the application component to fill the @Inject fields, so they
 * are set once the super constructor returns.
 */
package my.gov.jalbemex.mobile.services;

import android.content.Context;

import javax.inject.Inject;

import my.gov.jalbemex.mobile.RTMKlikApp;

public class APIBaseController {

    public interface APICallback<T, M> {
        void success(T response);
        void error(M response);
    }

    @Inject
    RTMApi RTMApi;

    @Inject
    RTMSLApi RTMSLApi;

    @Inject IPSBApi ipsbApi;

    @Inject AmazonAWSApi amazonAWSApi;

    @Inject RTMProdAPI rtmProdAPI;

    private Context context;

    APIBaseController(Context context) {
        this.context = context;
        RTMKlikApp.getAppComponent().inject(this);
    }

}
