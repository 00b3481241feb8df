/*
 * Checks the Flow integration against a real Flow binary. writeProject writes an empty .flowconfig
 * and three scripts to a shared temp folder, opens a project there and sets the Flow settings to
 * use the binary. Most tests then build a tree by hand for a file: leaf, node and lines make the
 * pieces, and file binds them to the file on disk, whose text must match. The tests query the
 * annotator, the coverage inspection, go to declaration, the reference resolver or the tool
 * window, and await polls because the server is still starting on the first requests. The parse
 * and config tests need no running server, and stopFlow disposes the project's server service once
 * all tests are done.
 */
package com.intellij.lang.javascript.flow;

import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.lang.LanguageExtension;
import com.intellij.lang.annotation.Annotation;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.ecmascript6.ES6SpecificHandlersFactory;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.flow.flowconfig.FlowJSConfig;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.impl.JSFileImpl;
import com.intellij.lang.javascript.psi.impl.JSReferenceExpressionImpl;
import com.intellij.lang.javascript.service.JSLanguageServiceAnnotationResult;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.impl.ProjectImpl;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.ide.errorTreeView.NewErrorTreeViewPanel;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.SingleRootFileViewProvider;
import com.intellij.psi.impl.source.tree.CompositeElement;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.impl.source.tree.PsiCommentImpl;
import com.intellij.psi.impl.source.tree.PsiWhiteSpaceImpl;
import com.intellij.psi.impl.source.tree.TreeElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.ui.content.Content;
import com.intellij.util.ui.UIUtil;
import com.google.gson.JsonParser;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import javax.swing.AbstractButton;
import java.awt.Component;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

import static com.intellij.lang.javascript.JavaScriptSupportLoader.FLOW_JS;
import static org.junit.jupiter.api.Assertions.*;

/**
 * The type checker's jobs against the real type checker of .ci/node, on a project with a .flowconfig. The host has no
 * parser of the script language: the files' trees are built here, a token a line (and the pieces the jobs look at).
 */
class FlowJSTest {
  /**
   * Built from the system property node.modules.dir; if that property is unset, Paths.get gets a
   * null first argument and class initialization fails with a NullPointerException.
   */
  static final String FLOW = Paths.get(System.getProperty("node.modules.dir"), "flow-bin/flow-linux64-v0.336.0/flow")
    .toAbsolutePath().normalize().toString();
  /**
   * TEXT types every plain leaf and FILE types the root of each tree that file builds; both belong
   * to the Flow language.
   */
  private static final IElementType TEXT = new IElementType("TEXT", FLOW_JS);
  private static final IElementType FILE = new IElementType("FILE", FLOW_JS);

  static final String A_JS = "// @flow\nfunction square(n: number): number {\n  return n * n;\n}\nconst s: string = square(2);\nmodule.exports = square;\n";
  static final String B_JS = "// @flow\nconst sq = require('./a');\nconst x = sq(3);\n";
  static final String C_JS = "// @flow\nconst z: any = 1;\nconst w = z + 1;\n";

  /**
   * Static, so every test shares one folder, and it is created before writeProject runs.
   */
  @TempDir
  static Path ourDir;
  static Project ourProject;

  @BeforeAll
  static void writeProject() throws Exception {
    // The empty .flowconfig makes ourDir the Flow root. The scripts' text on disk must equal what
    // the trees built later produce, because file asserts that they match.
    Files.writeString(ourDir.resolve(".flowconfig"), "");
    Files.writeString(ourDir.resolve("a.js"), A_JS);
    Files.writeString(ourDir.resolve("b.js"), B_JS);
    Files.writeString(ourDir.resolve("c.js"), C_JS);
    ourProject = new ProjectImpl(ourDir);
    // Must run before any test asks a Flow service, since the executable path comes from these
    // settings.
    FlowSettingsManager.getInstance(ourProject).setFlowSettings(new FlowSettings.Builder().setFlowExecutablePath(FLOW).build());
  }

