/*
 * Data access over the three history tables of hsfacep.db. Each row is looked up by image path and
 * carries a registration time, a file size and four stored strings. Call open first, since every
 * other method uses the database it sets, and call close when done; returned cursors are the
 * caller's to close. The public add, get and delete methods for each table all go through the
 * shared private saveRecord, queryAll, queryByPath and deleteByPath. A row is only saved when the
 * file at its path exists.
 */
package com.velvitia.face.parody;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velvitia.base.resources.AppLog;

import java.io.File;

public class LocalHistoryDb {

    private static final String DB_NAME = "hsfacep.db";
    private static final String TABLE_LOCAL_HIST = "local_hist";
    private static final String TABLE_LOCAL_FACE_HIST = "local_face_hist";
    private static final String TABLE_LOCAL_SAVE_HIST = "local_save_hist";
    private static final int DB_VERSION = 2;

    /**
     * These names are also used by HistoryDbHelper's create and alter statements. Renaming one
     * here changes the schema only for newly created databases, not for existing files.
     */
    public static final String COLUMN_UID = "uid";
    public static final String COLUMN_PATH = "path";
    public static final String COLUMN_REG_DATE = "reg_date";
    public static final String COLUMN_FILE_SIZE = "file_size";
    public static final String COLUMN_DATA_ARRAY = "data_array";
    public static final String COLUMN_MATRIX_ARRAY = "matrix_array";
    public static final String COLUMN_MATRIX_PERSP = "matrix_persp";
    public static final String COLUMN_EXTRA_ARRAY = "extra_array";

    private final Context context;
    private SQLiteDatabase db;
    private HistoryDbHelper helper;

    public LocalHistoryDb(Context ctx){
        context = ctx;
    }

    /**
     * Returns this so that creating and opening can be chained. getWritableDatabase creates or
     * upgrades the file on first use.
     */
    public LocalHistoryDb open() {
        helper = new HistoryDbHelper(context);
        db = helper.getWritableDatabase();
        return this;
    }

    /**
     * Closing the helper also closes the database obtained in open.
     */
    public void close() {
        helper.close();
    }

    /**
     * Rewrites every column except path in the rows matching path, and returns the number of rows
     * updated. It returns -1 when the file at path no longer exists, and then leaves the row
     * unchanged. The registration time is refreshed, so an updated row moves to the front of
     * queryAll's newest-first order. The length is cast to int, so a file larger than
     * Integer.MAX_VALUE bytes stores a wrapped value.
     */
    private int updateRecord(String table, String path, String data, String matrix, String matrixPersp, String extra) {
        File faceImageFileTmp = new File(path);

        if (faceImageFileTmp.exists()) {
            int faceImageSize = (int)faceImageFileTmp.length();
            ContentValues newRow = new ContentValues();

            long regDate = System.currentTimeMillis();

            newRow.put(COLUMN_REG_DATE, regDate);
            newRow.put(COLUMN_FILE_SIZE, faceImageSize);
            newRow.put(COLUMN_DATA_ARRAY, data);
            newRow.put(COLUMN_MATRIX_ARRAY, matrix);
            newRow.put(COLUMN_MATRIX_PERSP, matrixPersp);
            newRow.put(COLUMN_EXTRA_ARRAY, extra);
            AppLog.debug("db insert table : %s,  path : %s,  reg_date : %d, file_size : %d, data : %s, matrix : %s, matrix_persp : %s, extra_array : %s", table, path, (int)System.currentTimeMillis(), faceImageSize, data, matrix, matrixPersp, extra);
            return db.update(table, newRow, COLUMN_PATH + "=?", new String[] { path });
        } else {
            return -1;
        }
    }

    private boolean existsRecord(String table, String path) {
        boolean isExists = false;
        // Runs a distinct query on uid for the matching path. String.valueOf turns a null path
        // into the text "null".
        Cursor cursor = db.query(true, table, new String[] { COLUMN_UID }, COLUMN_PATH + "=?", new String[] { String.valueOf(path) }, null, null, null, null);
        if (cursor.getCount() > 0) isExists = true;
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return isExists;
    }

