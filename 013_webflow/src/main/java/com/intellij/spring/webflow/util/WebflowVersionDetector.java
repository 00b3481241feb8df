/*
 * Turns a module into one of the web flow version constants in three steps. detect walks the
 * module's class roots in order and stops at the first one that yields a version. libraryVersion
 * reads a version string from that jar. toWebflowVersion reduces the string to a constant.
 * Folders, unreadable jars and jars without the library package are skipped, so they never end the
 * search.
 */
package com.intellij.spring.webflow.util;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.impl.ModuleImpl;
import com.intellij.spring.webflow.model.WebflowVersion;

import java.io.File;
import java.io.IOException;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The version of the web flow library of a module: from the manifest of the library jar that holds its classes
 * (Implementation-Version, else Bundle-Version), else from the jar's name (spring-webflow-2.0.8.jar). Without the
 * library, the oldest version.
 */
public class WebflowVersionDetector {
  /**
   * Jar entry names use slashes, so any entry whose name starts with this path marks the jar as
   * the library.
   */
  @NonNls private static final String LIBRARY_PACKAGE = "org/springframework/webflow/";
  /**
   * Finds the first two dot-separated numbers anywhere in the text, so "spring-webflow-2.0.8.jar"
   * gives major 2 and minor 0.
   */
  private static final Pattern VERSION = Pattern.compile("(\\d+)\\.(\\d+)");

  private WebflowVersionDetector() {
  }

  @NotNull
  public static WebflowVersion detect(@Nullable Module module) {
    // Only ModuleImpl exposes class roots here, so null or any other module is treated as having
    // no library.
    if (!(module instanceof ModuleImpl)) return WebflowVersion.Webflow_1_0;
    for (File root : ((ModuleImpl)module).getClassRoots(false)) {
      final String version = libraryVersion(root);
      if (version != null) return toWebflowVersion(version);
    }
    return WebflowVersion.Webflow_1_0;
  }

  /** 1.x gives 1.0, 2.0 gives 2.0, 2.1 and 2.2 give 2.1, later ones 2.3. */
  @NotNull
  static WebflowVersion toWebflowVersion(@NotNull String version) {
    final Matcher matcher = VERSION.matcher(version);
    // Text without a number pair, such as a jar name without a version, falls back to 1.0.
    if (!matcher.find()) return WebflowVersion.Webflow_1_0;
    final int major = Integer.parseInt(matcher.group(1));
    final int minor = Integer.parseInt(matcher.group(2));
    if (major < 2) return WebflowVersion.Webflow_1_0;
    if (major == 2 && minor == 0) return WebflowVersion.Webflow_2_0;
    if (major == 2 && minor < 3) return WebflowVersion.Webflow_2_1;
    return WebflowVersion.Webflow_2_3;
  }

  @Nullable
  private static String libraryVersion(@NotNull File root) {
    if (!root.isFile()) return null;
    try (JarFile jar = new JarFile(root)) {
      // A jar with no entry under the package is not the library, so null lets detect try the next
      // root.
      if (jar.stream().noneMatch(entry -> entry.getName().startsWith(LIBRARY_PACKAGE))) return null;
      final Manifest manifest = jar.getManifest();
      if (manifest != null) {
        final Attributes attributes = manifest.getMainAttributes();
        final String version = attributes.getValue("Implementation-Version") != null ? attributes.getValue("Implementation-Version")
                                                                                      : attributes.getValue("Bundle-Version");
        if (version != null) return version;
      }
      // The manifest has neither version attribute, so the file name is returned and parsed later
      // by toWebflowVersion.
      return root.getName();
    }
    catch (IOException e) {
      // An unreadable jar counts as not the library.
      return null;
    }
  }
}
