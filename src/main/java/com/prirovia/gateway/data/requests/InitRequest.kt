/*
 * Request body that carries an SDK token, serialized under the key sdkToken.
 */
package com.prirovia.gateway.data.requests

import com.google.gson.annotations.SerializedName

class InitRequest(
    @SerializedName("sdkToken")
    var sdkToken: String = "",
)
