package com.intellij.lang.typescript.tsconfig;

import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Paths and the glob patterns of tsconfig.json ("include", "exclude") as regular expressions over absolute paths with
 * '/' separators. In a pattern, {@code *} stands for any characters of one path segment, {@code ?} for one of them,
 * and a {@code **} segment for any number of directories; a relative pattern starts at the config's directory.
 */
public class TypeScriptConfigUtil {
  /**
   * What an expression matches: files that a pattern includes; the directories that may hold them; or paths that a
   * pattern excludes, with everything under them.
   */
  public enum WildCardType {FILES, DIRECTORIES, EXCLUDE}

  private static final String ANY_DIRECTORIES = "**";

  private TypeScriptConfigUtil() {
  }

  /**
   * The absolute path of an output directory given relative to the config's directory (or absolute).
   */
  @NotNull
  public static String getOutDirectory(@NotNull VirtualFile baseDirectory, @NotNull String directoryPath) {
    return absolutePath(baseDirectory, directoryPath);
  }

  @NotNull
  private static String absolutePath(@NotNull VirtualFile baseDirectory, @NotNull String path) {
    String independent = FileUtil.toSystemIndependentName(path);
    String absolute = FileUtil.isAbsolute(independent) ? independent : baseDirectory.getPath() + "/" + independent;
    return StringUtil.trimEnd(FileUtil.toCanonicalPath(absolute), "/");
  }

  /**
   * One expression for all the patterns (any of them matches); null when there are none.
   */
  @Nullable
  public static String getRegularExpressionForGlobPattern(@NotNull Collection<String> patterns,
                                                         @NotNull VirtualFile configDirectory,
                                                         @NotNull WildCardType type) {
    List<String> expressions = new ArrayList<>();
    for (String pattern : patterns) {
      if (StringUtil.isEmptyOrSpaces(pattern)) continue;
      expressions.add(getExpression(absolutePath(configDirectory, pattern.trim()), type));
    }
    if (expressions.isEmpty()) return null;
    String end = type == WildCardType.EXCLUDE ? "($|/)" : "$";
    return "^(" + StringUtil.join(expressions, "|") + ")" + end;
  }

  @NotNull
  private static String getExpression(@NotNull String absolutePattern, @NotNull WildCardType type) {
    List<String> segments = new ArrayList<>(StringUtil.split(absolutePattern, "/"));
    if (type != WildCardType.EXCLUDE && !segments.isEmpty()) {
      String last = segments.get(segments.size() - 1);
      // a last segment without a wildcard or an extension names a directory: the files under it are meant
      if (!hasWildcard(last) && !last.contains(".")) {
        segments.add(ANY_DIRECTORIES);
        segments.add("*");
      }
      if (type == WildCardType.DIRECTORIES) segments.remove(segments.size() - 1);
    }
    StringBuilder expression = new StringBuilder();
    for (String segment : segments) {
      if (ANY_DIRECTORIES.equals(segment)) {
        expression.append("(/[^/]+)*");
      }
      else {
        expression.append('/').append(segmentExpression(segment));
      }
    }
    return expression.toString();
  }

  private static boolean hasWildcard(@NotNull String segment) {
    return segment.indexOf('*') >= 0 || segment.indexOf('?') >= 0;
  }

  @NotNull
  private static String segmentExpression(@NotNull String segment) {
    StringBuilder builder = new StringBuilder();
    for (char c : segment.toCharArray()) {
      if (c == '*') builder.append("[^/]*");
      else if (c == '?') builder.append("[^/]");
      else if (Character.isLetterOrDigit(c)) builder.append(c);
      else builder.append('\\').append(c);
    }
    return builder.toString();
  }
}
