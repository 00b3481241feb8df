// Host stand-in: file helpers over java.io and java.nio.
package com.intellij.openapi.util.io;

import gnu.trove.TObjectHashingStrategy;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class FileUtil {
  /** Compares paths as the local file system does (case ignored where it ignores case). */
  public static final TObjectHashingStrategy<String> PATH_HASHING_STRATEGY = new TObjectHashingStrategy<String>() {
    @Override
    public int computeHashCode(String path) {
      return new File(path).hashCode();
    }

    @Override
    public boolean equals(String path1, String path2) {
      return new File(path1).equals(new File(path2));
    }
  };

  /** The name without its last extension: "index.html" gives "index". */
  @NotNull
  public static String getNameWithoutExtension(@NotNull String name) {
    int dot = name.lastIndexOf('.');
    return dot < 0 ? name : name.substring(0, dot);
  }

  public static boolean filesEqual(@Nullable File file1, @Nullable File file2) {
    if (file1 == null || file2 == null) return file1 == file2;
    return file1.getAbsoluteFile().toPath().normalize().toFile().equals(file2.getAbsoluteFile().toPath().normalize().toFile());
  }

  @NotNull
  public static String loadFile(@NotNull File file) throws IOException {
    return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
  }

  public static boolean createIfDoesntExist(@NotNull File file) {
    if (file.exists()) return true;
    File parent = file.getParentFile();
    if (parent != null && !parent.isDirectory() && !parent.mkdirs()) return false;
    try {
      return file.createNewFile();
    }
    catch (IOException e) {
      return false;
    }
  }

  /** Deletes a file or a folder with its content; true when nothing is left. */
  public static boolean delete(@NotNull File file) {
    File[] children = file.isDirectory() && !Files.isSymbolicLink(file.toPath()) ? file.listFiles() : null;
    if (children != null) {
      for (File child : children) {
        if (!delete(child)) return false;
      }
    }
    return file.delete() || !file.exists();
  }

  public static void copy(@NotNull File from, @NotNull File to) throws IOException {
    File parent = to.getParentFile();
    if (parent != null) Files.createDirectories(parent.toPath());
    Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
  }

  @NotNull
  public static String toSystemDependentName(@NotNull String path) {
    return path.replace('/', File.separatorChar).replace('\\', File.separatorChar);
  }

  @NotNull
  public static String toSystemIndependentName(@NotNull String path) {
    return path.replace('\\', '/');
  }

  /** Whether path is ancestor itself or lies under it. */
  public static boolean startsWith(@NotNull String path, @NotNull String ancestor) {
    String p = toSystemIndependentName(path);
    String a = toSystemIndependentName(ancestor);
    if (a.endsWith("/") && a.length() > 1) a = a.substring(0, a.length() - 1);
    return p.equals(a) || p.startsWith(a + "/") || a.equals("/") && p.startsWith("/");
  }

  /** The path of file relative to base, with separator between the names; null when file is not under base. */
  @Nullable
  public static String getRelativePath(@NotNull String basePath, @NotNull String filePath, char separator) {
    if (!startsWith(filePath, basePath)) return null;
    String base = toSystemIndependentName(basePath);
    String relative = toSystemIndependentName(filePath).substring(base.length());
    if (relative.startsWith("/")) relative = relative.substring(1);
    return relative.replace('/', separator);
  }

  /** Drops "." segments and doubled separators and resolves ".." segments; the result uses '/'. */
  @NotNull
  public static String normalize(@NotNull String path) {
    String result = new File(path).toPath().normalize().toString();
    return toSystemIndependentName(result);
  }

  @NotNull
  public static File createTempDirectory(@NotNull String prefix, @Nullable String suffix) throws IOException {
    File dir = Files.createTempDirectory(prefix).toFile();
    dir.deleteOnExit();
    return dir;
  }
}
