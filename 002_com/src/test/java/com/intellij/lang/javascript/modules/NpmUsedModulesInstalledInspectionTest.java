/*
 * Runs the NpmUsedModulesInstalled inspection over a main.js that holds one require call. Before
 * each test, a project is written to a fresh temporary folder: an .idea/modules.xml naming
 * app.iml, a web module whose content root is that folder, and a package.json listing only
 * left-pad. inspect writes main.js to disk so it has a VirtualFile, but builds the file's PSI by
 * hand as a call holding a reference and a string literal, and registers it with the PsiManager.
 * It then looks the inspection up among the registered local inspections and visits each element
 * with it. install puts a package.json and index.js under node_modules so a module counts as
 * installed; the tests compare the reported descriptions and the classes of the offered fixes.
 */
package com.intellij.lang.javascript.modules;

import com.intellij.codeInspection.LocalInspectionEP;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.ide.plugins.PluginRegistry;
import com.intellij.javascript.JSNodeModuleReference;
import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.impl.JSFileImpl;
import com.intellij.lang.javascript.psi.impl.JSReferenceExpressionImpl;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.impl.ProjectImpl;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiReference;
import com.intellij.psi.SingleRootFileViewProvider;
import com.intellij.psi.impl.source.tree.CompositeElement;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The inspection on a project whose module holds its folder; the tree of main.js (require calls) is built here.
 */
class NpmUsedModulesInstalledInspectionTest {
  /**
   * One token type serves every leaf; the composite types below differ only so each can get its
   * own PSI factory.
   */
  private static final IElementType TEXT = new IElementType("TEXT", JavaScriptSupportLoader.ECMA_SCRIPT_6);

  @TempDir
  Path dir;
  private Project project;

  /**
   * The call's PSI: the first expression child is the callee, and the rest are the arguments.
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
      List<JSExpression> arguments = new ArrayList<>(Arrays.asList(findChildrenByClass(JSExpression.class)));
      // The first expression child is the require reference, so it is dropped; for require('x')
      // the one literal remains. At least one expression child must be present.
      arguments.remove(0);
      return arguments.toArray(JSExpression.EMPTY_ARRAY);
    }
  }

  /** A string literal; as the host's does, it refers to the module it names. */
  static class Literal extends ASTWrapperPsiElement implements JSLiteralExpression {
    Literal(ASTNode node) {
      super(node);
    }

    @Override
    public PsiReference[] getReferences() {
      // The range skips the quotes: 'left-pad' is ten characters long, so TextRange(1, 9) covers
      // left-pad.
      return new PsiReference[]{new JSNodeModuleReference(this, new TextRange(1, getTextLength() - 1))};
    }
  }

  @BeforeEach
  void writeProject() throws Exception {
    Files.createDirectories(dir.resolve(".idea"));
    Files.writeString(dir.resolve(".idea/modules.xml"), "<project version=\"4\"><component name=\"ProjectModuleManager\"><modules>" +
                                                       "<module filepath=\"$PROJECT_DIR$/app.iml\"/></modules></component></project>");
    Files.writeString(dir.resolve("app.iml"), "<module type=\"WEB_MODULE\" version=\"4\"><component name=\"NewModuleRootManager\">" +
                                             "<content url=\"file://$MODULE_DIR$\"/></component></module>");
    Files.writeString(dir.resolve("package.json"), "{\n  \"name\": \"app\",\n  \"dependencies\": {\n    \"left-pad\": \"^1.3.0\"\n  }\n}\n");
    // Opened only after the files exist, so the project loads the module and its content root.
    project = new ProjectImpl(dir);
  }

  private void install(String module, String version) throws Exception {
    // A name containing a slash nests folders under node_modules.
    Path folder = Files.createDirectories(dir.resolve("node_modules/" + module));
    Files.writeString(folder.resolve("package.json"), "{\"name\": \"" + module + "\", \"version\": \"" + version + "\"}");
    Files.writeString(folder.resolve("index.js"), "module.exports = 1;\n");
  }

  /** The problems of main.js holding require('<name>'). */
  private List<ProblemDescriptor> inspect(String moduleName) throws Exception {
    return inspect(dir, moduleName);
  }

