package cn.aldetro.pika;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "cn.aldetro.pika";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "ali";
  public static final int VERSION_CODE = 24;
  public static final String VERSION_NAME = "1.0.7";
}
