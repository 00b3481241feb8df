package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;

public class OraDdl2Parsing {

    // alter_database_link_statement_3_0 | dblink_authentication
    private static boolean alter_database_link_statement_3(PsiBuilder b, int l) {
        // recursion_guard_ returns false once the nesting depth l is too deep. Every rule in this
        // class checks it first, and every call passes l + 1 to its subrules.
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_database_link_statement_3")) return false;
        boolean r;
        PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
        r = alter_database_link_statement_3_0(b, l + 1);
        // The CONNECT TO branch is tried first. Only if it fails, and is rolled back, is
        // dblink_authentication tried from the same token.
        if (!r) r = dblink_authentication(b, l + 1);
        SqlGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // ORA_CONNECT ORA_TO sql_user_reference identified_by_clause alter_database_link_statement_3_0_4
    private static boolean alter_database_link_statement_3_0(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_database_link_statement_3_0")) return false;
        boolean r;
        PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
        r = SqlGeneratedParserUtil.consumeTokens(b, 0, OraTypes.ORA_CONNECT, OraTypes.ORA_TO);
        r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
        r = r && OraOtherParsing.identified_by_clause(b, l + 1);
        r = r && alter_database_link_statement_3_0_4(b, l + 1);
        SqlGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // dblink_authentication?
    private static boolean alter_database_link_statement_3_0_4(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_database_link_statement_3_0_4")) return false;
        // The result is ignored because authentication is optional here. This method always
        // returns true unless the recursion guard stops it.
        dblink_authentication(b, l + 1);
        return true;
    }

    /**
     * Alter Database Statement
     */
    public static boolean alter_database_statement(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_database_statement")) return false;
        // This cheap look-ahead rejects non-ALTER input before any marker is opened.
        if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_ALTER)) return false;
        PsiBuilder.Marker m;
        boolean r, p;
        m = SqlGeneratedParserUtil.enter_section_(b, l, 0, OraTypes.ORA_ALTER_DATABASE_STATEMENT, null);
        // p is set from this result, so the statement pins only after both ALTER and DATABASE have
        // been consumed. ALTER on its own leaves the statement unpinned, and other ALTER rules can
        // still be tried.
        r = SqlGeneratedParserUtil.consumeTokens(b, 2, OraTypes.ORA_ALTER, OraTypes.ORA_DATABASE);
        p = r; // pin = 2
        // A failure of the optional database reference is passed through report_error_ so it is
        // recorded as an error. Parsing of the pinned statement still goes on to the tail.
        r = r && SqlGeneratedParserUtil.report_error_(b, alter_database_statement_2(b, l + 1));
        // Whether or not the optional database reference failed, the tail is still parsed once the
        // statement is pinned. Keeping "&& r" last makes sure the tail call runs even when r is
        // already false.
        r = p && alter_database_tail(b, l + 1) && r;
        SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        // Once ALTER DATABASE has matched, the statement counts as parsed even if the rest is
        // broken. The errors stay inside the ORA_ALTER_DATABASE_STATEMENT node so callers do not
        // backtrack over it.
        return r || p;
    }

    // alter_database_statement_2_0?
    private static boolean alter_database_statement_2(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_database_statement_2")) return false;
        alter_database_statement_2_0(b, l + 1);
        return true;
    }

