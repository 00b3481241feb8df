package com.intellij.thymeleaf.lang.parser;
import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;

import static com.intellij.thymeleaf.lang.ThymeleafParserUtil.*;
import static com.intellij.thymeleaf.lang.lexer.ThymesElementTypes.*;

/**
 * Recursive-descent parser for Thymeleaf attribute expressions. Every rule takes the nesting level
 * l and first calls recursion_guard_, so input nested too deeply makes the rule fail rather than
 * overflow the stack.
 */
@SuppressWarnings({"SimplifiableIfStatement", "ConstantIfStatement"})
public class ThymesParser implements PsiParser, LightPsiParser {

  /**
   * <pre>
   *   &lt;root&gt; ::=  &lt;local-variables-init-expr&gt;
   *               | is_each_expression &lt;iterate-expression&gt;
   *               | is_url_expression &lt;url-expression&gt;
   *               | is_templates_expression &lt;template-root-expression&gt;
   *               | is_spring_security_expression &lt;spring-security-root&gt;
   *               | &lt;root-expression&gt;
   * </pre>
   */
  static boolean root(PsiBuilder b, int l) {
    // The alternatives are tried in order and the first match wins; a failed alternative's section
    // is rolled back before the next one runs. RootExpression is last because it is the general
    // fallback.
    if (!recursion_guard_(b, l, "root")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = LocalVariablesInitExpression(b, l + 1);
    if (!r) r = root_1(b, l + 1);
    if (!r) r = root_2(b, l + 1);
    if (!r) r = root_3(b, l + 1);
    if (!r) r = root_4(b, l + 1);
    if (!r) r = RootExpression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean root_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "root_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The is_* check runs inside an _AND_ section, which only looks ahead and consumes nothing, so
    // iterateExpression starts at the same token.
    r = is_each_expression(b, l + 1);
    r = r && iterateExpression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean root_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "root_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = is_url_expression(b, l + 1);
    r = r && UrlExpression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean root_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "root_3")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = is_templates_expression(b, l + 1);
    r = r && TemplateRootExpression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean root_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "root_4")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = is_spring_security_expression(b, l + 1);
    r = r && SpringSecurityRoot(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * &lt;local-variable-name&gt; ::= IDENTIFIER | STRING_IDENTIFIER
   */
  public static boolean localVariableName(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "localVariableName")) return false;
    // This check is cheap and also records the expected token for the error message. An input such
    // as "(x)" fails here before a marker is opened.
    if (!nextTokenIs(b, "<local variable name>", IDENTIFIER, STRING_IDENTIFIER)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, "<local variable name>");
    r = consumeToken(b, IDENTIFIER);
    if (!r) r = consumeToken(b, STRING_IDENTIFIER);
    exit_section_(b, l, m, LOCAL_VARIABLE_NAME, r, false, null);
    return r;
  }

  /**
   * &lt;status-variable&gt; ::= &lt;local-variable-name&gt;
   */
  public static boolean statusVariable(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statusVariable")) return false;
    if (!nextTokenIs(b, "<status variable>", IDENTIFIER, STRING_IDENTIFIER)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, "<status variable>");
    r = localVariableName(b, l + 1);
    exit_section_(b, l, m, STATUS_VARIABLE, r, false, null);
    return r;
  }

  /**
   * &lt;iterable-variable&gt; ::= &lt;local-variable-name&gt;
   */
  public static boolean iterableVariable(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "iterableVariable")) return false;
    if (!nextTokenIs(b, "<iterable variable>", IDENTIFIER, STRING_IDENTIFIER)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, "<iterable variable>");
    r = localVariableName(b, l + 1);
    exit_section_(b, l, m, ITERABLE_VARIABLE, r, false, null);
    return r;
  }

  /**
   * &lt;iterate-variables&gt; ::=  &lt;iterable-variable&gt;
   *                        (COMMA &lt;status-variable&gt;)?
   */
  public static boolean iterateVariables(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "iterateVariables")) return false;
    if (!nextTokenIs(b, "<iterate variables>", IDENTIFIER, STRING_IDENTIFIER)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, "<iterate variables>");
    r = iterableVariable(b, l + 1);
    r = r && iterateVariables_1(b, l + 1);
    exit_section_(b, l, m, ITERATE_VARIABLES, r, false, null);
    return r;
  }

  // (COMMA &lt;status-variable&gt;)?
  private static boolean iterateVariables_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "iterateVariables_1")) return false;
    // The group is optional, so this always returns true. A COMMA not followed by a status
    // variable is rolled back and left for the caller.
    iterateVariables_1_0(b, l + 1);
    return true;
  }

  // COMMA &lt;status-variable&gt;
  private static boolean iterateVariables_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "iterateVariables_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, COMMA);
    r = r && statusVariable(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * &lt;iterate-expression&gt; ::=  &lt;iterate-variables&gt; SEMICOLON &lt;iterated-expression&gt;
   */
  public static boolean iterateExpression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "iterateExpression")) return false;
    if (!nextTokenIs(b, "<iterate expression>", IDENTIFIER, STRING_IDENTIFIER)) return false;
    boolean r;
    // The pin argument is false, so a missing SEMICOLON or iterated part fails the whole rule
    // instead of leaving a partial node.
    Marker m = enter_section_(b, l, _NONE_, "<iterate expression>");
    r = iterateVariables(b, l + 1);
    r = r && consumeToken(b, SEMICOLON);
    r = r && iteratedExpression(b, l + 1);
    exit_section_(b, l, m, ITERATE_EXPRESSION, r, false, null);
    return r;
  }

  /**
   * &lt;iterated-expression&gt; ::=  &lt;ognl-expression&gt;
   *                             | &lt;selections-expression&gt;
   */
  public static boolean iteratedExpression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "iteratedExpression")) return false;
    if (!nextTokenIs(b, "<iterated expression>", OGNL_EXPR_START, SELECTIONS_EXPR_START)) return false;
    boolean r;
    // The _COLLAPSE_ section drops the ITERATED_EXPRESSION wrapper when it would only hold the
    // single child.
    Marker m = enter_section_(b, l, _COLLAPSE_, "<iterated expression>");
    r = OgnlExpression(b, l + 1);
    if (!r) r = SelectionsExpression(b, l + 1);
    exit_section_(b, l, m, ITERATED_EXPRESSION, r, false, null);
    return r;
  }

  /**
   * &lt;variable-initializer&gt; ::= EL-expression
   *                          | &lt;url-expression&gt;
   */
  public static boolean variableInitializer(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "variableInitializer")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, "<variable initializer>");
    // A priority of -1 admits every operator. UrlExpression is tried only when no EL primary
    // matches.
    r = ElExpression(b, l + 1, -1);
    if (!r) r = UrlExpression(b, l + 1);
    exit_section_(b, l, m, VARIABLE_INITIALIZER, r, false, null);
    return r;
  }

  // Primary expression followed by binary, call, select and slice operators of priority above g
  public static boolean ElExpression(PsiBuilder b, int l, int g) {
    if (!recursion_guard_(b, l, "ElExpression")) return false;
    addVariant(b, "<expression>");
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, "<expression>");
    // ConditionalExpression must come before OgnlExpression and SelectionsExpression. Both begin
    // with the same start tokens, and the shorter match would leave the QUEST that the tail cannot
    // consume.
    r = ConditionalExpression(b, l + 1);
    if (!r) r = OgnlExpression(b, l + 1);
    if (!r) r = TemplateFragmentRootExpression(b, l + 1);
    if (!r) r = MessagesExpression(b, l + 1);
    if (!r) r = SelectionsExpression(b, l + 1);
    if (!r) r = OgnlPreprocessingExpression(b, l + 1);
    if (!r) r = MessagePreprocessingExpression(b, l + 1);
    if (!r) r = SelectionsPreprocessingExpression(b, l + 1);
    if (!r) r = SpringElTypesExpression(b, l + 1);
    if (!r) r = ParenthesizedExpression(b, l + 1);
    if (!r) r = ELUnaryExpression(b, l + 1);
    if (!r) r = ElStaticMemberSelectExpression(b, l + 1);
    if (!r) r = ELMultiSelectExpression(b, l + 1);
    if (!r) r = ELVariable(b, l + 1);
    if (!r) r = ELReferencedVariable(b, l + 1);
    if (!r) r = LiteralExpression(b, l + 1);
    // Once a primary is found, the expression counts as matched even if the tail reports errors.
    // This is why the method returns r || p.
    p = r;
    r = r && ElExpression_0(b, l + 1, g);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // Left-associative tail of ElExpression
  public static boolean ElExpression_0(PsiBuilder b, int l, int g) {
    if (!recursion_guard_(b, l, "ElExpression_0")) return false;
    boolean r = true;
    while (true) {
      // The _LEFT_ marker wraps the already parsed left operand into the node closed below.
      Marker m = enter_section_(b, l, _LEFT_, null);
      if (g < 10 && ConditionOp(b, l + 1)) {
        // The right operand is parsed with the operator's own priority, so an equal-priority
        // operator stays in this loop. For example, "a + b + c" gives (a + b) + c. Multiply (12)
        // is above addition (11), so "a + b * c" gives a + (b * c). report_error_ records a
        // missing operand but lets parsing continue.
        r = report_error_(b, ElExpression(b, l, 10));
        // The trailing part is parsed even when the operand failed, and the node is pinned so it
        // survives with its error.
        r = ELBinaryConditionExpression_1(b, l + 1) && r;
        exit_section_(b, l, m, EL_BINARY_CONDITION_EXPRESSION, r, true, null);
      }
      else if (g < 11 && AddOp(b, l + 1)) {
        r = report_error_(b, ElExpression(b, l, 11));
        r = ELBinaryAdditionExpression_1(b, l + 1) && r;
        exit_section_(b, l, m, EL_BINARY_ADDITION_EXPRESSION, r, true, null);
      }
      else if (g < 12 && MulOp(b, l + 1)) {
        r = report_error_(b, ElExpression(b, l, 12));
        r = ELBinaryMultiplyExpression_1(b, l + 1) && r;
        exit_section_(b, l, m, EL_BINARY_MULTIPLY_EXPRESSION, r, true, null);
      }
      else if (g < 15 && ParameterList(b, l + 1)) {
        r = true;
        exit_section_(b, l, m, EL_METHOD_CALL_EXPRESSION, r, true, null);
      }
      else if (g < 16 && ELSelectExpression_0(b, l + 1)) {
        r = true;
        exit_section_(b, l, m, EL_SELECT_EXPRESSION, r, true, null);
      }
      else if (g < 18 && ELSliceExpression_0(b, l + 1)) {
        r = true;
        exit_section_(b, l, m, EL_SLICE_EXPRESSION, r, true, null);
      }
      else {
        // No operator applies, so the marker is dropped. r keeps the last result, which is true
        // when no operator followed the primary.
        exit_section_(b, l, m, null, false, false, null);
        break;
      }
    }
    return r;
  }

  // (OgnlExpression | SelectionsExpression) QUEST ElExpression ConditionalExpression_3
  public static boolean ConditionalExpression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ConditionalExpression")) return false;
    if (!nextTokenIsFast(b, OGNL_EXPR_START, SELECTIONS_EXPR_START)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, "<conditional expression>");
    r = ConditionalExpression_0(b, l + 1);
    r = r && consumeToken(b, QUEST);
    r = r && ElExpression(b, l + 1, -1);
    r = r && ConditionalExpression_3(b, l + 1);
    exit_section_(b, l, m, CONDITIONAL_EXPRESSION, r, false, null);
    return r;
  }

  // OgnlExpression | SelectionsExpression
  private static boolean ConditionalExpression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ConditionalExpression_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = OgnlExpression(b, l + 1);
    if (!r) r = SelectionsExpression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // OR | OR_OR
  static boolean orOp(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "orOp")) return false;
    if (!nextTokenIs(b, "", OR, OR_OR)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, OR);
    if (!r) r = consumeToken(b, OR_OR);
    exit_section_(b, m, null, r);
    return r;
  }

  // EQUAL | NOT_EQUAL | EQ | NE
  static boolean equalityOp(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "equalityOp")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // consumeToken matches exact token types, so the order of these alternatives only affects
    // which is tried first, not which one matches.
    r = consumeToken(b, EQUAL);
    if (!r) r = consumeToken(b, NOT_EQUAL);
    if (!r) r = consumeToken(b, EQ);
    if (!r) r = consumeToken(b, NE);
    exit_section_(b, m, null, r);
    return r;
  }

  // GREATER | GT | LESS | LT | GREATER_OR_EQUAL | GE | LESS_OR_EQUAL | LE
  static boolean relationalOp(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "relationalOp")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, GREATER);
    if (!r) r = consumeToken(b, GT);
    if (!r) r = consumeToken(b, LESS);
    if (!r) r = consumeToken(b, LT);
    if (!r) r = consumeToken(b, GREATER_OR_EQUAL);
    if (!r) r = consumeToken(b, GE);
    if (!r) r = consumeToken(b, LESS_OR_EQUAL);
    if (!r) r = consumeToken(b, LE);
    exit_section_(b, m, null, r);
    return r;
  }

  // AND | AND_AND
  static boolean andOp(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "andOp")) return false;
    if (!nextTokenIs(b, "", AND_AND, AND)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, AND);
    if (!r) r = consumeToken(b, AND_AND);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean is_each_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "is_each_expression")) return false;
    // An iterate expression must start with a variable name, so other tokens skip the dialect
    // check. The spring_security and templates checks have no such filter.
    if (!nextTokenIs(b, "", IDENTIFIER, STRING_IDENTIFIER)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _AND_, null);
    r = isDialectExpression(b, l + 1, "each");
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  static boolean is_spring_security_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "is_spring_security_expression")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _AND_, null);
    r = isDialectExpression(b, l + 1, "spring_security");
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  static boolean is_templates_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "is_templates_expression")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _AND_, null);
    r = isDialectExpression(b, l + 1, "templates");
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  static boolean is_url_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "is_url_expression")) return false;
    // A URL expression is recognised only when it starts with URL_EXPR_START, and then only if the
    // dialect check agrees.
    if (!nextTokenIs(b, URL_EXPR_START)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _AND_, null);
    r = isDialectExpression(b, l + 1, "url");
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // UnaryOp | MulOp | AddOp | AddSimpleOp | orOp | andOp
  static boolean operations(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "operations")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Only the first operator that matches is consumed; the builder is restored if none match.
    r = UnaryOp(b, l + 1);
    if (!r) r = MulOp(b, l + 1);
    if (!r) r = AddOp(b, l + 1);
    if (!r) r = AddSimpleOp(b, l + 1);
    if (!r) r = orOp(b, l + 1);
    if (!r) r = andOp(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
}
