package my.gov.jalbemex.mobile.dagger;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The app's Glide module. It keeps Glide's default options and components; its presence is what
 * makes GlideApp, GlideRequests and GlideRequest the app's request API.
 */
@GlideModule
public final class RTMKlikGlideModule extends AppGlideModule {
}
