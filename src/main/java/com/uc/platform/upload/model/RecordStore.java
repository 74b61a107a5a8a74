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
        List<FileUploadRecord> records = recordDao.query("record_id = ?", new String[]{recordId}, null, null, null, "1");
        return records.isEmpty() ? null : records.get(0);
    }

    public final void updateRecord(FileUploadRecord record) {
        recordDao.update(record);
    }

    public final void deleteRecord(String recordId) {
        recordDao.delete("record_id = ?", new String[]{recordId});
    }

    /**
     * Stores the records under the session: Suspend while offline (down), else Queueing. A record
     * without a create time gets the current time.
     */
    public final void addRecords(String sessionId, List<FileUploadRecord> records, boolean down) {
        for (FileUploadRecord record : records) {
            record.setState(down ? FileUploadRecord.State.Suspend : FileUploadRecord.State.Queueing);
            if (record.getCreateTime() == 0) {
                record.setCreateTime(System.currentTimeMillis());
            }
            recordDao.insert(sessionId, record);
        }
    }

    public final List<FileUploadRecord> queryRecords(String sessionId, String query) {
        return recordDao.query("session_id = ? AND record_meta_info LIKE ?", new String[]{sessionId, "%" + query + "%"},
                null, null, null, null);
    }

    public final void clearRecords(String sessionId, String query) {
        recordDao.delete("session_id = ? AND record_meta_info LIKE ?", new String[]{sessionId, "%" + query + "%"});
    }

    /** Puts the record back in line: Suspend while offline (down), else Queueing. */
    public final void markRetry(String recordId, boolean down) {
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
        recordDao.delete("session_id = ?", new String[]{sessionId});
    }

    private int countStates(String sessionId, FileUploadRecord.State first, FileUploadRecord.State second) {
        return (int) recordDao.count("session_id = ? AND record_state IN (?, ?)",
                new String[]{sessionId, String.valueOf(first.code()), String.valueOf(second.code())});
    }
}
