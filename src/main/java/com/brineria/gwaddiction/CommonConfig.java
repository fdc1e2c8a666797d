package com.brineria.gwaddiction;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide singleton holding the texts the anti-addiction dialogs show. Each text starts with
 * a plain default and is replaced by the server's "Message" text of the same key.
 */
public class CommonConfig {

    /**
     * When on, login and payment answers take their age and restrictions from the fields below
     * instead of the server's.
     */
    public boolean useSimulateLoginData = false;
    /**
     * Read in place of the server's values only while useSimulateLoginData is on.
     */
    public int simulateLoginAge = 0;
    public int simulateLoginRestrictType = 0;
    public int simulatePaymentRestrictType = 0;

    /**
     * Concurrent, so updateFromMaps and the getters may run on different threads without a lock. A
     * ConcurrentHashMap holds no null keys or values.
     */
    private final Map<String, String> texts = new ConcurrentHashMap<>();

    private CommonConfig() {
        texts.put("mentionTitle", "温馨提示");
        texts.put("mentionTitle2", "健康游戏提示");
        texts.put("mentionMessage", "根据国家相关规定，未成年用户的游戏时间和充值金额受到限制。");
        texts.put("unidentifyMessage", "根据国家相关规定，游戏用户需要进行实名认证，请填写您的真实姓名和身份证号码。");
        texts.put("denyLoginMessage", "当前时段未成年用户无法进行游戏，请在20时至21时之间登录。");
        texts.put("strictLoginMessage", "未成年用户仅可在20时至21时之间进行游戏。");
        texts.put("payLimitDay8", "未满8周岁的用户无法进行游戏充值。");
        texts.put("payLimitDay15", "8周岁以上未满16周岁的用户，单次充值金额不得超过50元。");
        texts.put("payLimitDay17", "16周岁以上未满18周岁的用户，单次充值金额不得超过100元。");
        texts.put("payLimitMonth15", "8周岁以上未满16周岁的用户，每月充值金额累计不得超过200元。");
        texts.put("payLimitMonth17", "16周岁以上未满18周岁的用户，每月充值金额累计不得超过400元。");
        texts.put("strictRemainMessage", "剩余游戏时间");
        texts.put("strictLimitMessage", "您今日的游戏时间已结束，请注意休息。");
    }

    /**
     * Holder idiom: INSTANCE is built on the first getInstance call, and the JVM's class
     * initialization makes that thread-safe.
     */
    private static class SingletonHolder {
        private static final CommonConfig INSTANCE = new CommonConfig();
    }

    public static CommonConfig getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Replaces the texts whose keys the map holds; the others keep their values.
     */
    public void updateFromMaps(Map<String, String> data) {
        // A null map leaves every text as it is. A null key or value inside the map makes putAll
        // throw NullPointerException, possibly after some entries were copied.
        if (data != null) {
            texts.putAll(data);
        }
    }

    /**
     * The getters never return null: the constructor sets every key, and this class removes none.
     */
    public String getMentionTitle() {
        return texts.get("mentionTitle");
    }

    public String getMentionTitle2() {
        return texts.get("mentionTitle2");
    }

    public String getMentionMessage() {
        return texts.get("mentionMessage");
    }

    public String getUnidentifyMessage() {
        return texts.get("unidentifyMessage");
    }

    public String getDenyLoginMessage() {
        return texts.get("denyLoginMessage");
    }

    public String getStrictLoginMessage() {
        return texts.get("strictLoginMessage");
    }

    public String getPayLimitDay8() {
        return texts.get("payLimitDay8");
    }

    public String getPayLimitDay15() {
        return texts.get("payLimitDay15");
    }

    public String getPayLimitDay17() {
        return texts.get("payLimitDay17");
    }

    public String getPayLimitMonth15() {
        return texts.get("payLimitMonth15");
    }

    public String getPayLimitMonth17() {
        return texts.get("payLimitMonth17");
    }

    public String getStrictRemainMessage() {
        return texts.get("strictRemainMessage");
    }

    public String getStrictLimitMessage() {
        return texts.get("strictLimitMessage");
    }
}
