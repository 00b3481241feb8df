package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

public class OraOtherParsing {
  // ORA_CLOSE [identified_by_clause] [container_clause]
  static boolean close_keystore_tail(PsiBuilder builder, int level) {
    // recursion_guard_ returns false once level exceeds the allowed depth, which is why each
    // nested call passes level + 1.
    if (!recursion_guard_(builder, level, "close_keystore_tail")) return false;
    // Cheap lookahead that rejects before any marker is created.
    if (!nextTokenIs(builder, ORA_CLOSE)) return false;
    Marker marker = enter_section_(builder, level, 0);
    boolean result = consumeToken(builder, ORA_CLOSE);
    // Pinning after CLOSE means later failures are reported as errors instead of failing the rule.
    // The return value "result || pinned" keeps the rule successful once CLOSE was consumed.
    boolean pinned = result;
    // report_error_ records an error for a missing part but lets parsing go on. The last part is
    // left to exit_section_, which reports it using the pinned flag.
    result = result && report_error_(builder, close_keystore_tail_1(builder, level + 1));
    // "pinned &&" comes first so this part is still parsed after an earlier part failed, and "&&
    // result" keeps that earlier failure.
    result = pinned && close_keystore_tail_2(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // identified_by_clause?
  private static boolean close_keystore_tail_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "close_keystore_tail_1")) return false;
    // The result is ignored: an absent clause is allowed, so this optional wrapper always reports
    // success.
    identified_by_clause(builder, level + 1);
    return true;
  }

  // container_clause?
  private static boolean close_keystore_tail_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "close_keystore_tail_2")) return false;
    OraDdl2Parsing.container_clause(builder, level + 1);
    return true;
  }

  /* ********************************************************** */
  // ORA_COLUMNS comma_list[OraDdl2Parsing.column_long_ref_parser_] using_statistics_type
  static boolean column_association(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "column_association")) return false;
    if (!nextTokenIs(builder, ORA_COLUMNS)) return false;
    Marker marker = enter_section_(builder);
    boolean result = consumeToken(builder, ORA_COLUMNS);
    // Not pinned: a missing column list or statistics type rolls back COLUMNS as well, and the
    // rule fails with no error reported.
    result = result && OraGeneratedParser.comma_list(builder, level + 1, OraDdl2Parsing.column_long_ref_parser_);
    result = result && using_statistics_type(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /* ********************************************************** */
  // ORA_COMMENT ORA_ON comment_target ORA_IS string
  public static boolean comment_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "comment_statement")) return false;
    if (!nextTokenIs(builder, ORA_COMMENT)) return false;
    Marker marker = enter_section_(builder, level, 0, ORA_COMMENT_STATEMENT, null);
    // Pinned only once both COMMENT and ON are consumed. COMMENT followed by anything else fails
    // and rolls back without an error node.
    boolean result = consumeTokens(builder, 2, ORA_COMMENT, ORA_ON);
    boolean pinned = result;
    result = result && report_error_(builder, comment_target(builder, level + 1));
    result = pinned && report_error_(builder, consumeToken(builder, ORA_IS)) && result;
    // A missing string after IS is reported by exit_section_, and the node is still built because
    // the rule is pinned.
    result = pinned && parseString(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /* ********************************************************** */
  // ORA_COLUMN column_reference
  //   | ORA_EDITION edition_reference
  //   | ORA_INDEXTYPE indextype_reference
  //   | ORA_MATERIALIZED ORA_VIEW view_reference
  //   | ORA_MINING ORA_MODEL java_reference
  //   | ORA_OPERATOR operator_reference
  //   | ORA_TABLE table_reference
  static boolean comment_target(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "comment_target")) return false;
    // Ordered alternatives; each begins with a distinct keyword, so at most one can consume
    // anything. A failed alternative rolls back its keyword before the next is tried.
    Marker marker = enter_section_(builder);
    boolean result = comment_target_0(builder, level + 1);
    if (!result) result = comment_target_1(builder, level + 1);
    if (!result) result = comment_target_2(builder, level + 1);
    if (!result) result = comment_target_3(builder, level + 1);
    if (!result) result = comment_target_4(builder, level + 1);
    if (!result) result = comment_target_5(builder, level + 1);
    if (!result) result = comment_target_6(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // ORA_COLUMN column_reference
  private static boolean comment_target_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "comment_target_0")) return false;
    Marker marker = enter_section_(builder);
    boolean result = consumeToken(builder, ORA_COLUMN);
    result = result && parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_COLUMN_REFERENCE);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // ORA_EDITION edition_reference
  private static boolean comment_target_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "comment_target_1")) return false;
    Marker marker = enter_section_(builder);
    boolean result = consumeToken(builder, ORA_EDITION);
    result = result && parseReference(builder, level + 1, OracleElementTypes.Extra.ORA_EDITION_REFERENCE);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // ORA_INDEXTYPE indextype_reference
  private static boolean comment_target_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "comment_target_2")) return false;
    Marker marker = enter_section_(builder);
    boolean result = consumeToken(builder, ORA_INDEXTYPE);
    result = result && parseReference(builder, level + 1, OracleElementTypes.Extra.ORA_INDEXTYPE_REFERENCE);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // ORA_MATERIALIZED ORA_VIEW view_reference
  private static boolean comment_target_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "comment_target_3")) return false;
    Marker marker = enter_section_(builder);
    boolean result = consumeTokens(builder, 0, ORA_MATERIALIZED, ORA_VIEW);
    result = result && parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_VIEW_REFERENCE);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // ORA_MINING ORA_MODEL java_reference
  private static boolean comment_target_4(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "comment_target_4")) return false;
    Marker marker = enter_section_(builder);
    boolean result = consumeTokens(builder, 0, ORA_MINING, ORA_MODEL);
    result = result && parseReference(builder, level + 1, OracleElementTypes.Extra.ORA_JAVA_REFERENCE);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // ORA_OPERATOR operator_reference
  private static boolean comment_target_5(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "comment_target_5")) return false;
    Marker marker = enter_section_(builder);
    boolean result = consumeToken(builder, ORA_OPERATOR);
    result = result && parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_OPERATOR_REFERENCE);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // ORA_TABLE table_reference
  private static boolean comment_target_6(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "comment_target_6")) return false;
    Marker marker = enter_section_(builder);
    boolean result = consumeToken(builder, ORA_TABLE);
    result = result && parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /* ********************************************************** */
  // ORA_COMMIT [ORA_WORK] [ORA_FORCE (ORA_CORRUPT_XID string | ORA_CORRUPT_XID_ALL | string [ORA_COMMA number]) | [ORA_COMMENT string] [ORA_WRITE wait_nowait [ORA_IMMEDIATE | ORA_BATCH]]]
  public static boolean commit_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "commit_statement")) return false;
    if (!nextTokenIs(builder, ORA_COMMIT)) return false;
    // The typed section wraps the whole statement in an ORA_COMMIT_STATEMENT node; the untyped
    // sections elsewhere in this class create no node of their own.
    Marker marker = enter_section_(builder, level, 0, ORA_COMMIT_STATEMENT, null);
    boolean result = consumeToken(builder, ORA_COMMIT);
    boolean pinned = result;
    result = result && report_error_(builder, commit_statement_1(builder, level + 1));
    // Both tail parts are optional and always return true, so once COMMIT is consumed this
    // statement always succeeds.
    result = pinned && commit_statement_2(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // [work]
  private static boolean commit_statement_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "commit_statement_1")) return false;
    consumeToken(builder, ORA_WORK);
    return true;
  }

  // [ORA_FORCE ... | [comment string] [write ...]]
  private static boolean commit_statement_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "commit_statement_2")) return false;
    // The result is ignored, so the optional tail never fails the statement.
    commit_statement_2_0(builder, level + 1);
    return true;
  }

  // ORA_FORCE (ORA_CORRUPT_XID string | ORA_CORRUPT_XID_ALL | string [ORA_COMMA number]) | [comment string] [write wait_nowait [(ORA_IMMEDIATE | batch)]]
  private static boolean commit_statement_2_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "commit_statement_2_0")) return false;
    Marker marker = enter_section_(builder);
    boolean result = commit_statement_2_0_0(builder, level + 1);
    // The FORCE branch is tried first. If FORCE is present but nothing valid follows it, that
    // branch rolls back and this alternative matches empty, leaving FORCE unconsumed for the
    // caller.
    if (!result) result = commit_statement_2_0_1(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // ORA_FORCE (ORA_CORRUPT_XID string | ORA_CORRUPT_XID_ALL | string [ORA_COMMA number])
  private static boolean commit_statement_2_0_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "commit_statement_2_0_0")) return false;
    Marker marker = enter_section_(builder);
    boolean result = consumeToken(builder, ORA_FORCE);
    result = result && commit_statement_2_0_0_1(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // ORA_CORRUPT_XID string | ORA_CORRUPT_XID_ALL | string [ORA_COMMA number]
  private static boolean commit_statement_2_0_0_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "commit_statement_2_0_0_1")) return false;
    Marker marker = enter_section_(builder);
    // Ordered alternatives: the first that succeeds wins, and each failed attempt rolls back its
    // own tokens. A bare string, the third alternative, is tried only after both CORRUPT_XID forms
    // fail.
    boolean result = commit_statement_2_0_0_1_0(builder, level + 1);
    if (!result) result = consumeToken(builder, ORA_CORRUPT_XID_ALL);
    if (!result) result = commit_statement_2_0_0_1_2(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // ORA_CORRUPT_XID string
  private static boolean commit_statement_2_0_0_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "commit_statement_2_0_0_1_0")) return false;
    Marker marker = enter_section_(builder);
    boolean result = consumeToken(builder, ORA_CORRUPT_XID);
    result = result && parseString(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // string [ORA_COMMA number]
  private static boolean commit_statement_2_0_0_1_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "commit_statement_2_0_0_1_2")) return false;
    Marker marker = enter_section_(builder);
    boolean result = parseString(builder, level + 1);
    result = result && commit_statement_2_0_0_1_2_1(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // [ORA_COMMA number]
  private static boolean commit_statement_2_0_0_1_2_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "commit_statement_2_0_0_1_2_1")) return false;
    commit_statement_2_0_0_1_2_1_0(builder, level + 1);
    return true;
  }

  // ORA_COMMA number
  private static boolean commit_statement_2_0_0_1_2_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "commit_statement_2_0_0_1_2_1_0")) return false;
    Marker marker = enter_section_(builder);
    // A trailing comma without a number rolls back the comma too, so the preceding string still
    // matches on its own.
    boolean result = consumeToken(builder, ORA_COMMA);
    result = result && parseNumber(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // [comment string] [write wait_nowait [(ORA_IMMEDIATE | batch)]]
  private static boolean commit_statement_2_0_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "commit_statement_2_0_1")) return false;
    Marker marker = enter_section_(builder);
    // Both halves are optional and always return true, so this alternative succeeds even with no
    // tokens. That makes commit_statement_2_0 never fail after the FORCE branch.
    boolean result = commit_statement_2_0_1_0(builder, level + 1);
    result = result && commit_statement_2_0_1_1(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // [comment string]
  private static boolean commit_statement_2_0_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "commit_statement_2_0_1_0")) return false;
    commit_statement_2_0_1_0_0(builder, level + 1);
    return true;
  }

  // comment string
  private static boolean commit_statement_2_0_1_0_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "commit_statement_2_0_1_0_0")) return false;
    Marker marker = enter_section_(builder);
    boolean result = consumeToken(builder, ORA_COMMENT);
    // COMMENT without a following string fails this section, which rolls back COMMENT as well.
    result = result && parseString(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // [write wait_nowait [(ORA_IMMEDIATE | batch)]]
  private static boolean commit_statement_2_0_1_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "commit_statement_2_0_1_1")) return false;
    commit_statement_2_0_1_1_0(builder, level + 1);
    return true;
  }

  // write wait_nowait [(ORA_IMMEDIATE | batch)]
  private static boolean commit_statement_2_0_1_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "commit_statement_2_0_1_1_0")) return false;
    Marker marker = enter_section_(builder);
    boolean result = consumeToken(builder, ORA_WRITE);
    // wait_nowait is required after WRITE. Without it the whole WRITE clause rolls back rather
    // than reporting an error.
    result = result && OraDdl2Parsing.wait_nowait(builder, level + 1);
    result = result && commit_statement_2_0_1_1_0_2(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // [(ORA_IMMEDIATE | batch)]
  private static boolean commit_statement_2_0_1_1_0_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "commit_statement_2_0_1_1_0_2")) return false;
    commit_statement_2_0_1_1_0_2_0(builder, level + 1);
    return true;
  }

  // ORA_IMMEDIATE | batch
  private static boolean commit_statement_2_0_1_1_0_2_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "commit_statement_2_0_1_1_0_2_0")) return false;
    Marker marker = enter_section_(builder);
    boolean result = consumeToken(builder, ORA_IMMEDIATE);
    if (!result) result = consumeToken(builder, ORA_BATCH);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /* ********************************************************** */
  // ORA_COMPUTE [system] ORA_STATISTICS for_clause *
  static boolean compute_statistic_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "compute_statistic_clause")) return false;
    if (!nextTokenIs(builder, ORA_COMPUTE)) return false;
    Marker marker = enter_section_(builder, level, 0);
    boolean result = consumeToken(builder, ORA_COMPUTE);
    boolean pinned = result;
    result = result && report_error_(builder, compute_statistic_clause_1(builder, level + 1));
    // STATISTICS is required but reported through report_error_, so a missing STATISTICS still
    // lets the for_clause loop run.
    result = pinned && report_error_(builder, consumeToken(builder, ORA_STATISTICS)) && result;
    result = pinned && compute_statistic_clause_3(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // [system]
  private static boolean compute_statistic_clause_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "compute_statistic_clause_1")) return false;
    consumeToken(builder, ORA_SYSTEM);
    return true;
  }

  // for_clause *
  private static boolean compute_statistic_clause_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "compute_statistic_clause_3")) return false;
    // Zero iterations are allowed. The loop ends at the first for_clause that fails.
    while (true) {
      int position = current_position_(builder);
      if (!for_clause(builder, level + 1)) break;
      // Stops the loop if for_clause succeeded without advancing, which would otherwise repeat
      // forever at the same position.
      if (!empty_element_parsed_guard_(builder, "compute_statistic_clause_3", position)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // ORA_CREATE encryption_key [using_tag_clause] identified_by_clause [with_backup_clause] [container_clause]
  static boolean create_key(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "create_key")) return false;
    if (!nextTokenIs(builder, ORA_CREATE)) return false;
    Marker marker = enter_section_(builder, level, 0);
    boolean result = consumeToken(builder, ORA_CREATE);
    result = result && encryption_key(builder, level + 1);
    // The pin is set only after encryption_key. Thus CREATE followed by something else fails and
    // rolls back instead of being claimed here with errors, which matters because create_keystore
    // also starts with CREATE.
    boolean pinned = result;
    result = result && report_error_(builder, create_key_2(builder, level + 1));
    // identified_by_clause is mandatory; if it is absent an error is recorded and the optional
    // clauses after it are still tried.
    result = pinned && report_error_(builder, identified_by_clause(builder, level + 1)) && result;
    result = pinned && report_error_(builder, create_key_4(builder, level + 1)) && result;
    result = pinned && create_key_5(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // [using_tag_clause]
  private static boolean create_key_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "create_key_2")) return false;
    using_tag_clause(builder, level + 1);
    return true;
  }

  // [with_backup_clause]
  private static boolean create_key_4(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "create_key_4")) return false;
    with_backup_clause(builder, level + 1);
    return true;
  }

  // [container_clause]
  private static boolean create_key_5(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "create_key_5")) return false;
    OraDdl2Parsing.container_clause(builder, level + 1);
    return true;
  }

  /* ********************************************************** */
  // ORA_CREATE (create_keystore_1_0 | create_keystore_1_1) identified_by_clause
  static boolean create_keystore(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "create_keystore")) return false;
    if (!nextTokenIs(builder, ORA_CREATE)) return false;
    // No pinning: any failed part rolls back the whole rule, CREATE included, and no error is
    // reported.
    Marker marker = enter_section_(builder);
    boolean result = consumeToken(builder, ORA_CREATE);
    result = result && create_keystore_1(builder, level + 1);
    result = result && identified_by_clause(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // create_keystore_1_0 | create_keystore_1_1
  private static boolean create_keystore_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "create_keystore_1")) return false;
    Marker marker = enter_section_(builder);
    // The first alternative that succeeds wins; the second is tried only after the first rolls
    // back.
    boolean result = create_keystore_1_0(builder, level + 1);
    if (!result) result = create_keystore_1_1(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }
}
