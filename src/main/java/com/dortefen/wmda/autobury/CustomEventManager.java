/*
 * Converts an AutoBuryInfo into an EventProto.Custom and sends it with the page name and page id
 * through AppContextHolder. It is reached through EventManager's thread. Events with no page name
 * are dropped. The custom's page id is the source id when present and the default page id
 * otherwise. Entries of the params map become Attribute key/value pairs, and errors are logged.
 */
package com.dortefen.wmda.autobury;

import android.text.TextUtils;

import com.dortefen.wmda.autobury.model.AutoBuryInfo;
import com.dortefen.wmda.manager.AppContextHolder;
import com.dortefen.wmda.data.BaseProto;
import com.dortefen.wmda.data.EventProto;
import com.dortefen.wmda.util.Logger;

import java.util.Map;

/**
 * 自定义事件
 */
public class CustomEventManager {
    private static CustomEventManager instance;

    public static CustomEventManager getInstance() {
        if (instance == null) {
            synchronized (CustomEventManager.class) {
                if (instance == null) {
                    instance = new CustomEventManager();
                }
            }
        }
        return instance;
    }

    protected void sendCustomEvent(AutoBuryInfo buryInfo) {
        if (buryInfo == null) {
            return;
        }

        try {
            String pageCateId = buryInfo.getPageName();
            if (TextUtils.isEmpty(pageCateId)) {
                return;
            }

            String pageId = buryInfo.getPageId();
            Map<String, String> params = buryInfo.getParams();

            EventProto.Custom custom = new EventProto.Custom();
            String sourceId = buryInfo.getSourceId();
            if (!TextUtils.isEmpty(sourceId)) {
                custom.pageId = sourceId;
            } else {
                custom.pageId = Logger.getDefaultPageId();
            }

            BaseProto.Attribute[] kvList = null;
            if (params != null) {
                // The array is sized to the whole map. An entry with an empty key is skipped
                // without advancing index, so each such entry leaves one null slot at the end.
                kvList = new BaseProto.Attribute[params.size()];
                int index = 0;
                for (Map.Entry<String, String> pair : params.entrySet()) {
                    String key = pair.getKey();
                    if (TextUtils.isEmpty(key)) {
                        continue;
                    }

                    String value = pair.getValue();
                    kvList[index] = new BaseProto.Attribute();
                    kvList[index].key = key;

                    // A null value leaves the attribute's value at its default.
                    if (value != null) {
                        kvList[index].value = value;
                    }

                    index++;
                }
            }
            // kv stays null when the params map is null.
            custom.kv = kvList;
            AppContextHolder.getInstance().sendCustomEvent(pageCateId, pageId, custom);
        } catch (Exception e) {
            Logger.error("CustomEventManager", "\u5904\u7406\u81ea\u5b9a\u4e49\u4e8b\u4ef6\u51fa\u9519", e);
        }
    }
}
