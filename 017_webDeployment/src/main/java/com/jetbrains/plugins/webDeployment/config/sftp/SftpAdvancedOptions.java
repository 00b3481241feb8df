package com.jetbrains.plugins.webDeployment.config.sftp;

/**
 * The application-wide SFTP options, stored with the application's servers.
 */
public class SftpAdvancedOptions implements Cloneable {
  @Override
  public SftpAdvancedOptions clone() {
    try {
      return (SftpAdvancedOptions)super.clone();
    }
    catch (CloneNotSupportedException e) {
      throw new IllegalStateException(e);
    }
  }
}
