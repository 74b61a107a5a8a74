/*
 * SQLite helper that owns the file_upload.db database and its single upload_record table. Each row
 * splits a FileUploadRecord into its own columns (id, session, state code, create time, path, meta
 * text) plus one JSON data column. toValues and fromCursor are the only conversion points, so a
 * new column belongs in both and in onCreate. Callers pass selections with ? placeholders and
 * separate args.
 */
package com.uc.platform.upload.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The upload_record table: one row per record, selected and written with bound arguments.
 */
public final class RecordDao extends SQLiteOpenHelper {
    static final String TABLE = "upload_record";

    RecordDao(Context context) {
        // The database is opened on the first getReadableDatabase or getWritableDatabase call, not
        // here.
        super(context, "file_upload.db", null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // record_id is the primary key, which is what lets insert replace an existing row with the
        // same id.
        db.execSQL("CREATE TABLE " + TABLE + " (record_id TEXT PRIMARY KEY, session_id TEXT, record_state INTEGER, "
                + "record_create_time INTEGER, record_file_path TEXT, record_meta_info TEXT, record_data TEXT)");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Records matching selection (with ? for each of args), in orderBy order, at most limit. */
    public final List<FileUploadRecord> query(String selection, String[] args, String groupBy, String having,
                                              String orderBy, String limit) {
        List<FileUploadRecord> records = new ArrayList<>();
        // A null column list selects every column, which fromCursor needs because it looks each
        // column up by name.
        Cursor cursor = getReadableDatabase().query(TABLE, null, selection, args, groupBy, having, orderBy, limit);
        try {
            while (cursor.moveToNext()) {
                records.add(fromCursor(cursor));
            }
        } finally {
            // Closed in finally so a failing fromCursor does not leak the cursor.
            cursor.close();
        }
        return records;
    }

    public final long count(String selection, String[] args) {
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE, selection, args);
    }

    /** Inserts the record, or replaces the row of the same id. */
    final void insert(String sessionId, FileUploadRecord record) {
        ContentValues values = toValues(record);
        // session_id comes only from this argument, because toValues has no session column.
        values.put("session_id", sessionId);
        // CONFLICT_REPLACE deletes the old row and inserts the new one, so inserting an existing
        // id also replaces its session.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The record with this id, or null. */
    public final FileUploadRecord queryRecord(String recordId) {
        // Limit "1" stops after the first row; the primary key allows at most one row anyway.
        List<FileUploadRecord> records = query("record_id = ?", new String[]{recordId}, null, null, null, "1");
        return records.isEmpty() ? null : records.get(0);
    }

    /** Writes the record's fields to its row; the session stays. */
    public final int update(FileUploadRecord record) {
        return getWritableDatabase().update(TABLE, toValues(record), "record_id = ?", new String[]{record.getRecordId()});
    }

    final int delete(String selection, String[] args) {
        return getWritableDatabase().delete(TABLE, selection, args);
    }

    /** Moves the session's records in state from to state to; returns how many moved. */
    public final int updateState(String sessionId, FileUploadRecord.State from, FileUploadRecord.State to) {
        ContentValues values = new ContentValues();
        // Only the state column is written; the other columns keep their values.
        values.put("record_state", to.code());
        // Codes go in as string args, and SQLite compares them to the INTEGER column by type
        // affinity, so "1" matches 1.
        return getWritableDatabase().update(TABLE, values, "session_id = ? AND record_state = ?",
                new String[]{sessionId, String.valueOf(from.code())});
    }

    /** Deletes every record of the session; returns how many. */
    public final int deleteBySession(String sessionId) {
        return delete("session_id = ?", new String[]{sessionId});
    }

    private static ContentValues toValues(FileUploadRecord record) {
        ContentValues values = new ContentValues();
        values.put("record_id", record.getRecordId());
        values.put("record_state", record.getState().code());
        values.put("record_create_time", record.getCreateTime());
        values.put("record_file_path", record.getFilePath());
        values.put("record_meta_info", record.getMetaInfo().toString());
        values.put("record_data", record.dataToJson());
        return values;
    }

    private static FileUploadRecord fromCursor(Cursor cursor) {
        FileUploadRecord record = new FileUploadRecord();
        // Throws if a column is missing instead of reading index -1.
        record.setRecordId(cursor.getString(cursor.getColumnIndexOrThrow("record_id")));
        record.setState(FileUploadRecord.State.fromCode(cursor.getInt(cursor.getColumnIndexOrThrow("record_state"))));
        record.setCreateTime(cursor.getLong(cursor.getColumnIndexOrThrow("record_create_time")));
        record.setFilePath(cursor.getString(cursor.getColumnIndexOrThrow("record_file_path")));
        try {
            String meta = cursor.getString(cursor.getColumnIndexOrThrow("record_meta_info"));
            // A null meta column becomes an empty object through setMetaInfo; unparseable text is
            // printed and the empty default is kept.
            record.setMetaInfo(meta == null ? null : new JSONObject(meta));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        record.dataFromJson(cursor.getString(cursor.getColumnIndexOrThrow("record_data")));
        return record;
    }
}
