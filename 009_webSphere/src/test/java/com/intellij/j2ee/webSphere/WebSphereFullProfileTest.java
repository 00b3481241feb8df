/*
 * Exercises the full-profile support on the install and project that ServerLayout builds fresh for
 * each test. Most tests start from localConfiguration, which points the local model at profile
 * AppSrv01 and cell1/node1/server1 with admin credentials, then adds artifact deployments by name.
 * The admin's agent proxy keeps a list of the calls it was asked to make with their parameters;
 * tests read that list back together with what a Callback collected. Creating the admin sets
 * process-wide system properties, so tearDown clears them after every test.
 */
package com.intellij.j2ee.webSphere;

import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.execution.process.OSProcessHandler;
import com.intellij.j2ee.webSphere.admin.WebSphereAdminServerImpl;
import com.intellij.j2ee.webSphere.applicationServer.WebSphereIntegration;
import com.intellij.j2ee.webSphere.deploymentSource.LooseApplicationDeploymentSourceType;
import com.intellij.j2ee.webSphere.runDebug.configuration.WebSphereDeploymentModel;
import com.intellij.j2ee.webSphere.runDebug.configuration.WebSphereModel;
import com.intellij.j2ee.webSphere.runDebug.configuration.WebSphereRemoteModel;
import com.intellij.j2ee.webSphere.runDebug.configuration.WebSphereStartupExecutable;
import com.intellij.javaee.appServerIntegrations.ApplicationServer;
import com.intellij.javaee.deployment.DeploymentModel;
import com.intellij.javaee.deployment.JavaeeArtifactDeploymentSourceType;
import com.intellij.javaee.oss.admin.JavaeeAdminDeployCallback;
import com.intellij.javaee.oss.admin.JavaeeAdminStartCallback;
import com.intellij.javaee.oss.agent.ParametersMap;
import com.intellij.javaee.oss.agent.ProcessAgentProxyFactory;
import com.intellij.javaee.oss.server.JavaeeServerInstance;
import com.intellij.javaee.run.configuration.CommonStrategy;
import com.intellij.javaee.run.localRun.CommandLineExecutableObject;
import com.intellij.javaee.util.ILogger;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.impl.ProjectImpl;
import com.intellij.openapi.util.Pair;
import org.jdom.Element;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.*;

/** The full profile: checks, the agent's launch and calls, scripts and copying changed files; the deployment editor. */
class WebSphereFullProfileTest {
  /**
   * JUnit supplies a new empty folder for each test, so every test lays out its own install and
   * project.
   */
  @TempDir Path myDir;
  private Path myHome;
  private Path myProfile;
  private Path myProjectDir;
  private ProjectImpl myProject;
  private ApplicationServer myServer;

  /**
   * The install and project are written before registration, since registering reads the install
   * folder.
   */
  @BeforeEach
  void setUp() throws Exception {
    myHome = ServerLayout.full(myDir.resolve("was"));
    myProfile = myHome.resolve("profiles/AppSrv01");
    myProjectDir = ServerLayout.project(myDir.resolve("project"));
    myProject = new ProjectImpl(myProjectDir);
    myServer = ServerLayout.register(myHome);
  }

  /**
   * These system properties belong to the whole JVM, so leaving them set would carry a path in a
   * deleted temporary folder into later tests.
   */
  @AfterEach
  void tearDown() {
    System.clearProperty("com.ibm.SOAP.ConfigURL");
    System.clearProperty("com.ibm.SSL.ConfigURL");
  }

  /**
   * The names match the layout that ServerLayout.full writes; the non-empty password is what makes
   * the shutdown script include credentials.
   */
  private CommonStrategy localConfiguration(String... artifacts) {
    CommonStrategy configuration = ServerLayout.configuration(myProject, myServer, true);
    WebSphereModel model = (WebSphereModel)configuration.getServerModel();
    model.PROFILE_PATH = myProfile.toString();
    model.CELL_NAME = "cell1";
    model.NODE_NAME = "node1";
    model.SERVER_NAME = "server1";
    model.USERNAME = "admin";
    model.PASSWORD = "secret";
    // Each name is resolved against the project's artifact files; shop is the exploded EAR and web
    // is the WAR.
    for (String artifact : artifacts) {
      configuration.addDeployment(ServerLayout.source(JavaeeArtifactDeploymentSourceType.class, artifact, myProject));
    }
    return configuration;
  }

  /**
   * Implements both callback types so one instance records start and deploy outcomes in the order
   * they arrive.
   */
  private static final class Callback implements JavaeeAdminDeployCallback, JavaeeAdminStartCallback {
    final List<String> results = new ArrayList<>();

