package com.brineria.channel_pujia8.data;

/**
 * The channel's settings read from the asset gamepayConf.json.
 */
public class QAndroidConfigFile {
    /**
     * Utility.JsonDeserialize fills a public field only from a key with the same name.
     */
    public String WXPAY_APP_ID;
    public String SUB_CHANNEL_ID;
}
