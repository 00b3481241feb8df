/*
 * Gathers what a TypeScript compiler service needs to check or compile files. It snapshots the
 * unsaved documents and the documents open in editors, keyed by normalized path, with a timestamp
 * for each. It also supplies the compiler id and an optional pair of content-root and source-root
 * paths. createInfoWithUnSavedFiles wraps a fresh snapshot together with the current file's data.
 * The two command factories build update-files commands, one for a single file and one for a whole
 * config. The methods that call assertReadAccessAllowed must be called while holding read access.
 */
package com.intellij.lang.typescript.compiler;

import com.intellij.lang.javascript.service.JSLanguageServiceUpdateContext;
import com.intellij.lang.typescript.compiler.compilerService.protocol.commands.TypeScriptLanguageServiceUpdateFilesCommandOld;
import com.intellij.lang.typescript.compiler.languageService.TypeScriptLanguageServiceUtil;
import com.intellij.lang.typescript.tsconfig.TypeScriptConfig;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("WeakerAccess")
public class TypeScriptCompileInfoBuilder {

  /**
   * Holds what one highlighting request for a file needs. moduleInfo and currentFileDocument may
   * be null.
   */
  public static class FileHighlightingInfo {
    public final VirtualFile file;
    public final long fileTimestamp;
    public final JSLanguageServiceUpdateContext updateContext;
    public final String compilerId;
    public final com.intellij.openapi.editor.Document currentFileDocument;
    public final Pair<String, String> moduleInfo;

    public FileHighlightingInfo(@NotNull final VirtualFile file,
                                final long fileTimestamp,
                                final JSLanguageServiceUpdateContext updateContext,
                                final String compilerId,
                                final Pair<String, String> moduleInfo,
                                final Document currentFileDocument) {
      this.file = file;
      this.fileTimestamp = fileTimestamp;
      this.updateContext = updateContext;
      this.compilerId = compilerId;
      this.moduleInfo = moduleInfo;
      this.currentFileDocument = currentFileDocument;
    }
  }

  /**
   * Each call builds a new update context, so the snapshot reflects the documents at the time of
   * the call. The stored stamp is the later of the file stamp and the given document time.
   */
  @NotNull
  public static FileHighlightingInfo createInfoWithUnSavedFiles(final Project project,
                                                                @NotNull final VirtualFile currentVirtualFile,
                                                                @Nullable final Document currentDocument,
                                                                final long documentModificationTime) {
    ApplicationManager.getApplication().assertReadAccessAllowed();
    String compilerId = TypeScriptCompilerService.getService(project).getCompilerId(currentVirtualFile);
    JSLanguageServiceUpdateContext context = createUpdateContext(project);
    long stamp = currentVirtualFile.getModificationStamp();
    // Taking the larger stamp makes unsaved edits count as newer than the file on disk. For
    // example, a file stamp of 10 and a document time of 15 give 15.
    if (stamp < documentModificationTime) {
      stamp = documentModificationTime;
    }

    FileHighlightingInfo info = new FileHighlightingInfo(
      currentVirtualFile,
      stamp,
      context,
      compilerId,
      getModuleInfoIfNeed(currentVirtualFile, project),
      currentDocument == null ? null : currentDocument
    );
    assert null != info;
    return info;
  }

  @NotNull
  public static JSLanguageServiceUpdateContext createUpdateContext(final Project project) {
    ApplicationManager.getApplication().assertReadAccessAllowed();
    Map<String, Document> nameToContent = ContainerUtil.newHashMap();
    Map<String, Long> nameToTimestamps = ContainerUtil.newHashMap();


    // The order matters. Unsaved documents are entered first, and fillByOpenedEditors skips any
    // name already present. So for a file that is both unsaved and open, the entry from the
    // unsaved pass is kept with the document's own stamp.
    fillByUnsavedDocuments(nameToContent, nameToTimestamps);
    fillByOpenedEditors(project, nameToContent, nameToTimestamps);

    JSLanguageServiceUpdateContext context = new JSLanguageServiceUpdateContext(
      nameToContent,
      nameToTimestamps
    );

    assert context != null;

    return context;
  }

  /**
   * Adds each open editor document that the unsaved pass did not record. Unlike
   * fillByUnsavedDocuments, this method does not filter by file system or file type.
   */
  private static void fillByOpenedEditors(final Project project, Map<String, Document> nameToContent, Map<String, Long> nameToTimestamps) {
    Map<VirtualFile, Document> files = TypeScriptLanguageServiceUtil.getOpenedFiles(project);

    for (Map.Entry<VirtualFile, Document> entry : files.entrySet()) {
      VirtualFile processedOpenedFile = entry.getKey();
      String name = TypeScriptCompilerConfigUtil.normalizeNameAndPath(processedOpenedFile);
      // Both maps are always filled together, so checking the timestamp map alone is enough to
      // detect a name that is already recorded.
      if (nameToTimestamps.containsKey(name)) {
        continue;
      }

      Document document = entry.getValue();
      long processedStamp = processedOpenedFile.getModificationStamp();
      long processedDocumentModificationStamp = document.getModificationStamp();

      // As in createInfoWithUnSavedFiles, the later of the file and document stamps wins, so
      // in-editor changes register as newer.
      if (processedStamp < processedDocumentModificationStamp) {
        processedStamp = processedDocumentModificationStamp;
      }

      nameToContent.put(name, document);
      nameToTimestamps.put(name, processedStamp);
    }
  }

