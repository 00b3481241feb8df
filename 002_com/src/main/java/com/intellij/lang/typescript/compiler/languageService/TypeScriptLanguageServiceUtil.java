/*
 * Static helpers for the TypeScript language service. Several methods decide from project compiler
 * settings whether the service handles annotation, completion and parameter info for a file. Any
 * file that is not local, not valid, marked as generated or of a rejected file type is filtered
 * out. Other methods gather the documents of the project's open editors and wait on service
 * futures in short slices so that cancellation is noticed. The remaining ones locate a
 * node_modules typescript lib directory and turn editor offsets into 1-based line and column
 * positions.
 */
package com.intellij.lang.typescript.compiler.languageService;

import com.intellij.lang.javascript.service.JSLanguageService;
import com.intellij.lang.typescript.compiler.TypeScriptCompilerConfigUtil;
import com.intellij.lang.typescript.compiler.TypeScriptCompilerSettings;
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.TypeScriptFileLocationRequestArgs;
import com.intellij.lang.typescript.tsconfig.TypeScriptConfig;
import com.intellij.lang.typescript.tsconfig.TypeScriptConfigService;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.editor.ex.EditorEx;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.util.Version;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeScriptLanguageServiceUtil {
  public static final String TYPESCRIPT_MODULE_NAME = "typescript";
  public static final String LIB_DIRECTORY = "lib";

  /**
   * Length in milliseconds of one polling slice used with awaitFuture; TIMEOUT_MILLS is the
   * 30-second total wait.
   */
  public static final long QUOTA_MILLS = 20;
  public static final long TIMEOUT_MILLS = TimeUnit.SECONDS.toMillis(30);

  public static boolean useServiceByDefault(Project project) {
    TypeScriptCompilerSettings settings = TypeScriptCompilerSettings.getSettings(project);
    return useServiceByDefault(settings);
  }

  /**
   * if service enabled - we use it by default while old compiler service is not used
   */
  private static boolean useServiceByDefault(TypeScriptCompilerSettings settings) {
    // In unit test mode the service is never on by default.
    if (ApplicationManager.getApplication().isUnitTestMode()) return false;
    // Enabled when the service is switched on explicitly, or whenever the old compile service is
    // off.
    return settings.isUseService() || !settings.isUseOldCompileService();
  }

  public static boolean useServiceAnnotation(Project project) {
    TypeScriptCompilerSettings settings = TypeScriptCompilerSettings.getSettings(project);
    // Missing settings mean no service annotation.
    if (settings == null) return false;
    if (settings.isUseService()) return true;
    // Without the explicit switch, the compiler must be enabled with change tracking and the
    // default rule must also hold.
    return settings.isCompilerEnabledAndNeedTrackChanges() && useServiceByDefault(settings);
  }

  public static boolean isServiceAnnotationAcceptable(Project project, @NotNull VirtualFile file) {
    return useServiceAnnotation(project) && !project.isDisposed() && !shouldSkipProcessing(project, file);
  }

  public static boolean useServiceCompletion(Project project, @NotNull VirtualFile file) {
    return TypeScriptCompilerSettings.useNewTypeScriptService(project) && isFileCorrect(file) &&
           TypeScriptCompilerSettings.getSettings(project).isUseServiceCompletion();
  }

  public static boolean useServiceParameterInfo(Project project, @NotNull VirtualFile file) {
    return TypeScriptCompilerSettings.useNewTypeScriptService(project) && isFileCorrect(file) &&
           TypeScriptCompilerSettings.getSettings(project).isUseServiceParameterInfo();
  }

  public static boolean shouldSkipProcessing(@NotNull Project project, VirtualFile file) {
    // Skips files that fail isFileCorrect or whose file type the compiler settings do not accept.
    return !isFileCorrect(file) || !TypeScriptCompilerSettings.acceptFileType(file.getFileType());
  }

  public static boolean isFileCorrect(VirtualFile file) {
    // Rejects null files, files outside the local file system, invalid files and files marked as
    // generated by the language service.
    return file != null && file.isInLocalFileSystem() && file.isValid() && null == file.getUserData(JSLanguageService.GENERATED_FILE_MARKER);
  }

  /**
   * A null file yields true because isFileCorrect rejects it before the compile scope is
   * consulted.
   */
  @Contract("_,null -> true")
  public static boolean shouldSkipProcessingWithScopeChecking(@NotNull Project project, VirtualFile file) {
    return shouldSkipProcessing(project, file) ||
           !TypeScriptCompilerConfigUtil.getCompileScope(project).accept(file);
  }

  @NotNull
  public static Map<VirtualFile, Document> getOpenedFiles(Project project) {
    // Callers must hold read access because editors and documents are read.
    ApplicationManager.getApplication().assertReadAccessAllowed();
    Map<VirtualFile, Document> filesToOpen = ContainerUtil.newHashMap();
    for (Editor editor : EditorFactory.getInstance().getAllEditors()) {
      Project editorProject = editor.getProject();

      if (editorProject == null) continue;
      if (editorProject != project) continue;

      // Only EditorEx exposes a VirtualFile; because the map is keyed by file, several editors on
      // one file leave the document of the last one seen.
      if (editor instanceof EditorEx && editor.getProject() == editorProject) {
        VirtualFile vFile = ((EditorEx)editor).getVirtualFile();
        if (vFile == null) continue;

        if (!TypeScriptLanguageServiceUtil.shouldSkipProcessing(editorProject, vFile)) {
          filesToOpen.put(vFile, editor.getDocument());
        }
      }
    }

    return filesToOpen;
  }

  @Nullable
  public static <T> T awaitFuture(@Nullable Future<T> future, long timeoutMills, long quotaMills, @Nullable ProgressIndicator indicator) {
    if (future == null) {
      return null;
    }

    try {
      // A finished future is returned at once, without any polling.
      if (future.isDone()) {
        return future.get();
      }

      long totalWait = timeoutMills;
      // Polls in quotaMills slices and checks for cancellation after each timeout, through the
      // indicator if one is given or through ProgressManager otherwise; with the defaults of 30000
      // and 20 ms, that is up to 1500 slices.
      while (totalWait > 0) {
        try {
          return future.get(quotaMills, TimeUnit.MILLISECONDS);
        }
        catch (TimeoutException ignore) {
          totalWait -= quotaMills;
          if (indicator == null) {
            ProgressManager.checkCanceled();
          }
          else {
            indicator.checkCanceled();
          }
        }
      }
      // After the budget runs out, a result that arrived late is still returned; otherwise the
      // future is cancelled without interrupting it and null is returned.
      if (future.isDone()) {
        return future.get();
      }
      else {
        future.cancel(false);
      }
      return null;
    }
    catch (ProcessCanceledException e) {
      throw e;
    }
    catch (Exception ignore) {
      return null;
    }
  }

  @Nullable
  public static VirtualFile getMainFile(TypeScriptCompilerSettings settings) {
    // A main file applies only when the config is not used for compiling, the compiler is enabled
    // and the main-file option is set.
    if (shouldUseMainFile(settings)) {
      String path = settings.getMainFilePath();
      return LocalFileSystem.getInstance().findFileByPath(path);
    }
    return null;
  }

  public static boolean shouldUseMainFile(TypeScriptCompilerSettings settings) {
    return !settings.isUseConfigForCompiler() && settings.isCompilerEnabled() && settings.isUseMainFile();

  }

  @Nullable
  public static VirtualFile findTypeScriptLibDirectory(@Nullable Project project) {
    if (project == null || project.isDefault() || project.isDisposed()) return null;

    VirtualFile[] stopDirs = ProjectRootManager.getInstance(project).getContentRoots();
    // Fast path: with exactly one content root, node_modules/typescript/lib is looked up directly
    // under it.
    if (stopDirs.length == 1) {
      VirtualFile root = ArrayUtil.getFirstElement(stopDirs);
      if (root != null) {
        VirtualFile node_modules = root.findChild("node_modules");
        VirtualFile lib = getTypeScriptLibFromNodeModules(node_modules);
        if (lib != null) {
          return lib;
        }
      }
    }

    // Otherwise, under a read action, checks node_modules beside each tsconfig directory; entries
    // may be null, and a result comes back only for exactly one config, so two configs give null
    // even if both contain a lib.
    return ReadAction.compute(() -> {
      Collection<TypeScriptConfig> files = TypeScriptConfigService.Provider.getConfigFiles(project);
      if (files.isEmpty()) return null;

      ArrayList<VirtualFile> result = ContainerUtil.newArrayList();
      for (TypeScriptConfig file : files) {
        VirtualFile directory = file.getConfigDirectory();
        VirtualFile configNodeModules = directory.findChild("node_modules");
        result.add(getTypeScriptLibFromNodeModules(configNodeModules));
      }
      if (result.size() == 1) {
        return ContainerUtil.getFirstItem(result);
      } else {
        return null;
      }
    });
  }

  public static VirtualFile getTypeScriptLibFromNodeModules(@Nullable VirtualFile nodeModules) {
    if (nodeModules == null) {
      return null;
    }

    VirtualFile typescript = nodeModules.findChild(TYPESCRIPT_MODULE_NAME);
    if (typescript == null) {
      return null;
    }

    VirtualFile lib = typescript.findChild(LIB_DIRECTORY);
    if (lib == null) {
      return null;
    }

    // The lib directory counts only if one of its children is named in TYPESCRIPT_SERVICE_FILES.
    VirtualFile[] children = lib.getChildren();
    if (children != null) {
      for (VirtualFile file : children) {
        if (ArrayUtil.contains(file.getName(), TypeScriptCompilerSettings.TYPESCRIPT_SERVICE_FILES)) {
          return lib;
        }
      }
    }


    return null;
  }

  @Nullable
  public static String getNormalizedVersionString(@Nullable String version) {
    if (version == null) return null;
    // Unparseable versions give null; otherwise the string is rebuilt from the parsed Version.
    Version parseVersion = Version.parseVersion(version);
    if (parseVersion == null) return null;
    return parseVersion.toString();
  }

  public static void fillFilePosition(@NotNull TypeScriptFileLocationRequestArgs args,
                                      @NotNull VirtualFile virtualFile,
                                      @NotNull Editor editor,
                                      int positionInFileOffset) {
    Document document = editor.getDocument();

    int line = document.getLineNumber(positionInFileOffset);
    int offset = positionInFileOffset - document.getLineStartOffset(line);
    args.line = line + 1;
    args.offset = offset + 1;
    args.file = TypeScriptCompilerConfigUtil.normalizeNameAndPath(virtualFile);
  }
}
