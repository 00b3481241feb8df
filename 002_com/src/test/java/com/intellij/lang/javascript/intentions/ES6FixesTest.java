/*
 * Checks two rewrites and one refactoring on MiniScript trees parsed into a single project: the
 * var-to-let/const quick fix, the concatenation-to-template inspection with its fix, and the
 * constructor-to-class processor. The project is opened once for the class and shared by every
 * test, so the language level it stores is shared state. Each test starts at ES6, and some tests
 * lower the level. convertVar parses text, converts its first var statement and returns the whole
 * file's text, so moved or split declarations show up in the result. inspect runs an inspection's
 * visitor over every element and returns what it reported.
 */
package com.intellij.lang.javascript.intentions;

import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.lang.javascript.MiniScript;
import com.intellij.lang.javascript.dialects.JSLanguageLevel;
import com.intellij.lang.javascript.inspections.JSStringConcatenationToES6TemplateInspection;
import com.intellij.lang.javascript.psi.JSAssignmentExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.refactoring.convertToClass.JSConvertToClassProcessor;
import com.intellij.lang.javascript.psi.JSVarStatement;
import com.intellij.lang.javascript.psi.impl.JSFileImpl;
import com.intellij.lang.javascript.settings.JSRootConfiguration;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.impl.ProjectImpl;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The sixth edition's fixes on trees of MiniScript: var to let/const, and string concatenation to a template string,
 * with their inspections under the configured language level; a constructor function converted to a class.
 */
class ES6FixesTest {
  @TempDir
  static Path ourDir;
  static Project ourProject;

  @BeforeAll
  static void openProject() {
    ourProject = new ProjectImpl(ourDir);
    // Registered once, before any test parses MiniScript text.
    MiniScript.register();
  }

  @BeforeEach
  void es6Level() {
    // Some tests lower the level to ES5 or JSX on the shared project; without this reset, a later
    // test would run under that level.
    JSRootConfiguration.getInstance(ourProject).storeLanguageLevelAndUpdateCaches(JSLanguageLevel.ES6);
  }

  private static String convertVar(String text) {
    JSFileImpl file = MiniScript.parse(ourProject, text);
    // findChildOfType gives the first var statement in tree order, and only that statement is
    // handed to the fix. A later var of the same name is handled by the fix itself, as the
    // duplicate-declaration test shows.
    JSVarStatement statement = PsiTreeUtil.findChildOfType(file, JSVarStatement.class);
    // No editor is passed; the fix works on the file alone.
    new ES6ConvertVarToLetConstQuickFix(statement).invoke(ourProject, null, file);
    return file.getText();
  }

  private static List<ProblemDescriptor> inspect(LocalInspectionTool inspection, JSFileImpl file) {
    ProblemsHolder holder = new ProblemsHolder(file, false);
    PsiElementVisitor visitor = inspection.buildVisitor(holder, false);
    // Every descendant of the file is visited once, nested ones too, so a concatenation inside
    // another one is reported on its own.
    for (PsiElement element : PsiTreeUtil.findChildrenOfType(file, PsiElement.class)) element.accept(visitor);
    return holder.getResults();
  }

  @Test
  void varBecomesConstWhenNeverWrittenAndLetOtherwise() {
    // a is only read, so it becomes const; b is assigned later and c incremented later, so both
    // become let.
    assertEquals("const a = 1; f(a);", convertVar("var a = 1; f(a);"));
    assertEquals("let b = 1; b = 2;", convertVar("var b = 1; b = 2;"));
    assertEquals("let c = 1; c++;", convertVar("var c = 1; c++;"));
    assertEquals("let d; f(d);", convertVar("var d; f(d);"), "without an initializer it cannot be const");
  }

  @Test
  void aStatementOfBothKindsIsSplit() {
    // The one statement becomes two. a is never written, so it goes to a const statement; b is
    // assigned later, so it goes to a let statement that stays in place.
    assertEquals("const a = 1;\nlet b = 2; f(a); b = 3;", convertVar("var a = 1, b = 2; f(a); b = 3;"));
  }

  @Test
  void aDuplicateDeclarationBecomesAnAssignment() {
    // The second var x cannot stay a declaration under let, so it is turned into the assignment x
    // = 2.
    assertEquals("let x = 1; f(x); \nx = 2; f(x);", convertVar("var x = 1; f(x); var x = 2; f(x);"));
  }

  @Test
  void aVarUsedBeforeItsBlockMovesUp() {
    // y is read before its block, so the declaration moves to the start of the function body and
    // leaves the block with only its spaces; nothing writes y, so it is const.
    assertEquals("function g() { const y = 1;f(y); {  } }", convertVar("function g() { f(y); { var y = 1; } }"));
    assertEquals("function g() { let y  ;f(y); { \ny = 1; } y++; }", convertVar("function g() { f(y); { var y = 1; } y++; }"),
                 "a let moves without its initializer, which stays as an assignment");
  }

