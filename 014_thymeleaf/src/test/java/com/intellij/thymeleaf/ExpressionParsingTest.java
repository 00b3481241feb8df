/*
 * Checks the Thymeleaf expression languages end to end. Text is parsed by the parser definition
 * registered for each language, and the resulting node tree, rendered by the fixture's tree
 * helper, is compared with an exact string. In those strings tokens appear as their text and
 * composite nodes as TYPE(...). The cases cover each language's top rules, operator nesting, names
 * matched by text, error recovery, and the template-selector parser driven directly through a
 * PsiBuilder. They also cover the highlighting keys that the lexer's tokens get. One fixture,
 * built once for the class in a shared temporary folder, gives every test its project.
 */
package com.intellij.thymeleaf;

import com.intellij.lang.Language;
import com.intellij.lang.LanguageSyntaxHighlighters;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilderFactory;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.thymeleaf.lang.ThymeleafLanguage;
import com.intellij.thymeleaf.lang.ThymeleafParserDefinition;
import com.intellij.thymeleaf.lang.parser.ThymesTemplateParser;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.intellij.thymeleaf.TemplateFixture.tree;
import static com.intellij.thymeleaf.lang.ThymeleafLanguage.*;
import static org.junit.jupiter.api.Assertions.*;

class ExpressionParsingTest {
  /**
   * The field is static so JUnit fills it before the static BeforeAll method runs.
   */
  @TempDir
  static Path dir;
  static TemplateFixture fixture;

  @BeforeAll
  static void setUp() throws Exception {
    fixture = new TemplateFixture(dir, false);
  }

  /** Parsed the way an injected attribute value is: by the parser definition registered for the language. */
  private static PsiFile parse(Language language, String text) {
    // The file name is fixed, and the language alone selects the parser.
    return PsiFileFactory.getInstance(fixture.project).createFileFromText("expression", language, text);
  }

  /**
   * Besides the exact tree, no error node may appear anywhere in the file. The input text is the
   * failure message.
   */
  private static void assertTree(Language language, String text, String expected) {
    PsiFile file = parse(language, text);
    assertEquals(expected, tree(file.getNode()));
    assertNull(PsiTreeUtil.findChildrenOfType(file, PsiErrorElement.class).stream().findFirst().orElse(null), text);
  }

  @Test
  void expressionsOfEveryLanguageParseIntoTheirRules() {
    // The dotted access becomes one EL_SELECT_EXPRESSION over two EL_VARIABLE nodes inside the ${
    // } bounds.
    assertTree(EXPRESSIONS, "${user.name}",
               "THYMES_EXPRESSIONS_FILE(OGNL_EXPRESSION(${ EL_SELECT_EXPRESSION(EL_VARIABLE(user) . EL_VARIABLE(name)) }))");
    assertTree(EXPRESSIONS, "*{title}", "THYMES_EXPRESSIONS_FILE(SELECTIONS_EXPRESSION(*{ EL_VARIABLE(title) }))");
    // A message argument may hold a variable expression, nested under MESSAGE_ARGUMENT.
    assertTree(EXPRESSIONS, "#{msg.key(${x})}",
               "THYMES_EXPRESSIONS_FILE(MESSAGES_EXPRESSION(#{ MESSAGE_PROPERTY_KEY(msg . key) ( MESSAGE_ARGUMENT(OGNL_EXPRESSION(${ EL_VARIABLE(x) })) ) }))");
    // The {id} path segment becomes a URL_TEMPLATE_VARIABLE, and the parenthesised id=${o.id}
    // becomes URL_PARAMETERS.
    assertTree(URL_EXPRESSIONS, "@{/order/{id}(id=${o.id})}",
               "THYMES_URL_FILE(URL_EXPRESSION(@{ URL_EXPRESSION_PATH(URL_EXPRESSION_PATH_IDENTIFIER(/ URL_NAME_IDENTIFIER(order) / " +
               "URL_NAME_IDENTIFIER(URL_TEMPLATE_VARIABLE({ id }))) URL_PARAMETERS(( id = " +
               "OGNL_EXPRESSION(${ EL_SELECT_EXPRESSION(EL_VARIABLE(o) . EL_VARIABLE(id)) }) ))) }))");
    assertTree(TEMPLATES_EXPRESSIONS, "~{fragments :: header}",
               "THYMES_TEMPLATES_EXPRESSIONS_TYPE(TEMPLATE_FRAGMENT_ROOT_EXPRESSION(~{ TEMPLATE_SELECTION_EXPRESSION(" +
               "TEMPLATE_SELECTOR(PATH_TEMPLATE_SELECTOR(TEMPLATE_NAME(fragments))) :: TEMPLATE_FRAGMENT_EXPRESSION(TEMPLATE_FRAGMENT_NAME(header))) }))");
    // Outside ${...} the conditional operator gets its own node.
    assertTree(EXPRESSIONS, "${a} ? ${b} : 'c'",
               "THYMES_EXPRESSIONS_FILE(CONDITIONAL_EXPRESSION(OGNL_EXPRESSION(${ EL_VARIABLE(a) }) ? OGNL_EXPRESSION(${ EL_VARIABLE(b) }) : LITERAL_EXPRESSION('c')))");
    // Outside ${...} the arithmetic, comparison and logical operators build no nodes and sit flat
    // beside their operands. Inside ${...} they nest by priority.
    assertTree(EXPRESSIONS, "${n} + 1 > 2 and not ${f}",
               "THYMES_EXPRESSIONS_FILE(OGNL_EXPRESSION(${ EL_VARIABLE(n) }) + LITERAL_EXPRESSION(1) > LITERAL_EXPRESSION(2) and not OGNL_EXPRESSION(${ EL_VARIABLE(f) }))");
    // An each-expression names the item and the status variable before the colon, and the iterated
    // expression after it.
    assertTree(EACH_EXPRESSIONS, "item, stat : ${items}",
               "THYMES_EACH_FILE(ITERATE_EXPRESSION(ITERATE_VARIABLES(ITERABLE_VARIABLE(LOCAL_VARIABLE_NAME(item)) , STATUS_VARIABLE(LOCAL_VARIABLE_NAME(stat))) : " +
               "OGNL_EXPRESSION(${ EL_VARIABLE(items) })))");
  }