  /** The problems of main.js in the folder holding require('<name>'). */
  private List<ProblemDescriptor> inspect(Path folder, String moduleName) throws Exception {
    // Written to disk so the VirtualFile can be found. Its text equals the leaves built below
    // joined in order: require, (, 'name', then );\n.
    String text = "require('" + moduleName + "');\n";
    Files.writeString(folder.resolve("main.js"), text);
    VirtualFile file = LocalFileSystem.getInstance().findFileByIoFile(folder.resolve("main.js").toFile());
    // Each composite gets a PSI factory: Call for the call, the host's reference implementation
    // for require, and Literal for the string.
    CompositeElement call = new CompositeElement(new IElementType("CALL", JavaScriptSupportLoader.ECMA_SCRIPT_6));
    call.setPsiFactory(Call::new);
    CompositeElement reference = new CompositeElement(new IElementType("REFERENCE", JavaScriptSupportLoader.ECMA_SCRIPT_6));
    reference.setPsiFactory(JSReferenceExpressionImpl::new);
    reference.rawAddChild(new LeafPsiElement(TEXT, "require"));
    CompositeElement literal = new CompositeElement(new IElementType("LITERAL", JavaScriptSupportLoader.ECMA_SCRIPT_6));
    literal.setPsiFactory(Literal::new);
    literal.rawAddChild(new LeafPsiElement(TEXT, "'" + moduleName + "'"));
    // Children are added in text order, so the tree's text matches main.js.
    call.rawAddChild(reference);
    call.rawAddChild(new LeafPsiElement(TEXT, "("));
    call.rawAddChild(literal);
    call.rawAddChild(new LeafPsiElement(TEXT, ");\n"));
    CompositeElement root = new CompositeElement(new IElementType("FILE", JavaScriptSupportLoader.ECMA_SCRIPT_6));
    root.rawAddChild(call);
    // The anonymous file returns the hand-built root as its node instead of parsing main.js.
    JSFileImpl jsFile = new JSFileImpl(new SingleRootFileViewProvider(PsiManager.getInstance(project), file), JavaScriptSupportLoader.ECMA_SCRIPT_6) {
      @Override
      public ASTNode getNode() {
        return root;
      }
    };
    // Links the root back to the file, so walking up from any element ends at jsFile.
    root.setPsi(jsFile);
    // Maps main.js's VirtualFile to this PSI in the project's PsiManager.
    PsiManager.getInstance(project).addFile(file, jsFile);

    // The inspection is taken from the registered extensions by its short name; orElseThrow fails
    // the test if it is not registered.
    LocalInspectionEP inspection = PluginRegistry.getInstance().<LocalInspectionEP>getExtensions("com.intellij.localInspection", null).stream()
      .filter(ep -> "NpmUsedModulesInstalled".equals(ep.shortName)).findFirst().orElseThrow();
    ProblemsHolder holder = new ProblemsHolder(jsFile, true);
    for (PsiElement element : PsiTreeUtil.findChildrenOfType(jsFile, PsiElement.class)) {
      // Each element gets a visitor from a new tool instance, and all of them report into the one
      // holder.
      element.accept(inspection.instantiateTool().buildVisitor(holder, true));
    }
    return holder.getResults();
  }

  private static List<Class<?>> fixes(ProblemDescriptor problem) {
    List<Class<?>> classes = new ArrayList<>();
    // The fix classes, in the order the problem offers them.
    for (LocalQuickFix fix : problem.getFixes()) classes.add(fix.getClass());
    return classes;
  }

  @Test
  void aListedModuleThatIsNotInstalledIsReported() throws Exception {
    // left-pad is listed, but node_modules is empty, so the offered fixes are install and npm
    // update.
    List<ProblemDescriptor> problems = inspect("left-pad");
    assertEquals(1, problems.size());
    assertEquals("Node module is not installed", problems.get(0).getDescriptionTemplate());
    assertEquals("'left-pad'", problems.get(0).getPsiElement().getText());
    assertEquals(List.of(InstallNodeModuleQuickFix.class, RunNpmUpdateQuickFix.class), fixes(problems.get(0)));

    // This second call rewrites main.js. lodash/fp is judged by its first segment, and since
    // lodash is not listed, the fixes that also add it to dependencies or devDependencies come
    // first.
    List<ProblemDescriptor> unlisted = inspect("lodash/fp");
    assertEquals("Node module is not installed", unlisted.get(0).getDescriptionTemplate(), "a module is named by its first segment");
    assertEquals(List.of(InstallNodeModuleAddToDependenciesQuickFix.class, InstallNodeModuleAddToDevDependenciesQuickFix.class,
                         InstallNodeModuleQuickFix.class, RunNpmUpdateQuickFix.class), fixes(unlisted.get(0)));
  }

