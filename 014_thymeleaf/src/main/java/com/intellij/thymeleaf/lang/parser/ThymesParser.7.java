package com.intellij.thymeleaf.lang.parser;
import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;
import com.intellij.thymeleaf.lang.lexer.ThymesElementTypes;

import static com.intellij.thymeleaf.lang.ThymeleafParserUtil.*;
import static com.intellij.thymeleaf.lang.lexer.ThymesElementTypes.*;

/**
 * Each rule takes the builder and a nesting depth, returns whether its rule matched, and rolls the
 * builder back when an unpinned rule fails.
 */
public class ThymesParser implements PsiParser, LightPsiParser {

  // (SEMICOLON ElExpression)?
  private static boolean ConditionalExpression_3(PsiBuilder b, int l) {
    // The recursion guard returns false once the depth limit is hit, so deeply nested input fails
    // the rule instead of overflowing the stack.
    if (!recursion_guard_(b, l, "ConditionalExpression_3")) return false;
    // The result is ignored on purpose: a missing ";" clause leaves the builder where it was and
    // the optional still succeeds.
    ConditionalExpression_3_0(b, l + 1);
    return true;
  }

  // SEMICOLON ElExpression
  private static boolean ConditionalExpression_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ConditionalExpression_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenSmart(b, SEMICOLON);
    // The -1 priority accepts an expression of any priority after the semicolon.
    r = r && ElExpression(b, l + 1, -1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // OGNL_EXPR_START SimpleOgnlExpression EXPR_END | OgnlDoubleBracketExpression
  public static boolean OgnlExpression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "OgnlExpression")) return false;
    // This cheap look-ahead rejects the rule before any marker is made; both alternatives begin
    // with this token.
    if (!nextTokenIsFast(b, ThymesElementTypes.OGNL_EXPR_START)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = OgnlExpression_0(b, l + 1);
    // The first alternative's section has already rolled back on failure, so the double-bracket
    // form re-reads from the same start token.
    if (!r) r = OgnlDoubleBracketExpression(b, l + 1);
    exit_section_(b, m, OGNL_EXPRESSION, r);
    return r;
  }

  // OGNL_EXPR_START SimpleOgnlExpression EXPR_END
  private static boolean OgnlExpression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "OgnlExpression_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenSmart(b, ThymesElementTypes.OGNL_EXPR_START);
    r = r && SimpleOgnlExpression(b, l + 1);
    r = r && consumeToken(b, ThymesElementTypes.EXPR_END);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // FRAGMENT_EXPR_START TemplateExpression EXPR_END
  public static boolean TemplateFragmentRootExpression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "TemplateFragmentRootExpression")) return false;
    if (!nextTokenIsFast(b, FRAGMENT_EXPR_START)) return false;
    boolean r;
    boolean p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokenSmart(b, FRAGMENT_EXPR_START);
    // Pinned on the opening token: from here on the rule claims the input and reports errors
    // inside it rather than letting callers backtrack.
    p = r; // pin = 1
    // A bad template body is reported, but the closing token is still tried so a later EXPR_END is
    // not left for callers to misparse.
    r = r && report_error_(b, TemplateExpression(b, l + 1));
    r = p && consumeToken(b, EXPR_END) && r;
    exit_section_(b, l, m, TEMPLATE_FRAGMENT_ROOT_EXPRESSION, r, p, null);
    // Returning true when only pinned means "<expr" with a broken body still yields a
    // TEMPLATE_FRAGMENT_ROOT_EXPRESSION node carrying the error.
    return r || p;
  }

  /* ********************************************************** */
  // MESSAGE_EXPR_START SimpleMessageExpression EXPR_END
  public static boolean MessagesExpression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "MessagesExpression")) return false;
    if (!nextTokenIsFast(b, MESSAGE_EXPR_START)) return false;
    boolean r;
    boolean p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokenSmart(b, MESSAGE_EXPR_START);
    p = r; // pin = 1
    r = r && report_error_(b, SimpleMessageExpression(b, l + 1));
    r = p && consumeToken(b, EXPR_END) && r;
    exit_section_(b, l, m, MESSAGES_EXPRESSION, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // SELECTIONS_EXPR_START ElExpression EXPR_END | SelectionsDoubleBracketExpression
  public static boolean SelectionsExpression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "SelectionsExpression")) return false;
    if (!nextTokenIsFast(b, ThymesElementTypes.SELECTIONS_EXPR_START)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = SelectionsExpression_0(b, l + 1);
    // Only reached if the plain "start, expression, end" sequence failed and was rolled back.
    if (!r) r = SelectionsDoubleBracketExpression(b, l + 1);
    exit_section_(b, m, SELECTIONS_EXPRESSION, r);
    return r;
  }

  // SELECTIONS_EXPR_START ElExpression EXPR_END
  private static boolean SelectionsExpression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "SelectionsExpression_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = SelectionsExpression_0_0(b, l + 1);
    r = r && ElExpression(b, l + 1, -1);
    r = r && consumeToken(b, ThymesElementTypes.EXPR_END);
    exit_section_(b, m, null, r);
    return r;
  }

  // SELECTIONS_EXPR_START
  private static boolean SelectionsExpression_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "SelectionsExpression_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenSmart(b, ThymesElementTypes.SELECTIONS_EXPR_START);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // OGNL_PREPROCESSING_START SimpleOgnlExpression PREPROCESSING_END
  public static boolean OgnlPreprocessingExpression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "OgnlPreprocessingExpression")) return false;
    if (!nextTokenIsFast(b, OGNL_PREPROCESSING_START)) return false;
    boolean r;
    boolean p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokenSmart(b, OGNL_PREPROCESSING_START);
    p = r; // pin = 1
    // Same pinning as the other prefixed rules, but this form must close with PREPROCESSING_END,
    // not EXPR_END.
    r = r && report_error_(b, SimpleOgnlExpression(b, l + 1));
    r = p && consumeToken(b, PREPROCESSING_END) && r;
    exit_section_(b, l, m, OGNL_PREPROCESSING_EXPRESSION, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // MESSAGE_PREPROCESSING_START SimpleMessageExpression PREPROCESSING_END
  public static boolean MessagePreprocessingExpression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "MessagePreprocessingExpression")) return false;
    if (!nextTokenIsFast(b, MESSAGE_PREPROCESSING_START)) return false;
    boolean r;
    boolean p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokenSmart(b, MESSAGE_PREPROCESSING_START);
    p = r; // pin = 1
    r = r && report_error_(b, SimpleMessageExpression(b, l + 1));
    r = p && consumeToken(b, PREPROCESSING_END) && r;
    exit_section_(b, l, m, MESSAGE_PREPROCESSING_EXPRESSION, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // SELECTIONS_PREPROCESSING_START ElExpression PREPROCESSING_END
  public static boolean SelectionsPreprocessingExpression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "SelectionsPreprocessingExpression")) return false;
    if (!nextTokenIsFast(b, SELECTIONS_PREPROCESSING_START)) return false;
    boolean r;
    boolean p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokenSmart(b, SELECTIONS_PREPROCESSING_START);
    p = r; // pin = 1
    r = r && report_error_(b, ElExpression(b, l + 1, -1));
    r = p && consumeToken(b, PREPROCESSING_END) && r;
    exit_section_(b, l, m, SELECTIONS_PREPROCESSING_EXPRESSION, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // 'T(' ElExpression ')'
  public static boolean SpringElTypesExpression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "SpringElTypesExpression")) return false;
    boolean r;
    boolean p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = SpringElTypesExpression_0(b, l + 1);
    p = r; // pin = 1
    // The depth is passed unchanged, as for the other calls here that bind by priority, and 15
    // limits which operators the inner expression may absorb before ")".
    r = r && ElExpression(b, l, 15);
    // A missing ")" is reported, not treated as a mismatch, because "T(" is already pinned.
    r = p && report_error_(b, consumeToken(b, RPARENTH)) && r;
    exit_section_(b, l, m, SPRING_EL_TYPES_EXPRESSION, r, p, null);
    return r || p;
  }

  // 'T('
  private static boolean SpringElTypesExpression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "SpringElTypesExpression_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // "T" is matched by its text, not a token type, so any token spelled "T" followed by "(" opens
    // a type expression.
    r = consumeTokenSmart(b, "T");
    r = r && consumeToken(b, LPARENTH);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // '(' SimpleOgnlExpression ')'
  public static boolean ParenthesizedExpression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ParenthesizedExpression")) return false;
    // Unlike the prefixed rules this one is not pinned, so "(" followed by a bad body fails and is
    // rolled back for other rules to try.
    if (!nextTokenIsFast(b, LPARENTH)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenSmart(b, LPARENTH);
    r = r && SimpleOgnlExpression(b, l + 1);
    r = r && consumeToken(b, RPARENTH);
    exit_section_(b, m, PARENTHESIZED_EXPRESSION, r);
    return r;
  }

  private static boolean ELBinaryConditionExpression_1(PsiBuilder b, int l) {
    return true;
  }

  private static boolean ELBinaryAdditionExpression_1(PsiBuilder b, int l) {
    return true;
  }

  private static boolean ELBinaryMultiplyExpression_1(PsiBuilder b, int l) {
    return true;
  }

  /* ********************************************************** */
  // UnaryOp ElExpression
  public static boolean ELUnaryExpression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ELUnaryExpression")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = UnaryOp(b, l + 1);
    p = r; // pin = 1
    // The operand is parsed with priority 13, so a unary operator binds tighter than the binary
    // forms that take looser priorities.
    r = r && ElExpression(b, l, 13);
    // The trailing part always succeeds, so this only ends the pinned sequence and never adds an
    // error.
    r = p && report_error_(b, ELUnaryExpression_1(b, l + 1)) && r;
    exit_section_(b, l, m, EL_UNARY_EXPRESSION, r, p, null);
    return r || p;
  }

  private static boolean ELUnaryExpression_1(PsiBuilder b, int l) {
    return true;
  }

  /* ********************************************************** */
  // ElStaticSelection (ElExpression | ELVariable)
  public static boolean ElStaticMemberSelectExpression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ElStaticMemberSelectExpression")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, "<el static member select expression>");
    r = ElStaticSelection(b, l + 1);
    r = r && ElStaticMemberSelectExpression_1(b, l + 1);
    // Not pinned: without a full match the whole static selection is undone.
    exit_section_(b, l, m, EL_STATIC_MEMBER_SELECT_EXPRESSION, r, false, null);
    return r;
  }

  // ElExpression | ELVariable
  private static boolean ElStaticMemberSelectExpression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ElStaticMemberSelectExpression_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A full expression at priority 14 is tried before falling back to a bare variable.
    r = ElExpression(b, l + 1, 14);
    if (!r) r = ELVariable(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DOT (ELMultiSelectExpression | ELVar)
  private static boolean ELSelectExpression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ELSelectExpression_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenSmart(b, DOT);
    r = r && ELSelectExpression_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ELMultiSelectExpression | ELVar
  private static boolean ELSelectExpression_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ELSelectExpression_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The brace form is tried first; if it fails, a plain ELVar after the dot is read from the
    // same position.
    r = ELMultiSelectExpression(b, l + 1);
    if (!r) r = ELVar(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // LBRACE ELVar (MulOp | AddSimpleOp) ELVar EXPR_END
  public static boolean ELMultiSelectExpression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ELMultiSelectExpression")) return false;
    if (!nextTokenIsFast(b, LBRACE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenSmart(b, LBRACE);
    r = r && ELVar(b, l + 1);
    r = r && ELMultiSelectExpression_2(b, l + 1);
    r = r && ELVar(b, l + 1);
    r = r && consumeToken(b, EXPR_END);
    exit_section_(b, m, EL_MULTI_SELECT_EXPRESSION, r);
    return r;
  }

  // MulOp | AddSimpleOp
  private static boolean ELMultiSelectExpression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ELMultiSelectExpression_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = MulOp(b, l + 1);
    if (!r) r = AddSimpleOp(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // LBRACKET ElExpression RBRACKET
  private static boolean ELSliceExpression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ELSliceExpression_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokenSmart(b, LBRACKET);
    p = r; // pin = 1
    // After "[" the rule is pinned, so a bad index or missing "]" is reported here rather than
    // dropping the bracket.
    r = r && report_error_(b, ElExpression(b, l + 1, -1));
    r = p && consumeToken(b, RBRACKET) && r;
    // A null type means this section only bounds the error recovery and adds no node of its own.
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // "#"? IDENTIFIER
  public static boolean ELVariable(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ELVariable")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, "<el variable>");
    r = ELVariable_0(b, l + 1);
    r = r && consumeToken(b, IDENTIFIER);
    exit_section_(b, l, m, EL_VARIABLE, r, false, null);
    return r;
  }

  // "#"?
  private static boolean ELVariable_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ELVariable_0")) return false;
    // Optional "#": its section rolls back on a miss, so "name" and "#name" both reach IDENTIFIER.
    ELVariable_0_0(b, l + 1);
    return true;
  }

  // "#"
  private static boolean ELVariable_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ELVariable_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenSmart(b, "#");
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // '@' ElExpression
  public static boolean ELReferencedVariable(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ELReferencedVariable")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // "@" is matched by text; once consumed the rule is pinned, and a missing operand still
    // returns true with an error.
    r = consumeTokenSmart(b, "@");
    p = r; // pin = 1
    // 18 is the highest priority passed in this class, so the operand after "@" takes the
    // narrowest expression of any call here.
    r = r && ElExpression(b, l, 18);
    exit_section_(b, l, m, EL_REFERENCED_VARIABLE, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // KeywordsAsStringIdentifier | INTEGER_LITERAL | FLOATING_POINT_LITERAL | STRING_LITERAL | ESCAPED_STRING_LITERAL
  public static boolean LiteralExpression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "LiteralExpression")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, "<Literal>");
    // Keywords used as string identifiers are tried first so they become literals before any
    // token-type alternative is checked.
    r = KeywordsAsStringIdentifier(b, l + 1);
    if (!r) r = consumeTokenSmart(b, INTEGER_LITERAL);
    if (!r) r = consumeTokenSmart(b, FLOATING_POINT_LITERAL);
    if (!r) r = consumeTokenSmart(b, STRING_LITERAL);
    if (!r) r = consumeTokenSmart(b, ESCAPED_STRING_LITERAL);
    // When no alternative matches, "<Literal>" names what was expected in the error text.
    exit_section_(b, l, m, LITERAL_EXPRESSION, r, false, null);
    return r;
  }
}
