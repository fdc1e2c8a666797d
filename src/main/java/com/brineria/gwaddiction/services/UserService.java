/*
 * Keeps anti-addiction user records in SharedPreferences: the latest token in "AAKUserConf", and
 * each user's JSON under its token in "AAKUseruid". saveUser stamps a record with the save time
 * before writing it. resetUserState compares that stamp with today to clear online time on a new
 * day and the monthly payment total on a new month, so a caller loads with getUserData, resets,
 * then saves. getUserTypeByAge maps an age to the kit's account type constants, and
 * clearLocalUsers deletes both preference files.
 */
package com.brineria.gwaddiction.services;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.brineria.gwaddiction.AntiAddictionKit;
import com.brineria.gwaddiction.entity.UserData;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class UserService {
    public static final String USER_PREFIX = "AAKUser";
    private static final String CONFIG_NAME = "AAKUserConf";

    /**
     * Only the length is checked, so any 32-character string passes whatever its characters.
     */
    public static boolean validateToken(String token) {
        if (TextUtils.isEmpty(token)) {
            return false;
        }

        if (token.length() == 32) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns null when no token has been saved yet.
     */
    public static String getLastestToken(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
        String userToken = preferences.getString("userToken", null);
        return userToken;
    }

    /**
     * apply() writes to disk in the background, but the new value is visible at once to
     * getLastestToken in the same process.
     */
    public static void setCurrentToken(Context context, String userToken) {
        SharedPreferences objSharedPreferences = context.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor objEdit = objSharedPreferences.edit();
        objEdit.putString("userToken", userToken);
        objEdit.apply();
    }

    /**
     * Returns null for a null context, an empty token or a token with no stored record; otherwise
     * returns whatever getUserFromJson builds.
     */
    public static UserData getUserData(Context context, String user_token) {
        UserData userData = null;

        if (context == null || user_token == null || user_token.length() <= 0) {
            return userData;
        }

        SharedPreferences preferences = context.getSharedPreferences(USER_PREFIX + "uid", Context.MODE_PRIVATE);

        String userString = preferences.getString(user_token, null);
        if (!TextUtils.isEmpty(userString)) {
            userData = UserData.getUserFromJson(userString);
        }
        return userData;
    }

    public static void saveUser(Context context, UserData userData) {
        if (context == null || userData == null) {
            return;
        }

        String user_token = userData.getUserToken();
        if (TextUtils.isEmpty(user_token)) {
            return;
        }

        // The stamp is set on the caller's object before it is serialized, so the caller sees the
        // same save time that is stored.
        userData.setSaveTimeStamp(new Date().getTime());

        SharedPreferences objSharedPreferences = context.getSharedPreferences(USER_PREFIX + "uid", Context.MODE_PRIVATE);
        SharedPreferences.Editor objEdit = objSharedPreferences.edit();

        JSONObject obj = userData.toJsonString();
        // If serialization gives null, nothing is written and any earlier record under this token
        // stays as it was.
        if (obj != null) {
            objEdit.putString(user_token, obj.toString());
        }
        objEdit.apply();
    }


    /**
     * Mutates the given object and returns it. The save day and today are both formatted as
     * yyyyMMdd in the device's default time zone.
     */
    public static UserData resetUserState(UserData user) {
        long time_stamp = 0;
        int game_time = 0;
        int pay_month = 0;
        int account_type = 0;

        // An adult is returned with counters cleared on every call, no matter the date.
        if (user.getAccountType() == AntiAddictionKit.USER_TYPE_ADULT) {
            user.setPayMonthNum(0);
            user.setOnlineTime(0);
            user.updateTimestamp();
            return user;
        }

        time_stamp = user.getSaveTimeStamp();
        game_time = user.getOnlineTime();
        pay_month = user.getPayMonthNum();
        account_type = user.getAccountType();



        // Locale.US keeps the digits ASCII, so substring(0, 6) below yields the yyyyMM part.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.US);

        Date now_date = new Date();

        String now_strday = sdf.format(now_date);
        String last_strday = sdf.format(new Date(time_stamp));

        if (!now_strday.equals(last_strday)) {   //不是同一天: 非游客重置在线时长, 跨月重置月充值记录
            // Online time is kept across days only for an unknown account type.
            if (user.getAccountType() != AntiAddictionKit.USER_TYPE_UNKNOWN) {
                game_time = 0;  //reset online time
            }
            // The stamp moves to now, so a second call on the same day finds the days equal and
            // changes nothing.
            time_stamp = now_date.getTime();

            // For example, a save on a month's last day followed by a call on the next month's
            // first day gives yyyyMM prefixes that differ, so both online time and the monthly
            // payment total are reset.
            String tmpNowStrMonth = now_strday.substring(0, 6);
            String tmpLastStrMonth = last_strday.substring(0, 6);

            if (!tmpNowStrMonth.equals(tmpLastStrMonth)) {  // 不是同一个月的,重置月充值
                pay_month = 0;
            }

            try {
                user.setSaveTimeStamp(time_stamp);
                user.setOnlineTime(game_time);
                user.setPayMonthNum(pay_month);
                user.setAccountType(account_type);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return user;
    }


    /**
     * 0 maps to unknown, 1 to 7 to child, 8 to 15 to teen, 16 and 17 to young, and 18 or more to
     * adult; a negative age falls into child.
     */
    public static int getUserTypeByAge(int age) {
        if (age == 0) {
            return AntiAddictionKit.USER_TYPE_UNKNOWN;
        } else if (age < 8) {
            return AntiAddictionKit.USER_TYPE_CHILD;
        } else if (age < 16) {
            return AntiAddictionKit.USER_TYPE_TEEN;
        } else if (age < 18) {
            return AntiAddictionKit.USER_TYPE_YOUNG;
        } else {
            return AntiAddictionKit.USER_TYPE_ADULT;
        }
    }

    /**
     * Deletes every prefs XML file whose name starts with USER_PREFIX, so both the user file and
     * the config file go, after clearing the values that this process holds of it. Errors are
     * silently ignored.
     */
    public static void clearLocalUsers(Context context) {
        try {
            File file = new File(context.getApplicationInfo().dataDir, "shared_prefs");
            if (file.exists() && file.isDirectory()) {
                String fileList[] = file.list();
                for (int i = 0; i < fileList.length; i++) {
                    String filename = fileList[i];
                    if (filename.startsWith(USER_PREFIX)) {
                        if (filename.endsWith(".xml")) {
                            context.getSharedPreferences(filename.substring(0, filename.length() - 4), Context.MODE_PRIVATE).edit().clear().commit();
                        }
                        File xmlFile = new File(context.getApplicationInfo().dataDir + File.separator + "shared_prefs" + File.separator + filename);
                        if (xmlFile.exists()) {
                            xmlFile.delete();
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
