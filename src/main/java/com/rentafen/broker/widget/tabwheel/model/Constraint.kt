package com.rentafen.broker.widget.tabwheel.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Constraint 约束
 * leftIndex 左列index
 * rightStartIndex 右列右移开始绑定的index
 */
@Parcelize
data class Constraint(
    var leftIndex: Int = 0,
    var rightStartIndex: Int = 0
) : Parcelable
