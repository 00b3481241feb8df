package com.intellij.lang.javascript.modules;

import com.intellij.javascript.nodejs.PackageJsonData;
import com.intellij.lang.javascript.buildTools.npm.PackageJsonUtil;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The dependencies that package.json files declare (as their editors hold them), and the modules whose install is
 * running, so that they are not reported meanwhile.
 */
public class PackageJsonDocumentDependencies {
  private final Set<String> myBeingInstalled = ConcurrentHashMap.newKeySet();

  @NotNull
  public static PackageJsonDocumentDependencies getInstance() {
    return ServiceManager.getService(PackageJsonDocumentDependencies.class);
  }

  public boolean isBeingInstalled(@NotNull String moduleName) {
    return myBeingInstalled.contains(moduleName);
  }

  public void installStarted(@NotNull String moduleName) {
    myBeingInstalled.add(moduleName);
  }

  public void installFinished(@NotNull String moduleName) {
    myBeingInstalled.remove(moduleName);
  }

  /**
   * Null when the file is not a readable package.json.
   */
  @Nullable
  public Dependencies getForFile(@NotNull Project project, @NotNull VirtualFile packageJsonFile) {
    if (!packageJsonFile.isValid() || !PackageJsonUtil.isPackageJsonFile(packageJsonFile)) {
      return null;
    }
    return new Dependencies(PackageJsonUtil.getOrCreateData(packageJsonFile));
  }

  /**
   * The declared dependencies of each kind: name to version range.
   */
  public static class Dependencies {
    private final PackageJsonData myData;

    Dependencies(@NotNull PackageJsonData data) {
      myData = data;
    }

    @NotNull
    public Map<String, String> getDependencies() {
      return myData.getDependencies("dependencies");
    }

    @NotNull
    public Map<String, String> getDevDependencies() {
      return myData.getDependencies("devDependencies");
    }

    @NotNull
    public Map<String, String> getOptionalDependencies() {
      return myData.getDependencies("optionalDependencies");
    }
  }
}
