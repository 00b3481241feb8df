package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;

public class OraDdl2Parsing {
    /**
     * Wraps parseString as a Parser so list helpers such as p_list can call it per element. The
     * level is raised by one like any nested rule.
     */
    static final GeneratedParserUtilBase.Parser string_parser_ = new GeneratedParserUtilBase.Parser() {
        @Override
        public boolean parse(PsiBuilder b, int l) {
            return parseString(b, l + 1);
        }
    };
    /**
     * The only rule here that builds its own node, ORA_LIST_VALUES_CLAUSE. The others pass null
     * and only group tokens for rollback.
     */
    public static boolean list_values_clause(PsiBuilder b, int l) {
        // Each nested call passes l + 1, so this guard limits nesting depth and fails the rule
        // once the limit is passed.
        if (!recursion_guard_(b, l, "list_values_clause")) return false;
        // Quick exit without a marker when the next token cannot start the clause.
        if (!nextTokenIs(b, OraTypes.ORA_VALUES)) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, OraTypes.ORA_VALUES);
        r = r && OraExpressionParsing.value_paren_expression(b, l + 1);
        exit_section_(b, m, OraTypes.ORA_LIST_VALUES_CLAUSE, r);
        return r;
    }

    /* ********************************************************** */
// COMPRESS [ HIGH | MEDIUM | LOW ]
// | NOCOMPRESS
    static boolean lob_compression_clause(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "lob_compression_clause")) return false;
        // Only COMPRESS or NOCOMPRESS can begin the clause. The check is repeated here so no
        // section is opened for any other token.
        if (!nextTokenIs(b, "", OraTypes.ORA_COMPRESS, OraTypes.ORA_NOCOMPRESS)) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = lob_compression_clause_0(b, l + 1);
        if (!r) r = consumeToken(b, OraTypes.ORA_NOCOMPRESS);
        // On failure the section rolls back every token consumed in it, so a failed alternative
        // leaves the input where it was.
        exit_section_(b, m, null, r);
        return r;
    }

    // COMPRESS [ HIGH | MEDIUM | LOW ]
    private static boolean lob_compression_clause_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "lob_compression_clause_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, OraTypes.ORA_COMPRESS);
        r = r && lob_compression_clause_0_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // [ HIGH | MEDIUM | LOW ]
    private static boolean lob_compression_clause_0_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "lob_compression_clause_0_1")) return false;
        // The level after COMPRESS is optional: its result is ignored and success is always
        // returned, so COMPRESS alone is valid.
        lob_compression_clause_0_1_0(b, l + 1);
        return true;
    }

    // HIGH | MEDIUM | LOW
    private static boolean lob_compression_clause_0_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "lob_compression_clause_0_1_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, OraTypes.ORA_HIGH);
        if (!r) r = consumeToken(b, OraTypes.ORA_MEDIUM);
        if (!r) r = consumeToken(b, OraTypes.ORA_LOW);
        exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
// DEDUPLICATE
// | KEEP_DUPLICATES
    static boolean lob_deduplicate_clause(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "lob_deduplicate_clause")) return false;
        if (!nextTokenIs(b, "", OraTypes.ORA_DEDUPLICATE, OraTypes.ORA_KEEP_DUPLICATES)) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, OraTypes.ORA_DEDUPLICATE);
        if (!r) r = consumeToken(b, OraTypes.ORA_KEEP_DUPLICATES);
        exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
