package com.intellij.thymeleaf.lang.parser;
import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.thymeleaf.lang.ThymeleafParserUtil;

import static com.intellij.thymeleaf.lang.lexer.ThymesElementTypes.*;

/**
 * The Thymeleaf expression parser.
 */
@SuppressWarnings({
    "UnusedAssignment", "UnusedDeclaration", "UnusedAssignment", "UnusedDeclaration", "UnusedAssignment", "SameParameterValue",
    "InnerClassMayBeStatic"
})
public class ThymesParser implements PsiParser, LightPsiParser {

    // //---------------------------------------------------------------------
    // // VARIABLE INITIALISATION EXPRESSION
    // //---------------------------------------------------------------------
    // // ------------- VariableInitExpression production --------------------
    // VariableInitExpression ::= localVariableName ASSIGN variableInitializer
    // ------------------------------------------------------------------------
    public static boolean VariableInitExpression(PsiBuilder builder, int level) {
        if (!ThymeleafParserUtil.recursion_guard_(builder, level, "VariableInitExpression")) return false;
        // Fails before opening a section when the next token cannot start the rule, so nothing is
        // consumed. Only IDENTIFIER or STRING_IDENTIFIER may start the expression.
        if (!ThymeleafParserUtil.nextTokenIs(builder, "<variable init expression>", IDENTIFIER, STRING_IDENTIFIER)) return false;
        boolean result_ = false;
        PsiBuilder.Marker marker_ = ThymeleafParserUtil.enter_section_(builder, level, 0, "<variable init expression>");
        result_ = localVariableName(builder, level + 1);
        result_ = result_ && ThymeleafParserUtil.consumeToken(builder, ASSIGN);
        result_ = result_ && variableInitializer(builder, level + 1);
        // Passed as unpinned (false), and result_ is returned unchanged. A missing ASSIGN or
        // initializer therefore makes the whole rule report failure.
        ThymeleafParserUtil.exit_section_(builder, level, marker_, VARIABLE_INIT_EXPRESSION, result_, false, null);
        return result_;
    }

    // //---------------------------------------------------------------------
    // // URL EXPRESSION
    // //---------------------------------------------------------------------
    // // ------------- UrlExpression production -----------------------------
    // UrlExpression ::= URL_EXPR_START "|"? UrlExpressionPath "|"? EXPR_END
    // ------------------------------------------------------------------------
    public static boolean UrlExpression(PsiBuilder builder, int level) {
        if (!ThymeleafParserUtil.recursion_guard_(builder, level, "UrlExpression")) return false;
        // Fails without opening a section unless the next token is URL_EXPR_START. That token is
        // also what pins the rule.
        if (!ThymeleafParserUtil.nextTokenIs(builder, URL_EXPR_START)) return false;
        boolean result_;
        boolean pinned_;
        PsiBuilder.Marker marker_ = ThymeleafParserUtil.enter_section_(builder, level, 0, null);
        result_ = ThymeleafParserUtil.consumeToken(builder, URL_EXPR_START);
        pinned_ = result_; // pin = 1
        result_ = result_ && ThymeleafParserUtil.report_error_(builder, UrlExpression_1(builder, level + 1));
        // pinned_ is tested first and result_ last, so once URL_EXPR_START is consumed, the path,
        // the closing bar and EXPR_END are each still attempted even after an earlier part has
        // failed. Putting result_ first would skip every remaining part at the first failure.
        result_ = pinned_ && ThymeleafParserUtil.report_error_(builder, UrlExpressionPath(builder, level + 1)) && result_;
        result_ = pinned_ && ThymeleafParserUtil.report_error_(builder, UrlExpression_3(builder, level + 1)) && result_;
        result_ = pinned_ && ThymeleafParserUtil.consumeToken(builder, EXPR_END) && result_;
        ThymeleafParserUtil.exit_section_(builder, level, marker_, URL_EXPRESSION, result_, pinned_, null);
        // Returns true whenever URL_EXPR_START was consumed, even if a later part failed, so a
        // true result does not by itself mean the expression was complete.
        return result_ || pinned_;
    }

    // "|"?
    private static boolean UrlExpression_1(PsiBuilder builder, int level) {
        if (!ThymeleafParserUtil.recursion_guard_(builder, level, "UrlExpression_1")) return false;
        // The result is ignored, so the bar is optional. The opening and closing bars are checked
        // independently, so an opening bar without a closing one, or the reverse, is accepted.
        ThymeleafParserUtil.consumeToken(builder, "|");
        return true;
    }

