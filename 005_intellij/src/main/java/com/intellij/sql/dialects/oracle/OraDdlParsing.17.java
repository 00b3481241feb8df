package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.oracle.OraTypes.*;

/**
 * Parsing rules for Oracle DROP statements and a few shared fragments. Each method takes the
 * builder and the current nesting depth l and returns whether the rule matched. Nested calls pass
 * l + 1 so recursion_guard_ can stop runaway depth.
 */
public class OraDdlParsing {

    // DROP TABLE
    public static boolean drop_table_statement(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_table_statement")) return false;
        // This cheap lookahead rejects the rule before any marker is opened, so nothing is
        // consumed when the next token is not DROP.
        if (!SqlGeneratedParserUtil.nextTokenIs(b, ORA_DROP)) return false;
        boolean r, p;
        Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, ORA_DROP_TABLE_STATEMENT, null);
        // Pin 2 means that once DROP TABLE is read, the statement is committed. Later failures are
        // reported as errors instead of making the whole rule fail.
        r = SqlGeneratedParserUtil.consumeTokens(b, 2, ORA_DROP, ORA_TABLE);
        p = r; // pin = 2
        r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE));
        // r comes last in this expression, so the optional clauses are still parsed after a
        // missing or broken table name. That keeps CASCADE CONSTRAINTS and PURGE inside this node.
        r = p && SqlGeneratedParserUtil.report_error_(b, drop_table_statement_3(b, l + 1)) && r;
        // PURGE is only looked for after the cascade clause. In "PURGE CASCADE CONSTRAINTS",
        // CASCADE is left unconsumed.
        r = p && drop_table_statement_4(b, l + 1) && r;
        // Because p is true, the consumed tokens and error markers are kept rather than rolled
        // back.
        SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        // This returns true whenever the keywords were pinned, even with errors. For "DROP TABLE
        // ;", callers therefore treat the statement as taken and do not try other DROP rules.
        return r || p;
    }

    // (CASCADE CONSTRAINTS)?
    private static boolean drop_table_statement_3(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_table_statement_3")) return false;
        // Both tokens match or neither is taken. A lone CASCADE is left for the next part of the
        // rule.
        SqlGeneratedParserUtil.parseTokens(b, 0, ORA_CASCADE, ORA_CONSTRAINTS);
        return true;
    }

    // PURGE?
    private static boolean drop_table_statement_4(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_table_statement_4")) return false;
        SqlGeneratedParserUtil.consumeToken(b, ORA_PURGE);
        return true;
    }

    // DROP TABLESPACE
    public static boolean drop_tablespace_statement(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_tablespace_statement")) return false;
        if (!SqlGeneratedParserUtil.nextTokenIs(b, ORA_DROP)) return false;
        boolean r, p;
        Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, ORA_DROP_TABLESPACE_STATEMENT, null);
        r = SqlGeneratedParserUtil.consumeTokens(b, 2, ORA_DROP, ORA_TABLESPACE);
        p = r; // pin = 2
        r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE));
        // The clause is attempted even when the tablespace reference failed, because r is checked
        // last.
        r = p && drop_tablespace_statement_3(b, l + 1) && r;
        SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // (INCLUDING CONTENTS ((AND | KEEP) DATAFILES)? (CASCADE CONSTRAINTS)?)?
    private static boolean drop_tablespace_statement_3(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_tablespace_statement_3")) return false;
        // The result is ignored on purpose. A partial match such as INCLUDING without CONTENTS is
        // rolled back inside, and the clause counts as absent.
        drop_tablespace_statement_3_0(b, l + 1);
        return true;
    }

    // INCLUDING CONTENTS ((AND | KEEP) DATAFILES)? (CASCADE CONSTRAINTS)?
    private static boolean drop_tablespace_statement_3_0(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_tablespace_statement_3_0")) return false;
        boolean r;
        Marker m = SqlGeneratedParserUtil.enter_section_(b);
        // With pin 0 there is no commitment. Both INCLUDING and CONTENTS must be present, or the
        // whole section is undone.
        r = SqlGeneratedParserUtil.consumeTokens(b, 0, ORA_INCLUDING, ORA_CONTENTS);
        r = r && drop_tablespace_statement_3_0_2(b, l + 1);
        r = r && drop_tablespace_statement_3_0_3(b, l + 1);
        // When r is false, the marker is rolled back, so the optional caller sees no tokens
        // consumed.
        SqlGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // ((AND | KEEP) DATAFILES)?
    private static boolean drop_tablespace_statement_3_0_2(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_tablespace_statement_3_0_2")) return false;
        drop_tablespace_statement_3_0_2_0(b, l + 1);
        return true;
    }

    // (AND | KEEP) DATAFILES
    private static boolean drop_tablespace_statement_3_0_2_0(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_tablespace_statement_3_0_2_0")) return false;
        boolean r;
        Marker m = SqlGeneratedParserUtil.enter_section_(b);
        r = drop_tablespace_statement_3_0_2_0_0(b, l + 1);
        // AND or KEEP without a following DATAFILES is rolled back together with that keyword.
        r = r && SqlGeneratedParserUtil.consumeToken(b, ORA_DATAFILES);
        SqlGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // AND | KEEP
    private static boolean drop_tablespace_statement_3_0_2_0_0(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_tablespace_statement_3_0_2_0_0")) return false;
        boolean r;
        Marker m = SqlGeneratedParserUtil.enter_section_(b);
        r = SqlGeneratedParserUtil.consumeToken(b, ORA_AND);
        if (!r) r = SqlGeneratedParserUtil.consumeToken(b, ORA_KEEP);
        SqlGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // (CASCADE CONSTRAINTS)?
    private static boolean drop_tablespace_statement_3_0_3(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_tablespace_statement_3_0_3")) return false;
        SqlGeneratedParserUtil.parseTokens(b, 0, ORA_CASCADE, ORA_CONSTRAINTS);
        return true;
    }

    // DROP TRIGGER
    public static boolean drop_trigger_statement(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_trigger_statement")) return false;
        if (!SqlGeneratedParserUtil.nextTokenIs(b, ORA_DROP)) return false;
        boolean r, p;
        Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, ORA_DROP_TRIGGER_STATEMENT, null);
        r = SqlGeneratedParserUtil.consumeTokens(b, 2, ORA_DROP, ORA_TRIGGER);
        p = r; // pin = 2
        // Nothing follows the trigger name. A missing reference leaves r false, while p still
        // makes the rule report success.
        r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TRIGGER_REFERENCE);
        SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // DROP TYPE BODY
    public static boolean drop_type_body_statement(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_type_body_statement")) return false;
        if (!SqlGeneratedParserUtil.nextTokenIs(b, ORA_DROP)) return false;
        boolean r, p;
        Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, ORA_DROP_TYPE_BODY_STATEMENT, null);
        r = SqlGeneratedParserUtil.consumeTokens(b, 2, ORA_DROP, ORA_TYPE, ORA_BODY);
        p = r; // pin = 2
        r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TYPE_REFERENCE);
        SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // DROP TYPE
    public static boolean drop_type_statement(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_type_statement")) return false;
        if (!SqlGeneratedParserUtil.nextTokenIs(b, ORA_DROP)) return false;
        boolean r, p;
        Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, ORA_DROP_TYPE_STATEMENT, null);
        r = SqlGeneratedParserUtil.consumeTokens(b, 2, ORA_DROP, ORA_TYPE);
        p = r; // pin = 2
        r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TYPE_REFERENCE));
        r = p && drop_type_statement_3(b, l + 1) && r;
        SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // (FORCE | VALIDATE)?
    private static boolean drop_type_statement_3(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_type_statement_3")) return false;
        drop_type_statement_3_0(b, l + 1);
        return true;
    }

    // FORCE | VALIDATE
    private static boolean drop_type_statement_3_0(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_type_statement_3_0")) return false;
        boolean r;
        Marker m = SqlGeneratedParserUtil.enter_section_(b);
        r = SqlGeneratedParserUtil.consumeToken(b, ORA_FORCE);
        if (!r) r = SqlGeneratedParserUtil.consumeToken(b, ORA_VALIDATE);
        SqlGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // DROP USER
    public static boolean drop_user_statement(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_user_statement")) return false;
        if (!SqlGeneratedParserUtil.nextTokenIs(b, ORA_DROP)) return false;
        boolean r, p;
        Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, ORA_DROP_USER_STATEMENT, null);
        r = SqlGeneratedParserUtil.consumeTokens(b, 2, ORA_DROP, ORA_USER);
        p = r; // pin = 2
        r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE));
        r = p && drop_user_statement_3(b, l + 1) && r;
        SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // CASCADE?
    private static boolean drop_user_statement_3(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_user_statement_3")) return false;
        SqlGeneratedParserUtil.consumeToken(b, ORA_CASCADE);
        return true;
    }

    // DROP VIEW
    public static boolean drop_view_statement(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_view_statement")) return false;
        if (!SqlGeneratedParserUtil.nextTokenIs(b, ORA_DROP)) return false;
        boolean r, p;
        Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, ORA_DROP_VIEW_STATEMENT, null);
        r = SqlGeneratedParserUtil.consumeTokens(b, 2, ORA_DROP, ORA_VIEW);
        p = r; // pin = 2
        r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VIEW_REFERENCE));
        r = p && drop_view_statement_3(b, l + 1) && r;
        SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // (CASCADE CONSTRAINTS)?
    private static boolean drop_view_statement_3(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_view_statement_3")) return false;
        SqlGeneratedParserUtil.parseTokens(b, 0, ORA_CASCADE, ORA_CONSTRAINTS);
        return true;
    }

    // DROP MATERIALIZED ZONEMAP
    public static boolean drop_zonemap_statement(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_zonemap_statement")) return false;
        if (!SqlGeneratedParserUtil.nextTokenIs(b, ORA_DROP)) return false;
        boolean r, p;
        Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, ORA_DROP_ZONEMAP_STATEMENT, null);
        // All three keywords must match before the rule commits. "DROP MATERIALIZED" followed by
        // another word fails and rolls back, so another rule can be tried.
        r = SqlGeneratedParserUtil.consumeTokens(b, 3, ORA_DROP, ORA_MATERIALIZED, ORA_ZONEMAP);
        p = r; // pin = 3
        r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, OracleElementTypes.Extra.ORA_ZONEMAP_REFERENCE);
        SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // EDITIONABLE | NONEDITIONABLE
    static boolean editionable_or_not(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "editionable_or_not")) return false;
        // This quick reject happens before a marker is opened. The token order here does not
        // matter, because only membership is tested.
        if (!SqlGeneratedParserUtil.nextTokenIs(b, "", ORA_EDITIONABLE, ORA_NONEDITIONABLE)) return false;
        boolean r;
        Marker m = SqlGeneratedParserUtil.enter_section_(b);
        r = SqlGeneratedParserUtil.consumeToken(b, ORA_EDITIONABLE);
        if (!r) r = SqlGeneratedParserUtil.consumeToken(b, ORA_NONEDITIONABLE);
        SqlGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // inheritance_option* (subprogram_spec | constructor_spec | map_order_function_spec)+ (COMMA restrict_references_pragma)?
    static boolean element_spec(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "element_spec")) return false;
        boolean r;
        Marker m = SqlGeneratedParserUtil.enter_section_(b);
        // Only element_spec_1 is required. The rule fails only when no subprogram, constructor or
        // map/order spec follows the inheritance options.
        r = element_spec_0(b, l + 1);
        r = r && element_spec_1(b, l + 1);
        r = r && element_spec_2(b, l + 1);
        SqlGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // inheritance_option*
    private static boolean element_spec_0(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "element_spec_0")) return false;
        int p;
        // The position is recorded before each attempt, so the guard below can tell whether the
        // iteration advanced.
        p = SqlGeneratedParserUtil.current_position_(b);
        while (true) {
            if (!inheritance_option(b, l + 1)) break;
            // The loop stops if an option matched without consuming tokens, which would otherwise
            // repeat forever.
            if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "element_spec_0", p)) break;
            p = SqlGeneratedParserUtil.current_position_(b);
        }
        return true;
    }

    // (subprogram_spec | constructor_spec | map_order_function_spec)+
    private static boolean element_spec_1(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "element_spec_1")) return false;
        boolean r;
        Marker m = SqlGeneratedParserUtil.enter_section_(b);
        // The first spec is mandatory. If it is absent, r stays false and the loop never runs.
        r = element_spec_1_0(b, l + 1);
        while (r) {
            int c = SqlGeneratedParserUtil.current_position_(b);
            if (!element_spec_1_0(b, l + 1)) break;
            // This is the same no-progress guard as in element_spec_0, checked against the
            // position captured before this attempt.
            if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "element_spec_1", c)) break;
        }
        SqlGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // subprogram_spec | constructor_spec | map_order_function_spec
    private static boolean element_spec_1_0(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "element_spec_1_0")) return false;
        boolean r;
        Marker m = SqlGeneratedParserUtil.enter_section_(b);
        // The first alternative that succeeds wins. Reordering matters if input could satisfy more
        // than one of these specs.
        r = subprogram_spec(b, l + 1);
        if (!r) r = constructor_spec(b, l + 1);
        if (!r) r = map_order_function_spec(b, l + 1);
        SqlGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // (COMMA restrict_references_pragma)?
    private static boolean element_spec_2(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "element_spec_2")) return false;
        element_spec_2_0(b, l + 1);
        return true;
    }

    // COMMA restrict_references_pragma
    private static boolean element_spec_2_0(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "element_spec_2_0")) return false;
        boolean r;
        Marker m = SqlGeneratedParserUtil.enter_section_(b);
        r = SqlGeneratedParserUtil.consumeToken(b, ORA_COMMA);
        r = r && restrict_references_pragma(b, l + 1);
        SqlGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // ENABLE | DISABLE
    static boolean enable_disable(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "enable_disable")) return false;
        if (!SqlGeneratedParserUtil.nextTokenIs(b, "", ORA_DISABLE, ORA_ENABLE)) return false;
        boolean r;
        Marker m = SqlGeneratedParserUtil.enter_section_(b);
        r = SqlGeneratedParserUtil.consumeToken(b, ORA_ENABLE);
        if (!r) r = SqlGeneratedParserUtil.consumeToken(b, ORA_DISABLE);
        SqlGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // ENABLE PLUGGABLE DATABASE (SEED file_name_convert? (SYSTEM tablespace_datafile_clauses)? (SYSAUX tablespace_datafile_clauses)?)?
    static boolean enable_pluggable_database(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "enable_pluggable_database")) return false;
        // Only ENABLE is checked up front. PLUGGABLE and DATABASE are verified below with pin 0,
        // so "ENABLE" followed by anything else is undone.
        if (!SqlGeneratedParserUtil.nextTokenIs(b, ORA_ENABLE)) return false;
        boolean r;
        Marker m = SqlGeneratedParserUtil.enter_section_(b);
        r = SqlGeneratedParserUtil.consumeTokens(b, 0, ORA_ENABLE, ORA_PLUGGABLE, ORA_DATABASE);
        r = r && enable_pluggable_database_3(b, l + 1);
        SqlGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // (SEED file_name_convert? (SYSTEM tablespace_datafile_clauses)? (SYSAUX tablespace_datafile_clauses)?)?
    private static boolean enable_pluggable_database_3(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "enable_pluggable_database_3")) return false;
        enable_pluggable_database_3_0(b, l + 1);
        return true;
    }

    // SEED file_name_convert? (SYSTEM tablespace_datafile_clauses)? (SYSAUX tablespace_datafile_clauses)?
    private static boolean enable_pluggable_database_3_0(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "enable_pluggable_database_3_0")) return false;
        boolean r;
        Marker m = SqlGeneratedParserUtil.enter_section_(b);
        // SEED alone is valid, since every later part is optional. The order is fixed:
        // file_name_convert, then SYSTEM, then SYSAUX.
        r = SqlGeneratedParserUtil.consumeToken(b, ORA_SEED);
        r = r && enable_pluggable_database_3_0_1(b, l + 1);
        r = r && enable_pluggable_database_3_0_2(b, l + 1);
        r = r && enable_pluggable_database_3_0_3(b, l + 1);
        SqlGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // file_name_convert?
    private static boolean enable_pluggable_database_3_0_1(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "enable_pluggable_database_3_0_1")) return false;
        // The result is ignored, so an absent or partial file_name_convert does not fail the SEED
        // clause.
        file_name_convert(b, l + 1);
        return true;
    }

    // (SYSTEM tablespace_datafile_clauses)?
    private static boolean enable_pluggable_database_3_0_2(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "enable_pluggable_database_3_0_2")) return false;
        enable_pluggable_database_3_0_2_0(b, l + 1);
        return true;
    }

    // SYSTEM tablespace_datafile_clauses
    private static boolean enable_pluggable_database_3_0_2_0(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "enable_pluggable_database_3_0_2_0")) return false;
        boolean r;
        Marker m = SqlGeneratedParserUtil.enter_section_(b);
        // SYSTEM without valid datafile clauses is rolled back. The rest of the SEED clause can
        // still match SYSAUX.
        r = SqlGeneratedParserUtil.consumeToken(b, ORA_SYSTEM);
        r = r && tablespace_datafile_clauses(b, l + 1);
        SqlGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // (SYSAUX tablespace_datafile_clauses)?
    private static boolean enable_pluggable_database_3_0_3(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "enable_pluggable_database_3_0_3")) return false;
        enable_pluggable_database_3_0_3_0(b, l + 1);
        return true;
    }

    // SYSAUX tablespace_datafile_clauses
    private static boolean enable_pluggable_database_3_0_3_0(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "enable_pluggable_database_3_0_3_0")) return false;
        boolean r;
        Marker m = SqlGeneratedParserUtil.enter_section_(b);
        r = SqlGeneratedParserUtil.consumeToken(b, ORA_SYSAUX);
        r = r && tablespace_datafile_clauses(b, l + 1);
        SqlGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

}