  @Test
  void brokenExpressionYieldsAnErrorElement() {
    // A broken expression collapses into one ERROR node over its whole text, and the file text
    // stays unchanged.
    PsiFile file = parse(EXPRESSIONS, "${user.}");
    assertEquals("THYMES_EXPRESSIONS_FILE(ERROR(${user.}))", tree(file.getNode()));
    assertEquals("${user.}", file.getText());
  }

  @Test
  void operatorsInsideAnExpressionNestByPriority() {
    // Multiplication binds tighter than addition, addition tighter than the comparison, and the
    // logical and is applied last. So 1 * 2 is grouped first, n + 2 is compared with 2, and not f
    // becomes a unary node.
    assertTree(EXPRESSIONS, "${n + 1 * 2 > 2 and not f}",
               "THYMES_EXPRESSIONS_FILE(OGNL_EXPRESSION(${ EL_BINARY_CONDITION_EXPRESSION(EL_BINARY_CONDITION_EXPRESSION(EL_BINARY_ADDITION_EXPRESSION(" +
               "EL_VARIABLE(n) + EL_BINARY_MULTIPLY_EXPRESSION(LITERAL_EXPRESSION(1) * LITERAL_EXPRESSION(2))) > LITERAL_EXPRESSION(2)) and " +
               "EL_UNARY_EXPRESSION(not EL_VARIABLE(f))) }))");
    // The call and the index wrap the select from the outside in. #dates.format is the select, (d)
    // makes it a call, and [0] slices the call's result, with # kept as its own token.
    assertTree(EXPRESSIONS, "${#dates.format(d)[0]}",
               "THYMES_EXPRESSIONS_FILE(OGNL_EXPRESSION(${ EL_SLICE_EXPRESSION(EL_METHOD_CALL_EXPRESSION(EL_SELECT_EXPRESSION(EL_VARIABLE(# dates) . " +
               "EL_VARIABLE(format)) PARAMETER_LIST(( EL_VARIABLE(d) ))) [ LITERAL_EXPRESSION(0) ]) }))");
  }

  @Test
  void textMatchedTokensSpanTheTokensThatSpellThem() {
    // The tokens host, . and org are grouped by their text into one URL_NAME_IDENTIFIER, while the
    // scheme and slashes stay loose tokens.
    assertTree(URL_EXPRESSIONS, "@{http://host.org/a}",
               "THYMES_URL_FILE(URL_EXPRESSION(@{ URL_EXPRESSION_PATH(URL_EXPRESSION_PATH_IDENTIFIER(http : / / URL_NAME_IDENTIFIER(host . org) / " +
               "URL_NAME_IDENTIFIER(a))) }))");
    // The escaped &gt; stays a flat token between its operands, as > does outside ${...}.
    assertTree(EXPRESSIONS, "${a} &gt; 1", "THYMES_EXPRESSIONS_FILE(OGNL_EXPRESSION(${ EL_VARIABLE(a) }) &gt; LITERAL_EXPRESSION(1))");
    // A hyphenated fragment name stays one name, and a parameter assignment splits into a name and
    // an initializer.
    assertTree(TEMPLATES_EXPRESSIONS, "main-menu(title='x')",
               "THYMES_TEMPLATES_EXPRESSIONS_TYPE(TEMPLATE_FRAGMENT_EXPRESSION(TEMPLATE_FRAGMENT_NAME(main-menu) ( TEMPLATE_FRAGMENT_PARAM_NAME(" +
               "TEMPLATE_PARAM_NAME(LOCAL_VARIABLE_NAME(title)) = VARIABLE_INITIALIZER(LITERAL_EXPRESSION('x'))) )))");
  }

