/*
 * Holds the push SDK's parameters in one process-wide instance and copies most of them into
 * SharedPreferences so they survive restarts. Setters update the in-memory field first and then
 * write a preference key. Getters return the field when it is non-empty and otherwise read the
 * stored key, decrypting values that were written through SeedCipher with PushUtils.ENCRYPT_SEED.
 * User identity is stored either as a single user (userid/user_source) or as an encrypted user
 * list, and saving one form removes the other's keys. A queue of pending UserInfo entries decides
 * the current user. Access info, per-channel tokens and a cached message history feed the outgoing
 * token payload and duplicate-message checks.
 */
package belbevo;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dortefen.wbpush.ExceptionLogger;
import com.dortefen.wbpush.PLog;
import com.dortefen.wbpush.StringBuilderFactory;
import com.dortefen.wbpush.parameter.bean.DeviceIDInfo;
import com.dortefen.wbpush.parameter.bean.DeviceInfo;
import com.dortefen.wbpush.parameter.bean.DeviceResponseInfo;
import com.dortefen.wbpush.parameter.bean.HistoryMessage;
import com.dortefen.wbpush.parameter.bean.TokenParameter;
import com.dortefen.wbpush.parameter.bean.UserInfo;
import com.dortefen.wbpush.utils.PushUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONArray;

import wp_surefooted.KeyCipher;
import wp_surefooted.SeedCipher;
import wp_database.PushDatabase;

/**
 * 管理SDK初始化参数
 */
public final class ParameterManager {
    /**
     * Created lazily by getInstance and shared by every caller of that method.
     */
    public static ParameterManager instance;
    /**
     * Access info keyed by its type string and rebuilt wholesale by setAccessInfos; it is a raw
     * HashMap, so readers cast, and every method here locks on the map itself before touching it.
     */
    public final HashMap accessInfos = new HashMap<String, DeviceResponseInfo.AccessInfo>();
    /**
     * Push token per channel type; buildTokenParameter sends only the entries whose token is
     * non-empty.
     */
    public final ConcurrentHashMap<String, String> tokenInfos = new ConcurrentHashMap<String, String>();
    /**
     * Pending users, head first; getCurrentUser reads the head and exitQueueUserInfo removes it,
     * both under this instance's monitor.
     */
    public final ArrayList<UserInfo> userQueue = new ArrayList<>();
    /**
     * A copy-on-write set keeps insertion order, so iterator().next() in getAlias and saveAlias
     * yields the earliest alias still present.
     */
    public Set<String> aliases = new CopyOnWriteArraySet<>();
    public long lastSyncTime = 0L;
    public String packageName;
    /**
     * Set by decryptKey to the first 16 characters of the decrypted key; stays empty until that
     * succeeds.
     */
    public String securityKey = "";
    public String appId;
    public String deviceId;
    public String extraValue;
    public String appKey;
    public List<UserInfo> userInfoList;
    public boolean ready = false;
    /**
     * Fallback user used when userQueue is empty; exitQueueUserInfo sets it to the user it
     * dequeues.
     */
    public UserInfo currentUser;
    /**
     * Loaded from PushDatabase on the first hasHistoryMessage call; null means not loaded yet.
     */
    public ArrayList<HistoryMessage> historyMessages;
    public boolean enableBinderUserId;
    public boolean extraFlag;
    public String accessType = "mi";
    /**
     * Version parsed from the characters after the first 16 of the decrypted key; static, so one
     * value serves the whole process.
     */
    public static int keyVersion;

    /**
     * Synchronized on the class, so concurrent first calls still create only one instance.
     */
    public static synchronized ParameterManager getInstance() {
        if (null == instance) {
            instance = new ParameterManager();
        }

        return instance;
    }

    /**
     * Stores the getCurrentTimeSeconds clock under bind_token_time; clearLastBinderTokenTime
     * writes 0 to the same key. apply writes asynchronously, and a failure is only logged.
     */
    public static void saveBindTokenTime(Context context) {
        try {
            SharedPreferences sharePreference = PushUtils.getSharePreference(context);
            SharedPreferences.Editor editor = sharePreference.edit();
            editor.putLong("bind_token_time", getCurrentTimeSeconds());
            editor.apply();
        } catch (Exception e) {
            ExceptionLogger.logException(e, StringBuilderFactory.newStringBuilder("setLastBinderTokenTime error: "), "ParameterManager");
        }

    }