// RETENTION [ MAX | MIN num | AUTO | NONE ]
    static boolean lob_retention_clause(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "lob_retention_clause")) return false;
        if (!nextTokenIs(b, OraTypes.ORA_RETENTION)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        r = consumeToken(b, OraTypes.ORA_RETENTION);
        // Pin on the first token: once RETENTION is consumed, the rule reports success even if
        // what follows fails, so the caller does not try other alternatives. The optional tail
        // always returns true, so r and p match here.
        p = r; // pin = 1
        r = r && lob_retention_clause_1(b, l + 1);
        // The level-aware exit builds no node (_NONE_) but lets the pinned section record an error
        // instead of rolling back.
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // [ MAX | MIN num | AUTO | NONE ]
    private static boolean lob_retention_clause_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "lob_retention_clause_1")) return false;
        lob_retention_clause_1_0(b, l + 1);
        return true;
    }

    // MAX | MIN num | AUTO | NONE
    private static boolean lob_retention_clause_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "lob_retention_clause_1_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, OraTypes.ORA_MAX);
        if (!r) r = lob_retention_clause_1_0_1(b, l + 1);
        if (!r) r = consumeToken(b, OraTypes.ORA_AUTO);
        if (!r) r = consumeToken(b, OraTypes.ORA_NONE);
        exit_section_(b, m, null, r);
        return r;
    }

    // MIN num
    private static boolean lob_retention_clause_1_0_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "lob_retention_clause_1_0_1")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, OraTypes.ORA_MIN);
        // MIN with no number fails this branch and is rolled back, so AUTO and NONE are tried
        // next. If all fail, the optional wrapper still succeeds and leaves MIN for the caller.
        r = r && parseNumber(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
// (directory_reference ':')? string_or_token
    static boolean location(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "location")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = location_0(b, l + 1);
        r = r && string_or_token(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // (directory_reference ':')?
    private static boolean location_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "location_0")) return false;
        location_0_0(b, l + 1);
        return true;
    }

    // directory_reference ':'
    private static boolean location_0_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "location_0_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // A reference followed by no colon fails this section and rolls back, so string_or_token
        // can read the same token again as the location itself.
        r = parseReference(b, l + 1, OracleElementTypes.Extra.ORA_DIRECTORY_REFERENCE);
        r = r && consumeToken(b, OraTypes.ORA_COLON);
        exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
// identifier
    static boolean log_group_name(PsiBuilder b, int l) {
        // Has no guard of its own. The depth check happens inside parseIdentifier with the raised
        // level.
        return parseIdentifier(b, l + 1);
    }

    /* ********************************************************** */
