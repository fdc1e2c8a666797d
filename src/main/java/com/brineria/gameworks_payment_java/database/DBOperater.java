/*
 * Records in-app purchase orders and the channel's raw receipts in a SQLite database opened
 * through DBHelper, with each row keyed by its CP order number. The constructor opens the database
 * once. Every store and find call first checks hasPermission, which is true only after that open
 * succeeded and until close() runs. Public methods build a DBOrderDetailInfo or
 * DBRawPurchaseDetailInfo, and the private store methods upsert it: they look the order up by
 * CpOrderNumber, update the matching row if one is found and insert otherwise. Status
 * notifications read the current row, change ChannelTransNo and PurchaseState, then write it back
 * through the same upsert.
 */
package com.brineria.gameworks_payment_java.database;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.widget.Toast;

import com.brineria.gameworks_payment_java.utility.GLog;

import java.util.ArrayList;
import java.util.List;

public class DBOperater {

    /**
     * Set true only when createDbAccess finishes opening the database, and set false on failure or
     * by close(). Storing and querying refuse to touch mDB while it is false.
     */
    private boolean hasPermission = false;
    /**
     * Makes createDbAccess return early once the database is open. close() clears it, but nothing
     * in this class calls createDbAccess again after the constructor.
     */
    private boolean isInitialized = false;

    private SQLiteDatabase mDB;
    /**
     * Table names are taken from mDBHelper, so every query and write goes to the tables prefixed
     * with the app package.
     */
    private DBHelper mDBHelper;

    /**
     * Opens the database at once. A failure shows up afterwards only as checkHasPermission()
     * returning false, not as an exception.
     */
    public DBOperater(Activity activity){
        createDbAccess(activity);
    }

    /**
     * Check has permission to access the database
     * @return true if permission allow, else false
     * */
    public boolean checkHasPermission() {
        return this.hasPermission;
    }

    /**
     * Create database access
     * @param activity
     * */
    private void createDbAccess(Activity activity) {
        if (isInitialized)
            return;

        try {

            // The database file lives in the app files directory and is passed as a full path
            // rather than a bare name.
            mDBHelper = new DBHelper(activity, DBHelper.getFullPath(activity));
            // getWritableDatabase may create the file and run DBHelper.onCreate. createDb is
            // called again anyway, which does no harm because both CREATE statements use IF NOT
            // EXISTS.
            mDB = mDBHelper.getWritableDatabase();
            if (mDB != null)
                mDBHelper.createDb(mDB);

            // Both flags are set only after the open succeeded. An exception above skips them, so
            // hasPermission stays false.
            isInitialized = true;
            hasPermission = true;

            GLog.LogWarning("[DBOperater]可以操作数据库");
        } catch (Exception ex) {

            // Any failure while opening is swallowed here, so callers learn of it only through
            // checkHasPermission().
            ex.printStackTrace();
            hasPermission = false;

            GLog.LogWarning("[DBOperater]无法操作数据库");
        }
    }

