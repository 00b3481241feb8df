package com.intellij.lang.typescript.compiler.compilerService;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.intellij.lang.javascript.service.JSLanguageServiceAnnotationResult;
import com.intellij.lang.javascript.service.JSLanguageServiceCacheableCommand;
import com.intellij.lang.javascript.service.JSLanguageServiceCacheableCommandProcessor;
import com.intellij.lang.javascript.service.JSLanguageServiceImpl;
import com.intellij.lang.javascript.service.JSLanguageServiceResultContainer;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceAnswer;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceObject;
import com.intellij.lang.javascript.service.ui.JSLanguageServiceToolWindowManager;
import com.intellij.lang.typescript.compiler.TypeScriptCompilerConfigUtil;
import com.intellij.lang.typescript.compiler.compilerService.protocol.commands.TypeScriptLanguageServiceUpdateFilesCommandOld;
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.response.TypeScriptDiagnosticsResponse;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.util.containers.ContainerUtil;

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
  public static final String GENERATED_FILES_FIELD = "generatedFiles";

  @NotNull private final Project myProject;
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
    TypeScriptCompilerConfigUtil.processEmitFilesAfterCompiling(myProject, element, GENERATED_FILES_FIELD);
    List<JSLanguageServiceAnnotationResult> results = new ArrayList<>();
    TypeScriptDiagnosticsResponse response = JSLanguageServiceImpl.GSON.fromJson(element, TypeScriptDiagnosticsResponse.class);
    if (response != null && response.infos != null) {
      for (TypeScriptDiagnosticsResponse.DiagnosticsResponseInfo info : response.infos) {
        if (info.diagnostics == null) continue;
        for (TypeScriptDiagnosticsResponse.DiagnosticsResponseDiagnostics diagnostic : info.diagnostics) {
          results.add(new JSLanguageServiceAnnotationResult(diagnostic.text, info.file, diagnostic.category == null ? "error" : diagnostic.category,
                                                            diagnostic.start == null ? 0 : diagnostic.start.line,
                                                            diagnostic.start == null ? 0 : diagnostic.start.offset,
                                                            diagnostic.end == null ? 0 : diagnostic.end.line,
                                                            diagnostic.end == null ? 0 : diagnostic.end.offset));
        }
      }
    }
    TypeScriptLanguageServiceUpdateFilesCommandOld compileCommand =
      command instanceof TypeScriptLanguageServiceUpdateFilesCommandOld ? (TypeScriptLanguageServiceUpdateFilesCommandOld)command : null;
    List<String> compiledFiles = null;
    if (compileCommand != null && compileCommand.isReturnCompiledFiles()) {
      compiledFiles = new ArrayList<>();
      JsonElement generated = element.get(GENERATED_FILES_FIELD);
      if (generated instanceof JsonArray) {
        for (JsonElement file : generated.getAsJsonArray()) compiledFiles.add(file.getAsString());
      }
    }
    JSLanguageServiceToolWindowManager manager = myToolWindowManager;
    if (manager != null && compileCommand != null && compileCommand.shouldShowErrorsInToolWindow()) {
      List<JSLanguageServiceAnnotationResult> shown = ContainerUtil.immutableList(results);
      ApplicationManager.getApplication().invokeLater(() -> manager.logProjectErrors(shown, false));
    }
    return new JSLanguageServiceResultContainer(results, compiledFiles);
  }

  @Override
  public JSLanguageServiceResultContainer processFromCache(@NotNull JSLanguageServiceCacheableCommand command,
                                                           @NotNull JSLanguageServiceResultContainer result) {
    return result;
  }
}
