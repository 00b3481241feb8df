/*
 * Checks how TypeScriptCompilerSettings persist and which compiler service they select. The first
 * test sets every option, saves and disposes the project, and checks that
 * .idea/typescript-compiler.xml names the component. It then opens a new project over the same
 * directory and reads each value back. The second test flips the state's useOldCompileService flag
 * and then setUseService, and checks which implementation getService returns after each change.
 */
package com.intellij.lang.typescript.compiler;

import com.intellij.lang.typescript.compiler.compilerService.TypeScriptCompilerServiceImpl;
import com.intellij.lang.typescript.compiler.languageService.TypeScriptServerServiceImpl;
import com.intellij.openapi.project.impl.ProjectImpl;
import com.intellij.openapi.util.Disposer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

class TypeScriptCompilerSettingsTest {
  @Test
  void theSettingsAreWrittenToAndReadFromTheProjectsFile(@TempDir Path dir) throws Exception {
    ProjectImpl project = new ProjectImpl(dir);
    TypeScriptCompilerSettings settings = TypeScriptCompilerSettings.getSettings(project);
    settings.setImmediateCompileEnabled(true);
    settings.setUseConfigForCompiler(true);
    settings.setTypeScriptCompilerParams("--noImplicitAny --target es5");
    settings.setOutDirectory("$ProjectFileDir$/out");
    settings.setScopeName("All Places");
    settings.setGenerateSourceMap(false);
    // Saving writes the settings under .idea; the project is disposed before a second project
    // opens the same directory.
    project.save();
    Disposer.dispose(project);
    assertTrue(Files.readString(dir.resolve(".idea/typescript-compiler.xml")).contains("name=\"TypeScriptCompiler\""));

    ProjectImpl reopened = new ProjectImpl(dir);
    TypeScriptCompilerSettings read = TypeScriptCompilerSettings.getSettings(reopened);
    // isCompilerEnabled reads back what setImmediateCompileEnabled stored.
    assertTrue(read.isCompilerEnabled());
    assertTrue(read.isUseConfigForCompiler());
    assertEquals("--noImplicitAny --target es5", read.getTypeScriptCompilerParams());
    assertEquals("$ProjectFileDir$/out", read.getOutDirectory());
    assertEquals("All Places", read.getScopeName());
    assertFalse(read.isGenerateSourceMap());
    // Track file system changes is never set here, yet it reads back as true.
    assertTrue(read.isTrackFileSystemChanges());
    Disposer.dispose(reopened);
  }

  @Test
  void theOldSocketCompilerRunsOnlyWhenItIsAskedFor(@TempDir Path dir) {
    ProjectImpl project = new ProjectImpl(dir);
    TypeScriptCompilerSettings settings = TypeScriptCompilerSettings.getSettings(project);
    // With nothing changed, getService gives the server-based service.
    assertInstanceOf(TypeScriptServerServiceImpl.class, TypeScriptCompilerService.getService(project));
    // Setting the flag directly on the state changes what the next getService call returns, so the
    // choice is made again on each call.
    settings.getState().useOldCompileService = true;
    assertInstanceOf(TypeScriptCompilerServiceImpl.class, TypeScriptCompilerService.getService(project));
    // setUseService(true) brings back the server-based service.
    settings.setUseService(true);
    assertInstanceOf(TypeScriptServerServiceImpl.class, TypeScriptCompilerService.getService(project));
    Disposer.dispose(project);
  }
}
