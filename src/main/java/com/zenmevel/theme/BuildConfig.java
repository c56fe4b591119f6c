package com.zenmevel.theme;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.zenmevel.theme";
    public static final String BUILD_TYPE = "release";
    public static final String API_BASE = "https://api.vendor.example";
    public static final String API_UPLOAD = "https://api.vendor.example";
    public static final String API_4G = "https://api.vendor.example";
}