  @AfterAll
  static void stopFlow() {
    FlowJSServerService.getService(ourProject).dispose();
  }

  /** Asks until the answer is accepted: the first commands wait for the type checker's server to start. */
  static <T> T await(Supplier<T> ask, Predicate<T> accepted) throws InterruptedException {
    // Polls every 500 ms for up to 180 seconds, so there are at most about 360 retries. The first
    // answer is taken before the loop, so an answer that is accepted at once returns without
    // sleeping. A rejected answer after the deadline fails the test, and the message shows that
    // last answer.
    long deadline = System.currentTimeMillis() + 180_000;
    T answer = ask.get();
    while (!accepted.test(answer)) {
      assertTrue(System.currentTimeMillis() < deadline, "no answer from Flow: " + answer);
      Thread.sleep(500);
      answer = ask.get();
    }
    return answer;
  }

  static TreeElement leaf(String text) {
    // Text starting with // becomes an end-of-line comment, so the "// @flow" header is read as a
    // comment. Blank text, including "\n", becomes whitespace, and everything else becomes a TEXT
    // leaf.
    if (text.startsWith("//")) return new PsiCommentImpl(JSTokenTypes.END_OF_LINE_COMMENT, text);
    if (text.isBlank()) return new PsiWhiteSpaceImpl(text);
    return new LeafPsiElement(TEXT, text);
  }

  /**
   * The psi factory decides which PSI class wraps the node, for example Call::new or
   * JSReferenceExpressionImpl::new. Children are attached raw, in the order given.
   */
  static CompositeElement node(String type, java.util.function.Function<ASTNode, PsiElement> psi, TreeElement... children) {
    CompositeElement node = new CompositeElement(new IElementType(type, FLOW_JS));
    node.setPsiFactory(psi);
    for (TreeElement child : children) node.rawAddChild(child);
    return node;
  }

  /** A leaf for each line and each line break of the text. */
  static TreeElement[] lines(String text) {
    List<TreeElement> result = new ArrayList<>();
    // The lookbehind split keeps the "\n" at the end of each piece, so "a\nb\n" gives "a\n" and
    // "b\n". The last character of each piece is then cut off as the line break, so the text must
    // end with "\n", as all three scripts do.
    for (String line : text.split("(?<=\n)")) {
      result.add(leaf(line.substring(0, line.length() - 1)));
      result.add(leaf("\n"));
    }
    return result.toArray(new TreeElement[0]);
  }

  /** Makes the tree the file's (the file on disk has the same text). */
  static JSFileImpl file(String name, TreeElement... children) {
    // The file must already exist on disk, as writeProject or the test makes sure, or there is no
    // virtual file to bind to.
    VirtualFile virtualFile = LocalFileSystem.getInstance().findFileByIoFile(ourDir.resolve(name).toFile());
    CompositeElement root = new CompositeElement(FILE);
    for (TreeElement child : children) root.rawAddChild(child);
    PsiManager manager = PsiManager.getInstance(ourProject);
    // Overriding getNode makes the PSI file hand out the hand-built root instead of parsing its
    // text.
    JSFileImpl file = new JSFileImpl(new SingleRootFileViewProvider(manager, virtualFile), FLOW_JS) {
      @Override
      public ASTNode getNode() {
        return root;
      }
    };
    // Linking the root back to the file and registering the file with PsiManager makes lookups of
    // this virtual file return this tree.
    root.setPsi(file);
    manager.addFile(virtualFile, file);
    // Positions from the server are offsets into the disk text, so they point to the right tree
    // elements only while both texts are equal.
    assertEquals(FileDocumentManager.getInstance().getDocument(virtualFile).getText(), file.getText());
    return file;
  }

  /**
   * A call expression over a hand-built CALL node. The first JSExpression child is the callee and
   * the rest are the arguments. In the go-to-declaration test, the callee is the require reference
   * and the only argument is the './a' Literal.
   */
  static class Call extends ASTWrapperPsiElement implements JSCallExpression {
    Call(ASTNode node) {
      super(node);
    }