// ARCHIVELOG [ MANUAL ] | NOARCHIVELOG
// | [ NO ] FORCE LOGGING
// | rename_file_clause
// | CLEAR [ UNARCHIVED ] LOGFILE logfile_descriptor [ ',' logfile_descriptor ]* [ UNRECOVERABLE DATAFILE ]
// | add_logfile_clauses
// | drop_logfile_clauses
// | switch_logfile_clause
// | supplemental_db_logging
    static boolean logfile_clauses(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "logfile_clauses")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // Alternatives are tried in order and the first success wins. Adding an alternative whose
        // prefix overlaps an earlier one means it is never reached for that prefix.
        r = logfile_clauses_0(b, l + 1);
        if (!r) r = logfile_clauses_1(b, l + 1);
        if (!r) r = rename_file_clause(b, l + 1);
        if (!r) r = logfile_clauses_3(b, l + 1);
        if (!r) r = add_logfile_clauses(b, l + 1);
        if (!r) r = drop_logfile_clauses(b, l + 1);
        if (!r) r = switch_logfile_clause(b, l + 1);
        if (!r) r = supplemental_db_logging(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // ARCHIVELOG [ MANUAL ]
    // | NOARCHIVELOG
    private static boolean logfile_clauses_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "logfile_clauses_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = logfile_clauses_0_0(b, l + 1);
        if (!r) r = consumeToken(b, OraTypes.ORA_NOARCHIVELOG);
        exit_section_(b, m, null, r);
        return r;
    }

    // ARCHIVELOG [ MANUAL ]
    private static boolean logfile_clauses_0_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "logfile_clauses_0_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, OraTypes.ORA_ARCHIVELOG);
        r = r && logfile_clauses_0_0_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // [ MANUAL ]
    private static boolean logfile_clauses_0_0_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "logfile_clauses_0_0_1")) return false;
        // MANUAL is optional; the result is dropped, so ARCHIVELOG alone matches.
        consumeToken(b, OraTypes.ORA_MANUAL);
        return true;
    }

    // [ NO ] FORCE LOGGING
    private static boolean logfile_clauses_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "logfile_clauses_1")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = logfile_clauses_1_0(b, l + 1);
        // Here FORCE LOGGING must both follow; on a partial match the enclosing section rolls
        // back, NO included.
        r = r && consumeTokens(b, 0, OraTypes.ORA_FORCE, OraTypes.ORA_LOGGING);
        exit_section_(b, m, null, r);
        return r;
    }

    // [ NO ]
    private static boolean logfile_clauses_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "logfile_clauses_1_0")) return false;
        // NO is optional, so both FORCE LOGGING and NO FORCE LOGGING are accepted.
        consumeToken(b, OraTypes.ORA_NO);
        return true;
    }

    // CLEAR [ UNARCHIVED ] LOGFILE logfile_descriptor [ ',' logfile_descriptor ]* [ UNRECOVERABLE DATAFILE ]
    private static boolean logfile_clauses_3(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "logfile_clauses_3")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, OraTypes.ORA_CLEAR);
        r = r && logfile_clauses_3_1(b, l + 1);
        r = r && consumeToken(b, OraTypes.ORA_LOGFILE);
        // Requires at least one descriptor; more follow after commas.
        r = r && OraGeneratedParser.comma_list(b, l + 1, logfile_descriptor_parser_);
        r = r && logfile_clauses_3_4(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // [ UNARCHIVED ]
    private static boolean logfile_clauses_3_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "logfile_clauses_3_1")) return false;
        consumeToken(b, OraTypes.ORA_UNARCHIVED);
        return true;
    }

    // [ UNRECOVERABLE DATAFILE ]
    private static boolean logfile_clauses_3_4(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "logfile_clauses_3_4")) return false;
        // parseTokens undoes a partial match, so UNRECOVERABLE without DATAFILE leaves the input
        // untouched and the optional part still succeeds.
        parseTokens(b, 0, OraTypes.ORA_UNRECOVERABLE, OraTypes.ORA_DATAFILE);
        return true;
    }

    /**
     * Passed to comma_list so each comma-separated item goes through the full logfile_descriptor
     * rule.
     */
    final static GeneratedParserUtilBase.Parser logfile_descriptor_parser_ = new GeneratedParserUtilBase.Parser() {
        @Override
        public boolean parse(PsiBuilder b, int l) {
            return logfile_descriptor(b, l + 1);
        }
    };
    /* ********************************************************** */
