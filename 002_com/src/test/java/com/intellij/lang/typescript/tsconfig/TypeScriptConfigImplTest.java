/*
 * Reads tsconfig.json files through TypeScriptConfigImpl.getConfig and checks both the parsed
 * options and which files the config accepts. read writes the requested source files and the
 * config into a fresh temporary folder, then opens a ProjectImpl on it. It keeps that project for
 * the AfterEach hook to dispose and parses inside a read action. Paths in the config are taken
 * relative to its folder, and only existing files can be looked up as VirtualFiles, so each test
 * creates the files it expects the config to find.
 */
package com.intellij.lang.typescript.tsconfig;

import com.intellij.lang.javascript.frameworks.modules.JSModulePathSubstitution;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.project.impl.ProjectImpl;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiManager;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class TypeScriptConfigImplTest {
  /**
   * A new folder for each test, holding the config and every file it names.
   */
  @TempDir Path dir;
  /**
   * Set by read and disposed after each test; it stays null when a test never reaches read.
   */
  private ProjectImpl myProject;

  @AfterEach
  void close() {
    if (myProject != null) Disposer.dispose(myProject);
  }

  @Test
  void theOptionsAreReadFromTheFile() throws IOException {
    // The text has a comment and a trailing comma, which strict JSON rejects; hasErrors being
    // false shows the reader accepts both.
    TypeScriptConfig config = read("""
      {
        // comments and a trailing comma are allowed
        "compilerOptions": {
          "outDir": "build/js",
          "target": "ES2015",
          "baseUrl": "./src",
          "paths": {"@lib/*": ["lib/*", "vendor/*"], "single": "one.ts"},
          "rootDirs": ["generated", "missing"],
          "types": ["node"],
          "lib": ["es2015.promise", "dom"],
          "moduleResolution": "node",
          "module": "ES6"
        },
        "include": ["src/**/*"],
        "compileOnSave": false,
      }
      """, "src/app.ts", "generated/g.ts");
    assertFalse(config.hasErrors());
    // outDir comes back as an absolute path under the config's folder.
    assertEquals(dir.resolve("build/js").toString(), config.getOutDirectory());
    // The target ES2015 is reported as the ES6 constant.
    assertEquals(TypeScriptConfig.LanguageTarget.ES6, config.getLanguageTarget());
    assertEquals(file("src"), config.getBaseUrl());
    // A single string in paths becomes a one-item list of mappings, as the single entry shows.
    assertEquals(Map.of("@lib/*", List.of("lib/*", "vendor/*"), "single", List.of("one.ts")),
                 config.getPaths().stream().collect(Collectors.toMap(JSModulePathSubstitution::getPattern, p -> List.copyOf(p.getMappings()))));
    // missing is left out because no such folder was created.
    assertEquals(List.of(file("generated")), config.getRootDirs().stream().map(PsiFileSystemItem::getVirtualFile).collect(Collectors.toList()));
    assertEquals(List.of("es2015.promise", "dom"), List.copyOf(config.getLibNames()));
    // For the lib list es2015.promise plus dom, hasES6Lib is true.
    assertTrue(config.hasES6Lib());
    assertEquals(TypeScriptConfig.ModuleResolution.NODE, config.getResolution());
    // module ES6 falls into the OTHER constant.
    assertEquals(TypeScriptConfig.ModuleTarget.OTHER, config.getModule());
    assertFalse(config.isCompileOnSave());
    // Because include is given, the config is not folder based.
    assertFalse(config.isDirectoryBased());
  }

  @Test
  void includeExcludeTypesAndRootDirsDecideWhatIsAccepted() throws IOException {
    // The ? pattern matches one character, so typings/a.d.ts is included and ab.d.ts is not.
    TypeScriptConfig config = read("""
      {
        "compilerOptions": {"types": ["node"], "rootDirs": ["generated"]},
        "include": ["src/**/*", "typings/?.d.ts"],
        "exclude": ["src/**/*.spec.ts"]
      }
      """, "src/app.ts", "src/deep/util.ts", "src/app.spec.ts", "typings/a.d.ts", "typings/ab.d.ts", "other/x.ts",
                                   "generated/g.ts", "node_modules/@types/node/index.d.ts", "node_modules/@types/jquery/index.d.ts");
    assertTrue(config.accept(file("src/app.ts")));
    assertTrue(config.accept(file("src/deep/util.ts")));
    // exclude overrides include for the spec file.
    assertFalse(config.accept(file("src/app.spec.ts")));
    assertTrue(config.accept(file("typings/a.d.ts")));
    assertFalse(config.accept(file("typings/ab.d.ts")));
    assertFalse(config.accept(file("other/x.ts")));
    // generated is accepted through rootDirs although include does not list it.
    assertTrue(config.accept(file("generated/g.ts")));
    // types names only node, so that package's typings are accepted and jquery's are not.
    assertTrue(config.accept(file("node_modules/@types/node/index.d.ts")));
    assertFalse(config.accept(file("node_modules/@types/jquery/index.d.ts")));
  }

  @Test
  void aConfigWithoutFilesOrIncludeTakesItsFolderButTheLibraries() throws IOException {
    // With neither files nor include the config covers its folder recursively; the lowercase
    // target es5 still maps to ES5.
    TypeScriptConfig config = read("{\"compilerOptions\": {\"target\": \"es5\"}}", "a.ts", "src/b.ts", "node_modules/m/index.ts");
    assertTrue(config.isDirectoryBased());
    assertEquals(TypeScriptConfig.LanguageTarget.ES5, config.getLanguageTarget());
    assertTrue(config.accept(file("a.ts")));
    assertTrue(config.accept(file("src/b.ts")));
    // node_modules stays outside the folder-based config.
    assertFalse(config.accept(file("node_modules/m/index.ts")));
    // With compileOnSave absent the answer is true.
    assertTrue(config.isCompileOnSave());
  }

  @Test
  void aBrokenFileHasErrors() throws IOException {
    // The missing colon between outDir and its value makes the file broken.
    assertTrue(read("{\"compilerOptions\": {\"outDir\" \"out\"}}").hasErrors());
  }

  private TypeScriptConfig read(String text, String... files) throws IOException {
    for (String file : files) {
      Files.createDirectories(dir.resolve(file).getParent());
      Files.writeString(dir.resolve(file), "export {};\n");
    }
    Files.writeString(dir.resolve("tsconfig.json"), text);
    myProject = new ProjectImpl(dir);
    VirtualFile configFile = file("tsconfig.json");
    // PSI must be read inside a read action; getConfig is given the PsiFile that belongs to the
    // config.
    return ReadAction.compute(() -> TypeScriptConfigImpl.getConfig(PsiManager.getInstance(myProject).findFile(configFile)));
  }

  private VirtualFile file(String path) {
    return LocalFileSystem.getInstance().findFileByIoFile(dir.resolve(path).toFile());
  }
}
