/*
 * Acts as the single hub between push channel receivers and the app's listeners. It implements
 * each listener interface it holds and forwards every callback to the matching field when that
 * field is set. handleMessage and handleVivoMessage turn raw channel payloads into a
 * PushMessageModel, using a default MessageInfo when parsing fails. They report the model through
 * onMessageArrive and, for Notify messages, hand click handling to the UI thread. Click handling
 * checks the app id and drops ids already in the shared receivedMessages list. It then notifies
 * the click listener, reports a CLICK, and opens an intent URI, a web URI or the launcher
 * activity, in that order.
 */
package melvolin;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.dortefen.wbpush.ExceptionLogger;
import com.dortefen.wbpush.MessageType;
import com.dortefen.wbpush.PLog;
import com.dortefen.wbpush.Push;
import com.dortefen.wbpush.Push.PushMessage;
import com.dortefen.wbpush.StringBuilderFactory;
import com.dortefen.wbpush.parameter.bean.ArriveReportParameter;
import com.dortefen.wbpush.parameter.bean.BeanUitls;
import com.dortefen.wbpush.parameter.bean.MessageInfo;
import com.dortefen.wbpush.parameter.bean.PushMessageModel;
import com.dortefen.wbpush.utils.ExecutorUtils;
import com.dortefen.wbpush.utils.PushUtils;

import java.io.IOException;
import java.util.ArrayList;

import cynetix.JsonParser;
import belbevo.ParameterManager;
import pelremex.GzipUtils;
import ralrazo.AliasesListener;
import ralrazo.ErrorListener2;
import ralrazo.MessageClickListener;
import ralrazo.NotificationStatusListener;
import ralrazo.PushEventListener;
import ralrazo.TokenListener;

