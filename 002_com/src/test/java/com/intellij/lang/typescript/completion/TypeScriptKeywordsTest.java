/*
 * Checks which keywords the typed dialect's completion contributor offers at a name in a small
 * script parsed by MiniScript. Declarations such as interface are offered only at top level, let
 * and const also inside function bodies, and statement keywords are not offered inside a call's
 * arguments.
 */
package com.intellij.lang.typescript.completion;

import com.intellij.lang.javascript.MiniScript;
import com.intellij.lang.javascript.psi.impl.JSFileImpl;
import com.intellij.openapi.project.impl.ProjectImpl;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** The keywords the typed dialect offers where a statement starts. */
class TypeScriptKeywordsTest {
  @TempDir
  Path dir;

  /**
   * Parses the text in a fresh project and collects every word passed to the callback at the first
   * occurrence of name, so name must not appear earlier in the text.
   */
  private List<String> keywordsAt(String text, String name) {
    JSFileImpl file = MiniScript.parse(new ProjectImpl(dir), text);
    List<String> keywords = new ArrayList<>();
    boolean more = new TypeScriptCompletionKeywordsContributor()
      .process((priority, addSpace, words) -> keywords.addAll(Arrays.asList(words)), file.findElementAt(text.indexOf(name)));
    assertTrue(more, "the dialect's other keywords may follow");
    return keywords;
  }

  @Test
  void declarationsAreOfferedAtTopLevelAndStatementsEverywhere() {
    List<String> topLevel = keywordsAt("x;", "x");
    assertTrue(topLevel.containsAll(List.of("interface", "enum", "namespace", "let", "const")), topLevel.toString());
    List<String> inFunction = keywordsAt("function g() { y; }", "y");
    assertFalse(inFunction.contains("interface"), "no declarations inside a block");
    assertTrue(inFunction.containsAll(List.of("let", "const", "var")), inFunction.toString());
    List<String> inCall = keywordsAt("f(z);", "z");
    assertFalse(inCall.contains("let"), "no statements inside an expression");
  }
}
