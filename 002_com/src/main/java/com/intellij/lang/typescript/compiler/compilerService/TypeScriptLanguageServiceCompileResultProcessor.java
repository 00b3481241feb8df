/*
 * Turns the old compiler's JSON answer into a result container. Emitted files are handled first,
 * and the errors are parsed from the same object. When the command is the old update-files
 * command, the generated file names can also be collected and the errors can be sent to the tool
 * window. Answers served from the cache come back unchanged, with none of these steps run again.
 */
package com.intellij.lang.typescript.compiler.compilerService;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.intellij.lang.javascript.service.JSLanguageServiceAnnotationResult;
import com.intellij.lang.javascript.service.JSLanguageServiceCacheableCommand;
import com.intellij.lang.javascript.service.JSLanguageServiceCacheableCommandProcessor;
import com.intellij.lang.javascript.service.JSLanguageServiceResultContainer;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceAnswer;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceObject;
import com.intellij.lang.javascript.service.ui.JSLanguageServiceToolWindowManager;
import com.intellij.lang.typescript.compiler.TypeScriptCompilerConfigUtil;
import com.intellij.lang.typescript.compiler.compilerService.protocol.commands.TypeScriptLanguageServiceUpdateFilesCommandOld;
import com.intellij.lang.typescript.compiler.languageService.TypeScriptServerServiceImpl;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Reads an answer of the old compiler: the errors (as "infos") and the files it generated; shows the errors in the
 * tool window when the command asks for it.
 */
@Deprecated
public class TypeScriptLanguageServiceCompileResultProcessor implements JSLanguageServiceCacheableCommandProcessor<JSLanguageServiceResultContainer> {
  @NotNull private final Project myProject;
  /**
   * May be null, in which case errors are never sent to the tool window.
   */
  @Nullable private final JSLanguageServiceToolWindowManager myToolWindowManager;

  public TypeScriptLanguageServiceCompileResultProcessor(@NotNull Project project, @Nullable JSLanguageServiceToolWindowManager toolWindowManager) {
    myProject = project;
    myToolWindowManager = toolWindowManager;
  }

  @Override
  public JSLanguageServiceResultContainer process(@NotNull JSLanguageServiceCacheableCommand command,
                                                  @NotNull JSLanguageServiceObject object,
                                                  @NotNull JSLanguageServiceAnswer answer) {
    JsonObject element = answer.getElement();
    // The generated files are handled before the errors are parsed, for every answer, whatever the
    // command type.
    TypeScriptCompilerConfigUtil.processEmitFilesAfterCompiling(myProject, element, TypeScriptServerServiceImpl.GENERATED_FILES_FIELD);
    List<JSLanguageServiceAnnotationResult> results = TypeScriptServerServiceImpl.parseAnnotationResult(element);
    TypeScriptLanguageServiceUpdateFilesCommandOld compileCommand =
      command instanceof TypeScriptLanguageServiceUpdateFilesCommandOld ? (TypeScriptLanguageServiceUpdateFilesCommandOld)command : null;
    // Stays null unless the command asks for compiled files, so a null list and an empty list mean
    // different things.
    List<String> compiledFiles = null;
    if (compileCommand != null && compileCommand.isReturnCompiledFiles()) {
      compiledFiles = new ArrayList<>();
      JsonElement generated = element.get(TypeScriptServerServiceImpl.GENERATED_FILES_FIELD);
      // A missing or non-array field leaves the list empty; each array element is read as a string
      // path.
      if (generated instanceof JsonArray) {
        for (JsonElement file : generated.getAsJsonArray()) compiledFiles.add(file.getAsString());
      }
    }
    JSLanguageServiceToolWindowManager manager = myToolWindowManager;
    if (manager != null && compileCommand != null && compileCommand.shouldShowErrorsInToolWindow()) {
      // invokeLater posts the logging to the UI thread and returns at once, so the answer is not
      // held up by the tool window.
      ApplicationManager.getApplication().invokeLater(() -> manager.logProjectErrors(results, false));
    }
    return new JSLanguageServiceResultContainer(results, compiledFiles);
  }

  @Override
  public JSLanguageServiceResultContainer processFromCache(@NotNull JSLanguageServiceCacheableCommand command,
                                                           @NotNull JSLanguageServiceResultContainer result) {
    // A cached container is returned as is: emitted files are not handled again and the errors are
    // not logged again.
    return result;
  }
}
