// Host stand-in: reads the version of a package of the script runtime from its package.json.
package com.intellij.javascript.nodejs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.intellij.util.text.SemVer;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class NodePackageVersionUtil {
  private NodePackageVersionUtil() {
  }

  /** The "version" of packageDir/package.json, or null when it is missing or not a version. */
  @Nullable
  public static SemVer getPackageVersion(@NotNull File packageDir) {
    File packageJson = new File(packageDir, "package.json");
    if (!packageJson.isFile()) return null;
    try {
      JsonElement root = JsonParser.parseString(new String(Files.readAllBytes(packageJson.toPath()), StandardCharsets.UTF_8));
      if (!root.isJsonObject()) return null;
      JsonElement version = ((JsonObject)root).get("version");
      return version != null && version.isJsonPrimitive() ? SemVer.parseFromText(version.getAsString()) : null;
    }
    catch (Exception e) {
      return null;
    }
  }
}
