/*
 * Holds one server's advanced connection settings as mutable fields whose defaults are set where
 * they are declared. Each setting is read and written through a getter/setter pair. The object is
 * copied by clone and compared by equals and hashCode. FileTransferConfig keeps one of these,
 * clones it when it is itself cloned, and compares it in equalsNonAuthData.
 */
package com.jetbrains.plugins.webDeployment.config;

import java.util.Objects;

import org.apache.commons.net.ftp.FTPCmd;

/**
 * Connection options of one server beyond host and credentials: FTP passive mode, hidden files, timestamps,
 * connection limit, FTPS data channel protection, control encoding, keep-alive.
 */
public class AdvancedOptionsConfig implements Cloneable {
  public enum AccurateTimestamps {ALWAYS, WHEN_NEEDED, NEVER}

  /** Protection of the FTPS data channel, as the PROT command names it. */
  public enum DataChannelProtectionLevel {
    /**
     * Each constant carries the one-letter code given here; getPresentableValue joins name and
     * code, so Private shows as "Private (P)".
     */
    Clear("C"), Safe("S"), Confidential("E"), Private("P");

    private final String myCode;

    DataChannelProtectionLevel(String code) {
      myCode = code;
    }

    public String getCode() {
      return myCode;
    }

    public String getPresentableValue() {
      return name() + " (" + myCode + ")";
    }
  }

  private boolean myShowHiddenFiles;
  /**
   * Passive mode starts on; the other boolean options start false.
   */
  private boolean myPassiveMode = true;
  /**
   * Accurate timestamps default to WHEN_NEEDED, the middle of the three choices.
   */
  private AccurateTimestamps myAccurateTimestamps = AccurateTimestamps.WHEN_NEEDED;
  /**
   * The default is Integer.MAX_VALUE, not a small count; the setter takes any int without checks,
   * zero and negatives included.
   */
  private int myMaxConnections = Integer.MAX_VALUE;
  private boolean myCompatibilityMode;
  /**
   * FTPS data channel protection defaults to Private, whose code is "P".
   */
  private DataChannelProtectionLevel myDataChannelProtectionLevel = DataChannelProtectionLevel.Private;
  /**
   * Kept as a charset name string and checked nowhere here; equals uses Objects.equals on it, so
   * two null encodings count as equal.
   */
  private String myControlEncoding = "UTF-8";
  private boolean myMuteSftpMessages;
  private boolean myForceListCommand;
  /** Milliseconds; 0 or less: no keep-alive. */
  private int myKeepAliveTimeout;
  /**
   * FTPCmd is the Apache Commons Net command enum; NOOP is the default keep-alive command, and
   * equals compares it by identity.
   */
  private FTPCmd myKeepAliveFtpCommand = FTPCmd.NOOP;

  public boolean isShowHiddenFiles() {
    return myShowHiddenFiles;
  }

  public void setShowHiddenFiles(boolean showHiddenFiles) {
    myShowHiddenFiles = showHiddenFiles;
  }

  public boolean isPassiveMode() {
    return myPassiveMode;
  }

  public void setPassiveMode(boolean passiveMode) {
    myPassiveMode = passiveMode;
  }

  public AccurateTimestamps getAccurateTimestamps() {
    return myAccurateTimestamps;
  }

  public void setAccurateTimestamps(AccurateTimestamps accurateTimestamps) {
    myAccurateTimestamps = accurateTimestamps;
  }

  public int getMaxConnections() {
    return myMaxConnections;
  }

  public void setMaxConnections(int maxConnections) {
    myMaxConnections = maxConnections;
  }

  public boolean isCompatibilityMode() {
    return myCompatibilityMode;
  }

  public void setCompatibilityMode(boolean compatibilityMode) {
    myCompatibilityMode = compatibilityMode;
  }

  public DataChannelProtectionLevel getDataChannelProtectionLevel() {
    return myDataChannelProtectionLevel;
  }

  public void setDataChannelProtectionLevel(DataChannelProtectionLevel dataChannelProtectionLevel) {
    myDataChannelProtectionLevel = dataChannelProtectionLevel;
  }

  public String getControlEncoding() {
    return myControlEncoding;
  }

  public void setControlEncoding(String controlEncoding) {
    myControlEncoding = controlEncoding;
  }

  public boolean isMuteSftpMessages() {
    return myMuteSftpMessages;
  }

  public void setMuteSftpMessages(boolean muteSftpMessages) {
    myMuteSftpMessages = muteSftpMessages;
  }

  public boolean isForceListCommand() {
    return myForceListCommand;
  }

  public void setForceListCommand(boolean forceListCommand) {
    myForceListCommand = forceListCommand;
  }

  public int getKeepAliveTimeout() {
    return myKeepAliveTimeout;
  }

  public void setKeepAliveTimeout(int keepAliveTimeout) {
    myKeepAliveTimeout = keepAliveTimeout;
  }

  public FTPCmd getKeepAliveFtpCommand() {
    return myKeepAliveFtpCommand;
  }

  public void setKeepAliveFtpCommand(FTPCmd keepAliveFtpCommand) {
    myKeepAliveFtpCommand = keepAliveFtpCommand;
  }

  @Override
  public AdvancedOptionsConfig clone() {
    // A shallow field copy is enough: every field is a primitive, an enum or a String, so the copy
    // shares nothing that can change in place. The class implements Cloneable, so Object.clone
    // does not throw and the catch only wraps a checked exception.
    try {
      return (AdvancedOptionsConfig)super.clone();
    }
    catch (CloneNotSupportedException e) {
      throw new IllegalStateException(e);
    }
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof AdvancedOptionsConfig)) return false;
    AdvancedOptionsConfig that = (AdvancedOptionsConfig)o;
    // Booleans, ints and enums compare with ==; only the encoding string needs Objects.equals.
    return myShowHiddenFiles == that.myShowHiddenFiles && myPassiveMode == that.myPassiveMode &&
           myMaxConnections == that.myMaxConnections && myCompatibilityMode == that.myCompatibilityMode &&
           myMuteSftpMessages == that.myMuteSftpMessages && myForceListCommand == that.myForceListCommand &&
           myKeepAliveTimeout == that.myKeepAliveTimeout && myAccurateTimestamps == that.myAccurateTimestamps &&
           myDataChannelProtectionLevel == that.myDataChannelProtectionLevel &&
           Objects.equals(myControlEncoding, that.myControlEncoding) && myKeepAliveFtpCommand == that.myKeepAliveFtpCommand;
  }

  @Override
  public int hashCode() {
    // Only six of the eleven fields feed the hash. Equal objects still hash alike, because each
    // hashed field is also compared in equals.
    return Objects.hash(myShowHiddenFiles, myPassiveMode, myAccurateTimestamps, myMaxConnections, myControlEncoding, myKeepAliveTimeout);
  }
}
