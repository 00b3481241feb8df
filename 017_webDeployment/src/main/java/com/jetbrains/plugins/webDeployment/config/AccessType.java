package com.jetbrains.plugins.webDeployment.config;

import com.intellij.openapi.util.IconLoader;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * How the files of a server are reached: over a protocol (FTP, SFTP, FTPS), in a mounted folder, or in place.
 */
public enum AccessType {
  FTP("FTP", "ftp", 21, "Files are transferred over FTP"),
  SFTP("SFTP", "sftp", 22, "Files are transferred over SSH (SFTP)"),
  FTPS("FTPS", "ftps", 21, "Files are transferred over FTP secured by TLS"),
  MOUNT("Local or mounted folder", null, 0, "Files are copied to a folder of this machine"),
  LOCAL("In place", null, 0, "The project files are served where they are, nothing is copied");

  private final String myTitle;
  @Nullable private final String myScheme;
  private final int myDefaultPort;
  private final String myDescription;

  AccessType(String title, @Nullable String scheme, int defaultPort, String description) {
    myTitle = title;
    myScheme = scheme;
    myDefaultPort = defaultPort;
    myDescription = description;
  }

  public String getTitle() {
    return myTitle;
  }

  public String getDescription() {
    return myDescription;
  }

  /** The URI scheme of a protocol-based type, else null. */
  @Nullable
  public String getScheme() {
    return myScheme;
  }

  public boolean isProtocolBased() {
    return myScheme != null;
  }

  public int getDefaultPort() {
    return myDefaultPort;
  }

  @NotNull
  public String getDefaultRootFolder() {
    return "/";
  }

  public Icon getIcon() {
    return IconLoader.getIcon("/icons/webDeployment/server.png");
  }
}
