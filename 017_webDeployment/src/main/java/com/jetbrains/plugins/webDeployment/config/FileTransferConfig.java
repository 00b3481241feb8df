package com.jetbrains.plugins.webDeployment.config;

import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.xmlb.annotations.Transient;
import com.jetbrains.plugins.webDeployment.WDBundle;
import com.jetbrains.plugins.webDeployment.ui.Util;

import java.io.File;
import java.util.concurrent.TimeoutException;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * How the files of one server are reached: the access type, host, port, root folder or mounted folder, the
 * credentials and the advanced options. Passwords and passphrases are kept in the password safe, not in the
 * settings file.
 */
public class FileTransferConfig extends RemoteCredentialsVerifiableHolder {
  public enum PasswordState {Unspecified, Specified, Store}

  /** Where a connection starts: at the configured root folder, or at the server's file system root. */
  public enum Origin {Default, ForceRoot}

  private AccessType myAccessType = AccessType.FTP;
  private String myRootFolder = AccessType.FTP.getDefaultRootFolder();
  private String myMountedFolder;
  private String myPassword;
  private PasswordState myPasswordState = PasswordState.Unspecified;
  private String myPassphrase;
  private PasswordState myPassphraseState = PasswordState.Unspecified;
  private AdvancedOptionsConfig myAdvancedOptions = new AdvancedOptionsConfig();
  private boolean myFtpsExplicit = true;

  public AccessType getAccessType() {
    return myAccessType;
  }

  public void setAccessType(AccessType accessType) {
    myAccessType = accessType;
  }

  public String getRootFolder() {
    return myRootFolder;
  }

  public void setRootFolder(String rootFolder) {
    myRootFolder = rootFolder;
  }

  public String getMountedFolder() {
    return myMountedFolder;
  }

  public void setMountedFolder(String mountedFolder) {
    myMountedFolder = mountedFolder;
  }

  public AdvancedOptionsConfig getAdvancedOptions() {
    return myAdvancedOptions;
  }

  public void setAdvancedOptions(AdvancedOptionsConfig advancedOptions) {
    myAdvancedOptions = advancedOptions;
  }

  public boolean isFtpsExplicit() {
    return myFtpsExplicit;
  }

  public void setFtpsExplicit(boolean ftpsExplicit) {
    myFtpsExplicit = ftpsExplicit;
  }

  @Transient
  public String getPassword() {
    return myPassword;
  }

  /**
   * A non-empty password always counts as specified; an empty one only when {@code specified} says so. A stored
   * password stays stored.
   */
  public void setPassword(@Nullable String password, boolean specified) {
    myPassword = password;
    myPasswordState = givenState(myPasswordState, password, specified);
  }

  @Transient
  public PasswordState getPasswordState() {
    return myPasswordState;
  }

  public void setStorePassword(boolean store) {
    myPasswordState = storedState(myPasswordState, store);
  }

  @Transient
  public String getPassphrase() {
    return myPassphrase;
  }

  public void setPassphrase(@Nullable String passphrase, boolean specified) {
    myPassphrase = passphrase;
    myPassphraseState = givenState(myPassphraseState, passphrase, specified);
  }

  @Transient
  public PasswordState getPassphraseState() {
    return myPassphraseState;
  }

  public void setStorePassphrase(boolean store) {
    myPassphraseState = storedState(myPassphraseState, store);
  }

  /** A stored password becomes one given for this session only; true when that changed it. */
  public boolean updateOnPasswordStoreImpossible() {
    boolean stored = myPasswordState == PasswordState.Store;
    myPasswordState = storedState(myPasswordState, false);
    return stored;
  }

  public boolean updateOnPassphraseStoreImpossible() {
    boolean stored = myPassphraseState == PasswordState.Store;
    myPassphraseState = storedState(myPassphraseState, false);
    return stored;
  }

