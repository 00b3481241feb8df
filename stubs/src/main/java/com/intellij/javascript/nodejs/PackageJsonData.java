// Host stand-in: what a package.json says: name, version and the dependencies of each kind.
package com.intellij.javascript.nodejs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads only the name, the version and four dependency maps; the real data also exposes fields
 * such as main and engines.
 */
public class PackageJsonData {
  private final String myName;
  private final String myVersion;
  private final Map<String, Map<String, String>> myDependencies;

  private PackageJsonData(@Nullable String name, @Nullable String version, @NotNull Map<String, Map<String, String>> dependencies) {
    myName = name;
    myVersion = version;
    myDependencies = dependencies;
  }

  /** Reads the document's text when given (unsaved changes count), else the file; a broken file gives empty data. */
  @NotNull
  public static PackageJsonData parse(@NotNull VirtualFile packageJson, @Nullable Document document) {
    Map<String, Map<String, String>> dependencies = new LinkedHashMap<>();
    try {
      String text = document != null ? document.getText() : new String(packageJson.contentsToByteArray(), StandardCharsets.UTF_8);
      JsonObject root = JsonParser.parseString(text).getAsJsonObject();
      for (String kind : new String[]{"dependencies", "devDependencies", "peerDependencies", "optionalDependencies"}) {
        Map<String, String> map = new LinkedHashMap<>();
        JsonElement element = root.get(kind);
        if (element != null && element.isJsonObject()) {
          for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
            map.put(entry.getKey(), entry.getValue().isJsonPrimitive() ? entry.getValue().getAsString() : "");
          }
        }
        dependencies.put(kind, map);
      }
      return new PackageJsonData(string(root, "name"), string(root, "version"), dependencies);
    }
    catch (Exception e) {
      return new PackageJsonData(null, null, Collections.emptyMap());
    }
  }

  @Nullable
  private static String string(@NotNull JsonObject root, @NotNull String key) {
    JsonElement element = root.get(key);
    return element != null && element.isJsonPrimitive() ? element.getAsString() : null;
  }

  @Nullable
  public String getName() {
    return myName;
  }

  @Nullable
  public String getVersion() {
    return myVersion;
  }

  /** The dependencies of a kind ("dependencies", "devDependencies", …): name to version range. */
  @NotNull
  public Map<String, String> getDependencies(@NotNull String kind) {
    return myDependencies.getOrDefault(kind, Collections.emptyMap());
  }

  public boolean isDependencyOfAnyType(@NotNull String name) {
    for (Map<String, String> map : myDependencies.values()) {
      if (map.containsKey(name)) return true;
    }
    return false;
  }
}
