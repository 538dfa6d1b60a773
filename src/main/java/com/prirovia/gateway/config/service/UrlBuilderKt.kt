package com.prirovia.gateway.config.service

import com.prirovia.gateway.common.device.DeviceInfoHolder
import com.prirovia.gateway.browser.appendQueryParameter
import com.prirovia.gateway.config.source.GatewayRepository
import com.prirovia.gateway.data.models.BrokerConfig

/**
 * Building a base URL
 * Determine if we are routing to leprechaun or broker
 */
internal fun BrokerChooserViewModel.buildBaseUrl(brokerConfig: BrokerConfig): String {
	// Iframe platforms get an empty base URL unless routing goes to leprechaun, which always uses
	// its own URL.
	return if (brokerConfig.isIframePlatform && !isLeprechaun())
		""
	else if (isLeprechaun())
		brokerConfig.leprechaunURL
	else
		brokerConfig.platformURL
}


/**
 * Build the platform url with all the query params in it
 * This contains all the payloads which are required at the platform end
 */
internal fun BrokerChooserViewModel.buildQueryParams(
	brokerConfig: BrokerConfig,
	version: String,
	gateWayRepo: GatewayRepository,
	includeTrxId: Boolean = true
): String {

	// Parameters are appended to "?", so the result is a query string to be joined onto a base
	// URL.
	var queryParams = "?".appendQueryParameter("action", "gatewaynativetransaction")
	DeviceInfoHolder.let { deviceInfo ->

		queryParams = queryParams.appendQueryParameter("gateway", getCurrentGateway())
		queryParams = queryParams.appendQueryParameter("deviceType", deviceInfo.deviceType())
		queryParams = queryParams.appendQueryParameter("v", version)
		queryParams = queryParams.appendQueryParameter("mpId", gateWayRepo.mixpanelId)
		// On leprechaun the broker is suffixed with the platform name, e.g. broker "x" on platform
		// "android" gives "x-android".
		queryParams = queryParams.appendQueryParameter("broker" , if(isLeprechaun()) "${brokerConfig.broker}-${deviceInfo.platformName()}" else brokerConfig.broker.toString())
	}

	// Callers can leave out the transaction id by passing includeTrxId as false.
	if (includeTrxId)
		queryParams = queryParams.appendQueryParameter("trxid", getTransactionId())

	// Any environment whose name contains "staging" adds staging=true.
	if (gateWayRepo.getEnvironment().contains("staging"))
		queryParams = queryParams.appendQueryParameter("staging", "true")

	return queryParams
}