  @Test
  void anInstalledModuleIsReportedUntilPackageJsonListsIt() throws Exception {
    install("left-pad", "1.3.0");
    // left-pad is now both listed and installed, so nothing is reported.
    assertEquals(List.of(), inspect("left-pad"));

    // chalk is installed, but package.json does not list it.
    install("chalk", "2.4.1");
    List<ProblemDescriptor> problems = inspect("chalk");
    assertEquals("Node module is not listed in package.json dependencies", problems.get(0).getDescriptionTemplate());
    assertEquals(List.of(RecordModuleIntoDepPackageJsonQuickFix.class, RecordModuleIntoDevPackageJsonQuickFix.class), fixes(problems.get(0)));

    // The second fix records chalk under devDependencies, with a caret before the installed
    // version 2.4.1.
    problems.get(0).getFixes()[1].applyFix(project, problems.get(0));
    assertEquals("{\n  \"name\": \"app\",\n  \"dependencies\": {\n    \"left-pad\": \"^1.3.0\"\n  },\n  \"devDependencies\": {\n" +
                 "    \"chalk\": \"^2.4.1\"\n  }\n}\n", Files.readString(dir.resolve("package.json")));
    // Once listed, chalk is no longer reported.
    assertEquals(List.of(), inspect("chalk"));
  }

  @Test
  void aModuleInstalledBesideOneOfSeveralPackageJsonFilesIsInstalled() throws Exception {
    // A nested package.json with chalk installed beside it; the root package.json still lists only
    // left-pad.
    Path client = Files.createDirectories(dir.resolve("client"));
    Files.writeString(client.resolve("package.json"), "{\"name\": \"client\"}");
    Path chalk = Files.createDirectories(client.resolve("node_modules/chalk"));
    Files.writeString(chalk.resolve("package.json"), "{\"name\": \"chalk\", \"version\": \"2.4.1\"}");
    Files.writeString(chalk.resolve("index.js"), "module.exports = 1;\n");

    // main.js is written in client, so require('chalk') resolves to client/node_modules/chalk.
    List<ProblemDescriptor> problems = inspect(client, "chalk");
    assertEquals(1, problems.size());
    assertEquals("Node module is not listed in package.json dependencies", problems.get(0).getDescriptionTemplate(),
                 "the project's package.json, from which it does not resolve, comes after the client's");
  }

  @Test
  void coreModulesPathsAndOddNamesAreNotChecked() throws Exception {
    // fs is a core module, ./local is a path and a b is not a valid name, so none of them is
    // checked.
    assertEquals(List.of(), inspect("fs"));
    assertEquals(List.of(), inspect("./local"));
    assertEquals(List.of(), inspect("a b"));
    // While left-pad is marked as being installed, it is not reported.
    PackageJsonDocumentDependencies.getInstance().installStarted("left-pad");
    try {
      assertEquals(List.of(), inspect("left-pad"), "no report while the module is being installed");
    }
    finally {
      // The mark is ended in finally, so it does not carry into later tests even if the assertion
      // fails.
      PackageJsonDocumentDependencies.getInstance().installFinished("left-pad");
    }
  }

  @Test
  void moduleNamesAreTheFirstSegmentOrTheScopeAndName() {
    // A path is cut to its first segment, or to two segments for a scoped name, and the quotes of
    // a literal's text are dropped.
    assertEquals("lodash", NpmUsedModulesInstalledInspection.getModuleName("lodash/fp"));
    assertEquals("@types/node", NpmUsedModulesInstalledInspection.getModuleName("@types/node/fs"));
    assertEquals("left-pad", NpmUsedModulesInstalledInspection.getModuleName("'left-pad'"));
    // A bare name with @ inside and a relative path cannot be installed, while a scoped name
    // containing a dot can.
    assertTrue(NpmUsedModulesInstalledInspection.notInstallableModuleName("a@b"));
    assertTrue(NpmUsedModulesInstalledInspection.notInstallableModuleName("../.."));
    assertFalse(NpmUsedModulesInstalledInspection.notInstallableModuleName("@scope/pkg.js"));
  }
}