    /**
     * Show the toast in UI thread
     * @param context
     * @param message
     */
    private void showToast(final Activity context, final CharSequence message) {
        // A null activity or an empty message does nothing.
        if (context == null || TextUtils.isEmpty(message))
            return;

        // A Toast has to be shown on the UI thread, so the call is posted there, which lets a
        // caller on a worker thread use this method.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Writes a new order with PurchaseState 0 and an empty ChannelTransNo, which satisfies that
     * column's NOT NULL constraint. If a row with the same CpOrderNumber already exists, the
     * upsert overwrites it, so a repeated request resets that order to state 0.
     */
    public void doOrderRequest(String productId, String productName, String orderPrice, String cpOrder, String orderDatetime) {
        DBOrderDetailInfo orderInfo = new DBOrderDetailInfo();
        orderInfo.ProductId = productId;
        orderInfo.ProductName = productName;
        orderInfo.OrderPrice = orderPrice;
        orderInfo.CpOrderNumber = cpOrder;
        orderInfo.ChannelTransNo = "";
        orderInfo.OrderDateTime = orderDatetime;
        orderInfo.PurchaseState = 0;
        this.storeDBOrderDetailInfo(orderInfo);
    }

    /**
     * Marks the order paid: PurchaseState becomes 1 and ChannelTransNo takes the channel
     * transaction id. Nothing is written if no row has that CpOrderNumber or if the stored
     * ProductId differs. For example, cpOrder "A100" saved for "gem_10" is left alone when
     * productId is "gem_50".
     */
    public void notifyOrderPurchased(String productId, String cpOrder, String transactionId) {
        DBOrderDetailInfo orderInfo = findOrderDetailInfoByCpOrder(cpOrder);
        if (orderInfo != null && productId.equals(orderInfo.ProductId)) {
            orderInfo.ChannelTransNo = transactionId;
            orderInfo.PurchaseState = 1;
            this.storeDBOrderDetailInfo(orderInfo);
        }
    }

    /**
     * Writes state 401 and clears ChannelTransNo, but only for an existing order with a matching
     * product that isPurchased() reports as not purchased. An order reported as purchased keeps
     * its state.
     */
    public void notifyOrderCancel(String productId, String cpOrder) {
        DBOrderDetailInfo orderInfo = findOrderDetailInfoByCpOrder(cpOrder);
        if (orderInfo != null && productId.equals(orderInfo.ProductId) && orderInfo.isPurchased() == false) {
            orderInfo.ChannelTransNo = "";
            orderInfo.PurchaseState = 401;
            this.storeDBOrderDetailInfo(orderInfo);
        }
    }

    /**
     * Uses the same guards as notifyOrderCancel, but writes state 400.
     */
    public void notifyOrderError(String productId, String cpOrder) {
        DBOrderDetailInfo orderInfo = findOrderDetailInfoByCpOrder(cpOrder);
        if (orderInfo != null && productId.equals(orderInfo.ProductId) && orderInfo.isPurchased() == false) {
            orderInfo.ChannelTransNo = "";
            orderInfo.PurchaseState = 400;
            this.storeDBOrderDetailInfo(orderInfo);
        }
    }

    /**
     * Uses the same guards again, writing state 402.
     */
    public void notifyOrderUnknown(String productId, String cpOrder) {
        DBOrderDetailInfo orderInfo = findOrderDetailInfoByCpOrder(cpOrder);
        if (orderInfo != null && productId.equals(orderInfo.ProductId) && orderInfo.isPurchased() == false) {
            orderInfo.ChannelTransNo = "";
            orderInfo.PurchaseState = 402;
            this.storeDBOrderDetailInfo(orderInfo);
        }
    }

    /**
     * Unlike the calls above, this checks neither ProductId nor isPurchased(). Any existing row
     * for cpOrder gets state 400 and the given transaction id, even one already at state 1.
     */
    public void notifyMissingOrderIssue(String cpOrder, String transactionId) {
        DBOrderDetailInfo orderInfo = findOrderDetailInfoByCpOrder(cpOrder);
        if (orderInfo != null) {
            orderInfo.ChannelTransNo = transactionId;
            orderInfo.PurchaseState = 400;
            this.storeDBOrderDetailInfo(orderInfo);
        }
    }

    /**
     * Sets state 1 on any existing row for cpOrder and keeps its ChannelTransNo, so the id stored
     * by notifyMissingOrderIssue survives. Unknown orders are ignored.
     */
    public void notifyMissingOrderComplete(String cpOrder) {
        DBOrderDetailInfo orderInfo = findOrderDetailInfoByCpOrder(cpOrder);
        if (orderInfo != null) {
            orderInfo.PurchaseState = 1;
            this.storeDBOrderDetailInfo(orderInfo);
        }
    }

    /**
     * Writes a full order row at state 400 with a transaction id, without reading the table first.
     * Through the upsert it replaces any row already stored under cpOrder, or inserts one if none
     * exists.
     */
    public void doForceOrderMissing(String productId, String productName, String orderPrice, String cpOrder, String transactionId, String orderDatetime) {
        DBOrderDetailInfo orderInfo = new DBOrderDetailInfo();
        orderInfo.ProductId = productId;
        orderInfo.ProductName = productName;
        orderInfo.OrderPrice = orderPrice;
        orderInfo.CpOrderNumber = cpOrder;
        orderInfo.ChannelTransNo = transactionId;
        orderInfo.OrderDateTime = orderDatetime;
        orderInfo.PurchaseState = 400;
        this.storeDBOrderDetailInfo(orderInfo);
    }

    /**
     * Copies the channel's raw receipt fields into the raw detail table. These rows are upserted
     * by cpOrder just like orders, so a second call for the same order replaces the first receipt.
     */
    public void notifyRawOrder(String ChannelId, String ProductId, String cpOrder, String ChannelRawPrice, String ChannelRawCurrency,
                               String ChannelRawTransaction, String ChannelRawSku, String ChannelRawPurchaseData, String ChannelRawSignature) {
        DBRawPurchaseDetailInfo orderInfo = new DBRawPurchaseDetailInfo();
        orderInfo.ChannelId = ChannelId;
        orderInfo.ProductId = ProductId;
        orderInfo.CpOrderNumber = cpOrder;
        orderInfo.ChannelRawPrice = ChannelRawPrice;
        orderInfo.ChannelRawCurrency = ChannelRawCurrency;
        orderInfo.ChannelRawTransaction = ChannelRawTransaction;
        orderInfo.ChannelRawSku = ChannelRawSku;
        orderInfo.ChannelRawPurchaseData = ChannelRawPurchaseData;
        orderInfo.ChannelRawSignature = ChannelRawSignature;
        this.storeDBRawPurchaseDetailInfo(orderInfo);
    }

    /**
     * Save the DBRawPurchaseDetailInfo data that stored the 9 field to table
     * @param rawPurchaseDetailInfo DBRawPurchaseDetailInfo type data
     * */
    private void storeDBRawPurchaseDetailInfo(DBRawPurchaseDetailInfo rawPurchaseDetailInfo) {
        if (checkHasPermission() == false) {
            GLog.LogError("[DBOperater]無法獲取權限，不能存儲到數據庫");
            return;
        }

        try {
            ContentValues tValues = new ContentValues();
            tValues.put("ChannelId", rawPurchaseDetailInfo.ChannelId);
            tValues.put("ProductId", rawPurchaseDetailInfo.ProductId);
            tValues.put("CpOrderNumber", rawPurchaseDetailInfo.CpOrderNumber);
            tValues.put("ChannelRawPrice", rawPurchaseDetailInfo.ChannelRawPrice);
            tValues.put("ChannelRawCurrency", rawPurchaseDetailInfo.ChannelRawCurrency);
            tValues.put("ChannelRawTransaction", rawPurchaseDetailInfo.ChannelRawTransaction);
            tValues.put("ChannelRawSku", rawPurchaseDetailInfo.ChannelRawSku);
            tValues.put("ChannelRawPurchaseData", rawPurchaseDetailInfo.ChannelRawPurchaseData);
            tValues.put("ChannelRawSignature", rawPurchaseDetailInfo.ChannelRawSignature);

            // The existence check goes through findRawPurchaseDetailInfoByCpOrder, which also
            // calls createDb, so the table exists before the update or insert runs.
            DBRawPurchaseDetailInfo tPortDBRawPurchaseDetailInfo = this.findRawPurchaseDetailInfoByCpOrder(rawPurchaseDetailInfo.CpOrderNumber);
            if (tPortDBRawPurchaseDetailInfo != null)
                mDB.update(mDBHelper.getTablePurchaseRawDetailName(), tValues, "CpOrderNumber=?",
                        new String[]{rawPurchaseDetailInfo.CpOrderNumber});
            else if (mDB != null)
                mDB.insert(mDBHelper.getTablePurchaseRawDetailName(), null, tValues);

            GLog.Log("Store data: " + rawPurchaseDetailInfo.ProductId);
        } catch (Exception e) {
            // Exceptions are printed and swallowed, so callers cannot tell whether the row was
            // written.
            e.printStackTrace();
        }
    }

    /**
     * Save the DBOrderDetailInfo data that stored the 7 field to table
     * @param orderDetailInfo DBOrderDetailInfo type data
     * */
    private void storeDBOrderDetailInfo(DBOrderDetailInfo orderDetailInfo) {
        if (checkHasPermission() == false) {
            GLog.LogError("[DBOperater]無法獲取權限，不能存儲到數據庫");
            return;
        }

        try {
            ContentValues tValues = new ContentValues();
            tValues.put("ProductId", orderDetailInfo.ProductId);
            tValues.put("ProductName", orderDetailInfo.ProductName);
            tValues.put("OrderPrice", orderDetailInfo.OrderPrice);
            tValues.put("CpOrderNumber", orderDetailInfo.CpOrderNumber);
            tValues.put("ChannelTransNo", orderDetailInfo.ChannelTransNo);
            tValues.put("OrderDateTime", orderDetailInfo.OrderDateTime);
            // PurchaseState goes into the INT column; all other fields are stored as strings.
            tValues.put("PurchaseState", orderDetailInfo.PurchaseState);

            // The upsert key is CpOrderNumber. An existing row is updated in place and keeps its
            // _id, while a new number inserts a row with the next AUTOINCREMENT id.
            DBOrderDetailInfo tPortDBOrderDetailInfo = this.findOrderDetailInfoByCpOrder(orderDetailInfo.CpOrderNumber);
            if (tPortDBOrderDetailInfo != null)
                mDB.update(mDBHelper.getTablePurchaseName(), tValues, "CpOrderNumber=?",
                        new String[]{orderDetailInfo.CpOrderNumber});
            else if (mDB != null)
                mDB.insert(mDBHelper.getTablePurchaseName(), null, tValues);

            GLog.Log("Store data: " + orderDetailInfo.ProductId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<DBOrderDetailInfo> findOrderDetailInfoByProduct(final String pProductId) {
        List<DBOrderDetailInfo> results = new ArrayList<DBOrderDetailInfo>();
        if (checkHasPermission() == false) {
            GLog.LogError("[DBOperater]無法獲取權限，不能查詢數據庫");
            return results;
        }

        try {
            // Runs CREATE TABLE IF NOT EXISTS before querying, so a missing table is created
            // instead of making the query fail.
            mDBHelper.createDb(mDB);

            String columns[] = DBOrderDetailInfo.COLUNMS_SELECTOR;
            if (mDB != null) {
                // try-with-resources closes the cursor even when a read throws.
                try (Cursor c = mDB.query(mDBHelper.getTablePurchaseName(), columns, "ProductId=?", new String[]{pProductId}, null, null, null)) {
                    while (c.moveToNext()) {
                        DBOrderDetailInfo orderDetailInfo = new DBOrderDetailInfo();
                        // Values are read by position starting at 1, so this mapping depends on
                        // the order of DBOrderDetailInfo.COLUNMS_SELECTOR; position 0 is not read.
                        orderDetailInfo.ProductId = c.getString(1);
                        orderDetailInfo.ProductName = c.getString(2);
                        orderDetailInfo.OrderPrice = c.getString(3);
                        orderDetailInfo.CpOrderNumber = c.getString(4);
                        orderDetailInfo.ChannelTransNo = c.getString(5);
                        orderDetailInfo.OrderDateTime = c.getString(6);
                        orderDetailInfo.PurchaseState = c.getInt(7);
                        results.add(orderDetailInfo);
                    }
                }
            }
        } catch (Exception e) {
            // An exception mid-loop keeps the rows already added, so the list may be partial. With
            // no permission or no matches it is empty, never null.
            e.printStackTrace();
        }
        return results;
    }

    /**
     * Returns the first raw receipt row for pCpOrder, or null when there is none, when permission
     * is missing, or when the query throws.
     */
    public DBRawPurchaseDetailInfo findRawPurchaseDetailInfoByCpOrder(final String pCpOrder) {
        if (checkHasPermission() == false) {
            GLog.LogError("[DBOperater]findRawPurchaseDetailInfoByCpOrder 無法獲取權限，不能查詢數據庫");
            return null;
        }

        try {
            mDBHelper.createDb(mDB);

            String columns[] = DBRawPurchaseDetailInfo.COLUNMS_SELECTOR;
            if (mDB != null) {
                try (Cursor c = mDB.query(mDBHelper.getTablePurchaseRawDetailName(), columns, "CpOrderNumber=?", new String[]{pCpOrder}, null, null, null)) {
                    while (c.moveToNext()) {
                        DBRawPurchaseDetailInfo rawPurchaseDetailInfo = new DBRawPurchaseDetailInfo();
                        // Fields are read from position 1 onward, following the column order of
                        // DBRawPurchaseDetailInfo.COLUNMS_SELECTOR.
                        rawPurchaseDetailInfo.ChannelId = c.getString(1);
                        rawPurchaseDetailInfo.ProductId = c.getString(2);
                        rawPurchaseDetailInfo.CpOrderNumber = c.getString(3);
                        rawPurchaseDetailInfo.ChannelRawPrice = c.getString(4);
                        rawPurchaseDetailInfo.ChannelRawCurrency = c.getString(5);
                        rawPurchaseDetailInfo.ChannelRawTransaction = c.getString(6);
                        rawPurchaseDetailInfo.ChannelRawSku = c.getString(7);
                        rawPurchaseDetailInfo.ChannelRawPurchaseData = c.getString(8);
                        rawPurchaseDetailInfo.ChannelRawSignature = c.getString(9);

                        // Rows from the query already equal pCpOrder exactly under SQLite's
                        // default comparison, so this lowercase check passes for them and the
                        // first row read is returned.
                        if (rawPurchaseDetailInfo.CpOrderNumber.toLowerCase().equals(pCpOrder.toLowerCase()))
                            return rawPurchaseDetailInfo;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Performs the same lookup as findRawPurchaseDetailInfoByCpOrder, but on the purchases table.
     * The order store and every notify call treat its null result as meaning that no such order
     * exists.
     */
    public DBOrderDetailInfo findOrderDetailInfoByCpOrder(final String pCpOrder) {
        if (checkHasPermission() == false) {
            GLog.LogError("[DBOperater]findOrderDetailInfoByCpOrder 無法獲取權限，不能查詢數據庫");
            return null;
        }

        try {
            mDBHelper.createDb(mDB);

            String columns[] = DBOrderDetailInfo.COLUNMS_SELECTOR;
            if (mDB != null) {
                try (Cursor c = mDB.query(mDBHelper.getTablePurchaseName(), columns, "CpOrderNumber=?", new String[]{pCpOrder}, null, null, null)) {
                    while (c.moveToNext()) {
                        DBOrderDetailInfo orderDetailInfo = new DBOrderDetailInfo();
                        orderDetailInfo.ProductId = c.getString(1);
                        orderDetailInfo.ProductName = c.getString(2);
                        orderDetailInfo.OrderPrice = c.getString(3);
                        orderDetailInfo.CpOrderNumber = c.getString(4);
                        orderDetailInfo.ChannelTransNo = c.getString(5);
                        orderDetailInfo.OrderDateTime = c.getString(6);
                        orderDetailInfo.PurchaseState = c.getInt(7);

                        if (orderDetailInfo.CpOrderNumber.toLowerCase().equals(pCpOrder.toLowerCase()))
                            return orderDetailInfo;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Closes the helper and clears both flags, so later store and find calls log an error and do
     * nothing. Nothing in this class reopens the database afterwards.
     */
    public void close() {
        if (this.mDBHelper != null) {
            this.mDBHelper.close();
            this.hasPermission = false;
            this.isInitialized = false;
        }
    }
}
