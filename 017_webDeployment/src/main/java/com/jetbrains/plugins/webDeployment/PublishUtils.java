/*
 * Turns Commons VFS errors into user messages and tells an authentication failure from other
 * errors by walking the cause chain. It also tests a server's settings. testConnection opens and
 * releases a connection under a modal progress, then opens a second, direct SFTP or FTP(S) session
 * only to read the start folder. Both direct sessions use the same thirty-second timeout.
 */
package com.jetbrains.plugins.webDeployment;

import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpException;
import com.jetbrains.plugins.webDeployment.config.AccessType;
import com.jetbrains.plugins.webDeployment.config.FileTransferConfig;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;
import com.jetbrains.plugins.webDeployment.connections.RemoteConnection;
import com.jetbrains.plugins.webDeployment.connections.RemoteConnectionManager;

import java.awt.Component;
import java.io.IOException;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPSClient;
import org.apache.commons.vfs2.FileSystemException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Messages of file system errors, authentication failures, and the connection test.
 */
public class PublishUtils {
  /**
   * Thirty seconds, used for the SSH session, the SFTP channel and the FTP connect.
   */
  private static final int TIMEOUT_MS = 30000;

  private PublishUtils() {
  }

  /**
   * The error's message; the detailed form adds the messages of its causes ("Could not connect …: Auth fail").
   */
  @NotNull
  public static String getMessage(@NotNull FileSystemException e, boolean detailed) {
    String message = StringUtil.notNullize(e.getMessage(), WDBundle.message("unknown.reason"));
    // An authentication failure replaces the technical text, which reappears only in the detailed
    // form after the prefix.
    if (isAuthFail(e)) {
      return detailed ? WDBundle.message("authentication.failed") + ": " + message : WDBundle.message("authentication.failed");
    }
    if (!detailed) return message;
    StringBuilder result = new StringBuilder(message);
    // Stops at a cause that is its own cause. A cause's message already contained in the top
    // message is skipped, so "Could not read" with the cause "Connection reset" becomes "Could not
    // read: Connection reset".
    for (Throwable cause = e.getCause(); cause != null && cause != cause.getCause(); cause = cause.getCause()) {
      if (cause.getMessage() != null && !message.contains(cause.getMessage())) result.append(": ").append(cause.getMessage());
    }
    return result.toString();
  }

  /** The server refused the user name, password or key. */
  public static boolean isAuthFail(@NotNull FileSystemException e) {
    // The same walk as in getMessage, ending at the chain's end or at a cause that references
    // itself.
    for (Throwable each = e; each != null; each = each.getCause() == each ? null : each.getCause()) {
      // Either the FTP provider's login error code or a JSch message starting with "Auth", as in
      // "Auth fail", counts as refused credentials.
      if (each instanceof FileSystemException && "vfs.provider.ftp/login.error".equals(((FileSystemException)each).getCode())) return true;
      if (each instanceof JSchException && each.getMessage() != null && each.getMessage().startsWith("Auth")) return true;
    }
    return false;
  }

  /** A password or passphrase given only for this session is forgotten, so that it is asked for again. */
  public static void clearPasswordIfNotStored(@NotNull FileTransferConfig config) {
    // Each secret is checked on its own, so a stored password survives while a session-only
    // passphrase is cleared.
    if (config.getPasswordState() != FileTransferConfig.PasswordState.Store) config.setPassword(null, false);
    if (config.getPassphraseState() != FileTransferConfig.PasswordState.Store) config.setPassphrase(null, false);
  }