    // "|"?
    private static boolean UrlExpression_3(PsiBuilder builder, int level) {
        if (!ThymeleafParserUtil.recursion_guard_(builder, level, "UrlExpression_3")) return false;
        // Independent of UrlExpression_1; a closing bar is accepted even when no opening bar was
        // seen.
        ThymeleafParserUtil.consumeToken(builder, "|");
        return true;
    }

    // // ------------- UrlExpressionPath production -------------------------
    // UrlExpressionPath ::= UrlExpressionPathIdentifier UrlParameters?
    public static boolean UrlExpressionPath(PsiBuilder builder, int level) {
        if (!ThymeleafParserUtil.recursion_guard_(builder, level, "UrlExpressionPath")) return false;
        boolean result_;
        PsiBuilder.Marker marker_ = ThymeleafParserUtil.enter_section_(builder, level, 0, "<url expression path>");
        // The parameters are tried only after the identifier part has succeeded.
        result_ = UrlExpressionPathIdentifier(builder, level + 1);
        result_ = result_ && UrlExpressionPath_1(builder, level + 1);
        ThymeleafParserUtil.exit_section_(builder, level, marker_, URL_EXPRESSION_PATH, result_, false, null);
        return result_;
    }

    // UrlParameters?
    private static boolean UrlExpressionPath_1(PsiBuilder builder, int level) {
        if (!ThymeleafParserUtil.recursion_guard_(builder, level, "UrlExpressionPath_1")) return false;
        // Result ignored: parameters are optional, so a path without parentheses still succeeds.
        UrlParameters(builder, level + 1);
        return true;
    }

    // // ------------- UrlExpressionPathIdentifier production ---------------
    // UrlExpressionPathIdentifier ::= UrlHttpPrefixIdentifier? (DIVISION)? UrlPathSimpleExpression (DIVISION UrlNameIdentifier)*
    public static boolean UrlExpressionPathIdentifier(PsiBuilder builder, int level) {
        if (!ThymeleafParserUtil.recursion_guard_(builder, level, "UrlExpressionPathIdentifier")) return false;
        boolean result_ = false;
        PsiBuilder.Marker marker_ = ThymeleafParserUtil.enter_section_(builder, level, 0, "<url expression path identifier>");
        // Every part before UrlPathSimpleExpression is optional, and UrlPathSimpleExpression can
        // itself match nothing. So this rule, and UrlExpressionPath with it, can succeed without
        // consuming a token.
        result_ = UrlExpressionPathIdentifier_0(builder, level + 1);
        result_ = result_ && UrlExpressionPathIdentifier_1(builder, level + 1);
        // Reached even when the optional prefix and leading DIVISION are absent, since both of
        // those steps always return true.
        result_ = result_ && UrlPathSimpleExpression(builder, level + 1);
        result_ = result_ && UrlExpressionPathIdentifier_3(builder, level + 1);
        ThymeleafParserUtil.exit_section_(builder, level, marker_, URL_EXPRESSION_PATH_IDENTIFIER, result_, false, null);
        return result_;
    }

    // UrlHttpPrefixIdentifier?
    private static boolean UrlExpressionPathIdentifier_0(PsiBuilder builder, int level) {
        if (!ThymeleafParserUtil.recursion_guard_(builder, level, "UrlExpressionPathIdentifier_0")) return false;
        // Result ignored, so a missing scheme prefix never fails the path.
        UrlHttpPrefixIdentifier(builder, level + 1);
        return true;
    }

    // (DIVISION)?
    private static boolean UrlExpressionPathIdentifier_1(PsiBuilder builder, int level) {
        if (!ThymeleafParserUtil.recursion_guard_(builder, level, "UrlExpressionPathIdentifier_1")) return false;
        ThymeleafParserUtil.consumeToken(builder, DIVISION);
        return true;
    }

