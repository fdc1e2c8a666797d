/*
 * Sends three requests, register, login and pay check, as form POSTs, each on a new background
 * thread. A request map is serialized to JSON and Base64-encoded. processUrlPost and
 * getRequestData then wrap it in a URL-encoded form body. sendJsonRequest turns the reply into a
 * map with "code" and "result". The public methods treat code "9000" as success, Base64-decode the
 * result into JSON, parse it into a response object and, for register and login, pass the
 * "Message" strings to a message listener. The listeners are called on the request thread, not on
 * the caller's thread.
 */
package com.brineria.gwaddiction.services;

import android.text.TextUtils;
import android.util.Log;

import com.brineria.gameworks_payment_java.payment.INetworkEventCallback;
import com.brineria.gameworks_payment_java.utility.Utility;
import com.brineria.gwaddiction.entity.ISrvCheckPayListener;
import com.brineria.gwaddiction.entity.ISrvLoginListener;
import com.brineria.gwaddiction.entity.ISrvMessageListener;
import com.brineria.gwaddiction.entity.ISrvRegisterListener;
import com.brineria.gwaddiction.entity.LoginResponseData;
import com.brineria.gwaddiction.entity.PayLimitResponseData;
import com.brineria.gwaddiction.entity.RegisterResponseData;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpService {
    /**
     * Static and shared by the whole process, so a setServerUrl call changes the target of every
     * later request.
     */
    private static String LOGIN_URL = "https://fcm-server.example/api/fcm/";
    private static String CHECKPAY_URL = LOGIN_URL;
    private static String REGISTER_URL = LOGIN_URL;

    /** Points all three requests at another server; the address above stays the default. */
    public static void setServerUrl(String url) {
        LOGIN_URL = CHECKPAY_URL = REGISTER_URL = url;
    }

    /**
     * Copies twelve named strings from the "Message" object of the decoded response JSON. Keys
     * that are missing or empty are left out. Text that cannot be parsed yields an empty map, and
     * the exception is only printed.
     */
    private static Map<String, String> getMessages(String data)
    {
        Map<String, String> strmaps = new HashMap<>();
        try {
            JSONObject obj = new JSONObject(data).optJSONObject("Message");
            if (obj != null)
            {
                writeMap(obj,strmaps,"payLimitDay8");
                writeMap(obj,strmaps,"denyLoginMessage");
                writeMap(obj,strmaps,"payLimitUnidentify");
                writeMap(obj,strmaps,"unidentifyMessage");
                writeMap(obj,strmaps,"strictLoginMessage");
                writeMap(obj,strmaps,"strictLimitMessage");
                writeMap(obj,strmaps,"payLimitMonth17");
                writeMap(obj,strmaps,"mentionMessage");
                writeMap(obj,strmaps,"payLimitMonth15");
                writeMap(obj,strmaps,"payLimitDay15");
                writeMap(obj,strmaps,"payLimitDay17");
                writeMap(obj,strmaps,"strictRemainMessage");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return strmaps;
    }

    private static void writeMap(JSONObject obj,Map<String,String> strMaps, String key)
    {
        // optString returns "" for a missing key, and the isEmpty check drops that, so the map
        // holds only non-empty values.
        String value = obj.optString(key);
        if (!TextUtils.isEmpty(value))
        {
            strMaps.put(key,value);
        }
    }

    /**
     * Sends the ID card number and real name with state "register". On code 9000 the message
     * listener is updated before requestListener gets the parsed data. A network failure reaches
     * requestListener as onFail("network error").
     */
    public static void postHttpRegister(String id, String name, final String appID, final ISrvRegisterListener requestListener, final ISrvMessageListener messageListener) {
        Map<String, String> parmas = new HashMap<>();
        parmas.put("state", "register");
        parmas.put("cardNo", id);
        parmas.put("realName", name);
        parmas.put("bundleId", appID);
        sendJsonRequest(parmas, REGISTER_URL, new INetworkEventCallback() {
            @Override
            public void OnSuccess(Map<String, String> stringMap) {
                if (stringMap != null && stringMap.containsKey("code")) {
                    String resCode = stringMap.get("code");
                    if (Objects.equals(resCode, "9000")) {
                        String base64Json = stringMap.get("result");
                        // The result is the server's JSON in Base64. It is decoded once and used
                        // both for parsing and for the messages.
                        String json = Utility.decodeBase64(base64Json);
                        RegisterResponseData res = RegisterResponseData.fromJson(json);
                        if (messageListener != null)
                        {
                            messageListener.onUpdate(getMessages(json));
                        }
                        if (requestListener != null) {
                            requestListener.onResponse(res);
                        }
                        return;
                    }
                }
                if(requestListener != null)
                {
                    requestListener.onResponse(null);
                }
            }

            @Override
            public void OnFail(Map<String, String> stringMap) {
                if (requestListener != null) {
                    requestListener.onFail("network error");
                }
            }
        });
    }

    /**
     * Sends the token with state "login". On success the token that was sent is stored on the
     * parsed result before requestListener sees it.
     */
    public static void postHttpLogin(final String token, final String appID, final ISrvLoginListener requestListener, final ISrvMessageListener messageListener) {
        Map<String, String> parmas = new HashMap<>();
        parmas.put("state", "login");
        parmas.put("token", token);
        parmas.put("bundleId", appID);
        sendJsonRequest(parmas, LOGIN_URL, new INetworkEventCallback() {
            @Override
            public void OnSuccess(Map<String, String> stringMap) {
                if (stringMap != null && stringMap.containsKey("code")) {
                    String resCode = stringMap.get("code");
                    if (Objects.equals(resCode, "9000")) {
                        String base64Json = stringMap.get("result");
                        String json = Utility.decodeBase64(base64Json);
                        getMessages(json);
                        if (messageListener != null)
                        {
                            messageListener.onUpdate(getMessages(json));
                        }
                        LoginResponseData res = LoginResponseData.fromJson(json);
                        res.setToken(token);
                        res.checkSimulateData();
                        if (requestListener != null) {
                            requestListener.onResponse(res);
                        }
                        return;
                    }
                }

                if(requestListener != null)
                {
                    requestListener.onResponse(null);
                }
            }

            @Override
            public void OnFail(Map<String, String> stringMap) {
                if (requestListener != null) {
                    requestListener.onFail("network error");
                }
            }
        });
    }

    /**
     * Sends the amount as a decimal string, e.g. 600 becomes "600". This path passes no messages
     * on, because it has no message listener.
     */
    public static void postCheckPayment(final String token, final int payment, final String appID, final ISrvCheckPayListener requestListener) {
        Map<String, String> parmas = new HashMap<>();
        parmas.put("state", "checkpay");
        parmas.put("token", token);
        parmas.put("amount", Integer.toString(payment));
        parmas.put("bundleId", appID);
        sendJsonRequest(parmas, CHECKPAY_URL, new INetworkEventCallback() {
            @Override
            public void OnSuccess(Map<String, String> stringMap) {
                if (stringMap != null && stringMap.containsKey("code")) {
                    String resCode = stringMap.get("code");
                    if (Objects.equals(resCode, "9000")) {
                        String base64Json = stringMap.get("result");
                        String json = Utility.decodeBase64(base64Json);
                        PayLimitResponseData res = PayLimitResponseData.fromJson(json);
                        res.checkSimulateData();
                        if (requestListener != null) {
                            requestListener.onResponse(res);
                        }
                        return;
                    }
                }

                if(requestListener != null)
                {
                    requestListener.onResponse(null);
                }
            }

            @Override
            public void OnFail(Map<String, String> stringMap) {
                if (requestListener != null) {
                    requestListener.onFail("network error");
                }
            }
        });
    }

    /**
     * Maps the transport result to the code scheme used above. HTTP 200 with a body gives
     * OnSuccess with code 9000. A reply without "result" gives OnFail with code 4000. A non-200
     * status or an I/O error gives OnFail with 6002 in both fields. An exception while encoding,
     * before the thread starts, gives OnFail with code 4000 on the caller's thread.
     */
    private static void sendJsonRequest(Map<String, String> requestInfo, final String cUrl, final INetworkEventCallback requestListener) {
        try {
            String encodeString = Utility.EncodeBase64(Utility.JsonSerialize(requestInfo, false));
            processUrlPost(cUrl, encodeString, new INetworkEventCallback() {
                @Override
                public void OnSuccess(Map<String, String> stringMap) {
                    if (stringMap != null && stringMap.containsKey("result")) {
                        final String result = stringMap.get("result");
                        Map<String, String> res = new HashMap<String, String>() {
                            {
                                put("result", result);
                                put("code", "9000");
                            }
                        };
                        // requestListener is called without a null check. All three callers pass
                        // anonymous callbacks that are never null.
                        requestListener.OnSuccess(res);
                    } else {
                        Map<String, String> res = new HashMap<String, String>() {
                            {
                                put("result", "unknown");
                                put("code", "4000");
                            }
                        };
                        requestListener.OnFail(res);
                    }
                    return;
                }

                @Override
                public void OnFail(Map<String, String> stringMap) {

                    // The HTTP status that processUrlPost put in "result" is replaced here, so
                    // callers only ever see 6002.
                    Map<String, String> res = new HashMap<String, String>() {
                        {
                            put("result", "6002");
                            put("code", "6002");
                        }
                    };
                    requestListener.OnFail(res);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            requestListener.OnFail(new HashMap<String, String>() {
                {
                    put("result", "");
                    put("code", "4000");
                }
            });
        }
    }

    /**
     * The body carries the Base64 payload as "params", plus state "post" and the "end=0" that
     * getRequestData adds. Each call opens its connection on a new thread, with 3-second connect
     * and read timeouts.
     */
    private static void processUrlPost(final String requestUrl, String postStr, final INetworkEventCallback callback) {
        // Removes any line breaks the Base64 encoder may have inserted, so the parameter is one
        // unbroken value before URL encoding.
        String requestString = postStr.replace("\n", "");
        Map<String, String> postdata_map = new HashMap<>();
        postdata_map.put("params", requestString);
        postdata_map.put("state", "post");
        final String postdata = getRequestData(postdata_map, "UTF-8").toString();

        Runnable initRunnable = new Runnable() {
            @Override
            public void run() {
                HttpURLConnection urlConnection = null;
                try {
                    URL url = new URL(requestUrl);
                    urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setReadTimeout(3000);
                    urlConnection.setConnectTimeout(3000);
                    urlConnection.setDoInput(true);
                    urlConnection.setDoOutput(true);
                    urlConnection.setRequestMethod("POST");
                    urlConnection.setUseCaches(false);

                    urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    // The body is URL-encoded and so pure ASCII, which means its byte count in the
                    // default charset matches the bytes written below.
                    urlConnection.setRequestProperty("Content-Length", String.valueOf(postdata.getBytes().length));
                    urlConnection.connect();
                    OutputStream os = urlConnection.getOutputStream();
                    os.write(postdata.getBytes());
                    os.close();

                    // Only exactly 200 counts as success; any other status, including other 2xx
                    // codes, goes to the failure path.
                    int result = urlConnection.getResponseCode();
                    if (result == 200) {
                        String res = Utility.StreamToString(urlConnection.getInputStream());
                        Map<String, String> resMap = new HashMap<String, String>() {
                            {
                                put("result", res);
                                put("code", "9000");
                            }
                        };
                        if (callback != null) {
                            callback.OnSuccess(resMap);
                        }
                    } else {
                        Log.w("AntiAddictionKit", "post方式请求失败,错误http代码" + result);
                        // The status is kept as text, e.g. 503 becomes "503".
                        final String resCode = String.format("%d", result);
                        Map<String, String> failResult = new HashMap<String, String>() {
                            {
                                put("result", resCode);
                                put("code", "6002");
                            }
                        };
                        if (callback != null) {
                            callback.OnFail(failResult);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Map<String, String> errResult = new HashMap<String, String>() {
                        {
                            put("result", "unknown");
                            put("code", "6002");
                        }
                    };
                    if (callback != null) {
                        callback.OnFail(errResult);
                    }
                } finally {
                    // Runs on every path, after any callback has already returned, so each request
                    // releases its connection.
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                }
            }
        };

        Thread t = new Thread(initRunnable);
        t.start();
    }

    /**
     * Builds "key=value" pairs joined by '&'. Values are URL-encoded and keys are not, and "end=0"
     * always comes last. For example {"params":"ab+c","state":"post"} gives
     * "params=ab%2Bc&state=post&end=0", with the HashMap deciding the order of the first pairs. On
     * an encoding exception it returns whatever was built so far.
     */
    private static StringBuffer getRequestData(Map<String, String> params, String encode) {
        StringBuffer stringBuffer = new StringBuffer();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                stringBuffer.append(entry.getKey()).append("=").append(URLEncoder.encode(entry.getValue(), encode)).append("&");
            }
            stringBuffer.append("end").append("=").append("0").append("&");
            // The appended "end=0&" makes sure there is always a trailing '&' to delete, even for
            // an empty map.
            stringBuffer.deleteCharAt(stringBuffer.length() - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stringBuffer;
    }


}
