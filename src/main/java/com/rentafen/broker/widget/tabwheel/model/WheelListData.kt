package com.rentafen.broker.widget.tabwheel.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** 轮盘源数据
 * @param wheelItems     轮盘item集合
 * @param currentIndex   当前数据源中处在哪一项
 * @param unit           单项数据 后缀单位
 */
@Parcelize
data class WheelListData(var wheelItems: List<IWheelItemData>, var currentIndex: Int = 0, var unit: String?) :
    Parcelable
