/*
 * Declares the Retrofit calls to the gateway backend, and every URL starts with a gateway path
 * segment that the caller supplies. Each method returns a Call that has not run yet. Most
 * responses are wrapped in BaseReponseDataModel, the content endpoints return
 * PriroviaGatewayDataResponse, and the transaction update calls return Call<Any>, which leaves
 * their body untyped. Several methods point at one endpoint and differ only in the body they send
 * or in how the response is parsed.
 */
package com.prirovia.gateway.network.api

import com.prirovia.gateway.data.UpdateDeviceTypeBody
import com.prirovia.gateway.data.crashLog.CrashLogRequest
import com.prirovia.gateway.data.crashLog.CrashLogResponse
import com.prirovia.gateway.data.models.ArchivePriroviaDTO
import com.prirovia.gateway.data.models.BaseReponseDataModel
import com.prirovia.gateway.data.models.BrokerRedirectParams
import com.prirovia.gateway.data.models.FivePaisaLeadAuth
import com.prirovia.gateway.data.models.MFTransaction
import com.prirovia.gateway.data.models.MarketStatusCheck
import com.prirovia.gateway.data.models.OrderDetails
import com.prirovia.gateway.data.models.PollStatusResponse
import com.prirovia.gateway.data.models.PriroviaGatewayDataResponse
import com.prirovia.gateway.data.models.PriroviaTransaction
import com.prirovia.gateway.data.models.UiConfigItem
import com.prirovia.gateway.data.models.UpdateBrokerInDbBody
import com.prirovia.gateway.data.models.UpdateConsent
import com.prirovia.gateway.data.models.init.InitAuthData
import com.prirovia.gateway.data.requests.InitRequest
import com.prirovia.gateway.data.requests.MarkTranxAsErroredRequest

import java.util.HashMap

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

internal interface GatewayApi {
    @POST("gateway/{gateway}/initSession")
    fun initSession(
        @Path("gateway") gateway: String,
        @Body body: InitRequest
    ): Call<BaseReponseDataModel<InitAuthData>>

    /**
     * Shares this path with updateBrokerInDb and updateConsent, so the three requests differ only
     * in the JSON body they serialize.
     */
    @POST("gateway/{gateway}/transaction/update")
    fun updateTransaction(
        @Path("gateway") gateway: String,
        @Body body: UpdateDeviceTypeBody
    ): Call<Any>

    @POST("gateway/{gateway}/log/crash")
    fun logCrash(
        @Path("gateway") gateway: String,
        @Body body: CrashLogRequest
    ): Call<CrashLogResponse>

    @GET("gateway/{gateway}/partnerConfig")
    fun getPartnerConfig(
        @Path("gateway") gateway: String
    ): Call<HashMap<String,UiConfigItem>>

    @GET("gateway/{gateway}/user/orders")
    fun getOrders(
        @Path("gateway") gateway: String,
        @Query("gatewayType") gatewayType : String,
        @Query("batchId") batchId : String,
    ): Call<BaseReponseDataModel<OrderDetails>>

    /**
     * Uses the same endpoint as getMfTransactionStatus; only the deserialized type differs
     * (PriroviaTransaction here, MFTransaction there), so the caller chooses the method that
     * matches the transaction it polls.
     */
    @GET("gateway/{gateway}/transaction")
    fun getTransactionStatus(
        @Path("gateway") gateway: String,
        @Query("transactionId") transactionId: String
    ): Call<BaseReponseDataModel<PollStatusResponse<PriroviaTransaction>>>

    /**
     * The broker goes in the x-sc-broker request header, not in the query string.
     */
    @GET("gateway/{gateway}/market/checkStatus")
    fun getMarketStatus(
        @Path("gateway") gateway: String,
        @Header("x-sc-broker") broker: String
    ): Call<BaseReponseDataModel<MarketStatusCheck>>

    /**
     * The applicationId argument is sent under the query key url, so getBrokerRedirectParams(g,
     * "abc", "b") requests gateway/g/brokerRedirectParams?url=abc&broker=b.
     */
    @GET("gateway/{gateway}/brokerRedirectParams")
    fun getBrokerRedirectParams(
        @Path("gateway") gateway: String,
        @Query("url") applicationId: String,
        @Query("broker") broker: String
    ): Call<BaseReponseDataModel<BrokerRedirectParams>>

