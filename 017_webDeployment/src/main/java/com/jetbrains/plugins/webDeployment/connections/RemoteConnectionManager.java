/*
 * Opens one connection per call and caps how many are open per server. openConnection first takes
 * a permit from a semaphore shared by the server's connections, then builds a new file system
 * manager and resolves the root folder. For protocol servers the root comes from a URI and options
 * built by createOptions, and for a mounted folder it is a local file. The resulting
 * RemoteConnection gets the permit's release as its close callback, and any failure before it is
 * returned closes the manager and gives the permit back. SSH host key questions reach the user
 * through HostKeyQuestion.
 */
package com.jetbrains.plugins.webDeployment.connections;

import com.intellij.CommonBundle;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.SystemProperties;
import com.jcraft.jsch.UIKeyboardInteractive;
import com.jcraft.jsch.UserInfo;
import com.jetbrains.plugins.webDeployment.ConnectionOwner;
import com.jetbrains.plugins.webDeployment.CustomFileSystemException;
import com.jetbrains.plugins.webDeployment.WDBundle;
import com.jetbrains.plugins.webDeployment.config.AccessType;
import com.jetbrains.plugins.webDeployment.config.AdvancedOptionsConfig;
import com.jetbrains.plugins.webDeployment.config.FileTransferConfig;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.apache.commons.net.util.TrustManagerUtils;
import org.apache.commons.vfs2.FileObject;
import org.apache.commons.vfs2.FileSystemException;
import org.apache.commons.vfs2.FileSystemOptions;
import org.apache.commons.vfs2.auth.StaticUserAuthenticator;
import org.apache.commons.vfs2.impl.DefaultFileSystemConfigBuilder;
import org.apache.commons.vfs2.impl.StandardFileSystemManager;
import org.apache.commons.vfs2.provider.ftp.FtpFileSystemConfigBuilder;
import org.apache.commons.vfs2.provider.ftps.FtpsDataChannelProtectionLevel;
import org.apache.commons.vfs2.provider.ftps.FtpsFileSystemConfigBuilder;
import org.apache.commons.vfs2.provider.ftps.FtpsMode;
import org.apache.commons.vfs2.provider.sftp.IdentityInfo;
import org.apache.commons.vfs2.provider.sftp.SftpFileSystemConfigBuilder;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Opens connections to servers over the file system library: FTP and FTPS through its FTP client, SFTP through its
 * SSH client, a mounted folder through the local file system. At most the server's "max connections" are open at
 * once.
 */
public class RemoteConnectionManager {
  /**
   * Used as the connect, session and data timeout, all in milliseconds.
   */
  private static final int TIMEOUT_MS = 30000;
  /** The user's known SSH hosts; a host key that the user accepts is added to them. */
  public static final File KNOWN_HOSTS = new File(SystemProperties.getUserHome(), ".ssh" + File.separator + "known_hosts");
  /**
   * One semaphore per server id and limit pair. The map is concurrent so that parallel
   * openConnection calls share a single semaphore for the same key.
   */
  private final Map<String, Semaphore> myPermits = new ConcurrentHashMap<>();

  public static RemoteConnectionManager getInstance() {
    return ServiceManager.getService(RemoteConnectionManager.class);
  }

  /**
   * Connects and logs in; the connection starts at the server's root folder, or at the file system's root with
   * {@link FileTransferConfig.Origin#ForceRoot}. A parent disposable, when given, releases the connection with it.
   */
  @NotNull
  public RemoteConnection openConnection(@NotNull ConnectionOwner owner, @Nullable String title, @NotNull WebServerConfig server,
                                         @NotNull FileTransferConfig.Origin origin, @Nullable Disposable parentDisposable,
                                         @Nullable ProgressIndicator indicator) throws FileSystemException {
    // The local-server check comes before acquire, so a server that needs no transfer never takes
    // a permit.
    FileTransferConfig config = server.getFileTransferConfig();
    if (!server.needsTransfer()) throw new CustomFileSystemException(WDBundle.message("server.is.local", server.getName()));
    Semaphore permits = acquire(server, config.getAdvancedOptions().getMaxConnections(), indicator);
    // Each connection gets a manager of its own, so closing that manager when the connection is
    // released closes only this connection's file systems.
    StandardFileSystemManager manager = new StandardFileSystemManager();
    // Set only after the connection is fully built. Until then, the finally block treats any exit
    // as a failure and undoes the manager and the permit.
    boolean opened = false;
    try {
      manager.init();
      // A mounted folder is opened as a local file URI: the file system root "/" with ForceRoot,
      // otherwise the configured mounted folder.
      FileObject root = config.getAccessType().isProtocolBased()
                        ? manager.resolveFile(getRootUri(server, origin), createOptions(config))
                        : manager.resolveFile(new File(origin == FileTransferConfig.Origin.ForceRoot ? "/" : config.getMountedFolder()).toURI());
      // a listing logs in and shows that the folder can be read
      if (!root.exists()) throw new CustomFileSystemException(WDBundle.message("root.folder.not.found", server.getRootPath().path));
      root.getChildren();
      // The permit is returned only from RemoteConnection's close callback. That callback runs
      // once, after the last clone is released, so clones never return extra permits.
      RemoteConnection connection = new RemoteConnection(owner, server, origin, manager, root, permits::release);
      // Disposal and an explicit release of the same holder return the permit once, because
      // release does nothing when that holder is already released.
      if (parentDisposable != null) Disposer.register(parentDisposable, connection::release);
      opened = true;
      return connection;
    }
    finally {
      // This covers every exception thrown from init through getChildren, including the
      // missing-root error.
      if (!opened) {
        manager.close();
        permits.release();
      }
    }
  }