    @Override
    public void succeeded() {
      results.add("succeeded");
    }

    @Override
    public void failed(String message) {
      results.add("failed " + message);
    }

    /**
     * Status updates are not recorded; only success and failure messages go into results.
     */
    @Override
    public void updateDeploymentStatus() {
    }

    @Override
    public ILogger getLogger() {
      return null;
    }
  }

  @Test
  void checksRejectWarsLooseApplicationsAndUnknownServers() throws Exception {
    // The exploded EAR alone passes, which shows that each error below comes from the added source
    // or the server name.
    localConfiguration("shop").checkConfiguration();

    RuntimeConfigurationException error = assertThrows(RuntimeConfigurationException.class, localConfiguration("shop", "web")::checkConfiguration);
    assertEquals("WebSphere Full profile doesn't support deployment of WARs", error.getMessage());

    CommonStrategy loose = localConfiguration();
    loose.addDeployment(ServerLayout.source(LooseApplicationDeploymentSourceType.class, "shop", myProject));
    error = assertThrows(RuntimeConfigurationException.class, loose::checkConfiguration);
    assertEquals("WebSphere Full profile doesn't support deployment of Loose applications", error.getMessage());

    // server2 has no server.xml under node1, so the message is expected to name the missing path.
    CommonStrategy unknown = localConfiguration("shop");
    ((WebSphereModel)unknown.getServerModel()).SERVER_NAME = "server2";
    error = assertThrows(RuntimeConfigurationException.class, unknown::checkConfiguration);
    assertTrue(error.getMessage().contains("servers/server2/server.xml"), error.getMessage());
  }

  @Test
  void agentIsLaunchedOnTheServersJdkAndAskedToStartDeployAndUndeploy() throws Exception {
    // Turns on the project's dynamic classpath, which is expected to add the no-escape classpath
    // flag to the agent's VM parameters.
    ServerLayout.write(myProjectDir.resolve(".idea/workspace.xml"),
                       "<project><component name=\"PropertiesComponent\"><property name=\"dynamic.classpath\" value=\"true\"/></component></project>");
    CommonStrategy configuration = localConfiguration("shop");
    configuration.checkConfiguration();
    WebSphereModel model = (WebSphereModel)configuration.getServerModel();
    // Creating the admin sets the SOAP config property and prepares the agent, so both can be
    // checked before any call is made.
    WebSphereAdminServerImpl admin = (WebSphereAdminServerImpl)model.createServerAdmin(new JavaeeServerInstance(configuration));

    assertEquals(myProfile.resolve("properties/soap.client.props").toFile().toURI().toString(), System.getProperty("com.ibm.SOAP.ConfigURL"));
    ProcessAgentProxyFactory.AgentProxy agent = admin.getAgent();
    // The agent runs on the install's own java folder rather than the JDK running the tests.
    assertEquals(myHome.resolve("java").toString(), agent.getParameters().getJdk().getHomePath());
    assertEquals("com.intellij.j2ee.webSphere.agent.WebSphereAgent", agent.getParameters().getMainClass());
    assertTrue(agent.getParameters().getClassPath().contains(myHome.resolve("lib/j2ee.jar").toString()));
    // The client jar path is relative to the working directory, so the expected value is resolved
    // to an absolute path the same way.
    assertTrue(agent.getParameters().getClassPath().contains(new File("specifics/webSphereClientImpl.jar").getAbsolutePath()));
    assertTrue(agent.getParameters().getVMParametersList().hasParameter("-Didea.do.not.escape.classpath.url=true"));

    Callback callback = new Callback();
    // Only the port recorded for start is checked below: it is expected to be 8881, the SOAP
    // connector port from serverindex.xml.
    admin.start("localhost", model.getServerPort(), model.USERNAME, model.PASSWORD, callback);
    DeploymentModel deployment = configuration.getDeploymentModels().get(0);
    File output = myProjectDir.resolve("out/shop").toFile();
    // The first deploy uses the default setting, so ejb.deploy.enabled is recorded as true;
    // turning it off before the second deploy records false.
    admin.startDeploy(deployment, output, callback);
    ((WebSphereDeploymentModel)deployment).EJB_DEPLOY_TOOL_ENABLED = false;
    admin.startDeploy(deployment, output, callback);
    admin.startUndeploy(deployment, output, callback);

    List<Pair<String, ParametersMap>> calls = agent.getCalls();
    assertEquals(List.of("start", "deploy", "deploy", "undeploy"), calls.stream().map(Pair::getFirst).toList());
    ParametersMap start = calls.get(0).getSecond();
    assertEquals("8881", start.get("port"));
    assertEquals("cell1", start.get("cell.name"));
    assertEquals("node1", start.get("node.name"));
    assertEquals("server1", start.get("server.name"));
    // Security is enabled in both security.xml and soap.client.props of the layout, so the start
    // call reports a secured connection.
    assertEquals("true", start.get("is.secured"));
    assertEquals("true", start.get("has.auto.upload"));
    assertEquals("false", start.get("is.upload.ear.before.deploy"));
    // The trust store comes from ${user.root}/etc/trust.p12 in ssl.client.props with user.root
    // expanded to the profile folder.
    assertEquals(myProfile.resolve("etc/trust.p12").toString(), start.get("trust.store.path"));
    assertEquals(myProfile.resolve("etc/key.p12").toString(), start.get("key.store.path"));
    assertEquals("shop", calls.get(1).getSecond().get("deployment.name"));
    assertEquals("true", calls.get(1).getSecond().get("ejb.deploy.enabled"));
    assertEquals("false", calls.get(2).getSecond().get("ejb.deploy.enabled"));
    assertEquals(List.of("succeeded", "succeeded", "succeeded"), callback.results);
    // The local HTTP port is read from the WC_defaulthost endpoint, 9082.
    assertEquals(9082, model.getLocalPort());
  }

