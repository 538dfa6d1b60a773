/*
 * Holds a partner's header and back-icon colors and opacities, using fixed default colors when
 * none are given, and carries them across Android Parcels. writeToParcel and the Parcel
 * constructor must keep the same field order, so change them together.
 */
package com.prirovia.gateway.portal

import android.os.Parcel
import android.os.Parcelable

/**
 * Class to specify the partner theme like background color, button icon color etc. to the SDK
 */
class SmallplugPartnerProps(
    headerColor: String? = null,
    headerOpacity: Double = 1.0,
    backIconColor: String? = null,
    backIconOpacity: Double = 1.0
): Parcelable {

    /**
     * A null color falls back to its default, so both color properties are never null once built.
     */
    val headerColor = headerColor ?: DEFAULT_HEADER_COLOR
    val headerOpacity = headerOpacity
    val backIconColor = backIconColor ?: DEFAULT_BACK_ICON_COLOR
    val backIconOpacity = backIconOpacity

    /**
     * Reads string, double, string, double; a null string still becomes the default color.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readDouble(),
        parcel.readString(),
        parcel.readDouble()) {
    }

    companion object CREATOR : Parcelable.Creator<SmallplugPartnerProps> {

        // Do not change the color constants here.
        const val DEFAULT_HEADER_COLOR = "#2F363F"

        const val DEFAULT_BACK_ICON_COLOR = "#FFFFFF"

        override fun createFromParcel(parcel: Parcel): SmallplugPartnerProps {
            return SmallplugPartnerProps(parcel)
        }

        override fun newArray(size: Int): Array<SmallplugPartnerProps?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * A null dest writes nothing.
     */
    override fun writeToParcel(dest: Parcel?, flags: Int) {
        dest?.writeString(headerColor)
        dest?.writeDouble(headerOpacity)
        dest?.writeString(backIconColor)
        dest?.writeDouble(backIconOpacity)
    }
}