    // alter_database_guard database_reference
    private static boolean alter_database_statement_2_0(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_database_statement_2_0")) return false;
        boolean r;
        PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
        // The database reference is read only when the guard parser succeeds. If it fails, this
        // optional group rolls back and the tail starts at the same token.
        r = SqlGeneratedParserUtil.otherBranchGuard(b, l + 1, alter_database_guard_parser_);
        r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, OracleElementTypes.Extra.ORA_DATABASE_REFERENCE);
        SqlGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    /**
     * static
     *
     * startup_clauses
     * | recovery_clauses
     * | database_file_clauses
     * | logfile_clauses
     * | controlfile_clauses
     * | standby_database_clauses
     * | default_settings_clauses
     * | instance_clauses
     * | security_clause
     */
    static boolean alter_database_tail(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_database_tail")) return false;
        boolean r;
        PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
        // Alternatives are tried in this order and the first success wins. A failed alternative is
        // rolled back by its own section, so every alternative starts from the same token.
        // Reordering them can change which clause claims the input.
        r = startup_clauses(b, l + 1);
        if (!r) r = recovery_clauses(b, l + 1);
        if (!r) r = database_file_clauses(b, l + 1);
        if (!r) r = logfile_clauses(b, l + 1);
        if (!r) r = controlfile_clauses(b, l + 1);
        if (!r) r = standby_database_clauses(b, l + 1);
        if (!r) r = default_settings_clauses(b, l + 1);
        if (!r) r = instance_clauses(b, l + 1);
        if (!r) r = security_clause(b, l + 1);
        SqlGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    /**
     * static
     *
     * ORA_DATAFILE comma_list[string_or_number] alter_datafile_clause_tail
     *
     */

    static boolean alter_datafile_clause(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_datafile_clause")) return false;
        // Same look-ahead idea: no marker is opened unless DATAFILE is the next token.
        if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_DATAFILE)) return false;
        boolean r;
        PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
        r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DATAFILE);
        r = r && OraGeneratedParser.comma_list(b, l + 1, string_or_number_parser_);
        r = r && alter_datafile_clause_tail(b, l + 1);
        SqlGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    /**
     * Wraps string_or_number as a Parser object so it can be handed to comma_list. It adds one
     * nesting level, just like a direct call.
     */
    static final GeneratedParserUtilBase.Parser string_or_number_parser_ = new GeneratedParserUtilBase.Parser() {
        public boolean parse(PsiBuilder b, int l) {
            return OraDdl2Parsing.string_or_number(b, l + 1);
        }
    };

    /**
     * static
     *
     * ORA_ONLINE
     * | alter_datafile_clause_tail_1
     * | alter_datafile_clause_tail_2
     * | autoextend_clause
     * | ORA_END ORA_BACKUP
     */
    static boolean alter_datafile_clause_tail(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_datafile_clause_tail")) return false;
        boolean r;
        PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
        r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_ONLINE);
        if (!r) r = alter_datafile_clause_tail_1(b, l + 1);
        if (!r) r = alter_datafile_clause_tail_2(b, l + 1);
        if (!r) r = autoextend_clause(b, l + 1);
        // With pin 1, this alternative is committed as soon as END matches. A missing BACKUP is
        // then treated as an error in this branch, not as a reason to keep looking.
        if (!r) r = SqlGeneratedParserUtil.parseTokens(b, 1, OraTypes.ORA_END, OraTypes.ORA_BACKUP); //end backup
        SqlGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // ORA_OFFLINE alter_datafile_clause_tail_1_1?
    private static boolean alter_datafile_clause_tail_1(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_datafile_clause_tail_1")) return false;
        boolean r, p;
        PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
        r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_OFFLINE); //offline
        // Pinned at OFFLINE. The optional FOR DROP always returns true, so r equals p here.
        p = r; // pin = 1
        r = r && alter_datafile_clause_tail_1_1(b, l + 1);
        SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // [ORA_FOR ORA_DROP]
    private static boolean alter_datafile_clause_tail_1_1(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_datafile_clause_tail_1_1")) return false;
        // The result is ignored because FOR DROP is optional. With pin 1, FOR alone commits to
        // this pair.
        SqlGeneratedParserUtil.parseTokens(b, 1, OraTypes.ORA_FOR, OraTypes.ORA_DROP); //for drop
        return true;
    }

    // ORA_RESIZE size_with_measure
    private static boolean alter_datafile_clause_tail_2(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_datafile_clause_tail_2")) return false;
        boolean r, p;
        PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
        r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_RESIZE); //resize
        // Pinned at RESIZE. A missing size still returns true through "r || p", and the error
        // stays inside this branch.
        p = r; // pin = 1
        r = r && size_with_measure(b, l + 1);
        SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    /**
     * Parser object for alter_database_guard, handed to otherBranchGuard. It adds one nesting
     * level.
     */
    static final GeneratedParserUtilBase.Parser alter_database_guard_parser_ = new GeneratedParserUtilBase.Parser() {
        public boolean parse(PsiBuilder b, int l) {
            return OraDdl2Parsing.alter_database_guard(b, l + 1);
        }
    };

    /**
     * static
     *
     * ORA_COMPILE
     * |alter_dimension_instruction_1
     * |alter_dimension_instruction_2
     */
    static boolean alter_dimension_instruction(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_dimension_instruction")) return false;
        boolean r;
        PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
        // COMPILE alone is tried first. ADD and DROP follow, each in its own section so that a
        // failure rolls back.
        r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COMPILE);
        if (!r) r = alter_dimension_instruction_1(b, l + 1);
        if (!r) r = alter_dimension_instruction_2(b, l + 1);
        SqlGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // ORA_ADD alter_dimension_instruction_1_1
    private static boolean alter_dimension_instruction_1(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_dimension_instruction_1")) return false;
        boolean r;
        PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
        r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_ADD);
        r = r && alter_dimension_instruction_1_1(b, l + 1);
        SqlGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // dimension_level_definition
    // | dimension_hierarchy_definition
    // | dimension_attribute_definition
    // | extended_attribute_clause
    private static boolean alter_dimension_instruction_1_1(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_dimension_instruction_1_1")) return false;
        boolean r;
        PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
        // The first of these definitions that succeeds is taken, so the order decides the result
        // for input that could match more than one.
        r = dimension_level_definition(b, l + 1);
        if (!r) r = dimension_hierarchy_definition(b, l + 1);
        if (!r) r = dimension_attribute_definition(b, l + 1);
        if (!r) r = extended_attribute_clause(b, l + 1);
        SqlGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // ORA_DROP alter_dimension_instruction_2_1
    private static boolean alter_dimension_instruction_2(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_dimension_instruction_2")) return false;
        boolean r;
        PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
        r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DROP); //drop
        r = r && alter_dimension_instruction_2_1(b, l + 1);
        SqlGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // alter_dimension_instruction_2_1_0
    // |alter_dimension_instruction_2_1_1
    // |alter_dimension_instruction_2_1_2
    private static boolean alter_dimension_instruction_2_1(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_dimension_instruction_2_1")) return false;
        boolean r;
        PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
        // LEVEL, HIERARCHY and ATTRIBUTE start with different keywords, so at most one branch can
        // consume the DROP target.
        r = alter_dimension_instruction_2_1_0(b, l + 1);
        if (!r) r = alter_dimension_instruction_2_1_1(b, l + 1);
        if (!r) r = alter_dimension_instruction_2_1_2(b, l + 1);
        SqlGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // ORA_LEVEL level_reference alter_dimension_instruction_2_1_0_2
    private static boolean alter_dimension_instruction_2_1_0(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_dimension_instruction_2_1_0")) return false;
        boolean r;
        PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
        r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LEVEL); //level
        r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, OracleElementTypes.Extra.ORA_LEVEL_REFERENCE);
        r = r && alter_dimension_instruction_2_1_0_2(b, l + 1);
        SqlGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // alter_dimension_instruction_2_1_0_2_0?
    private static boolean alter_dimension_instruction_2_1_0_2(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_dimension_instruction_2_1_0_2")) return false;
        // RESTRICT or CASCADE is optional, so its result is ignored.
        alter_dimension_instruction_2_1_0_2_0(b, l + 1);
        return true;
    }

    // ORA_RESTRICT | ORA_CASCADE
    private static boolean alter_dimension_instruction_2_1_0_2_0(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_dimension_instruction_2_1_0_2_0")) return false;
        boolean r;
        PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
        // Exactly one of RESTRICT or CASCADE is consumed. If neither is next, the section rolls
        // back and returns false.
        r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_RESTRICT);
        if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_CASCADE);
        SqlGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // ORA_HIERARCHY hierarchy_reference
    private static boolean alter_dimension_instruction_2_1_1(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_dimension_instruction_2_1_1")) return false;
        boolean r;
        PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
        r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_HIERARCHY); //hierarchy
        r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, OracleElementTypes.Extra.ORA_HIERARCHY_REFERENCE);
        SqlGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // ORA_ATTRIBUTE dimenstion_attribute_ref alter_dimension_instruction_2_1_2_2
    private static boolean alter_dimension_instruction_2_1_2(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_dimension_instruction_2_1_2")) return false;
        boolean r;
        PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
        r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_ATTRIBUTE); //attribute
        r = r && OraGeneratedParser.dimenstion_attribute_ref(b, l + 1);
        // The LEVEL part after the attribute is optional, so this call always returns true unless
        // the recursion guard stops it.
        r = r && alter_dimension_instruction_2_1_2_2(b, l + 1);
        SqlGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // alter_dimension_instruction_2_1_2_2_0?
    private static boolean alter_dimension_instruction_2_1_2_2(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_dimension_instruction_2_1_2_2")) return false;
        alter_dimension_instruction_2_1_2_2_0(b, l + 1);
        return true;
    }

    // ORA_LEVEL level_reference alter_dimension_instruction_2_1_2_2_0_2
    private static boolean alter_dimension_instruction_2_1_2_2_0(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_dimension_instruction_2_1_2_2_0")) return false;
        boolean r;
        PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
        r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LEVEL); //level
        r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, OracleElementTypes.Extra.ORA_LEVEL_REFERENCE);
        r = r && alter_dimension_instruction_2_1_2_2_0_2(b, l + 1);
        SqlGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // comma_list[alter_dimension_instruction_2_1_2_2_0_2_0_0]?
    private static boolean alter_dimension_instruction_2_1_2_2_0_2(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_dimension_instruction_2_1_2_2_0_2")) return false;
        // The COLUMN list is optional and its result is ignored. When no COLUMN follows, nothing
        // is consumed.
        OraGeneratedParser.comma_list(b, l + 1, alter_dimension_instruction_2_1_2_2_0_2_0_0_parser_);
        return true;
    }

    // ORA_COLUMN column_reference
    private static boolean alter_dimension_instruction_2_1_2_2_0_2_0_0(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_dimension_instruction_2_1_2_2_0_2_0_0")) return false;
        boolean r;
        PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
        r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COLUMN); //column
        r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
        SqlGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // ORA_ALTER ORA_DIMENSION dimension_reference alter_dimension_statement_3
    public static boolean alter_dimension_statement(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_dimension_statement")) return false;
        if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_ALTER)) return false;
        boolean r, p;
        PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, OraTypes.ORA_ALTER_DIMENSION_STATEMENT, null);
        r = SqlGeneratedParserUtil.consumeTokens(b, 2, OraTypes.ORA_ALTER, OraTypes.ORA_DIMENSION);
        p = r; // pin = 2
        r = r && SqlGeneratedParserUtil.report_error_(b,
                SqlGeneratedParserUtil.parseReference(b, l + 1, OracleElementTypes.Extra.ORA_DIMENSION_REFERENCE));
        // This follows the same order as ALTER DATABASE: the instruction list is parsed whenever
        // the statement is pinned, even if the dimension reference failed.
        r = p && alter_dimension_statement_3(b, l + 1) && r;
        SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // alter_dimension_instruction+
    private static boolean alter_dimension_statement_3(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_dimension_statement_3")) return false;
        boolean r;
        PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
        r = alter_dimension_instruction(b, l + 1);
        // This implements "one or more". The first instruction is required. Each later pass saves
        // the position in c before trying another instruction.
        for (int c = SqlGeneratedParserUtil.current_position_(b); r; c = SqlGeneratedParserUtil.current_position_(b)) {
            if (!alter_dimension_instruction(b, l + 1)) break;
            // Stops the loop when an instruction succeeded without consuming any token. Without
            // this, an empty match would repeat forever at the same position.
            if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "alter_dimension_statement_3", c)) break;
        }
        SqlGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    /**
     * ALTER DISKGROUP
     */
    public static boolean alter_diskgroup_statement(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_diskgroup_statement")) return false;
        if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_ALTER)) return false;
        boolean r, p;
        PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, OraTypes.ORA_ALTER_DISKGROUP_STATEMENT, null);
        r = SqlGeneratedParserUtil.consumeTokens(b, 2, OraTypes.ORA_ALTER, OraTypes.ORA_DISKGROUP); // ALTER DISKGROUP
        p = r; // pin = 2
        // Unlike ALTER DATABASE, the body is not wrapped in report_error_. A failing body still
        // returns true through "r || p" once ALTER DISKGROUP has matched.
        r = r && alter_diskgroup_statement_2(b, l + 1);
        SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // alter_diskgroup_statement_2_0 | alter_diskgroup_statement_2_1
    private static boolean alter_diskgroup_statement_2(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_diskgroup_statement_2")) return false;
        boolean r;
        PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
        // The first branch, starting with the diskgroup reference, is tried before the second. A
        // failed first try is rolled back before the second starts.
        r = alter_diskgroup_statement_2_0(b, l + 1);
        if (!r) r = alter_diskgroup_statement_2_1(b, l + 1);
        SqlGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // alter_diskgroup_statement_2_0_0 | alter_diskgroup_statement_2_0_1
    private static boolean alter_diskgroup_statement_2_0(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_diskgroup_statement_2_0")) return false;
        boolean r;
        PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
        r = alter_diskgroup_statement_2_0_0(b, l + 1);
        if (!r) r = alter_diskgroup_statement_2_0_1(b, l + 1);
        SqlGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // diskgroup_reference alter_diskgroup_statement_2_0_0_1 alter_diskgroup_statement_2_0_0_2
    private static boolean alter_diskgroup_statement_2_0_0(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_diskgroup_statement_2_0_0")) return false;
        boolean r;
        PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
        // A diskgroup reference is required first. The two subrules that follow run only after it
        // matches, in this order.
        r = SqlGeneratedParserUtil.parseReference(b, l + 1, OracleElementTypes.Extra.ORA_DISKGROUP_REFERENCE);
        r = r && alter_diskgroup_statement_2_0_0_1(b, l + 1);
        r = r && alter_diskgroup_statement_2_0_0_2(b, l + 1);
        SqlGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }
}
