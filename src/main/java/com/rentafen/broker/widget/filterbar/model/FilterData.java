/*
 * Base model for one filter tab: value, checkStatus, tabTitle and field are set freely, while
 * showType is fixed by each subclass constructor from a FilterType constant and only read back.
 */
package com.rentafen.broker.widget.filterbar.model;

public abstract class FilterData {

    /**
     * 筛选导航的筛选取值(单值)
     */
    public String value;
    /**
     * 筛选导航的选中状态
     */
    public boolean checkStatus;

    /**
     * 筛选导航的筛选名称
     */
    public String tabTitle;

    /**
     * 筛选导航的字段英文名,用来上传log的参数中.
     */
    public String field;


    /**
     * 每类型的展示，类似 common_multi_select 多选
     */
    private String showType;


    public FilterData(String showType) {
        this.showType = showType;
    }

    public String getShowType() {
        return showType;
    }

    /**
     * 重置方法，用于重置条件或者选择状态
     */
    public void resetCondition() {
    }
}
