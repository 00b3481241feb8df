/*
 * Locates package.json files under a project's base folder and extracts each one's script names.
 * detectAllBuildfiles walks the folder tree depth-first, skipping node_modules and folders whose
 * names start with a dot, and returns matches in the order children are listed.
 * fetchBuildfileStructure reads one file, preferring unsaved editor text, parses it as JSON and
 * lists the keys of its scripts object. Read and parse failures surface as JsbtTaskFetchException.
 * The service keeps no state between calls.
 */
package com.intellij.lang.javascript.buildTools.npm;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.intellij.javascript.nodejs.NodeModuleSearchUtil;
import com.intellij.lang.javascript.buildTools.base.JsbtTaskFetchException;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Finds the package.json files of a project and reads their scripts.
 */
public class NpmScriptsService {
  @NotNull
  public static NpmScriptsService getInstance() {
    return ServiceManager.getService(NpmScriptsService.class);
  }

  /**
   * The package.json files in the project's folder, installed packages (node_modules) left out.
   */
  @NotNull
  public Collection<VirtualFile> detectAllBuildfiles(@NotNull Project project) {
    List<VirtualFile> result = new ArrayList<>();
    // A project without a base folder yields an empty list.
    VirtualFile baseDir = project.getBaseDir();
    if (baseDir != null) {
      collect(baseDir, result);
    }
    return result;
  }

  private static void collect(@NotNull VirtualFile dir, @NotNull List<VirtualFile> result) {
    VirtualFile[] children = dir.getChildren();
    if (children == null) return;
    for (VirtualFile child : children) {
      if (child.isDirectory()) {
        // Skipping dot-named folders also leaves out folders such as .git and .idea.
        if (!NodeModuleSearchUtil.NODE_MODULES.equals(child.getName()) && !child.getName().startsWith(".")) {
          collect(child, result);
        }
      }
      else if (PackageJsonUtil.isPackageJsonFile(child)) {
        result.add(child);
      }
    }
  }

  /**
   * The scripts of the package.json, as the editor holds it when it is open, else as it is on disk.
   */
  @NotNull
  public NpmScriptsStructure fetchBuildfileStructure(@NotNull Project project, @NotNull VirtualFile packageJson)
    throws JsbtTaskFetchException {
    String text;
    try {
      // getCachedDocument returns a document only when one is already loaded, so unsaved edits are
      // seen without loading the file into an editor document.
      Document document = FileDocumentManager.getInstance().getCachedDocument(packageJson);
      // Text read from disk is decoded as UTF-8, whatever charset the file has.
      text = document != null ? document.getText() : new String(packageJson.contentsToByteArray(), StandardCharsets.UTF_8);
    }
    catch (IOException e) {
      throw new JsbtTaskFetchException("Cannot read " + packageJson.getPath(), e);
    }
    List<String> names = new ArrayList<>();
    try {
      JsonElement root = JsonParser.parseString(text);
      if (!root.isJsonObject()) {
        throw new JsbtTaskFetchException(packageJson.getPath() + " does not hold a JSON object");
      }
      JsonElement scripts = root.getAsJsonObject().get("scripts");
      // A missing scripts key, or one whose value is not an object, gives an empty list rather
      // than an error: {"scripts": []} yields no scripts.
      if (scripts != null && scripts.isJsonObject()) {
        // Gson's JsonObject keeps keys in insertion order, so the names come out in the order they
        // appear in the file.
        for (Map.Entry<String, JsonElement> entry : ((JsonObject)scripts).entrySet()) {
          names.add(entry.getKey());
        }
      }
    }
    catch (JsonParseException e) {
      throw new JsbtTaskFetchException("Cannot parse " + packageJson.getPath() + ": " + e.getMessage(), e);
    }
    return new NpmScriptsStructure(packageJson, names);
  }
}
