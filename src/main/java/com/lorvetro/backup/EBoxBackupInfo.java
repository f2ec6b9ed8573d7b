package com.lorvetro.backup;

import java.io.Serializable;

/**
 * This is the database entry for an eBox.  It contains the
 * times of its manual and automatic backups.
 *
 */
public final class EBoxBackupInfo implements Serializable {

  /**
   * Fixed stream version; changing the fields changes the serialized form under this same version.
   */
  private static final long serialVersionUID = 1L;

  /** eBox's ID. */
  private long enoceanID = 0;

  /** time of manual backup. */
  private long manualTime = 0;

  /** time of auto backup. */
  private long autoTime = 0;

  /**
   * Constructor.
   * 
   * @param argID The eBox's enOcean ID
   * @param argManual The manual backup's time
   * @param argAuto The auto backup's time
   */
  public EBoxBackupInfo(long argID, long argManual, long argAuto) {
    // Zero and negative times keep the default 0, which RestoreEBoxDialog reads as no backup; for
    // example, -5 is stored as 0.
    this.enoceanID = argID;
    // assign manual backup time only if it was set
    if (argManual > 0) {
      this.manualTime = argManual;
    }
    // assign auto backup time only if it was set
    if (argAuto > 0) {
      this.autoTime = argAuto;
    }
  } // end constructor

  /**
   * @return eBox's enOcean ID
   */
  public final long getEnoceanID() {
    return this.enoceanID;
  }

  /**
   * @return manual backup time
   */
  public final long getManualTime() {
    return this.manualTime;
  }

  /**
   * @return auto backup time
   */
  public final long getAutoTime() {
    return this.autoTime;
  }
} // end EBoxBackupInfo class
