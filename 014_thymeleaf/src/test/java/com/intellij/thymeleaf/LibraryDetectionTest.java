/*
 * Checks that the framework type registered with id "Thymeleaf" detects its library from a list of
 * roots. A list with the jar that holds the IDialect class gives a non-null result, and the empty
 * temp folder alone gives null. The jar path is taken from IDialect's code source location, so the
 * test uses whichever jar supplies that class on the test class path.
 */
package com.intellij.thymeleaf;

import com.intellij.framework.FrameworkTypeEx;
import com.intellij.framework.library.LibraryBasedFrameworkType;
import com.intellij.ide.plugins.PluginRegistry;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class LibraryDetectionTest {
  @TempDir
  Path dir;

  @Test
  void frameworkIsDetectedByTheDialectInterfaceInALibrary() {
    // orElseThrow fails the test at once if no framework type with this id is registered.
    FrameworkTypeEx framework = PluginRegistry.getInstance().<FrameworkTypeEx>getExtensions("com.intellij.framework.type", null).stream()
      .filter(type -> type.getId().equals("Thymeleaf")).findFirst().orElseThrow();
    VirtualFile jar = LocalFileSystem.getInstance().findFileByIoFile(
      new File(org.thymeleaf.dialect.IDialect.class.getProtectionDomain().getCodeSource().getLocation().getPath()));
    VirtualFile folder = LocalFileSystem.getInstance().findFileByIoFile(dir.toFile());
    assertNotNull(((LibraryBasedFrameworkType)framework).getLibraryType().detect(List.of(folder, jar)));
    assertNull(((LibraryBasedFrameworkType)framework).getLibraryType().detect(List.of(folder)));
  }
}
