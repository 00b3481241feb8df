package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

/**
 * Oracle DDL grammar rules for the switchover, compile, compiler parameter, container,
 * controlfile, convert database and create datafile clauses.
 */
public class OraDdl2Parsing {
    /**
     * This wraps string_or_number for comma_list. Passing l + 1 keeps the recursion depth counted
     * across the callback.
     */
    static final GeneratedParserUtilBase.Parser string_or_number_parser_ = (b, l) -> string_or_number(b, l + 1);

    /**
     * This parses an optional PHYSICAL or LOGICAL followed by PRIMARY. If PRIMARY is missing,
     * exit_section_ rolls the builder back to the marker, so a PHYSICAL consumed here is available
     * again to whatever is tried next.
     */
    private static boolean commit_switchover_clause_3_0_0_1_0_0_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "commit_switchover_clause_3_0_0_1_0_0_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = commit_switchover_clause_3_0_0_1_0_0_0_0(b, l + 1);
        r = r && consumeToken(b, ORA_PRIMARY);
        exit_section_(b, m, null, r);
        return r;
    }

    private static boolean commit_switchover_clause_3_0_0_1_0_0_0_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "commit_switchover_clause_3_0_0_1_0_0_0_0")) return false;
        // The result is ignored on purpose. The prefix is optional, so this wrapper always
        // succeeds, and the inner marker has already undone any partial match.
        commit_switchover_clause_3_0_0_1_0_0_0_0_0(b, l + 1);
        return true;
    }

    // PHYSICAL | LOGICAL
    private static boolean commit_switchover_clause_3_0_0_1_0_0_0_0_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "commit_switchover_clause_3_0_0_1_0_0_0_0_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, ORA_PHYSICAL);
        if (!r) r = consumeToken(b, ORA_LOGICAL);
        exit_section_(b, m, null, r);
        return r;
    }

    private static boolean commit_switchover_clause_3_0_0_1_0_0_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "commit_switchover_clause_3_0_0_1_0_0_1")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = commit_switchover_clause_3_0_0_1_0_0_1_0(b, l + 1);
        r = r && consumeToken(b, ORA_STANDBY);
        exit_section_(b, m, null, r);
        return r;
    }

    private static boolean commit_switchover_clause_3_0_0_1_0_0_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "commit_switchover_clause_3_0_0_1_0_0_1_0")) return false;
        // PHYSICAL is optional here. A missing token consumes nothing and still lets STANDBY be
        // tried.
        consumeToken(b, ORA_PHYSICAL);
        return true;
    }

    private static boolean commit_switchover_clause_3_0_0_1_0_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "commit_switchover_clause_3_0_0_1_0_1")) return false;
        commit_switchover_clause_3_0_0_1_0_1_0(b, l + 1);
        return true;
    }

    // with_without SESSION SHUTDOWN (WAIT | NOWAIT)
    private static boolean commit_switchover_clause_3_0_0_1_0_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "commit_switchover_clause_3_0_0_1_0_1_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = OraDdlParsing.with_without(b, l + 1);
        // Pin 0 makes SESSION SHUTDOWN all-or-nothing. Any miss fails the sequence, and the marker
        // below discards the with_without part too.
        r = r && consumeTokens(b, 0, ORA_SESSION, ORA_SHUTDOWN);
        r = r && commit_switchover_clause_3_0_0_1_0_1_0_3(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // WAIT | NOWAIT
    private static boolean commit_switchover_clause_3_0_0_1_0_1_0_3(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "commit_switchover_clause_3_0_0_1_0_1_0_3")) return false;
        Marker m = enter_section_(b);
        boolean r;
        r = consumeToken(b, ORA_WAIT);
        if (!r) r = consumeToken(b, ORA_NOWAIT);
        exit_section_(b, m, null, r);
        return r;
    }

    // compile_type_clause::=COMPILE [DEBUG]? (SPECIFICATION | BODY)? compiler_parameters_clause* [ REUSE SETTINGS]?
    static boolean compile_type_clause(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "compile_type_clause")) return false;
        // This is a cheap look-ahead that rejects without opening a marker unless the next token
        // is COMPILE.
        if (!nextTokenIs(b, ORA_COMPILE)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        r = consumeToken(b, ORA_COMPILE);
        // Once COMPILE matches, the clause is pinned. Later failures are reported as errors, but
        // the rule still returns true, so parsing stays inside this clause instead of backing out
        // past COMPILE.
        p = r; // pin = 1
        // Each later step is written as p && step && r, so the step still runs after an earlier
        // one failed. Reordering it to r && step would skip the remaining steps and lose error
        // recovery after COMPILE.
        r = r && report_error_(b, compile_type_clause_1(b, l + 1));
        r = p && report_error_(b, compile_type_clause_2(b, l + 1)) && r;
        r = p && report_error_(b, compile_type_clause_3(b, l + 1)) && r;
        // REUSE SETTINGS is optional and always returns true, so it needs no report_error_.
        r = p && compile_type_clause_4(b, l + 1) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // [DEBUG]?
    private static boolean compile_type_clause_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "compile_type_clause_1")) return false;
        consumeToken(b, ORA_DEBUG);
        return true;
    }

    // Expression: (SPECIFICATION | BODY)?
    private static boolean compile_type_clause_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "compile_type_clause_2")) return false;
        compile_type_clause_2_0(b, l + 1);
        return true;
    }

    // Expression: SPECIFICATION | BODY
    private static boolean compile_type_clause_2_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "compile_type_clause_2_0")) return false;
        Marker m = enter_section_(b);
        boolean r = consumeToken(b, ORA_SPECIFICATION);
        if (!r) r = consumeToken(b, ORA_BODY);
        exit_section_(b, m, null, r);
        return r;
    }

    // compiler_parameters_clause*
    private static boolean compile_type_clause_3(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "compile_type_clause_3")) return false;
        // c records the position before each iteration so the guard can detect a clause that
        // consumed nothing.
        int c = current_position_(b);
        while (true) {
            if (!compiler_parameters_clause(b, l + 1)) break;
            // This stops the loop if a clause succeeded without moving the position, which would
            // otherwise repeat forever at the same token.
            if (!empty_element_parsed_guard_(b, "compile_type_clause_3", c)) break;
            c = current_position_(b);
        }
        return true;
    }

    // [ REUSE SETTINGS]?
    private static boolean compile_type_clause_4(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "compile_type_clause_4")) return false;
        parseTokens(b, 0, ORA_REUSE, ORA_SETTINGS);
        return true;
    }

    // compiler_parameter_name ::=PLSQL_OPTIMIZE_LEVEL |PLSQL_CODE_TYPE |PLSQL_DEBUG |PLSQL_WARNINGS | PLSQL_CCFLAGS | NLS_LENGTH_SEMANTICS
    static boolean compiler_parameter_name(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "compiler_parameter_name")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // Alternatives are tried in order. consumeToken only advances on a match, so a miss leaves
        // the builder where it was.
        r = consumeToken(b, ORA_PLSQL_OPTIMIZE_LEVEL);
        if (!r) r = consumeToken(b, ORA_PLSQL_CODE_TYPE);
        if (!r) r = consumeToken(b, ORA_PLSQL_DEBUG);
        if (!r) r = consumeToken(b, ORA_PLSQL_WARNINGS);
        if (!r) r = consumeToken(b, ORA_PLSQL_CCFLAGS);
        if (!r) r = consumeToken(b, ORA_NLS_LENGTH_SEMANTICS);
        exit_section_(b, m, null, r);
        return r;
    }

    // compiler_parameters_clause ::=compiler_parameter_name OP_EQ value_expression
    static boolean compiler_parameters_clause(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "compiler_parameters_clause")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        r = compiler_parameter_name(b, l + 1);
        // The clause is pinned on the parameter name. A missing = is reported, value_expression is
        // still parsed, and the clause returns true.
        p = r; // pin = 1
        r = r && report_error_(b, consumeToken(b, ORA_OP_EQ));
        r = p && OraExpressionParsing.value_expression(b, l + 1) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // container_clause ::=CONTAINER OP_EQ (CURRENT | ALL)
    static boolean container_clause(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "container_clause")) return false;
        if (!nextTokenIs(b, ORA_CONTAINER)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        r = consumeToken(b, ORA_CONTAINER);
        p = r; // pin = 1
        // The clause is pinned on CONTAINER. A missing = or a value other than CURRENT or ALL is
        // reported while the clause still succeeds.
        r = r && report_error_(b, consumeToken(b, ORA_OP_EQ));
        r = p && container_clause_2(b, l + 1) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // CURRENT | ALL
    private static boolean container_clause_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "container_clause_2")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, ORA_CURRENT);
        if (!r) r = consumeToken(b, ORA_ALL);
        exit_section_(b, m, null, r);
        return r;
    }

    // controlfile_clauses ::=(CREATE ((LOGICAL | PHYSICAL)? STANDBY | FAR SYNC INSTANCE) CONTROLFILE AS string_literal [REUSE]) | (BACKUP CONTROLFILE TO (string_literal [REUSE] | trace_file_clause))
    static boolean controlfile_clauses(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "controlfile_clauses")) return false;
        // The look-ahead accepts only BACKUP or CREATE, the first tokens of the two alternatives.
        if (!nextTokenIs(b, "", ORA_BACKUP, ORA_CREATE)) return false;
        boolean r;
        Marker m = enter_section_(b);
        // The CREATE branch is tried first. If it fails, its own marker restores the position, so
        // the BACKUP branch starts at the same token.
        r = controlfile_clauses_0(b, l + 1);
        if (!r) r = controlfile_clauses_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // CREATE ((LOGICAL | PHYSICAL)? STANDBY | FAR SYNC INSTANCE) CONTROLFILE AS string_literal [REUSE]
    private static boolean controlfile_clauses_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "controlfile_clauses_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, ORA_CREATE);
        r = r && controlfile_clauses_0_1(b, l + 1);
        r = r && consumeTokens(b, 0, ORA_CONTROLFILE, ORA_AS);
        r = r && parseString(b, l + 1);
        r = r && controlfile_clauses_0_5(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // (LOGICAL | PHYSICAL)? STANDBY | FAR SYNC INSTANCE
    private static boolean controlfile_clauses_0_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "controlfile_clauses_0_1")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = controlfile_clauses_0_1_0(b, l + 1);
        // FAR SYNC INSTANCE is checked only after the STANDBY form fails, and it matches all three
        // tokens or fails.
        if (!r) r = parseTokens(b, 0, ORA_FAR, ORA_SYNC, ORA_INSTANCE);
        exit_section_(b, m, null, r);
        return r;
    }

    // (LOGICAL | PHYSICAL)? STANDBY
    private static boolean controlfile_clauses_0_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "controlfile_clauses_0_1_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = controlfile_clauses_0_1_0_0(b, l + 1);
        r = r && consumeToken(b, ORA_STANDBY);
        exit_section_(b, m, null, r);
        return r;
    }

    // (LOGICAL | PHYSICAL)?
    private static boolean controlfile_clauses_0_1_0_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "controlfile_clauses_0_1_0_0")) return false;
        controlfile_clauses_0_1_0_0_0(b, l + 1);
        return true;
    }

    // LOGICAL | PHYSICAL
    private static boolean controlfile_clauses_0_1_0_0_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "controlfile_clauses_0_1_0_0_0")) return false;
        Marker m = enter_section_(b);
        boolean r = consumeToken(b, ORA_LOGICAL);
        if (!r) r = consumeToken(b, ORA_PHYSICAL);
        exit_section_(b, m, null, r);
        return r;
    }

    // [REUSE]
    private static boolean controlfile_clauses_0_5(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "controlfile_clauses_0_5")) return false;
        consumeToken(b, ORA_REUSE);
        return true;
    }

    // (BACKUP CONTROLFILE TO (string_literal [REUSE] | trace_file_clause))
    private static boolean controlfile_clauses_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "controlfile_clauses_1")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeTokens(b, 0, ORA_BACKUP, ORA_CONTROLFILE, ORA_TO);
        r = r && controlfile_clauses_1_3(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // (string_literal [REUSE] | trace_file_clause)
    private static boolean controlfile_clauses_1_3(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "controlfile_clauses_1_3")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = controlfile_clauses_1_3_0(b, l + 1);
        // trace_file_clause is tried only when no string literal starts the target.
        if (!r) r = trace_file_clause(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // string_literal [REUSE]
    private static boolean controlfile_clauses_1_3_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "controlfile_clauses_1_3_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = parseString(b, l + 1);
        r = r && controlfile_clauses_1_3_0_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // [REUSE]
    private static boolean controlfile_clauses_1_3_0_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "controlfile_clauses_1_3_0_1")) return false;
        consumeToken(b, ORA_REUSE);
        return true;
    }

    // convert_database_clause ::=CONVERT TO (PHYSICAL | SNAPSHOT) STANDBY
    static boolean convert_database_clause(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "convert_database_clause")) return false;
        if (!nextTokenIs(b, ORA_CONVERT)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        // Pin 1 means that once CONVERT matches, a missing TO is reported as an error but the call
        // still returns true. The clause therefore pins on CONVERT alone.
        r = consumeTokens(b, 1, ORA_CONVERT, ORA_TO);
        p = r; // pin = 1
        // A missing PHYSICAL or SNAPSHOT is reported, and STANDBY is still looked for.
        r = r && report_error_(b, convert_database_clause_2(b, l + 1));
        r = p && consumeToken(b, ORA_STANDBY) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // PHYSICAL | SNAPSHOT
    private static boolean convert_database_clause_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "convert_database_clause_2")) return false;
        Marker m = enter_section_(b);
        boolean r = consumeToken(b, ORA_PHYSICAL);
        if (!r) r = consumeToken(b, ORA_SNAPSHOT);
        exit_section_(b, m, null, r);
        return r;
    }

    // create_datafile_clause ::=CREATE DATAFILE (string_literal | number_literal) (, (string_literal | number_literal))* (AS (NEW | datafile_spec_list))?
    static boolean create_datafile_clause(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "create_datafile_clause")) return false;
        if (!nextTokenIs(b, ORA_CREATE)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        // Pin 1 means that once CREATE matches, a missing DATAFILE is reported and the rule still
        // reports success.
        r = consumeTokens(b, 1, ORA_CREATE, ORA_DATAFILE);
        p = r; // pin = 1
        // A failed list is reported, and the optional AS part is still attempted.
        r = r && report_error_(b, OraGeneratedParser.comma_list(b, l + 1, string_or_number_parser_));
        r = p && create_datafile_clause_3(b, l + 1) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // (AS (NEW | datafile_spec_list))?
    private static boolean create_datafile_clause_3(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "create_datafile_clause_3")) return false;
        // This is an optional tail. The inner marker undoes a lone AS that is not followed by NEW
        // or a spec list.
        create_datafile_clause_3_0(b, l + 1);
        return true;
    }

    // AS (NEW | datafile_spec_list)
    private static boolean create_datafile_clause_3_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "create_datafile_clause_3_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, ORA_AS);
        r = r && create_datafile_clause_3_0_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // NEW | datafile_spec_list
    private static boolean create_datafile_clause_3_0_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "create_datafile_clause_3_0_1")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // NEW is checked before datafile_spec_list.
        r = consumeToken(b, ORA_NEW);
        if (!r) r = OraDdlParsing.datafile_spec_list(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }
}
