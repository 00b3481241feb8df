/*
 * Builds on-disk fixtures in a temporary folder for the tests: a lightweight-profile install, a
 * full-profile install with one profile, and a project whose .idea/artifacts files describe three
 * artifacts. The install and project helpers all write through write and jar, and each returns the
 * directory it was given, so a call can be passed straight into register. register, configuration
 * and source then go through the integration's own persistent data, configuration type and
 * deployment source type. A test usually lays out an install, registers it, builds a run
 * configuration on the result and adds sources loaded by artifact name.
 */
package com.intellij.j2ee.webSphere;

import com.intellij.execution.configurations.ConfigurationType;
import com.intellij.j2ee.webSphere.applicationServer.WebSphereIntegration;
import com.intellij.j2ee.webSphere.runDebug.configuration.WebSphereConfigurationType;
import com.intellij.javaee.appServerIntegrations.ApplicationServer;
import com.intellij.javaee.deployment.DeploymentSource;
import com.intellij.javaee.oss.server.JavaeePersistentData;
import com.intellij.javaee.run.configuration.CommonStrategy;
import com.intellij.openapi.project.Project;
import com.intellij.remoteServer.configuration.deployment.DeploymentSourceType;
import org.jdom.Element;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Lays out server installs and projects in a folder, and joins them the way the host does. */
final class ServerLayout {
  /**
   * Holds only static helpers, so nothing creates an instance.
   */
  private ServerLayout() {
  }

  /**
   * Creates missing parent folders first, because Files.writeString fails when the parent folder
   * does not exist; returns the written path so tests can keep it.
   */
  static Path write(Path file, String text) throws IOException {
    Files.createDirectories(file.getParent());
    return Files.writeString(file, text, StandardCharsets.UTF_8);
  }

  /**
   * The jar's entries carry no bytes, so it only records which classes it contains; for example
   * javax.servlet.Servlet becomes the entry javax/servlet/Servlet.class.
   */
  static void jar(Path file, String... classNames) throws IOException {
    Files.createDirectories(file.getParent());
    // try-with-resources closes the zip stream even if an entry fails, which finishes the archive
    // before the file stream is closed.
    try (OutputStream out = Files.newOutputStream(file); ZipOutputStream zip = new ZipOutputStream(out)) {
      for (String className : classNames) {
        zip.putNextEntry(new ZipEntry(className.replace('.', '/') + ".class"));
        zip.closeEntry();
      }
    }
  }

  /** A lightweight profile install with the servers defaultServer (HTTP port 9081) and other. */
  static Path liberty(Path home) throws IOException {
    write(home.resolve("lib/versions/WebSphereApplicationServer.properties"), "com.ibm.websphere.productVersion=8.5.5.9\n");
    // Holds the servlet class that registration needs to find in the library jar.
    jar(home.resolve("dev/api/spec/javaee.servlet.jar"), "javax.servlet.Servlet");
    // The 9081 endpoint is the port getLocalPort is expected to return for defaultServer.
    write(home.resolve("usr/servers/defaultServer/server.xml"),
          "<server>\n  <featureManager>\n    <feature>jsp-2.2</feature>\n  </featureManager>\n" +
          "  <httpEndpoint id=\"defaultHttpEndpoint\" host=\"*\" httpPort=\"9081\"/>\n</server>\n");
    // An empty server element, which the missing-connector check reports and its quick fix fills
    // in.
    write(home.resolve("usr/servers/other/server.xml"), "<server/>\n");
    // A folder without server.xml, so it is expected to be absent from the server list and to give
    // an error with no quick fix.
    Files.createDirectories(home.resolve("usr/servers/notAServer"));
    return home;
  }

  /** A full profile install with profile AppSrv01: cell1/node1/server1, SOAP port 8881, HTTP port 9082, security on. */
  static Path full(Path home) throws IOException {
    write(home.resolve("properties/version/WAS.product"), "<product name=\"server\"><id>BASE</id><version>8.5.0.2</version></product>\n");
    // Holds both the servlet and EJB classes; this jar is the only library the full-profile
    // registration is expected to report.
    jar(home.resolve("lib/j2ee.jar"), "javax.servlet.Servlet", "javax.ejb.EJBHome");
    Path profile = home.resolve("profiles/AppSrv01");
    Path cell = profile.resolve("config/cells/cell1");
    write(cell.resolve("security.xml"), "<security:Security xmlns:security=\"http://security\" enabled=\"true\"/>\n");
    // WC_defaulthost gives the local HTTP port 9082 and SOAP_CONNECTOR_ADDRESS gives the port 8881
    // the agent is started with.
    write(cell.resolve("nodes/node1/serverindex.xml"),
          "<serverindex:ServerIndex xmlns:serverindex=\"http://serverindex\">\n" +
          "  <serverEntries serverName=\"server1\">\n" +
          "    <specialEndpoints endPointName=\"WC_defaulthost\"><endPoint host=\"*\" port=\"9082\"/></specialEndpoints>\n" +
          "    <specialEndpoints endPointName=\"SOAP_CONNECTOR_ADDRESS\"><endPoint host=\"node1\" port=\"8881\"/></specialEndpoints>\n" +
          "  </serverEntries>\n</serverindex:ServerIndex>\n");
    // The check for an unknown server name looks for servers/<name>/server.xml under the node, so
    // server1 needs this file.
    write(cell.resolve("nodes/node1/servers/server1/server.xml"), "<process:Server xmlns:process=\"http://process\"/>\n");
    // createServerAdmin publishes this file's URI as the com.ibm.SOAP.ConfigURL system property.
    write(profile.resolve("properties/soap.client.props"), "com.ibm.SOAP.securityEnabled=true\n");
    // ${user.root} is expected to expand to the profile folder, so the trust store resolves to
    // AppSrv01/etc/trust.p12.
    write(profile.resolve("properties/ssl.client.props"), "com.ibm.ssl.trustStore=${user.root}/etc/trust.p12\n");
    return home;
  }

