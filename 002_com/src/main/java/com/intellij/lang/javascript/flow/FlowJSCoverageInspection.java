/*
 * Reports Flow coverage results as inspection problems. For each file carrying the Flow
 * annotation, the visitor fetches the project's server and config services and asks the server for
 * the file's coverage under the first matching config. It then passes the results to the shared
 * FlowJSExternalAnnotator.reportErrors routine, with only the ProblemsHolder set. A missing
 * service, config, document or virtual file ends the visit silently.
 */
package com.intellij.lang.javascript.flow;

import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.lang.javascript.flow.flowconfig.FlowJSConfig;
import com.intellij.lang.javascript.flow.flowconfig.FlowJSConfigService;
import com.intellij.lang.javascript.service.JSLanguageServiceAnnotationResult;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class FlowJSCoverageInspection extends LocalInspectionTool {

  @NotNull
  @Override
  public PsiElementVisitor buildVisitor(@NotNull ProblemsHolder holder, boolean isOnTheFly) {

    PsiElementVisitor visitor = new PsiElementVisitor() {
      @Override
      public void visitFile(final PsiFile file) {
        if (FlowJSAnnotation.isFlowAnnotation(file)) {
          FlowJSServerService serverService = FlowJSServerService.getService(file.getProject());
          FlowJSConfigService configService = FlowJSConfigService.getService(file.getProject());
          if (configService == null || serverService == null) {
            return;
          }
          // A file can fall under several configs; only the first one the collection yields is
          // sent to the server.
          Collection<FlowJSConfig> configsOfFile = configService.getConfigOfFile(file.getVirtualFile());
          if (!configsOfFile.isEmpty()) {
            List<JSLanguageServiceAnnotationResult> errors = serverService.getCoverageOfFile(
              ContainerUtil.getFirstItem(configsOfFile), file);
            if (errors.isEmpty()) return;
            Document document = PsiDocumentManager.getInstance(file.getProject()).getDocument(file);
            if (document == null) return;
            VirtualFile virtualFile = file.getVirtualFile();
            if (virtualFile == null) return;
            // With no annotation holder and no highlight list, reportErrors only registers
            // problems, and only for results that carry an end line (that is, produce a range).
            // Results that map to an element alone are dropped here.
            FlowJSExternalAnnotator.reportErrors(errors, virtualFile, file, document, null, holder, null);
          }
        }
      }
    };
    return visitor;
  }

}
