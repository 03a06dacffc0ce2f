package com.lorronix;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.lorronix";

  public static final String BUILD_TYPE = "release";

  public static final int VERSION_CODE = 36;

  public static final String VERSION_NAME = "1.0.36";

  public static final String API_BASE_URL = "https://server.example/api/v1/";

  public static final String SERVER_ORIGIN = "https://server.example";

  public static final String WS_URL = "https://server.example/ws";
}
