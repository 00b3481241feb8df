/*
 * Exercises the lightweight profile on an install and project built by ServerLayout, against a
 * real JMX connector running in the test JVM. startJmx runs once per class and binds an RMI
 * registry and connector to the loopback address on a free port. Each setUp writes that
 * connector's address into defaultServer's workarea file, where the admin is expected to look for
 * it when connecting. Deploy and undeploy results are checked by reading server.xml back with
 * JDOM, and deployment status by registering an application MBean under the name the admin
 * queries.
 */
package com.intellij.j2ee.webSphere;

import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.j2ee.webSphere.deploymentSource.LooseApplicationDeploymentSourceType;
import com.intellij.j2ee.webSphere.runDebug.configuration.WebSphereDeploymentModel;
import com.intellij.j2ee.webSphere.runDebug.configuration.WebSphereModel;
import com.intellij.javaee.appServerIntegrations.ApplicationServer;
import com.intellij.javaee.deployment.DeploymentModel;
import com.intellij.javaee.deployment.DeploymentStatus;
import com.intellij.javaee.deployment.JavaeeArtifactDeploymentSourceType;
import com.intellij.javaee.oss.admin.JavaeeAdmin;
import com.intellij.javaee.oss.admin.JavaeeAdminDeployCallback;
import com.intellij.javaee.oss.server.JavaeeServerInstance;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.javaee.run.configuration.CommonStrategy;
import com.intellij.javaee.run.localRun.CommandLineExecutableObject;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.impl.ProjectImpl;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import javax.management.MBeanServer;
import javax.swing.JComboBox;
import javax.management.MBeanServerFactory;
import javax.management.ObjectName;
import javax.management.remote.JMXConnectorServer;
import javax.management.remote.JMXConnectorServerFactory;
import javax.management.remote.JMXServiceURL;
import javax.management.remote.rmi.RMIConnectorServer;
import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.*;

/** The lightweight profile: deployment into server.xml, status over a real JMX connector on 127.0.0.1, checks, helpers. */
class WebSphereLibertyTest {
  /**
   * The application name is appended to form the queried object name, for example app gives
   * ...,name=app.
   */
  private static final String MBEAN = "WebSphere:service=com.ibm.websphere.application.ApplicationMBean,name=";
  /**
   * Shared by all tests in the class; started in startJmx and stopped in stopJmx.
   */
  private static MBeanServer ourMBeans;
  private static Registry ourRegistry;
  private static JMXConnectorServer ourConnector;

  @TempDir Path myDir;
  private Path myHome;
  private Path myProjectDir;
  private ProjectImpl myProject;
  private CommonStrategy myConfiguration;
  private WebSphereModel myModel;

  /**
   * Standard MBean convention: the public interface named after the class plus MBean exposes
   * getState as the State attribute.
   */
  public interface ApplicationStateMBean {
    String getState();
  }

  /**
   * Must be public for JMX to read it as a standard MBean; each instance reports one fixed state.
   */
  public static class ApplicationState implements ApplicationStateMBean {
    private final String myState;

    ApplicationState(String state) {
      myState = state;
    }

    @Override
    public String getState() {
      return myState;
    }
  }

  @BeforeAll
  static void startJmx() throws Exception {
    System.setProperty("java.rmi.server.hostname", "127.0.0.1");
    // Binds every server socket it makes to the loopback address only; used for both the registry
    // and the connector.
    RMIServerSocketFactory loopback = port -> new ServerSocket(port, 0, InetAddress.getLoopbackAddress());
    int port;
    // Binding port 0 lets the system pick a free port; the socket is closed so the registry can
    // bind that port.
    try (ServerSocket socket = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
      port = socket.getLocalPort();
    }
    // A null client socket factory keeps the default one; only the server side is limited to
    // loopback.
    ourRegistry = LocateRegistry.createRegistry(port, null, loopback);
    ourMBeans = MBeanServerFactory.newMBeanServer();
    // The URL looks up the connector as jmxrmi in the registry on the chosen port.
    ourConnector = JMXConnectorServerFactory.newJMXConnectorServer(
      new JMXServiceURL("service:jmx:rmi://127.0.0.1/jndi/rmi://127.0.0.1:" + port + "/jmxrmi"),
      Map.of(RMIConnectorServer.RMI_SERVER_SOCKET_FACTORY_ATTRIBUTE, loopback), ourMBeans);
    ourConnector.start();
  }