  @Test
  void variablesMovedOutOfALoopHeaderAreLetSinceTheHeaderAssignsThem() {
    // Both header variables are declared before the loop, and their initializers become
    // assignments ahead of it, leaving the header's init part empty.
    assertEquals("function g() { let n  ;let i  ;n = 3;\ni = 0;\nfor (; i < n; i++) { } f(n); }",
                 convertVar("function g() { for (var i = 0, n = 3; i < n; i++) { } f(n); }"));
  }

  @Test
  void aSplitStatementKeepsTheOrderOfItsVariablesAndAssignments() {
    // x is written by x = 3, so it is let; y is only read, so it is const; x stays first because
    // y's initializer reads it.
    assertEquals("let x = 1;\nconst y = x + 1; x = 3; f(y);", convertVar("var x = 1, y = x + 1; x = 3; f(y);"));
    // a is read after the block, so a bare let a moves to the function start, while a = 1 stays in
    // the block ahead of the const b that reads it.
    assertEquals("function g() { let a  ;{ a = 1;\nconst b = a + 1; f(b); } f(a); a = 2; }",
                 convertVar("function g() { { var a = 1, b = a + 1; f(b); } f(a); a = 2; }"));
  }

  @Test
  void varIsReportedFromTheSixthEditionOn() {
    JSFileImpl file = MiniScript.parse(ourProject, "var a = 1; let b = a;");
    ES6ConvertVarToLetConstInspection inspection = new ES6ConvertVarToLetConstInspection();
    // Only the var keyword is reported; the let statement is not.
    List<ProblemDescriptor> problems = inspect(inspection, file);
    assertEquals(1, problems.size());
    assertEquals("var", problems.get(0).getPsiElement().getText());
    // The problem's first fix is the conversion itself; a becomes const because nothing writes it.
    problems.get(0).getFixes()[0].applyFix(ourProject, problems.get(0));
    assertEquals("const a = 1; let b = a;", file.getText());

    // Under ES5 nothing is reported; the lowered level stays until the next test's reset.
    JSRootConfiguration.getInstance(ourProject).storeLanguageLevelAndUpdateCaches(JSLanguageLevel.ES5);
    assertTrue(inspect(inspection, MiniScript.parse(ourProject, "var a = 1;")).isEmpty());
    JSRootConfiguration.getInstance(ourProject).storeLanguageLevelAndUpdateCaches(JSLanguageLevel.JSX);
    assertEquals(1, inspect(inspection, MiniScript.parse(ourProject, "var a = 1;")).size(), "JSX has what the sixth edition has");
  }

  @Test
  void languageLevelsAreOrderedByWhatTheyHave() {
    // FLOW and JSX count as ES6-compatible while NASHORN does not; JS_1_8_5 is at least ES5 and
    // JS_1_7, but ES5 is not at least JS_1_6, and ES6 is not at least JSX.
    assertTrue(JSLanguageLevel.JSX.isAtLeast(JSLanguageLevel.ES5) && JSLanguageLevel.FLOW.isES6Compatible());
    assertTrue(JSLanguageLevel.JS_1_8_5.isAtLeast(JSLanguageLevel.ES5) && JSLanguageLevel.JS_1_8_5.isAtLeast(JSLanguageLevel.JS_1_7));
    assertFalse(JSLanguageLevel.NASHORN.isES6Compatible());
    assertFalse(JSLanguageLevel.ES5.isAtLeast(JSLanguageLevel.JS_1_6));
    assertFalse(JSLanguageLevel.ES6.isAtLeast(JSLanguageLevel.JSX));
  }

  @Test
  void concatenationBecomesTheTemplateText() {
    JSFileImpl file = MiniScript.parse(ourProject, "s = 'Hello, ' + name + '!';");
    List<ProblemDescriptor> problems = inspect(new JSStringConcatenationToES6TemplateInspection(), file);
    // Parsed left to right, 'Hello, ' + name is one binary expression nested inside (...) + '!',
    // and both are reported.
    assertEquals(2, problems.size(), "each concatenation with a string");
    // The longer of the two reported elements is the whole right-hand side, so its fix rewrites
    // all of it at once.
    ProblemDescriptor outermost = problems.get(0).getPsiElement().getTextLength() > problems.get(1).getPsiElement().getTextLength()
                                  ? problems.get(0) : problems.get(1);
    outermost.getFixes()[0].applyFix(ourProject, outermost);
    assertEquals("s = `Hello, ${name}!`;", file.getText());

    file = MiniScript.parse(ourProject, "s = 'it\\'s ' + (a + b) + ' `x` ' + f(c);");
    JSExpression concatenation = PsiTreeUtil.findChildOfType(file, JSAssignmentExpression.class).getROperand();
    // The assembler is driven directly on the concatenation. The parenthesized sum becomes one
    // ${...} part, the escaped quote loses its backslash, and backticks from the string are
    // escaped for the template.
    new JSStringConcatenationToES6TemplateHelper.TemplateAssembler(ourProject, true).create().iterateBinaryExpression(concatenation);
    assertEquals("s = `it's ${a + b} \\`x\\` ${f(c)}`;", file.getText());
  }

