package com.rentafen.broker.widget.tabwheel.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * tab 源数据
 * @param tabTitle       tab 显示标题
 * @param tabValue       用户选择的轮盘值
 * @param tipTitle       tab对应 轮盘提示语
 * @param isSelected     tab是否被选择
 * @param required       tab是否必填 默认为必填
 * @param wheelItems     tab对应 轮盘item集合
 * @param constraints    联动依赖
 */
@Parcelize
data class WheelTabData(
    var tabTitle: String,
    var tabValue: String?,
    var tipTitle: String,
    var isSelected: Boolean = false,
    var required: Boolean = true,
    var wheelItems: List<WheelListData>,
    var constraints: List<Constraint>?
) : Parcelable
