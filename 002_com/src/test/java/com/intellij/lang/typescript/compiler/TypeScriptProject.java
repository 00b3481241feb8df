/*
 * Sets up a throwaway project in a temporary folder for the language service tests. It writes the
 * given files, creates the project and points its compiler settings at the TypeScript package
 * under the node.modules.dir property. Tests then fetch virtual files, documents and hand-made
 * script files by relative path. They can also ask the project's language service for a file's
 * errors and poll for asynchronous state with waitFor.
 */
package com.intellij.lang.typescript.compiler;

import com.intellij.lang.javascript.TypeScriptFileType;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.service.JSLanguageServiceAnnotationResult;
import com.intellij.lang.typescript.compiler.languageService.TypeScriptServerServiceImpl;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.impl.ProjectImpl;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.impl.source.PsiFileImpl;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * A project folder of files of the typed dialect whose settings point at the compiler package that .ci/run installs;
 * closing it ends the language service it started.
 */
final class TypeScriptProject implements AutoCloseable {
  /**
   * Compiles everything under src into out, targeting ES2015.
   */
  static final String TSCONFIG = "{\n  \"compilerOptions\": {\"outDir\": \"out\", \"target\": \"es2015\"},\n  \"include\": [\"src/**/*\"]\n}\n";
  /**
   * The properties of point give the completion test its two members: alpha of type number and
   * beta of type string.
   */
  static final String GOOD = "export const ok: number = 1;\nexport const point = {alpha: 1, beta: 'b'};\n";
  /**
   * Assigning a string to a number is the one error in this file; the import ties it to good.ts.
   */
  static final String BAD = "import {point} from './good';\nconst n: number = 'text';\n";

  final Path dir;
  final ProjectImpl project;
  final TypeScriptCompilerSettings settings;

  /**
   * pathsAndTexts alternates a path relative to dir and that file's text, e.g. "src/a.ts", "let
   * a;". An odd count throws ArrayIndexOutOfBoundsException at the missing text, and a repeated
   * path is overwritten by its later text.
   */
  TypeScriptProject(Path dir, String... pathsAndTexts) throws IOException {
    this.dir = dir;
    for (int i = 0; i < pathsAndTexts.length; i += 2) {
      Path file = dir.resolve(pathsAndTexts[i]);
      Files.createDirectories(file.getParent());
      Files.writeString(file, pathsAndTexts[i + 1]);
    }
    project = new ProjectImpl(dir);
    settings = TypeScriptCompilerSettings.getSettings(project);
    // If node.modules.dir is unset, string concatenation makes this path start with "null".
    settings.setTypeScriptServiceDirectory(System.getProperty("node.modules.dir") + "/typescript/lib");
    settings.setVersionType(TypeScriptCompilerSettings.TypeScriptCompilerVersionType.SERVICE_DIRECTORY);
  }

  static TypeScriptProject withGoodAndBad(Path dir) throws IOException {
    return new TypeScriptProject(dir, "tsconfig.json", TSCONFIG, "src/good.ts", GOOD, "src/bad.ts", BAD);
  }

  VirtualFile file(String path) {
    // Fails the test with the path as message when the file is not found.
    VirtualFile file = LocalFileSystem.getInstance().findFileByIoFile(dir.resolve(path).toFile());
    assertNotNull(file, path);
    return file;
  }

  Document document(String path) {
    return FileDocumentManager.getInstance().getDocument(file(path));
  }

  /**
   * The tree of a file of the typed dialect as the script support would build it: here only a file, with no elements.
   */
  JSFile psiFile(String path) {
    // Each call creates a new tree object and registers it with the PsiManager for the file, so a
    // second call replaces the first registration with a fresh object.
    VirtualFile file = file(path);
    JSFile psiFile = new TypeScriptFile(project, file);
    PsiManager.getInstance(project).addFile(file, psiFile);
    return psiFile;
  }

  TypeScriptServerServiceImpl languageService() {
    return ServiceManager.getService(project, TypeScriptServerServiceImpl.class);
  }

  /** The errors of the file that the language service reports, with the unsaved documents pushed first. */
  List<JSLanguageServiceAnnotationResult> errors(String path) throws Exception {
    VirtualFile file = file(path);
    // The info, which takes unsaved document text into account, is built under a read action.
    TypeScriptCompileInfoBuilder.FileHighlightingInfo info =
      ReadAction.compute(() -> TypeScriptCompileInfoBuilder.createInfoWithUnSavedFiles(project, file, null, 0));
    // Blocks for at most two minutes for the service's answer; a longer wait throws
    // TimeoutException.
    return languageService().updateFilesAndGetErrors(info, true).get(2, TimeUnit.MINUTES);
  }

  /**
   * Polls the condition every 100 ms. It returns as soon as the condition holds and fails once two
   * minutes pass without it.
   */
  static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
    long end = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(2);
    while (!condition.getAsBoolean()) {
      assertTrue(System.currentTimeMillis() < end, "Timed out waiting for " + what);
      Thread.sleep(100);
    }
  }

  @Override
  public void close() {
    Disposer.dispose(project);
  }

  private static final class TypeScriptFile extends PsiFileImpl implements JSFile {
    TypeScriptFile(ProjectImpl project, VirtualFile file) {
      super(project, file.getName(), file);
    }

    @Override
    public String getText() {
      // Text comes from the document rather than the disk, so unsaved edits are what this tree
      // reports.
      return FileDocumentManager.getInstance().getDocument(getVirtualFile()).getText();
    }

    @Override
    public FileType getFileType() {
      // Reports the TypeScript file type whatever the file's extension.
      return TypeScriptFileType.INSTANCE;
    }
  }
}
