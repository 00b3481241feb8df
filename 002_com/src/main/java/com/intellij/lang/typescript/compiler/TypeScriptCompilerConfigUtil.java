package com.intellij.lang.typescript.compiler;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.intellij.ide.util.scopeChooser.ScopeChooserUtils;
import com.intellij.lang.javascript.service.JSLanguageService;
import com.intellij.lang.typescript.tsconfig.TypeScriptConfig;
import com.intellij.lang.typescript.tsconfig.TypeScriptConfigService;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.containers.ContainerUtil;

import java.io.File;
import java.util.Collection;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Paths as the compiler services name files, the compile scope of the settings, and the ids of tsconfig.json files: a
 * config's id is its path.
 */
public class TypeScriptCompilerConfigUtil {
  private TypeScriptCompilerConfigUtil() {
  }

  /**
   * The canonical path with the system's separators; null for a file without one.
   */
  @Contract("null -> null")
  @Nullable
  public static String normalizeNameAndPath(@Nullable VirtualFile file) {
    return file == null ? null : TypeScriptCompilerService.normalizeNameAndPath(file.getCanonicalPath());
  }

  @NotNull
  public static GlobalSearchScope getCompileScope(@NotNull Project project) {
    return ScopeChooserUtils.findScopeByName(project, TypeScriptCompilerSettings.getSettings(project).getScopeName());
  }

  public static boolean isConfig(@NotNull VirtualFile file, @Nullable FileType fileType) {
    return !file.isDirectory() && TypeScriptConfig.TS_CONFIG_JSON.equals(file.getName());
  }

  /**
   * The id of the first tsconfig.json that includes the file; null when none does.
   */
  @Nullable
  public static String getConfigIdForFile(@NotNull Project project, @NotNull VirtualFile file) {
    TypeScriptConfig config = ContainerUtil.getFirstItem(TypeScriptConfigService.Provider.get(project).getConfigInclude(file));
    return config == null ? null : getConfigIdByConfig(config);
  }

  @NotNull
  public static String getConfigIdByConfig(@NotNull TypeScriptConfig config) {
    return getConfigIdByConfig(config.getConfigFile());
  }

  @NotNull
  public static String getConfigIdByConfig(@NotNull VirtualFile configFile) {
    String path = normalizeNameAndPath(configFile);
    return path == null ? configFile.getPath() : path;
  }

  @Nullable
  public static TypeScriptConfig getConfigByCompilerId(@NotNull Project project, @NotNull String compilerId) {
    Collection<TypeScriptConfig> configs = TypeScriptConfigService.Provider.getConfigFiles(project);
    return ContainerUtil.find(configs, config -> compilerId.equals(getConfigIdByConfig(config)));
  }

  @Nullable
  public static String getConfigDirectoryByCompilerId(@NotNull String compilerId) {
    return new File(compilerId).getParent();
  }

  /**
   * Finds the files that a compile generated, listed under {@code field} of the answer's body, and marks them as
   * generated.
   */
  public static void processEmitFilesAfterCompiling(@NotNull Project project, @NotNull JsonObject body, @NotNull String field) {
    JsonElement element = body.get(field);
    if (element == null || !element.isJsonArray() || project.isDisposed()) return;
    JsonArray files = element.getAsJsonArray();
    for (JsonElement path : files) {
      if (!path.isJsonPrimitive()) continue;
      VirtualFile file = LocalFileSystem.getInstance().refreshAndFindFileByIoFile(new File(FileUtil.toSystemDependentName(path.getAsString())));
      if (file != null) {
        file.putUserData(JSLanguageService.GENERATED_FILE_MARKER, Boolean.TRUE);
      }
    }
  }
}
