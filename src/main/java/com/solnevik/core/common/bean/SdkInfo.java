/*
 * Keeps the app id in one shared object that is created on the first getInstance call; the id is
 * null until setAppId runs.
 */
package com.solnevik.core.common.bean;

public class SdkInfo {
    private static SdkInfo sInstance;
    private String appId;

    private SdkInfo() {
    }

    public static SdkInfo getInstance() {
        if (sInstance == null) {
            sInstance = new SdkInfo();
        }
        return sInstance;
    }

    public String getAppId() {
        return appId;
    }

    /**
     * 须在第一次使用UserDao之前设置，数据库文件以它命名
     */
    public void setAppId(String appId) {
        this.appId = appId;
    }
}