  @Test
  void pinnedRuleKeepsItsNodeWithTheErrorWhereItBroke() {
    // With the closing brace missing, the messages node is still built around what was read and
    // ends in an empty ERROR node. The whole text does not become an error, unlike the broken case
    // above.
    PsiFile file = parse(EXPRESSIONS, "#{home.title");
    assertEquals("THYMES_EXPRESSIONS_FILE(MESSAGES_EXPRESSION(#{ MESSAGE_PROPERTY_KEY(home . title) ERROR()))", tree(file.getNode()));
    String message = PsiTreeUtil.findChildrenOfType(file, PsiErrorElement.class).get(0).getErrorDescription();
    // Only the expected end token and the message's ending are fixed, not the rest of the wording.
    assertTrue(message.contains("EXPR_END") && message.endsWith("expected, got end of text"), message);
  }

  @Test
  void templateSelectorGrammarParsesPathsAndFragments() {
    // The selector parser wraps the fragment part in DOM_SELECTOR and its parameters in
    // TEMPLATE_FRAGMENT_PARAMETER_LIST. These are the two types declared only in the generated
    // types.
    assertEquals("THYMES_TEMPLATES_EXPRESSIONS_TYPE(TEMPLATE_SELECTION_EXPRESSION(TEMPLATE_SELECTOR(PATH_TEMPLATE_SELECTOR(TEMPLATE_NAME(layouts) / TEMPLATE_NAME(main))) " +
                 ":: DOM_SELECTOR(TEMPLATE_FRAGMENT_EXPRESSION(TEMPLATE_FRAGMENT_NAME(# nav) ( TEMPLATE_FRAGMENT_PARAMETER_LIST(" +
                 "TEMPLATE_FRAGMENT_PARAM_NAME(a) , TEMPLATE_FRAGMENT_PARAM_NAME(b)) )))))",
                 parseSelector("layouts/main :: #nav(a, b)"));
    assertEquals("THYMES_TEMPLATES_EXPRESSIONS_TYPE(TEMPLATE_SELECTION_EXPRESSION(TEMPLATE_SELECTOR(PATH_TEMPLATE_SELECTOR(TEMPLATE_NAME(this))) :: " +
                 "DOM_SELECTOR(TEMPLATE_FRAGMENT_EXPRESSION(" +
                 "TEMPLATE_FRAGMENT_NAME(copy)))))", parseSelector("this :: copy"));
    // A bare :: still yields both sides, each as an empty EL_EXPRESSION node.
    assertEquals("THYMES_TEMPLATES_EXPRESSIONS_TYPE(TEMPLATE_SELECTION_EXPRESSION(TEMPLATE_SELECTOR(EL_EXPRESSION()) :: DOM_SELECTOR(EL_EXPRESSION())))",
                 parseSelector("::"));
    // Without :: the text is no selection, so the whole input is an error for this parser. The
    // registered parser instead reads a bare fragment call as a fragment expression.
    assertEquals("THYMES_TEMPLATES_EXPRESSIONS_TYPE(ERROR(header))", parseSelector("header"));
  }

  /**
   * Bypasses the registered parser. The builder lexes with the templates definition's lexer, and
   * ThymesTemplateParser builds a root node typed with that definition's file node type.
   */
  private static String parseSelector(String text) {
    ParserDefinition definition = new ThymeleafParserDefinition.TEMPLATES_EXPRESSIONS();
    PsiBuilder builder = PsiBuilderFactory.getInstance().createBuilder(fixture.project, definition, definition.createLexer(fixture.project), text);
    return tree(new ThymesTemplateParser().parse(definition.getFileNodeType(), builder));
  }

  @Test
  void highlighterGivesEachTokenItsKeyOverTheExpressionBackground() {
    // The lexer comes from the highlighter, so the whitespace between expressions shows up as
    // tokens without keys.
    SyntaxHighlighter highlighter = LanguageSyntaxHighlighters.INSTANCE.forLanguage(ThymeleafLanguage.EACH_EXPRESSIONS);
    Lexer lexer = highlighter.getHighlightingLexer();
    lexer.start("${a} and 'x' __${b}__");
    List<String> keys = new ArrayList<>();
    // A null token type marks the end of input.
    for (IElementType type; (type = lexer.getTokenType()) != null; lexer.advance()) {
      TextAttributesKey[] highlights = highlighter.getTokenHighlights(type);
      // Token text is trimmed, so whitespace tokens appear as empty names.
      keys.add(lexer.getTokenText().trim() + "=" + Arrays.toString(highlights));
    }
    // Tokens inside expressions get the background key first and their own key second. The __${
    // and }__ preprocessing bounds get the same bounds key as ${ and }.
    assertEquals(Arrays.asList("${=[EL_BACKGROUND, EL_BOUNDS]", "a=[EL_BACKGROUND, EL_IDENT]", "}=[EL_BACKGROUND, EL_BOUNDS]", "=[]",
                               "and=[EL_BACKGROUND, EL_KEYWORD]", "=[]", "'x'=[EL_BACKGROUND, EL_STRING]", "=[]",
                               "__${=[EL_BACKGROUND, EL_BOUNDS]", "b=[EL_BACKGROUND, EL_IDENT]", "}__=[EL_BACKGROUND, EL_BOUNDS]"), keys);
  }
}
