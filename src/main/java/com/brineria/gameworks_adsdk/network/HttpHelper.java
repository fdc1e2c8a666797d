/*
 * Sends HTTP POST and GET requests on new threads and reports each outcome to an
 * INetworkEventCallback as a string map. postUrlRequest form-encodes its payload through
 * getRequestData, while getUrlRequest appends query parameters to the URL. Both read a 200 body
 * with StreamToString and pass "result" plus code "200" to OnSuccess. Any other status goes to
 * OnFail with that number as "code", and an exception goes to OnFail with "4000". The callbacks
 * run on the worker thread, not on the caller's thread.
 */
package com.brineria.gameworks_adsdk.network;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class HttpHelper {

    /**
     * Reported when an exception replaces an HTTP status; of the other codes, the request methods
     * set only RESULT_CODE_SUCCESS by name, and other statuses are sent as their own numbers.
     */
    public static final String RESULT_CODE_JAVAERROR = "4000";
    public static final String RESULT_CODE_SUCCESS = "200";
    public static final String RESULT_CODE_REDIRECT = "302";
    public static final String RESULT_CODE_NOTFOUND = "404";
    public static final String RESULT_CODE_BADGATEWAY = "502";
    public static final String RESULT_CODE_SERVERERROR = "500";

    /**
     * Returns false when there is no active network, otherwise whether the active network is
     * connected; the activity is used only to reach the connectivity service.
     */
    public static boolean IsNetworkConnected(final Activity context_activity) {
        ConnectivityManager cm = (ConnectivityManager) context_activity.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null ? ni.isConnected() : false;
    }

    /**
     * Newlines are removed before the payload becomes the "params" field beside "state"=post, so a
     * multi-line payload goes out as one line; a null stringParams throws here on the caller's
     * thread, before any thread starts.
     */
    public static void postUrlRequest(final String surl, String stringParams, final INetworkEventCallback eventCallback) {
        stringParams = stringParams.replace("\n", "");
        Map<String, String> inputData = new HashMap<String, String>();
        inputData.put("params", stringParams);
        inputData.put("state", "post");
        final String args = getRequestData(inputData, "UTF-8").toString();

        Runnable task = new Runnable() {
            public void run() {
                HttpURLConnection conn = null;
                try {
                    // The body is encoded once up front, so Content-Length matches the exact bytes
                    // written below.
                    byte[] data = args.getBytes("UTF-8");

                    URL url = new URL(surl);
                    conn = (HttpURLConnection) url.openConnection();
                    // Read timeout 3 s and connect timeout 4 s; when either expires an exception
                    // is thrown, which is reported as code 4000.
                    conn.setReadTimeout(3000);
                    conn.setConnectTimeout(4000);
                    conn.setDoInput(true);
                    conn.setDoOutput(true);
                    conn.setRequestMethod("POST");
                    conn.setUseCaches(false);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    conn.setRequestProperty("Content-Length", String.valueOf(data.length));

                    conn.connect();

                    OutputStream os = conn.getOutputStream();
                    os.write(data);
                    os.close();

                    int response = conn.getResponseCode();
                    // Only exactly 200 counts as success; any other status, including other 2xx
                    // codes, goes to OnFail.
                    if (response == HttpURLConnection.HTTP_OK) {
                        InputStream is = conn.getInputStream();
                        final String resultReponse = HttpHelper.StreamToString(is);

                        // Double-brace initialisation makes an anonymous HashMap subclass; callers
                        // still see a plain map with keys result and code.
                        HashMap<String, String> output = new HashMap<String, String>() {{
                            put("result", resultReponse);
                            put("code", HttpHelper.RESULT_CODE_SUCCESS);
                        }};
                        eventCallback.OnSuccess(output);
                    } else {
                        final String errorString = Integer.toString(response);
                        HashMap<String, String> output = new HashMap<String, String>() {{
                            put("code", errorString);
                        }};
                        Log.e("Network Error", "Error put url" + errorString + surl);
                        eventCallback.OnFail(output);
                    }
                } catch (Exception e) {
                    // Catches failures from URL parsing, I/O and StreamToString, and also an
                    // exception thrown inside OnSuccess or OnFail above, so a throwing OnSuccess
                    // is followed by OnFail with code 4000.
                    e.printStackTrace();
                    HashMap<String, String> output = new HashMap<String, String>() {{
                        put("code", HttpHelper.RESULT_CODE_JAVAERROR);
                    }};
                    eventCallback.OnFail(output);
                } finally {
                    // disconnect runs on every path, whether the request succeeded, failed or
                    // threw.
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        };
        new Thread(task).start();
    }

    /**
     * Http Get 형태로 데이터를 요청합니다.
     *
     * @param surl
     * @param params
     */
    public static void getUrlRequest(String surl, Map<String, String> params, final INetworkEventCallback eventCallback) {
        // A Uri.Builder with only query parameters renders just the query, e.g. {a=1} becomes
        // "?a=1", and values are percent-encoded; the text is joined straight onto surl, in the
        // map's key order.
        if (params != null) {
            Uri.Builder builder = new Uri.Builder();
            for (String key : params.keySet()) {
                builder.appendQueryParameter(key, params.get(key));
            }
            String getParameter = builder.toString();
            surl += getParameter;
        }
        // Copied into a final local because the anonymous Runnable can only capture effectively
        // final variables, and surl is reassigned above.
        final String resturl = surl;
        Runnable task = new Runnable() {
            public void run() {
                HttpURLConnection conn = null;
                try {
                    URL url = new URL(resturl);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setReadTimeout(3000);
                    conn.setConnectTimeout(4000);
                    conn.addRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 7.0; Windows NT 5.2; .NET CLR 1.1.4322; .NET CLR 2.0.50727)");
                    conn.setRequestMethod("GET");
                    conn.setDoOutput(false);
                    conn.setDoInput(true);
                    conn.setUseCaches(false);
                    conn.addRequestProperty("Content-Type", "text/html;charset=UTF-8");

                    conn.connect();

                    int response = conn.getResponseCode();
                    if (response == HttpURLConnection.HTTP_OK) {
                        InputStream is = conn.getInputStream();
                        final String resultReponse = HttpHelper.StreamToString(is);
                        HashMap<String, String> output = new HashMap<String, String>() {{
                            put("result", resultReponse);
                            put("code", HttpHelper.RESULT_CODE_SUCCESS);
                        }};
                        eventCallback.OnSuccess(output);
                    } else {
                        final String errorString = Integer.toString(response);
                        HashMap<String, String> output = new HashMap<String, String>() {{
                            put("code", errorString);
                        }};
                        Log.e("Network Error", "Error Get url" + errorString + resturl);
                        eventCallback.OnFail(output);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    HashMap<String, String> output = new HashMap<String, String>() {{
                        put("code", HttpHelper.RESULT_CODE_JAVAERROR);
                    }};
                    eventCallback.OnFail(output);
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        };
        new Thread(task).start();
    }

    /**
     * Network Stream 데이터를 스트링으로 반환해준다. A read error is thrown to the caller, and the
     * stream is closed either way.
     *
     * @param is
     * @return
     */
    public static String StreamToString(InputStream is) throws IOException {
        // Reads 1024-byte chunks until read returns -1, then decodes with the platform default
        // charset, which is UTF-8 on Android; an empty stream yields "".
        String resultReponse = "";
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] byteBuffer = new byte[1024];
            byte[] byteData = null;
            int nLength = 0;
            while ((nLength = is.read(byteBuffer, 0, byteBuffer.length)) != -1) {
                baos.write(byteBuffer, 0, nLength);
            }
            baos.close();
            byteData = baos.toByteArray();
            resultReponse = new String(byteData);

        } catch (IOException e) {
            Log.e("StreamToString Error", e.toString());
            throw e;
        } finally {
            is.close();
        }
        return resultReponse;
    }

    /**
     * Joins key=URL-encoded-value pairs with '&' in the map's iteration order, then adds
     * postend=postend and drops the trailing '&'. Example: params "a b" and state post give
     * params=a+b&state=post&postend=postend, although HashMap may swap the first two pairs. An
     * encoding failure is only logged, and the partial buffer is returned.
     */
    private static StringBuffer getRequestData(Map<String, String> params, String encoding) {
        StringBuffer stringBuffer = new StringBuffer();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                stringBuffer.append(entry.getKey()).append("=")
                        .append(URLEncoder.encode(entry.getValue(), encoding))
                        .append("&");
            }

            stringBuffer.append("postend").append("=")
                    .append("postend")
                    .append("&");
            stringBuffer.deleteCharAt(stringBuffer.length() - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return stringBuffer;
    }
    
}
