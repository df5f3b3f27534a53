/*
 * Keeps one SQLiteOpenHelper for the whole process and writes payment records into it. getDBUttils
 * builds it once from the application context; onCreate and onUpgrade give the payments table its
 * four text columns, and insertOrUpdateTable maps a PaymentObject onto those columns.
 */
package com.quaralio.mcf.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quaralio.mcf.data.PaymentObject;

/**
 * The app's database (Constants.DATABASE_FILE_NAME); it holds the payments table.
 */
public class DBUtils extends SQLiteOpenHelper {

    private static DBUtils dbUtils;

    /**
     * synchronized so two threads cannot each build a helper; the application context keeps no
     * Activity alive.
     */
    public static synchronized DBUtils getDBUttils(Context context) {
        if (dbUtils == null) {
            dbUtils = new DBUtils(context.getApplicationContext());
        }
        return dbUtils;
    }

    private DBUtils(Context context) {
        super(context, Constants.DATABASE_FILE_NAME, null, Constants.DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // No key or unique constraint, so several rows may share a TransactionID, and an update
        // then changes all of them.
        db.execSQL("CREATE TABLE " + AllTables.PAYMENTS_TABLE
                + " (EntityName TEXT, TransactionID TEXT, EntityID TEXT, Status TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table, so stored payments are lost.
        db.execSQL("DROP TABLE IF EXISTS " + AllTables.PAYMENTS_TABLE);
        onCreate(db);
    }

    /**
     * Writes a PaymentObject into tableName: a new row when isInsert, otherwise the row whose
     * TransactionID is transactionID. Returns the new row id, or the number of rows updated.
     */
    public long insertOrUpdateTable(String tableName, Object object, boolean isInsert,
            String transactionID) {
        // Any other type throws ClassCastException here.
        PaymentObject payment = (PaymentObject) object;
        ContentValues values = new ContentValues();
        values.put("EntityName", payment.getEntityName());
        values.put("TransactionID", payment.getTransactionID());
        values.put("EntityID", payment.getEntityID());
        values.put("Status", payment.getStatus());
        SQLiteDatabase db = getWritableDatabase();
        if (isInsert) {
            return db.insert(tableName, null, values);
        }
        return db.update(tableName, values, "TransactionID = ?", new String[] { transactionID });
    }
}