  @AfterAll
  static void stopJmx() throws Exception {
    ourConnector.stop();
    // Forced unexport frees the registry port even if calls are still open.
    UnicastRemoteObject.unexportObject(ourRegistry, true);
  }

  @BeforeEach
  void setUp() throws Exception {
    myHome = ServerLayout.liberty(myDir.resolve("wlp"));
    myProjectDir = ServerLayout.project(myDir.resolve("project"));
    myProject = new ProjectImpl(myProjectDir);
    ApplicationServer server = ServerLayout.register(myHome);
    myConfiguration = ServerLayout.configuration(myProject, server, true);
    myModel = (WebSphereModel)myConfiguration.getServerModel();
    // setUp's address file and most checks use defaultServer, so it is selected before anything
    // runs.
    myModel.SERVER_NAME = "defaultServer";
    // Writes the connector's address where connect expects to find it for defaultServer.
    ServerLayout.write(myHome.resolve("usr/servers/defaultServer/workarea/com.ibm.ws.jmx.local.address"), ourConnector.getAddress().toString());
  }

  /**
   * Records outcomes in order so a test can check success or failure per call.
   */
  private static final class Callback implements JavaeeAdminDeployCallback {
    final List<String> results = new ArrayList<>();

    @Override
    public void succeeded() {
      results.add("succeeded");
    }

    @Override
    public void failed(String message) {
      results.add("failed " + message);
    }
  }

  private List<Element> applications(String serverName) throws Exception {
    List<Element> result = new ArrayList<>();
    // Parses server.xml afresh on each call, so it shows what the last deploy or undeploy wrote.
    Element root = new SAXBuilder().build(myHome.resolve("usr/servers/" + serverName + "/server.xml").toFile()).getRootElement();
    for (Object o : root.getChildren("application")) result.add((Element)o);
    return result;
  }

  private JavaeeAdmin connectedAdmin() throws Exception {
    JavaeeAdmin admin = myModel.createServerAdmin(new JavaeeServerInstance(myConfiguration));
    // Connecting succeeds only while the workarea address file points at the running connector.
    assertTrue(admin.doConnect());
    return admin;
  }

  @Test
  void deployAndUndeployEditTheApplicationEntry() throws Exception {
    WebSphereDeploymentModel deployment =
      (WebSphereDeploymentModel)myConfiguration.addDeployment(ServerLayout.source(JavaeeArtifactDeploymentSourceType.class, "app", myProject));
    File output = myProjectDir.resolve("out/app").toFile();
    JavaeeAdmin admin = connectedAdmin();
    Callback callback = new Callback();

    admin.startDeploy(deployment, output, callback);
    List<Element> applications = applications("defaultServer");
    assertEquals(1, applications.size());
    Element application = applications.get(0);
    assertEquals("app", application.getAttributeValue("id"));
    assertEquals("app", application.getAttributeValue("name"));
    assertEquals(output.getAbsolutePath(), application.getAttributeValue("location"));
    assertEquals("war", application.getAttributeValue("type"));
    // With the default context root no context-root attribute is written.
    assertNull(application.getAttributeValue("context-root"));

    deployment.DEFAULT_CONTEXT_ROOT = false;
    deployment.CONTEXT_ROOT = "/shop";
    admin.startDeploy(deployment, output, callback);
    applications = applications("defaultServer");
    // Deploying again updates the existing application entry rather than adding a second one.
    assertEquals(1, applications.size());
    assertEquals("/shop", applications.get(0).getAttributeValue("context-root"));

    // an attribute set by hand survives undeploy and deploy
    Path serverXml = myHome.resolve("usr/servers/defaultServer/server.xml");
    // Adds autoStart by text edit right before context-root, as a hand edit to server.xml would.
    Files.writeString(serverXml, Files.readString(serverXml).replace("context-root=", "autoStart=\"false\" context-root="));
    admin.startUndeploy(deployment, output, callback);
    assertTrue(applications("defaultServer").isEmpty());
    deployment.DEFAULT_CONTEXT_ROOT = true;
    admin.startDeploy(deployment, output, callback);
    application = applications("defaultServer").get(0);
    assertEquals("false", application.getAttributeValue("autoStart"));
    // Going back to the default root removes context-root while keeping the hand-added autoStart.
    assertNull(application.getAttributeValue("context-root"));
    assertEquals(List.of("succeeded", "succeeded", "succeeded", "succeeded"), callback.results);

    // a broken server.xml fails the deploy
    Files.writeString(serverXml, "<server>");
    admin.startDeploy(deployment, output, callback);
    assertTrue(callback.results.get(4).startsWith("failed"), callback.results.toString());
  }

