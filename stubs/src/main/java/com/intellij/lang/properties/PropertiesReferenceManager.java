// Host stand-in: finds .properties files in the class roots (output folders, libraries) of a scope or module.
package com.intellij.lang.properties;

import com.intellij.lang.properties.psi.PropertiesFile;
import com.intellij.lang.properties.psi.impl.PropertiesFileImpl;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.search.GlobalSearchScope;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Finds bundles by walking the class-root folders on disk for names ending in .properties, instead
 * of querying the host's file index. getInstance builds a new manager on each call, where the host
 * hands out one project service.
 */
public class PropertiesReferenceManager {
  private final Project myProject;

  private PropertiesReferenceManager(@NotNull Project project) {
    myProject = project;
  }

  @NotNull
  public static PropertiesReferenceManager getInstance(@NotNull Project project) {
    return new PropertiesReferenceManager(project);
  }

  public boolean processPropertiesFiles(@NotNull GlobalSearchScope searchScope, @NotNull PropertiesFileProcessor processor,
                                        @NotNull BundleNameEvaluator evaluator) {
    List<File> files = new ArrayList<>();
    for (File root : searchScope.getClassRoots()) collect(root, files);
    for (File file : files) {
      VirtualFile virtualFile = LocalFileSystem.getInstance().findFileByIoFile(file);
      if (virtualFile == null) continue;
      PropertiesFile propertiesFile = new PropertiesFileImpl(myProject, virtualFile);
      if (!processor.process(evaluator.evaluateBundleName(propertiesFile), propertiesFile)) return false;
    }
    return true;
  }

  /** The bundle's file ("i18n.messages" is i18n/messages.properties) in the module's class roots. */
  @Nullable
  public PropertiesFile findPropertiesFile(@NotNull Module module, @NotNull String bundleName, @Nullable Locale locale) {
    String path = bundleName.replace('.', '/') + (locale == null || locale.toString().isEmpty() ? "" : "_" + locale) + ".properties";
    for (File root : GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module).getClassRoots()) {
      File file = new File(root, path);
      VirtualFile virtualFile = file.isFile() ? LocalFileSystem.getInstance().findFileByIoFile(file) : null;
      if (virtualFile != null) return new PropertiesFileImpl(myProject, virtualFile);
    }
    return null;
  }

  private static void collect(File file, List<File> result) {
    File[] children = file.listFiles();
    if (children != null) {
      for (File child : children) collect(child, result);
    }
    else if (file.isFile() && file.getName().endsWith(".properties")) {
      result.add(file);
    }
  }
}
