// Host stand-in: the standard library files (lib.d.ts, ...) that the script support bundles; the stand-in host bundles
// none.
package com.intellij.lang.typescript.library;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;

public class TypeScriptLibraryProvider {
  /** The names of the standard library files. */
  public static final Set<String> LIBS_D_TS = Set.of("lib.d.ts", "lib.es6.d.ts", "lib.es2015.d.ts", "lib.dom.d.ts");
  public static final Set<String> LIBS_EXTENDED = Set.of("lib.es2016.d.ts", "lib.es2017.d.ts", "lib.esnext.d.ts");
  /** The files of the compiler's own package. */
  public static final Set<String> FILES_FROM_TYPESCRIPT = Set.of("typescript.d.ts", "tsserverlibrary.d.ts");

  private TypeScriptLibraryProvider() {
  }

  @NotNull
  public static Collection<VirtualFile> getAllPredefinedLibraryFiles() {
    return Collections.emptyList();
  }
}
