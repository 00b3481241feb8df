package com.intellij.database.view.generators;

import com.intellij.database.dataSource.DataSourceUiUtil;
import com.intellij.database.psi.DbElement;
import com.intellij.database.view.DatabaseView;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;

/**
 * The user's scripts that work on the database elements selected in the database view: the files of the scripts
 * directory, run by the script engine of their extension with the bindings PROJECT (the project) and SELECTION
 * (the list of the selected elements).
 */
public final class DatabaseViewExtensionScripts {
  private DatabaseViewExtensionScripts() {
  }

  /** The scripts apply where a project is and database elements are selected. */
  public static boolean areAvailableIn(@NotNull DataContext dataContext) {
    return CommonDataKeys.PROJECT.getData(dataContext) != null && !DatabaseView.getSelectedElements(dataContext, DbElement.class).isEmpty();
  }

  /** The folder of the scripts, made when missing: extensions/com.intellij.database/schema in the configuration folder. */
  @Nullable
  public static VirtualFile getScriptsDirectory() {
    try {
      return VfsUtil.createDirectoryIfMissing(PathManager.getConfigPath() + "/extensions/com.intellij.database/schema");
    }
    catch (IOException e) {
      return null;
    }
  }

  /** The scripts, by name. */
  @NotNull
  public static List<VirtualFile> getScriptFiles() {
    VirtualFile directory = getScriptsDirectory();
    List<VirtualFile> result = new ArrayList<>();
    if (directory == null) return result;
    for (VirtualFile file : directory.getChildren()) {
      if (!file.isDirectory()) result.add(file);
    }
    return result;
  }

  /** Runs the script on the context's selection; a script without an engine or one that fails is told to the user. */
  public static void runScript(@NotNull DataContext dataContext, @NotNull VirtualFile script) {
    Project project = CommonDataKeys.PROJECT.getData(dataContext);
    ScriptEngine engine = script.getExtension() == null ? null : new ScriptEngineManager().getEngineByExtension(script.getExtension());
    if (engine == null) {
      DataSourceUiUtil.showNotification(project, "Cannot run " + script.getName(), "No script engine runs ." + script.getExtension() + " files", true);
      return;
    }
    engine.put("PROJECT", project);
    engine.put("SELECTION", new ArrayList<>(DatabaseView.getSelectedElements(dataContext, DbElement.class)));
    try (Reader reader = new InputStreamReader(script.getInputStream(), StandardCharsets.UTF_8)) {
      engine.eval(reader);
    }
    catch (Exception e) {
      DataSourceUiUtil.showNotification(project, script.getName() + " failed", String.valueOf(e.getMessage()), true);
    }
  }
}