    // (DIVISION UrlNameIdentifier)*
    private static boolean UrlExpressionPathIdentifier_3(PsiBuilder builder, int level) {
        if (!ThymeleafParserUtil.recursion_guard_(builder, level, "UrlExpressionPathIdentifier_3")) return false;
        int diag_ = ThymeleafParserUtil.current_position_(builder);
        while (true) {
            if (!UrlExpressionPathIdentifier_3_0(builder, level + 1)) break;
            // The guard receives the position taken before this pass so it can compare it with the
            // current one. diag_ must be refreshed after every pass, or later passes would be
            // compared against a stale position.
            if (!ThymeleafParserUtil.empty_element_parsed_guard_(builder, "UrlExpressionPathIdentifier_3", diag_)) break;
            diag_ = ThymeleafParserUtil.current_position_(builder);
        }
        return true;
    }

    // DIVISION UrlNameIdentifier
    private static boolean UrlExpressionPathIdentifier_3_0(PsiBuilder builder, int level) {
        if (!ThymeleafParserUtil.recursion_guard_(builder, level, "UrlExpressionPathIdentifier_3_0")) return false;
        boolean result_;
        PsiBuilder.Marker marker_ = ThymeleafParserUtil.enter_section_(builder);
        result_ = ThymeleafParserUtil.consumeToken(builder, DIVISION);
        // UrlNameIdentifier can match nothing, so a DIVISION needs no name after it and a trailing
        // slash, as in "a/", is accepted.
        result_ = result_ && UrlNameIdentifier(builder, level + 1);
        ThymeleafParserUtil.exit_section_(builder, marker_, null, result_);
        return result_;
    }

    // // ------------- UrlHttpPrefixIdentifier production -------------------
    // UrlHttpPrefixIdentifier ::= ('https' | 'http' | 'ftp') "://"
    static boolean UrlHttpPrefixIdentifier(PsiBuilder builder, int level) {
        if (!ThymeleafParserUtil.recursion_guard_(builder, level, "UrlHttpPrefixIdentifier")) return false;
        boolean result_;
        PsiBuilder.Marker marker_ = ThymeleafParserUtil.enter_section_(builder);
        result_ = UrlHttpPrefixIdentifier_0(builder, level + 1);
        // The scheme word alone is not enough; "://" must follow it for the prefix to match.
        result_ = result_ && ThymeleafParserUtil.consumeToken(builder, "://");
        ThymeleafParserUtil.exit_section_(builder, marker_, null, result_);
        return result_;
    }

    // 'https' | 'http' | 'ftp'
    private static boolean UrlHttpPrefixIdentifier_0(PsiBuilder builder, int level) {
        if (!ThymeleafParserUtil.recursion_guard_(builder, level, "UrlHttpPrefixIdentifier_0")) return false;
        boolean result_;
        PsiBuilder.Marker marker_ = ThymeleafParserUtil.enter_section_(builder);
        // Alternatives are tried in order and the first match wins.
        result_ = ThymeleafParserUtil.consumeToken(builder, "https");
        if (!result_) result_ = ThymeleafParserUtil.consumeToken(builder, "http");
        if (!result_) result_ = ThymeleafParserUtil.consumeToken(builder, "ftp");
        ThymeleafParserUtil.exit_section_(builder, marker_, null, result_);
        return result_;
    }

    // // ------------- UrlNameIdentifier production -------------------------
    // UrlNameIdentifier ::= OgnlExpression | UrlTemplateVariable | STRING_LITERAL | ESCAPED_STRING_LITERAL | (
    //     UrlPathParenthesizedExpression | IDENTIFIER | STRING_IDENTIFIER | INTEGER_LITERAL |
    //     FLOATING_POINT_LITERAL | DOT | MINUS | ASSIGN
    // )*
    public static boolean UrlNameIdentifier(PsiBuilder builder, int level) {
        if (!ThymeleafParserUtil.recursion_guard_(builder, level, "UrlNameIdentifier")) return false;
        boolean result_;
        PsiBuilder.Marker marker_ = ThymeleafParserUtil.enter_section_(builder, level, 0, "<url name identifier>");
        result_ = OgnlExpression(builder, level + 1);
        if (!result_) result_ = UrlTemplateVariable(builder, level + 1);
        if (!result_) result_ = ThymeleafParserUtil.consumeToken(builder, STRING_LITERAL);
        if (!result_) result_ = ThymeleafParserUtil.consumeToken(builder, ESCAPED_STRING_LITERAL);
        // This alternative must stay last. The starred group can match zero tokens, so
        // UrlNameIdentifier_4 always succeeds once past its recursion guard, and any alternative
        // placed after it would never be tried. It also means UrlNameIdentifier can succeed
        // without consuming anything.
        if (!result_) result_ = UrlNameIdentifier_4(builder, level + 1);
        ThymeleafParserUtil.exit_section_(builder, level, marker_, URL_NAME_IDENTIFIER, result_, false, null);
        return result_;
    }

