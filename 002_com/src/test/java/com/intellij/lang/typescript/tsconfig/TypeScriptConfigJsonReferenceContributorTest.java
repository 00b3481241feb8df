/*
 * Checks which string values of a tsconfig.json get references and what those references resolve
 * to. targets writes a fixed set of sources and an output file, plus the config under the given
 * name. It registers a PsiFileImpl for each source with the PsiManager so references have files to
 * land on. Then it walks every JSON string literal except property keys and maps its text to the
 * relative path of what its last reference resolves to. Comparing whole maps checks both which
 * literals have references and where they lead.
 */
package com.intellij.lang.typescript.tsconfig;

import com.intellij.json.psi.JsonProperty;
import com.intellij.json.psi.JsonStringLiteral;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.project.impl.ProjectImpl;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiReference;
import com.intellij.psi.impl.source.PsiFileImpl;
import com.intellij.psi.util.PsiTreeUtil;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.TreeMap;

import static org.junit.jupiter.api.Assertions.assertEquals;

class TypeScriptConfigJsonReferenceContributorTest {
  @TempDir Path dir;
  private ProjectImpl myProject;

  @AfterEach
  void close() {
    if (myProject != null) Disposer.dispose(myProject);
  }

  @Test
  void thePathsOfTheConfigResolveToTheFilesAndFoldersTheyName() throws IOException {
    // src/util without an extension resolves to src/util.ts; ./src/missing.ts has a reference but
    // no target; outDir and include entries resolve to folders; es5 gets no reference, so it is
    // absent.
    assertEquals(Map.of("src/main.ts", "src/main.ts", "src/util", "src/util.ts", "./src/missing.ts", "-",
                        "lib", "lib", "out", "out"),
                 targets("tsconfig.json", """
                   {
                     "compilerOptions": {"outDir": "out", "target": "es5"},
                     "files": ["src/main.ts", "src/util", "./src/missing.ts"],
                     "include": ["lib"]
                   }
                   """));
  }

  @Test
  void onlyPathsOfAFileNamedTsconfigJsonAndInTheirPlaceGetReferences() throws IOException {
    // The same paths in tsconfig.base.json get no references, because only the name tsconfig.json
    // counts.
    String config = "{\"compilerOptions\": {\"outDir\": \"out\"}, \"files\": [\"src/main.ts\"]}";
    assertEquals(Map.of(), targets("tsconfig.base.json", config));
    // an entry of "files" is an item of its array, not the property's value
    assertEquals(Map.of(), targets("tsconfig.json", "{\"files\": \"src/main.ts\", \"include\": [[\"lib\"]]}"));
  }

  /** For each value of the file that has references: the path of what its last reference resolves to, "-" for none. */
  private Map<String, String> targets(String name, String text) throws IOException {
    // out/a.js makes the out folder exist; it is not registered as a source below.
    for (String file : new String[]{"src/main.ts", "src/util.ts", "lib/a.ts", "out/a.js"}) {
      Files.createDirectories(dir.resolve(file).getParent());
      Files.writeString(dir.resolve(file), "export {};\n");
    }
    Files.writeString(dir.resolve(name), text);
    myProject = new ProjectImpl(dir);
    for (String source : new String[]{"src/main.ts", "src/util.ts", "lib/a.ts"}) {
      // the host's script support gives each source a tree (the stand-in has no parser of the language)
      VirtualFile vFile = LocalFileSystem.getInstance().findFileByIoFile(dir.resolve(source).toFile());
      PsiManager.getInstance(myProject).addFile(vFile, new PsiFileImpl(myProject, vFile.getName(), vFile) {});
    }
    PsiElement file = ReadAction.compute(() -> PsiManager.getInstance(myProject)
      .findFile(LocalFileSystem.getInstance().findFileByIoFile(dir.resolve(name).toFile())));
    // Keyed by literal text, so two literals with the same text would keep only the later one's
    // target.
    Map<String, String> result = new TreeMap<>();
    for (JsonStringLiteral literal : PsiTreeUtil.findChildrenOfType(file, JsonStringLiteral.class)) {
      // A literal whose parent is a property but that is not its value is the key and is skipped;
      // array items have the array as parent and go on.
      if (literal.getParent() instanceof JsonProperty && ((JsonProperty)literal.getParent()).getValue() != literal) continue;
      PsiReference[] references = ReadAction.compute(literal::getReferences);
      if (references.length == 0) continue;
      // Only the last reference is resolved; any earlier ones on the same literal are ignored.
      PsiElement target = ReadAction.compute(() -> references[references.length - 1].resolve());
      // A file system target becomes a path relative to the temporary folder, for example
      // src/util.ts; any other target or null gives "-".
      result.put(literal.getValue(), target instanceof PsiFileSystemItem
                                     ? dir.relativize(Path.of(((PsiFileSystemItem)target).getVirtualFile().getPath())).toString() : "-");
    }
    return result;
  }
}