  private Semaphore acquire(WebServerConfig server, int maxConnections, @Nullable ProgressIndicator indicator) throws FileSystemException {
    // With server id 7 and a limit of 2, the key is "7/2" and the semaphore holds 2 permits. A
    // limit of 0 or less gives Integer.MAX_VALUE permits, so the count is effectively not limited.
    // After the limit changes to 3, a new key "7/3" gets a new semaphore, which does not count the
    // connections taken under "7/2".
    Semaphore permits = myPermits.computeIfAbsent(server.getId() + "/" + maxConnections,
                                                 k -> new Semaphore(maxConnections <= 0 ? Integer.MAX_VALUE : maxConnections));
    try {
      // Waits in 100 ms steps rather than blocking, so a cancelled indicator ends the wait by
      // throwing from checkCanceled.
      while (!permits.tryAcquire(100, TimeUnit.MILLISECONDS)) {
        if (indicator != null) indicator.checkCanceled();
      }
    }
    catch (InterruptedException e) {
      // Restores the interrupt flag before wrapping the interruption in the exception this method
      // declares.
      Thread.currentThread().interrupt();
      throw new FileSystemException(e);
    }
    return permits;
  }

  @NotNull
  private static String getRootUri(@NotNull WebServerConfig server, @NotNull FileTransferConfig.Origin origin) {
    FileTransferConfig config = server.getFileTransferConfig();
    // A host with a colon that is not already bracketed is taken as an IPv6 literal and bracketed:
    // "::1" becomes "[::1]". Both "[::1]" and "host" are left unchanged.
    String host = config.getHost().contains(":") && !config.getHost().startsWith("[") ? "[" + config.getHost() + "]" : config.getHost();
    String path = origin == FileTransferConfig.Origin.ForceRoot ? "/" : server.getRootPath().path;
    return config.getAccessType().getScheme() + "://" + host + ":" + config.getPort() + (path.startsWith("/") ? "" : "/") + path;
  }

