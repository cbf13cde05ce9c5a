/*
 * Converts between org.json values and the push bean types. parseObject picks a hand-written
 * decoder by comparing the requested class's simple name, ignoring case, against four names.
 * toJsonObject passes each supported bean to that bean's own static toJsonObject.
 * accessInfoListToString writes access entries back out as a JSON array string. Failures are
 * caught and logged instead of thrown, so parseObject reports them as null and toJsonObject as a
 * new empty JSONObject. The keys that accessInfoListToString writes (type, accessid, accesskey)
 * are the same three that the DeviceResponseInfo branch requires when it reads the push array.
 */
package cynetix;

import com.dortefen.wbpush.ExceptionLogger;
import com.dortefen.wbpush.PLog;
import com.dortefen.wbpush.StringBuilderFactory;
import com.dortefen.wbpush.parameter.bean.AliasParameter;
import com.dortefen.wbpush.parameter.bean.AliveReportParameter;
import com.dortefen.wbpush.parameter.bean.ArriveReportParameter;
import com.dortefen.wbpush.parameter.bean.DeviceIDParameter;
import com.dortefen.wbpush.parameter.bean.DeviceInfo;
import com.dortefen.wbpush.parameter.bean.DeviceResponseInfo;
import com.dortefen.wbpush.parameter.bean.MessageInfo;
import com.dortefen.wbpush.parameter.bean.MessageReponseInfo;
import com.dortefen.wbpush.parameter.bean.TokenParameter;
import com.dortefen.wbpush.parameter.bean.UserIDParameter;
import com.dortefen.wbpush.parameter.bean.UserInfo;
import com.dortefen.wbpush.parameter.bean.UserListParameter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Final class with only static methods, so callers use it without an instance.
 */
public final class JsonParser {