    public static String getTimeString() {
        return String.valueOf(getCurrentTimeSeconds());
    }

    /**
     * Epoch milliseconds minus the default zone's raw UTC offset (daylight saving excluded),
     * truncated to whole seconds. Example: 1,700,000,000,500 ms with an offset of +3,600,000 ms
     * gives 1,699,996,400 s. Every stored *_time value and the history cutoff use this same clock,
     * so they compare consistently.
     */
    public static long getCurrentTimeSeconds() {
        return (Calendar.getInstance().getTimeInMillis() - (long) TimeZone.getDefault().getRawOffset()) / 1000L;
    }

    /**
     * Dequeues the head user, makes it currentUser and reports whether it equals the argument
     * according to UserInfo.equals. A head that does not match is still removed. With an empty
     * queue nothing changes and the result is false.
     */
    public synchronized boolean exitQueueUserInfo(UserInfo user) {
        UserInfo firstUserInfo = null;
        if (this.userQueue != null && this.userQueue.size() > 0) {
            firstUserInfo = this.userQueue.remove(0);
            this.currentUser = firstUserInfo;
        }

        boolean ret = firstUserInfo != null && firstUserInfo.equals(user);
        PLog.d("ParameterManager", "exitQueueUserInfo ret :" + ret);
        return ret;
    }

    /**
     * The field is set even if persisting fails; getAppId falls back to the stored appid key only
     * while the field is empty.
     */
    public void setAppId(String AppId, Context context) {
        this.appId = AppId;
        try {
            SharedPreferences sharePreference = PushUtils.getSharePreference(context);
            SharedPreferences.Editor editor = sharePreference.edit();
            editor.putString("appid", this.appId);
            editor.apply();
        } catch (Exception e) {
            ExceptionLogger.logException(e, StringBuilderFactory.newStringBuilder("setAppID error:"), "ParameterManager");
        }

    }

    /**
     * Only the preference copy is encrypted with the fixed seed; getAppKey decrypts it when the
     * in-memory field is empty.
     */
    public void setAppKey(String AppKey, Context context) {
        this.appKey = AppKey;
        try {
            SharedPreferences sharePreference = PushUtils.getSharePreference(context);
            SharedPreferences.Editor editor = sharePreference.edit();
            editor.putString("appkey", SeedCipher.encrypt(PushUtils.ENCRYPT_SEED, this.appKey));
            editor.apply();
        } catch (Exception e) {
            ExceptionLogger.logException(e, StringBuilderFactory.newStringBuilder("setAppKey error:"), "ParameterManager");
        }

    }

    public boolean getEnableBinderUserId() {
        PLog.d("ParameterManager", StringBuilderFactory.newStringBuilder("getEnableBinderUserID: ").append(this.enableBinderUserId).toString());
        return this.enableBinderUserId;
    }

    /**
     * Returns the in-memory key when set, otherwise the decrypted stored appkey. Returns null when
     * the context is null, nothing is stored, or decryption throws.
     */
    public String getAppKey(Context context) {
        if (!TextUtils.isEmpty(this.appKey)) {
            return this.appKey;
        } else {
            String databaseKey = null;
            if (context != null) {
                try {
                    String storedKey = PushUtils.getSharePreference(context)
                            .getString("appkey", "");
                    if (!TextUtils.isEmpty(storedKey)) {
                        databaseKey = SeedCipher.decrypt(PushUtils.ENCRYPT_SEED, storedKey);
                    }
                } catch (Exception e) {
                    ExceptionLogger.logException(e, StringBuilderFactory.newStringBuilder("getAppKey error:"), "ParameterManager");
                }
            }

            return databaseKey;
        }
    }


    /**
     * Falls back to the stored device_id, using the current field as the default, so the result
     * can still be null or empty.
     */
    public String getDeviceId(Context context) {
        String result = this.deviceId;
        if (!TextUtils.isEmpty(result)) {
            return result;
        } else {
            if (context != null) {
                try {
                    SharedPreferences sharePreference = PushUtils.getSharePreference(context);
                    result = sharePreference.getString("device_id", this.deviceId);
                } catch (Exception e) {
                    ExceptionLogger.logException(e, StringBuilderFactory.newStringBuilder("get sharedPreferences deviceID error: "), "ParameterManager");
                }
            }

            return result;
        }
    }