    // (
    //     UrlPathParenthesizedExpression | IDENTIFIER | STRING_IDENTIFIER | INTEGER_LITERAL |
    //     FLOATING_POINT_LITERAL | DOT | MINUS | ASSIGN
    // )*
    private static boolean UrlNameIdentifier_4(PsiBuilder builder, int level) {
        if (!ThymeleafParserUtil.recursion_guard_(builder, level, "UrlNameIdentifier_4")) return false;
        int diag_ = ThymeleafParserUtil.current_position_(builder);
        while (true) {
            if (!UrlNameIdentifier_4_0(builder, level + 1)) break;
            // Same position check as in UrlExpressionPathIdentifier_3; each alternative in
            // UrlNameIdentifier_4_0 consumes at least one token when it succeeds.
            if (!ThymeleafParserUtil.empty_element_parsed_guard_(builder, "UrlNameIdentifier_4", diag_)) break;
            diag_ = ThymeleafParserUtil.current_position_(builder);
        }
        return true;
    }

    //     UrlPathParenthesizedExpression | IDENTIFIER | STRING_IDENTIFIER | INTEGER_LITERAL |
    //     FLOATING_POINT_LITERAL | DOT | MINUS | ASSIGN
    private static boolean UrlNameIdentifier_4_0(PsiBuilder builder, int level) {
        if (!ThymeleafParserUtil.recursion_guard_(builder, level, "UrlNameIdentifier_4_0")) return false;
        boolean result_;
        PsiBuilder.Marker marker_ = ThymeleafParserUtil.enter_section_(builder);
        // Tried first on every pass. It needs LPARENTH as its next token, which none of the
        // single-token alternatives below accept.
        result_ = UrlPathParenthesizedExpression(builder, level + 1);
        if (!result_) result_ = ThymeleafParserUtil.consumeToken(builder, IDENTIFIER);
        if (!result_) result_ = ThymeleafParserUtil.consumeToken(builder, STRING_IDENTIFIER);
        if (!result_) result_ = ThymeleafParserUtil.consumeToken(builder, INTEGER_LITERAL);
        if (!result_) result_ = ThymeleafParserUtil.consumeToken(builder, FLOATING_POINT_LITERAL);
        if (!result_) result_ = ThymeleafParserUtil.consumeToken(builder, DOT);
        if (!result_) result_ = ThymeleafParserUtil.consumeToken(builder, MINUS);
        if (!result_) result_ = ThymeleafParserUtil.consumeToken(builder, ASSIGN);
        ThymeleafParserUtil.exit_section_(builder, marker_, null, result_);
        return result_;
    }

    // // ------------- UrlNameIdentifierExpression production ---------------
    // // For internal use only
    // UrlNameIdentifierExpression ::= UrlNameIdentifier (PLUS UrlNameIdentifier)*
    static boolean UrlNameIdentifierExpression(PsiBuilder builder, int level) {
        if (!ThymeleafParserUtil.recursion_guard_(builder, level, "UrlNameIdentifierExpression")) return false;
        boolean result_;
        PsiBuilder.Marker marker_ = ThymeleafParserUtil.enter_section_(builder);
        // Succeeds whenever it gets past the recursion guard, because both UrlNameIdentifier and
        // the starred tail can match nothing. For example, "a + b" yields UrlNameIdentifier, PLUS,
        // UrlNameIdentifier.
        result_ = UrlNameIdentifier(builder, level + 1);
        result_ = result_ && UrlNameIdentifierExpression_1(builder, level + 1);
        ThymeleafParserUtil.exit_section_(builder, marker_, null, result_);
        return result_;
    }

    // (PLUS UrlNameIdentifier)*
    private static boolean UrlNameIdentifierExpression_1(PsiBuilder builder, int level) {
        if (!ThymeleafParserUtil.recursion_guard_(builder, level, "UrlNameIdentifierExpression_1")) return false;
        int diag_ = ThymeleafParserUtil.current_position_(builder);
        while (true) {
            if (!UrlNameIdentifierExpression_1_0(builder, level + 1)) break;
            if (!ThymeleafParserUtil.empty_element_parsed_guard_(builder, "UrlNameIdentifierExpression_1", diag_)) break;
            diag_ = ThymeleafParserUtil.current_position_(builder);
        }
        return true;
    }

