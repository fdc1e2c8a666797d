package com.brineria.gameworks_payment_java.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Locale;

public class DBHelper extends SQLiteOpenHelper {

    public static final String TABLE_PURCHASES = "PURCHASES";
    public static final String TABLE_PREFS = "PREFS";
    public static final String TABLE_RAW_DETAIL = "RAWDETAIL";

    private static final String DEFAULT_NAME = "vviapdata.db";
    private static final int DEFAULT_VERSION = 1;

    private Context mContext;

    public DBHelper(Context context, String tPath) {
        // Passing the full path as the name makes SQLiteOpenHelper open that exact file instead of
        // one under the default databases directory. The schema version stays at 1.
        super(context, tPath, null, DEFAULT_VERSION, null);
        mContext = context;
    }

    /**
     * Get database file full path
     * @param pContext context used to resolve the files directory
     * @return full path of the database file
     * */
    public static String getFullPath(Context pContext) {
        // For example, files dir "/data/data/pkg/files" gives "/data/data/pkg/files/vviapdata.db".
        return pContext.getFilesDir().getPath() + "/" + DEFAULT_NAME;
    }

    /**
     * Get table name of table_purchase
     * @return table_purchase name
     * */
    public String getTablePurchaseName() {
        // The name is prefixed with the package so each app gets its own tables. Uppercasing
        // happens before dots become underscores, so "com.a.game" gives "COM_A_GAME_PURCHASES",
        // in every device locale.
        return (mContext.getPackageName() + "." + TABLE_PURCHASES).toUpperCase(Locale.ROOT).replace('.', '_');
    }

    /**
     * Get table name of table_rawdetail
     * @return table_raw_detail name
     * */
    public String getTablePurchaseRawDetailName() {
        // Same scheme as the purchase table: "com.a.game" gives "COM_A_GAME_RAWDETAIL".
        return (mContext.getPackageName() + "." + TABLE_RAW_DETAIL).toUpperCase(Locale.ROOT).replace('.', '_');
    }


    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        createDb(sqLiteDatabase);
    }

    /**
     * 建立資料庫需要的表單
     */
    public void createDb(SQLiteDatabase dataBase) {
        // IF NOT EXISTS lets this run on every query without touching existing tables or rows.
        // Column order here fixes the positions that readers rely on, with _id at 0.
        String tPurchaseSql = String.format("CREATE TABLE IF NOT EXISTS [%s] ([_id] INTEGER PRIMARY KEY AUTOINCREMENT," +
                        " [%s] VARCHAR NOT NULL , [%s] NVARCHAR NOT NULL , [%s] VARCHAR NOT NULL, [%s] VARCHAR NOT NULL, " +
                        "[%s] VARCHAR NOT NULL, [%s] VARCHAR NOT NULL, [%S] INT NOT NULL);",
                getTablePurchaseName(),
                "ProductId",
                "ProductName",
                "OrderPrice",
                "CpOrderNumber",
                "ChannelTransNo",
                "OrderDateTime",
                "PurchaseState");

        dataBase.execSQL(tPurchaseSql);

        String tRawDetailSql = String.format("CREATE TABLE IF NOT EXISTS [%s] ([_id] INTEGER PRIMARY KEY AUTOINCREMENT, [%s] VARCHAR NOT NULL," +
                        " [%s] VARCHAR NOT NULL, [%s] VARCHAR NOT NULL, [%s] VARCHAR NOT NULL, [%s] VARCHAR NOT NULL, [%s] VARCHAR NOT NULL, " +
                        "[%s] VARCHAR NOT NULL, [%s] VARCHAR NOT NULL, [%s] VARCHAR NOT NULL); ",
                getTablePurchaseRawDetailName(),
                "ChannelId",
                "ProductId",
                "CpOrderNumber",
                "ChannelRawPrice",
                "ChannelRawCurrency",
                "ChannelRawTransaction",
                "ChannelRawSku",
                "ChannelRawPurchaseData",
                "ChannelRawSignature"
        );
        dataBase.execSQL(tRawDetailSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int old_ver, int new_ver) {
        // Upgrading only creates tables that are missing; existing tables keep their old columns.
        onCreate(sqLiteDatabase);
    }
}
