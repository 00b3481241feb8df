package com.jetbrains.plugins.webDeployment;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.impl.ProjectImpl;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.ui.TestDialog;
import com.jetbrains.plugins.webDeployment.config.AccessType;
import com.jetbrains.plugins.webDeployment.config.DeploymentPathMapping;
import com.jetbrains.plugins.webDeployment.config.FileTransferConfig;
import com.jetbrains.plugins.webDeployment.config.PublishConfig;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.apache.commons.vfs2.FileObject;
import org.apache.commons.vfs2.FileSystemOptions;
import org.apache.commons.vfs2.auth.StaticUserAuthenticator;
import org.apache.commons.vfs2.impl.DefaultFileSystemConfigBuilder;
import org.apache.commons.vfs2.impl.StandardFileSystemManager;
import org.apache.commons.vfs2.provider.sftp.SftpFileSystemConfigBuilder;

import static org.junit.jupiter.api.Assertions.fail;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

/**
 * The SFTP and FTP servers of the tests (host, ports, user and password from system properties that the module's
 * test configuration sets), a folder of each test on them, and a client of their own to look at what arrived.
 */
public final class TestServers implements AutoCloseable {
  public static final String HOST = System.getProperty("deployment.test.host", "127.0.0.1");
  public static final int SFTP_PORT = Integer.getInteger("deployment.test.sftp.port", 2222);
  public static final int FTP_PORT = Integer.getInteger("deployment.test.ftp.port", 2121);
  public static final String USER = System.getProperty("deployment.test.user", "deploytest");
  public static final String PASSWORD = System.getProperty("deployment.test.password", "deploytest-pass");
  /** The file system library's SSH client logs every step of a connection; only warnings are kept. */
  private static final java.util.logging.Logger LIBRARY_LOG = java.util.logging.Logger.getLogger("org.apache.commons.vfs2");

  static {
    LIBRARY_LOG.setLevel(java.util.logging.Level.WARNING);
  }

  private final StandardFileSystemManager myManager = new StandardFileSystemManager();
  /** What answered dialogs before; while the servers are open, the question whether to trust a host key is answered yes. */
  private final TestDialog myPreviousDialog;
  private final FileObject myHome;
  /** The test's own folder on the server, an absolute path. */
  public final String folder;

  private TestServers() throws IOException {
    myPreviousDialog = Messages.getTestDialog();
    Messages.setTestDialog(message -> message.startsWith("The authenticity of host") ? Messages.YES : myPreviousDialog.show(message));
    myManager.init();
    FileSystemOptions options = new FileSystemOptions();
    SftpFileSystemConfigBuilder.getInstance().setStrictHostKeyChecking(options, "no");
    SftpFileSystemConfigBuilder.getInstance().setUserDirIsRoot(options, true);
    DefaultFileSystemConfigBuilder.getInstance().setUserAuthenticator(options, new StaticUserAuthenticator(null, USER, PASSWORD));
    myHome = myManager.resolveFile("sftp://" + HOST + ":" + SFTP_PORT + "/", options);
    FileObject folder = myHome.resolveFile("t-" + UUID.randomUUID().toString().substring(0, 8));
    folder.createFolder();
    this.folder = home() + "/" + folder.getName().getBaseName();
  }

  /** Skips the test unless both servers answer. */
  public static TestServers open() throws IOException {
    assumeTrue(reachable(SFTP_PORT) && reachable(FTP_PORT), "The SFTP and FTP test servers do not answer on " + HOST);
    return new TestServers();
  }

  private static boolean reachable(int port) {
    try (Socket socket = new Socket()) {
      socket.connect(new InetSocketAddress(HOST, port), 3000);
      return true;
    }
    catch (IOException e) {
      return false;
    }
  }

  /** The user's home folder on the server, where a session starts. */
  public static String home() {
    return System.getProperty("deployment.test.home", "/home/" + USER);
  }

  /** A server of the access type whose root folder is the test's folder; the password is given (not stored). */
  public WebServerConfig server(AccessType type) {
    WebServerConfig server = new WebServerConfig(WebServerConfig.getNextId(), type + " test server");
    FileTransferConfig config = server.getFileTransferConfig();
    config.setAccessType(type);
    config.setHost(HOST);
    config.setPort(type == AccessType.SFTP ? SFTP_PORT : FTP_PORT);
    config.setRootFolder(folder);
    config.setUserName(USER);
    config.setPassword(PASSWORD, true);
    server.setUrl("http://" + HOST);
    return server;
  }

  /** A project in the folder whose local folder maps to the server's root folder. */
  public static Project project(Path folder, WebServerConfig server, String mappedLocalFolder) {
    Project project = new ProjectImpl(folder);
    PublishConfig config = PublishConfig.getInstance(project);
    config.setPathMappings(server, List.of(new DeploymentPathMapping(mappedLocalFolder, "/")));
    return project;
  }

  private FileObject file(String relativePath) throws IOException {
    return myManager.resolveFile(myHome, folder.substring(home().length() + 1) + "/" + relativePath);
  }

  public void write(String relativePath, String text) throws IOException {
    FileObject file = file(relativePath);
    file.getParent().createFolder();
    try (OutputStream out = file.getContent().getOutputStream()) {
      out.write(text.getBytes(StandardCharsets.UTF_8));
    }
  }

  /** The file's text, or null when there is no such file. */
  public String read(String relativePath) throws IOException {
    FileObject file = file(relativePath);
    file.refresh();
    if (!file.exists()) return null;
    try (InputStream in = file.getContent().getInputStream()) {
      return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
  }

  public boolean isFolder(String relativePath) throws IOException {
    FileObject file = file(relativePath);
    file.refresh();
    return file.isFolder();
  }

  /** The names in the folder, sorted. */
  public List<String> list(String relativePath) throws IOException {
    FileObject file = relativePath.isEmpty() ? myManager.resolveFile(myHome, folder.substring(home().length() + 1)) : file(relativePath);
    file.refresh();
    return Arrays.stream(file.getChildren()).map(f -> f.getName().getBaseName()).sorted().collect(Collectors.toList());
  }

  public long lastModified(String relativePath) throws IOException {
    return file(relativePath).getContent().getLastModifiedTime();
  }

  /** Waits (up to a minute) until the condition holds. */
  public static void waitFor(String what, BooleanSupplier condition) {
    long end = System.nanoTime() + Duration.ofSeconds(60).toNanos();
    while (System.nanoTime() < end) {
      if (condition.getAsBoolean()) return;
      try {
        Thread.sleep(50);
      }
      catch (InterruptedException e) {
        Thread.currentThread().interrupt();
        break;
      }
    }
    fail("Timed out waiting until " + what);
  }

  /** The condition with IO errors counted as false. */
  public interface IoCondition {
    boolean holds() throws IOException;
  }

  public static BooleanSupplier io(IoCondition condition) {
    return () -> {
      try {
        return condition.holds();
      }
      catch (IOException e) {
        return false;
      }
    };
  }

  @Override
  public void close() throws IOException {
    file("").refresh();
    myManager.resolveFile(myHome, folder.substring(home().length() + 1)).deleteAll();
    myManager.close();
    Messages.setTestDialog(myPreviousDialog);
  }
}
