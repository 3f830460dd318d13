/*
 * Builds Retrofit clients for three servers: the secure server (MobileSecurityService), the API
 * server (MobileFrontService) and the SCT news server (SCTAPIService). The no-argument factories
 * read the base URL from GoldSpotCache at call time, and all of them go through createRestAdapter,
 * which sets timeouts and logging. Every call builds a new OkHttpClient and RestAdapter, so
 * nothing is shared or cached between the returned services.
 */
package com.telvaria.goldspot.android.rest;

import com.telvaria.goldspot.android.GoldSpotCache;
import com.telvaria.goldspot.android.utils.LogUtil;
import com.squareup.okhttp.OkHttpClient;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;
import javax.net.ssl.X509TrustManager;

import retrofit.RestAdapter;
import retrofit.client.OkClient;

public class MobileRestServiceGenerator {

	private static String TAG = "REST_SVC";

    /**
     * Service generator for the cached secure server URL
     * @return <code>MobileSecurityService</code>
     */
    public static MobileSecurityService createSecurityService(){

        // The URL is read on every call, so a service made after the cache changes points at the
        // new server, while services already created keep the old URL.
        GoldSpotCache cache =  GoldSpotCache.getInstance();
        String serverURL=cache.getSecureServerURL();
    	return createSecurityService(serverURL);
    }

    /**
     * This method will connect with given <code>serverURL</code>
     * @param serverURL
     * @return <code>MobileSecurityService</code>
     */
    public static MobileSecurityService createSecurityService(String serverURL){
    	LogUtil.debug(TAG, "serverURL: {}", serverURL);
    	RestAdapter restAdapter = createRestAdapter(serverURL);
    	return restAdapter.create(MobileSecurityService.class);
    }



    /**
     * Service generator for the cached API server URL
     * @return <code>MobileFrontService</code>
     */
    public static MobileFrontService createAPIService(){

        GoldSpotCache cache =  GoldSpotCache.getInstance();
        String serverURL=cache.getApiServerURL();
        return createAPIService(serverURL);
    }

    /**
     * This method will connect with given <code>serverURL</code>
     * @param serverURL
     * @return <code>MobileFrontService</code>
     */
    public static MobileFrontService createAPIService(String serverURL){
        LogUtil.debug(TAG, "createAPIService serverURL: {}", serverURL);
        RestAdapter restAdapter = createRestAdapter(serverURL);
        return restAdapter.create(MobileFrontService.class);
    }


    /**
     * Unlike the other two, there is no overload taking a URL; the news server address always
     * comes from GoldSpotCache.
     */
    public static SCTAPIService createSCTAPIService(){
        GoldSpotCache cache =  GoldSpotCache.getInstance();
        String serverURL=cache.getSctAPIURL();
        LogUtil.debug(TAG, "createSCTAPIService serverURL: {}", serverURL);
        RestAdapter restAdapter = createRestAdapter(serverURL);
        return restAdapter.create(SCTAPIService.class);
    }


    /**
     * Endpoint paths in the interfaces are appended to serverURL, so a base ending in "/api" plus
     * "/portfolio" requests "/api/portfolio" on the same host.
     */
    private static RestAdapter createRestAdapter(String serverURL) {

        OkHttpClient client = new OkHttpClient();
        // Both timeouts are 30 seconds, so a connect or a read that stalls that long makes the
        // synchronous service call fail with a RetrofitError rather than hang.
        client.setReadTimeout(30,TimeUnit.SECONDS);
        client.setConnectTimeout(30,TimeUnit.SECONDS);

        // BASIC keeps token headers and request bodies out of the log
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(serverURL)
                .setLogLevel(RestAdapter.LogLevel.BASIC)
                .setClient(new OkClient(client))
                .build();

        return restAdapter;
    }

    private static class DefaultTrustManager implements X509TrustManager {

        @Override
        public void checkClientTrusted(X509Certificate[] certificates, String authType)
                throws CertificateException {}

        @Override
        public void checkServerTrusted(X509Certificate[] certificates, String authType)
                throws CertificateException {}

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return null;
        }
    }

    public static class NullHostNameVerifier implements HostnameVerifier {

        @Override
        public boolean verify(String hostname, SSLSession session) {
            return true;
        }

    }
}
