/*
 * Represents one entry of a backup operation log and binds it to XML through JAXB: annotations sit
 * on the getters, so timestamp, operation code, size and result code become attributes and the
 * source pair becomes a child element. The nested SourceInfo holds a source and its tip.
 * OperationResult maps numeric result codes to a priority and display texts.
 * RecordTimestampComparator orders records newest first.
 */
package com.ralvotec.model;

import java.util.Comparator;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

import com.ralvotec.util.jaxb.JaxbMarker;

public class LogRecord implements JaxbMarker {
    private long timestamp;
    private long operationCode;
    private SourceInfo sourceInfo;
    private long size;
    private long resultCode;

    /**
     * No-argument constructor for JAXB, which fills the fields through the setters and leaves
     * sourceInfo null when the element is absent.
     */
    public LogRecord() {
    }

    /**
     * Builds the SourceInfo from the two strings, so a record made here always has a non-null
     * sourceInfo.
     */
    public LogRecord(long timestamp, long operationCode, String source, String sourceTip, long size, long resultCode) {
        this.timestamp = timestamp;
        this.operationCode = operationCode;
        this.size = size;
        this.resultCode = resultCode;
        sourceInfo = new SourceInfo(source, sourceTip);
    }

    /**
     * JAXB reads the annotation on this getter and writes back through the matching setTimestamp
     * below, paired by property name.
     */
    @XmlAttribute
    public long getTimestamp() {
        return timestamp;
    }

    @XmlElement
    public SourceInfo getSourceInfo() {
        return sourceInfo;
    }

    @XmlAttribute
    public long getOperationCode() {
        return operationCode;
    }

    @XmlAttribute
    public long getSize() {
        return size;
    }

    @XmlAttribute
    public long getResultCode() {
        return resultCode;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setSourceInfo(SourceInfo sourceInfo) {
        this.sourceInfo = sourceInfo;
    }

    public void setOperationCode(long operationCode) {
        this.operationCode = operationCode;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setResultCode(long resultCode) {
        this.resultCode = resultCode;
    }

    @Override
    public String toString() {
        return "LogRecord{" +
                "timestamp=" + timestamp +
                ", operationCode=" + operationCode +
                ", sourceInfo=" + sourceInfo +
                ", size=" + size +
                ", resultCode=" + resultCode +
                '}';
    }

    /**
     * Static nested, so JAXB can create it without an outer LogRecord; its two values become
     * attributes of the sourceInfo element.
     */
    public static class SourceInfo implements JaxbMarker {
        private String source;
        private String sourceTip;

        public SourceInfo() {
        }

        public SourceInfo(String source, String sourceTip) {
            this.source = source;
            this.sourceTip = sourceTip;
        }

        @XmlAttribute
        public String getSource() {
            return source;
        }

        @XmlAttribute
        public String getSourceTip() {
            return sourceTip;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public void setSourceTip(String sourceTip) {
            this.sourceTip = sourceTip;
        }

        @Override
        public String toString() {
            return "SourceInfo{" +
                    "source=" + source +
                    ", sourceTip=" + sourceTip +
                    '}';
        }
    }

    /**
     * Each constant carries a priority, a numeric code, a short explanation and two tooltips for
     * different display variants. Codes run 0 to 6 with no repeats, so fromCode matches at most
     * one.
     */
    public static enum OperationResult {
        SUCCESS(0, 0, "Success", "Operation Successful.", "This file has been successfully backed up."),
        FAIL_UNKNOWN(2, 1, "Unknown Failure", "Operation will be automatically retried later.", "An unknown failure occurred while backing up this file. Please try to back up this file again."),
        FAIL_FILE_NOT_FOUND(1, 2, "Not found on disk.", "", "This file was deleted during the backup process."),
        FAIL_FILE_LOCKED(1, 3, "Locked by another program", "Syncing will be automatically retried later.", "This file was locked by another program. The file may be open in another program. Please close the program and try again."),
        FAIL_FILE_CHANGED(1, 4, "Changed since last scan", "", "This file was modified during the backup process. Please try to back up this file again."),
        FAIL_SERVER_ERROR(1, 5, "Communication error.", "Syncing will be automatically retried later.", "The backup of this file has failed due to a communication error with the server. Please try to back up this file again."),
        FAIL_QUOTA_EXCEEDED(2, 6, "Quota Exceeded.", "Your quota was exceeded while trying to sync this file.", "Your quota was exceeded while trying to backup this file.");

        /**
         * Priorities group results: SUCCESS is 0, FAIL_UNKNOWN and FAIL_QUOTA_EXCEEDED are 2, and
         * the other failures are 1.
         */
        OperationResult(int priority, int code, String explanation, String companionTooltip, String plusTooltip) {
            this.priority = priority;
            this.code = code;
            this.explanation = explanation;
            this.companionTooltip = companionTooltip;
            this.plusTooltip = plusTooltip;
        }

        public int getCode() {
            return code;
        }

        public String getExplanation() {
            return this.explanation;
        }

        public String getCompanionTooltip() {
            return this.companionTooltip;
        }

        public String getPlusTooltip() {
            return this.plusTooltip;
        }

        /**
         * Linear scan over values(); an unmatched code such as 42 falls back to FAIL_UNKNOWN
         * rather than null or an exception.
         */
        public static OperationResult fromCode(int code) {
            for (OperationResult candidate : OperationResult.values()) {
                if (candidate.code == code) {
                    return candidate;
                }
            }

            return OperationResult.FAIL_UNKNOWN;
        }

        /**
         * Ranks by priority, not by code, so both codes go through fromCode first.
         * comparePriority(3, 6) compares FAIL_FILE_LOCKED (1) with FAIL_QUOTA_EXCEEDED (2) and
         * returns a negative value; codes 2 and 3 both have priority 1 and give 0; an unknown code
         * ranks like FAIL_UNKNOWN at 2.
         */
        public static int comparePriority(int code1, int code2) {
            OperationResult result1 = fromCode(code1);
            OperationResult result2 = fromCode(code2);

            return Integer.compare(result1.priority, result2.priority);
        }

        /**
         * Read only by comparePriority; no getter exposes it.
         */
        private final int priority;

        private final int code;

        private final String explanation;

        private final String companionTooltip;

        private final String plusTooltip;
    }

    /**
     * Enum singleton implementing raw Comparator; compare casts both arguments, so anything other
     * than a LogRecord throws ClassCastException.
     */
    public static enum RecordTimestampComparator implements Comparator {
        INSTANCE;

        /**
         * Arguments are swapped in Long.compare, giving descending order: a record stamped 2000
         * sorts before one stamped 1000.
         */
        public int compareByTimestamp(LogRecord record1, LogRecord record2) {
            return Long.compare(record2.timestamp, record1.timestamp);
        }

        @Override
        public int compare(Object o1, Object o2) {
            return compareByTimestamp((LogRecord) o1, (LogRecord) o2);
        }
    }
}