  /**
   * Connects and logs in to the server as it is configured, lists its root folder, and answers the user's home
   * folder on the server (the folder the server starts a session in). With {@code checkRootFolder} the connection
   * starts at the server's root folder, else at the file system's root.
   */
  @Nullable
  public static String testConnection(@NotNull WebServerConfig server, @NotNull Component component, @NotNull String title,
                                      boolean checkRootFolder) throws FileSystemException {
    final Ref<String> home = new Ref<>();
    final Ref<FileSystemException> error = new Ref<>();
    // Runs the check under a cancellable modal progress and blocks until it ends. The lambda
    // cannot throw a checked exception, so the error travels out through the Ref and is rethrown
    // on the caller's thread.
    ProgressManager.getInstance().runProcessWithProgressSynchronously(() -> {
      ProgressIndicator indicator = ProgressManager.getInstance().getProgressIndicator();
      try {
        // checkRootFolder selects the Default origin, else ForceRoot; the connection only proves
        // that login and listing work and is released at once.
        RemoteConnection connection = RemoteConnectionManager.getInstance().openConnection(
          ConnectionOwnerFactory.createConnectionOwner(component), title, server,
          checkRootFolder ? FileTransferConfig.Origin.Default : FileTransferConfig.Origin.ForceRoot, null, indicator);
        connection.release();
        // The home folder is read over a separate session that detectHomePath opens with the same
        // credentials.
        home.set(detectHomePath(server.getFileTransferConfig()));
      }
      catch (FileSystemException e) {
        error.set(e);
      }
    }, title, true, null, component instanceof javax.swing.JComponent ? (javax.swing.JComponent)component : null);
    if (!error.isNull()) throw error.get();
    return home.get();
  }

  @Nullable
  private static String detectHomePath(@NotNull FileTransferConfig config) throws FileSystemException {
    try {
      if (config.getAccessType() == AccessType.SFTP) return sftpHome(config);
      if (config.getAccessType() == AccessType.FTP || config.getAccessType() == AccessType.FTPS) return ftpHome(config);
      // Other access types have no home lookup, so testConnection answers null for them.
      return null;
    }
    catch (IOException | JSchException | SftpException e) {
      // Protocol and I/O errors are wrapped so that callers see only FileSystemException.
      throw new FileSystemException(e);
    }
  }

  private static String sftpHome(FileTransferConfig config) throws JSchException, SftpException {
    JSch jsch = new JSch();
    // With a key pair the passphrase unlocks the private key and no password is set; otherwise the
    // password is used, or an empty one if it is unset.
    if (config.isUseKeyPair()) jsch.addIdentity(config.getPrivateKeyFile(), config.getPassphrase());
    jsch.setKnownHosts(RemoteConnectionManager.KNOWN_HOSTS.getPath());
    Session session = jsch.getSession(config.getUserName(), config.getHost(), config.getPort());
    // With "ask", an unknown host key is put to the user through HostKeyQuestion, checked against
    // the shared known-hosts file.
    session.setConfig("StrictHostKeyChecking", "ask");
    session.setUserInfo(new RemoteConnectionManager.HostKeyQuestion(config.getHost()));
    if (!config.isUseKeyPair()) session.setPassword(StringUtil.notNullize(config.getPassword()));
    session.connect(TIMEOUT_MS);
    try {
      ChannelSftp channel = (ChannelSftp)session.openChannel("sftp");
      channel.connect(TIMEOUT_MS);
      try {
        return channel.getHome();
      }
      finally {
        // The nested finally blocks close the channel first and then the session, on success or
        // failure.
        channel.disconnect();
      }
    }
    finally {
      session.disconnect();
    }
  }

  private static String ftpHome(FileTransferConfig config) throws IOException {
    // The FTPSClient flag means implicit TLS, so a configuration that is not explicit connects in
    // implicit mode.
    FTPClient client = config.getAccessType() == AccessType.FTPS ? new FTPSClient(!config.isFtpsExplicit()) : new FTPClient();
    client.setConnectTimeout(TIMEOUT_MS);
    // The control encoding is changed only when one is configured; otherwise the client's default
    // is kept.
    if (!StringUtil.isEmpty(config.getAdvancedOptions().getControlEncoding())) {
      client.setControlEncoding(config.getAdvancedOptions().getControlEncoding());
    }
    client.connect(config.getHost(), config.getPort());
    try {
      // Anonymous access logs in as "anonymous" with an empty password, whatever credentials are
      // stored.
      String user = config.isAnonymous() ? "anonymous" : config.getUserName();
      String password = config.isAnonymous() ? "" : StringUtil.notNullize(config.getPassword());
      // login answers false when it is refused; the server's reply text becomes the error, which
      // detectHomePath wraps.
      if (!client.login(user, password)) throw new IOException(client.getReplyString());
      return client.printWorkingDirectory();
    }
    finally {
      // Disconnects whether login and the folder query succeeded or not.
      client.disconnect();
    }
  }
}
