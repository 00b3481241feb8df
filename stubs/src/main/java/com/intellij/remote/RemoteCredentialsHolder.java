// Host stand-in: the address and credentials of a remote host (host, port, user, key file).
package com.intellij.remote;

import com.intellij.util.xmlb.annotations.Transient;

public class RemoteCredentialsHolder {
  private String myHost;
  private String myLiteralPort;
  private String myUserName;
  private boolean myAnonymous;
  private boolean myUseKeyPair;
  private String myPrivateKeyFile;

  public String getHost() {
    return myHost;
  }

  public void setHost(String host) {
    myHost = host;
  }

  /** The port as a number; 0 when the literal port is not one. */
  @Transient
  public int getPort() {
    try {
      return myLiteralPort == null ? 0 : Integer.parseInt(myLiteralPort.trim());
    }
    catch (NumberFormatException e) {
      return 0;
    }
  }

  public void setPort(int port) {
    myLiteralPort = String.valueOf(port);
  }

  /** The port as it was typed. */
  public String getLiteralPort() {
    return myLiteralPort;
  }

  public void setLiteralPort(String literalPort) {
    myLiteralPort = literalPort;
  }

  public String getUserName() {
    return myUserName;
  }

  public void setUserName(String userName) {
    myUserName = userName;
  }

  public boolean isAnonymous() {
    return myAnonymous;
  }

  public void setAnonymous(boolean anonymous) {
    myAnonymous = anonymous;
  }

  public boolean isUseKeyPair() {
    return myUseKeyPair;
  }

  public void setUseKeyPair(boolean useKeyPair) {
    myUseKeyPair = useKeyPair;
  }

  public String getPrivateKeyFile() {
    return myPrivateKeyFile;
  }

  public void setPrivateKeyFile(String privateKeyFile) {
    myPrivateKeyFile = privateKeyFile;
  }
}