    @Override
    public JSExpression getMethodExpression() {
      return findChildByClass(JSExpression.class);
    }

    @Override
    public JSExpression[] getArguments() {
      List<JSExpression> arguments = new ArrayList<>(List.of(findChildrenByClass(JSExpression.class)));
      // Drops the callee, so a node without any expression child would make remove(0) throw.
      arguments.remove(0);
      return arguments.toArray(JSExpression.EMPTY_ARRAY);
    }
  }

  /**
   * Wraps the module-name leaf so that it counts as a literal expression inside the call.
   */
  static class Literal extends ASTWrapperPsiElement implements JSLiteralExpression {
    Literal(ASTNode node) {
      super(node);
    }
  }

  @Test
  void aTypeErrorComesBackWithItsPositionAndACleanFileHasNone() throws Exception {
    PsiFile a = file("a.js", lines(A_JS));
    FlowJSExternalAnnotator annotator = new FlowJSExternalAnnotator();
    // A non-null result is required before doAnnotate can be asked.
    FlowJSExternalAnnotator.DataToAnnotate data = annotator.collectInformation(a);
    assertNotNull(data);

    // While the server is starting, doAnnotate answers null or empty, so polling goes on until the
    // error of A_JS arrives.
    List<JSLanguageServiceAnnotationResult> results = await(() -> annotator.doAnnotate(data), r -> r != null && !r.isEmpty());
    assertEquals(1, results.size(), results.toString());
    JSLanguageServiceAnnotationResult result = results.get(0);
    assertEquals("error", result.getCategory());
    assertTrue(result.getErrorText().startsWith("Flow: Cannot assign `square(...)` to `s` because `number` [1] is incompatible with `string` [2]."),
               result.getErrorText());
    assertEquals(4, result.getLine(), "line 5, counted from 0");
    // Column 18, counted from 0, is where square starts: "const s: string = " is 18 characters
    // long.
    assertEquals(18, result.getColumn());

    AnnotationHolder holder = new AnnotationHolder();
    // The results are applied on the event thread through invokeAndWait. The asserted annotation
    // range covers the whole statement, because lines made that line a single leaf.
    ApplicationManager.getApplication().invokeAndWait(() -> annotator.apply(a, results, holder));
    List<Annotation> annotations = holder.getAnnotations();
    assertEquals(1, annotations.size());
    assertEquals(result.getErrorText(), annotations.get(0).getMessage());
    assertEquals("const s: string = square(2);", annotations.get(0).getRange().substring(a.getText()));

    PsiFile b = file("b.js", lines(B_JS));
    // B_JS has no errors, so any non-null answer is accepted and must be the empty list.
    assertEquals(List.of(), await(() -> annotator.doAnnotate(annotator.collectInformation(b)), r -> r != null));
    // d.js is written to disk with the same text as its tree so that the text check in file
    // passes. Its header reads @flowtype rather than @flow.
    Files.writeString(ourDir.resolve("d.js"), C_JS.replace("// @flow", "// @flowtype"));
    assertNull(annotator.collectInformation(file("d.js", lines(C_JS.replace("// @flow", "// @flowtype")))),
               "only files with the annotation are checked");
  }

  @Test
  void coverageReportsTheExpressionsFlowDoesNotKnow() throws Exception {
    PsiFile c = file("c.js", lines(C_JS));
    FlowJSCoverageInspection inspection = new FlowJSCoverageInspection();
    List<ProblemDescriptor> problems = await(() -> {
      // A new holder on each poll keeps the problems of a rejected attempt out of the next one.
      ProblemsHolder holder = new ProblemsHolder(c, true);
      inspection.buildVisitor(holder, true).visitFile(c);
      return holder.getResults();
    }, r -> !r.isEmpty());
    assertEquals("This expression is not covered by Flow", problems.get(0).getDescriptionTemplate());
    // The problem is reported on the file element itself, not on an expression inside it.
    assertSame(c, problems.get(0).getPsiElement());
  }

