/*
 * Checks a configured stylelint package directory and records its CLI script and version for the
 * runner. The constructor throws IOException when the path is empty, relative or not a directory,
 * or when dist/cli.js is missing, and StylelintExternalRunner shows that message as a file-level
 * warning.
 */
package com.intellij.lang.css.linter.stylelint;

import com.intellij.javascript.nodejs.NodePackageVersionUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.text.SemVer;

import java.io.File;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public class StylelintPackage {

  /**
   * Used when no version can be read, so logs show "stylelint@<unknown>".
   */
  private static final String UNDEFINED_VERSION = "<unknown>";

  @NotNull
  private final File myCli;
  @NotNull
  private final String myVersion;

  public StylelintPackage(@NotNull String packageDirPath) throws IOException {
    if (StringUtil.isEmpty(packageDirPath)) {
      throw new IOException("Please specify Stylelint package");
    }

    final File dir = new File(packageDirPath);
    if (!dir.isDirectory() || !dir.isAbsolute()) {
      throw new IOException("Please specify Stylelint package correctly: no such directory");
    }

    // The CLI is expected under the package at dist/cli.js, for example
    // /p/node_modules/stylelint/dist/cli.js.
    myCli = new File(dir, "dist" + File.separator + "cli.js");
    if (!myCli.isFile()) {
      throw new IOException("Please specify Stylelint package correctly: \".../dist/cli.js\" file not found");
    }

    final SemVer stylelintVersion = NodePackageVersionUtil.getPackageVersion(dir);
    // The raw version text is kept as written and is used only for logging.
    myVersion = stylelintVersion != null ? stylelintVersion.getRawVersion() : UNDEFINED_VERSION;
  }

  @NotNull
  public File getCli() {
    return myCli;
  }

  @NotNull
  public String getVersionStr() {
    return myVersion;
  }
}
