package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

/**
 * Oracle parser rules for set statement tails, the size number option, and the keyword
 * sequences that start SQL operations and shortcut statements.
 */
public class OraOtherParsing {
  // set_statement_tail_1_1_2_0
  static final GeneratedParserUtilBase.Parser set_statement_tail_1_1_2_0_parser_ = new GeneratedParserUtilBase.Parser() {
    // Adapter that lets comma_list invoke the role-with-password rule once per list element. The
    // nesting depth grows by one for each call.
    public boolean parse(PsiBuilder b, int l) {
      return set_statement_tail_1_1_2_0(b, l + 1);
    }
  };

  // ORA_ROLE set_statement_tail_1_1
  private static boolean set_statement_tail_1(PsiBuilder b, int l) {
    // The guard fails the rule once depth l passes its limit. Every nested call passes l + 1 so
    // that the depth keeps counting.
    if (!recursion_guard_(b, l, "set_statement_tail_1")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, ORA_ROLE);
    // Pinning on ROLE means that once the keyword is consumed, returning r || p reports success
    // even if the tail fails. The error then stays on this branch instead of backtracking into
    // other set alternatives.
    p = r;
    r = r && set_statement_tail_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // set_statement_tail_1_1_0 | ORA_NONE | list[set_statement_tail_1_1_2_0]
  private static boolean set_statement_tail_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement_tail_1_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = set_statement_tail_1_1_0(b, l + 1);
    if (!r) r = consumeToken(b, ORA_NONE);
    // Tried last, so a role list is attempted only when neither ALL nor NONE is present. Each
    // listed role may carry its own IDENTIFIED BY clause.
    if (!r) r = OraGeneratedParser.comma_list(b, l + 1, set_statement_tail_1_1_2_0_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_ALL set_statement_tail_1_1_0_1
  private static boolean set_statement_tail_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement_tail_1_1_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, ORA_ALL);
    p = r;
    r = r && set_statement_tail_1_1_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // set_statement_tail_1_1_0_1_0?
  private static boolean set_statement_tail_1_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement_tail_1_1_0_1")) return false;
    // Optional: the inner result is ignored and true is returned. An unpinned failed attempt is
    // rolled back by its own section, so no input is consumed.
    set_statement_tail_1_1_0_1_0(b, l + 1);
    return true;
  }

