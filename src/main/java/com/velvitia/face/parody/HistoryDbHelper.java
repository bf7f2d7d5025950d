/*
 * Creates and upgrades the SQLite file hsfacep.db. It holds three tables with the same layout:
 * local_hist, local_face_hist and local_save_hist. Column names come from LocalHistoryDb's
 * constants, so the schema and the queries stay in step. SQLiteOpenHelper runs onCreate when the
 * file is first opened and onUpgrade when the stored version is below 2; LocalHistoryDb triggers
 * this through getWritableDatabase.
 */
package com.velvitia.face.parody;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class HistoryDbHelper extends SQLiteOpenHelper {

    public HistoryDbHelper(Context context) {
        // Raising the version number is what makes existing installs run onUpgrade; a schema
        // change without it reaches only new installs.
        super(context, "hsfacep.db", null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder();

        sql.append("create table ").append("local_hist").append(" ( ");
        sql.append(LocalHistoryDb.COLUMN_UID).append(" integer primary key autoincrement, ");
        sql.append(LocalHistoryDb.COLUMN_PATH).append(" TEXT, ");
        sql.append(LocalHistoryDb.COLUMN_REG_DATE).append(" integer, ");
        // file_size cannot be null and defaults to 0, so a row inserted without a size still gets
        // a value.
        sql.append(LocalHistoryDb.COLUMN_FILE_SIZE).append(" integer default '0' not null, ");
        sql.append(LocalHistoryDb.COLUMN_DATA_ARRAY).append(" TEXT, ");
        sql.append(LocalHistoryDb.COLUMN_MATRIX_ARRAY).append(" TEXT, ");
        sql.append(LocalHistoryDb.COLUMN_MATRIX_PERSP).append(" TEXT, ");
        sql.append(LocalHistoryDb.COLUMN_EXTRA_ARRAY).append(" TEXT)");
        db.execSQL(sql.toString());

        // setLength(0) empties the reused builder. Without it, the next create statement would be
        // appended to the previous one in the same string.
        sql.setLength(0);sql.append("create table ").append("local_face_hist").append(" ( ");
        sql.append(LocalHistoryDb.COLUMN_UID).append(" integer primary key autoincrement, ");
        sql.append(LocalHistoryDb.COLUMN_PATH).append(" TEXT, ");
        sql.append(LocalHistoryDb.COLUMN_REG_DATE).append(" integer, ");
        sql.append(LocalHistoryDb.COLUMN_FILE_SIZE).append(" integer default '0' not null, ");
        sql.append(LocalHistoryDb.COLUMN_DATA_ARRAY).append(" TEXT, ");
        sql.append(LocalHistoryDb.COLUMN_MATRIX_ARRAY).append(" TEXT, ");
        sql.append(LocalHistoryDb.COLUMN_MATRIX_PERSP).append(" TEXT, ");
        sql.append(LocalHistoryDb.COLUMN_EXTRA_ARRAY).append(" TEXT)");
        db.execSQL(sql.toString());

        sql.setLength(0);sql.append("create table ").append("local_save_hist").append(" ( ");
        sql.append(LocalHistoryDb.COLUMN_UID).append(" integer primary key autoincrement, ");
        sql.append(LocalHistoryDb.COLUMN_PATH).append(" TEXT, ");
        sql.append(LocalHistoryDb.COLUMN_REG_DATE).append(" integer, ");
        sql.append(LocalHistoryDb.COLUMN_FILE_SIZE).append(" integer default '0' not null, ");
        sql.append(LocalHistoryDb.COLUMN_DATA_ARRAY).append(" TEXT, ");
        sql.append(LocalHistoryDb.COLUMN_MATRIX_ARRAY).append(" TEXT, ");
        sql.append(LocalHistoryDb.COLUMN_MATRIX_PERSP).append(" TEXT, ");
        sql.append(LocalHistoryDb.COLUMN_EXTRA_ARRAY).append(" TEXT)");
        db.execSQL(sql.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only version 1 databases are migrated. Each of the three tables gets the extra_array
        // column as TEXT, and existing rows hold null there. Any other old version passes through
        // unchanged.
        if (oldVersion == 1) {
            StringBuilder sql = new StringBuilder();
            sql.setLength(0);sql.append("ALTER TABLE ").append("local_hist").append(" ADD COLUMN ").append(LocalHistoryDb.COLUMN_EXTRA_ARRAY).append(" TEXT");
            db.execSQL(sql.toString());
            sql.setLength(0);sql.append("ALTER TABLE ").append("local_face_hist").append(" ADD COLUMN ").append(LocalHistoryDb.COLUMN_EXTRA_ARRAY).append(" TEXT");
            db.execSQL(sql.toString());
            sql.setLength(0);sql.append("ALTER TABLE ").append("local_save_hist").append(" ADD COLUMN ").append(LocalHistoryDb.COLUMN_EXTRA_ARRAY).append(" TEXT");
            db.execSQL(sql.toString());
        }
    }
}
