package com.intellij.thymeleaf.lang.parser;
import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;
import com.intellij.thymeleaf.lang.ThymeleafParserUtil;

import static com.intellij.thymeleaf.lang.ThymeleafParserUtil.*;
import static com.intellij.thymeleaf.lang.lexer.ThymesElementTypes.*;

/**
 * Recursive-descent parser for Thymeleaf expressions over a PsiBuilder token stream. Each rule
 * method takes the nesting depth l, passes l + 1 to its sub-rules, and returns whether its part of
 * the grammar matched.
 */
public class ThymesParser implements PsiParser, LightPsiParser {

  /* ********************************************************** */
  // VariableInitExpression (COMMA VariableInitExpression)*
  public static boolean LocalVariablesInitExpression(PsiBuilder b, int l) {
    // A false guard result makes the rule fail before it opens a marker or consumes anything.
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "LocalVariablesInitExpression")) return false;
    // Cheap lookahead: any token other than IDENTIFIER or STRING_IDENTIFIER rejects the rule
    // before a marker is opened. The frame name is the text shown in "expected" errors.
    if (!ThymeleafParserUtil.nextTokenIs(b, "<local variables init expression>", IDENTIFIER, STRING_IDENTIFIER)) return false;
    boolean r;
    Marker m = enter_section_(b, l, 0, "<local variables init expression>");
    r = VariableInitExpression(b, l + 1);
    // A trailing comma with no initializer after it makes the comma group fail and rewind, so that
    // comma is left for the caller.
    r = r && LocalVariablesInitExpression_1(b, l + 1);
    exit_section_(b, l, m, LOCAL_VARIABLES_INIT_EXPRESSION, r, false, null);
    return r;
  }

  // (COMMA VariableInitExpression)*
  private static boolean LocalVariablesInitExpression_1(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "LocalVariablesInitExpression_1")) return false;
    // c records the position before each repetition so the progress check below can compare
    // against it.
    int c = ThymeleafParserUtil.current_position_(b);
    while (true) {
      if (!LocalVariablesInitExpression_1_0(b, l + 1)) break;
      // Stops the loop when an iteration matched without consuming input, which would otherwise
      // repeat forever.
      if (!ThymeleafParserUtil.empty_element_parsed_guard_(b, "LocalVariablesInitExpression_1", c)) break;
      c = ThymeleafParserUtil.current_position_(b);
    }
    // Zero repetitions is a valid match, so this always succeeds.
    return true;
  }

  // COMMA VariableInitExpression
  private static boolean LocalVariablesInitExpression_1_0(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "LocalVariablesInitExpression_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, COMMA);
    r = r && VariableInitExpression(b, l + 1);
    // On failure the section rewinds to the marker, so a lone COMMA is not consumed.
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // MessageArgumentExpression (PLUS MessageArgumentExpression)*
  public static boolean MessageArgument(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "MessageArgument")) return false;
    boolean r;
    Marker m = enter_section_(b, l, 0, "<message argument>");
    r = MessageArgumentExpression(b, l + 1);
    // Arguments are joined with PLUS, for example an expression + 'literal' + another expression,
    // and the whole chain becomes one MESSAGE_ARGUMENT node.
    r = r && MessageArgument_1(b, l + 1);
    exit_section_(b, l, m, MESSAGE_ARGUMENT, r, false, null);
    return r;
  }

  // (PLUS MessageArgumentExpression)*
  private static boolean MessageArgument_1(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "MessageArgument_1")) return false;
    int c = ThymeleafParserUtil.current_position_(b);
    while (true) {
      if (!MessageArgument_1_0(b, l + 1)) break;
      if (!ThymeleafParserUtil.empty_element_parsed_guard_(b, "MessageArgument_1", c)) break;
      c = ThymeleafParserUtil.current_position_(b);
    }
    return true;
  }

  // PLUS MessageArgumentExpression
  private static boolean MessageArgument_1_0(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "MessageArgument_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PLUS);
    r = r && MessageArgumentExpression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // OgnlExpression | SelectionsExpression | STRING_LITERAL
  static boolean MessageArgumentExpression(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "MessageArgumentExpression")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Alternatives are tried in order and the first one that matches wins. A STRING_LITERAL is
    // tried only after both expression forms fail.
    r = OgnlExpression(b, l + 1);
    if (!r) r = SelectionsExpression(b, l + 1);
    if (!r) r = consumeToken(b, STRING_LITERAL);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // IDENTIFIER | KeywordsAsStringIdentifier
  static boolean MessageIdentifier(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "MessageIdentifier")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, IDENTIFIER);
    // A keyword token is accepted as a key segment, so a key like home.if.title can still parse.
    if (!r) r = KeywordsAsStringIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // MessageIdentifier (DOT MessageIdentifier)*
  public static boolean MessagePropertyKey(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "MessagePropertyKey")) return false;
    boolean r;
    Marker m = enter_section_(b, l, 0, "<message property key>");
    r = MessageIdentifier(b, l + 1);
    // Example: home.title is IDENTIFIER DOT IDENTIFIER and yields one MESSAGE_PROPERTY_KEY node.
    r = r && MessagePropertyKey_1(b, l + 1);
    exit_section_(b, l, m, MESSAGE_PROPERTY_KEY, r, false, null);
    return r;
  }

  // (DOT MessageIdentifier)*
  private static boolean MessagePropertyKey_1(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "MessagePropertyKey_1")) return false;
    int c = ThymeleafParserUtil.current_position_(b);
    while (true) {
      if (!MessagePropertyKey_1_0(b, l + 1)) break;
      if (!ThymeleafParserUtil.empty_element_parsed_guard_(b, "MessagePropertyKey_1", c)) break;
      c = ThymeleafParserUtil.current_position_(b);
    }
    return true;
  }

  // DOT MessageIdentifier
  private static boolean MessagePropertyKey_1_0(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "MessagePropertyKey_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DOT);
    r = r && MessageIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // MessageArgument (COMMA MessageArgument)*
  static boolean MessagesArgumentsExpression(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "MessagesArgumentsExpression")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = MessageArgument(b, l + 1);
    // Commas separate whole arguments, while PLUS only joins parts inside one argument.
    r = r && MessagesArgumentsExpression_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (COMMA MessageArgument)*
  private static boolean MessagesArgumentsExpression_1(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "MessagesArgumentsExpression_1")) return false;
    int c = ThymeleafParserUtil.current_position_(b);
    while (true) {
      if (!MessagesArgumentsExpression_1_0(b, l + 1)) break;
      if (!ThymeleafParserUtil.empty_element_parsed_guard_(b, "MessagesArgumentsExpression_1", c)) break;
      c = ThymeleafParserUtil.current_position_(b);
    }
    return true;
  }

  // COMMA MessageArgument
  private static boolean MessagesArgumentsExpression_1_0(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "MessagesArgumentsExpression_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, COMMA);
    r = r && MessageArgument(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // MULTIPLY | DIVISION | DIV | MODULO | MOD
  static boolean MulOp(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "MulOp")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Each operator token is a separate alternative. Adding an operator means adding one more
    // consumeToken here.
    r = consumeToken(b, MULTIPLY);
    if (!r) r = consumeToken(b, DIVISION);
    if (!r) r = consumeToken(b, DIV);
    if (!r) r = consumeToken(b, MODULO);
    if (!r) r = consumeToken(b, MOD);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // OGNL_EXPR_START LBRACE ElExpression EXPR_END EXPR_END
  static boolean OgnlDoubleBracketExpression(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "OgnlDoubleBracketExpression")) return false;
    // Rejects early unless the OGNL start token comes next, so no marker is created for other
    // input.
    if (!ThymeleafParserUtil.nextTokenIs(b, OGNL_EXPR_START)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = OgnlDoubleBracketExpression_0(b, l + 1);
    // A priority of -1 places no lower bound on operator precedence, so any operator may appear
    // inside.
    r = r && ElExpression(b, l + 1, -1);
    r = r && consumeToken(b, EXPR_END);
    // Two EXPR_END tokens close the two opening braces: the one belonging to the start token and
    // the extra LBRACE.
    r = r && consumeToken(b, EXPR_END);
    exit_section_(b, m, null, r);
    return r;
  }

  // OGNL_EXPR_START LBRACE
  private static boolean OgnlDoubleBracketExpression_0(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "OgnlDoubleBracketExpression_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, OGNL_EXPR_START);
    r = r && consumeToken(b, LBRACE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ElExpression QUEST ElExpression SEMICOLON ElExpression
  public static boolean OgnlTernaryExpression(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "OgnlTernaryExpression")) return false;
    boolean r;
    Marker m = enter_section_(b, l, 0, "<ognl ternary expression>");
    // The shape is condition QUEST then-branch SEMICOLON else-branch, with a SEMICOLON rather than
    // a colon between the branches.
    r = ElExpression(b, l + 1, -1);
    r = r && consumeToken(b, QUEST);
    r = r && ElExpression(b, l + 1, -1);
    r = r && consumeToken(b, SEMICOLON);
    r = r && ElExpression(b, l + 1, -1);
    exit_section_(b, l, m, OGNL_TERNARY_EXPRESSION, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // LPARENTH (ParameterList_1)? RPARENTH
  public static boolean ParameterList(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "ParameterList")) return false;
    if (!ThymeleafParserUtil.nextTokenIs(b, LPARENTH)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, null);
    r = consumeToken(b, LPARENTH);
    // Pinned on LPARENTH. Once the parenthesis is consumed, the rule reports errors in place
    // instead of failing and rewinding.
    p = r; // pin = 1
    r = r && report_error_(b, ParameterList_1(b, l + 1));
    // RPARENTH is required even when the inner list reported an error.
    r = p && consumeToken(b, RPARENTH) && r;
    exit_section_(b, l, m, PARAMETER_LIST, r, p, null);
    // Returns true whenever LPARENTH matched, so callers do not try other alternatives after a
    // broken list.
    return r || p;
  }

  // (ParameterList_1_0)?
  private static boolean ParameterList_1(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "ParameterList_1")) return false;
    // Optional, so both "()" and a malformed list still reach the RPARENTH check.
    ParameterList_1_0(b, l + 1);
    return true;
  }

  // ElExpression? (COMMA ElExpression)*
  private static boolean ParameterList_1_0(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "ParameterList_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, null);
    r = ParameterList_1_0_0(b, l + 1);
    // The leading ElExpression is optional and always returns true, so this pin always holds. As a
    // result, "()" and a list that starts with a comma both parse.
    p = r; // pin = 1
    r = r && ParameterList_1_0_1(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // ElExpression?
  private static boolean ParameterList_1_0_0(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "ParameterList_1_0_0")) return false;
    ElExpression(b, l + 1, -1);
    return true;
  }

  // (COMMA ElExpression)*
  private static boolean ParameterList_1_0_1(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "ParameterList_1_0_1")) return false;
    int c = ThymeleafParserUtil.current_position_(b);
    while (true) {
      if (!ParameterList_1_0_1_0(b, l + 1)) break;
      if (!ThymeleafParserUtil.empty_element_parsed_guard_(b, "ParameterList_1_0_1", c)) break;
      c = ThymeleafParserUtil.current_position_(b);
    }
    return true;
  }

  // COMMA ElExpression
  private static boolean ParameterList_1_0_1_0(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "ParameterList_1_0_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, null);
    r = consumeToken(b, COMMA);
    // Pinned on COMMA. In "(a,)" the comma is kept and a missing expression is reported, rather
    // than rewinding.
    p = r; // pin = 1
    r = r && ElExpression(b, l + 1, -1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // PathTemplateSelector_0 TemplateName PathTemplateSelector_2
  public static boolean PathTemplateSelector(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "PathTemplateSelector")) return false;
    boolean r;
    Marker m = enter_section_(b, l, 0, "<path template selector>");
    // The leading DIVISION is optional, so both /a/b and a/b match. Each further segment must be
    // DIVISION followed by a name.
    r = PathTemplateSelector_0(b, l + 1);
    r = r && TemplateName(b, l + 1);
    r = r && PathTemplateSelector_2(b, l + 1);
    exit_section_(b, l, m, PATH_TEMPLATE_SELECTOR, r, false, null);
    return r;
  }

  // PathTemplateSelector_0_0?
  private static boolean PathTemplateSelector_0(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "PathTemplateSelector_0")) return false;
    PathTemplateSelector_0_0(b, l + 1);
    return true;
  }

  // DIVISION
  private static boolean PathTemplateSelector_0_0(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "PathTemplateSelector_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DIVISION);
    exit_section_(b, m, null, r);
    return r;
  }

  // PathTemplateSelector_2_0*
  private static boolean PathTemplateSelector_2(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "PathTemplateSelector_2")) return false;
    int c = ThymeleafParserUtil.current_position_(b);
    while (true) {
      if (!PathTemplateSelector_2_0(b, l + 1)) break;
      if (!ThymeleafParserUtil.empty_element_parsed_guard_(b, "PathTemplateSelector_2", c)) break;
      c = ThymeleafParserUtil.current_position_(b);
    }
    return true;
  }

  // DIVISION TemplateName
  private static boolean PathTemplateSelector_2_0(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "PathTemplateSelector_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DIVISION);
    r = r && TemplateName(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ConditionalExpression | DefaultConditionalExpression | OgnlTernaryExpression | MessagesExpression | SelectionsExpression | TextExpressions
  static boolean RootExpression(PsiBuilder b, int l) {
    // The first alternative that matches wins, so order decides meaning. A broader form placed
    // earlier would hide the later ones, including the ternary form, which itself begins with an
    // ElExpression.
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "RootExpression")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = ConditionalExpression(b, l + 1);
    if (!r) r = DefaultConditionalExpression(b, l + 1);
    if (!r) r = OgnlTernaryExpression(b, l + 1);
    if (!r) r = MessagesExpression(b, l + 1);
    if (!r) r = SelectionsExpression(b, l + 1);
    if (!r) r = TextExpressions(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // SELECTIONS_EXPR_START LBRACE ElExpression EXPR_END EXPR_END
  static boolean SelectionsDoubleBracketExpression(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "SelectionsDoubleBracketExpression")) return false;
    // Same structure as the OGNL double-bracket form, but it starts with the selections token.
    if (!ThymeleafParserUtil.nextTokenIs(b, SELECTIONS_EXPR_START)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = SelectionsDoubleBracketExpression_0(b, l + 1);
    r = r && ElExpression(b, l + 1, -1);
    r = r && consumeToken(b, EXPR_END);
    r = r && consumeToken(b, EXPR_END);
    exit_section_(b, m, null, r);
    return r;
  }

  // SELECTIONS_EXPR_START LBRACE
  private static boolean SelectionsDoubleBracketExpression_0(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "SelectionsDoubleBracketExpression_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, SELECTIONS_EXPR_START);
    r = r && consumeToken(b, LBRACE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // SimpleDomSelector_0 | SimpleDomSelector_1
  static boolean SimpleDomSelector(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "SimpleDomSelector")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The "//" form is tried before the single DIVISION form. Each failed alternative rewinds
    // before the next one is tried.
    r = SimpleDomSelector_0(b, l + 1);
    if (!r) r = SimpleDomSelector_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // "//" SimpleDomSelector_0_1
  private static boolean SimpleDomSelector_0(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "SimpleDomSelector_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Matched by token text rather than by element type.
    r = consumeToken(b, "//");
    r = r && SimpleDomSelector_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TemplateJQuerySelector | TemplateNodeIdentifier
  private static boolean SimpleDomSelector_0_1(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "SimpleDomSelector_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The jQuery-style selector is tried before a plain node identifier.
    r = TemplateJQuerySelector(b, l + 1);
    if (!r) r = TemplateNodeIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DIVISION SimpleDomSelector_1_1
  private static boolean SimpleDomSelector_1(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "SimpleDomSelector_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DIVISION);
    r = r && SimpleDomSelector_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

}