    // Updates the row when the path is already stored, otherwise inserts a new one.
    private long saveRecord(String table, String path, String data, String matrix, String matrixPersp, String extra) {
        // On this branch the update count is dropped. The caller gets 0 whether the update ran or
        // was skipped because the file is gone. On the insert branch the result is the new row id,
        // or -1 when the file is missing or insert fails.
        if (existsRecord(table, path)) {
            updateRecord(table, path, data, matrix, matrixPersp, extra);
            return 0;
        } else {
            File faceImageFileTmp = new File(path);

            if (faceImageFileTmp.exists()) {
                int faceImageSize = (int)faceImageFileTmp.length();
                ContentValues newRow = new ContentValues();

                long regDate = System.currentTimeMillis();

                newRow.put(COLUMN_PATH, path);
                newRow.put(COLUMN_REG_DATE, regDate);
                newRow.put(COLUMN_FILE_SIZE, faceImageSize);
                newRow.put(COLUMN_DATA_ARRAY, data);
                newRow.put(COLUMN_MATRIX_ARRAY, matrix);
                newRow.put(COLUMN_MATRIX_PERSP, matrixPersp);
                newRow.put(COLUMN_EXTRA_ARRAY, extra);
                AppLog.debug("db insert table : %s,  path : %s,  reg_date : %d, file_size : %d, data : %s, matrix : %s, matrix_persp : %s, extra_array : %s", table, path, (int)System.currentTimeMillis(), faceImageSize, data, matrix, matrixPersp, extra);
                return db.insert(table, null, newRow);
            } else {
                return -1;
            }
        }
    }

    /**
     * Returns the rows for one path in no set order. The columns are in the same order as in
     * queryAll, so code reading by index works for both.
     */
    private Cursor queryByPath(String table, String path) {
        return db.query(table, new String[] {
                COLUMN_UID,
                COLUMN_PATH,
                COLUMN_REG_DATE,
                COLUMN_DATA_ARRAY,
                COLUMN_MATRIX_ARRAY,
                COLUMN_MATRIX_PERSP,
                COLUMN_EXTRA_ARRAY
        }, COLUMN_PATH + "=?", new String[] { String.valueOf(path) }, null, null, null);
    }

    private boolean deleteByPath(String table, String path) {
        // A null or empty path returns false without touching the table. Otherwise the result is
        // true when at least one row was removed.
        if (path == null || path.length() == 0) return false;
        return db.delete(table, COLUMN_PATH + "=?", new String[] { path }) > 0;
    }

    private Cursor queryAll(String table) {
        // Rows come newest registration first, and the "limit 0, 300" added to the order clause
        // keeps only the first 300. With 500 rows stored, the oldest 200 are not returned.
        // file_size is not selected, so indexes 0 to 6 are uid, path, reg_date, data_array,
        // matrix_array, matrix_persp and extra_array.
        return db.query(table, new String[] {
                COLUMN_UID,
                COLUMN_PATH,
                COLUMN_REG_DATE,
                COLUMN_DATA_ARRAY,
                COLUMN_MATRIX_ARRAY,
                COLUMN_MATRIX_PERSP,
                COLUMN_EXTRA_ARRAY
        }, null, null, null, null, COLUMN_REG_DATE + " desc limit 0, 300");
    }

    public long addHistory(String path, String data, String matrix, String matrixPersp, String extra) {
        return saveRecord(TABLE_LOCAL_HIST, path, data, matrix, matrixPersp, extra);
    }

    public Cursor getHistory(int page) {
        return queryAll(TABLE_LOCAL_HIST);
    }
    public Cursor getHistoryByPath(String path) {
        return queryByPath(TABLE_LOCAL_HIST, path);
    }
    public boolean deleteHistory(String path) {
        return deleteByPath(TABLE_LOCAL_HIST, path);
    }

    public long addFaceHistory(String path, String data, String matrix, String matrixPersp, String extra) {
        return saveRecord(TABLE_LOCAL_FACE_HIST, path, data, matrix, matrixPersp, extra);
    }

    public Cursor getFaceHistory() {
        return queryAll(TABLE_LOCAL_FACE_HIST);
    }
    public Cursor getFaceHistoryByPath(String path) {
        return queryByPath(TABLE_LOCAL_FACE_HIST, path);
    }
    public boolean deleteFaceHistory(String path) {
        return deleteByPath(TABLE_LOCAL_FACE_HIST, path);
    }

    public long addSaveHistory(String path, String data, String matrix, String matrixPersp, String extra) {
        return saveRecord(TABLE_LOCAL_SAVE_HIST, path, data, matrix, matrixPersp, extra);
    }

    public Cursor getSaveHistory() {
        return queryAll(TABLE_LOCAL_SAVE_HIST);
    }
    public Cursor getSaveHistoryByPath(String path) {
        return queryByPath(TABLE_LOCAL_SAVE_HIST, path);
    }
    public boolean deleteSaveHistory(String path) {
        return deleteByPath(TABLE_LOCAL_SAVE_HIST, path);
    }

    /**
     * Empties local_hist and local_face_hist; local_save_hist keeps its rows.
     */
    public void clearAll() {
        db.delete(TABLE_LOCAL_HIST, null, null);
        db.delete(TABLE_LOCAL_FACE_HIST, null, null);
    }
}