  /**
   * Records only unsaved documents whose file is in the local file system and has a file type the
   * compiler settings accept. If two documents normalize to the same name, the later one
   * overwrites the earlier.
   */
  private static void fillByUnsavedDocuments(Map<String, Document> nameToContent, Map<String, Long> nameToTimestamps) {
    FileDocumentManager manager = FileDocumentManager.getInstance();
    for (Document document : manager.getUnsavedDocuments()) {
      VirtualFile virtualFile = manager.getFile(document);
      // A document with no backing file has no path to key by, so it is skipped.
      if (virtualFile == null) {
        continue;
      }

      if (!virtualFile.isInLocalFileSystem() || !TypeScriptCompilerSettings.acceptFileType(virtualFile.getFileType())) {
        continue;
      }

      String name = TypeScriptCompilerConfigUtil.normalizeNameAndPath(virtualFile);
      nameToContent.put(name, document);
      nameToTimestamps.put(name, document.getModificationStamp());
    }
  }

  /**
   * Builds a command covering only the current file. The anonymous subclass hides errors from the
   * tool window and asks for the compiled files to be returned. Module info is included only when
   * the settings have an output directory.
   */
  public static TypeScriptLanguageServiceUpdateFilesCommandOld createSimpleCompilerInput(final Project project,
                                                                                         @NotNull final VirtualFile currentVirtualFile) {
    String compilerId = TypeScriptCompilerService.getService(project).getCompilerId(currentVirtualFile);
    List<String> fileNames = ContainerUtil.createMaybeSingletonList(TypeScriptCompilerConfigUtil.normalizeNameAndPath(currentVirtualFile));
    return new TypeScriptLanguageServiceUpdateFilesCommandOld(
      fileNames,
      getModuleInfoIfNeed(currentVirtualFile, project),
      compilerId
    ) {
      @Override
      public boolean shouldShowErrorsInToolWindow() {
        return false;
      }

      @Override
      public boolean isReturnCompiledFiles() {
        return true;
      }
    };
  }

  /**
   * Builds a command for a whole config. It has an empty file list, no module info and the
   * config's own id, and forceCompile returns true.
   */
  public static TypeScriptLanguageServiceUpdateFilesCommandOld createCompilerInputForConfig(final Project project,
                                                                                            TypeScriptConfig config) {
    String compilerIdForConfig = TypeScriptCompilerConfigUtil.getConfigIdByConfig(config);
    return new TypeScriptLanguageServiceUpdateFilesCommandOld(
      ContainerUtil.emptyList(),
      null,
      compilerIdForConfig
    ) {
      @Override
      public boolean shouldShowErrorsInToolWindow() {
        return false;
      }

      @Override
      public boolean forceCompile() {
        return true;
      }

      @Override
      public boolean isReturnCompiledFiles() {
        return true;
      }
    };
  }

  /**
   * Returns null unless the project's compiler settings report an output directory. In that case
   * the command carries no root paths.
   */
  @Nullable
  public static Pair<String, String> getModuleInfoIfNeed(@NotNull final VirtualFile file,
                                                         @NotNull final Project project) {
    TypeScriptCompilerSettings settings = TypeScriptCompilerSettings.getSettings(project);
    if (settings.isHasOutDirectory()) {
      return getModuleInfo(file, project);
    }
    return null;
  }

  /**
   * The first element of the pair is the normalized canonical path of the content root, and the
   * second is that of the source root. Either element is null when the file lies outside such a
   * root, but the pair itself is never null.
   */
  @NotNull
  public static Pair<String, String> getModuleInfo(@NotNull final VirtualFile file, @NotNull final Project project) {
    ProjectFileIndex projectFileIndex = ProjectFileIndex.SERVICE.getInstance(project);

    VirtualFile contentRoot = projectFileIndex.getContentRootForFile(file);
    String contentRootPath = null;
    if (contentRoot != null) {
      contentRootPath = TypeScriptCompilerService.normalizeNameAndPath(contentRoot.getCanonicalPath());
    }

    VirtualFile sourceRoot = projectFileIndex.getSourceRootForFile(file);
    String sourceRootPath = null;
    if (sourceRoot != null) {
      sourceRootPath = TypeScriptCompilerService.normalizeNameAndPath(sourceRoot.getCanonicalPath());
    }

    Pair<String, String> pair = Pair.create(
      contentRootPath,
      sourceRootPath
    );

    assert pair != null;

    return pair;
  }

  /**
   * Returns the directory that contains the given file, using system-dependent separators. For
   * example, /a/b/tsconfig.json gives /a/b on Unix and \a\b on Windows. The file must have a
   * parent directory.
   */
  @NotNull
  public static String toPath(@NotNull VirtualFile configFile) {
    String canonicalPath = configFile.getParent().getCanonicalPath();
    assert canonicalPath != null;
    String s = FileUtil.toSystemDependentName(canonicalPath);
    assert null != s;
    return s;
  }

}
