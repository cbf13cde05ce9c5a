/*
 * Wheel item contract with a mutable, nullable id and name; it is Serializable so the Parcelable
 * WheelListData can carry these items.
 */
package com.rentafen.broker.widget.tabwheel.model

import java.io.Serializable

interface IWheelItemData : Serializable {
    var id: String?
    var name: String?
}