  @Test
  void anEscapedBackslashBeforeNStaysInTheTemplate() {
    // The Java literal gives the MiniScript text 'a\\nb', an escaped backslash followed by n; the
    // template keeps both backslashes rather than turning them into a newline escape.
    JSFileImpl file = MiniScript.parse(ourProject, "s = 'a\\\\nb' + c;");
    JSExpression concatenation = PsiTreeUtil.findChildOfType(file, JSAssignmentExpression.class).getROperand();
    new JSStringConcatenationToES6TemplateHelper.TemplateAssembler(ourProject, true).create().iterateBinaryExpression(concatenation);
    assertEquals("s = `a\\\\nb${c}`;", file.getText());
  }

  @Test
  void onlyConcatenationsWithAStringAreReported() {
    // A + b with no string operand is not reported, nor is a minus with a string operand; under
    // ES5, even 'a' + b is not reported.
    assertTrue(inspect(new JSStringConcatenationToES6TemplateInspection(), MiniScript.parse(ourProject, "s = a + b;")).isEmpty());
    assertTrue(inspect(new JSStringConcatenationToES6TemplateInspection(), MiniScript.parse(ourProject, "s = 'a' - b;")).isEmpty());
    JSRootConfiguration.getInstance(ourProject).storeLanguageLevelAndUpdateCaches(JSLanguageLevel.ES5);
    assertTrue(inspect(new JSStringConcatenationToES6TemplateInspection(), MiniScript.parse(ourProject, "s = 'a' + b;")).isEmpty());
  }

  @Test
  void aConstructorFunctionAndWhatItsPrototypeGetsBecomeAClass() {
    // The constructor, the prototype method and the getter defined through Object.defineProperty
    // become members of the class; the static assignment and the call stay after it.
    JSFileImpl file = MiniScript.parse(ourProject, "function Foo(a) { this.a = a; }\n" +
                                                   "Foo.prototype.bar = function(b) { return b; };\n" +
                                                   "Object.defineProperty(Foo.prototype, 'size', {get: function() { return this.a; }});\n" +
                                                   "Foo.VERSION = 1;\n" +
                                                   "f(Foo);");
    new JSConvertToClassProcessor(ourProject, null, PsiTreeUtil.findChildOfType(file, JSFunction.class)).run();
    // Each moved statement leaves its line break behind, hence the run of blank lines after the
    // class.
    assertEquals("class Foo{constructor(a) { this.a = a; }bar(b) { return b; }get size(){ return this.a; }}\n\n\nFoo.VERSION = 1;\nf(Foo);",
                 file.getText(), "a static value stays where it is");
  }

  @Test
  void aPrototypeLiteralWithAShorthandPropertyStaysAsItIs() {
    // The prototype object literal holds the shorthand property baz, so it is not moved into the
    // class, and the class gets only the constructor.
    JSFileImpl file = MiniScript.parse(ourProject, "function Foo(a) { this.a = a; }\n" +
                                                   "Foo.prototype = {bar: function(b) { return b; }, baz};\n");
    new JSConvertToClassProcessor(ourProject, null, PsiTreeUtil.findChildOfType(file, JSFunction.class)).run();
    assertEquals("class Foo{constructor(a) { this.a = a; }}\nFoo.prototype = {bar: function(b) { return b; }, baz};\n", file.getText(),
                 "no placeholder is left behind");
  }

  @Test
  void aStaticDataPropertysValueIsSetOnTheClass() {
    // A data property defined on Foo itself becomes a static getter and setter pair, and its
    // initial value is assigned to Foo.count after the class.
    JSFileImpl file = MiniScript.parse(ourProject, "function Foo() { }\n" +
                                                   "Object.defineProperty(Foo, 'count', {value: 0, writable: true});\n" +
                                                   "f(Foo.count);");
    new JSConvertToClassProcessor(ourProject, null, PsiTreeUtil.findChildOfType(file, JSFunction.class)).run();
    assertEquals("class Foo{constructor() { }static get count(){return this.count;}static set count(value){this.count = value;}}\n" +
                 "Foo.count=0;\nf(Foo.count);", file.getText(), "not on each new instance");
  }
}
