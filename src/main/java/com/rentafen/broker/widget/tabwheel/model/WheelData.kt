package com.rentafen.broker.widget.tabwheel.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 轮盘数据源 Tab + wheel list
 * @param wheelTabDatas     Tab 数据源
 */
@Parcelize
data class WheelData(var wheelTabDatas: List<WheelTabData>) : Parcelable
