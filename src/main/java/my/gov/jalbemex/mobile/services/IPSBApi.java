/*
 * Retrofit service that posts feedback as a URL-encoded form to the formResponse path. The @Field
 * strings are the keys the receiving form sees, so renaming the Java parameters is harmless but
 * editing those strings is not. The reply comes back as a raw, unparsed ResponseBody.
 */
package my.gov.jalbemex.mobile.services;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IPSBApi {

    @POST("formResponse")
    @FormUrlEncoded
    Observable<ResponseBody> sendFeedback(@Field("entry.1922550525") String feedback,
                                          @Field("entry.1462699453") String name,
                                          @Field("emailAddress") String emailAddress,
                                          @Field("fvv") int fvv);

}
