package com.intellij.javaee.openshift.agent.cloud;

import cloudserver.standin.CloudServerStandIn;
import com.intellij.icons.AllIcons;
import com.intellij.javaee.openshift.cloud.OSCloudConfiguration;
import com.intellij.javaee.openshift.cloud.OSCloudType;
import com.intellij.javaee.openshift.cloud.OSDeploymentConfiguration;
import com.intellij.javaee.openshift.cloud.OSVersion;
import com.intellij.remoteServer.ServerType;
import com.intellij.remoteServer.impl.configuration.RemoteServerImpl;
import com.intellij.remoteServer.impl.runtime.ServerTaskExecutorImpl;
import com.intellij.remoteServer.runtime.ServerConnector;
import com.intellij.remoteServer.runtime.deployment.DeploymentRuntime;
import com.intellij.remoteServer.runtime.deployment.DeploymentStatus;
import com.intellij.remoteServer.runtime.deployment.ServerRuntimeInstance;
import com.intellij.remoteServer.util.CloudApplicationRuntime;
import org.jetbrains.annotations.NotNull;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Browsing a version 3 server: the cloud type from plugin.xml connects through OS3ServerRuntimeInstance and the agent
 * it loads by name to a stand-in server on 127.0.0.1, whose certificate the JVM's trust store holds, and lists
 * projects, services and pods.
 */
public class OS3BrowseTest {
  /**
   * Static, so the trust store written once in setUp stays in place for every test; JUnit removes
   * the directory after the class.
   */
  @TempDir
  static Path ourDir;
  private static CloudServerStandIn myServer;
  private static String myUrl;

  @BeforeAll
  public static void setUp() throws Exception {
    myServer = new CloudServerStandIn("developer", "s3cret");
    myServer.addProject("shop", "Shop", "The shop");
    // Services pick pods by label: app=frontend matches frontend-1 and frontend-2, and app=db
    // matches db-1.
    myServer.addService("shop", "frontend", Map.of("app", "frontend"), 80, 8080);
    myServer.addService("shop", "database", Map.of("app", "db"), 5432, 5432);
    myServer.addPod("shop", "frontend-1", Map.of("app", "frontend"), "Running");
    myServer.addPod("shop", "frontend-2", Map.of("app", "frontend"), "Failed");
    myServer.addPod("shop", "db-1", Map.of("app", "db"), "Pending");
    myServer.addProject("empty", "Empty", "");
    myUrl = myServer.start();
    KeyStore trusted = KeyStore.getInstance("PKCS12");
    // Loading with null creates an empty key store to add the certificate to.
    trusted.load(null, null);
    trusted.setCertificateEntry("stand-in", myServer.getCertificate());
    Path trustStore = ourDir.resolve("trusted.p12");
    try (OutputStream out = Files.newOutputStream(trustStore)) {
      trusted.store(out, "changeit".toCharArray());
    }
    // These properties are read when the JVM's default TLS context is first built, so they are set
    // before any test connects.
    System.setProperty("javax.net.ssl.trustStore", trustStore.toString());
    System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
  }

  @AfterAll
  public static void tearDown() {
    // Cleared after all tests, so later classes in the same JVM do not find this trust store in
    // the properties.
    System.clearProperty("javax.net.ssl.trustStore");
    System.clearProperty("javax.net.ssl.trustStorePassword");
    myServer.close();
  }

  private ServerRuntimeInstance<OSDeploymentConfiguration> connect(String password) throws Exception {
    return connect(myUrl, password);
  }

  private ServerRuntimeInstance<OSDeploymentConfiguration> connect(String url, String password) throws Exception {
    CompletableFuture<ServerRuntimeInstance<OSDeploymentConfiguration>> connection = new CompletableFuture<>();
    connector(url, password).connect(new ServerConnector.ConnectionCallback<OSDeploymentConfiguration>() {
      @Override
      public void connected(@NotNull ServerRuntimeInstance<OSDeploymentConfiguration> serverRuntimeInstance) {
        connection.complete(serverRuntimeInstance);
      }

      @Override
      public void errorOccurred(@NotNull String errorMessage) {
        connection.completeExceptionally(new IllegalStateException(errorMessage));
      }
    });
    // Get wraps the IllegalStateException from errorOccurred in an ExecutionException, which is
    // why the tests inspect getCause; if neither callback fires within 10 seconds, a
    // TimeoutException is thrown instead.
    return connection.get(10, TimeUnit.SECONDS);
  }

  @SuppressWarnings("unchecked")
  private ServerConnector<OSDeploymentConfiguration> connector(String url, String password) {
    // Finds the registered server type by its id; orElseThrow fails at once if no such extension
    // is loaded.
    OSCloudType type = (OSCloudType)ServerType.EP_NAME.getExtensionList().stream().filter(t -> t.getId().equals("openshift")).findFirst().orElseThrow();
    OSCloudConfiguration configuration = type.createDefaultConfiguration();
    configuration.setVersion(OSVersion.OS3);
    configuration.setLibraServer(url);
    configuration.setEmail("developer");
    configuration.setPassword(password);
    return type.createConnector(new RemoteServerImpl<>("local", type, configuration), new ServerTaskExecutorImpl());
  }

