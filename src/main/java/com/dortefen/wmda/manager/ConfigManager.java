/*
 * Process-wide singleton holding app credentials, location data and per-page tracking state. Pages
 * and fragments are keyed by their hashCode in concurrent maps: page ids with start times, custom
 * page ids and types, cate ids, indexed page attributes, and the hashes of fragments embedded in a
 * parent. Setters fill these maps, the getters read them back, and removePageId, removePageData
 * and removeTrackFragment drop a page's entries. Location is refreshed on a single background
 * worker, so refreshLocation returns values from an earlier completed lookup.
 */
package com.dortefen.wmda.manager;

import android.text.TextUtils;

import com.dortefen.wmda.api.IAreaProvider;
import com.dortefen.wmda.api.ILocationProvider;
import com.dortefen.wmda.data.BaseProto;
import com.dortefen.wmda.data.EventProto;
import com.dortefen.wmda.data.Location;
import com.dortefen.wmda.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ConfigManager {

    /**
     * Created lazily with double-checked locking in getInstance.
     */
    private static ConfigManager instance = null;
    // 用于异步获取定位信息的单线程池
    public final static ExecutorService executor = new ThreadPoolExecutor(0, 1, 10L, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());

    private ILocationProvider locationProvider;
    private IAreaProvider areaProvider;
    // 自定义页面 id
    private ConcurrentHashMap<Integer, String> customPageIds = new ConcurrentHashMap<>();
    // 自定义页面 type
    private ConcurrentHashMap<Integer, String> customPageTypes = new ConcurrentHashMap<>();
    // 页面属性 Key-Value
    private ConcurrentHashMap<Integer, Map<Integer, BaseProto.Attribute>> pageExtras = new ConcurrentHashMap<>();
    // 页面 cate_id
    private ConcurrentHashMap<Integer, String> pageCateIds = new ConcurrentHashMap<>();
    // 页面 id
    private ConcurrentHashMap<Integer, String> pageIds = new ConcurrentHashMap<>();
    // 页面创建时间
    private ConcurrentHashMap<Integer, Long> pageStartTimes = new ConcurrentHashMap<>();
    /**
     * Volatile, so values written by setAppInfo on one thread are visible to readers on other
     * threads.
     */
    private volatile String appId;
    private volatile String appKey;

    // 父页面与其内嵌 Fragment 的对应关系
    private ConcurrentHashMap<Integer, List> trackFragments = new ConcurrentHashMap<>();
    // 自动采集 Fragment 的类名前缀白名单
    private List<String> autoTrackWhiteList = new ArrayList<>();
    private volatile String extraDevId;
    /**
     * One shared object: refreshLocation returns it, and the worker changes its fields in place
     * through the synchronized setters on this manager.
     */
    private EventProto.Location location = new EventProto.Location();

    public ConfigManager() {
    }

    public static ConfigManager getInstance() {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * A non-empty extraDevId replaces the device-read id in BaseInfoManager.initDevice, so this
     * must run before that init for it to apply.
     */
    protected void setAppInfo(String appId, String appKey, String extraDevId) {
        this.appId = appId;
        this.appKey = appKey;
        this.extraDevId = extraDevId;
    }

    protected synchronized void setLocation(String lat, String lng) {
        if(location != null){
            // Null coordinates are stored as empty strings rather than as null.
            if (lat != null) {
                location.lat = lat;
            } else {
                location.lat = "";
            }
            if (lng != null) {
                location.lng = lng;
            } else {
                location.lng = "";
            }
        }
    }

    /**
     * Providers are read by each refreshLocation call and by the worker, so a new provider takes
     * effect on the next refresh.
     */
    protected void setLocationProvider(ILocationProvider locationProvider) {
        this.locationProvider = locationProvider;
    }

    protected void setAreaProvider(IAreaProvider areaProvider) {
        this.areaProvider = areaProvider;
    }

    protected synchronized void setArea(String area) {
        if(location != null){
            if (area != null) {
                location.area = area;
            } else {
                location.area = "";
            }
        }
    }

    protected synchronized void setGPSArea(String gpsArea) {
        if(location != null){
            if (gpsArea != null) {
                location.gpsArea = gpsArea;
            } else {
                location.gpsArea = "";
            }
        }
    }

    public EventProto.Location refreshLocation() {
        // Nothing is scheduled without a provider. The entries "location" and "city" in the
        // disabled-collect list turn off coordinate and area lookup respectively; a task runs if
        // either is still allowed.
        if (locationProvider != null || areaProvider != null) {
            ArrayList<String> arrayList = AppContextHolder.getInstance().getDisabledCollectList();
            final boolean locationListed = arrayList != null && arrayList.contains("location");
            final boolean cityListed = arrayList != null && arrayList.contains("city");
            if (!cityListed || !locationListed) {
                // The executor has core size 0, max 1 and an unbounded queue, so lookups run one
                // at a time in submission order and the caller is not blocked. The value returned
                // below does not reflect this lookup.
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (locationProvider != null && !locationListed) {
                            Location location = null;
                            try {
                                // Provider exceptions are caught so the worker keeps running; a
                                // failed or null result clears both coordinates to empty strings.
                                location = locationProvider.getLocation();
                            } catch (Exception e) {
                                // 捕获定位提供方抛出的异常
                                e.printStackTrace();
                            }
                            if (location == null) {
                                ConfigManager.this.setLocation("", "");
                            } else {
                                ConfigManager.this.setLocation(location.getLatitude(), location.getLongitude());
                            }
                        }
                        if (areaProvider != null && !cityListed) {
                            try {
                                // Both calls share one try, so if getArea throws, GPS area keeps
                                // its old value.
                                ConfigManager.this.setArea(areaProvider.getArea());
                                ConfigManager.this.setGPSArea(areaProvider.getGPSArea());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        }
        // 返回当前的Location属性值
        return location;
    }

    /**
     * 增加页面id
     */
    public void addPageId(int id, String pageID) {
        Logger.debug("ConfigManager", "addPageID: "+ id + " ,pageID: " + pageID);
        // Empty ids are ignored, leaving any earlier id and start time for this hash in place.
        if (TextUtils.isEmpty(pageID)) {
            return;
        }
        try {
            pageIds.put(id, pageID);
            // The start time is reset on every add, so adding the same page again changes what
            // getPageStartTime returns.
            pageStartTimes.put(id, Logger.getCurrentTimeMillis());
        } catch (Exception e) {
            Logger.error("ConfigManager", "addPageID error: ", e);
        }
    }

    /**
     * 删除页面id
     */
    public void removePageId(int id) {
        try {
            if (pageIds.containsKey(id)) {
                pageIds.remove(id);
            }
            // The start time is removed even when no id was present.
            pageStartTimes.remove(id);
        } catch (Exception e) {
            Logger.error("ConfigManager", "removePageID error: ", e);
        }
    }

    /**
     * 获取页面id
     */
    public String getPageId(int id){
        // -1 is treated as no page and always yields null.
        if(id == -1){
            return null;
        }
        String pageID = null;
        try {
            if (pageIds.containsKey(id)) {
                pageID = pageIds.get(id);
            }
        } catch (Exception e) {
            Logger.error("ConfigManager", "getPageID error: ", e);
        }
        return pageID;
    }

    /**
     * 设置自定义页面信息
     * @param infoType 自定义页面信息类型:11-cate_id，13-类型，14-id
     */
    protected void setCustomPageInfo(int infoType, Object contextObject, String infoValue) {
        if (contextObject == null) {
            return;
        }
        ConcurrentHashMap<Integer, String> concurrentHashMap = null;
        // Type codes follow the javadoc (11 cate id, 13 type, 14 id); any other code leaves the
        // map null and the call is ignored.
        switch (infoType) {
            case 13:
                concurrentHashMap = customPageTypes;
                break;
            case 11:
                concurrentHashMap = pageCateIds;
                break;
            case 14:
                concurrentHashMap = customPageIds;
                break;
        }
        if (concurrentHashMap == null) {
            return;
        }
        try {
            if (infoValue == null) {
                infoValue = "";
            }
            // Keys are hash codes, so two objects with equal hash codes share entries.
            int hashCode = contextObject.hashCode();
            // An empty or null value removes an existing entry; otherwise the value is stored. For
            // a hash not yet present, an empty value is therefore stored as "".
            if (TextUtils.isEmpty(infoValue) && concurrentHashMap.size() > 0 && concurrentHashMap.containsKey(
                    hashCode)){
                concurrentHashMap.remove(hashCode);
            } else {
                concurrentHashMap.put(hashCode, infoValue);
            }
        } catch (Exception e) {
            Logger.error("ConfigManager", "setCustomPageInfo type =" + infoType + " error: ", e);
        }
    }

    /**
     * 设置页面属性
     */
    protected void setPageExtra(Object contextObject, int kvIndex, String kvKey, String kvValue) {
        if (contextObject == null || TextUtils.isEmpty(kvKey)) {
            return;
        }
        try {
            if (kvValue == null) {
                kvValue = "";
            }
            int hashCode = contextObject.hashCode();
            Map<Integer, BaseProto.Attribute> attributeMap = null;
            // Attributes accumulate per page by index. Setting the same index again replaces that
            // slot, e.g. index 3 set twice keeps only the second key and value.
            if (pageExtras.size() > 0 && pageExtras.containsKey(hashCode)) {
                attributeMap = pageExtras.get(hashCode);
            }
            if (attributeMap == null) {
                attributeMap = new HashMap<>();
            }
            attributeMap.put(kvIndex, this.buildAttribute(kvKey, kvValue));
            // Put back in every case, which is needed when the map was just created.
            pageExtras.put(hashCode, attributeMap);
        } catch (Exception e) {
            Logger.error("ConfigManager", "setPageExtra KV index = " + kvIndex + " error: ", e);
        }
    }

    /**
     * 清除页面采集到的属性
     */
    public void removePageData(Integer contextHashCode) {
        if (contextHashCode == null) {
            return;
        }
        try {
            // Clears the custom id, type, cate id and attributes for the hash. Page ids, start
            // times and fragment links are dropped separately by removePageId and
            // removeTrackFragment.
            if (customPageIds != null && customPageIds.containsKey(contextHashCode)) {
                customPageIds.remove(contextHashCode);
            }
            if (customPageTypes != null && customPageTypes.containsKey(contextHashCode)) {
                customPageTypes.remove(contextHashCode);
            }
            if (pageCateIds != null && pageCateIds.containsKey(contextHashCode)) {
                pageCateIds.remove(contextHashCode);
            }
            if (pageExtras != null && pageExtras.containsKey(contextHashCode)) {
                pageExtras.remove(contextHashCode);
            }
        } catch (Exception e) {
            Logger.error("ConfigManager", "removeTrackFragment error: ", e);
        }
    }

    /**
     * 记录内嵌Fragment
     */
    protected void setTrackFragment(Object contextFragment, Object embedFragment) {
        if (contextFragment == null || embedFragment == null) {
            return;
        }
        try {
            // Only hash codes are stored, not the objects, kept in insertion order without
            // duplicates.
            int objectHashCode = contextFragment.hashCode();
            int fragmentHashCode = embedFragment.hashCode();
            List embedFragmentList = null;
            if (trackFragments.containsKey(objectHashCode)) {
                embedFragmentList = trackFragments.get(objectHashCode);
            }
            if (embedFragmentList == null) {
                // The first embedded fragment creates the list; later ones are appended unless
                // already present.
                embedFragmentList = new ArrayList(1);
                embedFragmentList.add(fragmentHashCode);
                trackFragments.put(objectHashCode, embedFragmentList);
            } else {
                if (!embedFragmentList.contains(fragmentHashCode)) {
                    embedFragmentList.add(fragmentHashCode);
                }
            }
        } catch (Exception e) {
            Logger.error("ConfigManager", "setTrackFragment error: ", e);
        }
    }

    /**
     * 判断某个Fragment是否被父类记录为内嵌Fragment
     */
    public boolean isInTrackFragment(Object contextObject, Object embedFragment) {
        if (contextObject == null || embedFragment == null || trackFragments == null) {
            return false;
        }
        boolean tracked = false;
        try {
            // Matching is by hash code, so a different fragment object with the same hash counts
            // as tracked.
            List embedFragmentList = trackFragments.get(contextObject.hashCode());
            tracked = embedFragmentList != null && embedFragmentList.contains(embedFragment.hashCode());
        } catch (Exception e) {
            Logger.error("ConfigManager", "isInTrackFragment error: ", e);
        }
        return tracked;
    }

    /**
     * 移除页面记录的内嵌Fragment
     */
    public void removeTrackFragment(Object contextObject) {
        if (contextObject == null) {
            return;
        }
        try {
            int hashCode = contextObject.hashCode();
            // Drops the whole list of embedded fragment hashes for this parent.
            if (trackFragments != null && trackFragments.containsKey(hashCode)) {
                trackFragments.remove(hashCode);
            }
        } catch (Exception e) {
            Logger.error("ConfigManager", "removeTrackFragment error: ", e);
        }
    }

    /**
     * 获取上下文页面配置的自定义页面id
     */
    public String getCustomPageId(int contextObject) {
        String result = null;
        // An empty map returns null at once; a missing key also yields null.
        if (customPageIds == null || customPageIds.size() == 0) {
            return null;
        }
        try {
            if (customPageIds.containsKey(contextObject)) {
                result = customPageIds.get(contextObject);
            }
        } catch (Exception e) {
            Logger.error("ConfigManager", "getCustomPageID error:", e);
        }
        return result;
    }

    /**
     * 获取上下文页面配置的页面类型
     */
    public String getCustomPageType(int contextObject) {
        // The same lookup as getCustomPageId, over the custom page type map.
        String result = null;
        if (customPageTypes == null || customPageTypes.size() == 0) {
            return null;
        }
        try {
            if (customPageTypes.containsKey(contextObject)) {
                result = customPageTypes.get(contextObject);
            }
        } catch (Exception e) {
            Logger.error("ConfigManager", "getCustomPageType error:", e);
        }
        return result;
    }

    /**
     * 获取上下文页面的页面属性
     * 返回数组中的元素均已初始化
     */
    public BaseProto.Attribute[] getPageProperties(int contextObject) {
        // Returns nine fresh attributes with stored ones overlaid by index. For example, stored
        // indexes {2, 12} fill slot 2 only, since 12 lies outside 0..8. On any error the partly
        // filled array is still returned.
        BaseProto.Attribute[] extra = this.newAttributeArray(9);
        try {
            if (pageExtras == null || pageExtras.size() == 0 || !pageExtras.containsKey(contextObject)) {
                return extra;
            }
            Map<Integer, BaseProto.Attribute> attributeMap = pageExtras.get(contextObject);
            if (attributeMap != null && attributeMap.size() > 0) {
                for (Integer index : attributeMap.keySet()) {
                    if (index == null) {
                        continue;
                    }
                    final int safeItemIndex = index;
                    if (safeItemIndex < 0 || safeItemIndex >= 9) {
                        continue;
                    }
                    BaseProto.Attribute attribute = attributeMap.get(index);
                    if (attribute != null) {
                        extra[safeItemIndex] = attribute;
                    }
                }
            }
        } catch (Exception e) {
            Logger.error("ConfigManager", "getPageProperties error:", e);
        }
        return extra;
    }

    /**
     *
     * @param attrContextHashCode 如果上下文cate_id返回为空，则返回这个对象的数据
     */
    public String getPageCateIdOrDefault(int attrContextHashCode, int orgContextHashCode) {
        String cateId = null;
        // Tries the original context first (skipped when -1), then falls back to the attribute
        // context. For example, an original hash with no cate id and an attribute hash holding
        // "c1" gives "c1".
        if (orgContextHashCode != -1) { //尝试去获取
            cateId = getPageCateId(orgContextHashCode);
        }
        if (TextUtils.isEmpty(cateId)) {
            cateId = getPageCateId(attrContextHashCode);
        }
        return cateId;
    }

    /**
     * When the page (the fragment when its hash is not -1, else the activity) got its id; 0 when
     * unknown.
     */
    public long getPageStartTime(int activityHashCode, int fragmentHashCode) {
        // Only one hash is looked up; a missing fragment time does not fall back to the
        // activity's.
        Long time = pageStartTimes.get(fragmentHashCode != -1 ? fragmentHashCode : activityHashCode);
        return time == null ? 0 : time;
    }

    public String getPageCateId(int contextObject) {
        String result = null;
        // An empty map or a missing key returns null, which getPageCateIdOrDefault treats like an
        // empty string.
        if (pageCateIds == null || pageCateIds.size() == 0) {
            return null;
        }
        try {
            if (pageCateIds.containsKey(contextObject)) {
                result = pageCateIds.get(contextObject);
            }
        } catch (Exception e) {
            Logger.error("ConfigManager", "getPageCateID  error: ", e);
        }
        return result;
    }

    public BaseProto.Attribute buildAttribute(String key, String value) {
        // Values are used as given; setPageExtra passes a non-empty key and turns a null value
        // into "" before calling.
        BaseProto.Attribute attribute = new BaseProto.Attribute();
        attribute.key = key;
        attribute.value = value;
        return attribute;
    }

    public BaseProto.Attribute[] newAttributeArray(int size) {
        // A negative size falls back to 9, the slot count used for user extra and page attributes.
        // Each slot gets a fresh Attribute; if construction throws, the loop stops and later slots
        // stay null.
        if (size < 0) {
            size = 9;
        }
        int i = 0;
        BaseProto.Attribute[] attributes = new BaseProto.Attribute[size];
        while (i < size) {
            try {
                attributes[i] = new BaseProto.Attribute();
                i++;
            } catch (Exception e) {
                Logger.error("ConfigManager", "initAttributeArray error: ", e);
                break;
            }
        }
        return attributes;
    }

    public String getAppID() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getExtraDevID() {
        return extraDevId;
    }

    protected void setAutoTrackFragmentWhiteList(List<String> whiteList) {
        // The list is kept by reference, not copied; null makes isAutoTrackWhite always return
        // false.
        this.autoTrackWhiteList = whiteList;
    }

    /**
     * 判断类名是否匹配白名单，来做上层Fragment的采集与页面关联
     */
    public boolean isAutoTrackWhite(String className) {
        if (this.autoTrackWhiteList == null || TextUtils.isEmpty(className)) {
            return false;
        }
        int count = this.autoTrackWhiteList.size();
        for (int i = 0; i < count; i++) {
            String filterName = this.autoTrackWhiteList.get(i);
            // Prefix match: the filter "com.example.ui" matches "com.example.ui.HomeFragment".
            // Empty filters are skipped so they cannot match every name.
            if (!TextUtils.isEmpty(filterName) && className.startsWith(filterName)) {
                return true;
            }
        }
        return false;
    }

}
