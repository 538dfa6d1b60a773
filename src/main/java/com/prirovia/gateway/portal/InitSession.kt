/*
 * Runs the session-initialisation request through the repository and, when the response reports
 * success, copies its user data, tokens, connection status, distributor name, feature map and
 * broker into the shared repository and session config before notifying the listener. All state
 * writes and listener callbacks happen on the main dispatcher. Both outcomes clear
 * PriroviaGatewaySdk.initRunning. An unsuccessful response and a network error both reach the
 * listener as API_ERROR.
 */
package com.prirovia.gateway.portal

import android.util.Log
import com.prirovia.gateway.config.ErrorCodes
import com.prirovia.gateway.data.SdkConstants
import com.prirovia.gateway.data.listeners.DataListener
import com.prirovia.gateway.data.models.InitialisationResponse
import com.prirovia.gateway.data.requests.InitRequest
import com.prirovia.gateway.injection.AppComponentHolder
import com.prirovia.gateway.network2.Result2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun initSession(authRequest: InitRequest, gatewayInitialisationListener: DataListener?) {
    // The repository call runs on the caller's dispatcher, and only the handling of its result
    // switches to Main.
    when(val result = AppComponentHolder.getComponent().gatewayRepository().initSession(authRequest)) {
        is Result2.Success -> {
            val response = result.data
            withContext(Dispatchers.Main) {
                Log.i("PriroviaGatewaySdk", "response of init session is:-$response")
                // When success is false, every state write is skipped, so values from any earlier
                // session stay in place.
                if (response.success) {
                    AppComponentHolder.getComponent().gatewayRepository()
                        .connectedUserData = response.data?.userData
                    val csrf = response.data?.csrf ?: ""
                    AppComponentHolder.getComponent().sessionConfig().csrf = csrf
                    val gatewayToken = response.data?.gatewayToken ?: ""
                    AppComponentHolder.getComponent().sessionConfig().gatewayToken = gatewayToken
                    val status = response.data?.status
                    AppComponentHolder.getComponent().gatewayRepository()
                        .setIsConnected(status !!.contains("connected", ignoreCase = true))
                    AppComponentHolder.getComponent().sessionConfig().active = true
                    val displayName = response.data!!.displayName
                    AppComponentHolder.getComponent().gatewayRepository().targetDistributor = displayName ?: ""
                    val featureMap = response.data.allowedBrokers
                    // A null map leaves the previous feature entries untouched, while a non-null
                    // map replaces them entirely, even when it is empty.
                    if(featureMap != null){
                        AppComponentHolder.getComponent().sessionConfig().featureLists.clear()
                        AppComponentHolder.getComponent().sessionConfig().featureLists.putAll(featureMap)
                    }

                    // This reads back the user data stored at the top of this branch, so that
                    // assignment must come first.
                    if (AppComponentHolder.getComponent().gatewayRepository().connectedUserData?.broker != null) {
                        val alias = AppComponentHolder.getComponent().gatewayRepository().connectedUserData?.broker?.name ?: ""
                        // The suffix check is done on the full alias before it is stripped below.
                        if (alias.contains(ErrorCodes.DefaultError.brokerSuffix)) {
                            AppComponentHolder.getComponent().gatewayRepository().setIsLeprechaunConnected(true)
                        }
                        // The suffix is removed together with its leading hyphen, so "name-"
                        // followed by the suffix becomes "name", and an alias without it is stored
                        // unchanged.
                        val broker = alias.replace(
                            "-" + ErrorCodes.DefaultError.brokerSuffix,
                            ""
                        )
                        AppComponentHolder.getComponent().gatewayRepository().targetBroker = broker
                    }

                    val initResponse = InitialisationResponse(
                        response.data.gatewayToken,
                        response.data.csrf
                    )
                    gatewayInitialisationListener?.onSuccess(initResponse)
                } else {
                    gatewayInitialisationListener?.onFailure(
                        SdkConstants.ErrorMap.API_ERROR.code,
                        SdkConstants.ErrorMap.API_ERROR.error
                    )
                }
            }
            // The flag is cleared only after the Main block returns, so it stays set until the
            // listener has been called.
            PriroviaGatewaySdk.initRunning = false
        }
        is Result2.Error -> {
            withContext(Dispatchers.Main) {
                // On error the flag is cleared before the listener runs, which is the reverse of
                // the success path.
                PriroviaGatewaySdk.initRunning = false
                gatewayInitialisationListener?.onFailure(
                    SdkConstants.ErrorMap.API_ERROR.code,
                    SdkConstants.ErrorMap.API_ERROR.error
                )
            }
        }
    }
}
