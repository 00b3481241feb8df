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

  /** The file's lines, without their line ends. */
  @NotNull
  public static java.util.List<String> loadLines(@NotNull File file) throws IOException {
    return new java.util.ArrayList<>(Files.readAllLines(file.toPath(), StandardCharsets.UTF_8));
  }

  /** Writes the text (UTF-8), making the parent folders. */
  public static void writeToFile(@NotNull File file, @NotNull String text) throws IOException {
    File parent = file.getParentFile();
    if (parent != null) Files.createDirectories(parent.toPath());
    Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
  }

  public static boolean createDirectory(@NotNull File dir) {
    return dir.mkdirs() || dir.isDirectory();
  }

  /** Copies a file's content, making the target's parent folders. */
  public static void copyContent(@NotNull File from, @NotNull File to) throws IOException {
    File parent = to.getParentFile();
    if (parent != null) Files.createDirectories(parent.toPath());
    Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
  }

  /** Copies a folder's content (folders within it too), leaving out what the filter does not accept. */
  public static void copyDir(@NotNull File fromDir, @NotNull File toDir, @Nullable java.io.FileFilter filter) throws IOException {
    Files.createDirectories(toDir.toPath());
    File[] children = fromDir.listFiles();
    if (children == null) return;
    for (File child : children) {
      if (filter != null && !filter.accept(child)) continue;
      if (child.isDirectory()) copyDir(child, new File(toDir, child.getName()), filter);
      else copyContent(child, new File(toDir, child.getName()));
    }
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
    copyContent(from, to);
  }

  @NotNull
  public static String toSystemDependentName(@NotNull String path) {
    return FileUtilRt.toSystemDependentName(path);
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

  /** The path with "." and ".." segments resolved, with '/' separators. */
  @NotNull
  public static String toCanonicalPath(@NotNull String path) {
    return normalize(path);
  }

  /** Whether the ancestor is the file itself (unless strict) or a folder above it. */
  public static boolean isAncestor(@NotNull File ancestor, @NotNull File file, boolean strict) {
    java.nio.file.Path ancestorPath = ancestor.getAbsoluteFile().toPath().normalize();
    java.nio.file.Path filePath = file.getAbsoluteFile().toPath().normalize();
    return filePath.startsWith(ancestorPath) && !(strict && filePath.equals(ancestorPath));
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

  /** The system's temporary directory, without a trailing separator. */
  @NotNull
  public static String getTempDirectory() {
    String dir = System.getProperty("java.io.tmpdir");
    return dir.length() > 1 && (dir.endsWith("/") || dir.endsWith("\\")) ? dir.substring(0, dir.length() - 1) : dir;
  }

  public static boolean pathsEqual(@Nullable String path1, @Nullable String path2) {
    if (path1 == null || path2 == null) return path1 == path2;
    return toSystemIndependentName(path1).equals(toSystemIndependentName(path2));
  }

  public static boolean isAbsolute(@NotNull String path) {
    return new File(path).isAbsolute() || path.startsWith("/");
  }
  /** The names of the path's parts, split at '/' (and the system's separator). */
  @NotNull
  public static java.util.List<String> splitPath(@NotNull String path) {
    java.util.List<String> result = new java.util.ArrayList<>();
    for (String part : path.replace(File.separatorChar, '/').split("/")) {
      if (!part.isEmpty()) result.add(part);
    }
    return result;
  }

  /** The path of the file below the base, with the separator; null when it is not below the base. */
  @Nullable
  public static String getRelativePath(@NotNull String basePath, @NotNull String filePath, char separator, boolean caseSensitive) {
    String base = basePath.endsWith(String.valueOf(separator)) ? basePath : basePath + separator;
    boolean below = caseSensitive ? filePath.startsWith(base) : filePath.toLowerCase().startsWith(base.toLowerCase());
    return below ? filePath.substring(base.length()) : null;
  }

  /** Whether the ancestor path is the path (unless strict) or one of its parents. */
  public static boolean isAncestor(@NotNull String ancestor, @NotNull String path, boolean strict) {
    String a = toSystemIndependentName(ancestor);
    String p = toSystemIndependentName(path);
    if (a.endsWith("/")) a = a.substring(0, a.length() - 1);
    return p.equals(a) ? !strict : p.startsWith(a + "/");
  }
}
