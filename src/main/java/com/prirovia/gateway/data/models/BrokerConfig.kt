/*
 * Carries one broker's config across intent extras by parcelling it field by field. writeToParcel
 * writes seven strings and then one byte for isIframePlatform, and the Parcel constructor reads
 * them back in that same order. The last two reads turn a null string into "" so platformURL and
 * leprechaunURL stay non-null. CREATOR hands that constructor to the platform when the extras are
 * read.
 */
package com.prirovia.gateway.data.models

import android.os.Parcel
import android.os.Parcelable

/**
 * One broker from the broker config. Parcelable so screens can pass it in intent extras.
 */
class BrokerConfig(
    val broker: String? = null,
    val brokerDisplayName: String? = null,
    val brokerShortName: String? = null,
    val baseLoginURL: String? = null,
    val gatewayLoginConsent: String? = null,
    val platformURL: String = "",
    val leprechaunURL: String = "",
    val isIframePlatform: Boolean = false
) : Parcelable {

    /**
     * Reads must stay in the same order as the writes in writeToParcel.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readByte() != 0.toByte()) {
    }

    /**
     * Android looks this companion up by the name CREATOR when unparcelling, so renaming it stops
     * the class from being read back from extras.
     */
    companion object CREATOR : Parcelable.Creator<BrokerConfig> {
        override fun createFromParcel(parcel: Parcel): BrokerConfig {
            return BrokerConfig(parcel)
        }

        /**
         * Returns a sized array of nulls, which Parcelable.Creator needs for arrays of this type.
         */
        override fun newArray(size: Int): Array<BrokerConfig?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Returns zero because none of the fields is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each write is a safe call, so a null dest writes nothing. isIframePlatform goes out as 1 or
     * 0, and the reader takes any non-zero byte as true.
     */
    override fun writeToParcel(dest: Parcel?, flags: Int) {
        dest?.writeString(broker)
        dest?.writeString(brokerDisplayName)
        dest?.writeString(brokerShortName)
        dest?.writeString(baseLoginURL)
        dest?.writeString(gatewayLoginConsent)
        dest?.writeString(platformURL)
        dest?.writeString(leprechaunURL)
        dest?.writeByte(if (isIframePlatform) 1 else 0)
    }
}