  // ORA_EXCEPT list[role_ref]
  private static boolean set_statement_tail_1_1_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement_tail_1_1_0_1_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, ORA_EXCEPT);
    p = r;
    r = r && OraGeneratedParser.comma_list(b, l + 1, OraDdl2Parsing.role_ref_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // role_ref set_statement_tail_1_1_2_0_1
  private static boolean set_statement_tail_1_1_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement_tail_1_1_2_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_ROLE_REFERENCE);
    p = r;
    r = r && set_statement_tail_1_1_2_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // identified_by_clause?
  private static boolean set_statement_tail_1_1_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement_tail_1_1_2_0_1")) return false;
    identified_by_clause(b, l + 1);
    return true;
  }

  // ORA_TRANSACTION set_statement_tail_2_1
  private static boolean set_statement_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement_tail_2")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, ORA_TRANSACTION);
    p = r;
    r = r && set_statement_tail_2_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // set_statement_tail_2_1_0 | set_statement_tail_2_1_1
  private static boolean set_statement_tail_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement_tail_2_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = set_statement_tail_2_1_0(b, l + 1);
    // Reached only when no READ, ISOLATION or USE option starts the tail, so a bare NAME 'x' is
    // parsed here. After an option, NAME is taken by the optional suffix of the first alternative
    // instead.
    if (!r) r = set_statement_tail_2_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // set_statement_tail_2_1_0_0 set_statement_tail_2_1_0_1
  private static boolean set_statement_tail_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement_tail_2_1_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = set_statement_tail_2_1_0_0(b, l + 1);
    p = r;
    r = r && set_statement_tail_2_1_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // set_statement_tail_2_1_0_0_0 | set_statement_tail_2_1_0_0_1 | set_statement_tail_2_1_0_0_2
  private static boolean set_statement_tail_2_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement_tail_2_1_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = set_statement_tail_2_1_0_0_0(b, l + 1);
    if (!r) r = set_statement_tail_2_1_0_0_1(b, l + 1);
    if (!r) r = set_statement_tail_2_1_0_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_READ (ORA_ONLY | ORA_WRITE)
  private static boolean set_statement_tail_2_1_0_0_0(PsiBuilder b, int l) {
    // A leading READ pins this branch, so it must be followed by ONLY or WRITE. COMMITTED is
    // accepted only after ISOLATION LEVEL.
    if (!recursion_guard_(b, l, "set_statement_tail_2_1_0_0_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, ORA_READ);
    p = r;
    r = r && set_statement_tail_2_1_0_0_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORA_ONLY | ORA_WRITE
  private static boolean set_statement_tail_2_1_0_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement_tail_2_1_0_0_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_ONLY);
    if (!r) r = consumeToken(b, ORA_WRITE);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_ISOLATION ORA_LEVEL set_statement_tail_2_1_0_0_1_2
  private static boolean set_statement_tail_2_1_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement_tail_2_1_0_0_1")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    // With pin 1, ISOLATION alone commits this branch. A missing LEVEL is reported as an error
    // here rather than falling through to the USE ROLLBACK SEGMENT alternative.
    r = consumeTokens(b, 1, ORA_ISOLATION, ORA_LEVEL);
    p = r;
    r = r && set_statement_tail_2_1_0_0_1_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORA_SERIALIZABLE | (ORA_READ ORA_COMMITTED)
  private static boolean set_statement_tail_2_1_0_0_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement_tail_2_1_0_0_1_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_SERIALIZABLE);
    // With pin 1, a READ without COMMITTED still succeeds, with an error recorded for the missing
    // token.
    if (!r) r = parseTokens(b, 1, ORA_READ, ORA_COMMITTED);
    exit_section_(b, m, null, r);
    return r;
  }

  // ( ORA_USE ORA_ROLLBACK ORA_SEGMENT ) rollback_segment_ref
  private static boolean set_statement_tail_2_1_0_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement_tail_2_1_0_0_2")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 1, ORA_USE, ORA_ROLLBACK, ORA_SEGMENT);
    p = r;
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_ROLLBACK_SEGMENT_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // set_statement_tail_2_1_0_1_0?
  private static boolean set_statement_tail_2_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement_tail_2_1_0_1")) return false;
    set_statement_tail_2_1_0_1_0(b, l + 1);
    return true;
  }

  // ORA_NAME name_string
  private static boolean set_statement_tail_2_1_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement_tail_2_1_0_1_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, ORA_NAME);
    p = r;
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORA_NAME name_string
  private static boolean set_statement_tail_2_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement_tail_2_1_1")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, ORA_NAME);
    p = r;
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // size_number_opt_0?
  static boolean size_number_opt(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "size_number_opt")) return false;
    // Returns true even when SIZE is absent. SIZE without a following number is rolled back
    // entirely because this section has no pin, which leaves SIZE for the caller.
    size_number_opt_0(b, l + 1);
    return true;
  }

  // ORA_SIZE numeric
  private static boolean size_number_opt_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "size_number_opt_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_SIZE);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // one of the SQL operation keywords
  static boolean sql_operation(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sql_operation")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Every alternative is a single distinct token, and consumeToken advances only on a match. So
    // the order here does not change which keyword is accepted.
    r = consumeToken(b, ORA_ALTER);
    if (!r) r = consumeToken(b, ORA_AUDIT);
    if (!r) r = consumeToken(b, ORA_COMMENT);
    if (!r) r = consumeToken(b, ORA_DELETE);
    if (!r) r = consumeToken(b, ORA_FLASHBACK);
    if (!r) r = consumeToken(b, ORA_GRANT);
    if (!r) r = consumeToken(b, ORA_INDEX);
    if (!r) r = consumeToken(b, ORA_INSERT);
    if (!r) r = consumeToken(b, ORA_LOCK);
    if (!r) r = consumeToken(b, ORA_RENAME);
    if (!r) r = consumeToken(b, ORA_SELECT);
    if (!r) r = consumeToken(b, ORA_UPDATE);
    if (!r) r = consumeToken(b, ORA_EXECUTE);
    if (!r) r = consumeToken(b, ORA_READ);
    exit_section_(b, m, null, r);
    return r;
  }

  // one of the statement shortcut keyword sequences
  static boolean sql_statement_shortcut(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sql_statement_shortcut")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // parseTokens with pin 0 needs every token in the sequence and rolls back on a partial match.
    // So an ALTER not followed by SYSTEM is still there for ALTER SEQUENCE and ALTER TABLE further
    // down.
    r = parseTokens(b, 0, ORA_ALTER, ORA_SYSTEM);
    if (!r) r = consumeToken(b, ORA_CLUSTER);
    if (!r) r = consumeToken(b, ORA_CONTEXT);
    if (!r) r = parseTokens(b, 0, ORA_DATABASE, ORA_LINK);
    if (!r) r = consumeToken(b, ORA_DIMENSION);
    if (!r) r = consumeToken(b, ORA_DIRECTORY);
    if (!r) r = consumeToken(b, ORA_INDEX);
    if (!r) r = parseTokens(b, 0, ORA_MATERIALIZED, ORA_VIEW);
    if (!r) r = parseTokens(b, 0, ORA_NOT, ORA_EXISTS);
    if (!r) r = consumeToken(b, ORA_OUTLINE);
    if (!r) r = consumeToken(b, ORA_PROCEDURE);
    if (!r) r = consumeToken(b, ORA_PROFILE);
    if (!r) r = parseTokens(b, 0, ORA_PUBLIC, ORA_DATABASE, ORA_LINK);
    if (!r) r = parseTokens(b, 0, ORA_PUBLIC, ORA_SYNONYM);
    if (!r) r = consumeToken(b, ORA_ROLE);
    if (!r) r = parseTokens(b, 0, ORA_ROLLBACK, ORA_SEGMENT);
    if (!r) r = consumeToken(b, ORA_SEQUENCE);
    if (!r) r = consumeToken(b, ORA_SESSION);
    if (!r) r = consumeToken(b, ORA_SYNONYM);
    if (!r) r = parseTokens(b, 0, ORA_SYSTEM, ORA_AUDIT);
    if (!r) r = parseTokens(b, 0, ORA_SYSTEM, ORA_GRANT);
    if (!r) r = consumeToken(b, ORA_TABLESPACE);
    if (!r) r = consumeToken(b, ORA_TABLE);
    if (!r) r = consumeToken(b, ORA_TRIGGER);
    if (!r) r = consumeToken(b, ORA_TYPE);
    if (!r) r = consumeToken(b, ORA_USER);
    if (!r) r = consumeToken(b, ORA_VIEW);
    if (!r) r = parseTokens(b, 0, ORA_ALTER, ORA_SEQUENCE);
    if (!r) r = parseTokens(b, 0, ORA_ALTER, ORA_TABLE);
    if (!r) r = parseTokens(b, 0, ORA_COMMENT, ORA_TABLE);
    if (!r) r = parseTokens(b, 0, ORA_DELETE, ORA_TABLE);
    if (!r) r = parseTokens(b, 0, ORA_EXECUTE, ORA_PROCEDURE);
    if (!r) r = parseTokens(b, 0, ORA_GRANT, ORA_DIRECTORY);
    if (!r) r = parseTokens(b, 0, ORA_GRANT, ORA_PROCEDURE);
    if (!r) r = parseTokens(b, 0, ORA_GRANT, ORA_SEQUENCE);
    if (!r) r = parseTokens(b, 0, ORA_GRANT, ORA_TABLE);
    if (!r) r = parseTokens(b, 0, ORA_GRANT, ORA_TYPE);
    if (!r) r = parseTokens(b, 0, ORA_INSERT, ORA_TABLE);
    if (!r) r = parseTokens(b, 0, ORA_LOCK, ORA_TABLE);
    if (!r) r = parseTokens(b, 0, ORA_SELECT, ORA_SEQUENCE);
    if (!r) r = parseTokens(b, 0, ORA_SELECT, ORA_TABLE);
    if (!r) r = parseTokens(b, 0, ORA_UPDATE, ORA_TABLE);
    exit_section_(b, m, null, r);
    return r;
  }

}
