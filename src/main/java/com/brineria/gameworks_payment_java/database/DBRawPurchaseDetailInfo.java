package com.brineria.gameworks_payment_java.database;

/**
 * One row of the raw purchase detail table.
 */
public class DBRawPurchaseDetailInfo {
    /** _id first, then the columns in the table's order. */
    public static final String[] COLUNMS_SELECTOR = {"_id", "ChannelId", "ProductId", "CpOrderNumber",
            "ChannelRawPrice", "ChannelRawCurrency", "ChannelRawTransaction", "ChannelRawSku",
            "ChannelRawPurchaseData", "ChannelRawSignature"};

    /**
     * Fields follow COLUNMS_SELECTOR's order after _id. Every raw value, price included, is held
     * as text.
     */
    public String ChannelId;
    public String ProductId;
    public String CpOrderNumber;
    public String ChannelRawPrice;
    public String ChannelRawCurrency;
    public String ChannelRawTransaction;
    public String ChannelRawSku;
    public String ChannelRawPurchaseData;
    public String ChannelRawSignature;
}
