/*
 * Session-level operations on upload records, built over one RecordDao. A session is only a
 * session_id column, so clearing one just deletes its rows, and state moves such as pause or retry
 * are row updates. sortDesc sets the create-time order, and only queryByColumn applies it.
 */
package com.uc.platform.upload.model;

import android.content.Context;

import java.util.List;

/**
 * The stored records of upload sessions. A meta query is a JSON fragment such as "\"k\":\"v\"",
 * matched against the record's meta info text.
 */
public final class RecordStore {
    public final boolean sortDesc;
    public final RecordDao recordDao;

    public RecordStore(Context context, boolean sortDesc) {
        this.sortDesc = sortDesc;
        this.recordDao = new RecordDao(context);
    }

    /** The record with this id, or null. */
    public final FileUploadRecord getRecord(String recordId) {
        return recordDao.queryRecord(recordId);
    }

    public final void updateRecord(FileUploadRecord record) {
        recordDao.update(record);
    }

    public final void deleteRecord(String recordId) {
        recordDao.delete("record_id = ?", new String[]{recordId});
    }

    /**
     * Stores the records under the session: a record to upload (Queueing) waits as Suspend while
     * offline (down); one the caller paused or suspended keeps that state. A record without a
     * create time gets the current time.
     */
    public final void addRecords(String sessionId, List<FileUploadRecord> records, boolean down) {
        for (FileUploadRecord record : records) {
            if (down && record.getState() == FileUploadRecord.State.Queueing) {
                record.setState(FileUploadRecord.State.Suspend);
            }
            if (record.getCreateTime() == 0) {
                record.setCreateTime(System.currentTimeMillis());
            }
            // Each insert replaces any row with the same id, so re-adding a record moves it to
            // this session and resets its fields.
            recordDao.insert(sessionId, record);
        }
    }

    public final List<FileUploadRecord> queryRecords(String sessionId, String query) {
        // The query is wrapped in % wildcards and matched against the meta text; for example, the
        // fragment "k":"v" matches the meta text {"a":1,"k":"v"} anywhere in it.
        return recordDao.query("session_id = ? AND record_meta_info LIKE ?", new String[]{sessionId, "%" + query + "%"},
                null, null, null, null);
    }

    public final void clearRecords(String sessionId, String query) {
        // Uses the same matching as queryRecords, so both select the same rows.
        recordDao.delete("session_id = ? AND record_meta_info LIKE ?", new String[]{sessionId, "%" + query + "%"});
    }

    /** Puts the record back in line: Suspend while offline (down), else Queueing. */
    public final void markRetry(String recordId, boolean down) {
        // Reads, changes and writes back the whole row; an unknown id does nothing.
        FileUploadRecord record = getRecord(recordId);
        if (record != null) {
            record.setState(down ? FileUploadRecord.State.Suspend : FileUploadRecord.State.Queueing);
            recordDao.update(record);
        }
    }

    /** Records waiting to upload: Queueing or Suspend. */
    public final int countPending(String sessionId) {
        return countStates(sessionId, FileUploadRecord.State.Queueing, FileUploadRecord.State.Suspend);
    }

    /** Records being worked on: Queueing or Uploading. */
    public final int countActive(String sessionId) {
        return countStates(sessionId, FileUploadRecord.State.Queueing, FileUploadRecord.State.Uploading);
    }

    /** Deletes every record of the session. */
    public final void clearSession(String sessionId) {
        recordDao.deleteBySession(sessionId);
    }

    /** The session's records whose column (record_id, record_file_path) holds one of values, in the session's order. */
    public final List<FileUploadRecord> queryByColumn(String sessionId, String column, List<String> values) {
        // The column name is concatenated into the SQL, so only these two names are accepted; the
        // values go in as bound args.
        if (!"record_id".equals(column) && !"record_file_path".equals(column)) {
            throw new IllegalArgumentException("not a queryable column: " + column);
        }
        StringBuilder selection = new StringBuilder("session_id = ? AND " + column + " IN (");
        // One arg for the session plus one per value; for example, two ids give "session_id = ?
        // AND record_id IN (?, ?)" with three args.
        String[] args = new String[values.size() + 1];
        args[0] = sessionId;
        for (int i = 0; i < values.size(); i++) {
            selection.append(i == 0 ? "?" : ", ?");
            args[i + 1] = values.get(i);
        }
        selection.append(')');
        // Oldest first by create time, unless sortDesc is set.
        return recordDao.query(selection.toString(), args, null, null,
                "record_create_time" + (sortDesc ? " DESC" : " ASC"), null);
    }

    public final void deleteRecords(String sessionId, List<FileUploadRecord> records) {
        for (FileUploadRecord record : records) {
            // One delete per record; the session condition leaves alone a record now stored under
            // another session.
            recordDao.delete("session_id = ? AND record_id = ?", new String[]{sessionId, record.getRecordId()});
        }
    }

    /** Pauses the session's records that wait or upload; returns how many. */
    public final int pauseRecords(String sessionId) {
        // Three separate updates, one per source state, with the counts summed; for example, 2
        // Queueing, 1 Uploading and 0 Suspend give 3.
        return recordDao.updateState(sessionId, FileUploadRecord.State.Queueing, FileUploadRecord.State.Pause)
                + recordDao.updateState(sessionId, FileUploadRecord.State.Uploading, FileUploadRecord.State.Pause)
                + recordDao.updateState(sessionId, FileUploadRecord.State.Suspend, FileUploadRecord.State.Pause);
    }

    private int countStates(String sessionId, FileUploadRecord.State first, FileUploadRecord.State second) {
        // Counts by state code; for example, countPending passes Queueing and Suspend, which binds
        // codes 0 and 4.
        return (int) recordDao.count("session_id = ? AND record_state IN (?, ?)",
                new String[]{sessionId, String.valueOf(first.code()), String.valueOf(second.code())});
    }
}