    /**
     * 手动解析 JSON，支持：
     * 1. DeviceResponseInfo（注册响应）
     * 2. MessageReponseInfo（消息体响应）
     * 3. ArriveReportParameter（送达/点击上报参数）
     * 4. MessageInfo（消息体）
     *
     * @param json 需要解析的JSON
     * @param type 解析的对象类型
     * @return 非 null 就解析成功，null解析失败
     */
    @SuppressWarnings("unchecked")
    public static <T> T parseObject(String json, Class<T> type) {
        // The outer try turns a malformed document (thrown by the JSONObject constructor), a null
        // type or anything escaping a branch into a logged error and a null result.
        try {
            JSONObject jsonObject = new JSONObject(json);

            // 1. 注册的序列化返回
            if ("DeviceResponseInfo".equalsIgnoreCase(type.getSimpleName())) {
                DeviceResponseInfo info = new DeviceResponseInfo();
                try {
                    // Each field is set only when its key is present, so absent keys leave the
                    // bean's default values in place.
                    if (jsonObject.has("devid")) {
                        info.deviceId = jsonObject.getString("devid");
                    }

                    if (jsonObject.has("binduser")) {
                        info.bindUser = jsonObject.getBoolean("binduser");
                    }

                    // msgcode is read as a string and parsed; a non-numeric value throws
                    // NumberFormatException, the inner catch logs it, and the whole object comes
                    // back as null.
                    if (jsonObject.has("msgcode")) {
                        info.msgCode = Integer.parseInt(jsonObject.getString("msgcode"));
                    }

                    if (jsonObject.has("msgdesc")) {
                        info.msgdesc = jsonObject.getString("msgdesc");
                    }

                    if (jsonObject.has("data")) {
                        info.data = jsonObject.getString("data");
                    }


                    // The list is created before the push check, so every object this branch
                    // returns has a non-null pushConfigInfo that is empty when push is absent.
                    info.pushConfigInfo = new ArrayList<>();

                    if (jsonObject.has("push")) {
                        // A push value that cannot be read as an array is logged and skipped here,
                        // so the other fields are still returned.
                        try {
                            // 简化版 JsonArray 解析
                            JSONArray pushJsonArray = new JSONArray(jsonObject.getString("push"));
                            for (int i = 0; i < pushJsonArray.length(); i++) {
                                try {
                                    JSONObject object = pushJsonArray.getJSONObject(i);
                                    // Entries missing any of the three keys are dropped silently.
                                    // For example,
                                    // [{"type":"a","accessid":"1","accesskey":"k"},{"type":"b"}]
                                    // yields one AccessInfo. The constructor takes the values in
                                    // the order type, accesskey, accessid.
                                    if (object.has("type") && object.has("accessid") && object.has("accesskey")) {
                                        info.pushConfigInfo.add(new DeviceResponseInfo.AccessInfo(
                                                object.getString("type"),
                                                object.getString("accesskey"),
                                                object.getString("accessid")
                                        ));
                                    }
                                } catch (JSONException array) {
                                    // A bad element is logged and the loop moves on to the next
                                    // index, so one broken entry does not discard the rest.
                                    PLog.e("JsonLogic", "parse JSONObject push exception: " + array.toString());
                                }
                            }
                        } catch (JSONException e) {
                            PLog.e("JsonLogic", "parse JSONArray error: " + e.toString());
                        }
                    }
                    return (T) info;
                } catch (Exception e) {
                    PLog.e("JsonLogic", "DeviceResponseInfo parseObject exception: " + e.toString());
                    return null;
                }
            } else if ("MessageReponseInfo".equalsIgnoreCase(type.getSimpleName())) {
                // 2. 推送消息体的返回
                MessageReponseInfo info = new MessageReponseInfo();
                // Same optional-key pattern as the registration branch: a non-numeric msgcode
                // makes this branch log and return null.
                try {
                    if (jsonObject.has("msgcode")) {
                        info.msgCode = Integer.parseInt(jsonObject.getString("msgcode"));
                    }
                    if (jsonObject.has("msgdesc")) {
                        info.msgdesc = jsonObject.getString("msgdesc");
                    }
                    if (jsonObject.has("data")) {
                        info.data = jsonObject.getString("data");
                    }
                    return (T) info;
                } catch (Exception e) {
                    PLog.e("JsonLogic", "MessageReponseInfo parseObject exception: " + e.toString());
                    return null;
                }
            } else if ("ArriveReportParameter".equalsIgnoreCase(type.getSimpleName())) {
                // 3. 消息点击或者送达上报参数
                ArriveReportParameter info = new ArriveReportParameter();
                try {
                    if (jsonObject.has("msgid")) {
                        info.msgid = jsonObject.getString("msgid");
                    }
                    if (jsonObject.has("op")) {
                        info.op = jsonObject.getString("op");
                    }
                    if (jsonObject.has("pushtype")) {
                        info.pushtype = jsonObject.getString("pushtype");
                    }
                    if (jsonObject.has("time")) {
                        info.time = jsonObject.getString("time");
                    }
                    if (jsonObject.has("brand")) {
                        info.brand = jsonObject.getString("brand");
                    }
                    if (jsonObject.has("osver")) {
                        info.osver = jsonObject.getString("osver");
                    }
                    if (jsonObject.has("pn")) {
                        info.pn = jsonObject.getString("pn");
                    }
                    if (jsonObject.has("appver")) {
                        info.appver = jsonObject.getString("appver");
                    }
                    if (jsonObject.has("devtmodel")) {
                        info.devtmodel = jsonObject.getString("devtmodel");
                    }
                    if (jsonObject.has("appid")) {
                        info.appid = jsonObject.getString("appid");
                    }
                    if (jsonObject.has("version")) {
                        // version is read with getInt, while every other field in this branch is
                        // read with getString.
                        info.version = jsonObject.getInt("version");
                    }
                    if (jsonObject.has("devid")) {
                        info.devid = jsonObject.getString("devid");
                    }
                    // source and userid default to empty strings, so userInfo is always built,
                    // even when both keys are missing.
                    String source = jsonObject.has("source") ? jsonObject.getString("source") : "";
                    String userid = jsonObject.has("userid") ? jsonObject.getString("userid") : "";
                    info.userInfo = new UserInfo(userid, source);
                    return (T) info;
                } catch (Exception e) {
                    PLog.e("JsonLogic", "MessageReponseInfo parseObject exception: " + e.toString());
                    return null;
                }
            } else if ("MessageInfo".equalsIgnoreCase(type.getSimpleName())) {
                // 4. 消息体
                MessageInfo info = new MessageInfo();
                // MessageInfo fills itself from the parsed object; anything decode throws is not
                // caught in this branch and goes to the outer handler, which logs it and returns
                // null.
                info.decode(jsonObject);
                return (T) info;
            }
        } catch (Exception e) {
            ExceptionLogger.logException(e, StringBuilderFactory.newStringBuilder("parse error "), "JsonLogic");
        }
        // Reached for unmatched types and after any exception taken by the outer handler.
        return null;
    }

