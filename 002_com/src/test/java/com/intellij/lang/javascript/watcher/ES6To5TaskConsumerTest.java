/*
 * Checks the Babel file-watcher consumer taken from the registered background-task consumers. file
 * writes a one-line script into the temporary directory and wraps it in a JSFileImpl of the
 * dialect passed in, so only the name and the dialect vary between files. The test first checks
 * which files the consumer accepts. It then lets additionalConfiguration adapt a fresh options
 * template for a .js source and for a .es6 source, and compares the Babel arguments and outputs it
 * produces.
 */
package com.intellij.lang.javascript.watcher;

import com.intellij.ide.plugins.PluginRegistry;
import com.intellij.lang.Language;
import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.psi.impl.JSFileImpl;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.impl.ProjectImpl;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.plugins.watcher.config.BackgroundTaskConsumer;
import com.intellij.plugins.watcher.model.TaskOptions;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.SingleRootFileViewProvider;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.*;

class ES6To5TaskConsumerTest {
  @TempDir
  Path dir;

  /**
   * findFileByIoFile looks up the just-written file in the local file system, and the view
   * provider ties that file to the project's PsiManager.
   */
  private PsiFile file(Project project, String name, Language dialect) throws Exception {
    Files.writeString(dir.resolve(name), "let a = 1;\n");
    return new JSFileImpl(new SingleRootFileViewProvider(PsiManager.getInstance(project),
                                                         LocalFileSystem.getInstance().findFileByIoFile(dir.resolve(name).toFile())), dialect);
  }

  @Test
  void theBabelWatcherIsOfferedForECMAScript6AndWritesBesideTheSource() throws Exception {
    Project project = new ProjectImpl(dir);
    // The consumer list is fetched with no project passed; orElseThrow fails the test when no
    // ES6To5TaskConsumer is registered.
    BackgroundTaskConsumer consumer = PluginRegistry.getInstance().<BackgroundTaskConsumer>getExtensions(
      "com.intellij.plugins.watcher.backgroundTaskConsumer", null).stream().filter(c -> c instanceof ES6To5TaskConsumer).findFirst().orElseThrow();
    PsiFile es6Js = file(project, "app.js", JavaScriptSupportLoader.ECMA_SCRIPT_6);
    PsiFile es6 = file(project, "lib.es6", JavaScriptSupportLoader.ECMA_SCRIPT_6);
    assertTrue(consumer.isAvailable(es6Js));
    assertTrue(consumer.isAvailable(es6));
    // A JavaScript 1.5 file is refused, and so is a .jsx file even when its dialect is ECMAScript
    // 6.
    assertFalse(consumer.isAvailable(file(project, "old.js", JavaScriptSupportLoader.JAVASCRIPT_1_5)));
    assertFalse(consumer.isAvailable(file(project, "page.jsx", JavaScriptSupportLoader.ECMA_SCRIPT_6)));

    TaskOptions js = consumer.getOptionsTemplate();
    // For app.js the compiled output is app-compiled.js with app-compiled.js.map beside it, in the
    // source's own directory. The -compiled suffix keeps the output name different from the source
    // name.
    consumer.additionalConfiguration(project, es6Js, js);
    assertEquals("Babel", js.getName());
    assertEquals("js", js.getFileExtension());
    assertEquals("--source-maps --out-file $FileNameWithoutExtension$-compiled.js --presets es2015 $FilePath$", js.getArguments());
    assertEquals("$FileNameWithoutExtension$-compiled.js:$FileNameWithoutExtension$-compiled.js.map", js.getOutput());
    assertEquals("$FileDir$", js.getWorkingDir());

    TaskOptions fromEs6 = consumer.getOptionsTemplate();
    // For lib.es6 the watched extension is es6 and the output keeps the bare name, lib.js, which
    // differs from the source by its extension alone.
    consumer.additionalConfiguration(project, es6, fromEs6);
    assertEquals("es6", fromEs6.getFileExtension());
    assertEquals("--source-maps --out-file $FileNameWithoutExtension$.js --presets es2015 $FilePath$", fromEs6.getArguments());
  }
}
