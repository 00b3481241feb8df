// Host stand-in: the class path pieces of a query console's server process: the host's utility classes (and the
// script language runtime when asked and present), the JDBC console classes, and the jar or folder of a server class.
package com.intellij.database.console;

import com.intellij.database.remote.jdbc.RemoteResultSet;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.PathsList;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.net.URISyntaxException;
import java.security.CodeSource;

public class JdbcConsoleRunContext {
  public static void addUtilJars(@NotNull PathsList classPath, boolean addGroovy) {
    addClassJar(classPath, JdbcConsoleRunContext.class, StringUtil.class.getName());
    addClassJar(classPath, JdbcConsoleRunContext.class, "org.jetbrains.annotations.NotNull");
    File groovy = addGroovy ? locate("groovy.lang.GroovyObject", JdbcConsoleRunContext.class.getClassLoader()) : null;
    if (groovy != null) classPath.add(groovy);
  }

  public static void addJdbcConsoleJars(@NotNull PathsList classPath) {
    addClassJar(classPath, JdbcConsoleRunContext.class, RemoteResultSet.class.getName());
  }

  /**
   * Adds the jar or folder the class is loaded from by the anchor's class loader; a class that is not there is
   * looked for beside the anchor, whose own jar or folder is added.
   */
  public static void addClassJar(@NotNull PathsList classPath, @NotNull Class<?> anchor, @NotNull String className) {
    File location = locate(className, anchor.getClassLoader());
    if (location == null) location = locationOf(anchor);
    if (location != null) classPath.add(location);
  }

  @Nullable
  private static File locate(String className, ClassLoader loader) {
    try {
      return locationOf(Class.forName(className, false, loader));
    }
    catch (ClassNotFoundException | LinkageError e) {
      return null;
    }
  }

  @Nullable
  private static File locationOf(Class<?> aClass) {
    CodeSource source = aClass.getProtectionDomain().getCodeSource();
    if (source == null || source.getLocation() == null) return null;
    try {
      return new File(source.getLocation().toURI());
    }
    catch (URISyntaxException e) {
      return null;
    }
  }
}
