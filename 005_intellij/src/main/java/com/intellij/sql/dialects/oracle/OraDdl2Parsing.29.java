package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

/**
 * Parser rules for Oracle DDL clauses, such as exchange partitions, extended
 * attributes, external data properties and file ownership.
 */
public class OraDdl2Parsing {
    /**
     * Adapts a column short reference to the Parser interface so p_list can call it for each list
     * item; nesting depth still grows by one.
     */
    static final Parser column_ref_parser_ = new Parser() {
        @Override
        public boolean parse(PsiBuilder b, int l) {
            return SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
        }
    };
    static final Parser file_owner_clause_2_0_0_parser_ = new Parser() {
        @Override
        public boolean parse(PsiBuilder b, int l) {
            return file_owner_clause_2_0_0(b, l + 1);
        }
    };
    static final Parser location_parser_ = new Parser() {
        @Override
        public boolean parse(PsiBuilder b, int l) {
            return location(b, l + 1);
        }
    };
    static final Parser string_parser_ = new Parser() {
        @Override
        public boolean parse(PsiBuilder b, int l) {
            return SqlGeneratedParserUtil.parseString(b, l + 1);
        }
    };


    /**
     * EDITION followed by an edition reference. Once EDITION is consumed, the section counts as
     * matched even if the reference is missing.
     */
    private static boolean evaluation_edition_clause_2_1(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "evaluation_edition_clause_2_1")) return false;
        Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
        boolean r, p;
        r = SqlGeneratedParserUtil.consumeToken(b, ORA_EDITION);
        p = r; // pin = 1
        r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, OracleElementTypes.Extra.ORA_EDITION_REFERENCE);
        SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        // A pinned section reports success so the caller keeps the partial tree and an error
        // instead of backtracking past EDITION.
        return r || p;
    }

    public static boolean exceptions_clause(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "exceptions_clause")) return false;
        // Cheap lookahead: returns before any marker is opened when the clause cannot start here.
        if (!SqlGeneratedParserUtil.nextTokenIs(b, ORA_EXCEPTIONS)) return false;
        boolean r, p;
        Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, ORA_EXCEPTIONS_CLAUSE, null);
        // The pin argument is 1, so a consumed EXCEPTIONS already commits the clause even if INTO
        // is absent.
        r = SqlGeneratedParserUtil.consumeTokens(b, 1, ORA_EXCEPTIONS, ORA_INTO);
        p = r; // pin = 1
        r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
        SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    /**
     * EXCHANGE partition-or-subpartition WITH TABLE table, then four optional parts in fixed
     * order. Nothing is pinned, so any failure among the required parts rolls the whole rule back
     * and returns false.
     */
    static boolean exchange_partition_subpart(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "exchange_partition_subpart")) return false;
        if (!SqlGeneratedParserUtil.nextTokenIs(b, ORA_EXCHANGE)) return false;
        Marker m = SqlGeneratedParserUtil.enter_section_(b);
        boolean r;
        r = SqlGeneratedParserUtil.consumeToken(b, ORA_EXCHANGE);
        r = r && exchange_partition_subpart_1(b, l + 1);
        // The pin argument is 0, so WITH TABLE must both be present or the sequence fails.
        r = r && SqlGeneratedParserUtil.consumeTokens(b, 0, ORA_WITH, ORA_TABLE);
        r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
        // Each of these wrappers always returns true. A part given out of order is not matched
        // here and is left for the caller.
        r = r && exchange_partition_subpart_5(b, l + 1);
        r = r && exchange_partition_subpart_6(b, l + 1);
        r = r && exchange_partition_subpart_7(b, l + 1);
        r = r && exchange_partition_subpart_8(b, l + 1);
        SqlGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    private static boolean exchange_partition_subpart_1(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "exchange_partition_subpart_1")) return false;
        boolean r;
        Marker m = SqlGeneratedParserUtil.enter_section_(b);
        // The partition form is tried first, and the subpartition form only when it fails.
        r = partition_extended_name(b, l + 1);
        if (!r) r = subpartition_extended_name(b, l + 1);
        SqlGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    private static boolean exchange_partition_subpart_5(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "exchange_partition_subpart_5")) return false;
        // The result is ignored because the part is optional. A failed attempt is rolled back by
        // its own section.
        exchange_partition_subpart_5_0(b, l + 1);
        return true;
    }

    // (INCLUDING|EXCLUDING) INDEXES
    private static boolean exchange_partition_subpart_5_0(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "exchange_partition_subpart_5_0")) return false;
        boolean r;
        Marker m = SqlGeneratedParserUtil.enter_section_(b);
        r = exchange_partition_subpart_5_0_0(b, l + 1);
        r = r && SqlGeneratedParserUtil.consumeToken(b, ORA_INDEXES);
        SqlGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // INCLUDING | EXCLUDING
    private static boolean exchange_partition_subpart_5_0_0(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "exchange_partition_subpart_5_0_0")) return false;
        boolean r;
        Marker m = SqlGeneratedParserUtil.enter_section_(b);
        r = SqlGeneratedParserUtil.consumeToken(b, ORA_INCLUDING);
        if (!r) r = SqlGeneratedParserUtil.consumeToken(b, ORA_EXCLUDING);
        SqlGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    private static boolean exchange_partition_subpart_6(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "exchange_partition_subpart_6")) return false;
        // The result is ignored because the part is optional.
        exchange_partition_subpart_6_0(b, l + 1);
        return true;
    }

    // (WITH|WITHOUT) VALIDATION
    private static boolean exchange_partition_subpart_6_0(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "exchange_partition_subpart_6_0")) return false;
        boolean r;
        Marker m = SqlGeneratedParserUtil.enter_section_(b);
        r = exchange_partition_subpart_6_0_0(b, l + 1);
        r = r && SqlGeneratedParserUtil.consumeToken(b, ORA_VALIDATION);
        SqlGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // WITH|WITHOUT
    private static boolean exchange_partition_subpart_6_0_0(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "exchange_partition_subpart_6_0_0")) return false;
        boolean r;
        Marker m = SqlGeneratedParserUtil.enter_section_(b);
        r = OraDdlParsing.with_without(b, l + 1);
        SqlGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    private static boolean exchange_partition_subpart_7(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "exchange_partition_subpart_7")) return false;
        // Optional, and the result is ignored. A pinned EXCEPTIONS clause still reports its own
        // errors.
        exceptions_clause(b, l + 1);
        return true;
    }

    private static boolean exchange_partition_subpart_8(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "exchange_partition_subpart_8")) return false;
        exchange_partition_subpart_8_0(b, l + 1);
        return true;
    }

    // update_index_clauses parallel_clause?
    private static boolean exchange_partition_subpart_8_0(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "exchange_partition_subpart_8_0")) return false;
        boolean r;
        Marker m = SqlGeneratedParserUtil.enter_section_(b);
        // parallel_clause is tried only after update_index_clauses has matched.
        r = update_index_clauses(b, l + 1);
        r = r && exchange_partition_subpart_8_0_1(b, l + 1);
        SqlGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // parallel_clause?
    private static boolean exchange_partition_subpart_8_0_1(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "exchange_partition_subpart_8_0_1")) return false;
        OraDdlParsing.parallel_clause(b, l + 1);
        return true;
    }

    public static boolean extended_attribute_clause(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "extended_attribute_clause")) return false;
        if (!SqlGeneratedParserUtil.nextTokenIs(b, ORA_ATTRIBUTE)) return false;
        boolean r, p;
        // On success or pin, the section becomes an ORA_EXTENDED_ATTRIBUTE_CLAUSE node.
        Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, ORA_EXTENDED_ATTRIBUTE_CLAUSE, null);
        r = SqlGeneratedParserUtil.consumeToken(b, ORA_ATTRIBUTE);
        p = r; // pin = 1
        // After the ATTRIBUTE pin, report_error_ records a missing attribute reference as an error
        // but does not stop the parse.
        r = r && SqlGeneratedParserUtil.report_error_(b, OraGeneratedParser.dimenstion_attribute_ref(b, l + 1));
        // p is tested first, so the LEVEL list is still parsed when the attribute reference
        // failed. That earlier failure is carried in the trailing r.
        r = p && extended_attribute_clause_2(b, l + 1) && r;
        SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        // Once pinned, the clause counts as matched despite errors, so callers keep the partial
        // tree.
        return r || p;
    }

    // (LEVEL dimension_level_ref DETERMINES ((column)|(LEFT_PAREN column_list RIGHT_PAREN)))*
    private static boolean extended_attribute_clause_2(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "extended_attribute_clause_2")) return false;
        int c = SqlGeneratedParserUtil.current_position_(b);
        while (true) {
            // Zero iterations is valid, so this loop always returns true.
            if (!extended_attribute_clause_2_0(b, l + 1)) break;
            // Stops the loop if an iteration consumed no tokens, which would otherwise repeat
            // forever at the same position.
            if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "extended_attribute_clause_2", c)) break;
            c = SqlGeneratedParserUtil.current_position_(b);
        }
        return true;
    }

    // LEVEL dimension_level_ref DETERMINES ((column)|(LEFT_PAREN column_list RIGHT_PAREN))
    private static boolean extended_attribute_clause_2_0(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "extended_attribute_clause_2_0")) return false;
        boolean r;
        Marker m = SqlGeneratedParserUtil.enter_section_(b);
        r = SqlGeneratedParserUtil.consumeToken(b, ORA_LEVEL);
        r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, OracleElementTypes.Extra.ORA_LEVEL_REFERENCE);
        r = r && SqlGeneratedParserUtil.consumeToken(b, ORA_DETERMINES);
        r = r && extended_attribute_clause_2_0_3(b, l + 1);
        SqlGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // (column)|(LEFT_PAREN column_list RIGHT_PAREN)
    private static boolean extended_attribute_clause_2_0_3(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "extended_attribute_clause_2_0_3")) return false;
        boolean r;
        Marker m = SqlGeneratedParserUtil.enter_section_(b);
        // A bare column is tried before the parenthesized list. The list branch starts at
        // LEFT_PAREN, which a column reference does not match.
        r = SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
        if (!r) r = OraGeneratedParser.p_list(b, l + 1, column_ref_parser_);
        SqlGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    static boolean external_data_properties(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "external_data_properties")) return false;
        if (!SqlGeneratedParserUtil.nextTokenIs(b, ORA_DEFAULT)) return false;
        boolean r, p;
        Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
        // The pin argument is 2, equal to the number of tokens, so DEFAULT DIRECTORY must both be
        // present. The section is pinned only after both are consumed.
        r = SqlGeneratedParserUtil.consumeTokens(b, 2, ORA_DEFAULT, ORA_DIRECTORY);
        p = r; // pin = 2
        r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseReference(b, l + 1, OracleElementTypes.Extra.ORA_DIRECTORY_REFERENCE));
        // Each remaining part is attempted even if an earlier one failed, so DIRECTORY, ACCESS
        // PARAMETERS and LOCATION errors are all reported in one pass.
        r = p && SqlGeneratedParserUtil.report_error_(b, external_data_properties_3(b, l + 1)) && r;
        r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, ORA_LOCATION)) && r;
        r = p && OraGeneratedParser.p_list(b, l + 1, location_parser_) && r;
        SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // external_data_properties_3_0?
    private static boolean external_data_properties_3(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "external_data_properties_3")) return false;
        external_data_properties_3_0(b, l + 1);
        return true;
    }

    // ACCESS PARAMETERS external_data_properties_3_0_2
    private static boolean external_data_properties_3_0(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "external_data_properties_3_0")) return false;
        boolean r, p;
        Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
        // ACCESS PARAMETERS must both be consumed before the section pins. After that, a missing
        // body is an error and does not cause backtracking.
        r = SqlGeneratedParserUtil.consumeTokens(b, 2, ORA_ACCESS, ORA_PARAMETERS);
        p = r; // pin = 2
        r = r && external_data_properties_3_0_2(b, l + 1);
        SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // ((LEFT_PAREN opaque_format_spec RIGHT_PAREN)|(USING CLOB query_expression))
    private static boolean external_data_properties_3_0_2(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "external_data_properties_3_0_2")) return false;
        boolean r;
        Marker m = SqlGeneratedParserUtil.enter_section_(b);
        // The parenthesized spec is tried first. Once it has consumed LEFT_PAREN it is pinned, so
        // the USING CLOB form is not tried.
        r = external_data_properties_3_0_2_0(b, l + 1);
        if (!r) r = external_data_properties_3_0_2_1(b, l + 1);
        SqlGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // LEFT_PAREN opaque_format_spec RIGHT_PAREN
    private static boolean external_data_properties_3_0_2_0(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "external_data_properties_3_0_2_0")) return false;
        boolean r, p;
        Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
        r = SqlGeneratedParserUtil.consumeToken(b, ORA_LEFT_PAREN);
        p = r; // pin = 1
        r = r && SqlGeneratedParserUtil.report_error_(b, opaque_format_spec(b, l + 1));
        // RIGHT_PAREN is still consumed after a failed opaque_format_spec, so the parse recovers
        // at the closing parenthesis.
        r = p && SqlGeneratedParserUtil.consumeToken(b, ORA_RIGHT_PAREN) && r;
        SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // USING CLOB query_expression
    private static boolean external_data_properties_3_0_2_1(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "external_data_properties_3_0_2_1")) return false;
        boolean r, p;
        Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
        r = SqlGeneratedParserUtil.consumeTokens(b, 2, ORA_USING, ORA_CLOB);
        p = r; // pin = 2
        r = r && OraDmlParsing.query_expression(b, l + 1);
        SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    static boolean file_owner_clause(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "file_owner_clause")) return false;
        if (!SqlGeneratedParserUtil.nextTokenIs(b, ORA_SET)) return false;
        boolean r, p;
        Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
        // The pin argument is 1, so SET alone commits the clause and a missing OWNERSHIP is
        // reported as an error.
        r = SqlGeneratedParserUtil.consumeTokens(b, 1, ORA_SET, ORA_OWNERSHIP);
        p = r; // pin = 1
        r = r && SqlGeneratedParserUtil.report_error_(b, file_owner_clause_2(b, l + 1));
        // The pin argument is -1, so FOR FILE is matched without an internal pin.
        r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeTokens(b, -1, ORA_FOR, ORA_FILE)) && r;
        // The clause takes one or more file-name strings, separated by commas.
        r = p && OraGeneratedParser.comma_list(b, l + 1, string_parser_) && r;
        SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    private static boolean file_owner_clause_2(PsiBuilder b, int l) {
        // One or more OWNER = user or GROUP = name assignments, separated by commas, in any order
        // and with repeats.
        return OraGeneratedParser.comma_list(b, l + 1, file_owner_clause_2_0_0_parser_);
    }

    // owner | group
    private static boolean file_owner_clause_2_0_0(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "file_owner_clause_2_0_0")) return false;
        boolean r;
        Marker m = SqlGeneratedParserUtil.enter_section_(b);
        // OWNER and GROUP start with different keywords, so at most one branch can consume tokens.
        r = file_owner_clause_2_0_0_0(b, l + 1);
        if (!r) r = file_owner_clause_2_0_0_1(b, l + 1);
        SqlGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // OWNER EQUAL_OP user
    private static boolean file_owner_clause_2_0_0_0(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "file_owner_clause_2_0_0_0")) return false;
        boolean r;
        Marker m = SqlGeneratedParserUtil.enter_section_(b);
        r = SqlGeneratedParserUtil.consumeToken(b, ORA_OWNER);
        r = r && SqlGeneratedParserUtil.consumeToken(b, ORA_OP_EQ);
        r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
        SqlGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // GROUP EQUAL_OP usergroup_name
    private static boolean file_owner_clause_2_0_0_1(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "file_owner_clause_2_0_0_1")) return false;
        boolean r;
        Marker m = SqlGeneratedParserUtil.enter_section_(b);
        r = SqlGeneratedParserUtil.consumeToken(b, ORA_GROUP);
        r = r && SqlGeneratedParserUtil.consumeToken(b, ORA_OP_EQ);
        r = r && usergroup_name(b, l + 1);
        SqlGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    static boolean file_permission(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "file_permission")) return false;
        // Quick check on the first token: NONE, or READ for both READ forms.
        if (!SqlGeneratedParserUtil.nextTokenIs(b, "", ORA_NONE, ORA_READ)) return false;
        boolean r;
        Marker m = SqlGeneratedParserUtil.enter_section_(b);
        r = SqlGeneratedParserUtil.consumeToken(b, ORA_NONE);
        // READ ONLY is tried before READ WRITE. Both start with READ, so a failed first attempt
        // must leave READ unconsumed for the second.
        if (!r) r = SqlGeneratedParserUtil.parseTokens(b, 0, ORA_READ, ORA_ONLY);
        if (!r) r = SqlGeneratedParserUtil.parseTokens(b, 0, ORA_READ, ORA_WRITE);
        SqlGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }
}
