package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;
import static com.intellij.sql.dialects.oracle.OracleElementTypes.Extra.ORA_RESTORE_POINT_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * Hand-shaped recursive-descent rules for PURGE targets, restore points, ROLLBACK, SAVEPOINT, key
 * management and SET; each rule's grammar is in the comment above it.
 */
public class OraOtherParsing {
  static final Parser constraint_ref_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      // Adapter for comma_list; it passes l + 1 so the recursion depth keeps counting through the
      // list.
      return parseReference(b, l + 1, SQL_CONSTRAINT_REFERENCE);
    }
  };

  /* ********************************************************** */
  // (TABLE table_name)|(INDEX index_name)|RECYCLEBIN|DBA_RECYCLEBIN|(TABLESPACE tablespace_name (USER user_name)?)
  static boolean purge_target_clause(PsiBuilder b, int l) {
    // l is the nesting depth; each nested call passes l + 1 so the guard can stop runaway
    // recursion.
    if (!recursion_guard_(b, l, "purge_target_clause")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = purge_target_clause_0(b, l + 1);
    if (!r) r = purge_target_clause_1(b, l + 1);
    // The single-keyword forms come after TABLE and INDEX; none of the alternatives is pinned, so
    // a TABLE without a name rewinds and the remaining alternatives are tried.
    if (!r) r = consumeToken(b, ORA_RECYCLEBIN);
    if (!r) r = consumeToken(b, ORA_DBA_RECYCLEBIN);
    if (!r) r = purge_target_clause_4(b, l + 1);
    // On failure exit_section_ rewinds to the marker, so every alternative starts from the same
    // token.
    exit_section_(b, m, null, r);
    return r;
  }

  // TABLE table_name
  private static boolean purge_target_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "purge_target_clause_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_TABLE);
    r = r && parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // INDEX index_name
  private static boolean purge_target_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "purge_target_clause_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_INDEX);
    r = r && parseReference(b, l + 1, SQL_INDEX_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // TABLESPACE tablespace_name (USER user_name)?
  private static boolean purge_target_clause_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "purge_target_clause_4")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_TABLESPACE);
    r = r && parseReference(b, l + 1, SQL_TABLESPACE_REFERENCE);
    r = r && purge_target_clause_4_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (USER user_name)?
  private static boolean purge_target_clause_4_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "purge_target_clause_4_2")) return false;
    // Optional part: the result is ignored and a failed USER clause has already rewound itself.
    purge_target_clause_4_2_0(b, l + 1);
    return true;
  }

  // USER user_name
  private static boolean purge_target_clause_4_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "purge_target_clause_4_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_USER);
    r = r && parseReference(b, l + 1, SQL_USER_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // RESTORE POINT restore_point_name
  static boolean restore_point_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "restore_point_clause")) return false;
    // Fails fast before a marker is created, leaving the builder untouched.
    if (!nextTokenIs(b, ORA_RESTORE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, ORA_RESTORE, ORA_POINT);
    // After RESTORE is consumed the clause counts as matched, so a missing POINT or name becomes
    // an error inside it instead of a failure.
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, ORA_RESTORE_POINT_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    // Returning true when only pinned lets callers move on past a broken clause instead of
    // backtracking.
    return r || p;
  }

  /* ********************************************************** */
  // ROLLBACK WORK? ((TO SAVEPOINT savepoint_name) | (FORCE string))?
  public static boolean rollback_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rollback_statement")) return false;
    if (!nextTokenIs(b, ORA_ROLLBACK)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_ROLLBACK_STATEMENT, null);
    r = consumeToken(b, ORA_ROLLBACK);
    p = r; // pin = 1
    r = r && report_error_(b, rollback_statement_1(b, l + 1));
    // Order matters: with p first, rollback_statement_2 still runs after an earlier failure so the
    // rest of the input is consumed inside this statement, and the old r is kept so the error
    // still shows in the result.
    r = p && rollback_statement_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // WORK?
  private static boolean rollback_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rollback_statement_1")) return false;
    // WORK is optional, so this always succeeds.
    consumeToken(b, ORA_WORK);
    return true;
  }

  // ((TO SAVEPOINT savepoint_name) | (FORCE string))?
  private static boolean rollback_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rollback_statement_2")) return false;
    rollback_statement_2_0(b, l + 1);
    return true;
  }

  // (TO SAVEPOINT savepoint_name) | (FORCE string)
  private static boolean rollback_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rollback_statement_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = rollback_statement_2_0_0(b, l + 1);
    if (!r) r = rollback_statement_2_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TO SAVEPOINT savepoint_name
  private static boolean rollback_statement_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rollback_statement_2_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_TO);
    r = r && rollback_statement_2_0_0_1(b, l + 1);
    r = r && parseReference(b, l + 1, SQL_SAVEPOINT_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // SAVEPOINT
  private static boolean rollback_statement_2_0_0_1(PsiBuilder b, int l) {
    // SAVEPOINT is optional here: TO followed directly by a name is accepted.
    if (!recursion_guard_(b, l, "rollback_statement_2_0_0_1")) return false;
    consumeToken(b, ORA_SAVEPOINT);
    return true;
  }

  // FORCE string
  private static boolean rollback_statement_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rollback_statement_2_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_FORCE);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // SAVEPOINT savepoint_name
  public static boolean savepoint_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "savepoint_statement")) return false;
    // Unlike rollback_statement there is no pin: SAVEPOINT without a name fails and the builder is
    // rewound to before SAVEPOINT.
    if (!nextTokenIs(b, ORA_SAVEPOINT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_SAVEPOINT);
    r = r && parseReference(b, l + 1, SQL_SAVEPOINT_REFERENCE);
    exit_section_(b, m, ORA_SAVEPOINT_STATEMENT, r);
    return r;
  }

  /* ********************************************************** */
  // SCN | TIMESTAMP
  static boolean scn_timestamp(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "scn_timestamp")) return false;
    // Fails fast unless the next token is SCN or TIMESTAMP.
    if (!nextTokenIs(b, "", ORA_SCN, ORA_TIMESTAMP)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_SCN);
    if (!r) r = consumeToken(b, ORA_TIMESTAMP);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // add_update_secret | delete_secret
  static boolean secret_management_clauses(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "secret_management_clauses")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = add_update_secret(b, l + 1);
    if (!r) r = delete_secret(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // SET encryption_key using_tag_clause? identified_by_clause
  //       ((REVERSE MIGRATE USING password_value)
  //       | (MIGRATE USING password_value with_backup_clause?)
  //       | (with_backup_clause? container_clause?))
  static boolean set_key_migrate_or_reverse_migrate_key(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_key_migrate_or_reverse_migrate_key")) return false;
    if (!nextTokenIs(b, ORA_SET)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_SET);
    r = r && encryption_key(b, l + 1);
    // The pin sits on encryption_key, the second element: SET alone does not commit, so a SET
    // followed by something else fails and rewinds, leaving the input for other SET forms such as
    // set_key_tag.
    p = r; // pin = 2
    r = r && report_error_(b, set_key_migrate_or_reverse_migrate_key_2(b, l + 1));
    r = p && report_error_(b, identified_by_clause(b, l + 1)) && r;
    r = p && set_key_migrate_or_reverse_migrate_key_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // using_tag_clause?
  private static boolean set_key_migrate_or_reverse_migrate_key_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_key_migrate_or_reverse_migrate_key_2")) return false;
    using_tag_clause(b, l + 1);
    return true;
  }

  // (REVERSE MIGRATE USING password_value)
  // | (MIGRATE USING password_value with_backup_clause?)
  // | (with_backup_clause? container_clause?)
  private static boolean set_key_migrate_or_reverse_migrate_key_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_key_migrate_or_reverse_migrate_key_4")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = set_key_migrate_or_reverse_migrate_key_4_0(b, l + 1);
    if (!r) r = set_key_migrate_or_reverse_migrate_key_4_1(b, l + 1);
    // Must stay the last alternative: both of its parts are optional, so it matches even on empty
    // input and would hide the REVERSE and MIGRATE branches if tried earlier.
    if (!r) r = set_key_migrate_or_reverse_migrate_key_4_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // REVERSE MIGRATE USING password_value
  private static boolean set_key_migrate_or_reverse_migrate_key_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_key_migrate_or_reverse_migrate_key_4_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pin 2: once REVERSE MIGRATE match, the branch returns true even if USING or the password is
    // missing, so the error is reported here instead of the MIGRATE branch being tried.
    r = consumeTokens(b, 2, ORA_REVERSE, ORA_MIGRATE, ORA_USING);
    p = r; // pin = 2
    r = r && password_value(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MIGRATE USING password_value with_backup_clause?
  private static boolean set_key_migrate_or_reverse_migrate_key_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_key_migrate_or_reverse_migrate_key_4_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pin 1: MIGRATE alone commits this branch; a missing USING or password is reported rather
    // than falling through to the optional third branch.
    r = consumeTokens(b, 1, ORA_MIGRATE, ORA_USING);
    p = r; // pin = 1
    r = r && report_error_(b, password_value(b, l + 1));
    r = p && set_key_migrate_or_reverse_migrate_key_4_1_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // with_backup_clause?
  private static boolean set_key_migrate_or_reverse_migrate_key_4_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_key_migrate_or_reverse_migrate_key_4_1_3")) return false;
    with_backup_clause(b, l + 1);
    return true;
  }

  // with_backup_clause? container_clause?
  private static boolean set_key_migrate_or_reverse_migrate_key_4_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_key_migrate_or_reverse_migrate_key_4_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = set_key_migrate_or_reverse_migrate_key_4_2_0(b, l + 1);
    // Both parts are optional, so this sequence succeeds without consuming anything.
    r = r && set_key_migrate_or_reverse_migrate_key_4_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // with_backup_clause?
  private static boolean set_key_migrate_or_reverse_migrate_key_4_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_key_migrate_or_reverse_migrate_key_4_2_0")) return false;
    with_backup_clause(b, l + 1);
    return true;
  }

  // container_clause?
  private static boolean set_key_migrate_or_reverse_migrate_key_4_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_key_migrate_or_reverse_migrate_key_4_2_1")) return false;
    OraDdl2Parsing.container_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // SET TAG string FOR string identified_by_clause with_backup_clause?
  static boolean set_key_tag(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_key_tag")) return false;
    if (!nextTokenIs(b, ORA_SET)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pin 2: both SET and TAG must match before the rule commits; after that each remaining part
    // is reported on failure and parsing carries on with the next one.
    r = consumeTokens(b, 2, ORA_SET, ORA_TAG);
    p = r; // pin = 2
    r = r && report_error_(b, parseString(b, l + 1));
    r = p && report_error_(b, consumeToken(b, ORA_FOR)) && r;
    r = p && report_error_(b, parseString(b, l + 1)) && r;
    r = p && report_error_(b, identified_by_clause(b, l + 1)) && r;
    r = p && set_key_tag_6(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // with_backup_clause?
  private static boolean set_key_tag_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_key_tag_6")) return false;
    with_backup_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // SET set_statement_tail
  public static boolean set_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement")) return false;
    if (!nextTokenIs(b, ORA_SET)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_SET_STATEMENT, null);
    r = consumeToken(b, ORA_SET);
    // Once SET is consumed the statement node is always built, even if the tail fails, so errors
    // stay inside ORA_SET_STATEMENT.
    p = r; // pin = 1
    r = r && set_statement_tail(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // constraints set_statement_tail_0_1 set_statement_tail_0_2
  //  | set_statement_tail_1
  //  | set_statement_tail_2
  static boolean set_statement_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement_tail")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = set_statement_tail_0(b, l + 1);
    if (!r) r = set_statement_tail_1(b, l + 1);
    if (!r) r = set_statement_tail_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // constraints set_statement_tail_0_1 set_statement_tail_0_2
  private static boolean set_statement_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement_tail_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = set_statement_tail_0_0(b, l + 1);
    // Matching CONSTRAINT or CONSTRAINTS commits this branch, so set_statement_tail never falls
    // back to the other alternatives for it.
    p = r; // pin = 1
    r = r && report_error_(b, set_statement_tail_0_1(b, l + 1));
    r = p && set_statement_tail_0_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CONSTRAINTS | CONSTRAINT
  private static boolean set_statement_tail_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement_tail_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_CONSTRAINTS);
    if (!r) r = consumeToken(b, ORA_CONSTRAINT);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALL | comma_list<constraint_reference>
  private static boolean set_statement_tail_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement_tail_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // ALL is checked before the list, so when the next token is ALL no constraint reference is
    // built for it.
    r = consumeToken(b, ORA_ALL);
    if (!r) r = OraGeneratedParser.comma_list(b, l + 1, constraint_ref_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // IMMEDIATE|DEFERRED
  private static boolean set_statement_tail_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement_tail_0_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_IMMEDIATE);
    if (!r) r = consumeToken(b, ORA_DEFERRED);
    exit_section_(b, m, null, r);
    return r;
  }

}
