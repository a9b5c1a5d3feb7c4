package com.brabeza.spv;

import java.util.List;

import com.brabeza.LogRecord;

/**
 * Told when the records of the open database change.
 */
public interface RecordListener {

    void onRecordsChanged(List<LogRecord> records);
}