    /**
     * 将对象转成JSON对象，因为需要对多种对象转换，方法声明为泛型。
     * @param object 待转换的对象
     * @return JSON 对象，无法转换时为空对象
     */
    @Deprecated
    public static <T> JSONObject toJsonObject(T object) {
        // Checks run in a fixed order and the first instanceof match wins; a null or unsupported
        // object matches none and ends with the empty object below.
        try {
            if (object instanceof ArriveReportParameter) {
                return ArriveReportParameter.toJsonObject((ArriveReportParameter) object);
            } else if (object instanceof AliveReportParameter) {
                return AliveReportParameter.toJsonObject((AliveReportParameter) object);
            } else if (object instanceof TokenParameter) {
                return TokenParameter.toJsonObject((TokenParameter) object);
            } else if (object instanceof UserIDParameter) {
                return UserIDParameter.toJsonObject((UserIDParameter) object);
            } else if (object instanceof UserListParameter) {
                return UserListParameter.toJsonObject((UserListParameter) object);
            } else if (object instanceof AliasParameter) {
                return AliasParameter.toJsonObject((AliasParameter) object);
            } else if (object instanceof DeviceIDParameter) {
                return DeviceIDParameter.toJsonObject((DeviceIDParameter) object);
            } else if (object instanceof DeviceInfo) {
                return DeviceInfo.toJsonObject((DeviceInfo) object);
            }
        } catch (Exception e) {
            ExceptionLogger.logException(e, StringBuilderFactory.newStringBuilder("toJSONObject exception: "), "JsonLogic");
        }
        // Both an unsupported object and a caught exception end here with a new empty JSONObject.
        return new JSONObject(); // 返回空对象
    }

    /**
     * 把 AccessInfo 列表转换成 Json 字符串
     *
     * @param list AccessInfo列表
     * @return Json 字符串
     */
    public static String accessInfoListToString(ArrayList<DeviceResponseInfo.AccessInfo> list) {
        // Elements are added one at a time, so an entry that fails is logged and left out, and the
        // result can hold fewer entries than the list.
        JSONArray jsonArray = new JSONArray();
        // The outer catch covers failures outside the per-element try, such as a null list, in
        // which case the still-empty array is returned as "[]".
        try {
            for (int i = 0; i < list.size(); i++) {
                DeviceResponseInfo.AccessInfo accessInfo = list.get(i);
                try {
                    JSONObject array = new JSONObject();
                    // In org.json, put with a null value leaves the key out, so an entry with a
                    // null field is written without that key and would be skipped by parseObject's
                    // push parsing.
                    array.put("type", accessInfo.type);
                    array.put("accessid", accessInfo.accessId);
                    array.put("accesskey", accessInfo.accessKey);
                    jsonArray.put(array);
                } catch (Exception e) {
                    PLog.d("JsonLogic", "AccessInfo to string exception" + e.toString());
                }
            }
        } catch (Exception e) {
            PLog.d("JsonLogic", StringBuilderFactory.newStringBuilder("AccessInfo to string exception").append(e.toString()).toString());
        }
        return jsonArray.toString();
    }
}
