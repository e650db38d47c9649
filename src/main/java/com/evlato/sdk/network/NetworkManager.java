/*
 * Sends HTTP or HTTPS requests on a three-thread pool and delivers each outcome on the main
 * thread. getInstance builds one shared instance from the application context. sendRequest opens
 * the connection, sets the default header and then the request's own headers, writes the body for
 * any method other than GET, reads the response and parses it as BaseResponse JSON. A parsed code
 * of 0 goes to notifySuccess with the raw body. Any other code, an unparsable body or an exception
 * goes to notifyFailure. Both notify methods post through mainHandler, so callbacks run on the UI
 * thread.
 */
package com.evlato.sdk.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.evlato.sdk.config.SdkConstants;
import com.google.gson.Gson;
import com.evlato.sdk.http.model.BaseResponse;
import com.evlato.sdk.utils.StreamUtils;
import com.evlato.sdk.utils.ToastUtils;

import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class NetworkManager {
    /**
     * Each check is handed to the platform default hostname verifier captured when the class
     * loads, so this accepts the same hosts that verifier accepts.
     */
    public static final HostnameVerifier ALLOW_ALL_HOSTNAMES = new HostnameVerifier() {
        private final HostnameVerifier platformVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

        public boolean verify(String s, SSLSession sslSession) {
            return platformVerifier.verify(s, sslSession);
        }
    };
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile NetworkManager instance = null;
    /**
     * Static and assigned only by the constructor; only the application context is stored.
     */
    private static Context appContext;
    private Handler mainHandler; // 主线程回调
    private ExecutorService executor;  //线程池

    /**
     * The context is used only on the first call; later calls return the same instance whatever
     * context they pass.
     */
    public static NetworkManager getInstance(Context context) {
        if (instance == null) {
            synchronized (NetworkManager.class) {
                if (instance == null) {
                    instance = new NetworkManager(context);
                }
            }
        }
        return instance;
    }

    private NetworkManager(Context context) {
        appContext = context.getApplicationContext();
        // At most three requests run at once; further requests wait in the pool's queue.
        executor = Executors.newFixedThreadPool(3);
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Returns true only when an active network exists and reports itself available; a null context
     * or no active network gives false.
     */
    public boolean isNetworkAvailable() {
        if (appContext != null) {
            ConnectivityManager connectivity = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null) {
                return info.isAvailable();
            }
        }
        return false;
    }

    public boolean checkNetwork() {
        // A null context counts as online here, unlike in isNetworkAvailable; when offline, a
        // toast is shown and false is returned.
        if (appContext == null || isNetworkAvailable()) {
            return true;
        }
        ToastUtils.showToast(appContext, "当前网络状况不佳");
        return false;
    }

    public void sendRequest(final Request request, final NetworkCallback callback) {
        Runnable runnable = new Runnable() {
            public void run() {
                HttpURLConnection conn = null;
                try {
                    // The HTTPS branch only casts the connection; both branches are configured the
                    // same way afterwards.
                    if ("HTTPS".equals(request.url.getProtocol().toUpperCase())) {
                        HttpsURLConnection httpsConn = (HttpsURLConnection) request.url.openConnection();
                        conn = httpsConn;
                    } else {
                        conn = (HttpURLConnection) request.url.openConnection();
                    }
                    conn.setDoInput(true);
                    // Output is enabled for every method except GET, and that is what makes the
                    // body write below run.
                    conn.setDoOutput(!"GET".equals(request.getMethod()));
                    conn.setRequestMethod(request.getMethod());
                    conn.setUseCaches(false);
                    // Connect timeout is 50 s and read timeout is 10 s; either one expiring throws
                    // SocketTimeoutException, which is reported below with code 2018.
                    conn.setConnectTimeout(50000);
                    conn.setReadTimeout(10000);
                    // The default header is set first, so a request header with the same name
                    // replaces it.
                    conn.setRequestProperty(SdkConstants.DEFAULT_HEADER_NAME, SdkConstants.DEFAULT_HEADER_VALUE);
                    if (request.getHeaders() != null) {
                        // Headers come from a raw TreeMap, so they are sent in key order and each
                        // key and value is cast to String.
                        for (Map.Entry value : (Set<Map.Entry>) request.getHeaders().entrySet()) {
                            conn.setRequestProperty((String) value.getKey(), (String) value.getValue());
                        }
                    }
                    conn.connect();
                    // A body is written for every method but GET, and a null body sends zero
                    // bytes. getBytes() uses the platform default charset.
                    if (conn.getDoOutput()) {
                        conn.getOutputStream().write(request.getBody() != null ? request.getBody().getBytes() : new byte[0]);
                        conn.getOutputStream().flush();
                        conn.getOutputStream().close();
                    }
                    int responseCode = conn.getResponseCode();
                    Log.i("LogUtils", "ResponseCode = " + responseCode);
                    // Only status 200 reads the input stream; any other status, including other
                    // 2xx codes, reads the error stream.
                    String stream = responseCode == 200 ? StreamUtils.readStreamToString(conn.getInputStream()) : StreamUtils.readStreamToString(conn.getErrorStream());
                    BaseResponse baseResponse;
                    // A parse failure leaves baseResponse null, and the failure branch then passes
                    // the raw body as the message and the HTTP status as both codes.
                    try {
                        baseResponse = new Gson().fromJson(stream, BaseResponse.class);
                    } catch (Exception e) {
                        baseResponse = null;
                    }
                    if (baseResponse != null) {
                        // Success depends only on the body's code: an HTTP 500 whose body parses
                        // with code 0 still reaches notifySuccess.
                        if (baseResponse.getCode() == 0) {
                            NetworkManager.this.notifySuccess(callback, stream);
                        } else {
                            Log.i("LogUtils", "onFail : " + stream);
                            NetworkManager.this.notifyFailure(callback, baseResponse.getMessage(), baseResponse.getCode(), responseCode);
                        }
                    } else {
                        Log.i("LogUtils", "onFail : " + stream);
                        NetworkManager.this.notifyFailure(callback, stream, responseCode, responseCode);
                    }
                } catch (Exception e2) {
                    // A timeout reports code 2018 with httpCode -1; any other exception reports
                    // its message with -1 for both codes.
                    if (e2 instanceof SocketTimeoutException) {
                        NetworkManager.this.notifyFailure(callback, "当前网络状况不佳", 2018, -1);
                    } else {
                        NetworkManager.this.notifyFailure(callback, e2.getMessage(), -1, -1);
                    }
                    Log.i("LogUtils", "onFail : " + e2.getMessage());
                    e2.printStackTrace();
                } finally {
                    // disconnect runs in finally, so the connection is released on success, on
                    // failure and on exception.
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        };
        executor.execute(runnable);
    }

    /**
     * onSuccess is posted to the main thread and receives the whole response body, not the parsed
     * BaseResponse.
     */
    private void notifySuccess(final NetworkCallback c, final String msg) {
        mainHandler.post(new Runnable() {
            public void run() {
                c.onSuccess(msg);
            }
        });
    }

    /**
     * code is the server or local error code; httpCode is the HTTP status, or -1 when none was
     * read.
     */
    private void notifyFailure(final NetworkCallback c, final String msg, final int code, final int httpCode) {
        mainHandler.post(new Runnable() {
            public void run() {
                c.onRequestFailed(msg, code, httpCode);
            }
        });
    }



    /**
     * Initializes a TLS context with null key and trust managers, so SSLContext uses the platform
     * default managers. Its socket factory then becomes the default for every later
     * HttpsURLConnection. Exceptions are only printed.
     */
    public static void trustAllCertificates() {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, null, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