  @Test
  void scriptsLogAndChangedFilesOfALocalServer() throws Exception {
    CommonStrategy configuration = localConfiguration("shop");
    WebSphereModel model = (WebSphereModel)configuration.getServerModel();
    String stopServer = myProfile.resolve("bin/stopServer.sh").toString();
    assertEquals(List.of(stopServer, "server1", "-username", "admin", "-password", "secret"),
                 ((CommandLineExecutableObject)model.getDefaultShutdownScript()).getParameters());
    model.PASSWORD = "";
    // With an empty password the credentials are left out entirely, the username included, leaving
    // only the script and server name.
    assertEquals(List.of(stopServer, "server1"), ((CommandLineExecutableObject)model.getDefaultShutdownScript()).getParameters());

    WebSphereStartupExecutable startup = (WebSphereStartupExecutable)model.getDefaultStartupScript();
    // startServer.sh is asked to write a launch script, start_server1.sh, through -script rather
    // than to start the server itself.
    assertArrayEquals(new String[]{myProfile.resolve("bin/startServer.sh").toString(), "server1", "-script",
                        myProfile.resolve("bin/start_server1.sh").toString()}, startup.getScriptCommand());
    assertFalse(WebSphereIntegration.getInstance().isStartupScriptTerminating(startup));

    // No log path is reported until logs/server1/SystemOut.log exists in the profile.
    assertNull(model.getLogFilePath());
    Path log = ServerLayout.write(myProfile.resolve("logs/server1/SystemOut.log"), "");
    assertEquals(log.toString(), model.getLogFilePath());

    // The installed copy of shop lives under installedApps/cell1/shop.ear in the profile.
    Path installed = Files.createDirectories(myProfile.resolve("installedApps/cell1/shop.ear"));
    Path changed = ServerLayout.write(myProjectDir.resolve("out/shop/META-INF/application.xml"), "<application/>");
    Path outside = ServerLayout.write(myProjectDir.resolve("out/other/a.txt"), "");
    // Of the two changed paths only the one under out/shop, the shop artifact's output, is
    // expected to be copied into the installed application.
    WebSphereIntegration.getInstance().getDeploymentProvider(true).updateChangedFiles(configuration, Set.of(changed.toString(), outside.toString()));
    assertEquals("<application/>", Files.readString(installed.resolve("META-INF/application.xml")));
    try (var files = Files.walk(installed)) {
      // Files.walk counts the start folder too, so 3 is shop.ear, META-INF and application.xml;
      // the file from out/other did not arrive.
      assertEquals(3, files.count());
    }
  }

  @Test
  void startupWhoseScriptToolPrintsMuchRunsTheLaunchScriptItWrote() throws Exception {
    WebSphereModel model = (WebSphereModel)localConfiguration("shop").getServerModel();
    WebSphereStartupExecutable startup = (WebSphereStartupExecutable)model.getDefaultStartupScript();
    // The script prints 5000 log lines and then writes a launch script to $3, the path after
    // -script, that echoes started.
    Path startServer = ServerLayout.write(myProfile.resolve("bin/startServer.sh"),
                                          "#!/bin/sh\nyes 'ADMU0116I: Tool information is being logged' | head -n 5000\n" +
                                          "printf '#!/bin/sh\\necho started\\n' > \"$3\"\nchmod +x \"$3\"\n");
    assertTrue(startServer.toFile().setExecutable(true));

    // 5000 lines are more than a pipe buffer usually holds, so if the tool's output were not read
    // the script would block; the preemptive 30 second limit turns that into a failure.
    OSProcessHandler handler = assertTimeoutPreemptively(Duration.ofSeconds(30), () -> startup.createProcessHandler(myProfile.toString(), Map.of()));
    // The handler's process is the launch script written by the tool, so its only output is
    // started.
    assertEquals("started\n", new String(handler.getProcess().getInputStream().readAllBytes(), StandardCharsets.UTF_8));
  }

