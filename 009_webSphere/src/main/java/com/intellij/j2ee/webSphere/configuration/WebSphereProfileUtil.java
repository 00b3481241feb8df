/*
 * Builds a WebSphereServerConfiguration for one server of a full profile folder, after checking
 * that the profile folder, the server's server.xml and the node's serverindex.xml exist. Ports
 * come from the server's entry in serverindex.xml, the security flag from the cell's security.xml,
 * and the trust and key store paths from ssl.client.props, with defaults under etc. File URLs of
 * the SOAP and SSL client property files are collected for the profile. Missing files, XML and I/O
 * errors, and bad port numbers reach the caller as a RuntimeConfigurationError.
 */
package com.intellij.j2ee.webSphere.configuration;

import com.intellij.execution.configurations.RuntimeConfigurationError;
import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.j2ee.webSphere.WebSphereBundle;
import com.intellij.javaee.oss.util.ConfigBase;
import com.intellij.openapi.util.JDOMUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import org.jdom.Element;
import org.jdom.JDOMException;
import org.jetbrains.annotations.NonNls;

/**
 * Reads a server's configuration from a full profile folder:
 * config/cells/[cell]/security.xml, config/cells/[cell]/nodes/[node]/serverindex.xml and
 * properties/ssl.client.props.
 */
public class WebSphereProfileUtil extends ConfigBase {
  /**
   * These are the endPointName values whose ports are read as the HTTP and SOAP ports.
   */
  @NonNls private static final String HTTP_ENDPOINT = "WC_defaulthost";
  @NonNls private static final String SOAP_ENDPOINT = "SOAP_CONNECTOR_ADDRESS";
  /**
   * This placeholder in a store path is replaced by the profile's absolute path.
   */
  @NonNls private static final String USER_ROOT = "${user.root}";

  private WebSphereProfileUtil() {
  }

  public static WebSphereServerConfiguration createValidServerConfiguration(WebSphereVersion version, File profileDir, String cellName,
                                                                            String nodeName, String serverName)
    throws RuntimeConfigurationException {
    if (!profileDir.isDirectory()) {
      throw new RuntimeConfigurationError(WebSphereBundle.message("error.profile.not.found", profileDir.getAbsolutePath()));
    }
    final File cellDir = new File(profileDir, "config/cells/" + cellName);
    final File nodeDir = new File(cellDir, "nodes/" + nodeName);
    final File serverConfig = new File(nodeDir, "servers/" + serverName + "/server.xml");
    final File serverIndex = new File(nodeDir, "serverindex.xml");
    // The message names server.xml's path in both cases.
    if (!serverConfig.isFile() || !serverIndex.isFile()) {
      throw new RuntimeConfigurationError(WebSphereBundle.message("error.server.configuration.not.found", serverConfig.getAbsolutePath()));
    }
    try {
      // A port stays -1 when the server has no entry or the entry has no such endpoint.
      int httpPort = -1;
      int soapPort = -1;
      final Element serverEntry = getChild(JDOMUtil.loadDocument(serverIndex).getRootElement(), "serverEntries", "serverName", serverName);
      if (serverEntry != null) {
        for (Element endpoint : getChildren(serverEntry, "specialEndpoints")) {
          final Element address = endpoint.getChild("endPoint");
          // An endpoint without an endPoint child is skipped.
          if (address == null) continue;
          final String endpointName = endpoint.getAttributeValue("endPointName");
          if (HTTP_ENDPOINT.equals(endpointName)) {
            // A missing or non-numeric port attribute throws NumberFormatException, which becomes
            // a configuration error below.
            httpPort = Integer.parseInt(address.getAttributeValue("port"));
          }
          else if (SOAP_ENDPOINT.equals(endpointName)) {
            soapPort = Integer.parseInt(address.getAttributeValue("port"));
          }
        }
      }

      final File security = new File(cellDir, "security.xml");
      // This is false when security.xml is missing or when its enabled attribute is absent or
      // anything but "true", ignoring case.
      final boolean securityEnabled =
        security.isFile() && Boolean.parseBoolean(JDOMUtil.loadDocument(security).getRootElement().getAttributeValue("enabled"));

      // A missing ssl.client.props gives empty properties, so both stores fall back to their
      // defaults.
      final Properties sslProperties = loadProperties(new File(profileDir, "properties/ssl.client.props"));
      final File trustFile = getStoreFile(profileDir, sslProperties.getProperty("com.ibm.ssl.trustStore"), "etc/trust.p12");
      final File keyFile = getStoreFile(profileDir, sslProperties.getProperty("com.ibm.ssl.keyStore"), "etc/key.p12");

      // The LinkedHashMap keeps SOAP before SSL; only files that exist are added.
      final Map<String, String> properties = new LinkedHashMap<>();
      addConfigUrl(properties, "com.ibm.SOAP.ConfigURL", new File(profileDir, "properties/soap.client.props"));
      addConfigUrl(properties, "com.ibm.SSL.ConfigURL", new File(profileDir, "properties/ssl.client.props"));

      final WebSphereServerConfiguration.Profile profile = new WebSphereServerConfiguration.Profile(profileDir, trustFile, keyFile, properties);
      final WebSphereServerConfiguration.Node node =
        new WebSphereServerConfiguration.Node(new WebSphereServerConfiguration.Cell(cellName, securityEnabled), nodeName);
      return new WebSphereServerConfiguration(profile, node, serverName, httpPort, soapPort);
    }
    catch (JDOMException | IOException | NumberFormatException e) {
      throw new RuntimeConfigurationError(e.getMessage());
    }
  }

  private static void addConfigUrl(Map<String, String> properties, String name, File file) {
    if (file.isFile()) {
      // Stores the file's URI string, e.g. file:/p/properties/soap.client.props for profile /p.
      properties.put(name, file.toURI().toString());
    }
  }

  private static File getStoreFile(File profileDir, String path, String defaultPath) {
    if (path == null) {
      return new File(profileDir, defaultPath);
    }
    // Example: " ${user.root}/etc/trust.p12" with profile /p gives /p/etc/trust.p12. A path that
    // is still relative resolves against the working directory.
    return new File(path.trim().replace(USER_ROOT, profileDir.getAbsolutePath()));
  }

  private static Properties loadProperties(File file) throws IOException {
    final Properties properties = new Properties();
    // A missing file gives empty properties, while a read error propagates as an IOException.
    if (file.isFile()) {
      try (InputStream stream = new FileInputStream(file)) {
        properties.load(stream);
      }
    }
    return properties;
  }
}
