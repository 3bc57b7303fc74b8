package my.gov.jalbemex.mobile;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "my.gov.jalbemex.mobile";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "gh";
  public static final int VERSION_CODE = 165;
  public static final String VERSION_NAME = "3.0.81";
  public static final String ACCOUNT_TYPE = "null.account";
  public static final String AUTHORITY = "null.provider";
  public static final String IPADDRESS = "api.example";
  public static final String IPADDRESSIMAGE = "images.example";
  public static final String IPADDRESS_SL = "sl.example";
  public static final String PROTOCOL = "https";
  public static final boolean USE_DECODER_EXTENSIONS = true;
}