public final class PushMessageDispatcher implements ErrorListener2, PushEventListener, TokenListener,
        MessageClickListener, AliasesListener, NotificationStatusListener {
    // 单例化
    public static volatile PushMessageDispatcher instance = null;

    // 0. 上下文
    public Context context;
    // 1. 已处理的消息列表，用于去重
    public final ArrayList<PushMessage> receivedMessages = new ArrayList<>();
    // 2. 回调监听
    public ErrorListener2 errorListener;
    /**
     * Receives both onMessageArrive and reportArrive, so while it is null, arrivals and CLICK
     * reports are both dropped.
     */
    public PushEventListener messageListener;
    public TokenListener tokenListener;
    public MessageClickListener messageClickListener;
    /**
     * Receives the onAliases callbacks.
     */
    public AliasesListener tagListener;
    public NotificationStatusListener notificationStatusListener;

    /**
     * 获取推送消息分配器的实例，单例模式获取。
     *
     * @return 唯一实例
     */
    public static PushMessageDispatcher getInstance() {

        // The first, unlocked check skips the lock once the instance exists; because instance is
        // volatile, other threads see a fully built object.
        if (instance == null) {
            // 双检锁
            synchronized (PushMessageDispatcher.class) {
                // Checked again under the class lock, so two threads that both saw null still
                // create only one instance.
                if (instance == null) {
                    instance = new PushMessageDispatcher();
                }
            }
        }
        return instance;
    }

    /**
     * 检查是否重复消息，不重复则加入列表
     *
     * @param message 待检测的推送消息
     * @return 是不是重复的消息
     */
    public boolean addIfNotDuplicate(PushMessage message) {
        // 维护消息队列的时候加锁
        synchronized (receivedMessages) {
            // Linear scan of every recorded id. Ids are compared ignoring case, so "ABC" and "abc"
            // count as the same message.
            boolean repeat = false;
            for (PushMessage m : receivedMessages) {
                if (message.messageID.equalsIgnoreCase(m.messageID)) {
                    repeat = true;
                    break;
                }
            }
            // 不存在就加入列表，如果是重复的就丢弃
            if (!repeat) {
                receivedMessages.add(message);
            }
            // Returns true for a duplicate, which callers treat as drop. A new message is recorded
            // before false is returned, so a second call with the same id returns true.
            return repeat;
        }
    }

    /**
     * 统一处理一般信息的回调
     *
     * @param context 上下文
     * @param MessageType  消息类型
     * @param customer       定制透传内容
     * @param isEncode        定制透传内容是否经过 URL 编码
     * @param title           推送标题
     * @param description     推送内容
     */
    public void handleMessage(Context context, MessageType MessageType, String customer, boolean isEncode,
                              String title, String description, String pushType) {

        PLog.d("c", "handleMessage pushType: " + pushType + ", messageType:" + MessageType);
        MessageInfo customContent;

        // 初始化 PushMessageModel
        PushMessageModel serveMessage = new PushMessageModel();
        serveMessage.title = title;
        serveMessage.description = description;
        serveMessage.messageType = MessageType;
        serveMessage.isReceiver = true;
        serveMessage.pushType = pushType;

        // Custom content is URL-decoded first when isEncode is set and then parsed as MessageInfo
        // JSON; null or empty content skips parsing entirely.
        if (!TextUtils.isEmpty(customer)) {
            customContent = decodeMessageInfo(isEncode ? PushUtils.toURLDecoded(customer) : customer);
        } else {
            customContent = null;
        }

        // A missing or unparsable payload still produces a message. It gets a MessageInfo with
        // empty ids and URIs, custom_info_type 0, notify passthrough, and the original customer
        // string without URL-decoding, so listeners always get a non-null serveMessage.
        if (customContent == null) {
            PLog.e("c", "handleMessage customContent is null or format error");
            customContent = new MessageInfo();
            customContent.msgid = "";
            customContent.customer = customer;
            customContent.passthrough = PushUtils.CUSTOMER_MESSAGE_TYPE_NOTIFY;
            customContent.intent_uri = "";
            customContent.web_uri = "";
            customContent.appid = "";
            customContent.custom_info_type = 0;
            customContent.channel_id = "";
            customContent.channel_name = "";
        }

        // onMessageArrive is called directly on this thread, before click handling is handed to
        // ExecutorUtils.
        serveMessage.serveMessage = customContent;
        // 回调给 Push 分发数据
        onMessageArrive(serveMessage);
        // 点击回调
        if (MessageType == MessageType.Notify) {
            // Only Notify messages go on to click handling; every other type stops after the
            // arrival callback.
            handleNotificationClick(context, serveMessage);
        }
    }

    /**
     * 单独处理 vivo 推送信息
     * 消息信息从 configContent 解析，若标记了 isGzip，则 customContent 为 Base64 编码的 gzip 数据，需要解压
     * @param context 上下文
     * @param MessageType  消息类型
     * @param title           推送标题
     * @param description     推送内容
     * @param configContent   配置内容（包含自定义参数字段）
     * @param customContent   自定义数据明文或者压缩数据
     */
    public void handleVivoMessage(Context context, MessageType MessageType, String title,
                                  String description, String configContent, String customContent) {

        PLog.d("c", "handleMessage pushType: vivo, messageType:" + MessageType
                + ",title:" + title + ",description:" + description + ", configContent:" + configContent
                + ", customContent:" + customContent);

        // 初始化 PushMessageModel
        PushMessageModel serveMessage = new PushMessageModel();
        serveMessage.title = title;
        serveMessage.description = description;
        serveMessage.messageType = MessageType;
        serveMessage.isReceiver = true;
        serveMessage.pushType = "vivo";
        // configContent carries the message fields, while the custom payload arrives separately in
        // customContent and is attached as info.customer below.
        MessageInfo info = JsonParser.parseObject(configContent, MessageInfo.class);
        if (info != null) {
            // With isGzip set, customContent is Base64-decoded and gunzipped, and the bytes are
            // turned into a string with the platform default charset.
            if (info.isGzip) {
                try {
                    byte[] temp = GzipUtils.gunzip(Base64.decode(customContent, Base64.DEFAULT));
                    String inflatedContent = new String(temp);
                    info.customer = inflatedContent;
                } catch (IOException e) {
                    // A decompression IOException leaves customer empty, but the message is still
                    // delivered.
                    info.customer = "";
                    PLog.e("c", "customContent cannot be decompressed with the exception of " + e.getMessage());
                }
            } else {
                info.customer = customContent;
            }
        } else {
            PLog.e("c", "handleMessage customContent is null or format error");
            info = new MessageInfo();
            info.msgid = "";
            // This path stores customContent exactly as received, without any decompression, since
            // isGzip is unknown when configContent did not parse.
            info.customer = customContent;
            info.passthrough = PushUtils.CUSTOMER_MESSAGE_TYPE_NOTIFY;
            info.intent_uri = "";
            info.web_uri = "";
            info.appid = "";
            info.custom_info_type = 0;
            info.channel_id = "";
            info.channel_name = "";
        }
        serveMessage.serveMessage = info;
        onMessageArrive(serveMessage);
        // 点击回调
        if (MessageType == MessageType.Notify) {
            handleNotificationClick(context, serveMessage);
        }
    }

    /**
     * 处理消息点击
     *
     * @param context      上下文
     * @param messageModel 根据场景初始化 PushMessageModel
     */
    public void handleNotificationClick(final Context context, final PushMessageModel messageModel) {
        // 根据点击行为通过 intent 跳转
        ExecutorUtils.getInstance().runOnUIThread(new Runnable() {
            // All click work runs inside this Runnable, so any exception is logged here and never
            // reaches the caller of handleNotificationClick.
            @Override
            public void run() {
                try {
                    // 解析消息
                    if (messageModel == null || messageModel.serveMessage == null) {
                        return;
                    }
                    PushMessage message = BeanUitls.convertToPushMessage(messageModel);

                    // 校验 AppId
                    if (!ParameterManager.getInstance().checkAppId(context, messageModel.serveMessage.appid)) {
                        PLog.e("c", "messageId: " + message.messageID + "," + "该消息不进行回调处理，原因appid和服务端提供的不一致!");
                        return;
                    }
                    // 检查消息是否重复
                    if (addIfNotDuplicate(message)) {
                        PLog.d("c", "messageId: " + message.messageID + ",VPUSH click 相同的msgid 消息 丢弃!");
                        return;
                    }
                    // 通知点击回调
                    if (messageClickListener != null) {
                        messageClickListener.onMessageClicked(message);
                    }
                    // reportArrive forwards to messageListener, so no CLICK report is sent while
                    // that field is null.
                    reportArrive(message, ArriveReportParameter.OperateType.CLICK, messageModel.pushType, context);
                    // messageContentType 为 2 时不做跳转
                    if (message.messageContentType == 2) {
                        return;
                    }
                    // 点击跳转逻辑
                    PLog.d("c", "onReceive: 开始进行跳转");
                    // When the jump flag is off, the click is still reported and only navigation
                    // is skipped.
                    if (PushUtils.NOTIFICATION_CLICKED_JUMP) {
                        PLog.d("c", "onReceive intentUrl:" + message.intentUri + " webUrl:" + message.webUri);
                        // 1. 优先使用 intentUrl 跳转
                        if (!TextUtils.isEmpty(message.intentUri)) {
                            openActivity(context, message.intentUri);
                        } else if (!TextUtils.isEmpty(message.webUri)) {    // 2. 其次使用 webUrl 跳转
                            openWeb(context, message.webUri);
                        } else {
                            // 3. 以上都没有，就调起应用
                            PLog.d("c", "onReceive: intentUrl和webUrl都没匹配到,准备调起应用");
                            openApplication(context, message.pushType);
                        }
                    } else {
                        // 不进行点击跳转
                        PLog.d("c", "onReceive: 不进入点击");
                    }
                } catch (Exception e) {
                    ExceptionLogger.logException(e, StringBuilderFactory.newStringBuilder("onReceive error: "), "c");
                }
            }
        });
    }

    /**
     * Parses an intent: URI and starts it from the application context; FLAG_ACTIVITY_NEW_TASK is
     * needed because that context is not an Activity.
     */
    private void openActivity(Context context, String intentUri) {
        PLog.d("c", "openActivity with intentUri: " + intentUri);
        if ((context == null) || TextUtils.isEmpty(intentUri)) {
            return;
        }
        try {
            Intent intent = Intent.parseUri(intentUri, Intent.URI_INTENT_SCHEME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // resolveActivity is checked before starting, so an intent with no matching activity
            // is only logged instead of throwing ActivityNotFoundException.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.getApplicationContext().startActivity(intent);
            } else {
                PLog.e("c", "openActivity 不存在对应的 Activity");
            }
        } catch (Exception e) {
            ExceptionLogger.logException(e, StringBuilderFactory.newStringBuilder("openActivity with error:"), "c");
        }
    }

    /**
     * Opens webUri with ACTION_VIEW from the application context; errors from startActivity, such
     * as no app handling the URI, are logged by the catch.
     */
    private void openWeb(Context context, String webUri) {
        PLog.d("c", "openWeb with webUri: " + webUri);
        if ((context == null) || TextUtils.isEmpty(webUri)) {
            return;
        }
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri content_url = Uri.parse(webUri);
            intent.setData(content_url);
            context.getApplicationContext().startActivity(intent);
        } catch (Exception e) {
            ExceptionLogger.logException(e, StringBuilderFactory.newStringBuilder("onReceive IllegalArgumentException:"), "c");
        }
    }

    /**
     * Starts the app's launcher activity by explicit component, built from the package name and
     * PushUtils.MainActivityName; if either is empty, it logs an error and does not launch.
     */
    private void openApplication(Context context, String pushType) {

        PLog.d("c", "openApplication with pushType = " + pushType);
        if (TextUtils.isEmpty(PushUtils.getAPPPackageName(context))) {
            PLog.e("c", "openApplication: 获取不到包名，无法调起应用");
            return;
        }
        if (TextUtils.isEmpty(PushUtils.MainActivityName)) {
            PLog.e("c", "openApplication: 获取不到 MainActivityName，无法调起应用");
            return;
        }
        PLog.d("c", StringBuilderFactory.newStringBuilder("openApplication 包名：")
                .append(PushUtils.getAPPPackageName(context))
                .append("，MainActivityName：")
                .append(PushUtils.MainActivityName)
                .toString()
        );
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        ComponentName cn = new ComponentName(PushUtils.getAPPPackageName(context), PushUtils.MainActivityName);
        intent.setComponent(cn);
        // Oppo 通道单独设置启动标记
        if (pushType.equalsIgnoreCase("oppo")) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        }
        // Not wrapped in a try, so an exception here goes to the Runnable's catch in
        // handleNotificationClick, which is the only caller.
        context.getApplicationContext().startActivity(intent);
    }

    /**
     * A null result means the content did not parse as MessageInfo, and handleMessage then builds
     * its default MessageInfo.
     */
    private MessageInfo decodeMessageInfo(String customContent) {
        MessageInfo info = null;
        PLog.d("c", "decodeMessageInfo customContent:" + customContent);
        try {
            info = JsonParser.parseObject(customContent, MessageInfo.class);
        } catch (Exception ex) {
            PLog.e("c", "decodeMessageInfo parseObject error:");
            // Reports the failure to Push.onError with the raw content that failed to parse.
            Push.getInstance().onError("custom_content_json_parse_failed", customContent, ex);
        }
        return info;
    }

    @Override
    public void onError(int code, String message) {
        // Each forwarding callback below does nothing while its listener field is null.
        if (errorListener != null) {
            errorListener.onError(code, message);
        }
    }

    @Override
    public void onTokenArrive(String tokenAction, String pushAction, boolean errorType) {
        if (tokenListener != null) {
            tokenListener.onTokenArrive(tokenAction, pushAction, errorType);
        }
    }

    @Override
    public void onMessageArrive(PushMessageModel messageModel) {
        if (messageListener != null) {
            messageListener.onMessageArrive(messageModel);
        }
    }

    @Override
    public void reportArrive(PushMessage message, ArriveReportParameter.OperateType type, String pushType, Context context) {
        // Arrival and click reports go to the same messageListener that receives onMessageArrive.
        if (messageListener != null) {
            messageListener.reportArrive(message, type, pushType, context);
        }
    }

    @Override
    public void onMessageClicked(PushMessage message) {
        if (messageClickListener != null) {
            messageClickListener.onMessageClicked(message);
        }
    }

    @Override
    public void onAliases(String[] aliases) {
        if (tagListener != null) {
            tagListener.onAliases(aliases);
        }
    }

    @Override
    public void onNotificationStatus(int status) {
        if (notificationStatusListener != null) {
            notificationStatusListener.onNotificationStatus(status);
        }
    }
}