  @Test
  void remoteServerDeploysOnlyOnceCellNodeAndServerAreKnown() throws Exception {
    // The remote factory is used, so no profile, cell, node or server name is filled in.
    CommonStrategy configuration = ServerLayout.configuration(myProject, myServer, false);
    configuration.addDeployment(ServerLayout.source(JavaeeArtifactDeploymentSourceType.class, "shop", myProject));
    WebSphereRemoteModel model = (WebSphereRemoteModel)configuration.getServerModel();
    configuration.checkConfiguration();
    WebSphereAdminServerImpl admin = (WebSphereAdminServerImpl)model.createServerAdmin(new JavaeeServerInstance(configuration));
    Callback callback = new Callback();
    // Remote start passes empty credentials; the recorded port is 8880 although no serverindex.xml
    // is read for a remote server.
    admin.start("server.example", model.getServerPort(), "", "", callback);
    admin.startDeploy(configuration.getDeploymentModels().get(0), myProjectDir.resolve("out/shop").toFile(), callback);
    assertEquals(List.of("start"), admin.getAgent().getCalls().stream().map(Pair::getFirst).toList());
    assertEquals("8880", admin.getAgent().getCalls().get(0).getSecond().get("port"));
    // The deploy neither reached the agent nor reported to the callback, because cell, node and
    // server are still unknown.
    assertTrue(callback.results.isEmpty());

    // the profile the server reports is kept with the configuration
    model.parseProfile("<profile><cells><cell name=\"c\"><nodes><node name=\"n\"><servers><server name=\"s\"/></servers></node></nodes></cell></cells></profile>");
    // writeExternal and readExternal are run on two separate configurations, so the parsed cell,
    // node and server must survive storage.
    Element stored = new Element("configuration");
    model.writeExternal(stored);
    WebSphereRemoteModel read = (WebSphereRemoteModel)ServerLayout.configuration(myProject, myServer, false).getServerModel();
    read.readExternal(stored);
    WebSphereRemoteModel.Cell cell = read.getProfile().getCells().get(0);
    assertEquals("c", cell.getName());
    assertEquals("n", cell.getNodes().get(0).getName());
    assertEquals("s", cell.getNodes().get(0).getServers().get(0).getName());
  }

  @Test
  void deploymentSettingsShowTheEjbToolForTheFullProfileAndTheContextRootForTheLightweightOne() throws Exception {
    // Component 0 of the settings editor is the EJB deploy tool checkbox and component 1 is the
    // context-root part.
    CommonStrategy full = localConfiguration("shop");
    WebSphereDeploymentModel deployment = (WebSphereDeploymentModel)full.getDeploymentModels().get(0);
    SettingsEditor<DeploymentModel> editor =
      WebSphereIntegration.getInstance().createAdditionalDeploymentSettingsEditor(full, deployment.getDeploymentSource());
    JComponent[] parts = {(JComponent)editor.getComponent().getComponent(0), (JComponent)editor.getComponent().getComponent(1)};
    JCheckBox ejbTool = (JCheckBox)parts[0];
    assertTrue(ejbTool.isVisible());
    assertFalse(parts[1].isVisible());

    // resetFrom copies the stored flag into the checkbox and applyTo copies the checkbox back, so
    // each direction is checked separately.
    deployment.EJB_DEPLOY_TOOL_ENABLED = false;
    editor.resetFrom(deployment);
    assertFalse(ejbTool.isSelected());
    ejbTool.setSelected(true);
    editor.applyTo(deployment);
    assertTrue(deployment.EJB_DEPLOY_TOOL_ENABLED);

    // The same deployment source is reused with a lightweight-profile configuration, where the
    // visibility of the two parts is reversed.
    ApplicationServer liberty = ServerLayout.register(ServerLayout.liberty(myDir.resolve("wlp")));
    CommonStrategy lightweight = ServerLayout.configuration(myProject, liberty, true);
    editor = WebSphereIntegration.getInstance().createAdditionalDeploymentSettingsEditor(lightweight, deployment.getDeploymentSource());
    assertFalse(editor.getComponent().getComponent(0).isVisible());
    assertTrue(editor.getComponent().getComponent(1).isVisible());
  }
}