    public synchronized int getUserQueueSize() {
        return this.userQueue != null ? this.userQueue.size() : 0;
    }

    /**
     * Decrypts the single alias written by saveAlias; returns "" when none is stored or when
     * reading or decrypting throws.
     */
    public String getSavedAlias(Context context) {
        String result = "";

        try {
            SharedPreferences sharePreference = PushUtils.getSharePreference(context);
            result = sharePreference.getString("alias", "");
            if (!TextUtils.isEmpty(result)) {
                result = SeedCipher.decrypt(PushUtils.ENCRYPT_SEED, result);
            }
        } catch (Exception e) {
            ExceptionLogger.logException(e, StringBuilderFactory.newStringBuilder("getSavedAlias error: "), "ParameterManager");
            result = "";
        }

        return result;
    }

    /**
     * Never returns null: both fields are empty on a null context, when nothing is stored, or on
     * error. The userid is decrypted only when non-empty, which matches saveUserInfo storing an
     * empty userid unencrypted; the source is stored as plain text.
     */
    public UserInfo getSavedUserInfo(Context context) {
        UserInfo user = new UserInfo("", "");
        if (context == null) {
            PLog.e("ParameterManager", "getSavedUserInfo context is null");
            return user;
        } else {
            try {
                SharedPreferences sharePreference = PushUtils.getSharePreference(context);
                String userid = sharePreference.getString("userid", "");
                if (!TextUtils.isEmpty(userid)) {
                    userid = SeedCipher.decrypt(PushUtils.ENCRYPT_SEED, userid);
                }

                String source = sharePreference.getString("user_source", "");
                user = new UserInfo(userid, source);
            } catch (Exception e) {
                ExceptionLogger.logException(e, StringBuilderFactory.newStringBuilder("getSavedUserInfo error:"), "ParameterManager");
            }

            return user;
        }
    }

    /**
     * Reads the flag written by saveSendUserIdSuccess and removed by clearStoredUserInfo; false
     * when absent, on a null context or on error.
     */
    public boolean getSendUserIdSuccess(Context context) {
        boolean result = false;
        if (context == null) {
            PLog.e("ParameterManager", "getSendUserIdSuccess context is null");
            return result;
        } else {
            try {
                SharedPreferences sharePreference = PushUtils.getSharePreference(context);
                result = sharePreference.getBoolean("send_userid_success", false);
            } catch (Exception e) {
                ExceptionLogger.logException(e, StringBuilderFactory.newStringBuilder("getSendUserIdSuccess error:"), "ParameterManager");
            }

            return result;
        }
    }

    /**
     * Builds the token upload payload from the appId, deviceId and packageName fields as they are
     * in memory, not through their getters' preference fallbacks, so those fields must be set
     * before this is called.
     */
    public TokenParameter buildTokenParameter(Context context) {
        DeviceIDInfo idInfo = new DeviceIDInfo(4, this.appId, this.deviceId);
        DeviceInfo deviceInfo = PushUtils.getDeviceInfo(context, this.appId, this.packageName);
        ArrayList<TokenParameter.TokenInfo> tokenInfos = new ArrayList<>();

        for (Map.Entry<String, String> entry : this.tokenInfos.entrySet()) {
            String value = entry.getValue();
            // Channels with an empty token are left out of the payload.
            if (!TextUtils.isEmpty(value)) {

                String channelType = entry.getKey();
                tokenInfos.add(new TokenParameter.TokenInfo(channelType, value));
            }
        }

        return new TokenParameter(idInfo, deviceInfo, tokenInfos);
    }

