/*
 * Offers a file watcher that runs babel to turn ECMAScript 6 sources into ECMAScript 5.
 * isAvailable decides whether the offer applies to a file, and getConsumeMessage is the prompt
 * shown for it. getOptionsTemplate builds the base options, and additionalConfiguration then fills
 * in the per-file parts. Those parts are the scope, the input extension, the babel arguments, the
 * working directory, the outputs and the program path.
 */
package com.intellij.lang.javascript.watcher;

import com.intellij.ide.macro.FileDirMacro;
import com.intellij.ide.macro.FileNameWithoutExtension;
import com.intellij.ide.macro.FilePathMacro;
import com.intellij.lang.ecmascript6.ES6FileType;
import com.intellij.lang.ecmascript6.JSXHarmonyFileType;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.DialectOptionHolder;
import com.intellij.lang.javascript.JSBundle;
import com.intellij.lang.javascript.JavaScriptFileType;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.plugins.watcher.config.BackgroundTaskConsumer;
import com.intellij.plugins.watcher.model.TaskOptions;
import com.intellij.psi.PsiBundle;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ES6To5TaskConsumer extends BackgroundTaskConsumer {

  @Override
  public boolean isAvailable(@NotNull PsiFile file) {
    DialectOptionHolder dialect = DialectDetector.dialectOfFile(file);
    // Only ECMAScript 6 code qualifies, and only in plain JavaScript or ES6 files; JSX harmony
    // files are not offered here, although additionalConfiguration handles them.
    return dialect != null &&
           dialect == DialectOptionHolder.ECMA_6 &&
           (file.getFileType() == JavaScriptFileType.INSTANCE || file.getFileType() == ES6FileType.INSTANCE);
  }

  @Override
  public String getConsumeMessage() {
    return "Enable File Watcher to transpile ECMAScript 6 to ECMAScript 5?";
  }

  @NotNull
  @Override
  public TaskOptions getOptionsTemplate() {
    TaskOptions taskOptions = new TaskOptions();
    taskOptions.setName(JSBundle.message("js.file.watcher.6to5.name"));
    taskOptions.setDescription(JSBundle.message("js.file.watcher.6to5.description"));
    // Placeholder extension; additionalConfiguration overwrites it with the extension of the
    // actual file type.
    taskOptions.setFileExtension(JavaScriptFileType.INSTANCE.getDefaultExtension());
    return taskOptions;
  }

  @Override
  public void additionalConfiguration(@NotNull Project project, @Nullable PsiFile psiFile, @NotNull TaskOptions taskOptions) {
    // The base configuration runs first, so every setting below replaces whatever it chose.
    super.additionalConfiguration(project, psiFile, taskOptions);
    taskOptions.setScopeName(PsiBundle.message("psi.search.scope.project"));

    // With no file, the watcher is set up as for a plain JavaScript file.
    FileType fileType = psiFile != null ? psiFile.getFileType() : JavaScriptFileType.INSTANCE;
    boolean es6 = fileType == ES6FileType.INSTANCE || fileType == JSXHarmonyFileType.INSTANCE;

    taskOptions.setFileExtension(fileType.getDefaultExtension());
    // Plain JavaScript input gets "-compiled" before ".js". Otherwise the output name would equal
    // the input name and babel would write over its own source. For ES6 or JSX harmony input, the
    // extension already differs from ".js", so no suffix is needed.
    String outFilePathMacro = '$' + new FileNameWithoutExtension().getName() + '$' + (es6 ? "" : "-compiled") + ".js";
    taskOptions.setArguments("--source-maps --out-file " + outFilePathMacro + " --presets es2015 $" + new FilePathMacro().getName() + '$');
    taskOptions.setWorkingDir('$' + new FileDirMacro().getName() + '$');
    // Two outputs joined by ':': the compiled file and its source map, matching --source-maps
    // above.
    taskOptions.setOutput(outFilePathMacro + ':' + outFilePathMacro + ".map");
    // Windows installs babel as a .cmd launcher, so that name is looked up on the PATH instead.
    taskOptions.setProgram(findExecutableInPath(SystemInfo.isWindows ? "babel.cmd" : "babel"));
  }
}