  @Test
  void looseApplicationWritesItsXmlIntoApps() throws Exception {
    DeploymentModel deployment =
      myConfiguration.addDeployment(ServerLayout.source(LooseApplicationDeploymentSourceType.class, "app", myProject));
    File output = myProjectDir.resolve("out/app").toFile();
    JavaeeAdmin admin = connectedAdmin();
    Callback callback = new Callback();

    admin.startDeploy(deployment, output, callback);
    assertEquals(List.of("succeeded"), callback.results);
    Path looseXml = myHome.resolve("usr/servers/defaultServer/apps/app.war.xml");
    String project = myProjectDir.toFile().getAbsolutePath();
    // Each dir-copy becomes a dir with its source folder, each directory name adds to
    // targetInArchive, and the util.jar archive element becomes a nested archive.
    assertEquals("<archive>" +
                 "<dir sourceOnDisk=\"" + project + "/web\" targetInArchive=\"/\" />" +
                 "<dir sourceOnDisk=\"" + project + "/classes\" targetInArchive=\"/WEB-INF/classes\" />" +
                 "<archive targetInArchive=\"/WEB-INF/lib/util.jar\"><dir sourceOnDisk=\"" + project + "/util\" targetInArchive=\"/\" /></archive>" +
                 "</archive>",
                 new XMLOutputter().outputString(new SAXBuilder().build(looseXml.toFile()).getRootElement()).replaceAll(">\\s+<", "><"));
    Element application = applications("defaultServer").get(0);
    // The entry points at app.war, the XML's name without .xml, rather than an absolute path.
    assertEquals("app.war", application.getAttributeValue("location"));
    assertEquals("war", application.getAttributeValue("type"));

    admin.startUndeploy(deployment, output, callback);
    // Undeploy removes both the loose XML file and the server.xml entry.
    assertFalse(Files.exists(looseXml));
    assertTrue(applications("defaultServer").isEmpty());
    assertEquals(List.of("succeeded", "succeeded"), callback.results);
  }

  @Test
  void statusComesFromTheApplicationMBean() throws Exception {
    DeploymentModel deployment =
      myConfiguration.addDeployment(ServerLayout.source(JavaeeArtifactDeploymentSourceType.class, "app", myProject));
    File output = myProjectDir.resolve("out/app").toFile();
    JavaeeAdmin admin = connectedAdmin();
    ObjectName name = new ObjectName(MBEAN + "app");

    // With no MBean registered the application counts as not deployed.
    assertEquals(DeploymentStatus.NOT_DEPLOYED, admin.getDeploymentStatus(deployment, output));
    // STOPPED and STARTING both map to ACTIVATING; only STARTED means deployed and BROKEN means
    // failed.
    Map<String, DeploymentStatus> expected = Map.of("STARTED", DeploymentStatus.DEPLOYED, "STOPPED", DeploymentStatus.ACTIVATING,
                                                    "STARTING", DeploymentStatus.ACTIVATING, "BROKEN", DeploymentStatus.FAILED);
    for (Map.Entry<String, DeploymentStatus> entry : expected.entrySet()) {
      ourMBeans.registerMBean(new ApplicationState(entry.getKey()), name);
      try {
        assertEquals(entry.getValue(), admin.getDeploymentStatus(deployment, output), entry.getKey());
      }
      finally {
        // Unregistering in finally frees the name for the next state and leaves no MBean for other
        // tests.
        ourMBeans.unregisterMBean(name);
      }
    }
  }

  @Test
  void connectNeedsTheJmxAddressOnlyOnThisMachine() throws Exception {
    // Without the address file a local configuration cannot connect.
    Files.delete(myHome.resolve("usr/servers/defaultServer/workarea/com.ibm.ws.jmx.local.address"));
    assertFalse(myModel.createServerAdmin(new JavaeeServerInstance(myConfiguration)).doConnect());

    CommonStrategy remote = ServerLayout.configuration(myProject, myConfiguration.getApplicationServer(), false);
    ((WebSphereModel)remote.getServerModel()).SERVER_NAME = "defaultServer";
    remote.HOST = "server.example";
    // A host other than this machine connects without the local address file.
    assertTrue(remote.getServerModel().createServerAdmin(new JavaeeServerInstance(remote)).doConnect());
    remote.HOST = "127.0.0.1";
    assertFalse(remote.getServerModel().createServerAdmin(new JavaeeServerInstance(remote)).doConnect());
  }

