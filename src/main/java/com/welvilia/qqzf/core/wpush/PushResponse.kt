/*
 * Holds the url of a push payload, which MessageReceiver fills through Gson, and makes it
 * Parcelable by hand.
 */
package com.welvilia.qqzf.core.wpush

import android.os.Parcel
import android.os.Parcelable

data class PushResponse(val url: String?) : Parcelable {

    companion object CREATOR : Parcelable.Creator<PushResponse> {
        override fun createFromParcel(parcel: Parcel): PushResponse {
            // Reads back the single string that writeToParcel writes, so both must keep the same
            // field order.
            return PushResponse(parcel.readString())
        }

        override fun newArray(size: Int): Array<PushResponse?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(url)
    }
}