  @Test
  void goToDeclarationAndFindModuleAnswerFromFlow() throws Exception {
    PsiFile a = file("a.js", lines(A_JS));
    // Builds b.js again with real REFERENCE, CALL and LITERAL nodes so that the names can be
    // resolved. The leaves join to exactly B_JS: "// @flow", "\n", "const sq = ",
    // "require('./a')", ";" and so on.
    TreeElement require = node("REFERENCE", JSReferenceExpressionImpl::new, leaf("require"));
    TreeElement moduleName = leaf("'./a'");
    CompositeElement sq = node("REFERENCE", JSReferenceExpressionImpl::new, leaf("sq"));
    PsiFile b = file("b.js", leaf("// @flow"), leaf("\n"), leaf("const sq = "),
                     node("CALL", Call::new, require, leaf("("), node("LITERAL", Literal::new, moduleName), leaf(")")), leaf(";"),
                     leaf("\n"), leaf("const x = "), sq, leaf("(3);"), leaf("\n"));
    Document document = FileDocumentManager.getInstance().getDocument(b.getVirtualFile());

    // The query starts from the "sq" leaf inside its reference. In a's tree, built by lines, the
    // whole second line is one leaf, so the target's text is that full line.
    PsiElement declaration = await(() -> FlowJSGoToDeclaration.getGotoDeclarationTarget((PsiElement)sq.getFirstChildNode(), document),
                                   e -> e != null);
    assertSame(a, declaration.getContainingFile());
    assertEquals("function square(n: number): number {", declaration.getText());

    // Going to declaration from the module name gives the required file a itself.
    assertSame(a, await(() -> FlowJSGoToDeclaration.getGotoDeclarationTarget((PsiElement)moduleName, document), e -> e != null));

    // The dialect handlers factory for FLOW_JS comes from the
    // JavaScript.dialectSpecificHandlersFactory extension point.
    ES6SpecificHandlersFactory factory = new LanguageExtension<ES6SpecificHandlersFactory>("JavaScript.dialectSpecificHandlersFactory")
      .forLanguage(FLOW_JS);
    JSReferenceExpressionImpl reference = (JSReferenceExpressionImpl)sq.getPsi();
    ResolveResult[] resolved = factory.createReferenceExpressionResolver(reference, b).resolve(reference, false);
    assertEquals(1, resolved.length);
    assertSame(a, resolved[0].getElement().getContainingFile());
    // Turns Flow resolve off. The finally block restores the default settings so that later tests
    // still resolve through Flow.
    FlowSettingsManager.getInstance(ourProject).setFlowSettings(new FlowSettings.Builder().setFlowExecutablePath(FLOW).setFlowResolveEnable(false).build());
    try {
      assertEquals(0, factory.createReferenceExpressionResolver(reference, b).resolve(reference, false).length,
                   "with Flow resolve off, the host's resolve (none here) answers");
    }
    finally {
      FlowSettingsManager.getInstance(ourProject).setFlowSettings(new FlowSettings.Builder().setFlowExecutablePath(FLOW).build());
    }
  }

  @Test
  void checkAllListsTheErrorsOfTheFolderInTheToolWindow() throws Exception {
    // The first call creates the tool window, and init then runs on the event thread.
    FlowJSToolWindowProvider.getToolWindow(ourProject);
    ApplicationManager.getApplication().invokeAndWait(() -> FlowJSToolWindowProvider.getToolWindow(ourProject).init());
    // Each poll collects the messages of every "Project Errors" content. If none are found yet, it
    // clicks "Check all files with Flow" on the first content, and a later poll picks up the
    // result.
    List<NewErrorTreeViewPanel.Message> messages = await(() -> {
      List<NewErrorTreeViewPanel.Message> found = new ArrayList<>();
      ApplicationManager.getApplication().invokeAndWait(() -> {
        Content[] contents = ToolWindowManager.getInstance(ourProject).getToolWindow("Flow").getContentManager().getContents();
        for (Content content : contents) {
          if (content.getDisplayName().equals("Project Errors")) found.addAll(((NewErrorTreeViewPanel)content.getComponent()).getMessages());
        }
        if (found.isEmpty()) button(contents[0].getComponent(), "Check all files with Flow").doClick();
      });
      return found;
    }, m -> !m.isEmpty());
    // Of the project's checked files, only a.js has an error, so one message is expected.
    assertEquals(1, messages.size(), messages.toString());
    assertTrue(messages.get(0).text[0].startsWith("Flow: Cannot assign `square(...)` to `s`"), messages.toString());
  }

