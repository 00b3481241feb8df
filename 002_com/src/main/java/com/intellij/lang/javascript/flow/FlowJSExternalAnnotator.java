/*
 * Runs Flow checking as an external annotator in three stages. collectInformation snapshots the
 * text and paths of a Flow JS file with the Flow annotation. doAnnotate sends that snapshot to the
 * Flow server and parses the first answer into results. apply turns the results into editor
 * annotations, logs them to the Flow tool window and reports them to WolfTheProblemSolver. The
 * static reportErrors, also used by the coverage inspection, maps each result's zero-based line
 * and column onto document offsets. It reports to whichever holders it is given.
 */
package com.intellij.lang.javascript.flow;

import com.google.gson.JsonObject;
import com.intellij.codeInsight.daemon.impl.HighlightInfo;
import com.intellij.codeInsight.problems.ProblemImpl;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.lang.annotation.Annotation;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.annotation.ExternalAnnotator;
import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.flow.flowconfig.FlowJSConfig;
import com.intellij.lang.javascript.service.JSLanguageServiceAnnotationResult;
import com.intellij.lang.javascript.service.ui.JSLanguageServiceToolWindowManager;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.problems.Problem;
import com.intellij.problems.WolfTheProblemSolver;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FlowJSExternalAnnotator
  extends ExternalAnnotator<FlowJSExternalAnnotator.DataToAnnotate, List<JSLanguageServiceAnnotationResult>> {
  /**
   * Receives, at debug level, exceptions thrown while mapping a single result, so one bad result
   * does not stop the rest.
   */
  public static final Logger LOGGER = Logger.getInstance("#com.intellij.lang.javascript.flow.FlowJSExternalAnnotator");

  /**
   * Values copied from the PsiFile in collectInformation, so that doAnnotate works from captured
   * text and paths rather than from the PSI tree.
   */
  static class DataToAnnotate {
    @NotNull
    public Project project;
    @NotNull
    public VirtualFile virtualFile;
    @NotNull
    public String text;
    /**
     * directory is passed to the server as the path argument; fileName (the canonical path) also
     * labels the parsed results.
     */
    @NotNull
    public String directory;
    @NotNull
    public String fileName;
  }

  @Nullable
  public DataToAnnotate collectInformation(@NotNull PsiFile file) {
    // Returning null means there is nothing to check; doAnnotate also answers null for a null
    // snapshot.
    if (file.getLanguage() == JavaScriptSupportLoader.FLOW_JS && FlowJSAnnotation.isFlowAnnotation(file)) {
      DataToAnnotate dataToAnnotate = new DataToAnnotate();
      dataToAnnotate.project = file.getProject();
      dataToAnnotate.text = file.getText();
      dataToAnnotate.directory = file.getContainingDirectory().getVirtualFile().getPath();
      dataToAnnotate.fileName = file.getVirtualFile().getCanonicalPath();
      dataToAnnotate.virtualFile = file.getVirtualFile();
      return dataToAnnotate;
    }
    else return null;
  }

  public List<JSLanguageServiceAnnotationResult> doAnnotate(DataToAnnotate dataToAnnotate) {
    if (dataToAnnotate == null) return null;
    Project project = dataToAnnotate.project;
    String text = dataToAnnotate.text;
    String filePath = dataToAnnotate.directory;
    String fileName = dataToAnnotate.fileName;
    VirtualFile virtualFile = dataToAnnotate.virtualFile;
    FlowJSServerService service = FlowJSServerService.getService(project);
    if (service == null) return null;

    FlowJSConfig config = service.getConfig(virtualFile);
    if (config == null) return null;
    service.saveSyncAllUnsavedFiles();
    List<JsonObject> requestAnswer = service.checkContentOfFile(config, text, fileName, filePath);

    // An empty server answer falls back to an empty JSON object, so parseFlowErrors always
    // receives a non-null object; any answers after the first are ignored.
    JsonObject jsonAnswer = new JsonObject();
    if (requestAnswer.size() > 0) jsonAnswer = requestAnswer.get(0);

    return FlowJSServerService.parseFlowErrors(jsonAnswer, fileName);
  }

  public void apply(@NotNull PsiFile file, List<JSLanguageServiceAnnotationResult> annotationResult, @NotNull AnnotationHolder holder) {
    // A null result, meaning no snapshot, service or config, produces no annotations at all.
    if(annotationResult == null) return;
    VirtualFile virtualFile = file.getVirtualFile();
    // Filled by reportErrors with highlight infos built from each created annotation, so the same
    // findings can be reported to the problem solver below.
    ArrayList<HighlightInfo> errorHighlightInfos = ContainerUtil.newArrayList();
    if (virtualFile == null) return;
    Document document = PsiDocumentManager.getInstance(file.getProject()).getDocument(file);
    // Without a document, offsets cannot be computed, so the file's earlier problems are cleared
    // instead of being left stale.
    if (document == null) {
      WolfTheProblemSolver.getInstance(file.getProject()).clearProblems(virtualFile);
      return;
    }
    reportErrors(annotationResult, virtualFile, file, document, holder, null, errorHighlightInfos);

    final JSLanguageServiceToolWindowManager jsLanguageServiceToolWindowManager =
      FlowJSToolWindowProvider.getToolWindow(file.getProject());
    if (jsLanguageServiceToolWindowManager != null) {
      // The tool window is updated later on the UI thread with an immutable copy of the results.
      ApplicationManager.getApplication().invokeLater(() -> jsLanguageServiceToolWindowManager.logCurrentErrors(
        ContainerUtil.immutableList(annotationResult), false));
    }
    // Only results that actually produced an annotation become problems.
    List<Problem> problems = errorHighlightInfos.stream().map(el -> new ProblemImpl(virtualFile, el, true)).collect(Collectors.toList());
    WolfTheProblemSolver.getInstance(file.getProject()).reportProblems(virtualFile, problems);
  }

  /**
   * Reports each result that belongs to virtualFile to every non-null holder. Results whose path
   * differs from the file's canonical path are skipped. So are results whose start line lies
   * outside the document, whose column runs past that line's end, or whose end line or end column
   * falls outside the document.
   */
  public static void reportErrors(@NotNull List<JSLanguageServiceAnnotationResult> annotationResult,
                                  @NotNull VirtualFile virtualFile,
                                  @NotNull PsiFile file,
                                  @NotNull Document document,
                                  @Nullable AnnotationHolder annotationHolder,
                                  @Nullable ProblemsHolder problemsHolder,
                                  @Nullable ArrayList<HighlightInfo> errorHighlightInfos) {
    for (JSLanguageServiceAnnotationResult result : annotationResult) {
      if (!StringUtil.isEmpty(result.getFileAbsoluteSystemDependPath()) &&
          FileUtil.pathsEqual(result.getFileAbsoluteSystemDependPath(), virtualFile.getCanonicalPath())) {
        try {
          int line = result.getLine();
          if (line < 0 || line >= document.getLineCount()) {
            continue;
          }
          int offset = document.getLineStartOffset(line);
          final int startLine = offset;
          final int endLine = document.getLineEndOffset(line);

          offset += result.getColumn();
          if (offset > endLine) {
            continue;
          }

          TextRange range = null;
          int lineTo = result.getEndLine();
          // At the very end of a line, findElementAt can return null, so the character just before
          // is tried as long as that stays on the same line.
          PsiElement currentElement = file.findElementAt(offset);
          if (currentElement == null && startLine < offset) {
            currentElement = file.findElementAt(offset - 1);
          }
          // An end line of 0 is treated as absent, so a result ending on the first line gets no
          // range and relies on the element alone.
          if (lineTo > 0) {
            if (lineTo >= document.getLineCount()) {
              continue;
            }

            offset = document.getLineStartOffset(lineTo);
            int endOfLineTo = document.getLineEndOffset(lineTo);
            offset = offset + result.getEndColumn();

            if (offset > endOfLineTo) {
              continue;
            }
            // For example, start line at 40 with column 5 and end line at 60 with end column 3
            // gives the range 45 to 64; the +1 makes the end column inclusive.
            range = TextRange.create(startLine + result.getColumn(), offset + 1);
          }

          // A result is reported only if it yields an element or a range.
          if (currentElement == null && range == null) {
            continue;
          }

          String message = result.getErrorText();
          Annotation annotation = null;
          if (annotationHolder != null) {
            // Only the category "error" gives an error annotation; any other category, including
            // null, gives a warning.
            if ("error".equals(result.getCategory())) {
              // When both exist, the element is preferred over the computed range.
              if (currentElement != null) {
                annotation = annotationHolder.createErrorAnnotation(currentElement, message);
              }
              else {
                annotation = annotationHolder.createErrorAnnotation(range, message);
              }
            }
            else {
              if (currentElement != null) {
                annotation = annotationHolder.createWarningAnnotation(currentElement, message);
              }
              else {
                annotation = annotationHolder.createWarningAnnotation(range, message);
              }
            }
          }
          // Problems need a range, so results that have only an element never reach the
          // ProblemsHolder.
          if (problemsHolder != null && range != null) {
            problemsHolder.registerProblem(file, range, message, new LocalQuickFix[0]);
          }
          if (errorHighlightInfos != null && annotation != null) {
            errorHighlightInfos.add(HighlightInfo.fromAnnotation(annotation));
          }
        }
        catch (Exception e) {
          // A failure on one result is logged and the loop moves on to the next result.
          LOGGER.debug(e.getMessage(), e);
        }
      }
    }
  }
}
