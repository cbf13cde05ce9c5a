/*
 * Process-wide singleton that builds the user, visit and device records, links them into one Base
 * record, and keeps a flag and a uuid in a private shared-preferences file. init must run first.
 * It reads the stored flag, then builds user (loading the uuid), visit and device in that order,
 * and finally links them into base, so later setters change the objects that getBase hands out.
 * Before init, user and visit are null, so the methods that touch them do nothing or return an
 * empty string. Flag preference I/O locks flagLock; uuid and extra updates lock the user object.
 */
package com.dortefen.wmda.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.dortefen.wmda.data.BaseProto;
import com.dortefen.wmda.crypto.CryptoUtils;
import com.dortefen.wmda.util.Logger;

/**
 * 基础信息配置管理器
 */
public class BaseInfoManager {

    private static final String FLAG_KEY = "flag";
    private static final String UUID_KEY = "uuid";
    private static final String SP_NAME = "base_info_sp";
    private static final String MODEL = "BaseInfoManager";
    private BaseProto.User user;
    private BaseProto.Visit visit;
    private BaseProto.Device device;
    private BaseProto.Base base;
    /**
     * 持久化保存的标志位
     */
    private int flag = 0;
    private static BaseInfoManager instance = null;

    /**
     * Guards flag preference reads and writes. It is kept apart from the user lock, so flag I/O
     * does not wait on uuid or extra updates.
     */
    private final Object flagLock = new Object();

    private BaseInfoManager() {
    }

    public static synchronized BaseInfoManager getInstance() {
        if (instance == null) {
            instance = new BaseInfoManager();
        }
        return instance;
    }

    public void init(Context context) {
        // Without an application context nothing is built, and user, visit, device and base stay
        // null.
        if (context == null || context.getApplicationContext() == null) {
            return;
        }
        Context targetContext = context.getApplicationContext();
        long startTime = System.currentTimeMillis();
        // buildBase must come last because it links the records made by the steps before it.
        // initDevice reads ConfigManager, so setAppInfo must already have run for an extra device
        // id to apply.
        initFlag(targetContext);
        initUser(targetContext);
        initVisit(targetContext);
        initDevice(targetContext);
        buildBase();
        long stopTime = System.currentTimeMillis();
        Logger.debug(MODEL, "基础信息初始化完成，耗时：" + (stopTime - startTime) + "ms");
    }

    private void initFlag(Context context) {
        long startTime = System.currentTimeMillis();
        loadFlag(context);
        long stopTime = System.currentTimeMillis();
        Logger.debug(MODEL, "Flag初始化，耗时：" + (stopTime - startTime) + "ms");
    }

    private void initUser(Context context) {
        long startTime = System.currentTimeMillis();
        // A fresh User replaces any earlier one, so a second init drops the userId and extra set
        // before it. loadUuid needs user to exist, so it runs after.
        user = new BaseProto.User();
        loadUuid(context);
        long stopTime = System.currentTimeMillis();
        Logger.debug(MODEL, "User初始化，耗时：" + (stopTime - startTime) + "ms");
    }

    private void initVisit(Context context) {
        long startTime = System.currentTimeMillis();
        visit = new BaseProto.Visit();
        visit.clientType = 1;
        visit.clientVer = Logger.getAppVersion(context);
        visit.apn = Logger.getApn(context);
        visit.operator = Logger.getOperator(context);
        long stopTime = System.currentTimeMillis();
        Logger.debug(MODEL, "Visit初始化，耗时：" + (stopTime - startTime) + "ms");
    }

    private void initDevice(Context context) {
        long startTime = System.currentTimeMillis();
        device = new BaseProto.Device();
        device.mac = Logger.getMacAddress(context);
        device.devBrand = Build.BRAND == null ? "" : Build.BRAND;
        device.devMobel = Build.MODEL == null ? "" : Build.MODEL;
        device.res = Logger.getResolution(context);
        device.os = "Android";
        device.osv = Build.VERSION.RELEASE != null ? Build.VERSION.RELEASE : "";
        // A non-empty extra device id from ConfigManager takes precedence; null or empty falls
        // through to Logger.getImei.
        if (!TextUtils.isEmpty(ConfigManager.getInstance().getExtraDevID())) {
            device.imei = ConfigManager.getInstance().getExtraDevID();
        } else {
            device.imei = Logger.getImei(context);
        }
        device.androidid = Logger.getAndroidId(context);
        long stopTime = System.currentTimeMillis();
        Logger.debug(MODEL, "Device初始化，耗时：" + (stopTime - startTime) + "ms");
    }

    private void buildBase() {
        // Base holds the same objects, not copies, so later changes to uuid, userId, extra, apn or
        // channel show up in what getBase returns.
        base = new BaseProto.Base();
        base.user = user;
        base.visit = visit;
        base.device = device;
    }

