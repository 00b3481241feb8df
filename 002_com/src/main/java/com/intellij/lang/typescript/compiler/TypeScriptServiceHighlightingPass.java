/*
 * Editor highlighting pass that fetches TypeScript errors from the language service and turns them
 * into highlighters. Collection runs under read access and works with a per-file state holder
 * shared between passes. A pending request computed for the same document stamp is reused, a stale
 * one is cancelled, and otherwise a new request is built through the shared annotator and awaited.
 * The apply phase feeds the stored results into an annotation holder and converts the annotations
 * into highlight infos over the whole file. It also logs the results to the tool window, but only
 * for the selected editor. If the request reports changed config files, they are saved later on
 * the event thread and highlighting for this file is restarted, without awaiting any result.
 */
package com.intellij.lang.typescript.compiler;

import com.intellij.codeHighlighting.TextEditorHighlightingPass;
import com.intellij.codeInsight.daemon.DaemonCodeAnalyzer;
import com.intellij.codeInsight.daemon.impl.AnnotationHolderImpl;
import com.intellij.codeInsight.daemon.impl.HighlightInfo;
import com.intellij.codeInsight.daemon.impl.UpdateHighlightersUtil;
import com.intellij.lang.annotation.Annotation;
import com.intellij.lang.annotation.AnnotationSession;
import com.intellij.lang.javascript.service.JSLanguageServiceAnnotationResult;
import com.intellij.lang.javascript.service.ui.JSLanguageServiceToolWindowManager;
import com.intellij.lang.typescript.compiler.languageService.TypeScriptLanguageServiceUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Future;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeScriptServiceHighlightingPass extends TextEditorHighlightingPass implements DumbAware {

  /**
   * Single annotator shared by all passes, used both to build requests and to turn results into
   * annotations.
   */
  public static final TypeScriptCompilerExternalAnnotator ANNOTATOR = new TypeScriptCompilerExternalAnnotator();

  @NotNull private final PsiFile myFile;
  @NotNull private final TypeScriptServiceSharedHighlightingStateHolder myHolder;
  @NotNull private final Editor myEditor;
  @NotNull private final AnnotationHolderImpl myAnnotationHolder;

  /**
   * Written during collection and read when applying; it stays null if nothing was collected or
   * waiting yielded no result.
   */
  private volatile List<JSLanguageServiceAnnotationResult> myLastResult = null;

  protected TypeScriptServiceHighlightingPass(@NotNull Project project,
                                              @NotNull PsiFile file,
                                              @NotNull TypeScriptServiceSharedHighlightingStateHolder myStateHolder,
                                              @NotNull Editor editor) {
    super(project, editor.getDocument(), false);

    myFile = file;
    myHolder = myStateHolder;
    myEditor = editor;

    // Each pass owns a fresh holder, so annotations never carry over from earlier passes.
    myAnnotationHolder = new AnnotationHolderImpl(new AnnotationSession(file));
  }

  @Override
  public void doCollectInformation(@NotNull ProgressIndicator progress) {
    ApplicationManager.getApplication().assertReadAccessAllowed();
    // With service annotation off, nothing is requested and the state holder is left untouched.
    if (!needProcessAnnotation()) return;
    long docTimeStamp = myEditor.getDocument().getModificationStamp();
    final TypeScriptServiceSharedHighlightingStateHolder.CalcState runningState = myHolder.getState(myFile);
    if (runningState != null) {
      final Future<List<JSLanguageServiceAnnotationResult>> future = runningState.future;
      // For example, if the state has stamp 41 and the document is now at 42, a finished future's
      // results are kept but a new request for 42 still starts, and an unfinished one is cancelled
      // without interrupting before starting the new request.
      if (future.isDone()) {
        myLastResult = awaitResults(future, progress);
        myHolder.reset(myFile);
        if (docTimeStamp == runningState.stamp) return;
      } else if (docTimeStamp == runningState.stamp) {
        myLastResult = awaitResults(future, progress);
        myHolder.reset(myFile);
        return;
      } else {
        myHolder.reset(myFile);
        future.cancel(false);
      }
    }

    startAwaitingNewResults(progress, docTimeStamp);
  }

  private void startAwaitingNewResults(@NotNull ProgressIndicator progress, long docTimeStamp) {
    // Builds the request data; when configs have changed, it carries them instead of leading to a
    // request.
    final TypeScriptCompilerExternalAnnotator.DataToCompile data = ANNOTATOR.createCompileData(myFile, myEditor, myProject);
    // Changed configs must be saved first, so no request is sent and the restarted pass retries.
    if (data.changedConfigs != null) {
      saveChangedConfigsAndRestartAnnotation(data);
      return;
    }
    Future<List<JSLanguageServiceAnnotationResult>> future = ANNOTATOR.getFutureByData(data);
    // A null future means no request was made, so no state is saved and nothing is awaited.
    if (future == null) return;
    // Saved before blocking so that a later pass for the same file and stamp waits on this future
    // instead of sending a new request.
    myHolder.
      saveState(myFile, new TypeScriptServiceSharedHighlightingStateHolder.CalcState(future, docTimeStamp));
    myLastResult = awaitResults(future, progress);
    myHolder.reset(myFile);
  }

  @Nullable
  private static List<JSLanguageServiceAnnotationResult> awaitResults(@Nullable Future<List<JSLanguageServiceAnnotationResult>> future,
                                                                      @NotNull ProgressIndicator progress) {
    // Delegates waiting to the shared helper with the common timeout and the progress indicator;
    // the result may be null.
    return TypeScriptLanguageServiceUtil.awaitFuture(future, TypeScriptLanguageServiceUtil.TIMEOUT_MILLS, 20, progress);
  }

  @Override
  public void doApplyInformationToEditor() {
    if (myDocument == null) return;
    // Checked again rather than assumed from collection, and skipped passes apply an empty holder.
    boolean needApply = needProcessAnnotation();
    if (needApply) {
      ANNOTATOR.apply(myFile, myLastResult, myAnnotationHolder);
    }
    // When nothing was applied the list is empty, which still replaces this pass's earlier
    // highlighters for the whole file range.
    List<HighlightInfo> infos = getHighlights();
    if (needApply) {
      JSLanguageServiceToolWindowManager toolWindowManager = TypeScriptToolWindowProvider.getToolWindow(myProject);
      if (toolWindowManager != null && myLastResult != null) {
        Editor editor = FileEditorManager.getInstance(myProject).getSelectedTextEditor();
        // Only the editor currently selected logs errors, so background editors never overwrite
        // the tool window's list.
        if (myEditor == editor) {
          toolWindowManager.logCurrentErrors(myLastResult, false);
        }
      }
    }
    UpdateHighlightersUtil.setHighlightersToEditor(myProject, myDocument, 0, myFile.getTextLength(), infos, getColorsScheme(), getId());
  }

  private boolean needProcessAnnotation() {
    return TypeScriptLanguageServiceUtil.useServiceAnnotation(myProject);
  }

  @NotNull
  public List<HighlightInfo> getInfos() {
    return getHighlights();
  }

  private void saveChangedConfigsAndRestartAnnotation(final TypeScriptCompilerExternalAnnotator.DataToCompile data) {
    final Project project = myEditor.getProject();
    if (project == null) return;
    // Deferred to the event thread and dropped if the project is disposed first.
    ApplicationManager.getApplication().invokeLater(() -> {
      FileDocumentManager.getInstance().saveAllDocuments();
      final Collection<VirtualFile> configs = data.changedConfigs;
      assert configs != null;
      for (VirtualFile config : configs) {
        Document document = FileDocumentManager.getInstance().getDocument(config);
        if (document == null) continue;
        FileDocumentManager.getInstance().saveDocument(document);
      }
      // Restarting for this file runs a new pass that rebuilds the request from the saved configs.
      DaemonCodeAnalyzer.getInstance(project).restart(myFile);
    }, project.getDisposed());
  }


  @NotNull
  private List<HighlightInfo> getHighlights() {
    // An empty holder returns a shared empty list with no allocation.
    if (myAnnotationHolder.isEmpty()) return ContainerUtil.emptyList();
    List<HighlightInfo> highlights = new ArrayList<>(myAnnotationHolder.size());
    for (Annotation annotation : myAnnotationHolder) {
      highlights.add(HighlightInfo.fromAnnotation(annotation));
    }
    return highlights;
  }

}
