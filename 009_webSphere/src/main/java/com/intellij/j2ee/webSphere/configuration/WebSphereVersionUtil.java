/*
 * Finds a server version from an install folder. The lightweight profile's properties file is
 * checked first, and the full profile's product XML only when that file is absent. Both overloads
 * that take a server or its persistent data come down to createVersion(String home). A read or
 * parse failure, a missing version entry or a missing file gives null rather than an exception.
 */
package com.intellij.j2ee.webSphere.configuration;

import com.intellij.javaee.appServerIntegrations.ApplicationServer;
import com.intellij.javaee.appServerIntegrations.ApplicationServerPersistentData;
import com.intellij.javaee.oss.server.JavaeePersistentData;
import com.intellij.openapi.util.JDOMUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.jdom.Element;
import org.jdom.JDOMException;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.Nullable;

/**
 * Reads the server version from the install: the lightweight profile keeps it in a properties file under
 * lib/versions, the full profile in a product XML file under properties/version.
 */
public class WebSphereVersionUtil {
  @NonNls private static final String LIBERTY_VERSION_FILE = "lib/versions/WebSphereApplicationServer.properties";
  @NonNls private static final String LIBERTY_VERSION_PROPERTY = "com.ibm.websphere.productVersion";
  @NonNls private static final String FULL_VERSION_FILE = "properties/version/WAS.product";
  @NonNls private static final String FULL_VERSION_ELEMENT = "version";

  private WebSphereVersionUtil() {
  }

  @Nullable
  public static String get(final JavaeePersistentData data) {
    // Returns only the version text, not the profile flag.
    final WebSphereVersion version = createVersion(data.HOME);
    return version == null ? null : version.getVersion();
  }

  @Nullable
  public static WebSphereVersion createVersion(final ApplicationServer server) {
    final ApplicationServerPersistentData data = server.getPersistentData();
    // Gives null when the server's persistent data is not JavaeePersistentData.
    return data instanceof JavaeePersistentData ? createVersion(((JavaeePersistentData)data).HOME) : null;
  }

  @Nullable
  public static WebSphereVersion createVersion(final String home) {
    final File libertyVersionFile = new File(home, LIBERTY_VERSION_FILE);
    // Once this file exists the product XML is never read, even if reading this file fails.
    if (libertyVersionFile.isFile()) {
      final Properties properties = new Properties();
      try (InputStream stream = new FileInputStream(libertyVersionFile)) {
        properties.load(stream);
      }
      catch (IOException e) {
        return null;
      }
      final String version = properties.getProperty(LIBERTY_VERSION_PROPERTY);
      // The value is trimmed, e.g. " 9.0 " gives "9.0", and marked as the lightweight profile.
      return version == null ? null : new WebSphereVersion(version.trim(), true);
    }
    final File fullVersionFile = new File(home, FULL_VERSION_FILE);
    if (fullVersionFile.isFile()) {
      try {
        // Only a version element that is a direct child of the root counts; its text is trimmed.
        final Element versionElement = JDOMUtil.loadDocument(fullVersionFile).getRootElement().getChild(FULL_VERSION_ELEMENT);
        return versionElement == null ? null : new WebSphereVersion(versionElement.getTextTrim(), false);
      }
      catch (JDOMException | IOException e) {
        return null;
      }
    }
    // Neither file exists, so no version can be read.
    return null;
  }
}