// GROUP integer
// | '(' string [ ',' string ]* ')'
// | string
    static boolean logfile_descriptor(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "logfile_descriptor")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = logfile_descriptor_0(b, l + 1);
        // GROUP must be tried before the bare string, and the parenthesised list before it too: a
        // plain string alternative would never see the '('.
        if (!r) r = OraGeneratedParser.p_list(b, l + 1, string_parser_);
        if (!r) r = parseString(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // GROUP integer
    private static boolean logfile_descriptor_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "logfile_descriptor_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, OraTypes.ORA_GROUP);
        r = r && parseNumber(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
// RECOVER { MANAGED STANDBY DATABASE [ recovery_option+ | FINISH | CANCEL ] | ... }
    static boolean managed_standby_recovery(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "managed_standby_recovery")) return false;
        // The recovery rule needs RECOVER first, so any other token fails before a marker is made.
        if (!nextTokenIs(b, OraTypes.ORA_RECOVER)) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, OraTypes.ORA_RECOVER);
        r = r && managed_standby_recovery_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // MANAGED STANDBY DATABASE [ recovery_option+ | FINISH | CANCEL ] | ...
    private static boolean managed_standby_recovery_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "managed_standby_recovery_1")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = managed_standby_recovery_1_0(b, l + 1);
        if (!r) r = managed_standby_recovery_1_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // MANAGED STANDBY DATABASE [ recovery_option+ | FINISH | CANCEL ]
    private static boolean managed_standby_recovery_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "managed_standby_recovery_1_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeTokens(b, 0, OraTypes.ORA_MANAGED, OraTypes.ORA_STANDBY, OraTypes.ORA_DATABASE);
        r = r && managed_standby_recovery_1_0_3(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // [ recovery_option+ | FINISH | CANCEL ]
    private static boolean managed_standby_recovery_1_0_3(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "managed_standby_recovery_1_0_3")) return false;
        // Everything after DATABASE is optional, so MANAGED STANDBY DATABASE alone is complete.
        managed_standby_recovery_1_0_3_0(b, l + 1);
        return true;
    }

    // recovery_option+ | FINISH | CANCEL
    private static boolean managed_standby_recovery_1_0_3_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "managed_standby_recovery_1_0_3_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // A run of options takes priority. FINISH and CANCEL are tried only when not even one
        // option matched.
        r = managed_standby_recovery_1_0_3_0_0(b, l + 1);
        if (!r) r = consumeToken(b, OraTypes.ORA_FINISH);
        if (!r) r = consumeToken(b, OraTypes.ORA_CANCEL);
        exit_section_(b, m, null, r);
        return r;
    }

    // recovery_option+
    private static boolean managed_standby_recovery_1_0_3_0_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "managed_standby_recovery_1_0_3_0_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = managed_standby_recovery_1_0_3_0_0_0(b, l + 1);
        int c = current_position_(b);
        // Loops for the further repetitions after the first required match. The guard stops the
        // loop when an option succeeds without advancing, which would otherwise spin forever.
        while (r) {
            if (!managed_standby_recovery_1_0_3_0_0_0(b, l + 1)) break;
            // Compares the position against c, the offset after the previous match; a zero-length
            // match ends the repetition.
            if (!empty_element_parsed_guard_(b, "managed_standby_recovery_1_0_3_0_0", c)) break;
            c = current_position_(b);
        }
        exit_section_(b, m, null, r);
        return r;
    }

    // recovery_option: USING CURRENT LOGFILE | DISCONNECT [ FROM SESSION ] | NODELAY | UNTIL ... | parallel_clause
    private static boolean managed_standby_recovery_1_0_3_0_0_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "managed_standby_recovery_1_0_3_0_0_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // The first alternative must match all three tokens or consume none, so the later
        // alternatives start from the same position.
        r = parseTokens(b, 0, OraTypes.ORA_USING, OraTypes.ORA_CURRENT, OraTypes.ORA_LOGFILE);
        if (!r) r = managed_standby_recovery_1_0_3_0_0_0_1(b, l + 1);
        if (!r) r = consumeToken(b, OraTypes.ORA_NODELAY);
        if (!r) r = managed_standby_recovery_1_0_3_0_0_0_3(b, l + 1);
        if (!r) r = OraDdlParsing.parallel_clause(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // DISCONNECT [ FROM SESSION ]
    private static boolean managed_standby_recovery_1_0_3_0_0_0_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "managed_standby_recovery_1_0_3_0_0_0_1")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, OraTypes.ORA_DISCONNECT);
        r = r && managed_standby_recovery_1_0_3_0_0_0_1_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // [ FROM SESSION ]
    private static boolean managed_standby_recovery_1_0_3_0_0_0_1_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "managed_standby_recovery_1_0_3_0_0_0_1_1")) return false;
        // FROM without SESSION is rolled back here, so DISCONNECT alone still succeeds.
        parseTokens(b, 0, OraTypes.ORA_FROM, OraTypes.ORA_SESSION);
        return true;
    }

    // UNTIL { ... | CONSISTENT }
    private static boolean managed_standby_recovery_1_0_3_0_0_0_3(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "managed_standby_recovery_1_0_3_0_0_0_3")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, OraTypes.ORA_UNTIL);
        r = r && managed_standby_recovery_1_0_3_0_0_0_3_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // ... | CONSISTENT
    private static boolean managed_standby_recovery_1_0_3_0_0_0_3_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "managed_standby_recovery_1_0_3_0_0_0_3_1")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = managed_standby_recovery_1_0_3_0_0_0_3_1_0(b, l + 1);
        // CONSISTENT is tried only after the first alternative fails and rolls back.
        if (!r) r = consumeToken(b, OraTypes.ORA_CONSISTENT);
        exit_section_(b, m, null, r);
        return r;
    }

}
