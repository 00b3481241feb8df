/*
 * Runs a TypeScript compile for either one tsconfig.json taken from the action's data context or
 * for the current editor file and selected files, reusing the compile machinery of
 * TypeScriptCompileAllAction. getBackgroundProcess picks the path: a tsconfig.json in the context
 * gets a clean command and a compile of that single config, while any other context falls back to
 * runCompile over the files resolved by getFiles. iterateFilesForCompile expands selected
 * directories into their accepted TypeScript files. update shows and enables the action only when
 * the context file is named tsconfig.json.
 */
package com.intellij.lang.typescript.compiler.action;

import com.intellij.lang.javascript.JSBundle;
import com.intellij.lang.javascript.service.JSLanguageServiceAnnotationResult;
import com.intellij.lang.typescript.compiler.TypeScriptCompilerConfigUtil;
import com.intellij.lang.typescript.compiler.TypeScriptCompilerService;
import com.intellij.lang.typescript.compiler.TypeScriptCompilerSettings;
import com.intellij.lang.typescript.compiler.compilerService.protocol.commands.TypeScriptServiceCommandClean;
import com.intellij.lang.typescript.tsconfig.TypeScriptConfig;
import com.intellij.lang.typescript.tsconfig.TypeScriptConfigService;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.util.Consumer;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;

import icons.JavaScriptLanguageIcons;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeScriptCompileCurrentAction extends TypeScriptCompileAllAction {
  public TypeScriptCompileCurrentAction() {
    super(JSBundle.message("typescript.compiler.action.compile.current"),
          JSBundle.message("typescript.compiler.action.compile.current.description"),
          JavaScriptLanguageIcons.Typescript.CompileCurrentFile1);
  }

  /**
   * Gives the file behind the PSI file only when an editor is present in the context, so a
   * selection made outside an editor yields null and getFiles falls back to the selected files.
   */
  @Nullable
  private static VirtualFile getCurrentFile(DataContext dataContext) {
    if (dataContext == null) return null;

    Editor editor = CommonDataKeys.EDITOR.getData(dataContext);
    if (editor != null) {
      PsiFile psiFile = CommonDataKeys.PSI_FILE.getData(dataContext);
      return psiFile != null ? psiFile.getVirtualFile() : null;
    }
    return null;
  }

  @Override
  protected boolean processConfigsOnly(TypeScriptCompilerSettings settings) {
    return false;
  }

  @Override
  @Nullable
  protected Consumer<ProgressIndicator> getBackgroundProcess(@Nullable Project project, @Nullable DataContext context) {
    if (project == null) return null;
    VirtualFile configFile = getTypeScriptConfigVirtualFile(context);
    if (configFile != null) {
      return indicator -> {
        // The config lookup needs indexes, so it waits for smart mode inside a read action; a null
        // config ends the task with no clean, compile or log.
        TypeScriptConfig config = DumbService.getInstance(project).runReadActionInSmartMode(
          () -> TypeScriptConfigService.Provider.getConfig(project, configFile)
        );
        if (config == null) return;

        TypeScriptCompilerService compilerService = TypeScriptCompilerService.getService(project);
        // A linked hash set drops duplicate annotation results and keeps them in the order the
        // compile reports them.
        Collection<JSLanguageServiceAnnotationResult> infos = ContainerUtil.newLinkedHashSet();
        TypeScriptServiceCommandClean command =
          new TypeScriptServiceCommandClean(TypeScriptCompilerConfigUtil.getConfigIdByConfig(config));
        // The clean command for this config's id is sent before compileConfig, so the compile of
        // this config follows the clean.
        compilerService.sendCleanCommandToCompiler(command);
        compileConfig(indicator, compilerService, config, infos);

        logErrors(infos, compilerService);
      };
    }
    else {
      // The files are taken from the data context now, on the calling thread, and the lambda only
      // captures the array.
      VirtualFile[] selectedVirtualFiles = getFiles(project, context);
      return indicator -> runCompile(project, indicator, selectedVirtualFiles);
    }
  }

  @Override
  protected void iterateFilesForCompile(Project project,
                                        ProgressIndicator indicator,
                                        Processor<VirtualFile> processor,
                                        @Nullable VirtualFile[] selectedVirtualFiles) {
    // Null project or null selection compiles nothing.
    if (project == null) return;
    if (selectedVirtualFiles == null) return;

    for (VirtualFile file : selectedVirtualFiles) {
      if (file.isDirectory()) {
        // A directory is walked through the project content under it; subdirectories and files of
        // types the compiler settings reject are skipped but do not stop the walk.
        ProjectFileIndex.SERVICE.getInstance(project).iterateContentUnderDirectory(file, file1 -> {
          if (file1.isDirectory() || !TypeScriptCompilerSettings.acceptFileType(file1.getFileType())) return true;
          return processor.process(file1);
        });
      }
      else {
        // A plain file whose processing returns false ends the loop over the remaining selected
        // files.
        if (!processor.process(file)) break;
      }
    }
  }

  @Nullable
  protected VirtualFile[] getFiles(Project project, DataContext dataContext) {
    // An editor file wins over the selection: with a.ts open in the editor and two files selected,
    // only a.ts is returned.
    VirtualFile file = getCurrentFile(dataContext);
    if (file != null) return new VirtualFile[]{file};
    return CommonDataKeys.VIRTUAL_FILE_ARRAY.getData(dataContext);
  }

  @Nullable
  private static VirtualFile getTypeScriptConfigVirtualFile(@Nullable DataContext context) {
    if (context == null) return null;
    VirtualFile file = context.getData(CommonDataKeys.VIRTUAL_FILE);
    if (file == null) {
      return null;
    }
    // Only the exact name matches; tsconfig.app.json gives null.
    return "tsconfig.json".equals(file.getName()) ? file : null;
  }

  @Override
  public void update(@NotNull AnActionEvent e) {
    Project project = e.getProject();
    if (project == null) {
      e.getPresentation().setEnabledAndVisible(false);
      return;
    }

    VirtualFile configVirtualFile = getTypeScriptConfigVirtualFile(e.getDataContext());
    // The action stays hidden unless the context file is a tsconfig.json, so from the toolbar or
    // menu only the config branch of getBackgroundProcess is reached.
    e.getPresentation().setEnabledAndVisible(configVirtualFile != null);
  }
}
