package com.rentafen.broker.widget.filterbar.listener;

import com.rentafen.broker.widget.filterbar.model.BaseFilterType;

import java.util.HashMap;
import java.util.List;

/**
 * when click confirm in filter
 * 处理筛选确认的接口
 * 可以认为这个接口是切实得触发筛选条件和上报详细的点击内容
 */
public interface OnFilterConfirmListener {

    /**
     * for single filter only one Filter Type while multi select grid filter more than one
     * 带有埋点的筛选确认回调
     *
     * @param filterPoi    filter poi at FilterData
     * @param clickContent find the certain filter type when extend  实际上报内容--- 根据扩展进行返回扩展后的数据内容
     * @param filter       选中的筛选项
     */
    void onFilterConfirm(int filterPoi, String clickContent, BaseFilterType filter);

    /**
     * the filter only have single clickable Type 方格式单选
     * 带有埋点的筛选确认回调
     *
     * @param field        the value used to send
     * @param value        the confirm value this is field's value
     * @param isAppoint 当前是点击扩展后的上报或接口   true: 扩展点击 fasle : 默认
     */
    void onTabFilterClickConfirm(String field, String value, boolean isAppoint);

    /**
     * the filter only have single clickable Type 方格式单选
     * 没有埋点的筛选确认回调
     *
     * @param field        the value used to send
     * @param value        the confirm value this is field's value
     * @param isAppoint 当前是点击扩展后的上报或接口   true: 扩展点击 fasle : 默认
     */
    void onTabFilterClickConfirmWithoutApi(String field, String value, boolean isAppoint);

    /**
     * Returns grid selections grouped by key, each key holding the checked items of one list.
     */
    void onGridSelectFilterView2Confirm(int filterPoi, HashMap<String, List<BaseFilterType>> datas, boolean isAppoint);

    void onGridSelectFilterView2ConfirmWithoutApi(int filterPoi, HashMap<String, List<BaseFilterType>> datas, boolean isAppoint);

    /**
     * Multi-select confirmation; filters holds the chosen items for the tab at filterPoi.
     */
    void onMultiFilterConfirm(int filterPoi, List<BaseFilterType> filters);

    /**
     * Same as onMultiFilterConfirm, for the callback path that carries no tracking.
     */
    void onMultiFilterConfirmWithoutApi(int filterPoi, List<BaseFilterType> filters);

    /**
     * Sends a tracking event by code and value, without confirming a filter.
     */
    void onFilterClickSendLog(String logCode, String logValue);


}