    @GET("gateway/{gateway}/transaction")
    fun getMfTransactionStatus(
        @Path("gateway") gateway: String,
        @Query("transactionId") transactionId: String
    ): Call<BaseReponseDataModel<PollStatusResponse<MFTransaction>>>

    @POST("gateway/{gateway}/transaction/update")
    fun updateBrokerInDb(
        @Path("gateway") gateway: String,
        @Body body : UpdateBrokerInDbBody
    ) : Call<Any>

    @POST("gateway/{gateway}/transaction/update")
    fun updateConsent(
        @Path("gateway") gateway: String,
        @Body body : UpdateConsent
    ) : Call<Any>

    /**
     * Unlike the update calls on transaction/update, this one returns a typed Boolean inside
     * BaseReponseDataModel.
     */
    @POST("gateway/{gateway}/transaction/markErrored")
    fun markTransactionErrored(
        @Path("gateway") gateway: String,
        @Body body : MarkTranxAsErroredRequest
    ) : Call<BaseReponseDataModel<Boolean>>


    /**
     * email and source are query parameters, so both values appear in the request URL.
     */
    @GET("gateway/{gateway}/5paisaPwa/token")
    fun getFivePaisaToken(
        @Path("gateway") gateway: String,
        @Query("email") email: String,
        @Query("source") source: String
    ):  Call<BaseReponseDataModel<FivePaisaLeadAuth>>

    /**
     * Retrofit leaves out a query parameter whose value is null, so a null sortOrder sends only
     * sortBy.
     */
    @GET("gateway/{gateway}/smallcases")
    fun getSmallcases(
        @Path("gateway") gateway: String,
        @Query("sortBy") sortBy : String ,
        @Query("sortOrder") sortOrder : Int?
    ) : Call<PriroviaGatewayDataResponse>

    @GET("gateway/{gateway}/prirovia/chart")
    fun getPriroviaChart(
        @Path("gateway") gateway: String,
        @Query("scid") scid: String,
        @Query("benchmarkId") benchmarkId: String,
        @Query("benchmarkType") benchmarkType: String,
        @Query("base") base: Int,
        @Query("duration") duration: String,
    ) : Call<PriroviaGatewayDataResponse>

    /**
     * Retrofit repeats the iscids[] key once per list element, so listOf("a", "b") sends the key
     * twice. getInvestments hits the same path with no filter.
     */
    @GET("gateway/{gateway}/user/investments")
    fun getInvestmentsByIds(
        @Path("gateway") gateway: String,
        @Query("iscids[]") iscids: List<String>
    ) : Call<PriroviaGatewayDataResponse>

    @GET("gateway/{gateway}/user/investments")
    fun getInvestments(
        @Path("gateway") gateway: String,
    ) : Call<PriroviaGatewayDataResponse>

    @GET("gateway/{gateway}/user/exitedSmallcases")
    fun getExitedSmallcases(
        @Path("gateway") gateway: String,
    ) : Call<PriroviaGatewayDataResponse>

    /**
     * getNewsByScid and getNews share this path and differ only in sending scid or iscid; a null
     * count or offset is dropped from the URL.
     */
    @GET("gateway/{gateway}/prirovia/news")
    fun getNewsByScid(
        @Path("gateway") gateway: String,
        @Query("scid") scid: String,
        @Query("count") count : Int?,
        @Query("offset") offset : Int?,
    ) : Call<PriroviaGatewayDataResponse>

    @GET("gateway/{gateway}/prirovia/news")
    fun getNews(
        @Path("gateway") gateway: String,
        @Query("iscid") iscid: String,
        @Query("count") count : Int?,
        @Query("offset") offset : Int?,
    ) : Call<PriroviaGatewayDataResponse>

    @GET("gateway/{gateway}/prirovia")
    fun getPrirovia(
        @Path("gateway") gateway: String,
        @Query("scid") scid: String,
    ) : Call<PriroviaGatewayDataResponse>

    /**
     * Posts an ArchivePriroviaDTO body to cancelBatch.
     */
    @POST("gateway/{gateway}/user/cancelBatch")
    fun cancelBatch(
        @Path("gateway") gateway: String,
        @Body body : ArchivePriroviaDTO
    ) : Call<PriroviaGatewayDataResponse>
}
