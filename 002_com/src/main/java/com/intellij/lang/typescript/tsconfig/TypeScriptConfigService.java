package com.intellij.lang.typescript.tsconfig;

import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiUtilCore;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The tsconfig.json files of a project (project service) and which files they include.
 */
public interface TypeScriptConfigService {
  /**
   * Whether code in {@code scope} may see {@code referenced} under the project's configs.
   */
  boolean isAccessible(VirtualFile scope, VirtualFile referenced);

  /**
   * The configs that include the file, directly or through the files that include it.
   */
  @NotNull
  Collection<TypeScriptConfig> getConfigInclude(@NotNull VirtualFile scopeFile);

  boolean isConfigInclude(@NotNull VirtualFile scopeFile, @NotNull TypeScriptConfig config);

  void addChangeListener(@NotNull TypeScriptConfigsChangedListener listener);

  /**
   * The config read from the given tsconfig.json; null when it is not one.
   */
  @Nullable
  TypeScriptConfig getConfig(@NotNull VirtualFile file);

  /**
   * Changes each time the configs are read again.
   */
  @NotNull
  ModificationTracker getTracker();

  @NotNull
  Collection<TypeScriptConfig> getConfigFiles();

  class Provider {
    private Provider() {
    }

    @NotNull
    public static TypeScriptConfigService get(@NotNull Project project) {
      return ServiceManager.getService(project, TypeScriptConfigService.class);
    }

    @NotNull
    public static Collection<TypeScriptConfig> getConfigFiles(@NotNull Project project) {
      return get(project).getConfigFiles();
    }

    @Nullable
    public static TypeScriptConfig getConfig(@NotNull Project project, @NotNull VirtualFile file) {
      return get(project).getConfig(file);
    }

    /**
     * Whether code at the place may see the element under the project's configs; elements that are not in files are
     * always visible.
     */
    public static boolean isAccessible(@NotNull PsiElement place, @NotNull PsiElement element) {
      VirtualFile scope = PsiUtilCore.getVirtualFile(place);
      VirtualFile referenced = PsiUtilCore.getVirtualFile(element);
      Project project = place.getProject();
      if (scope == null || referenced == null || project == null) return true;
      return get(project).isAccessible(scope, referenced);
    }
  }
}
