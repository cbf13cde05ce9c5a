/*
 * Mutable holder of the settings used to start push: app identifiers and keys, the environment,
 * feature switches, a logger, the launcher activity name, push suppliers, an info provider and an
 * error listener. Each setter stores its value as given, with no validation, and returns this, so
 * calls chain. Defaults come from the field initializers. Online, jump, the Mi switch, the
 * pass-through notification and background-start compatibility start on; logging and the HMS
 * update start off.
 */
package com.dortefen.wbpush;

import com.dortefen.wbpush.error.ErrorListener;
import com.dortefen.wbpush.logger.ILogger;
import com.dortefen.wbpush.supplier.IPushSupplier;

public final class PushConfig {

    public static final String TAG = "PushConfig";
    /**
     * These five identity and key strings stay null until set; nothing here checks them.
     */
    private String mAppId;
    private String mAppKey;
    private String mAppPn;
    private String mUmengAppKey;
    private String mUmengMsgSecret;
    /**
     * The package-private fields from mIsOnline through backgroundStartCompatEnable can also be
     * read directly by classes in this package, besides through the getters.
     */
    boolean mIsOnline = true;
    boolean mEnableJump = true;
    boolean mEnableLog = false;
    boolean mEnableUpdateHms = false;
    /**
     * Stays null unless setILogger is called.
     */
    ILogger mILogger;
    String launcherActivityName;
    boolean mEnableMiPush = true;
    /**
     * Can only be switched off here, by disableDefaultPassThoughNotification. It has no setter to
     * turn it back on and no getter, so it is read through package access.
     */
    boolean mEnablePassThroughNotification = true;
    boolean backgroundStartCompatEnable = true;
    /**
     * Supplier array stored by setSuppliers or addSuppliers; it is null until either one is
     * called.
     */
    private IPushSupplier[] suppliers;
    /**
     * Read through isAddDefManufacturer. It is true by default, setSuppliers makes it false and
     * addSuppliers makes it true.
     */
    private boolean addDefManufacturer = true;
    private XXZLInfoProvider xxzlInfoProvider;
    private ErrorListener errorListener;

    /**
     * Creates a config holding only the field defaults until a setter changes them.
     */
    public PushConfig() {
    }

    /**
     * 设置APPID
     *
     * @param appId APPID
     * @return PushConfig
     */
    public PushConfig setAppId(String appId) {
        this.mAppId = appId;
        return this;
    }

    public String getAppId() {
        return this.mAppId;
    }

    /**
     * 设置APPKEY
     *
     * @param appKey APP_KEY
     * @return PushConfig
     */
    public PushConfig setAppKey(String appKey) {
        this.mAppKey = appKey;
        return this;
    }

    public String getAppKey() {
        return this.mAppKey;
    }

    /**
     * 设置appPn
     *
     * @param appPn appPN
     * @return PushConfig
     */
    public PushConfig setAppPn(String appPn) {
        this.mAppPn = appPn;
        return this;
    }

    public String getAppPn() {
        return this.mAppPn;
    }

    /**
     * 设置友盟 UMENG_APP_KEY
     *
     * @param umengAppKey UMENG_APP_KEY
     * @return PushConfig
     */
    public PushConfig setUmengAppKey(String umengAppKey) {
        this.mUmengAppKey = umengAppKey;
        return this;
    }

    public String getUmengAppKey() {
        return this.mUmengAppKey;
    }

    /**
     * 设置友盟 UMENG_MSG_SECRET
     *
     * @param umengMsgSecret UMENG_MSG_SECRET
     * @return PushConfig
     */
    public PushConfig setUmengMsgSecret(String umengMsgSecret) {
        this.mUmengMsgSecret = umengMsgSecret;
        return this;
    }

    public String getUmengMsgSecret() {
        return this.mUmengMsgSecret;
    }

    /**
     * 设置在线环境，默认都是线上环境，如果是测试环境，传false
     *
     * @param isOnline 是否为在线环境
     * @return PushConfig
     */
    public PushConfig setOnlineEnvironment(boolean isOnline) {
        this.mIsOnline = isOnline;
        return this;
    }

