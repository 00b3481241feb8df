package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

// This file shows one part of a larger parser class for Oracle DDL. The code here covers
// trigger clauses, trigger variable definitions, and type and type body element rules.
// Members from other parts that this code calls:
//   static boolean any_data_type(PsiBuilder b, int l)
//   static boolean charset_option_opt(PsiBuilder b, int l)
//   static boolean inheritance_option(PsiBuilder b, int l)
//   static boolean length_and_opt_precision(PsiBuilder b, int l)
//   static boolean length_definition(PsiBuilder b, int l)
//   static boolean map_order_func_declaration(PsiBuilder b, int l)
//   public static boolean nested_table_clause(PsiBuilder b, int l)
//   static boolean subprogram_declaration(PsiBuilder b, int l)
//   private static boolean type_element_inner_other_7_1(PsiBuilder b, int l)
//   private static boolean type_element_inner_other_9(PsiBuilder b, int l)
//   private static boolean type_element_inner_other_13(PsiBuilder b, int l)
//   private static boolean type_element_inner_other_14(PsiBuilder b, int l)
//   private static boolean type_element_inner_other_15(PsiBuilder b, int l)
//   private static boolean type_element_inner_other_18(PsiBuilder b, int l)
//   static boolean type_element_inner_with_length(PsiBuilder b, int l)
//   static boolean user_type(PsiBuilder b, int l)
public class OraDdlParsing {
    // ON (table_reference | (nested_table_clause)? view_reference)
    public static boolean trigger_on_clause(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "trigger_on_clause")) return false;
        // Cheap token check before any marker is created, so input not starting with ON fails
        // without touching the builder.
        if (!nextTokenIs(b, ORA_ON)) return false;
        boolean r, p;
        // The ON_TARGET_CLAUSE node covers ON and the target. With the pin on ON, the node is kept
        // even when no valid target follows.
        Marker m = enter_section_(b, l, 0, ORA_ON_TARGET_CLAUSE, null);
        r = consumeToken(b, ORA_ON);
        p = r; // pin = 1
        r = r && trigger_on_clause_1(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        // Once ON is consumed this returns true even if the target failed, so the enclosing
        // trigger rule goes on parsing instead of backtracking past ON.
        return r || p;
    }

    // table_reference | (nested_table_clause)? view_reference
    private static boolean trigger_on_clause_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "trigger_on_clause_1")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // Order matters here: input accepted as a table reference never reaches the
        // nested-table/view branch.
        r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
        if (!r) r = trigger_on_clause_1_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // (nested_table_clause)? view_reference
    private static boolean trigger_on_clause_1_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "trigger_on_clause_1_1")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = trigger_on_clause_1_1_0(b, l + 1);
        r = r && parseReference(b, l + 1, SQL_VIEW_REFERENCE);
        exit_section_(b, m, null, r);
        return r;
    }

    // (nested_table_clause)?
    private static boolean trigger_on_clause_1_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "trigger_on_clause_1_1_0")) return false;
        // The result is ignored because the clause is optional; with or without it, the view
        // reference is still required.
        nested_table_clause(b, l + 1);
        return true;
    }

    // (OLD | NEW | PARENT) [AS] identifier
    public static boolean trigger_variable_definition(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "trigger_variable_definition")) return false;
        boolean r;
        // The label text is what appears in "expected" error messages when this rule fails.
        Marker m = enter_section_(b, l, 1, ORA_VARIABLE_DEFINITION, "<trigger variable definition>");
        r = trigger_variable_definition_0(b, l + 1);
        r = r && trigger_variable_definition_1(b, l + 1);
        r = r && parseIdentifier(b, l + 1);
        // No pin here, so a failure at any of the three steps rolls the whole definition back and
        // the caller sees nothing consumed.
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    // OLD | NEW | PARENT
    private static boolean trigger_variable_definition_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "trigger_variable_definition_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, ORA_OLD);
        if (!r) r = consumeToken(b, ORA_NEW);
        if (!r) r = consumeToken(b, ORA_PARENT);
        exit_section_(b, m, null, r);
        return r;
    }

    // [AS]
    private static boolean trigger_variable_definition_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "trigger_variable_definition_1")) return false;
        consumeToken(b, ORA_AS);
        return true;
    }

    // type_body_element
    //     : (inheritance_option)* (subprogram_declaration | map_order_func_declaration)
    //     ;
    static boolean type_body_element(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "type_body_element")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = type_body_element_0(b, l + 1);
        r = r && type_body_element_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // (inheritance_option)*
    private static boolean type_body_element_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "type_body_element_0")) return false;
        int c = current_position_(b);
        while (true) {
            if (!inheritance_option(b, l + 1)) break;
            // Same no-progress stop as in the separator loop; inheritance_option returning true
            // without consuming would otherwise loop endlessly.
            if (!empty_element_parsed_guard_(b, "type_body_element_0", c)) break;
            c = current_position_(b);
        }
        // Zero inheritance options is valid, so this always succeeds.
        return true;
    }

    // subprogram_declaration
    //     | map_order_func_declaration
    private static boolean type_body_element_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "type_body_element_1")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // A subprogram declaration is tried before a map/order function; the first one that
        // matches wins.
        r = subprogram_declaration(b, l + 1);
        if (!r) r = map_order_func_declaration(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // type_body_element ((SEMICOLON | COMMA) (&END | type_body_element))* (SEMICOLON)?
    static boolean type_body_element_list(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "type_body_element_list")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, 0);
        r = type_body_element(b, l + 1);
        p = r; // pin = 1
        // report_error_ records a failure of the separator loop at this point without stopping the
        // rest of the pinned sequence.
        r = r && report_error_(b, type_body_element_list_1(b, l + 1));
        // The optional trailing semicolon is tried whenever the first element matched (p), even if
        // the separator loop failed. r comes last so the call runs rather than being cut short.
        r = p && type_body_element_list_2(b, l + 1) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // ((SEMICOLON | COMMA) (&END | type_body_element))*
    private static boolean type_body_element_list_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "type_body_element_list_1")) return false;
        int c = current_position_(b);
        while (true) {
            if (!type_body_element_list_1_0(b, l + 1)) break;
            // Stops the loop when an iteration consumed nothing, which would otherwise spin
            // forever on the same position.
            if (!empty_element_parsed_guard_(b, "type_body_element_list_1", c)) break;
            c = current_position_(b);
        }
        return true;
    }

    // (SEMICOLON | COMMA) (&END | type_body_element)
    private static boolean type_body_element_list_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "type_body_element_list_1_0")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, 0);
        r = type_body_element_list_1_0_0(b, l + 1);
        p = r; // pin = 1
        r = r && type_body_element_list_1_0_1(b, l + 1);
        // Pinned on the separator: once ";" or "," is consumed, this step counts as progress even
        // if neither END nor an element follows. The loop therefore keeps going rather than
        // undoing the separator.
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // SEMICOLON | COMMA
    private static boolean type_body_element_list_1_0_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "type_body_element_list_1_0_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, ORA_SEMICOLON);
        if (!r) r = consumeToken(b, ORA_COMMA);
        exit_section_(b, m, null, r);
        return r;
    }

    // &END | type_body_element
    private static boolean type_body_element_list_1_0_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "type_body_element_list_1_0_1")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = type_body_element_list_1_0_1_0(b, l + 1);
        if (!r) r = type_body_element(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // &END (lookahead, nothing is consumed)
    private static boolean type_body_element_list_1_0_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "type_body_element_list_1_0_1_0")) return false;
        boolean r;
        // This section only looks ahead, so END stays in the stream for the enclosing rule. This
        // is what lets a separator sit right before END, as in "a; b; END".
        Marker m = enter_section_(b, l, 8);
        r = consumeToken(b, ORA_END);
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    // (SEMICOLON)?
    private static boolean type_body_element_list_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "type_body_element_list_2")) return false;
        // The trailing semicolon is optional, so its result is ignored.
        consumeToken(b, ORA_SEMICOLON);
        return true;
    }

    // type_element_inner_with_length
    //     | type_element_inner_other
    //     ;
    public static boolean type_element(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "type_element")) return false;
        boolean r;
        Marker m = enter_section_(b, l, 1, ORA_TYPE_ELEMENT, "<type>");
        // Types with a length part are tried first. Any keyword they accept is never offered to
        // the alternatives below.
        r = type_element_inner_with_length(b, l + 1);
        if (!r) r = type_element_inner_other(b, l + 1);
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    // Numeric, date/time, LOB and Oracle object types, then any_data_type or user_type
    static boolean type_element_inner_other(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "type_element_inner_other")) return false;
        boolean r;
        Marker m = enter_section_(b, l, 0, null, "<type>");
        // Alternatives are tried in order and the first match wins. Keyword types come first, and
        // the generic any_data_type and user_type come last, so a built-in type name is not taken
        // as a user type.
        r = type_element_inner_other_0(b, l + 1);
        if (!r) r = type_element_inner_other_1(b, l + 1);
        if (!r) r = consumeToken(b, ORA_BINARY_FLOAT);
        if (!r) r = consumeToken(b, ORA_BINARY_DOUBLE);
        if (!r) r = type_element_inner_other_4(b, l + 1);
        if (!r) r = consumeToken(b, ORA_DATE);
        if (!r) r = type_element_inner_other_6(b, l + 1);
        if (!r) r = type_element_inner_other_7(b, l + 1);
        if (!r) r = consumeToken(b, ORA_BLOB);
        if (!r) r = type_element_inner_other_9(b, l + 1);
        if (!r) r = consumeToken(b, ORA_NCLOB);
        if (!r) r = consumeToken(b, ORA_BFILE);
        if (!r) r = consumeToken(b, ORA_ROWID);
        if (!r) r = type_element_inner_other_13(b, l + 1);
        if (!r) r = type_element_inner_other_14(b, l + 1);
        if (!r) r = type_element_inner_other_15(b, l + 1);
        // DOUBLE PRECISION is matched as two separate tokens, not one keyword.
        if (!r) r = parseTokens(b, 1, ORA_DOUBLE, ORA_PRECISION);
        if (!r) r = consumeToken(b, ORA_REAL);
        if (!r) r = type_element_inner_other_18(b, l + 1);
        if (!r) r = consumeToken(b, ORA_XMLTYPE);
        if (!r) r = consumeToken(b, ORA_URITYPE);
        if (!r) r = consumeToken(b, ORA_HTTPURITYPE);
        if (!r) r = consumeToken(b, ORA_XDBURITYPE);
        if (!r) r = consumeToken(b, ORA_DBURITYPE);
        if (!r) r = consumeToken(b, ORA_SDO_GEOMETRY);
        if (!r) r = consumeToken(b, ORA_SDO_TOPO_GEOMETRY);
        if (!r) r = consumeToken(b, ORA_SDO_GEORASTER);
        if (!r) r = consumeToken(b, ORA_ORDAUDIO);
        if (!r) r = consumeToken(b, ORA_ORDIMAGE);
        if (!r) r = consumeToken(b, ORA_ORDVIDEO);
        if (!r) r = consumeToken(b, ORA_ORDDOC);
        if (!r) r = consumeToken(b, ORA_ORDDICOM);
        if (!r) r = consumeToken(b, ORA_SI_STILLIMAGE);
        if (!r) r = consumeToken(b, ORA_SI_AVERAGECOLOR);
        if (!r) r = consumeToken(b, ORA_SI_POSITIONALCOLOR);
        if (!r) r = consumeToken(b, ORA_SI_COLORHISTOGRAM);
        if (!r) r = consumeToken(b, ORA_SI_TEXTURE);
        if (!r) r = consumeToken(b, ORA_SI_FEATURELIST);
        if (!r) r = consumeToken(b, ORA_SI_COLOR);
        if (!r) r = consumeToken(b, ORA_EXPRESSION_TOKEN);
        // Fallbacks for types not listed above. user_type comes last as the most general case.
        if (!r) r = any_data_type(b, l + 1);
        if (!r) r = user_type(b, l + 1);
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    // NUMBER (length_and_opt_precision)?
    private static boolean type_element_inner_other_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "type_element_inner_other_0")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, 0);
        r = consumeToken(b, ORA_NUMBER);
        p = r; // pin = 1
        r = r && type_element_inner_other_0_1(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        // After NUMBER is consumed the rule succeeds even if the optional precision part is
        // malformed. The error then stays inside this type instead of sending the parser to the
        // next alternative.
        return r || p;
    }

    // (length_and_opt_precision)?
    private static boolean type_element_inner_other_0_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "type_element_inner_other_0_1")) return false;
        length_and_opt_precision(b, l + 1);
        return true;
    }

    // FLOAT (length_definition)?
    private static boolean type_element_inner_other_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "type_element_inner_other_1")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, 0);
        r = consumeToken(b, ORA_FLOAT);
        p = r; // pin = 1
        r = r && type_element_inner_other_1_1(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // (length_definition)?
    private static boolean type_element_inner_other_1_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "type_element_inner_other_1_1")) return false;
        length_definition(b, l + 1);
        return true;
    }

    // LONG (RAW | VARCHAR charset_option_opt)?
    private static boolean type_element_inner_other_4(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "type_element_inner_other_4")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, 0);
        r = consumeToken(b, ORA_LONG);
        p = r; // pin = 1
        r = r && type_element_inner_other_4_1(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // (RAW | VARCHAR charset_option_opt)?
    private static boolean type_element_inner_other_4_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "type_element_inner_other_4_1")) return false;
        type_element_inner_other_4_1_0(b, l + 1);
        return true;
    }

    // RAW | VARCHAR charset_option_opt
    private static boolean type_element_inner_other_4_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "type_element_inner_other_4_1_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // RAW is tried before VARCHAR, so "LONG RAW" and "LONG VARCHAR" are both accepted, and
        // plain "LONG" is too.
        r = consumeToken(b, ORA_RAW);
        if (!r) r = type_element_inner_other_4_1_0_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // VARCHAR charset_option_opt
    private static boolean type_element_inner_other_4_1_0_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "type_element_inner_other_4_1_0_1")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, 0);
        r = consumeToken(b, ORA_VARCHAR);
        p = r; // pin = 1
        // Pinned on VARCHAR: a bad charset option after "LONG VARCHAR" is reported here rather
        // than undoing VARCHAR.
        r = r && charset_option_opt(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // TIMESTAMP (length_definition)? (WITH (LOCAL)? TIME ZONE)?
    private static boolean type_element_inner_other_6(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "type_element_inner_other_6")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, 0);
        r = consumeToken(b, ORA_TIMESTAMP);
        p = r; // pin = 1
        r = r && report_error_(b, type_element_inner_other_6_1(b, l + 1));
        // The time zone part is still tried after a failed length part, because the call comes
        // before "&& r". Both parts are optional, so "TIMESTAMP" alone is valid.
        r = p && type_element_inner_other_6_2(b, l + 1) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // (length_definition)?
    private static boolean type_element_inner_other_6_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "type_element_inner_other_6_1")) return false;
        length_definition(b, l + 1);
        return true;
    }

    // (WITH (LOCAL)? TIME ZONE)?
    private static boolean type_element_inner_other_6_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "type_element_inner_other_6_2")) return false;
        type_element_inner_other_6_2_0(b, l + 1);
        return true;
    }

    // WITH (LOCAL)? TIME ZONE
    private static boolean type_element_inner_other_6_2_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "type_element_inner_other_6_2_0")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, 0);
        r = consumeToken(b, ORA_WITH);
        p = r; // pin = 1
        r = r && report_error_(b, type_element_inner_other_6_2_0_1(b, l + 1));
        // After WITH is consumed, both TIME and ZONE are expected. If either is missing, an error
        // is recorded, but the rule still returns true because WITH is pinned.
        r = p && report_error_(b, consumeTokens(b, -1, ORA_TIME, ORA_ZONE)) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // (LOCAL)?
    private static boolean type_element_inner_other_6_2_0_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "type_element_inner_other_6_2_0_1")) return false;
        // LOCAL is optional, which allows both "WITH TIME ZONE" and "WITH LOCAL TIME ZONE".
        consumeToken(b, ORA_LOCAL);
        return true;
    }

    // INTERVAL followed by the rest parsed in type_element_inner_other_7_1
    private static boolean type_element_inner_other_7(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "type_element_inner_other_7")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, 0);
        r = consumeToken(b, ORA_INTERVAL);
        p = r; // pin = 1
        // Everything after INTERVAL is delegated. Because INTERVAL is pinned, a failure there
        // still leaves this alternative chosen.
        r = r && type_element_inner_other_7_1(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }
}
