/*
 * Declares the Retrofit endpoints of the API server: products, portfolio, notifications, trade
 * history, price alerts, trades and orders, plus account creation and app start.
 * MobileRestServiceGenerator turns it into a client through RestAdapter.create. Each method
 * returns its response type directly, so with Retrofit 1 the HTTP call runs synchronously on the
 * calling thread and fails with a RetrofitError on network or HTTP errors; callers must stay off
 * the Android main thread. Authenticated calls pass the session token as the "token" header.
 */
package com.telvaria.goldspot.android.rest;

import com.telvaria.goldspot.android.model.MobilePriceAlert;
import com.telvaria.goldspot.android.model.MobileTrade;
import com.telvaria.goldspot.android.model.StartAppData;
import com.telvaria.goldspot.android.rest.request.MobileClearPortRequest;
import com.telvaria.goldspot.android.rest.request.NewAccountRequest;
import com.telvaria.goldspot.android.rest.response.CreditLimitResponse;
import com.telvaria.goldspot.android.rest.response.MobileMatchingResponse;
import com.telvaria.goldspot.android.rest.response.NotificationResponse;
import com.telvaria.goldspot.android.rest.response.PortfolioResponse;
import com.telvaria.goldspot.android.rest.response.PriceAlertResponse;
import com.telvaria.goldspot.android.rest.response.ProductResponse;
import com.telvaria.goldspot.android.rest.response.RestResponse;
import com.telvaria.goldspot.android.rest.response.TradeConfirmResponse;
import com.telvaria.goldspot.android.rest.response.TradeHistoryResponse;
import com.telvaria.goldspot.android.rest.response.TradeResponse;
import com.telvaria.goldspot.android.rest.response.VersionResponse;

import java.util.List;

import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;

public interface MobileFrontService {

	/**
	 * Same method name as the list call below, but with a product code in the path it returns a
	 * CreditLimitResponse, not a ProductResponse.
	 */
	@GET("/products/{productCode}")
	CreditLimitResponse getProducts(@Header("token") String token, @Path("productCode") String productCode);

	@GET("/products")
	ProductResponse getProducts(@Header("token") String token);

	@GET("/portfolio")
	PortfolioResponse getPortfolio(@Header("token") String token);

	@GET("/portfolio/new")
	PortfolioResponse getPortfolioNew(@Header("token") String token);

	/**
	 * Like getLatestVersion and startApplication, sends no token header, so it can be called
	 * before login.
	 */
	@POST("/account")
	RestResponse createNewAccount(@Body NewAccountRequest newAccountRequest);

	/**
	 * Paging is by path segments: firstResult 20 with maxResults 10 requests /notifications/20/10.
	 */
	@GET("/notifications/{firstResult}/{maxResults}")
	NotificationResponse getNotifications(@Header("token") String token, @Path("firstResult") int firstResult, @Path("maxResults") int maxResults);

	@POST("/notification/read/{notificationId}")
	RestResponse notificationRead(@Header("token") String token, @Path("notificationId") String notificationId);

	@POST("/notification/readall")
	NotificationResponse markReadAll(@Header("token") String token);

	@GET("/history/{firstResult}/{maxResults}")
	TradeHistoryResponse getTradeHistory(@Header("token") String token, @Path("firstResult") int firstResult, @Path("maxResults") int maxResults);

	@GET("/history")
	TradeHistoryResponse getTradeHistory(@Header("token") String token);

	@GET("/canAccessService/{serviceName}")
	RestResponse canAccessService(@Header("token") String token, @Path("serviceName") String serviceName);

	@GET("/orderForMatch/{productCode}")
	MobileMatchingResponse getOrderForMatch(@Header("token") String token, @Path("productCode") String productCode);

	@GET("/priceAlerts")
	PriceAlertResponse getPriceAlerts(@Header("token") String token);

	@DELETE("/priceAlert/delete/{priceAlertId}")
	RestResponse deletePriceAlert(@Header("token") String token, @Path("priceAlertId") String priceAlertId);

	@POST("/priceAlert/addNew")
	PriceAlertResponse addNewPriceAlert(@Header("token") String token, @Body MobilePriceAlert newPriceAlert);

	@POST("/trade")
	TradeResponse tradeNew(@Header("token") String token, @Body MobileTrade trade);

	/**
	 * Uses PUT with no body; the product and side travel only in the path.
	 */
	@PUT("/trade/{productCode}/{side}")
	TradeConfirmResponse tradeConfirm(@Header("token") String token, @Path("productCode") String productCode, @Path("side") String side);

	@POST("/processClearPort")
	RestResponse processClearPort(@Header("token") String token, @Body MobileClearPortRequest clearPortRequest);

	@DELETE("/order/{id}")
	RestResponse deleteOrder(@Header("token") String token, @Path("id") String id);

	/**
	 * The list of product codes goes as the request body, serialized by the adapter's converter,
	 * rather than in the path.
	 */
	@POST("/products/update")
	RestResponse updateProduct(@Header("token") String token, @Body List<String> productCodes);

	/**
	 * Sends a PUT for the given notification id with no body and returns only the generic
	 * RestResponse.
	 */
	@PUT("/notification/{id}")
	RestResponse isAlerted(@Header("token") String token, @Path("id") String id);

	@GET("/version/latest")
	VersionResponse getLatestVersion();

	@POST("/start")
	RestResponse startApplication(@Body StartAppData data);
}