    public synchronized void setFlag(int flag) {
        // Commits only on change: calling setFlag(1) twice writes once. initFlag reads the stored
        // value back on the next init.
        if (this.flag != flag) {
            this.flag = flag;
            saveFlag(AppContextHolder.getInstance().getContext(), this.flag);
        }
    }

    public int getFlag() {
        return flag;
    }

    public synchronized void setUuid(String uuid) {
        if (user != null) {
            user.uuid = uuid;
        }
        // Saved even when unchanged. saveUuid returns early while user is null, so a uuid set
        // before init is neither kept nor stored.
        saveUuid(AppContextHolder.getInstance().getContext(), uuid);
    }

    public synchronized String getUuid() {
        if (user != null) {
            // An empty uuid in memory triggers a reload from preferences, so a value saved in an
            // earlier run is picked up lazily.
            if (TextUtils.isEmpty(user.uuid)) {
                loadUuid(AppContextHolder.getInstance().getContext());
            }
            return user.uuid;
        }
        return "";
    }

    public synchronized String getUserId() {
        if (user != null) {
            return user.userId;
        }
        return "";
    }

    /** 保存 uuid */
    private void saveUuid(Context context, String uuid) {
        if (user == null) {
            return;
        }
        if(context == null){
            return;
        }
        synchronized (user) {
            try {
                SharedPreferences.Editor editor = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();
                // Stored encrypted with CryptoUtils.KEY, the same key loadUuid uses to decrypt.
                // commit writes synchronously, and any exception is only logged.
                editor.putString(UUID_KEY, CryptoUtils.encrypt(CryptoUtils.KEY, uuid));
                editor.commit();
            } catch (Exception e) {
                Logger.error(MODEL, e.toString());
            }
        }
    }

    /** 获取 uuid */
    private void loadUuid(Context context) {
        if(user == null){
            return;
        }
        if (context == null) {
            user.uuid = "";
        }
        synchronized (user) {
            try {
                SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
                // A missing entry is read as an empty string and still passed to decrypt; if
                // decrypt throws, uuid is set to empty.
                String uuid = CryptoUtils.decrypt(CryptoUtils.KEY, sp.getString(UUID_KEY, ""));
                user.uuid = uuid;
            } catch (Exception e) {
                Logger.error(MODEL, e.toString());
                user.uuid = "";
            }
        }
    }

    /** 保存 flag 字段 */
    private void saveFlag(Context context, int flag) {
        if (context == null) {
            return;
        }
        synchronized (flagLock) {
            try {
                SharedPreferences.Editor editor = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();
                editor.putInt(FLAG_KEY, flag);
                editor.commit();
            } catch (Exception e) {
                Logger.error(MODEL, e.toString());
            }
        }
    }

    /** 获取 flag 字段 */
    private void loadFlag(Context context) {
        if (context == null) {
            flag = 0;
        }
        synchronized (flagLock) {
            try {
                SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
                // Defaults to 0 when nothing is stored; on an exception the previous flag value is
                // kept.
                flag = sp.getInt(FLAG_KEY, 0);
            } catch (Exception e) {
                Logger.error(MODEL, e.toString());
            }
        }
    }

    public void setUserId(String userId) {
        if (user != null) {
            // A null userId is stored as an empty string; before init the call has no effect.
            if (userId != null) {
                user.userId = userId;
            } else {
                user.userId = "";
            }
        }
    }

    public void setExtra(String key, String value, int index) {
        if(user == null || TextUtils.isEmpty(key)){
            return;
        }
        synchronized (user) {
            // extra must have nine slots; a missing or wrong-sized array is replaced by nine fresh
            // attributes, dropping earlier entries. index must be 0 to 8, e.g. setExtra("k", null,
            // 2) puts key k with value "" in slot 2.
            if (user.extra == null || user.extra.length != 9) {
                user.extra = ConfigManager.getInstance().newAttributeArray(9);
            }
            BaseProto.Attribute attribute = new BaseProto.Attribute();
            attribute.key = key;
            if(value!= null){
                attribute.value = value;
            }else {
                attribute.value = "";
            }
            if(user.extra != null){
                user.extra[index] = attribute;
            }
        }
    }

    public void refreshApn() {
        if(visit == null){
            return;
        }
        // Re-read on every getBase call; when AppContextHolder has no context, apn becomes "none".
        Context context = AppContextHolder.getInstance().getContext();
        if(context == null){
            visit.apn = "none";
        }else {
            visit.apn = Logger.getApn(context);
        }
    }

    public void setChannel(String channel) {
        // Held only in memory; the next init replaces visit and drops it.
        if(visit!= null){
            visit.channel = channel;
        }
    }

    public BaseProto.Base getBase() {
        refreshApn();
        // Only an existing array of the wrong length is reset to nine fresh slots; a null extra
        // stays null until setExtra creates it.
        if(user != null && user.extra != null){
            if(user.extra.length != 9){
                user.extra = ConfigManager.getInstance().newAttributeArray(9);
            }
        }
        return base;
    }
}
