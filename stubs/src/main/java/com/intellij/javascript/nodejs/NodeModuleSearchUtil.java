// Host stand-in: finds the script runtime's modules as the runtime does: in the node_modules folders of the folder of
// the requiring file and of the folders above it.
package com.intellij.javascript.nodejs;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.nio.charset.StandardCharsets;
import java.util.List;

public class NodeModuleSearchUtil {
  public static final String NODE_MODULES = "node_modules";

  private NodeModuleSearchUtil() {
  }

  /** Adds the node_modules/&lt;name&gt; folders of requester's folder and of the folders above, nearest first. */
  public static void findModulesWithName(@NotNull List<CompletionModuleInfo> result, @NotNull String moduleName,
                                         @Nullable VirtualFile requester, @Nullable NodeSettings settings, boolean isCompletion) {
    for (VirtualFile dir = requester == null || requester.isDirectory() ? requester : requester.getParent(); dir != null; dir = dir.getParent()) {
      VirtualFile nodeModules = dir.findChild(NODE_MODULES);
      VirtualFile module = nodeModules == null ? null : nodeModules.findFileByRelativePath(moduleName);
      if (module != null && module.isDirectory()) result.add(new CompletionModuleInfo(moduleName, module, ModuleType.NODE_MODULES_DIR));
    }
  }

  /** The file require(name) gives in the folder: a relative path, or a package of a node_modules folder; null when none. */
  @Nullable
  public static VirtualFile resolveModule(@NotNull String name, @NotNull VirtualFile dir) {
    if (name.startsWith("./") || name.startsWith("../") || name.startsWith("/")) {
      VirtualFile base = name.startsWith("/") ? root(dir) : dir;
      return resolveFileOrDirectory(base, name.startsWith("/") ? name.substring(1) : name);
    }
    for (VirtualFile d = dir; d != null; d = d.getParent()) {
      VirtualFile nodeModules = d.findChild(NODE_MODULES);
      VirtualFile found = nodeModules == null ? null : resolveFileOrDirectory(nodeModules, name);
      if (found != null) return found;
    }
    return null;
  }

  private static VirtualFile root(VirtualFile dir) {
    VirtualFile root = dir;
    while (root.getParent() != null) root = root.getParent();
    return root;
  }

  @Nullable
  private static VirtualFile resolveFileOrDirectory(@NotNull VirtualFile base, @NotNull String path) {
    VirtualFile file = base.findFileByRelativePath(path);
    if (file != null && !file.isDirectory()) return file;
    VirtualFile withJs = base.findFileByRelativePath(path + ".js");
    if (withJs != null && !withJs.isDirectory()) return withJs;
    if (file == null) return null;
    VirtualFile packageJson = file.findChild("package.json");
    if (packageJson != null) {
      try {
        JsonElement main = JsonParser.parseString(new String(packageJson.contentsToByteArray(), StandardCharsets.UTF_8))
          .getAsJsonObject().get("main");
        if (main != null && main.isJsonPrimitive()) {
          VirtualFile mainFile = resolveFileOrDirectory(file, main.getAsString());
          if (mainFile != null) return mainFile;
        }
      }
      catch (Exception ignored) {
        // a broken package.json: fall back to index.js
      }
    }
    VirtualFile index = file.findChild("index.js");
    return index != null && !index.isDirectory() ? index : null;
  }

  /** The folder of the package the file belongs to: the child of node_modules (or of a scope folder in it) above it. */
  @Nullable
  public static VirtualFile findDependencyRoot(@NotNull VirtualFile file) {
    for (VirtualFile f = file; f != null && f.getParent() != null; f = f.getParent()) {
      VirtualFile parent = f.getParent();
      if (NODE_MODULES.equals(parent.getName()) && !isScopeName(f)) return f;
      if (isScopeName(parent) && parent.getParent() != null && NODE_MODULES.equals(parent.getParent().getName())) return f;
    }
    return null;
  }

  /** A scope folder of node_modules: its name starts with '@'. */
  public static boolean isScopeName(@Nullable VirtualFile dir) {
    return dir != null && dir.getName().startsWith("@");
  }

  /** The nearest node_modules folder above the folder (not the folder itself). */
  @Nullable
  public static VirtualFile findAncestorNodeModulesDir(@NotNull VirtualFile dir) {
    for (VirtualFile d = dir.getParent(); d != null; d = d.getParent()) {
      if (NODE_MODULES.equals(d.getName())) return d;
    }
    return null;
  }
}
