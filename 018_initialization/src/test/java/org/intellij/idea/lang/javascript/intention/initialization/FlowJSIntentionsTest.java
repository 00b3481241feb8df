/*
 * Runs the type checker's intentions on files that a small parser definition, registered before
 * all tests, reads into trees. Each test makes a project on the temporary folder and writes a
 * file. It wraps the file in a JSFileImpl registered with the PsiManager, then invokes an
 * intention taken from the registered intention extensions on an element found by text offset. Two
 * tests move an annotation comment to the top of the file. The third runs the real type checker
 * binary from the node modules folder, waits for it to answer types and disposes its server
 * service at the end.
 */
package org.intellij.idea.lang.javascript.intention.initialization;

import com.intellij.codeInsight.intention.IntentionActionBean;
import com.intellij.ide.plugins.PluginRegistry;
import com.intellij.lang.LanguageExtensionPoint;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.javascript.flow.FlowJSServerService;
import com.intellij.lang.javascript.flow.FlowSettings;
import com.intellij.lang.javascript.flow.FlowSettingsManager;
import com.intellij.lang.javascript.psi.impl.JSFileImpl;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.impl.ProjectImpl;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiManager;
import com.intellij.psi.SingleRootFileViewProvider;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import static com.intellij.lang.javascript.JavaScriptSupportLoader.FLOW_JS;
import static org.junit.jupiter.api.Assertions.*;

/**
 * The type checker's intentions on a project of the type checker, with the real type checker of .ci/node; the trees are
 * read by MiniFlowParserDefinition.
 */
class FlowJSIntentionsTest {
  /**
   * The binary's path is built from the node.modules.dir system property; if the property is
   * unset, Paths.get fails and the class does not initialize.
   */
  private static final String FLOW = Paths.get(System.getProperty("node.modules.dir"), "flow-bin/flow-linux64-v0.336.0/flow")
    .toAbsolutePath().normalize().toString();

  /**
   * JUnit injects a fresh temporary folder into this field for each test.
   */
  @TempDir
  Path dir;

  /**
   * Applies the intention until the type checker has answered (the first requests wait for its server) and the text
   * changed.
   */
  private static String applyUntilTyped(FlowJSTypeExplicitlyIntention intention, Project project, JSFileImpl file, PsiElement element)
    throws InterruptedException {
    String before = file.getText();
    // The loop invokes the intention, sleeping 500 ms between tries, until the text differs from
    // the text at entry; early tries can return without a change while the checker's server
    // starts. After 180000 ms with no change, the assertion fails the test.
    long deadline = System.currentTimeMillis() + 180_000;
    while (file.getText().equals(before)) {
      assertTrue(System.currentTimeMillis() < deadline, "no type from Flow");
      intention.invoke(project, null, element);
      if (file.getText().equals(before)) Thread.sleep(500);
    }
    return file.getText();
  }

  /**
   * Registers MiniFlowParserDefinition for the checker's language once, before any file is
   * created, so JSFileImpl builds its trees with it.
   */
  @BeforeAll
  static void registerParser() {
    LanguageExtensionPoint<ParserDefinition> parser = new LanguageExtensionPoint<>();
    parser.language = FLOW_JS.getID();
    parser.implementationClass = MiniFlowParserDefinition.class.getName();
    PluginRegistry.getInstance().registerExtension("com.intellij.lang.parserDefinition", parser);
  }

  /**
   * Instantiates the first registered intention bean whose class name matches; orElseThrow fails
   * with NoSuchElementException when none does.
   */
  private static <T> T intention(Class<T> aClass) {
    return aClass.cast(PluginRegistry.getInstance().<IntentionActionBean>getExtensions("com.intellij.intentionAction", null).stream()
                         .filter(bean -> bean.className.equals(aClass.getName())).findFirst().orElseThrow().instantiate());
  }

  /**
   * The text is written to disk first so the local file system can find the file, and the PSI file
   * is then registered with the PsiManager for that virtual file.
   */
  private JSFileImpl file(Project project, String name, String text) throws Exception {
    Files.writeString(dir.resolve(name), text);
    VirtualFile virtualFile = LocalFileSystem.getInstance().findFileByIoFile(dir.resolve(name).toFile());
    JSFileImpl file = new JSFileImpl(new SingleRootFileViewProvider(PsiManager.getInstance(project), virtualFile), FLOW_JS);
    PsiManager.getInstance(project).addFile(virtualFile, file);
    return file;
  }