  @NotNull
  private static FileSystemOptions createOptions(@NotNull FileTransferConfig config) throws FileSystemException {
    FileSystemOptions options = new FileSystemOptions();
    AdvancedOptionsConfig advanced = config.getAdvancedOptions();
    // Anonymous login always uses the user "anonymous" with an empty password. Otherwise a null
    // user name or password becomes an empty string.
    String user = config.isAnonymous() ? "anonymous" : StringUtil.notNullize(config.getUserName());
    String password = config.isAnonymous() ? "" : StringUtil.notNullize(config.getPassword());
    AccessType type = config.getAccessType();
    if (type == AccessType.SFTP) {
      SftpFileSystemConfigBuilder sftp = SftpFileSystemConfigBuilder.getInstance();
      // With "ask", a host key that is unknown or differs from the one in KNOWN_HOSTS is put to
      // the user through HostKeyQuestion.promptYesNo.
      sftp.setStrictHostKeyChecking(options, "ask");
      sftp.setKnownHosts(options, KNOWN_HOSTS);
      sftp.setUserInfo(options, new HostKeyQuestion(config.getHost()));
      // Paths are resolved from the server's file system root, not from the user's home folder.
      // The same setting is used for FTP below.
      sftp.setUserDirIsRoot(options, false);
      sftp.setConnectTimeout(options, Duration.ofMillis(TIMEOUT_MS));
      sftp.setSessionTimeout(options, Duration.ofMillis(TIMEOUT_MS));
      // With a key pair, the passphrase is passed as UTF-8 bytes, or null when none is set. The
      // authenticator carries only the user name, and only public key authentication is offered.
      if (config.isUseKeyPair()) {
        String passphrase = config.getPassphrase();
        sftp.setIdentityProvider(options, new IdentityInfo(new File(config.getPrivateKeyFile()),
                                                           passphrase == null ? null : passphrase.getBytes(StandardCharsets.UTF_8)));
        sftp.setPreferredAuthentications(options, "publickey");
        DefaultFileSystemConfigBuilder.getInstance().setUserAuthenticator(options, new StaticUserAuthenticator(null, user, null));
      }
      else {
        sftp.setPreferredAuthentications(options, "password,keyboard-interactive");
        DefaultFileSystemConfigBuilder.getInstance().setUserAuthenticator(options, new StaticUserAuthenticator(null, user, password));
      }
      return options;
    }
    // FTPS reuses every FTP setting below through the FTPS builder, then adds its own settings
    // afterwards.
    DefaultFileSystemConfigBuilder.getInstance().setUserAuthenticator(options, new StaticUserAuthenticator(null, user, password));
    FtpFileSystemConfigBuilder ftp = type == AccessType.FTPS ? FtpsFileSystemConfigBuilder.getInstance() : FtpFileSystemConfigBuilder.getInstance();
    ftp.setPassiveMode(options, advanced.isPassiveMode());
    ftp.setUserDirIsRoot(options, false);
    // An empty control encoding becomes null, which leaves the choice of encoding to the FTP
    // client.
    ftp.setControlEncoding(options, StringUtil.isEmpty(advanced.getControlEncoding()) ? null : advanced.getControlEncoding());
    // MDTM timestamps are requested unless accurate timestamps are set to NEVER.
    ftp.setMdtmLastModifiedTime(options, advanced.getAccurateTimestamps() != AdvancedOptionsConfig.AccurateTimestamps.NEVER);
    ftp.setConnectTimeout(options, Duration.ofMillis(TIMEOUT_MS));
    ftp.setDataTimeout(options, Duration.ofMillis(TIMEOUT_MS));
    // Keep-alive is set only for a positive timeout, so 0 or less leaves the client's default.
    if (advanced.getKeepAliveTimeout() > 0) ftp.setControlKeepAliveTimeout(options, Duration.ofMillis(advanced.getKeepAliveTimeout()));
    if (type == AccessType.FTPS) {
      FtpsFileSystemConfigBuilder ftps = FtpsFileSystemConfigBuilder.getInstance();
      ftps.setFtpsMode(options, config.isFtpsExplicit() ? FtpsMode.EXPLICIT : FtpsMode.IMPLICIT);
      // The level is the enum constant whose name equals the configured code. Enum.valueOf throws
      // if no constant matches.
      ftps.setDataChannelProtectionLevel(options, FtpsDataChannelProtectionLevel.valueOf(advanced.getDataChannelProtectionLevel().getCode()));
      // The server's certificate is validated instead of being accepted unchecked.
      ftps.setTrustManager(options, TrustManagerUtils.getValidateServerCertificateTrustManager());
    }
    return options;
  }

  /**
   * Puts the SSH client's yes/no questions to the user: whether to trust a server's host key that the known hosts
   * lack or hold another key for, and whether to create the known hosts file. It answers no other question: the
   * password and passphrase come from the server's settings.
   */
  public static class HostKeyQuestion implements UserInfo, UIKeyboardInteractive {
    private final String myHost;

    public HostKeyQuestion(@NotNull String host) {
      myHost = host;
    }

    @Override
    public boolean promptYesNo(String message) {
      // Starts at -1, which is also what the dialog reports when it is closed. invokeAndWait
      // blocks the SSH thread until the user answers. ModalityState.any lets the dialog show while
      // a modal progress dialog is open. No (index 1) is the default button, and only Yes (index
      // 0) returns true.
      Ref<Integer> answer = Ref.create(-1);
      ApplicationManager.getApplication().invokeAndWait(() -> answer.set(Messages.showDialog(
        null, message, myHost, new String[]{CommonBundle.getYesButtonText(), CommonBundle.getNoButtonText()}, 1,
        Messages.getWarningIcon())), ModalityState.any());
      return answer.get() == 0;
    }

    @Override
    public String getPassphrase() {
      // Returning null supplies no passphrase from here. The key's passphrase is set on the
      // identity in createOptions.
      return null;
    }

    @Override
    public String getPassword() {
      // Returning null supplies no password from here. The password comes from the authenticator
      // set in createOptions.
      return null;
    }

    @Override
    public boolean promptPassword(String message) {
      // Returning false declines the client's password prompt.
      return false;
    }

    @Override
    public boolean promptPassphrase(String message) {
      // Returning false declines the client's passphrase prompt.
      return false;
    }

    @Override
    public void showMessage(String message) {
    }

    @Override
    public String[] promptKeyboardInteractive(String destination, String name, String instruction, String[] prompt, boolean[] echo) {
      // Returning null declines the keyboard-interactive prompt.
      return null;
    }
  }
}
