package com.rentafen.broker.widget.filterbar.constants;

/**
 * 所有的控件类型
 */
public class FilterType {
    /**
     * 默认的单选
     */
    public static final String COMMON_SINGLE = "common_single";

    /**
     * 多选
     */
    public static final String COMMON_MULTI_SELECT = "common_multi_select";

    /**
     * 方格式多选
     */
    public static final String COMMON_MULTI_GRID = "common_multi_grid";

    /**
     * 单选 自动缩减
     */
    public static final String COMMON_SINGLE_2 = "common_single_2";

    /**
     * 单选 每行5个 不自动缩减
     */
    public static final String COMMON_SINGLE_3 = "common_single_3";

    /**
     * 双列单选
     */
    public static final String COMMON_DOUBLE = "common_double";

    /**
     * 段子筛选：全国多城市选择
     * 新经纪人日常任务的经纪圈场景区分单城市 多选UI
     */
    public static final String COMMON_MULTI_GRID_2 = "common_multi_grid_2";

    /**
     * 段子筛选：内容为空
     */
    public static final String COMMON_NO_DATA_STYLE = "common_no_data_style";
}
