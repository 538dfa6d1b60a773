/*
 * Gson model holding one iscid string under the same key.
 */
package com.prirovia.gateway.data.models

import com.google.gson.annotations.SerializedName

data class ArchivePriroviaDTO(
    @SerializedName("iscid") val iscid: String
)
