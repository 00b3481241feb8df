/*
 * Asks the language service, through the parameter-info handler registered for the typed dialect,
 * which signatures apply to the unfinished call move(1, and checks the one it returns. No script
 * tree exists here, so Context hands the handler a PsiFileWrapper. The wrapper's element at every
 * offset sits under a hand-made ArgumentList, which lets the handler climb from the caret to the
 * call's arguments. The handler returns the argument list it found and stores the signatures
 * through setItemsToShow, where the test reads them back from Context.items.
 */
package com.intellij.lang.typescript.compiler;

import com.intellij.javascript.JSFunctionWithSubstitutor;
import com.intellij.lang.LanguageExtension;
import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.psi.JSArgumentList;
import com.intellij.lang.javascript.psi.JSFunctionItem;
import com.intellij.lang.parameterInfo.CreateParameterInfoContext;
import com.intellij.lang.parameterInfo.ParameterInfoHandler;
import com.intellij.lang.typescript.TypeScriptParameterInfoHandler;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.impl.EditorImpl;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.PsiElementBase;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

class TypeScriptParameterInfoTest {
  @Test
  void theServiceGivesTheSignaturesOfTheCall(@TempDir Path dir) throws Exception {
    // The call is left open at the end, so the caret after "move(1, " stands at the second
    // argument.
    String text = "function move(x: number, label?: string, ...rest: boolean[]): string { return ''; }\nmove(1, \n";
    try (TypeScriptProject project = new TypeScriptProject(dir, "tsconfig.json", TypeScriptProject.TSCONFIG, "src/call.ts", text)) {
      project.settings.setUseService(true);
      PsiFile file = project.psiFile("src/call.ts");
      // the tree at the offset: an argument list of the call
      ArgumentList arguments = new ArgumentList();
      // The offset is the index just past "move(1, " on the second line, that is the first line's
      // length including its newline plus 8.
      Context context = new Context(project.project, file, new EditorImpl(project.document("src/call.ts"), project.project, file.getVirtualFile()),
                                    text.indexOf("move(1, ") + "move(1, ".length(), arguments);
      // The cast is unchecked because the extension's element type is generic; the class assertion
      // below confirms the instance.
      @SuppressWarnings("unchecked")
      ParameterInfoHandler<JSArgumentList, ?> handler = new LanguageExtension<ParameterInfoHandler<JSArgumentList, ?>>(
        "com.intellij.codeInsight.parameterInfo").forLanguage(JavaScriptSupportLoader.TYPESCRIPT);
      assertEquals(TypeScriptParameterInfoHandler.class, handler.getClass());

      // assertSame proves the handler reached this very ArgumentList object through the wrapper's
      // parent chain.
      assertSame(arguments, handler.findElementForParameterInfo(context));
      // Exactly one item, because move has a single signature.
      assertEquals(1, context.items.length);
      JSFunctionItem function = ((JSFunctionWithSubstitutor)context.items[0]).getFunction();
      assertEquals("move", function.getName());
      assertEquals("string", function.getReturnTypeString());
      // The parameters are rendered back into their declared form, so the string fails if the rest
      // flag, the optional flag, a name or a type is lost; for example label must come back as
      // optional with type string.
      assertEquals("x: number, label?: string, ...rest: boolean[]", Arrays.stream(function.getParameters())
        .map(p -> (p.isRest() ? "..." : "") + p.getName() + (p.isOptional() ? "?" : "") + ": " + p.getTypeString())
        .collect(Collectors.joining(", ")));
    }
  }

  /**
   * Empty argument list; only its identity matters to the test.
   */
  private static final class ArgumentList extends PsiElementBase implements JSArgumentList {
  }

  private static final class Context implements CreateParameterInfoContext {
    private final Project myProject;
    private final PsiFile myFile;
    private final Editor myEditor;
    private final int myOffset;
    /**
     * Filled by setItemsToShow and read directly by the test; it stays null until the handler
     * stores items.
     */
    Object[] items;

    Context(Project project, PsiFile file, Editor editor, int offset, ArgumentList arguments) {
      myProject = project;
      // The real file is replaced by the wrapper so that findElementAt leads to arguments.
      myFile = new PsiFileWrapper(file, arguments);
      myEditor = editor;
      myOffset = offset;
    }

    @Override
    public Project getProject() {
      return myProject;
    }

    @Override
    public PsiFile getFile() {
      return myFile;
    }

    @Override
    public Editor getEditor() {
      return myEditor;
    }

    @Override
    public int getOffset() {
      return myOffset;
    }

    @Override
    public Object[] getItemsToShow() {
      return items;
    }

    @Override
    public void setItemsToShow(Object[] items) {
      this.items = items;
    }
  }

  /** The file whose element at any offset lies in the argument list. */
  private static final class PsiFileWrapper extends PsiElementBase implements PsiFile {
    private final PsiFile myFile;
    private final PsiElement myArgument;

    PsiFileWrapper(PsiFile file, ArgumentList arguments) {
      myFile = file;
      // Anonymous leaf whose parent is the argument list; findElementAt returns this same node for
      // every offset.
      myArgument = new PsiElementBase() {
        @Override
        public PsiElement getParent() {
          return arguments;
        }
      };
    }

    @Override
    public PsiElement findElementAt(int offset) {
      return myArgument;
    }

    /**
     * File-level lookups are delegated to the wrapped file, so the handler still sees the real
     * virtual file, file type and project.
     */
    @Override
    public com.intellij.openapi.vfs.VirtualFile getVirtualFile() {
      return myFile.getVirtualFile();
    }

    @Override
    public com.intellij.openapi.fileTypes.FileType getFileType() {
      return myFile.getFileType();
    }

    @Override
    public Project getProject() {
      return myFile.getProject();
    }
  }
}
