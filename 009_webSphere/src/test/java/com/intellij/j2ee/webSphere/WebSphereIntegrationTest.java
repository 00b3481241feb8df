/*
 * Checks what registering an install laid out by ServerLayout produces (name, libraries and stored
 * home) and which installs are refused. Also covers the descriptor list, parsing of descriptor
 * template file names, and reading stored persistent data in both the current and an older format.
 */
package com.intellij.j2ee.webSphere;

import com.intellij.j2ee.webSphere.applicationServer.WebSphereIntegration;
import com.intellij.j2ee.webSphere.applicationServer.WebSpherePersistentData;
import com.intellij.javaee.appServerIntegrations.ApplicationServer;
import com.intellij.javaee.oss.descriptor.JavaeeDescriptorsManager;
import org.jdom.Element;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class WebSphereIntegrationTest {
  @TempDir Path myDir;

  @Test
  void registersLibertyInstallWithNameVersionAndLibraries() throws Exception {
    Path home = ServerLayout.liberty(myDir.resolve("wlp"));
    ApplicationServer server = ServerLayout.register(home);

    // The name joins "Application Server" and the version from the install's version properties
    // file.
    assertEquals("Application Server 8.5.5.9", server.getName());
    assertEquals(List.of(home.resolve("dev/api/spec/javaee.servlet.jar").toFile()), server.getLibraries());
    assertEquals(home.toString(), ((WebSpherePersistentData)server.getPersistentData()).HOME);
  }

  @Test
  void fullProfileVersionAndTheLibraryRules() throws Exception {
    Path full = ServerLayout.full(myDir.resolve("was"));
    ApplicationServer server = ServerLayout.register(full);
    // The full profile's version comes from WAS.product instead of the properties file.
    assertEquals("Application Server 8.5.0.2", server.getName());
    assertEquals(List.of(full.resolve("lib/j2ee.jar").toFile()), server.getLibraries());

    // EJB classes are not needed, the servlet API is
    Path noServlet = ServerLayout.liberty(myDir.resolve("noServlet"));
    ServerLayout.jar(noServlet.resolve("dev/api/spec/javaee.servlet.jar"), "javax.ejb.EJBHome");
    // The jar exists but lacks javax.servlet.Servlet, so registration fails.
    assertThrows(Exception.class, () -> ServerLayout.register(noServlet));

    Files.createDirectories(myDir.resolve("empty"));
    // A folder with no version file and no library jar is refused too.
    assertThrows(Exception.class, () -> ServerLayout.register(myDir.resolve("empty")));
  }

  @Test
  void descriptorsAndTemplateNames() throws Exception {
    WebSphereIntegration integration = WebSphereIntegration.getInstance();
    List<String> names = new ArrayList<>();
    // The order of the list is checked, not just its contents.
    for (JavaeeDescriptorsManager.Item item : integration.getDescriptorsManager().getItems()) names.add(item.name);
    assertEquals(List.of("ibm-web-bnd", "ibm-web-ext", "ibm-web-ext-pme", "ibm-application-bnd", "ibm-application-ext",
                         "ibm-application-ext-pme", "ibm-ejb-jar-bnd", "ibm-ejb-jar-ext", "ibm-ejb-jar-ext-pme"), names);

    // For ibm-web-bnd_1_0.xml the part before the first underscore is the name and 1_0 gives
    // version 1.0.
    assertEquals("ibm-web-bnd", integration.getNameFromTemplate("ibm-web-bnd_1_0.xml"));
    assertEquals("1.0", integration.getVersionFromTemplate("ibm-web-bnd_1_0.xml"));
    // A two-digit major part, 10_0, gives no name at all.
    assertNull(integration.getNameFromTemplate("ibm-web-bnd_10_0.xml"));
    // A leading folder in the path gives no version.
    assertNull(integration.getVersionFromTemplate("dir/ibm-web-bnd_1_0.xml"));
  }

  @Test
  void persistentDataKeepsHomeAndReadsTheOldFormat() throws Exception {
    WebSpherePersistentData data = (WebSpherePersistentData)WebSphereIntegration.getInstance().createPersistentData();
    data.HOME = "/opt/server";
    Element element = new Element("data");
    data.writeExternal(element);

    WebSpherePersistentData read = new WebSpherePersistentData();
    read.readExternal(element);
    assertEquals("/opt/server", read.HOME);

    WebSpherePersistentData old = new WebSpherePersistentData();
    // The older format stored the home as an option named WEBSPHERE_APPSERVER_HOME; readExternal
    // is expected to move it into HOME.
    old.readExternal(new Element("data").addContent(new Element("option").setAttribute("name", "WEBSPHERE_APPSERVER_HOME")
                                                       .setAttribute("value", "/opt/old")));
    assertEquals("/opt/old", old.HOME);
  }
}
