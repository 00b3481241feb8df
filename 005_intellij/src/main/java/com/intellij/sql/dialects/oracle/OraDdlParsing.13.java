package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

/**
 * Recursive-descent rules for Oracle DDL. Each method takes the builder and a nesting depth l, and
 * passes l + 1 to every sub-rule so recursion_guard_ can refuse input that nests too deeply.
 * Methods named rule_N handle the N-th element (counting from 0) of the grammar shown in the
 * comment above them.
 */
public class OraDdlParsing {

    /* ********************************************************** */
    // AS string
    private static boolean create_user_statement_4_2_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "create_user_statement_4_2_1_0")) return false;
        // A plain section with a null type: if AS or the string is missing, exit_section_ rolls
        // the builder back, so a failed attempt consumes no tokens.
        Marker m = enter_section_(b);
        boolean r;
        r = consumeToken(b, ORA_AS);
        r = r && parseString(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
    // (user_option)*
    private static boolean create_user_statement_5(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "create_user_statement_5")) return false;
        // The start position of each pass, so the loop can tell whether user_option consumed
        // anything.
        int c = current_position_(b);
        while (true) {
            if (!user_option(b, l + 1)) break;
            // Stops the loop when user_option succeeds without moving the builder. Without this,
            // an option that matches empty input would repeat forever.
            if (!empty_element_parsed_guard_(b, "create_user_statement_5", c)) break;
            c = current_position_(b);
        }
        // Zero options is valid, so this always returns true.
        return true;
    }

    /* ********************************************************** */
    // CREATE or_replace (NO? FORCE)? EDITIONING? VIEW view_reference (p_list | object_view_clause | xmltype_view_clause)?
    // AS query_expression subquery_constraint_definition?
    public static boolean create_view_statement(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "create_view_statement")) return false;
        // Quick exit on the first token, before any marker is created.
        if (!nextTokenIs(b, ORA_CREATE)) return false;
        boolean r, p;
        // The marker gets ORA_CREATE_VIEW_STATEMENT only when the rule returns true. A false
        // result rolls it back so other CREATE rules can try the same tokens.
        Marker m = enter_section_(b, l, _NONE_, ORA_CREATE_VIEW_STATEMENT, null);
        r = consumeToken(b, ORA_CREATE);
        r = r && or_replace(b, l + 1);
        r = r && create_view_statement_2(b, l + 1);
        r = r && create_view_statement_3(b, l + 1);
        r = r && consumeToken(b, ORA_VIEW);
        r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VIEW_REFERENCE);
        // Pin 6 counts CREATE, or_replace, (NO? FORCE)?, EDITIONING?, VIEW and view_reference. So
        // "CREATE VIEW" with no name is not pinned and rolls back, but "CREATE VIEW v" commits to
        // this statement.
        p = r; // pin = 6
        r = r && report_error_(b, create_view_statement_6(b, l + 1));
        // After the pin, p && ... && r still runs each later element even when an earlier one
        // failed. This reports every missing part and keeps parsing instead of stopping at the
        // first error.
        r = p && report_error_(b, consumeToken(b, ORA_AS)) && r;
        r = p && report_error_(b, OraDmlParsing.query_expression(b, l + 1)) && r;
        r = p && create_view_statement_9(b, l + 1) && r;
        exit_section_(b, l, m, r, p, null);
        // A pinned statement returns true even when incomplete, so the partial node and its error
        // markers stay in the tree.
        return r || p;
    }

    // (NO? FORCE)?
    private static boolean create_view_statement_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "create_view_statement_2")) return false;
        // The result is ignored because the whole group is optional. A NO without FORCE is rolled
        // back by the inner section.
        create_view_statement_2_0(b, l + 1);
        return true;
    }

    // NO? FORCE
    private static boolean create_view_statement_2_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "create_view_statement_2_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = create_view_statement_2_0_0(b, l + 1);
        r = r && consumeToken(b, ORA_FORCE);
        exit_section_(b, m, null, r);
        return r;
    }

    // NO?
    private static boolean create_view_statement_2_0_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "create_view_statement_2_0_0")) return false;
        consumeToken(b, ORA_NO);
        return true;
    }

    // EDITIONING?
    private static boolean create_view_statement_3(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "create_view_statement_3")) return false;
        consumeToken(b, ORA_EDITIONING);
        return true;
    }

    // (p_list | object_view_clause | xmltype_view_clause)?
    private static boolean create_view_statement_6(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "create_view_statement_6")) return false;
        create_view_statement_6_0(b, l + 1);
        return true;
    }

    // p_list | object_view_clause | xmltype_view_clause
    private static boolean create_view_statement_6_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "create_view_statement_6_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // Alternatives are tried in order and the first success wins. A failed one consumes
        // nothing, so the next starts from the same token.
        r = OraGeneratedParser.p_list(b, l + 1, view_element_parser_);
        if (!r) r = object_view_clause(b, l + 1);
        if (!r) r = xmltype_view_clause(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // subquery_constraint_definition?
    private static boolean create_view_statement_9(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "create_view_statement_9")) return false;
        OraDmlParsing.subquery_constraint_definition(b, l + 1);
        return true;
    }

    /* ********************************************************** */
    // AS query_expression
    static boolean create_zonemap_as_subquery_tail(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "create_zonemap_as_subquery_tail")) return false;
        // Checking the next token first means ON and AS tails never both try the same input.
        if (!nextTokenIs(b, ORA_AS)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        r = consumeToken(b, ORA_AS);
        // Pin 1: once AS is consumed, a missing or bad query_expression is reported as an error
        // inside this tail rather than making it fail.
        p = r; // pin = 1
        r = r && OraDmlParsing.query_expression(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        // Returns true whenever AS was seen. create_zonemap_statement_8 then does not fall through
        // to another alternative.
        return r || p;
    }

    /* ********************************************************** */
    // ON table_column_list
    static boolean create_zonemap_on_table_tail(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "create_zonemap_on_table_tail")) return false;
        if (!nextTokenIs(b, ORA_ON)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        r = consumeToken(b, ORA_ON);
        p = r; // pin = 1
        r = r && OraGeneratedParser.table_column_list(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    /* ********************************************************** */
    // CREATE MATERIALIZED ZONEMAP zonemap_reference column_p_list? (zonemap_attribute)* zonemap_refresh_clause?
    // ((ENABLE|DISABLE) PRUNING)? (create_zonemap_on_table_tail|create_zonemap_as_subquery_tail)
    public static boolean create_zonemap_statement(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "create_zonemap_statement")) return false;
        if (!nextTokenIs(b, ORA_CREATE)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, ORA_CREATE_ZONEMAP_STATEMENT, null);
        // Pin 4 counts the three keywords as elements 1 to 3 and the zonemap reference as 4. A
        // bare "CREATE MATERIALIZED ZONEMAP" with no name is therefore not pinned.
        r = consumeTokens(b, 0, ORA_CREATE, ORA_MATERIALIZED, ORA_ZONEMAP);
        r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_ZONEMAP_REFERENCE);
        p = r; // pin = 4
        r = r && report_error_(b, create_zonemap_statement_4(b, l + 1));
        r = p && report_error_(b, create_zonemap_statement_5(b, l + 1)) && r;
        r = p && report_error_(b, create_zonemap_statement_6(b, l + 1)) && r;
        r = p && report_error_(b, create_zonemap_statement_7(b, l + 1)) && r;
        // The tail is required: without ON or AS the statement is still pinned but r becomes
        // false, so an error is reported at this point.
        r = p && create_zonemap_statement_8(b, l + 1) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // column_p_list?
    private static boolean create_zonemap_statement_4(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "create_zonemap_statement_4")) return false;
        OraGeneratedParser.column_p_list(b, l + 1);
        return true;
    }

    // (zonemap_attribute)*
    private static boolean create_zonemap_statement_5(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "create_zonemap_statement_5")) return false;
        int c = current_position_(b);
        while (true) {
            if (!zonemap_attribute(b, l + 1)) break;
            // Same guard as in create_user_statement_5: a zonemap_attribute that consumes nothing
            // ends the loop.
            if (!empty_element_parsed_guard_(b, "create_zonemap_statement_5", c)) break;
            c = current_position_(b);
        }
        return true;
    }

    // zonemap_refresh_clause?
    private static boolean create_zonemap_statement_6(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "create_zonemap_statement_6")) return false;
        zonemap_refresh_clause(b, l + 1);
        return true;
    }

    // ((ENABLE|DISABLE) PRUNING)?
    private static boolean create_zonemap_statement_7(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "create_zonemap_statement_7")) return false;
        create_zonemap_statement_7_0(b, l + 1);
        return true;
    }

    // (ENABLE|DISABLE) PRUNING
    private static boolean create_zonemap_statement_7_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "create_zonemap_statement_7_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // ENABLE or DISABLE alone, without PRUNING, rolls back to before the keyword.
        r = create_zonemap_statement_7_0_0(b, l + 1);
        r = r && consumeToken(b, ORA_PRUNING);
        exit_section_(b, m, null, r);
        return r;
    }

    // ENABLE|DISABLE
    private static boolean create_zonemap_statement_7_0_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "create_zonemap_statement_7_0_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, ORA_ENABLE);
        if (!r) r = consumeToken(b, ORA_DISABLE);
        exit_section_(b, m, null, r);
        return r;
    }

    // create_zonemap_on_table_tail|create_zonemap_as_subquery_tail
    private static boolean create_zonemap_statement_8(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "create_zonemap_statement_8")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // ON and AS tails start with different tokens, so their order here does not change which
        // input they accept.
        r = create_zonemap_on_table_tail(b, l + 1);
        if (!r) r = create_zonemap_as_subquery_tail(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
    // STARTUP|LOGON|DB_ROLE_CHANGE|SERVERERROR|SHUTDOWN|LOGOFF
    static boolean database_event(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "database_event")) return false;
        Marker m = enter_section_(b);
        boolean r;
        // The two sub-choices together accept the same six keywords as one flat alternation.
        r = database_event_0(b, l + 1);
        if (!r) r = database_event_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // STARTUP|LOGON|DB_ROLE_CHANGE|SERVERERROR
    private static boolean database_event_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "database_event_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, ORA_STARTUP);
        if (!r) r = consumeToken(b, ORA_LOGON);
        if (!r) r = consumeToken(b, ORA_DB_ROLE_CHANGE);
        if (!r) r = consumeToken(b, ORA_SERVERERROR);
        exit_section_(b, m, null, r);
        return r;
    }

    // SHUTDOWN|LOGOFF
    private static boolean database_event_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "database_event_1")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, ORA_SHUTDOWN);
        if (!r) r = consumeToken(b, ORA_LOGOFF);
        exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
    // event_list[database_event]
    static boolean database_event_list(PsiBuilder b, int l) {
        // There is no recursion guard here; the depth check is left to event_list and
        // database_event. The element parser is passed as a shared callback object.
        return event_list(b, l + 1, database_event_list_0_0_parser_);
    }

    /* ********************************************************** */
    // logfile_clause
    //     | MAXLOGFILES NUMBER
    //     | MAXLOGMEMBERS NUMBER
    //     | MAXLOGHISTORY NUMBER
    //     | ARCHIVELOG
    //     | NOARCHIVELOG
    //     | FORCE LOGGING
    static boolean database_logging_clauses(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "database_logging_clauses")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = logfile_clause(b, l + 1);
        if (!r) r = database_logging_clauses_1(b, l + 1);
        if (!r) r = database_logging_clauses_2(b, l + 1);
        if (!r) r = database_logging_clauses_3(b, l + 1);
        if (!r) r = consumeToken(b, ORA_ARCHIVELOG);
        if (!r) r = consumeToken(b, ORA_NOARCHIVELOG);
        // FORCE must be followed by LOGGING for this alternative to match. A lone FORCE fails this
        // alternative.
        if (!r) r = parseTokens(b, 0, ORA_FORCE, ORA_LOGGING);
        exit_section_(b, m, null, r);
        return r;
    }

    // MAXLOGFILES NUMBER
    private static boolean database_logging_clauses_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "database_logging_clauses_1")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, ORA_MAXLOGFILES);
        r = r && parseNumber(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // MAXLOGMEMBERS NUMBER
    private static boolean database_logging_clauses_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "database_logging_clauses_2")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, ORA_MAXLOGMEMBERS);
        r = r && parseNumber(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // MAXLOGHISTORY NUMBER
    private static boolean database_logging_clauses_3(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "database_logging_clauses_3")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, ORA_MAXLOGHISTORY);
        r = r && parseNumber(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
    // (USER (SYSTEM|SYS) identified_by_clause)
    //     | CONTROLFILE REUSE
    //     | (MAXDATAFILES NUMBER)
    //     | (MAXINSTANCES NUMBER)
    //     | (CHARACTER SET charset_ref)
    //     | (NATIONAL CHARACTER SET charset_ref)
    //     | set_default_tablespace_type_clause
    //     | database_logging_clauses
    //     | tablespace_clauses
    //     | set_time_zone_clause
    //     | database_option_10
    //     | enable_pluggable_database
    static boolean database_option(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "database_option")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // Each alternative here begins with its own keyword or sub-rule. NATIONAL CHARACTER SET
        // cannot be taken by the CHARACTER SET alternative, because that one requires CHARACTER
        // first.
        r = database_option_0(b, l + 1);
        if (!r) r = parseTokens(b, 0, ORA_CONTROLFILE, ORA_REUSE);
        if (!r) r = database_option_2(b, l + 1);
        if (!r) r = database_option_3(b, l + 1);
        if (!r) r = database_option_4(b, l + 1);
        if (!r) r = database_option_5(b, l + 1);
        if (!r) r = OraDdl2Parsing.set_default_tablespace_type_clause(b, l + 1);
        if (!r) r = database_logging_clauses(b, l + 1);
        if (!r) r = tablespace_clauses(b, l + 1);
        if (!r) r = set_time_zone_clause(b, l + 1);
        if (!r) r = database_option_10(b, l + 1);
        if (!r) r = enable_pluggable_database(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // USER (SYSTEM|SYS) identified_by_clause
    private static boolean database_option_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "database_option_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, ORA_USER);
        r = r && database_option_0_1(b, l + 1);
        r = r && OraOtherParsing.identified_by_clause(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // SYSTEM|SYS
    private static boolean database_option_0_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "database_option_0_1")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, ORA_SYSTEM);
        if (!r) r = consumeToken(b, ORA_SYS);
        exit_section_(b, m, null, r);
        return r;
    }

    // MAXDATAFILES NUMBER
    private static boolean database_option_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "database_option_2")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, ORA_MAXDATAFILES);
        r = r && parseNumber(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // MAXINSTANCES NUMBER
    private static boolean database_option_3(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "database_option_3")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, ORA_MAXINSTANCES);
        r = r && parseNumber(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // CHARACTER SET charset_ref
    private static boolean database_option_4(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "database_option_4")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeTokens(b, 0, ORA_CHARACTER, ORA_SET);
        r = r && OraGeneratedParser.charset_ref(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // NATIONAL CHARACTER SET charset_ref
    private static boolean database_option_5(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "database_option_5")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeTokens(b, 0, ORA_NATIONAL, ORA_CHARACTER, ORA_SET);
        r = r && OraGeneratedParser.charset_ref(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    /**
     * Static Parser instances let rules such as event_list and p_list call back into this class.
     * Each call adds one to the depth it is given.
     */
    static final GeneratedParserUtilBase.Parser database_event_list_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
        public boolean parse(PsiBuilder b, int l) {
            return database_event(b, l + 1);
        }
    };
    static final GeneratedParserUtilBase.Parser view_element_parser_ = new GeneratedParserUtilBase.Parser() {
        public boolean parse(PsiBuilder b, int l) {
            return view_element(b, l + 1);
        }
    };
}
