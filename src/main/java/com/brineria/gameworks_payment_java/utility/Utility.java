/*
 * Static helpers for the payment kit. They convert between string maps, JSON text and objects with
 * public fields, read an asset as UTF-8 text, encode and decode Base64, and derive a device
 * checksum. JsonDeserialize fills the public fields of classes such as QAndroidConfigFile from the
 * asset text that ReadTextFileFromAssets returns.
 */
package com.brineria.gameworks_payment_java.utility;

import android.app.Activity;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.CRC32;

public class Utility {

    public static String CreateJson(Map<String, String> map) {
        return new JSONObject(map).toString();
    }

    public static String JsonSerialize(Map<String, String> map, boolean pretty) throws JSONException {
        JSONObject json = new JSONObject(map);
        // With pretty set, nested values are indented by four spaces.
        return pretty ? json.toString(4) : json.toString();
    }

    /**
     * Fills the public fields of a new T from the JSON object's keys of the same names.
     */
    public static <T> T JsonDeserialize(String json, Class<T> cls) throws Exception {
        JSONObject obj = new JSONObject(json);
        // The class needs a no-argument constructor that reflection can reach, or this call
        // throws.
        T result = cls.getDeclaredConstructor().newInstance();
        // getFields covers only public fields, including inherited ones.
        for (Field field : cls.getFields()) {
            // Static fields are skipped, and a field whose key is absent keeps the value the
            // constructor gave it.
            if (Modifier.isStatic(field.getModifiers()) || !obj.has(field.getName())) {
                continue;
            }
            Class<?> type = field.getType();
            String name = field.getName();
            // Numeric and boolean fields use the typed getters, which throw JSONException when the
            // value cannot be read as that type.
            if (type == int.class || type == Integer.class) {
                field.set(result, obj.getInt(name));
            } else if (type == long.class || type == Long.class) {
                field.set(result, obj.getLong(name));
            } else if (type == boolean.class || type == Boolean.class) {
                field.set(result, obj.getBoolean(name));
            } else if (type == double.class || type == Double.class) {
                field.set(result, obj.getDouble(name));
            } else {
                // Any other field type, such as String, is set from getString; set throws if the
                // field cannot hold a String.
                field.set(result, obj.getString(name));
            }
        }
        return result;
    }

    public static String ReadTextFileFromAssets(Activity activity, String fileName) throws IOException {
        // try-with-resources closes the asset stream even when reading fails.
        try (InputStream in = activity.getAssets().open(fileName)) {
            return StreamToString(in);
        }
    }

    public static String EncodeBase64(String text) {
        // Base64.DEFAULT wraps the output in lines and ends it with a newline; decodeBase64
        // accepts that form back.
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
    }

    public static String decodeBase64(String base64) {
        return new String(Base64.decode(base64, Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    public static String StreamToString(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        // read returns -1 only at the end of the stream, and each chunk is copied up to the count
        // actually read.
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        // The text is decoded only after all the bytes are collected, so a multi-byte character
        // split across two 4096-byte reads stays whole.
        return out.toString(StandardCharsets.UTF_8.name());
    }

    /**
     * A CRC of this device's identity (its Android id, maker and model), the same on every call.
     */
    public static String GetFakeDeviceCRC(Activity activity) {
        String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        CRC32 crc = new CRC32();
        // The three values are joined into one UTF-8 string before the checksum, so the same
        // device gives the same input each time.
        crc.update((androidId + Build.MANUFACTURER + Build.MODEL).getBytes(StandardCharsets.UTF_8));
        // The hex text has no leading zeros: a checksum of 0x0000ABCD becomes "abcd".
        return Long.toHexString(crc.getValue());
    }
}