  /**
   * One row reported by computeDeployments: its name, its runtime for parent links, and its status
   * for text and icon.
   */
  private static class Node {
    final String name;
    final CloudApplicationRuntime runtime;
    final DeploymentStatus status;

    Node(String name, CloudApplicationRuntime runtime, DeploymentStatus status) {
      this.name = name;
      this.runtime = runtime;
      this.status = status;
    }
  }

  private static CompletableFuture<List<Node>> computeDeployments(ServerRuntimeInstance<OSDeploymentConfiguration> runtime) {
    CompletableFuture<List<Node>> result = new CompletableFuture<>();
    List<Node> nodes = new ArrayList<>();
    // Rows accumulate until succeeded completes the future with them; errorOccurred fails the
    // future instead, so a partial list is never returned.
    runtime.computeDeployments(new ServerRuntimeInstance.ComputeDeploymentsCallback() {
      @Override
      public void addDeployment(@NotNull String deploymentName, DeploymentRuntime deploymentRuntime, DeploymentStatus deploymentStatus) {
        nodes.add(new Node(deploymentName, (CloudApplicationRuntime)deploymentRuntime, deploymentStatus));
      }

      @Override
      public void succeeded() {
        result.complete(nodes);
      }

      @Override
      public void errorOccurred(@NotNull String errorMessage) {
        result.completeExceptionally(new IllegalStateException(errorMessage));
      }
    });
    return result;
  }

  private static Node find(List<Node> nodes, String name) {
    return nodes.stream().filter(node -> node.name.equals(name)).findFirst().orElseThrow(() -> new AssertionError(name + " not listed"));
  }

  @Test
  public void listsProjectsServicesAndPodsWithStatus() throws Exception {
    List<Node> nodes = computeDeployments(connect("s3cret")).get(10, TimeUnit.SECONDS);

    // Each service is followed by the pods it selects, and projects come last in the order they
    // were added, the empty one included.
    assertEquals(List.of("frontend", "frontend-1", "frontend-2", "database", "db-1", "shop", "empty"),
                 nodes.stream().map(node -> node.name).toList());
    Node shop = find(nodes, "shop");
    // Projects are roots, while services point to their project and pods to their service through
    // getParent.
    assertNull(shop.runtime.getParent());
    assertEquals("Project", shop.status.getPresentableText());
    assertSame(shop.runtime, find(nodes, "frontend").runtime.getParent());
    assertEquals("Service", find(nodes, "frontend").status.getPresentableText());
    Node running = find(nodes, "frontend-1");
    assertSame(find(nodes, "frontend").runtime, running.runtime.getParent());
    assertEquals("Running", running.status.getPresentableText());
    assertSame(AllIcons.Actions.GroupByModule, running.status.getIcon());
    Node failed = find(nodes, "frontend-2");
    assertEquals("Failed", failed.status.getPresentableText());
    assertSame(AllIcons.General.BalloonError, failed.status.getIcon());
    assertSame(find(nodes, "database").runtime, find(nodes, "db-1").runtime.getParent());
    assertFalse(running.runtime.isUndeploySupported());
  }

  @Test
  public void wrongPasswordReportsTheError() {
    Exception error = assertThrows(Exception.class, () -> connect("wrong"));
    // The handler's message surfaces as the cause of the ExecutionException thrown by connect.
    assertTrue(error.getCause().getMessage().contains("Unauthorized"), error.getCause().getMessage());
  }

  @Test
  public void aServerWhoseCertificateIsNotTrustedIsRefused() throws Exception {
    try (CloudServerStandIn other = new CloudServerStandIn("developer", "s3cret")) {
      String url = other.start();
      Exception error = assertThrows(Exception.class, () -> connect(url, "s3cret"));
      assertTrue(error.getCause().getMessage().contains("PKIX"), error.getCause().getMessage());
    }
  }

  @Test
  public void listingFailureIsReportedAsError() throws Exception {
    ServerRuntimeInstance<OSDeploymentConfiguration> runtime = connect("s3cret");
    // Tokens are revoked after a successful connect, so only the listing meets the authorization
    // failure.
    myServer.revokeTokens();

    Exception error = assertThrows(Exception.class, () -> computeDeployments(runtime).get(10, TimeUnit.SECONDS));
    assertTrue(error.getCause().getMessage().contains("Unauthorized"), error.getCause().getMessage());
  }

  @Test
  public void deployIsRefusedByTheRuntime() throws Exception {
    ServerRuntimeInstance<OSDeploymentConfiguration> runtime = connect("s3cret");
    // Null arguments suffice, since the test expects only the refusal.
    assertThrows(UnsupportedOperationException.class, () -> runtime.deploy(null, null, null));
  }
}
