package com.brineria.gameworks_payment_java.database;

/**
 * One row of the purchase table.
 */
public class DBOrderDetailInfo {
    /** _id first, then the columns in the table's order. */
    public static final String[] COLUNMS_SELECTOR = {"_id", "ProductId", "ProductName", "OrderPrice",
            "CpOrderNumber", "ChannelTransNo", "OrderDateTime", "PurchaseState"};

    /**
     * Fields follow COLUNMS_SELECTOR's order after _id.
     */
    public String ProductId;
    public String ProductName;
    public String OrderPrice;
    public String CpOrderNumber;
    public String ChannelTransNo;
    public String OrderDateTime;
    /**
     * Only 1 counts as purchased; every other value, including 0, does not.
     */
    public int PurchaseState;

    public boolean isPurchased() {
        return PurchaseState == 1;
    }
}