  /** The state after a secret was given: a non-empty one, or an empty one said to be given, counts as specified. */
  private static PasswordState givenState(PasswordState state, @Nullable String secret, boolean specified) {
    if (!specified && StringUtil.isEmpty(secret)) return PasswordState.Unspecified;
    return state == PasswordState.Unspecified ? PasswordState.Specified : state;
  }

  /** The state after the secret is to be stored, or no longer stored. */
  private static PasswordState storedState(PasswordState state, boolean store) {
    if (store) return PasswordState.Store;
    return state == PasswordState.Store ? PasswordState.Specified : state;
  }

  /** The password safe was emptied: the credentials it held are gone. */
  public void passwordStoreCleared() {
    setUserName(null);
    myPassword = null;
    myPasswordState = PasswordState.Unspecified;
    myPassphrase = null;
    myPassphraseState = PasswordState.Unspecified;
  }

  @Transient
  public Icon getIcon() {
    return myAccessType.getIcon();
  }

  /** The address of the server's root folder, without credentials: "sftp://host:22/var/www", or a file URI. */
  @Transient
  @NotNull
  public String getRootUri() {
    if (myAccessType.isProtocolBased()) {
      String root = StringUtil.notNullize(myRootFolder);
      return myAccessType.getScheme() + "://" + getHost() + ":" + getPort() + (root.startsWith("/") ? root : "/" + root);
    }
    if (myAccessType == AccessType.MOUNT && !StringUtil.isEmpty(myMountedFolder)) {
      return new File(myMountedFolder).toURI().toString();
    }
    return "";
  }

  /** The first problem that can be seen without touching the disk or the network, or null. */
  @Nullable
  public String validateFast() {
    if (myAccessType.isProtocolBased()) {
      try {
        ErrorMessageAndField error = verify(false, myAccessType.getTitle(), true, -1);
        return error == null ? null : error.getMessage();
      }
      catch (TimeoutException e) {
        return null;
      }
    }
    if (myAccessType == AccessType.MOUNT && StringUtil.isEmptyOrSpaces(myMountedFolder)) {
      return WDBundle.message("mounted.folder.is.empty");
    }
    return null;
  }

  /** Also checks the key file or the mounted folder; gives up after {@code timeout} ms (-1: no limit). */
  @Nullable
  public String validateSlow(long timeout) throws TimeoutException {
    if (myAccessType.isProtocolBased()) {
      ErrorMessageAndField error = verify(true, myAccessType.getTitle(), false, timeout);
      return error == null ? null : error.getMessage();
    }
    String fast = validateFast();
    if (fast != null || myAccessType != AccessType.MOUNT) return fast;
    final File folder = new File(myMountedFolder);
    boolean exists = Util.runWithTimeout(timeout, () -> folder.isDirectory());
    return exists ? null : WDBundle.message("mounted.folder.not.found", myMountedFolder);
  }

  public boolean canConnect() {
    return myAccessType.isProtocolBased() && validateFast() == null;
  }

  /** Equal in everything but user name, password and passphrase. */
  public boolean equalsNonAuthData(@NotNull FileTransferConfig other) {
    return myAccessType == other.myAccessType &&
           Comparing.equal(getHost(), other.getHost()) &&
           Comparing.equal(getLiteralPort(), other.getLiteralPort()) &&
           Comparing.equal(myRootFolder, other.myRootFolder) &&
           Comparing.equal(myMountedFolder, other.myMountedFolder) &&
           isAnonymous() == other.isAnonymous() &&
           isUseKeyPair() == other.isUseKeyPair() &&
           Comparing.equal(getPrivateKeyFile(), other.getPrivateKeyFile()) &&
           myFtpsExplicit == other.myFtpsExplicit &&
           Comparing.equal(myAdvancedOptions, other.myAdvancedOptions);
  }

  @Override
  public FileTransferConfig clone() {
    FileTransferConfig clone = (FileTransferConfig)super.clone();
    clone.myAdvancedOptions = myAdvancedOptions.clone();
    return clone;
  }
}