    /**
     * Stores the first alias under alias and the whole set as an encrypted JSON array under
     * alias_list_json, stamped with save_alias_time. Nothing is written when the set is null or
     * empty.
     */
    public void saveAlias(Context context) {
        if (context == null) {
            PLog.e("ParameterManager", "saveAlias context is null");
        } else if (this.aliases != null && !this.aliases.isEmpty()) {
            try {
                String alias = this.aliases.iterator().next();
                SharedPreferences.Editor editor = PushUtils.getSharePreference(context)
                        .edit();
                editor.putString("alias", SeedCipher.encrypt(PushUtils.ENCRYPT_SEED, alias));
                // Takes a snapshot in insertion order; for example, aliases added as a then b
                // become ["a","b"].
                List<String> aliasList = new ArrayList<>(this.aliases);
                JSONArray aliasArray = new JSONArray();

                for (String curAlias : aliasList) {
                    aliasArray.put(curAlias);
                }

                editor.putString("alias_list_json", SeedCipher.encrypt(PushUtils.ENCRYPT_SEED, aliasArray.toString()));
                editor.putLong("save_alias_time", getCurrentTimeSeconds());
                editor.apply();
            } catch (Exception e) {
                ExceptionLogger.logException(e, StringBuilderFactory.newStringBuilder("saveAlias error:"), "ParameterManager");
            }
        } else {
            PLog.e("ParameterManager", "saveAlias alias is empty,not save");
        }

    }

    /**
     * Persists the user chosen by getCurrentUser (the queue head if there is one, else
     * currentUser) and stores that user back into currentUser. Saving a single user drops
     * user_list and its timestamp, the reverse of saveUserList.
     */
    public void saveUserInfo(Context context) {
        if (context == null) {
            PLog.e("ParameterManager", "saveUserInfo context is null");
        } else {
            this.currentUser = this.getCurrentUser();
            if (this.currentUser != null && this.currentUser.getUserid() != null) {
                try {
                    SharedPreferences.Editor editor = PushUtils.getSharePreference(context).edit();
                    String userid = this.currentUser.getUserid();
                    // An empty userid is stored as-is, unencrypted, and getSavedUserInfo skips
                    // decryption for it.
                    if (!TextUtils.isEmpty(userid)) {
                        editor.putString("userid", SeedCipher.encrypt(PushUtils.ENCRYPT_SEED, userid));
                    } else {
                        editor.putString("userid", userid);
                    }

                    String source = this.currentUser.getSource();
                    // A null source becomes "" so that getSavedUserInfo reads back an empty
                    // string.
                    if (source == null) {
                        source = "";
                    }

                    editor.putString("user_source", source);
                    editor.putLong("save_userid_time", getCurrentTimeSeconds());
                    editor.remove("user_list");
                    editor.remove("save_user_list_time");
                    editor.apply();
                } catch (Exception e) {
                    ExceptionLogger.logException(e, StringBuilderFactory.newStringBuilder("saveUserInfo error:"), "ParameterManager");
                }

            } else {
                PLog.e("ParameterManager", "saveUserInfo userid is empty,not save");
            }
        }
    }

    /**
     * Returns the decrypted JSON array text written by saveAlias, or "" when absent or when
     * reading fails; callers must parse it themselves.
     */
    public String getSavedAliasListJson(Context context) {
        String savedAlias = "";

        try {
            SharedPreferences sharePreference = PushUtils.getSharePreference(context);
            savedAlias = sharePreference.getString("alias_list_json", "");
            if (!TextUtils.isEmpty(savedAlias)) {
                savedAlias = SeedCipher.decrypt(PushUtils.ENCRYPT_SEED, savedAlias);
            }
        } catch (Exception e) {
            ExceptionLogger.logException(e, StringBuilderFactory.newStringBuilder("getSavedAliasListJsonString error: "), "ParameterManager");
            savedAlias = "";
        }

        return savedAlias;
    }

    /**
     * Reverses saveUserList; returns "" on a null context or when nothing is stored. The result is
     * not reset in the catch block, so if decryption throws, the still-encrypted stored text is
     * returned.
     */
    public String getSavedUserList(Context context) {
        String result = "";
        if (context == null) {
            PLog.e("ParameterManager", "getSavedUserList context is null");
            return result;
        } else {
            try {
                SharedPreferences sharePreference = PushUtils.getSharePreference(context);
                result = sharePreference.getString("user_list", "");
                if (!TextUtils.isEmpty(result)) {
                    result = SeedCipher.decrypt(PushUtils.ENCRYPT_SEED, result);
                }
            } catch (Exception e) {
                ExceptionLogger.logException(e, StringBuilderFactory.newStringBuilder("getSavedUserList error:"), "ParameterManager");
            }

            return result;
        }
    }