  @Test
  void aFlowAnnotationBelowTheCodeMovesIntoATopComment() throws Exception {
    Project project = new ProjectImpl(dir);
    FlowJSCorrectAnnotationIntention intention = intention(FlowJSCorrectAnnotationIntention.class);
    // The annotation sits in a block comment below the first statement, while the file begins with
    // an empty line.
    JSFileImpl file = file(project, "t.js", "\nvar a = 1;\n/* helpers @flow */\nvar b = 2;\n");
    PsiElement comment = file.findElementAt(file.getText().indexOf("/*"));
    // The intention is offered on the comment but not on the plain statement at "a =".
    assertFalse(intention.isAvailable(project, null, file.findElementAt(file.getText().indexOf("a ="))));
    assertTrue(intention.isAvailable(project, null, comment));

    intention.invoke(project, null, comment);
    // The line comment is inserted at offset 0, turning the empty first line into "// @flow", and
    // cutting "@flow" from the block comment leaves two spaces before its end.
    assertEquals("// @flow\nvar a = 1;\n/* helpers  */\nvar b = 2;\n", file.getText());
    // With the annotation at the top, the intention is no longer offered on the remaining comment.
    assertFalse(intention.isAvailable(project, null, file.findElementAt(file.getText().indexOf("/*"))), "the file is annotated now");

    JSFileImpl onlyFlow = file(project, "u.js", "\nvar a = 1;\n// @flow\n");
    intention.invoke(project, null, onlyFlow.findElementAt(onlyFlow.getText().indexOf("//")));
    // A line comment holding only the annotation is removed entirely, leaving its line empty.
    assertEquals("// @flow\nvar a = 1;\n\n", onlyFlow.getText(), "a comment of the annotation alone is removed");
  }

  @Test
  void aBlockCommentThatOpensOnTheAnnotationsLineStaysAComment() throws Exception {
    Project project = new ProjectImpl(dir);
    JSFileImpl file = file(project, "t.js", "\nvar a = 1;\n/* @flow\n * helpers */\nvar b = 2;\n");
    intention(FlowJSCorrectAnnotationIntention.class).invoke(project, null, file.findElementAt(file.getText().indexOf("/*")));
    assertEquals("// @flow\nvar a = 1;\n/* \n * helpers */\nvar b = 2;\n", file.getText());
  }

  @Test
  void theTypeAtTheCaretComesFromFlow() throws Exception {
    // An empty .flowconfig marks the temporary folder as the checker's project root.
    Files.writeString(dir.resolve(".flowconfig"), "");
    Project project = new ProjectImpl(dir);
    // Points the settings at the binary so that the intention can start the checker's server.
    FlowSettingsManager.getInstance(project).setFlowSettings(new FlowSettings.Builder().setFlowExecutablePath(FLOW).build());
    JSFileImpl variables = file(project, "t.js", "// @flow\nvar x: number = 5;\nvar y = x;\n");
    // the tree is changed, not the document the type checker reads: a second change goes to another file
    JSFileImpl functions = file(project, "u.js", "// @flow\nfunction twice(n: number) {\n  return n * 2;\n}\n");
    FlowJSTypeExplicitlyIntention intention = intention(FlowJSTypeExplicitlyIntention.class);
    try {
      // the type checker answers the type at the end of the variable's text: that of its initializer, here the name x
      PsiElement y = variables.findElementAt(variables.getText().indexOf("y ="));
      assertTrue(intention.isAvailable(project, null, y));
      // The intention is not offered where a ": T" type is already written.
      assertFalse(intention.isAvailable(project, null, variables.findElementAt(variables.getText().indexOf("x:"))), "x has its type");
      // The inserted type has no spaces around the colon or the equals sign.
      assertEquals("// @flow\nvar x: number = 5;\nvar y:number=x;\n", applyUntilTyped(intention, project, variables, y));

      PsiElement twice = functions.findElementAt(functions.getText().indexOf("twice"));
      assertTrue(intention.isAvailable(project, null, twice));
      assertFalse(intention.isAvailable(project, null, functions.findElementAt(functions.getText().indexOf("n:"))), "n has its type");
      // For a function the type goes after the parameter list, as its return type.
      assertEquals("// @flow\nfunction twice(n: number):number {\n  return n * 2;\n}\n", applyUntilTyped(intention, project, functions, twice));
      // Once the return type is written, the intention is no longer offered on the name.
      assertFalse(intention.isAvailable(project, null, functions.findElementAt(functions.getText().indexOf("twice"))), "the type is written");
    }
    finally {
      // Disposes the service in finally, so this runs even when an assertion above fails.
      FlowJSServerService.getService(project).dispose();
    }
  }
}