    public boolean isOnline() {
        return this.mIsOnline;
    }

    /**
     * 是否允许推送消息的跳转执行操作
     *
     * @param enableJump defult is true
     * @return PushConfig
     */
    public PushConfig setEnableJump(boolean enableJump) {
        this.mEnableJump = enableJump;
        return this;
    }

    public boolean isEnableJump() {
        return this.mEnableJump;
    }

    /**
     * 是否允许打印日志
     *
     * @param enableLog defult is false
     * @return PushConfig
     */
    public PushConfig setEnableLog(boolean enableLog) {
        this.mEnableLog = enableLog;
        return this;
    }

    public boolean isEnableLog() {
        return this.mEnableLog;
    }

    /**
     * 是否自动升级华为推送SDK
     *
     * @param enableUpdateHms defult is false
     * @return PushConfig
     */
    public PushConfig setEnableUpdateHms(boolean enableUpdateHms) {
        this.mEnableUpdateHms = enableUpdateHms;
        return this;
    }

    public boolean isEnableUpdateHms() {
        return this.mEnableUpdateHms;
    }

    /**
     * 自定义Log类，实现ILogger
     *
     * @param iLogger ILogger
     * @return PushConfig
     */
    public PushConfig setILogger(ILogger iLogger) {
        this.mILogger = iLogger;
        return this;
    }

    public ILogger getILogger() {
        return this.mILogger;
    }

    /**
     * 设置Launcher的Activity的名称
     *
     * @param launcherActivityName String
     * @return PushConfig
     */
    public PushConfig setLauncherActivityName(String launcherActivityName) {
        this.launcherActivityName = launcherActivityName;
        return this;
    }

    public String getLauncherActivityName() {
        return this.launcherActivityName;
    }


    /**
     * 设置小米开关
     *
     * @param enableMiPush true 小米push启动
     * @return PushConfig
     */
    public PushConfig setEnableMiPush(boolean enableMiPush) {
        this.mEnableMiPush = enableMiPush;
        return this;
    }

    public boolean isEnableMiPush() {
        return this.mEnableMiPush;
    }

    /**
     * 关闭透传消息默认通知
     */
    public PushConfig disableDefaultPassThoughNotification() {
        this.mEnablePassThroughNotification = false;
        return this;
    }


    public boolean isBackgroundStartCompatEnable() {
        return backgroundStartCompatEnable;
    }

    public PushConfig setBackgroundStartCompatEnable(boolean backgroundStartCompatEnable) {
        this.backgroundStartCompatEnable = backgroundStartCompatEnable;
        return this;
    }

    /**
     * Replaces any earlier supplier array with sups, stored as given rather than copied, and turns
     * addDefManufacturer off. Calling it with no arguments stores an empty array, not null.
     */
    public PushConfig setSuppliers(IPushSupplier... sups) {
        this.suppliers = sups;
        this.addDefManufacturer = false;
        return this;
    }

    /**
     * Replaces the earlier array rather than extending it. The only difference from setSuppliers
     * is that addDefManufacturer becomes true.
     */
    public PushConfig addSuppliers(IPushSupplier... sups) {
        this.suppliers = sups;
        this.addDefManufacturer = true;
        return this;
    }

    /**
     * Returns the stored array itself, so changes the caller makes show through; it is null if no
     * supplier method was called.
     */
    public IPushSupplier[] getSuppliers() {
        return suppliers;
    }

    public boolean isAddDefManufacturer() {
        return addDefManufacturer;
    }


    /**
     * Null unless setXxzlInfoProvider was called.
     */
    public XXZLInfoProvider getXxzlInfoProvider() {
        return xxzlInfoProvider;
    }


    public PushConfig setXxzlInfoProvider(XXZLInfoProvider xxzlInfoProvider) {
        this.xxzlInfoProvider = xxzlInfoProvider;
        return this;
    }

    /**
     * Stores the listener as given; a later call replaces it, and null clears it.
     */
    public PushConfig setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
        return this;
    }

    public ErrorListener getErrorListener() {
        return this.errorListener;
    }

}