    // PLUS UrlNameIdentifier
    private static boolean UrlNameIdentifierExpression_1_0(PsiBuilder builder, int level) {
        if (!ThymeleafParserUtil.recursion_guard_(builder, level, "UrlNameIdentifierExpression_1_0")) return false;
        boolean result_;
        PsiBuilder.Marker marker_ = ThymeleafParserUtil.enter_section_(builder);
        result_ = ThymeleafParserUtil.consumeToken(builder, PLUS);
        result_ = result_ && UrlNameIdentifier(builder, level + 1);
        ThymeleafParserUtil.exit_section_(builder, marker_, null, result_);
        return result_;
    }

    // // ------------- UrlParameters production -----------------------------
    // // For internal use only
    // UrlParameter ::= UrlParameterName ASSIGN UrlParameterValue
    static boolean UrlParameter(PsiBuilder builder, int level) {
        if (!ThymeleafParserUtil.recursion_guard_(builder, level, "UrlParameter")) return false;
        // Checks for a name token before opening a section. UrlParameterName repeats the same
        // check.
        if (!ThymeleafParserUtil.nextTokenIs(builder, "", IDENTIFIER, STRING_IDENTIFIER)) return false;
        boolean result_;
        PsiBuilder.Marker marker_ = ThymeleafParserUtil.enter_section_(builder);
        result_ = UrlParameterName(builder, level + 1);
        result_ = result_ && ThymeleafParserUtil.consumeToken(builder, ASSIGN);
        result_ = result_ && UrlParameterValue(builder, level + 1);
        ThymeleafParserUtil.exit_section_(builder, marker_, null, result_);
        return result_;
    }

    // // For internal use only
    // UrlParameterList ::= UrlParameter (COMMA UrlParameter)*
    static boolean UrlParameterList(PsiBuilder builder, int level) {
        if (!ThymeleafParserUtil.recursion_guard_(builder, level, "UrlParameterList")) return false;
        // Same lookahead as UrlParameter, so an empty list fails without opening a section.
        if (!ThymeleafParserUtil.nextTokenIs(builder, "", IDENTIFIER, STRING_IDENTIFIER)) return false;
        boolean result_;
        PsiBuilder.Marker marker_ = ThymeleafParserUtil.enter_section_(builder);
        result_ = UrlParameter(builder, level + 1);
        result_ = result_ && UrlParameterList_1(builder, level + 1);
        ThymeleafParserUtil.exit_section_(builder, marker_, null, result_);
        return result_;
    }

    // (COMMA UrlParameter)*
    private static boolean UrlParameterList_1(PsiBuilder builder, int level) {
        if (!ThymeleafParserUtil.recursion_guard_(builder, level, "UrlParameterList_1")) return false;
        int diag_ = ThymeleafParserUtil.current_position_(builder);
        while (true) {
            // Stops at the first token that is not COMMA followed by a full UrlParameter.
            if (!UrlParameterList_1_0(builder, level + 1)) break;
            if (!ThymeleafParserUtil.empty_element_parsed_guard_(builder, "UrlParameterList_1", diag_)) break;
            diag_ = ThymeleafParserUtil.current_position_(builder);
        }
        return true;
    }

    // COMMA UrlParameter
    private static boolean UrlParameterList_1_0(PsiBuilder builder, int level) {
        if (!ThymeleafParserUtil.recursion_guard_(builder, level, "UrlParameterList_1_0")) return false;
        boolean result_;
        PsiBuilder.Marker marker_ = ThymeleafParserUtil.enter_section_(builder);
        result_ = ThymeleafParserUtil.consumeToken(builder, COMMA);
        result_ = result_ && UrlParameter(builder, level + 1);
        ThymeleafParserUtil.exit_section_(builder, marker_, null, result_);
        return result_;
    }