  private static AbstractButton button(Component component, String text) {
    // Finds the first button anywhere under the component whose text equals the given text
    // exactly, or null if there is none.
    return UIUtil.uiTraverser(component).filter(AbstractButton.class).find(button -> text.equals(button.getText()));
  }

  @Test
  void errorsTakeTheirPlaceFromTheFirstBlameOfTheFileAndJoinTheDescriptions() {
    String path = ourDir.resolve("a.js").toString();
    String json = "{\"passed\": false, \"errors\": [{\"level\": \"warning\", \"message\": [" +
                  "{\"type\": \"Comment\", \"descr\": \"A\", \"path\": \"\"}," +
                  "{\"type\": \"Blame\", \"descr\": \"B\", \"path\": \"" + path + "\", \"loc\": {\"start\": {\"line\": 3, \"column\": 2}, \"end\": {\"line\": 3, \"column\": 5}}}," +
                  "{\"type\": \"Blame\", \"descr\": \"C\", \"path\": \"" + path + "\", \"loc\": {\"start\": {\"line\": 7, \"column\": 1}, \"end\": {\"line\": 7, \"column\": 1}}}]}]}";
    List<JSLanguageServiceAnnotationResult> results = FlowJSServerService.parseFlowErrors(JsonParser.parseString(json).getAsJsonObject(), path);
    assertEquals(1, results.size());
    assertEquals("Flow: A. B C ", results.get(0).getErrorText());
    assertEquals("warning", results.get(0).getCategory());
    assertEquals(2, results.get(0).getLine());
    assertEquals(1, results.get(0).getColumn());
    assertEquals(4, results.get(0).getEndColumn());

    // The same error parsed for b.js has no blame in that file, so its line is -1.
    List<JSLanguageServiceAnnotationResult> elsewhere = FlowJSServerService.parseFlowErrors(
      JsonParser.parseString(json).getAsJsonObject(), ourDir.resolve("b.js").toString());
    assertEquals(-1, elsewhere.get(0).getLine(), "no place in another file");
    // A passed run with an empty error list gives no results.
    assertTrue(FlowJSServerService.parseFlowErrors(JsonParser.parseString("{\"passed\": true, \"errors\": []}").getAsJsonObject(), path).isEmpty());
  }

  @Test
  void aFileBelongsToItsInnermostFlowProject(@TempDir Path dir) throws Exception {
    // Three nested folders, each with its own .flowconfig and d.js. The config found for each d.js
    // is the folder directly above it, the innermost one, not an outer root.
    Path inner = Files.createDirectories(dir.resolve("lib/inner"));
    for (Path folder : List.of(dir, dir.resolve("lib"), inner)) {
      Files.writeString(folder.resolve(".flowconfig"), "");
      Files.writeString(folder.resolve("d.js"), "");
    }
    Project project = new ProjectImpl(dir);
    FlowSettingsManager.getInstance(project).setFlowSettings(new FlowSettings.Builder().setFlowExecutablePath(FLOW).build());
    FlowJSServerService service = FlowJSServerService.getService(project);
    for (Path folder : List.of(dir, dir.resolve("lib"), inner)) {
      VirtualFile file = LocalFileSystem.getInstance().findFileByIoFile(folder.resolve("d.js").toFile());
      assertEquals(folder.toString(), service.getConfig(file).getConfigDirectory().getPath());
    }
  }
}
