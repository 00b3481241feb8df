/*
 * Represents a local Node.js interpreter by its executable path, which is stored in both
 * slash-separated and platform-separated forms. The slash-separated form is its identity for
 * equality, hashing, toString and getReferenceName. Version queries go to
 * NodeJsLocalInterpreterManager. The npm package directory is either supplied or detected on the
 * first getNpmPackageDir call and then cached. getValidNpmCliJsFilePath checks that this directory
 * holds bin/npm-cli.js, and static helpers turn a generic NodeJsInterpreter into this type,
 * reporting failures as ExecutionException or RuntimeConfigurationError.
 */
package com.intellij.javascript.nodejs.interpreter.local;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.PathEnvironmentVariableUtil;
import com.intellij.execution.configurations.RuntimeConfigurationError;
import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreter;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.EnvironmentUtil;
import com.intellij.util.NullableConsumer;
import com.intellij.util.ObjectUtils;
import com.intellij.util.SystemProperties;
import com.intellij.util.text.SemVer;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class NodeJsLocalInterpreter extends NodeJsInterpreter {

  /**
   * Name searched for on PATH as the last detection fallback; on Windows npm is a .cmd script.
   */
  private static final String NPM_EXECUTABLE_NAME = SystemInfo.isWindows ? "npm.cmd" : "npm";

  static final String WIN_EXE_EXT = ".exe";

  private final String myInterpreterSystemIndependentPath;

  private final String myInterpreterSystemDependentPath;

  private final File myInterpreter;
  /**
   * Null means not yet known; getNpmPackageDir fills it and stores "" when detection fails, so
   * later calls skip detection. Being volatile, a value written by one thread is seen by others;
   * concurrent first calls may both detect, and the last write wins.
   */
  private volatile String myNpmPackageDir;

  public NodeJsLocalInterpreter(@NotNull String interpreterPath, @Nullable String npmPackageDir) {
    myInterpreterSystemIndependentPath = FileUtil.toSystemIndependentName(interpreterPath);
    myInterpreterSystemDependentPath = FileUtil.toSystemDependentName(interpreterPath);
    myInterpreter = new File(interpreterPath);
    // A blank or whitespace-only directory leaves the field null, so it is detected later.
    if (!StringUtil.isEmptyOrSpaces(npmPackageDir)) {
      myNpmPackageDir = FileUtil.toSystemDependentName(npmPackageDir);
    }
  }

  @NotNull
  @Override
  public String getReferenceName() {
    String path = myInterpreterSystemIndependentPath;
    // Example: on Windows "C:/node/node.exe" becomes "C:/node/node"; other systems keep the name
    // unchanged.
    if (SystemInfo.isWindows && path.endsWith(WIN_EXE_EXT)) {
      path = path.substring(0, path.length() - WIN_EXE_EXT.length());
    }
    return path;
  }

  @NotNull
  @Override
  public String getPresentableName() {
    String userHome = FileUtil.toSystemDependentName(SystemProperties.getUserHome());
    if (StringUtil.isEmptyOrSpaces(userHome)) {
      return myInterpreterSystemDependentPath;
    }
    // Trimming makes a home of "/home/u/" behave like "/home/u".
    userHome = StringUtil.trimEnd(userHome, File.separatorChar);

    String userHomeWithSeparator = userHome + File.separatorChar;

    // paths inside the user's home directory are shown relative to "~"
    if (myInterpreterSystemDependentPath.startsWith(userHomeWithSeparator)) {
      // Example: home "/home/u" and path "/home/u/bin/node" give "~/bin/node", since the substring
      // keeps the leading separator; requiring the separator stops "/home/user2/node" from
      // matching home "/home/user".
      return "~" + myInterpreterSystemDependentPath.substring(userHome.length());
    }

    return myInterpreterSystemDependentPath;
  }

  @Nullable
  @Override
  public Ref<SemVer> getCachedVersion() {
    return NodeJsLocalInterpreterManager.getInstance().getCachedVersion(this);
  }

  @Override
  public void fetchVersion(@NotNull NullableConsumer<SemVer> consumer) {
    NodeJsLocalInterpreterManager.getInstance().fetchVersion(this, consumer);
  }

  @Nullable
  @Override
  public String validate(@Nullable Project project) {
    // The project is not used; only the interpreter file itself is checked.
    return isValid() ? null : "Please specify Node.js interpreter correctly";
  }

  @NotNull
  public String getInterpreterSystemDependentPath() {
    return myInterpreterSystemDependentPath;
  }

  @NotNull
  public String getInterpreterSystemIndependentPath() {
    return myInterpreterSystemIndependentPath;
  }

  public boolean isValid() {
    // Missing paths, directories and non-executable files all count as invalid.
    return myInterpreter.isFile() && myInterpreter.canExecute();
  }

  @NotNull
  @Override
  public NodeJsLocalInterpreterType getType() {
    return NodeJsLocalInterpreterType.getInstance();
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // Requires the exact class, so a subclass instance is never equal to this class.
    if (o == null || getClass() != o.getClass()) return false;

    NodeJsLocalInterpreter that = (NodeJsLocalInterpreter)o;

    // Comparing the slash form makes "C:\node.exe" and "C:/node.exe" equal; hashCode uses the same
    // field so the two stay consistent.
    if (!myInterpreterSystemIndependentPath.equals(that.myInterpreterSystemIndependentPath)) return false;

    return true;
  }

  @Override
  public int hashCode() {
    return myInterpreterSystemIndependentPath.hashCode();
  }

  @Override
  public String toString() {
    return myInterpreterSystemIndependentPath;
  }

  @NotNull
  public String getNpmPackageDir() {
    // Reads the volatile field once so the null check and the return see the same value.
    String npmPackageDirPath = myNpmPackageDir;
    if (npmPackageDirPath != null) {
      return npmPackageDirPath;
    }
    File npmPackageDir = detectNpmPackageDir();
    // An empty string is cached on failure; only setNpmPackageDir can replace it afterwards.
    npmPackageDirPath = npmPackageDir != null ? npmPackageDir.getAbsolutePath() : "";
    myNpmPackageDir = npmPackageDirPath;
    return npmPackageDirPath;
  }

  public void setNpmPackageDir(@NotNull String npmPackageDir) {
    myNpmPackageDir = npmPackageDir;
  }

  @NotNull
  public String getNpmPackageDirNoDetection() {
    // Gives "" when nothing was set or detected yet, and never starts detection.
    return StringUtil.notNullize(myNpmPackageDir);
  }

  @Nullable
  private File detectNpmPackageDir() {
    // Guesses in order: npm beside the interpreter, a nodist layout, a Homebrew Cellar layout, and
    // finally npm found on PATH; the first three run only when the interpreter file exists.
    if (myInterpreter.isFile()) {
      File binDir = myInterpreter.getParentFile();
      if (binDir != null) {
        File npmPackageDir = guessNpmPackageDirByNpmBinDir(binDir);
        if (npmPackageDir != null) {
          return npmPackageDir;
        }
        npmPackageDir = guessNpmPackageDirForNodist(binDir);
        if (npmPackageDir != null) {
          return npmPackageDir;
        }
        if (myInterpreterSystemIndependentPath.contains("/Cellar/")) {  // homebrew's node
          // Looks for libexec/npm inside the interpreter's own directory.
          npmPackageDir = new File(binDir, "libexec/npm");
          if (npmPackageDir.isDirectory()) {
            return npmPackageDir;
          }
        }
      }
    }
    File npmExecutable = PathEnvironmentVariableUtil.findInPath(NPM_EXECUTABLE_NAME, null);
    if (npmExecutable != null) {
      // This npm is found independently of the interpreter path.
      return guessNpmPackageDirByNpmBinDir(npmExecutable.getParentFile());
    }
    return null;
  }

  @Nullable
  private File guessNpmPackageDirForNodist(@NotNull File binDir) {
    if (SystemInfo.isWindows) {
      String nodistPrefix = EnvironmentUtil.getValue("NODIST_PREFIX");
      if (nodistPrefix != null) {
        nodistPrefix = FileUtil.toSystemIndependentName(nodistPrefix);
        // Normalises the prefix to end in exactly one slash, e.g. "C:\nodist\" becomes
        // "C:/nodist/", so "C:/nodist2/..." does not match.
        nodistPrefix = StringUtil.trimEnd(nodistPrefix, "/") + '/';
        if (myInterpreterSystemIndependentPath.startsWith(nodistPrefix)) {
          // Goes two levels up from the interpreter's directory and expects bin\npm.cmd there;
          // that bin directory then goes through the Windows layout check, giving
          // bin\node_modules\npm.
          File parentDir1 = binDir.getParentFile();
          File parentDir2 = parentDir1 != null ? parentDir1.getParentFile() : null;
          if (parentDir2 != null) {
            File nodistNpmFile = new File(parentDir2, "bin\\npm.cmd");
            if (nodistNpmFile.isFile() && nodistNpmFile.canExecute()) {
              return guessNpmPackageDirByNpmBinDir(nodistNpmFile.getParentFile());
            }
          }
        }
      }
    }
    return null;
  }

  @Nullable
  private static File guessNpmPackageDirByNpmBinDir(@Nullable File npmBinDir) {
    if (npmBinDir == null) {
      return null;
    }
    File npmPackageDir = null;
    if (SystemInfo.isWindows) {
      // On Windows the package lies in node_modules\npm beside npm.cmd; elsewhere it is bin's
      // sibling, e.g. /usr/local/bin gives /usr/local/lib/node_modules/npm.
      npmPackageDir = new File(npmBinDir, "node_modules\\npm");
    }
    else {
      File parent = npmBinDir.getParentFile();
      if (parent != null) {
        npmPackageDir = new File(parent, "lib/node_modules/npm");
      }
    }
    // A guessed location counts only if it exists as a directory.
    return npmPackageDir != null && npmPackageDir.isDirectory() ? npmPackageDir : null;
  }

  @NotNull
  public String getValidNpmCliJsFilePath() throws ExecutionException {
    return getValidNpmCliJsFilePath(null);
  }

  @NotNull
  public String getValidNpmCliJsFilePath(@Nullable Project project) throws ExecutionException {
    // May run detection, caching the outcome.
    String npmPackageDirPath = getNpmPackageDir();
    if (StringUtil.isEmpty(npmPackageDirPath)) {
      return invalidNpmPackage(project, "Please specify npm package");
    }
    File npmPackageDir = new File(npmPackageDirPath);
    // A relative path is rejected even if it would resolve against the working directory.
    if (!npmPackageDir.isAbsolute() || !npmPackageDir.isDirectory()) {
      return invalidNpmPackage(project, "Please correct path to npm package: no such directory \"" + npmPackageDirPath + "\"");
    }
    String relativePath = "bin" + File.separator + "npm-cli.js";
    File npmJsMainFile = new File(npmPackageDir, relativePath);
    if (!npmJsMainFile.isFile()) {
      return invalidNpmPackage(project, "Please specify valid npm package: cannot find \"" + relativePath + "\" inside \"" + npmPackageDirPath + "\" directory");
    }
    // Example result: "/usr/local/lib/node_modules/npm/bin/npm-cli.js".
    return npmJsMainFile.getAbsolutePath();
  }

  // with a project, lets the user edit the interpreter settings and checks again; otherwise fails
  private String invalidNpmPackage(@Nullable Project project, @NotNull String errorMessage) throws ExecutionException {
    if (project != null) {
      NodeJsLocalInterpreterDialog.edit(project, this);
      // Retrying with a null project means a second failure throws instead of opening the dialog
      // again.
      return getValidNpmCliJsFilePath(null);
    }
    throw new ExecutionException(errorMessage);
  }

  public boolean isElectron() {
    // Detection uses the path suffix only, case-sensitively: the macOS app bundle binary or a
    // launcher named electron or electron.cmd.
    return myInterpreterSystemIndependentPath.endsWith("/Contents/MacOS/Electron")
           || myInterpreterSystemIndependentPath.endsWith("/electron")
           || myInterpreterSystemIndependentPath.endsWith("/electron.cmd");
  }

  @Nullable
  public static NodeJsLocalInterpreter tryCast(@Nullable NodeJsInterpreter interpreter) {
    // Null input or another interpreter type gives null.
    return ObjectUtils.tryCast(interpreter, NodeJsLocalInterpreter.class);
  }

  @NotNull
  public static NodeJsLocalInterpreter cast(@Nullable NodeJsInterpreter interpreter) throws ExecutionException {
    // Separate messages tell a missing interpreter apart from a non-local one.
    if (interpreter == null) {
      throw new ExecutionException("Please specify Node.js interpreter");
    }
    NodeJsLocalInterpreter localInterpreter = tryCast(interpreter);
    if (localInterpreter == null) {
      throw new ExecutionException("Please specify local Node.js interpreter");
    }
    return localInterpreter;
  }

  @NotNull
  @SuppressWarnings({"unused", "ConstantConditions"})
  public static NodeJsLocalInterpreter castAndValidate(@Nullable NodeJsInterpreter interpreter) throws ExecutionException {
    NodeJsLocalInterpreter localInterpreter = cast(interpreter);
    // Adds the file existence and executability check on top of cast.
    if (!localInterpreter.isValid()) {
      throw new ExecutionException("Please specify Node.js interpreter correctly");
    }
    return localInterpreter;
  }

  @Nullable
  public static String getErrorMessage(@Nullable NodeJsInterpreter interpreter) {
    // Unlike cast, a null interpreter also gets the "local" message here.
    NodeJsLocalInterpreter localInterpreter = tryCast(interpreter);
    if (localInterpreter == null) {
      return "Please specify local Node.js interpreter";
    }
    else {
      return localInterpreter.validate(null);
    }
  }

  public static void checkForRunConfiguration(@Nullable NodeJsInterpreter interpreter) throws RuntimeConfigurationError {
    // A null message means the interpreter passed validation.
    String errorMessage = getErrorMessage(interpreter);
    if (errorMessage != null) {
      throw new RuntimeConfigurationError(errorMessage);
    }
  }

}
