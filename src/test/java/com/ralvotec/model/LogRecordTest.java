package com.ralvotec.model;

import static org.junit.jupiter.api.Assertions.*;

import com.ralvotec.model.LogRecord.OperationResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class LogRecordTest {

    @Test
    void resultCodesAndPriorities() {
        assertEquals(OperationResult.FAIL_FILE_LOCKED, OperationResult.fromCode(3));
        assertEquals(OperationResult.FAIL_UNKNOWN, OperationResult.fromCode(99));
        assertTrue(OperationResult.comparePriority(0, 6) < 0);
        assertTrue(OperationResult.comparePriority(6, 2) > 0);
        assertEquals(0, OperationResult.comparePriority(2, 3));
        // an unknown code ranks as an unknown failure
        assertEquals(0, OperationResult.comparePriority(99, 6));
    }

    @Test
    void sortsNewestFirst() {
        LogRecord oldest = new LogRecord(1, 0, "a", "", 10, 0);
        LogRecord newest = new LogRecord(3, 0, "c", "", 10, 0);
        LogRecord middle = new LogRecord(2, 0, "b", "", 10, 0);
        List<LogRecord> records = new ArrayList<>(Arrays.asList(oldest, newest, middle));
        records.sort(LogRecord.RecordTimestampComparator.INSTANCE);
        assertEquals(Arrays.asList(newest, middle, oldest), records);
    }
}