    /**
     * A null name sets the field to "" without touching preferences; a non-null name is also
     * stored under pn when a context is given.
     */
    public void setPackageName(String packageName, Context context) {
        if (packageName != null) {
            this.packageName = packageName;
            if (context != null) {
                try {
                    SharedPreferences sharePreference = PushUtils.getSharePreference(context);
                    SharedPreferences.Editor editor = sharePreference.edit();
                    editor.putString("pn", packageName);
                    editor.apply();
                } catch (Exception e) {
                    ExceptionLogger.logException(e, StringBuilderFactory.newStringBuilder("setAppID error:"), "ParameterManager");
                }
            }
        } else {
            this.packageName = "";
        }

    }

    /**
     * Replaces the whole map, leaving it empty for a null list. Entries are keyed by type, so a
     * later entry with the same type overwrites an earlier one.
     */
    public void setAccessInfos(ArrayList<DeviceResponseInfo.AccessInfo> accessInfos) {
        synchronized (this.accessInfos) {
            this.accessInfos.clear();
            if (accessInfos != null) {
                for (DeviceResponseInfo.AccessInfo accessInfo : accessInfos) {
                    this.accessInfos.put(accessInfo.type, accessInfo);
                }
            }

        }
    }

    /**
     * Access id of the entry stored under type "mi", or "" until setAccessInfos supplies one.
     */
    public String getAccessID() {
        PLog.d("ParameterManager", "getAccessID:mi");
        synchronized (this.accessInfos) {
            DeviceResponseInfo.AccessInfo AccessInfoObject = (DeviceResponseInfo.AccessInfo) this.accessInfos.get("mi");
            return AccessInfoObject != null ? AccessInfoObject.accessId : "";
        }
    }

    /**
     * Null when no token is recorded for that channel type.
     */
    public String getToken(String type) {
        return this.tokenInfos.get(type);
    }


