// Host stand-in: JDK helpers; a project uses a dynamic class path when its workspace says so (property dynamic.classpath).
package com.intellij.openapi.projectRoots;

import com.intellij.openapi.project.Project;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jetbrains.annotations.NotNull;

import java.io.File;

public class JdkUtil {
  /**
   * Reads workspace.xml from disk on every call, whereas IntelliJ reads the property from the
   * project's loaded properties.
   */
  public static boolean useDynamicClasspath(@NotNull Project project) {
    String basePath = project.getBasePath();
    File workspace = basePath == null ? null : new File(basePath, Project.DIRECTORY_STORE_FOLDER + "/workspace.xml");
    if (workspace == null || !workspace.isFile()) return false;
    try {
      for (Object c : new SAXBuilder().build(workspace).getRootElement().getChildren("component")) {
        Element component = (Element)c;
        if (!"PropertiesComponent".equals(component.getAttributeValue("name"))) continue;
        for (Object p : component.getChildren("property")) {
          Element property = (Element)p;
          if ("dynamic.classpath".equals(property.getAttributeValue("name"))) return Boolean.parseBoolean(property.getAttributeValue("value"));
        }
      }
    }
    catch (Exception e) {
      return false;
    }
    return false;
  }
}