    // // For internal use only
    // UrlParameterName ::= IDENTIFIER | STRING_IDENTIFIER
    static boolean UrlParameterName(PsiBuilder builder, int level) {
        if (!ThymeleafParserUtil.recursion_guard_(builder, level, "UrlParameterName")) return false;
        if (!ThymeleafParserUtil.nextTokenIs(builder, "", IDENTIFIER, STRING_IDENTIFIER)) return false;
        boolean result_;
        PsiBuilder.Marker marker_ = ThymeleafParserUtil.enter_section_(builder);
        result_ = ThymeleafParserUtil.consumeToken(builder, IDENTIFIER);
        if (!result_) result_ = ThymeleafParserUtil.consumeToken(builder, STRING_IDENTIFIER);
        ThymeleafParserUtil.exit_section_(builder, marker_, null, result_);
        return result_;
    }

    // // For internal use only
    // UrlParameterValue ::= ElExpression
    static boolean UrlParameterValue(PsiBuilder builder, int level) {
        // No recursion guard of its own. ElExpression is entered at level + 1, so the depth count
        // still grows.
        return ElExpression(builder, level + 1, -1);
    }

    // UrlParameters ::= LPARENTH+ UrlParameterList+ RPARENTH
    public static boolean UrlParameters(PsiBuilder builder, int level) {
        if (!ThymeleafParserUtil.recursion_guard_(builder, level, "UrlParameters")) return false;
        // Lookahead on LPARENTH, so a path without parameters fails here without opening a
        // section.
        if (!ThymeleafParserUtil.nextTokenIs(builder, LPARENTH)) return false;
        boolean result_;
        PsiBuilder.Marker marker_ = ThymeleafParserUtil.enter_section_(builder);
        result_ = UrlParameters_0(builder, level + 1);
        result_ = result_ && UrlParameters_1(builder, level + 1);
        result_ = result_ && ThymeleafParserUtil.consumeToken(builder, RPARENTH);
        ThymeleafParserUtil.exit_section_(builder, marker_, URL_PARAMETERS, result_);
        return result_;
    }

    // LPARENTH+
    private static boolean UrlParameters_0(PsiBuilder builder, int level) {
        if (!ThymeleafParserUtil.recursion_guard_(builder, level, "UrlParameters_0")) return false;
        boolean result_;
        PsiBuilder.Marker marker_ = ThymeleafParserUtil.enter_section_(builder);
        result_ = ThymeleafParserUtil.consumeToken(builder, LPARENTH);
        int diag_ = ThymeleafParserUtil.current_position_(builder);
        // The loop runs only when the first LPARENTH was consumed. Further LPARENTH tokens are
        // taken as long as they follow.
        while (result_) {
            if (!ThymeleafParserUtil.consumeToken(builder, LPARENTH)) break;
            if (!ThymeleafParserUtil.empty_element_parsed_guard_(builder, "UrlParameters_0", diag_)) break;
            diag_ = ThymeleafParserUtil.current_position_(builder);
        }
        ThymeleafParserUtil.exit_section_(builder, marker_, null, result_);
        return result_;
    }

    // UrlParameterList+
    private static boolean UrlParameters_1(PsiBuilder builder, int level) {
        if (!ThymeleafParserUtil.recursion_guard_(builder, level, "UrlParameters_1")) return false;
        boolean result_;
        PsiBuilder.Marker marker_ = ThymeleafParserUtil.enter_section_(builder);
        // At least one list is required; if the first fails, the loop is skipped and this part
        // fails.
        result_ = UrlParameterList(builder, level + 1);
        int diag_ = ThymeleafParserUtil.current_position_(builder);
        // Lists follow one another with no separator. A new list starts wherever the previous one
        // stopped and the next token is a name, as in "a=1 b=2".
        while (result_) {
            if (!UrlParameterList(builder, level + 1)) break;
            if (!ThymeleafParserUtil.empty_element_parsed_guard_(builder, "UrlParameters_1", diag_)) break;
            diag_ = ThymeleafParserUtil.current_position_(builder);
        }
        ThymeleafParserUtil.exit_section_(builder, marker_, null, result_);
        return result_;
    }