  /**
   * A project with the artifacts app (exploded web application: web/, classes/ in WEB-INF/classes, util/ as
   * WEB-INF/lib/util.jar), shop (exploded enterprise application with an EJB facet) and web (web archive).
   */
  static Path project(Path dir) throws IOException {
    write(dir.resolve("web/index.jsp"), "hello");
    write(dir.resolve("classes/Hello.class"), "");
    write(dir.resolve("util/Util.class"), "");
    write(dir.resolve("shop/META-INF/application.xml"), "<application/>");
    // The exploded WAR layout here (web at the root, classes in WEB-INF/classes, util packed as
    // WEB-INF/lib/util.jar) is what the loose-application XML is expected to mirror.
    write(dir.resolve(".idea/artifacts/app.xml"),
          "<component name=\"ArtifactManager\">\n" +
          "  <artifact type=\"exploded-war\" name=\"app\">\n" +
          "    <output-path>$PROJECT_DIR$/out/app</output-path>\n" +
          "    <root id=\"root\">\n" +
          "      <element id=\"dir-copy\" path=\"$PROJECT_DIR$/web\"/>\n" +
          "      <element id=\"directory\" name=\"WEB-INF\">\n" +
          "        <element id=\"directory\" name=\"classes\"><element id=\"dir-copy\" path=\"$PROJECT_DIR$/classes\"/></element>\n" +
          "        <element id=\"directory\" name=\"lib\">\n" +
          "          <element id=\"archive\" name=\"util.jar\"><element id=\"dir-copy\" path=\"$PROJECT_DIR$/util\"/></element>\n" +
          "        </element>\n" +
          "      </element>\n" +
          "    </root>\n" +
          "  </artifact>\n" +
          "</component>\n");
    // Two artifacts share this one file: shop, an exploded EAR that pulls in EJB facet resources,
    // and web, an archive the full profile rejects.
    write(dir.resolve(".idea/artifacts/shop.xml"),
          "<component name=\"ArtifactManager\">\n" +
          "  <artifact type=\"exploded-ear\" name=\"shop\">\n" +
          "    <output-path>$PROJECT_DIR$/out/shop</output-path>\n" +
          "    <root id=\"root\">\n" +
          "      <element id=\"javaee-facet-resources\" facet=\"shop/ejb/EJB\"/>\n" +
          "      <element id=\"dir-copy\" path=\"$PROJECT_DIR$/shop\"/>\n" +
          "    </root>\n" +
          "  </artifact>\n" +
          "  <artifact type=\"war\" name=\"web\">\n" +
          "    <output-path>$PROJECT_DIR$/out/web</output-path>\n" +
          "    <root id=\"archive\" name=\"web.war\"><element id=\"dir-copy\" path=\"$PROJECT_DIR$/web\"/></root>\n" +
          "  </artifact>\n" +
          "</component>\n");
    return dir;
  }

  /** Registers the install at home through the integration. */
  static ApplicationServer register(Path home) throws Exception {
    // The integration creates the data object, so its concrete type is set by the integration;
    // only HOME is filled in.
    JavaeePersistentData data = (JavaeePersistentData)WebSphereIntegration.getInstance().createPersistentData();
    data.HOME = home.toString();
    // Registration throws when the install lacks what it needs, for example an empty folder or a
    // servlet jar without the servlet class.
    return WebSphereIntegration.getInstance().createApplicationServer(data);
  }

  /** A local or remote run configuration of the integration's type, on the install. */
  static CommonStrategy configuration(Project project, ApplicationServer server, boolean local) {
    // getFactory(local) picks the local factory for true and the remote one for false; both give a
    // template configuration on the given project.
    WebSphereConfigurationType type = ConfigurationType.CONFIGURATION_TYPE_EP.findExtension(WebSphereConfigurationType.class);
    CommonStrategy configuration = (CommonStrategy)type.getFactory(local).createTemplateConfiguration(project);
    configuration.setApplicationServer(server);
    return configuration;
  }

  /** A deployment source of the given kind for the named artifact, read as a stored run configuration is. */
  @SuppressWarnings({"rawtypes", "unchecked"})
  static DeploymentSource source(Class<? extends DeploymentSourceType> type, String artifactName, Project project) {
    // The raw cast, covered by the annotation, lets the wildcard class be passed to findExtension.
    DeploymentSourceType sourceType = DeploymentSourceType.EP_NAME.findExtension((Class)type);
    // The element matches a stored run configuration's source entry, <source name="...">, so load
    // resolves the artifact by that name in the project.
    return (DeploymentSource)sourceType.load(new Element("source").setAttribute("name", artifactName), project);
  }
}