    /**
     * Checks a message id against the cached history, ignoring case. The first call with a
     * non-empty id purges entries older than a week from PushDatabase and then loads the list;
     * later calls reuse the cached list.
     */
    public synchronized boolean hasHistoryMessage(String messageID, Context context) {
        boolean result = false;

        if (TextUtils.isEmpty(messageID)) {
            return false;
        }

        if (historyMessages == null) {
            //清除一周以前的消息
            HistoryMessage deleteQuery = new HistoryMessage(messageID, null, false, 0l);
            // Cutoff is now minus 604,800 s (7 × 24 × 60 × 60); for example, now = 1,000,000 gives
            // 395,200.
            long timeOut = Long.valueOf(getTimeString()) - 24 * 60 * 60 * 7;
            PushDatabase.getInstance(context).deleteMessagesBefore(deleteQuery, timeOut);

            HistoryMessage query = new HistoryMessage(messageID, null, false, 0l);
            historyMessages = (ArrayList<HistoryMessage>) PushDatabase.getInstance(context).queryMessages(query);
        }

        // The query can return null; the answer is then false, and the next call queries the
        // database again because the cache is still unset.
        if (historyMessages == null) {
            return false;
        }

        for (int i = 0; i < historyMessages.size(); ++i) {
            if (messageID.equalsIgnoreCase(historyMessages.get(i).msgid)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * 清空最后一次发送token上报时间
     */
    public static void clearLastBinderTokenTime(Context context) {
        try {
            SharedPreferences sharePreference = PushUtils.getSharePreference(context);
            SharedPreferences.Editor editor = sharePreference.edit();
            editor.putLong("bind_token_time", 0L);
            editor.apply();
        } catch (Exception e) {
            ExceptionLogger.logException(e, StringBuilderFactory.newStringBuilder("clearLastBinderTokenTime error: "), "ParameterManager");
        }

    }

    /**
     * Reports whether setAccessInfos stored an entry for that type, under the same lock that the
     * readers use.
     */
    public boolean hasAccessInfo(String type) {
        synchronized (this.accessInfos) {
            return this.accessInfos.containsKey(type);
        }
    }

    /**
     * Same lookup as getAccessID, but returns the access key; "" when no "mi" entry exists.
     */
    public String getAccessKey() {
        PLog.d("ParameterManager", "getAccessID:mi");
        synchronized (this.accessInfos) {
            DeviceResponseInfo.AccessInfo AccessInfoObject = (DeviceResponseInfo.AccessInfo) this.accessInfos.get("mi");
            return AccessInfoObject != null ? AccessInfoObject.accessKey : "";
        }
    }

    /**
     * Removes the three keys that saveAlias writes; the in-memory aliases set is left unchanged.
     */
    public void clearStoredAlias(Context context) {
        if (context == null) {
            PLog.e("ParameterManager", "clearStoredAlias context is null");
        } else {
            try {
                SharedPreferences.Editor editor = PushUtils.getSharePreference(context).edit();
                editor.remove("alias");
                editor.remove("alias_list_json");
                editor.remove("save_alias_time");
                editor.apply();
            } catch (Exception e) {
                ExceptionLogger.logException(e, StringBuilderFactory.newStringBuilder("clearStoredAlias error:"), "ParameterManager");
            }

        }
    }

    /**
     * The queue head takes priority over currentUser; with an empty queue the stored currentUser
     * is returned, which may be null.
     */
    public synchronized UserInfo getCurrentUser() {
        UserInfo user = this.currentUser;
        if (this.userQueue != null && this.userQueue.size() > 0) {
            user = this.userQueue.get(0);
        }

        return user;
    }

    /**
     * Clears the single-user keys and the send-success flag; user_list is left in place.
     */
    public void clearStoredUserInfo(Context context) {
        if (context == null) {
            PLog.e("ParameterManager", "clearStoredUserInfo context is null");
        } else {
            try {
                SharedPreferences.Editor editor = PushUtils.getSharePreference(context).edit();
                editor.remove("userid");
                editor.remove("user_source");
                editor.remove("save_userid_time");
                editor.remove("send_userid_success");
                editor.apply();
            } catch (Exception e) {
                ExceptionLogger.logException(e, StringBuilderFactory.newStringBuilder("clearStoredUserInfo error:"), "ParameterManager");
            }

        }
    }

    /**
     * A missing key yields "" while a null context yields null. The preference read is not wrapped
     * in try, so exceptions reach the caller.
     */
    public String getAppId(Context context) {
        if (!TextUtils.isEmpty(this.appId)) {
            return this.appId;
        } else if (context == null) {
            return null;
        } else {
            SharedPreferences sharePreference = PushUtils.getSharePreference(context);
            return sharePreference.getString("appid", "");
        }
    }

    /**
     * The in-memory first alias takes priority; otherwise the decrypted stored alias is returned.
     */
    public String getAlias(Context context) {
        return this.aliases != null && !this.aliases.isEmpty() ? this.aliases.iterator().next() : this.getSavedAlias(context);
    }

    /**
     * A null id is stored too, and the field is set even without a context.
     */
    public void setDeviceId(String DeviceId, Context context) {
        this.deviceId = DeviceId;
        if (context != null) {
            try {
                SharedPreferences sharePreference = PushUtils.getSharePreference(context);
                SharedPreferences.Editor editor = sharePreference.edit();
                editor.putString("device_id", DeviceId);
                editor.apply();
            } catch (Exception e) {
                ExceptionLogger.logException(e, StringBuilderFactory.newStringBuilder("store deviceID to sharedPreferences error: "), "ParameterManager");
            }
        }

    }

    /**
     * Stores the encrypted user list and switches to list mode: clears currentUser and the pending
     * queue and removes the single-user keys. Empty list text is stored unencrypted, and
     * send_userid_success is kept.
     */
    public void saveUserList(Context context, String userList) {
        if (context == null) {
            PLog.e("ParameterManager", "saveUserList context is null");
        } else {
            try {
                SharedPreferences.Editor editor = PushUtils.getSharePreference(context).edit();
                String encryptedUserList = userList;
                if (!TextUtils.isEmpty(userList)) {
                    encryptedUserList = SeedCipher.encrypt(PushUtils.ENCRYPT_SEED, userList);
                }

                editor.putString("user_list", encryptedUserList);
                editor.putLong("save_user_list_time", getCurrentTimeSeconds());
                this.currentUser = null;
                this.userQueue.clear();
                editor.remove("userid");
                editor.remove("user_source");
                editor.remove("save_userid_time");
                editor.apply();
            } catch (Exception e) {
                ExceptionLogger.logException(e, StringBuilderFactory.newStringBuilder("saveUserInfos error:"), "ParameterManager");
            }

        }
    }

    /**
     * Flag read by getSendUserIdSuccess and removed by clearStoredUserInfo.
     */
    public void saveSendUserIdSuccess(boolean success, Context context) {
        if (context == null) {
            PLog.e("ParameterManager", "saveSendUserIdSuccess context is null");
        } else {
            try {
                SharedPreferences.Editor editor = PushUtils.getSharePreference(context).edit();
                editor.putBoolean("send_userid_success", success);
                editor.apply();
            } catch (Exception e) {
                ExceptionLogger.logException(e, StringBuilderFactory.newStringBuilder("saveSendUserIdSuccess error:"), "ParameterManager");
            }

        }
    }

    /**
     * Stored exactly as received; a null context or an empty key writes nothing.
     */
    public void saveEncryptedKey(Context context, String encryptedKey) {
        if (context != null && !TextUtils.isEmpty(encryptedKey)) {
            try {
                SharedPreferences.Editor editor = PushUtils.getSharePreference(context).edit();
                editor.putString("ENCRYPTED_KEY", encryptedKey);
                editor.apply();
            } catch (Exception e) {
                ExceptionLogger.logException(e,
                        StringBuilderFactory.newStringBuilder("save encryptedKey to sharedPreference with the error: "),
                        "ParameterManager");
            }
        }

    }

    /**
     * Decrypts the server key with the app key through KeyCipher, reverses the text and splits it:
     * the first 16 characters become securityKey and the rest is parsed as keyVersion. Any failure
     * leaves both values as they were and is only logged.
     */
    public void decryptKey(Context context, String encryptedKey) {
        String AppKey = null;
        if (context != null && !TextUtils.isEmpty(encryptedKey)) {
            try {
                AppKey = getInstance().getAppKey(context);
                byte[] decryptedBytes = KeyCipher.decrypt(AppKey, encryptedKey);
                if (decryptedBytes == null) {
                    PLog.e("ParameterManager", "decryptKey failed for the reason of decryptedBytes is empty.");
                    return;
                }

                // Bytes are decoded with the platform default charset. Example: a 17-character
                // result whose first character is 7 reverses so that 7 comes last, giving
                // keyVersion 7 and the other 16 reversed characters as securityKey.
                String decryptedKey = (new StringBuilder(new String(decryptedBytes))).reverse().toString();
                // Exactly 16 characters is rejected as well, because a version suffix is required.
                if (decryptedKey.length() <= 16) {
                    PLog.e("ParameterManager", "decrypted key length(" + decryptedKey.length() + ") is less than 16");
                    return;
                }

                // Parsed before securityKey is assigned, so a non-numeric suffix throws and leaves
                // both fields unchanged.
                keyVersion = Integer.parseInt(decryptedKey.substring(16));
                securityKey = decryptedKey.substring(0, 16);
                PLog.d("ParameterManager", "decryptKey with the result of KEY_VERSION = " + keyVersion);
                PLog.d("ParameterManager", "decryptKey with the result of mSecurityKey length = " + securityKey.length());
            } catch (Exception e) {
                ExceptionLogger.logException(e, StringBuilderFactory.newStringBuilder("decryptKey with the error of "), "ParameterManager");
            }

        } else {
            PLog.e("ParameterManager", "The parameters of decryptKey method was incorrect");
        }
    }

    /**
     * Returns false only when the given appId and the local one are both non-empty and differ; a
     * missing value on either side counts as a match.
     */
    public boolean checkAppId(Context context, String appId) {
        boolean result = true;
        String local_appid = this.getAppId(context);
        boolean valid = !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(local_appid) && !appId.equals(local_appid);
        if (valid) {
            PLog.e("ParameterManager", "服务端提供的appid: " + appId + ",本地appid: " + local_appid);
            result = false;
        }

        return result;
    }

}
