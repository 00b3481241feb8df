/*
 * Drives the cache that filters update commands before they reach the TypeScript language service,
 * using one document at /p/a.ts. A file's text is sent when its stamp is new or -1, and repeating
 * a stamp produces no object at all. Opening and then closing an editor for the file makes the
 * next update ask the service to reload it from disk.
 */
package com.intellij.lang.typescript.compiler.languageService.protocol;

import com.intellij.lang.typescript.compiler.languageService.protocol.commands.TypeScriptCloseEditorCommand;
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.TypeScriptLanguageServiceUpdateFilesCommand;
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.TypeScriptOpenEditorCommand;
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.TypeScriptUpdateFilesContent;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.impl.DocumentImpl;
import org.junit.jupiter.api.Test;

import java.util.Map;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

class TypeScriptLanguageServiceCacheImplTest {
  @Test
  void onlyNewContentsAreSentAndAClosedFileIsReadFromDiskAgain() {
    TypeScriptLanguageServiceCacheImpl cache = new TypeScriptLanguageServiceCacheImpl(null);
    Document document = new DocumentImpl("let a = 1;");

    assertEquals(Map.of("/p/a.ts", "let a = 1;"), update(cache, 7, document).files);
    // Stamp 7 was sent just before, so the cache returns null.
    assertNull(cache.updateCacheAndGetServiceObject(command(7, document)), "the service has this content already");
    document.setText("let a = 2;");
    // The edited text comes with the new stamp 8, so it is sent.
    assertEquals(Map.of("/p/a.ts", "let a = 2;"), update(cache, 8, document).files);
    assertEquals(Map.of("/p/a.ts", "let a = 2;"), update(cache, -1, document).files);
    assertEquals(Map.of("/p/a.ts", "let a = 2;"), update(cache, -1, document).files, "an unknown stamp is always sent");

    cache.updateCacheAndGetServiceObject(new TypeScriptOpenEditorCommand("/p/a.ts"));
    cache.updateCacheAndGetServiceObject(new TypeScriptCloseEditorCommand("/p/a.ts"));
    // The empty update carries no text but lists the closed file for reloading from disk.
    TypeScriptUpdateFilesContent content =
      (TypeScriptUpdateFilesContent)cache.updateCacheAndGetServiceObject(new TypeScriptLanguageServiceUpdateFilesCommand(Map.of(), Map.of()));
    assertEquals(Map.of(), content.files);
    assertEquals(Set.of("/p/a.ts"), content.filesToReloadContentFromDisk);
  }

  /**
   * Casts the returned object; a null result, as for a repeated stamp, would make the caller's
   * .files throw NullPointerException.
   */
  private static TypeScriptUpdateFilesContent update(TypeScriptLanguageServiceCacheImpl cache, long stamp, Document document) {
    return (TypeScriptUpdateFilesContent)cache.updateCacheAndGetServiceObject(command(stamp, document));
  }

  /**
   * One path is mapped to both the stamp and the document.
   */
  private static TypeScriptLanguageServiceUpdateFilesCommand command(long stamp, Document document) {
    return new TypeScriptLanguageServiceUpdateFilesCommand(Map.of("/p/a.ts", stamp), Map.of("/p/a.ts", document));
  }
}
