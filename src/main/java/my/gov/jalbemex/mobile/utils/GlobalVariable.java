/*
 * Holds constants used across the app: string keys, base URLs, tag strings, numeric category ids,
 * scheme id strings, field path names and an error message. Nothing is computed; every member is a
 * public static final literal.
 */
package my.gov.jalbemex.mobile.utils;

public class GlobalVariable {

    /**
     * Each key's value is the same text as its constant name.
     */
    public static final String TINY_ONE_TIME_POPUP = "TINY_ONE_TIME_POPUP";
    public static final String TINY_USER_AVATAR_PATH = "TINY_USER_AVATAR_PATH";

    /**
     * Every base URL ends with a slash, so a relative path can be appended to it directly.
     */
    public static final String BASE_URL = "https://api.example/";
    public static final String BASE_URL_RTMAPI = "https://recommendation.example/api/";
    public static final String BASE_URL_AMAZONAWS = "https://crawler.example/";
    /**
     * The image base URLs differ only in their size path segment.
     */
    public static final String BASE_URL_IMAGE_200 = "https://images.example/200x0/";
    public static final String BASE_URL_IMAGE_300 = "https://images.example/320x0/";
    public static final String BASE_URL_IMAGE_300_300 = "https://images.example/300x0/";
    public static final String BASE_URL_IMAGE_500 = "https://images.example/500x0/";
    public static final String BASE_URL_IMAGE_800 = "https://images.example/800x0/";
    public static final String BASE_URL_SHARE = "https://share.example/";
    public static final String BASE_URL_SL = "https://sl.example/";
    public static final String BASE_URL_IPSB = "https://docs.google.com/forms/u/0/d/e/FORM_ID_PLACEHOLDER/";

    /**
     * Plain string values; the two FROM_ values are spelled the same as their names.
     */
    public static final String INTENT_KEY_ISFROM = "INTENT_KEY_ISFROM";
    public static final String FROM_NOTIFICATION = "FROM_NOTIFICATION";
    public static final String FROM_SEARCH = "FROM_SEARCH";

    /**
     * Each tag equals its own constant name, so tags stay unique as long as the names do.
     */
    public static final String TAG_HOME = "TAG_HOME";
    public static final String TAG_PODCAST = "TAG_PODCAST";
    public static final String TAG_POPULAR = "TAG_POPULAR";
    public static final String TAG_CONTINUE_VIDEO = "TAG_CONTINUE_VIDEO";
    public static final String TAG_LATEST_VIDEO = "TAG_LATEST_VIDEO";
    public static final String TAG_VOD = "TAG_VOD";
    public static final String TAG_RADIO = "TAG_RADIO";
    public static final String TAG_LIVE_TV = "TAG_LIVE_TV";
    public static final String TAG_BERITA = "TAG_BERITA";
    public static final String TAG_EKSKLUSIF_RTMKLIK = "TAG_EKSKLUSIF_RTMKLIK";
    public static final String TAG_IMAGE_THUMBNAIL = "TAG_IMAGE_THUMBNAIL";
    public static final String TAG_IMAGE_FEATURED = "TAG_IMAGE_FEATURED";
    public static final String TAG_IMAGE_POSTER = "TAG_IMAGE_POSTER";
    public static final String TAG_IMAGE_TITLE = "TAG_IMAGE_TITLE";

    /**
     * Numeric category ids kept as int, unlike the scheme ids below, which are strings.
     */
    public static final int ID_CAT_AGAMA = 368;
    public static final int ID_CAT_HIBURAN = 492;
    public static final int ID_CAT_SUKAN = 491;
    public static final int ID_CAT_SYUKUR_SYAWAL = 362;
    public static final int ID_CAT_EKSKLUSIF = 364;
    public static final int ID_CAT_BICARAWARA = 366;
    public static final int ID_CAT_MAJALAH = 376;
    public static final int ID_CAT_DRAMA = 335;
    public static final int ID_CAT_SALURAN_KHAS = 658;
    public static final int ID_CAT_EKSKLUSIF_RTMKLIK = 1020;
    public static final int ID_CAT_ASEAN_JOURNEY = 2374;
    public static final int ID_CAT_VERTICAL_CONTENT = 3944;

    /**
     * Scheme ids are strings, some of them comma-separated lists with no spaces. Several constants
     * share a value: "2003" is PODCAST and TELEFILM, "2004" is LATEST_PODCAST and SUKAN, and
     * "2005" is DRAMA and HIBURAN, so a value alone cannot tell them apart.
     */
    public static final String ID_SCHEME_RANCANGAN_KEGEMARAN = "1004";
    public static final String ID_SCHEME_VOD = "2005,2007,2009";
    public static final String ID_SCHEME_RADIO = "202";
    public static final String ID_SCHEME_DRAMA = "2005";
    public static final String ID_SCHEME_LIVE_TV = "2001";
    public static final String ID_SCHEME_FAST_BELTING = "2018";
    public static final String ID_SCHEME_LATEST_PODCAST = "2004";
    /**
     * 2020 is in ALL and POPULAR but not in ALL_SEARCH, and 2008 is only in ALL_SEARCH.
     * CustomFullscreenHandler compares a schema id against the integer 2020.
     */
    public static final String ID_SCHEME_ALL = "2003,2004,2005,2007,2009,2018,2020";
    public static final String ID_SCHEME_ALL_SEARCH = "2003,2004,2005,2007,2008,2009,2018";
    public static final String ID_SCHEME_POPULAR = "2003,2004,2005,2007,2009,2020";
    public static final String ID_SCHEME_PODCAST = "2003";
    public static final String ID_SCHEME_SUKAN = "2004";
    public static final String ID_SCHEME_HIBURAN = "2005";
    public static final String ID_SCHEME_TELEFILM = "2003";
    public static final String ID_SCHEME_BERITA = "2007";
    public static final String ID_SCHEME_SALURAN_KHAS = "2012";

    /**
     * The podcast path is the singular "category" and the VOD path the plural "categories".
     */
    public static final String ID_FIELD_PATH_PODCAST = "category";
    public static final String ID_FIELD_PATH_VOD = "categories";

    public static final String ERROR_NO_RESPONSE = "Could'nt retrieve data from server";
}
