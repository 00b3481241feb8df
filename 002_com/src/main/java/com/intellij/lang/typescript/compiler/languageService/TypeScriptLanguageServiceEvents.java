/*
 * Sends the language service the editor events of one project and asks it for signature help. Each
 * path is normalized the same way before it is sent, and every message goes through the project's
 * compiler service. Open and close ignore any reply, while signature help returns a future whose
 * answer body is turned into a response object.
 */
package com.intellij.lang.typescript.compiler.languageService;

import com.google.gson.JsonElement;
import com.intellij.lang.javascript.service.JSLanguageServiceImpl;
import com.intellij.lang.typescript.compiler.TypeScriptCompileInfoBuilder;
import com.intellij.lang.typescript.compiler.TypeScriptCompilerConfigUtil;
import com.intellij.lang.typescript.compiler.TypeScriptCompilerService;
import com.intellij.lang.typescript.compiler.TypeScriptCompilerSettings;
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.TypeScriptCloseEditorCommand;
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.TypeScriptFileLocationRequestArgs;
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.TypeScriptOpenEditorCommand;
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.TypeScriptSignatureHelpCommand;
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.response.TypeScriptSignatureHelpResponse;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.concurrent.Future;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Tells the language service what the editors do (files opened and closed) and asks it about positions in them.
 */
public class TypeScriptLanguageServiceEvents {
  @NotNull private final Project myProject;

  public TypeScriptLanguageServiceEvents(@NotNull Project project) {
    myProject = project;
  }

  public static TypeScriptLanguageServiceEvents getService(@NotNull Project project) {
    return ServiceManager.getService(project, TypeScriptLanguageServiceEvents.class);
  }

  @NotNull
  public TypeScriptOpenEditorCommand createOpenEditorCommand(@NotNull VirtualFile file) {
    // The path goes through the same helper used on close, so the service sees one name for a file
    // across open and close.
    return new TypeScriptOpenEditorCommand(TypeScriptCompilerConfigUtil.normalizeNameAndPath(file));
  }

  public void onOpenEditor(@NotNull VirtualFile file) {
    // Any reply of the service is ignored.
    TypeScriptCompilerService.getService(myProject).sendCommand(createOpenEditorCommand(file));
  }

  /**
   * The main file of the settings stays open in the service.
   */
  public void onCloseEditor(@NotNull VirtualFile file, @NotNull TypeScriptCompilerSettings settings) {
    VirtualFile mainFile = TypeScriptLanguageServiceUtil.getMainFile(settings);
    // The paths are compared with FileUtil.pathsEqual rather than String.equals.
    if (mainFile != null && FileUtil.pathsEqual(mainFile.getPath(), file.getPath())) return;
    TypeScriptCompilerService.getService(myProject).sendCommand(new TypeScriptCloseEditorCommand(TypeScriptCompilerConfigUtil.normalizeNameAndPath(file)));
  }

  /**
   * Pushes the unsaved documents, then asks for the signatures of the call at the offset; null without a service.
   */
  @Nullable
  public Future<TypeScriptSignatureHelpResponse> getSignatureHelp(@NotNull VirtualFile file, @NotNull Editor editor, int offset) {
    TypeScriptCompilerService service = TypeScriptCompilerService.getService(myProject);
    // The update context is built inside a read action and sent before the request, so the request
    // is answered against the text just pushed.
    service.update(ReadAction.compute(() -> TypeScriptCompileInfoBuilder.createUpdateContext(myProject)));
    TypeScriptFileLocationRequestArgs args = new TypeScriptFileLocationRequestArgs();
    // Fills the arguments with the file and the offset's position, using the editor.
    TypeScriptLanguageServiceUtil.fillFilePosition(args, file, editor, offset);
    return service.sendCommand(new TypeScriptSignatureHelpCommand(args), (serviceObject, answer) -> {
      JsonElement body = answer.getElement().get(TypeScriptServerServiceImpl.BODY_FIELD);
      // A missing or non-object body gives a null result instead of an exception; otherwise Gson
      // maps the body onto the response's fields.
      return body == null || !body.isJsonObject() ? null : JSLanguageServiceImpl.GSON.fromJson(body, TypeScriptSignatureHelpResponse.class);
    });
  }
}
