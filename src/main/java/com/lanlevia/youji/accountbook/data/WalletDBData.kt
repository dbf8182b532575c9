/*
 * Parcels only the trust flag, as one byte written as 1 or 0, and reading treats any nonzero byte
 * as true. The Parcel constructor and writeToParcel must read and write fields in the same order.
 */
package com.lanlevia.youji.accountbook.data

import android.os.Parcel
import android.os.Parcelable

/**
 * A wallet's own settings, kept as JSON in classify.extent.
 */
class WalletDBData() : Parcelable {
    var trust: Boolean = false

    constructor(parcel: Parcel) : this() {
        trust = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByte(if (trust) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<WalletDBData> {
        override fun createFromParcel(parcel: Parcel): WalletDBData = WalletDBData(parcel)

        override fun newArray(size: Int): Array<WalletDBData?> = arrayOfNulls(size)
    }
}
