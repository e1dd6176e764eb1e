/*
 * Lists the setup stages, starting with INCOMPLETE; the declared order fixes ordinal() and
 * compareTo.
 */
package com.ralvotec.model;

public enum SetupStage {
    INCOMPLETE,
    SHOW_DEFAULT_SCREEN,
    SHOW_BACKUP_SCREEN,
    USE_DEFAULT_BACKUPSET
}
