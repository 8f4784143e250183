/*
 * Holds the backend address, the app's storage folder and the push keys as constants, plus the apk
 * path built under that folder; BASE_URL and DIR_PATH are computed once, when the class loads.
 */
package com.obdator.lexiu.config;

import android.os.Environment;

public class AppConfig {

    /**
     * The backend (RequestApi paths are relative to it); the system property lexiu.baseUrl overrides
     * it. It must end with '/'.
     */
    public static final String BASE_URL = System.getProperty("lexiu.baseUrl", "http://127.0.0.1:8090/");

    /**
     * The app's folder on external storage: photos and the downloaded apk.
     */
    public static final String DIR_PATH = Environment.getExternalStorageDirectory().getPath() + "/lexiu";

    /**
     * Push keys handed to PushManager.init.
     */
    public static final String PUSH_APP_KEY = "lexiu-push-key";
    public static final String PUSH_APP_SECRET = "lexiu-push-secret";
    public static final String XIAOMI_ID = "lexiu-xiaomi-id";
    public static final String XIAOMI_KEY = "lexiu-xiaomi-key";

    /**
     * The path the apk of the given version is downloaded to.
     */
    public static String getApkPath(String versionName) {
        // This is plain concatenation: a versionName of "v" gives DIR_PATH + "/lexiu_v.apk", and
        // null gives "lexiu_null.apk".
        return DIR_PATH + "/lexiu_" + versionName + ".apk";
    }
}