    // // ------------- UrlPathParenthesizedExpression production ------------
    // UrlPathParenthesizedExpression ::= LPARENTH UrlNameIdentifier RPARENTH
    public static boolean UrlPathParenthesizedExpression(PsiBuilder builder, int level) {
        if (!ThymeleafParserUtil.recursion_guard_(builder, level, "UrlPathParenthesizedExpression")) return false;
        // Lookahead on LPARENTH lets this fail without opening a section.
        if (!ThymeleafParserUtil.nextTokenIs(builder, LPARENTH)) return false;
        boolean result_;
        PsiBuilder.Marker marker_ = ThymeleafParserUtil.enter_section_(builder);
        result_ = ThymeleafParserUtil.consumeToken(builder, LPARENTH);
        // Only a single UrlNameIdentifier is allowed between the parentheses; a PLUS inside makes
        // this rule fail.
        result_ = result_ && UrlNameIdentifier(builder, level + 1);
        result_ = result_ && ThymeleafParserUtil.consumeToken(builder, RPARENTH);
        ThymeleafParserUtil.exit_section_(builder, marker_, URL_PATH_PARENTHESIZED_EXPRESSION, result_);
        return result_;
    }

    // // ------------- UrlPathSimpleExpression production -------------------
    // // For internal use only
    // UrlPathSimpleExpression ::= LPARENTH UrlNameIdentifierExpression RPARENTH | UrlNameIdentifierExpression
    static boolean UrlPathSimpleExpression(PsiBuilder builder, int level) {
        if (!ThymeleafParserUtil.recursion_guard_(builder, level, "UrlPathSimpleExpression")) return false;
        boolean result_;
        PsiBuilder.Marker marker_ = ThymeleafParserUtil.enter_section_(builder);
        // The parenthesized form is tried first. The fallback can also begin with LPARENTH through
        // UrlPathParenthesizedExpression, but that allows only a single UrlNameIdentifier inside.
        // A PLUS between the parentheses, as in "(a + b)", is handled by this branch.
        result_ = UrlPathSimpleExpression_0(builder, level + 1);
        if (!result_) result_ = UrlNameIdentifierExpression(builder, level + 1);
        ThymeleafParserUtil.exit_section_(builder, marker_, null, result_);
        return result_;
    }

    // LPARENTH UrlNameIdentifierExpression RPARENTH
    private static boolean UrlPathSimpleExpression_0(PsiBuilder builder, int level) {
        if (!ThymeleafParserUtil.recursion_guard_(builder, level, "UrlPathSimpleExpression_0")) return false;
        boolean result_;
        PsiBuilder.Marker marker_ = ThymeleafParserUtil.enter_section_(builder);
        result_ = ThymeleafParserUtil.consumeToken(builder, LPARENTH);
        result_ = result_ && UrlNameIdentifierExpression(builder, level + 1);
        result_ = result_ && ThymeleafParserUtil.consumeToken(builder, RPARENTH);
        ThymeleafParserUtil.exit_section_(builder, marker_, null, result_);
        return result_;
    }

    // // ------------- UrlTemplateVariable production -----------------------
    // UrlTemplateVariable ::= LBRACE (IDENTIFIER|STRING_IDENTIFIER) EXPR_END
    public static boolean UrlTemplateVariable(PsiBuilder builder, int level) {
        if (!ThymeleafParserUtil.recursion_guard_(builder, level, "UrlTemplateVariable")) return false;
        // Only LBRACE can start a template variable.
        if (!ThymeleafParserUtil.nextTokenIs(builder, LBRACE)) return false;
        boolean result_;
        PsiBuilder.Marker marker_ = ThymeleafParserUtil.enter_section_(builder);
        result_ = ThymeleafParserUtil.consumeToken(builder, LBRACE);
        result_ = result_ && UrlTemplateVariable_1(builder, level + 1);
        // The variable is closed by EXPR_END.
        result_ = result_ && ThymeleafParserUtil.consumeToken(builder, EXPR_END);
        ThymeleafParserUtil.exit_section_(builder, marker_, URL_TEMPLATE_VARIABLE, result_);
        return result_;
    }

    // IDENTIFIER | STRING_IDENTIFIER
    private static boolean UrlTemplateVariable_1(PsiBuilder builder, int level) {
        if (!ThymeleafParserUtil.recursion_guard_(builder, level, "UrlTemplateVariable_1")) return false;
        boolean result_;
        PsiBuilder.Marker marker_ = ThymeleafParserUtil.enter_section_(builder);
        // IDENTIFIER is tried before STRING_IDENTIFIER; either one names the variable.
        result_ = ThymeleafParserUtil.consumeToken(builder, IDENTIFIER);
        if (!result_) result_ = ThymeleafParserUtil.consumeToken(builder, STRING_IDENTIFIER);
        ThymeleafParserUtil.exit_section_(builder, marker_, null, result_);
        return result_;
    }
}
