/*
 * Holds four lists of nullable string identifiers that Gson maps from the JSON keys named in the
 * annotations.
 */
package com.prirovia.gateway.data.models

import com.google.gson.annotations.SerializedName

/**
 * Each list starts empty when built without arguments.
 */
data class MFOrderConfig(
    @SerializedName("orderIds") var orderIds: ArrayList<String?> = arrayListOf(),
    @SerializedName("batchIds") var batchIds: ArrayList<String?> = arrayListOf(),
    @SerializedName("reconIds") var reconIds: ArrayList<String?> = arrayListOf(),
    @SerializedName("orders") var orders: ArrayList<String?> = arrayListOf()
)
