/*
 * Holds one server of a full profile, as WebSphereProfileUtil builds it: a Profile with its
 * folder, client stores and system properties, a Node tied to its Cell, the server name and its
 * two ports. The SystemOut log path and the script paths are derived from the profile folder. All
 * fields are final and set in the constructors.
 */
package com.intellij.j2ee.webSphere.configuration;

import com.intellij.openapi.util.SystemInfo;

import java.io.File;
import java.util.Map;

import org.jetbrains.annotations.NonNls;

/**
 * One server of a full profile: where its profile, cell and node are, and the ports read from the node's
 * serverindex.xml.
 */
public class WebSphereServerConfiguration {
  private final Profile myProfile;
  private final Node myNode;
  private final String myServerName;
  /**
   * Both ports are -1 when WebSphereProfileUtil found no matching endpoint.
   */
  private final int myHttpPort;
  private final int mySOAPPort;

  public WebSphereServerConfiguration(Profile profile, Node node, String serverName, int httpPort, int soapPort) {
    myProfile = profile;
    myNode = node;
    myServerName = serverName;
    myHttpPort = httpPort;
    mySOAPPort = soapPort;
  }

  public Profile getProfile() {
    return myProfile;
  }

  public Node getNode() {
    return myNode;
  }

  public String getServerName() {
    return myServerName;
  }

  public int getHttpPort() {
    return myHttpPort;
  }

  public int getSOAPPort() {
    return mySOAPPort;
  }

  public File getSystemOutLogFile() {
    // Example: profile /p and server server1 give /p/logs/server1/SystemOut.log.
    return new File(myProfile.getLocation(), "logs/" + myServerName + "/SystemOut.log");
  }

  public static class Profile {
    private final File myLocation;
    private final File myClientTrustFile;
    private final File myClientKeyFile;
    private final Map<String, String> myProperties;

    public Profile(File location, File clientTrustFile, File clientKeyFile, Map<String, String> properties) {
      myLocation = location;
      myClientTrustFile = clientTrustFile;
      myClientKeyFile = clientKeyFile;
      myProperties = properties;
    }

    public File getLocation() {
      return myLocation;
    }

    public File getScriptFile(@NonNls String scriptName) {
      // Uses .bat on Windows and .sh elsewhere, so stopServer becomes bin/stopServer.sh on Linux.
      return new File(myLocation, "bin/" + scriptName + (SystemInfo.isWindows ? ".bat" : ".sh"));
    }

    public File getShutdownScriptFile() {
      return getScriptFile("stopServer");
    }

    public File getClientTrustFile() {
      return myClientTrustFile;
    }

    public File getClientKeyFile() {
      return myClientKeyFile;
    }

    /**
     * System properties the admin client reads its SOAP and SSL settings from.
     */
    public Map<String, String> getProperties() {
      // Returns the map that was passed in, not a copy.
      return myProperties;
    }
  }

  public static class Cell {
    private final String myCellName;
    private final boolean mySecurityEnabled;

    public Cell(String cellName, boolean securityEnabled) {
      myCellName = cellName;
      mySecurityEnabled = securityEnabled;
    }

    public String getCellName() {
      return myCellName;
    }

    /**
     * Read from the cell's security.xml; false when that file is missing.
     */
    public boolean isSecurityEnabled() {
      return mySecurityEnabled;
    }
  }

  /**
   * A Node reaches its cell's name and security flag through getCell.
   */
  public static class Node {
    private final Cell myCell;
    private final String myNodeName;

    public Node(Cell cell, String nodeName) {
      myCell = cell;
      myNodeName = nodeName;
    }

    public Cell getCell() {
      return myCell;
    }

    public String getNodeName() {
      return myNodeName;
    }
  }
}
