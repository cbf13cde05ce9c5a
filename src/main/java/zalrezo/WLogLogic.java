/*
 * Sends log-collection commands as broadcasts with action com.dortefen.wlog.cmd, restricted to the
 * app's package and carrying a JSON string in the WLOG_CMD_INFO extra. bindUserInfo builds a
 * cmd_type 0 command that lists a user to bind. uploadFile forwards a push payload whose msg_type
 * is wlog_upload_msg as a cmd_type 1 command. Both go through sendWLogBroadcast, which sends only
 * when the package manager resolves at least one receiver. A single shared instance is reached
 * through InstanceHolder, and every send path does nothing while the context field is null.
 */
package zalrezo;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.dortefen.wbpush.PLog;
import com.dortefen.wbpush.utils.PushUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class WLogLogic {
    private static final String TAG = "WLogLogic";

    public static final class InstanceHolder {
        /**
         * Created on first access to InstanceHolder, which the class loader initializes at most
         * once.
         */
        public static final WLogLogic INSTANCE = new WLogLogic();
    }

    /**
     * Volatile so that a context set on one thread is seen by calls on another; no broadcast goes
     * out until it is set.
     */
    public volatile Context context;

    public final void bindUserInfo(String userInfo) {
        PLog.d(TAG, "bindUserInfo:" + userInfo);
        if (TextUtils.isEmpty(userInfo)) {
            return;
        }
        // The list always holds exactly one non-empty entry here, so the later size checks and the
        // empty-string filter never drop it.
        ArrayList<String> userInfos = new ArrayList<>();
        userInfos.add(userInfo);

        if (context == null) {
            PLog.d(TAG, "bindUserInfo: context is null");
            return;
        }
        if (userInfos.size() <= 0) {
            PLog.d(TAG, "bindUserInfo: userInfos is null");
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cmd_type", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (userInfos.size() > 0) {
            JSONArray jsonArray = new JSONArray();
            for (String userInfo1 : userInfos) {
                if (!TextUtils.isEmpty(userInfo1)) {
                    jsonArray.put(userInfo1);
                }
            }
            try {
                jsonObject.put("bind_users", jsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Example: userInfo "u1" gives an object with cmd_type 0 and bind_users ["u1"].
        String cmdInfo = jsonObject.toString();

        Intent intent = new Intent();
        intent.setAction("com.dortefen.wlog.cmd");
        // setPackage limits delivery to receivers in the package that PushUtils reports for this
        // context.
        intent.setPackage(PushUtils.getAPPPackageName(context));
        intent.putExtra("WLOG_CMD_INFO", cmdInfo);

        sendWLogBroadcast(intent);
    }


    public final boolean uploadFile(String pushData) {
        if (!TextUtils.isEmpty(pushData)) {
            try {
                JSONObject jsonObject = new JSONObject(pushData);
                if (jsonObject.has("msg_type")) {
                    String msg_type = jsonObject.optString("msg_type");
                    // Any other msg_type, a missing msg_type, or unparseable JSON leads to a false
                    // result.
                    if ("wlog_upload_msg".equals(msg_type)) {
                        // cmd_type 1 is added to the original payload, overwriting any existing
                        // value, and the whole object, including its other fields, becomes the
                        // command.
                        jsonObject.put("cmd_type", 1);
                        String cmdInfoStr = jsonObject.toString();
                        if (context == null) {
                            PLog.d(TAG, "uploadFile: context is null");
                        } else {
                            Intent intent = new Intent();
                            intent.setAction("com.dortefen.wlog.cmd");
                            intent.setPackage(PushUtils.getAPPPackageName(context));
                            intent.putExtra("WLOG_CMD_INFO", cmdInfoStr);
                            sendWLogBroadcast(intent);
                        }
                        // True means the payload was recognized, not that it was delivered: it is
                        // returned even when context is null and nothing is sent.
                        return true;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public final void sendWLogBroadcast(Intent intent) {
        if (context == null) {
            PLog.d(TAG, "sendWLogBroadcast: context is null");
            return;
        }
        // Sending is skipped when no receiver matches the intent.
        boolean isExistBroadcast = isExistBroadcastReceivers(intent);
        if (!isExistBroadcast) {
            PLog.d(TAG, "sendWLogBroadcast: intent is null");
            return;
        }
        try {
            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
            PLog.d(TAG, "isExistBroadcastReceivers:" + e.getMessage());
        }
    }

    private boolean isExistBroadcastReceivers(Intent intent) {
        if (context == null) {
            PLog.d(TAG, "isExistBroadcastReceivers: context is null");
            return false;
        }
        boolean isExist = false;
        try {
            // Flags 0 means a plain query; a null or empty result, or any exception, leaves the
            // answer false.
            List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(intent, 0);
            if (receivers == null || receivers.isEmpty()) {
                isExist = false;
            } else {
                isExist = true;
            }
            if (isExist) {
                PLog.d(TAG, "isExistBroadcastReceivers: true");
            }

        } catch (Exception e) {
            e.printStackTrace();
            PLog.d(TAG, "isExistBroadcastReceivers:" + e.getMessage());
        }
        return isExist;
    }

}