  @Test
  void serverNamesPortAndScripts() throws Exception {
    SettingsEditor<CommonModel> editor = myConfiguration.getConfigurationEditor();
    editor.resetFrom(myConfiguration);
    // Component 1 of the configuration editor is the server-name combo, filled from the folders
    // under usr/servers that hold server.xml.
    JComboBox<?> serverNames = (JComboBox<?>)editor.getComponent().getComponent(1);
    Set<Object> names = new HashSet<>();
    for (int i = 0; i < serverNames.getItemCount(); i++) names.add(serverNames.getItemAt(i));
    assertEquals(Set.of("defaultServer", "other"), names);
    serverNames.setSelectedItem("other");
    editor.applyTo(myConfiguration);
    assertEquals("other", myModel.SERVER_NAME);
    // Restores defaultServer because the port, script and log checks below use it.
    myModel.SERVER_NAME = "defaultServer";

    assertEquals(9081, myModel.getLocalPort());
    Path serverXml = myHome.resolve("usr/servers/defaultServer/server.xml");
    // The expected 9090 means the endpoint for another host and the one with the non-numeric port
    // are both passed over.
    Files.writeString(serverXml, "<server>" +
                                 "<httpEndpoint host=\"server.example\" httpPort=\"1\"/>" +
                                 "<httpEndpoint host=\"localhost\" httpPort=\"none\"/>" +
                                 "<httpEndpoint httpPort=\"9090\"/>" +
                                 "</server>");
    assertEquals(9090, myModel.getLocalPort());
    Files.writeString(serverXml, "<server/>");
    // With no httpEndpoint the port falls back to 9080.
    assertEquals(9080, myModel.getLocalPort());

    String script = myHome.resolve("bin/server").toString();
    // Both scripts are the install's bin/server with stop or start and the server name.
    assertEquals(List.of(script, "stop", "defaultServer"), ((CommandLineExecutableObject)myModel.getDefaultShutdownScript()).getParameters());
    assertEquals(List.of(script, "start", "defaultServer"), ((CommandLineExecutableObject)myModel.getDefaultStartupScript()).getParameters());
    assertEquals(myHome.resolve("usr/servers/defaultServer/logs/messages.log").toString(), myModel.getLogFilePath());
  }

  @Test
  void missingLocalConnectorIsReportedAndFixedInServerXml() throws Exception {
    myModel.SERVER_NAME = "other";
    RuntimeConfigurationException error = assertThrows(RuntimeConfigurationException.class, myConfiguration::checkConfiguration);
    assertEquals(WebSphereBundle.message("error.jmx.administration.should.be.enabled"), error.getMessage());
    // The error carries a quick fix, run next, that edits server.xml.
    assertNotNull(error.getQuickFix());

    error.getQuickFix().run();
    Element root = new SAXBuilder().build(myHome.resolve("usr/servers/other/server.xml").toFile()).getRootElement();
    // The fix adds the localConnector-1.0 feature and an applicationMonitor with updateTrigger
    // mbean, after which the check passes.
    assertEquals("localConnector-1.0", root.getChild("featureManager").getChildText("feature"));
    assertEquals("mbean", root.getChild("applicationMonitor").getAttributeValue("updateTrigger"));
    myConfiguration.checkConfiguration();

    // an EJB module needs the ejbLite feature
    myConfiguration.addDeployment(ServerLayout.source(JavaeeArtifactDeploymentSourceType.class, "shop", myProject));
    error = assertThrows(RuntimeConfigurationException.class, myConfiguration::checkConfiguration);
    // shop's EJB facet makes the check ask for the EJB feature, and its quick fix lets the check
    // pass again.
    assertEquals(WebSphereBundle.message("error.ejb.feature.should.be.enabled"), error.getMessage());
    error.getQuickFix().run();
    myConfiguration.checkConfiguration();

    // without server.xml there is nothing to fix
    myModel.SERVER_NAME = "notAServer";
    error = assertThrows(RuntimeConfigurationException.class, myConfiguration::checkConfiguration);
    // notAServer has no server.xml to edit, so its error carries no quick fix.
    assertNull(error.getQuickFix());
  }
}
