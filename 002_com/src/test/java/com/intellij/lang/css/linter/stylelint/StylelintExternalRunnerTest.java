/*
 * Runs the Stylelint runner on a CSS file written into a temp directory and checks how problems,
 * setup failures and raw JSON reports become linter errors. The runner uses the stylelint package
 * under the directory named by the node.modules.dir system property. lint writes a.css, finds it
 * through the local file system, and executes the runner with a project interpreter reference and
 * the package path under test.
 */
package com.intellij.lang.css.linter.stylelint;

import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreterRef;
import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.lang.javascript.linter.JSLinterAnnotationResult;
import com.intellij.lang.javascript.linter.JSLinterError;
import com.intellij.lang.javascript.linter.JSLinterInput;
import com.intellij.openapi.project.impl.ProjectImpl;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class StylelintExternalRunnerTest {
  /**
   * Resolved once when the class loads, so a missing node.modules.dir property fails the whole
   * class before any test runs.
   */
  private static final String STYLELINT = Paths.get(System.getProperty("node.modules.dir"), "stylelint").toAbsolutePath().normalize().toString();

  @TempDir
  Path dir;

  private JSLinterAnnotationResult<StylelintState> lint(String css, String packagePath) throws Exception {
    Path file = dir.resolve("a.css");
    Files.writeString(file, css);
    VirtualFile virtualFile = LocalFileSystem.getInstance().findFileByIoFile(file.toFile());
    StylelintState state = new StylelintState(NodeJsInterpreterRef.createProjectRef(), packagePath);
    return new StylelintExternalRunner(false).execute(new JSLinterInput<>(new ProjectImpl(dir), virtualFile, css, state));
  }

  @Test
  void aBrokenRuleIsReportedWithItsLine() throws Exception {
    // The config is written beside a.css, so Stylelint's lookup from that file's directory finds
    // it.
    Files.writeString(dir.resolve(".stylelintrc"), "{\"rules\": {\"color-hex-case\": \"lower\"}}");
    JSLinterAnnotationResult<StylelintState> result = lint("a {\n  color: #FFF;\n}\n", STYLELINT);

    assertNull(result.getFileLevelError());
    List<JSLinterError> errors = result.getErrors();
    assertEquals(1, errors.size(), errors.toString());
    assertEquals(2, errors.get(0).getLine());
    // Column 10 is the 1-based position of # in "  color: #FFF;": two spaces, then "color:", then
    // one space.
    assertEquals(10, errors.get(0).getColumn());
    assertEquals("Expected \"#FFF\" to be \"#fff\"", errors.get(0).getDescription());
    assertEquals("color-hex-case", errors.get(0).getCode());
    assertEquals(HighlightSeverity.ERROR, errors.get(0).getHighlightSeverity());

    // The same rule passes once the hex value is lower case.
    assertTrue(lint("a {\n  color: #fff;\n}\n", STYLELINT).getErrors().isEmpty());
  }

  @Test
  void failuresBecomeAWarningOfTheFile() throws Exception {
    // With no config written, there are no errors, only a file-level message that offers a details
    // action.
    JSLinterAnnotationResult<StylelintState> noConfig = lint("a {}\n", STYLELINT);
    assertTrue(noConfig.getErrors().isEmpty());
    assertEquals("stylelint: failed to lint, no configuration found", noConfig.getFileLevelError().getMessage());
    assertNotNull(noConfig.getFileLevelError().getDetailsAction());

    // A directory without dist/cli.js is not accepted as the package, and the message names the
    // missing file.
    assertEquals("stylelint: please specify Stylelint package correctly: \".../dist/cli.js\" file not found",
                 lint("a {}\n", dir.toString()).getFileLevelError().getMessage());
  }

  @Test
  void theReportIsReadFromStylelintsJson() {
    StylelintResultParser parser = new StylelintResultParser();
    // Output that is not JSON, and a JSON object where an array is expected, both parse to null.
    assertNull(parser.parse("Error: something"));
    assertNull(parser.parse("{\"warnings\": []}"));
    List<JSLinterError> errors = parser.parse("[{\"source\": \"a.css\", \"warnings\": [{\"line\": 3, \"column\": 1, \"rule\": \"r\", " +
                                              "\"severity\": \"warning\", \"text\": \"Unexpected thing (r)\"}]}]");
    assertEquals(1, errors.size());
    // The rule name in parentheses is stripped from the end of the text, and severity "warning"
    // maps to WARNING.
    assertEquals("Unexpected thing", errors.get(0).getDescription());
    assertEquals(HighlightSeverity.WARNING, errors.get(0).getHighlightSeverity());
  }
}
