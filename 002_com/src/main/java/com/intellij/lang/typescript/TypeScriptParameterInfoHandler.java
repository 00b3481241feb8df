/*
 * Supplies parameter info for call argument lists in TypeScript. It first uses the JavaScript
 * handler's own signature lookup. Only when that finds nothing does it ask the TypeScript language
 * service for signature help, wait a bounded time for the answer, and turn the parsed signatures
 * into popup items. skipTypeScript is overridden to answer false for this handler.
 */
package com.intellij.lang.typescript;

import com.intellij.javascript.JSFunctionWithSubstitutor;
import com.intellij.javascript.JSParameterInfoHandler;
import com.intellij.lang.javascript.psi.JSArgumentList;
import com.intellij.lang.javascript.psi.JSFunctionItem;
import com.intellij.lang.parameterInfo.CreateParameterInfoContext;
import com.intellij.lang.typescript.compiler.languageService.TypeScriptLanguageServiceEvents;
import com.intellij.lang.typescript.compiler.languageService.TypeScriptLanguageServiceResponseParser;
import com.intellij.lang.typescript.compiler.languageService.TypeScriptLanguageServiceUtil;
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.response.TypeScriptSignatureHelpResponse;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;

import java.util.List;
import java.util.concurrent.Future;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeScriptParameterInfoHandler extends JSParameterInfoHandler {

  @Nullable
  @Override
  protected JSArgumentList fillSignaturesForArgumentList(CreateParameterInfoContext context, @NotNull JSArgumentList argList) {
    // The inherited lookup wins whenever it finds something, so the language service is only a
    // fallback.
    JSArgumentList result = super.fillSignaturesForArgumentList(context, argList);
    if (result != null) {
      return result;
    }

    final PsiFile file = context.getFile();
    final Project project = context.getProject();
    final VirtualFile virtualFile = file.getVirtualFile();

    // When service parameter info is not in use for this project and file, null means no items are
    // shown.
    if (!TypeScriptLanguageServiceUtil.useServiceParameterInfo(project, virtualFile)) return null;

    // The request goes out asynchronously, built from the editor and caret offset in the context.
    Future<TypeScriptSignatureHelpResponse> future = TypeScriptLanguageServiceEvents.getService(project).getSignatureHelp(
      virtualFile,
      context.getEditor(),
      context.getOffset()
    );

    // A null reply ends the call with no items. This is also the value passed here as the default
    // result.
    TypeScriptSignatureHelpResponse typeScriptSignatureHelpResponse = TypeScriptLanguageServiceUtil.awaitFuture(future, TypeScriptLanguageServiceUtil.TIMEOUT_MILLS, 20L, null);
    if (typeScriptSignatureHelpResponse == null) {
      return null;
    }

    final List<JSFunctionItem> functionItems = TypeScriptLanguageServiceResponseParser.parseFunctions(typeScriptSignatureHelpResponse);
    // Each parsed signature is wrapped with a null substitutor and handed to the popup as an
    // Object array. Returning the original argList then tells the caller that items were set.
    context.setItemsToShow(functionItems.stream().map(
      el -> new JSFunctionWithSubstitutor(el, null)
    ).toArray());
    return argList;
  }

  @Override
  protected boolean skipTypeScript() {
    return false;
  }
}
