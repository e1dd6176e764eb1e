/*
 * Holds the backup schedule settings as a mutable bean with a getter and a setter for each field
 * and no validation or derived values, so every value is stored and returned exactly as set.
 */
package com.ralvotec.model;

import com.ralvotec.util.jaxb.JaxbMarker;

/**
 * Bean class representing the schedule for the backup process.
 */
public class BackupSchedule implements JaxbMarker {

  /**
   * The accessors are named getIsContinuous and setIsContinuous, so under bean naming the property
   * keeps the is prefix; renaming either accessor changes the property name that bean tools see.
   */
  private boolean isContinuous;
  private boolean isExcludingInterval;
  /**
   * Start and end are stored independently: nothing here checks that start comes before end, or
   * that isExcludingInterval is true when they are read.
   */
  private long startExcludingIntervalTime;
  private long endExcludingIntervalTime;
  private long dailyTime;

  public boolean getIsContinuous() {
    return isContinuous;
  }

  public void setIsContinuous(boolean isContinuous) {
    this.isContinuous = isContinuous;
  }

  public boolean getIsExcludingInterval() {
    return isExcludingInterval;
  }

  public void setIsExcludingInterval(boolean isExcludingInterval) {
    this.isExcludingInterval = isExcludingInterval;
  }

  public long getStartExcludingIntervalTime() {
    return startExcludingIntervalTime;
  }

  public void setStartExcludingIntervalTime(long startExcludingIntervalTime) {
    this.startExcludingIntervalTime = startExcludingIntervalTime;
  }

  public long getEndExcludingIntervalTime() {
    return endExcludingIntervalTime;
  }

  public void setEndExcludingIntervalTime(long endExcludingIntervalTime) {
    this.endExcludingIntervalTime = endExcludingIntervalTime;
  }

  public long getDailyTime() {
    return dailyTime;
  }

  public void setDailyTime(long dailyTime) {
    this.dailyTime = dailyTime;
  }
}
