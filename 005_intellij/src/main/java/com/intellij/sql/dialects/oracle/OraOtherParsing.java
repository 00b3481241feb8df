package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

public class OraOtherParsing {
  /**
   * Parses ADD|UPDATE SECRET string FOR CLIENT string [using_tag_clause] identified_by_clause
   * [with_backup_clause]. The section has no element type, so the rule adds no node of its own and
   * its tokens belong to the caller's node.
   */
  static boolean add_update_secret(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "add_update_secret")) return false;
    // Returns false before any marker is created when the next token is neither ADD nor UPDATE, so
    // a non-matching input costs no rollback.
    if (!nextTokenIs(builder_, "", ORA_ADD, ORA_UPDATE)) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = add_update_secret_0(builder_, level_ + 1);
    // Once ADD or UPDATE matches, the rule is pinned. Every later element is still attempted and
    // each missing one is reported as an error, but the rule returns true, so the caller does not
    // go on to try other alternatives.
    pinned_ = result_;
    result_ = result_ && report_error_(builder_, consumeToken(builder_, ORA_SECRET));
    // The call comes before "&& result_", so it runs even after an earlier element has failed and
    // parsing continues past the error. Putting result_ first would stop at the first error.
    result_ = pinned_ && report_error_(builder_, parseString(builder_, level_ + 1)) && result_;
    result_ = pinned_ && report_error_(builder_, consumeTokens(builder_, -1, ORA_FOR, ORA_CLIENT)) && result_;
    result_ = pinned_ && report_error_(builder_, parseString(builder_, level_ + 1)) && result_;
    result_ = pinned_ && report_error_(builder_, add_update_secret_6(builder_, level_ + 1)) && result_;
    result_ = pinned_ && report_error_(builder_, identified_by_clause(builder_, level_ + 1)) && result_;
    // Optional tail: the wrapper always returns true, so leaving it out never fails the rule.
    result_ = pinned_ && add_update_secret_8(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    // True after a partial match as well, because pinned_ alone is enough.
    return result_ || pinned_;
  }

  /**
   * Choice between ADD and UPDATE. A failed section is rolled back by exit_section_, so no tokens
   * are consumed when neither matches.
   */
  private static boolean add_update_secret_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "add_update_secret_0")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORA_ADD);
    if (!result_) result_ = consumeToken(builder_, ORA_UPDATE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /**
   * Optional wrapper: returns true whether or not the clause matched, so its absence is not an
   * error.
   */
  private static boolean add_update_secret_6(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "add_update_secret_6")) return false;
    using_tag_clause(builder_, level_ + 1);
    return true;
  }

  private static boolean add_update_secret_8(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "add_update_secret_8")) return false;
    with_backup_clause(builder_, level_ + 1);
    return true;
  }

  /*
    ADMINISTER KEY MANAGEMENT ( keystore_management_clauses
                              | key_management_clauses
                              | secret_management_clauses )
   */
  public static boolean administer_key_management_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "administer_key_management_statement")) return false;
    // Fast exit without a marker when the statement does not start with ADMINISTER.
    if (!nextTokenIs(builder_, ORA_ADMINISTER)) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    // Because this section carries an element type, a successful or pinned parse yields an
    // ORA_ADMINISTER_KEY_MANAGEMENT_STATEMENT node.
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, _NONE_, ORA_ADMINISTER_KEY_MANAGEMENT_STATEMENT, null);
    // Pin count 1: after ADMINISTER matches, a missing KEY or MANAGEMENT is reported instead of
    // failing the whole sequence.
    result_ = consumeTokens(builder_, 1, ORA_ADMINISTER, ORA_KEY, ORA_MANAGEMENT);
    pinned_ = result_;
    result_ = result_ && administer_key_management_statement_3(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // keystore_management_clauses
  //                                | key_management_clauses
  //                                | secret_management_clauses
  private static boolean administer_key_management_statement_3(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "administer_key_management_statement_3")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    // Ordered choice, where the first family that returns true wins. A pinned sub-rule returns
    // true after a partial match. If a family whose start overlaps another is placed earlier, it
    // will hide the later ones.
    result_ = keystore_management_clauses(builder_, level_ + 1);
    if (!result_) result_ = key_management_clauses(builder_, level_ + 1);
    if (!result_) result_ = secret_management_clauses(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /*
    ALTER KEYSTORE PASSWORD identified_by_clause
    SET password_value
    [ with_backup_clause ]
   */
  static boolean alter_keystore_password(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "alter_keystore_password")) return false;
    if (!nextTokenIs(builder_, ORA_ALTER)) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, _NONE_);
    // Pinned as soon as ALTER matches, so "ALTER" followed by anything other than KEYSTORE
    // PASSWORD is reported here and does not fall through to other rules.
    result_ = consumeTokens(builder_, 1, ORA_ALTER, ORA_KEYSTORE, ORA_PASSWORD);
    pinned_ = result_;
    result_ = result_ && report_error_(builder_, identified_by_clause(builder_, level_ + 1));
    result_ = pinned_ && report_error_(builder_, consumeToken(builder_, ORA_SET)) && result_;
    result_ = pinned_ && report_error_(builder_, password_value(builder_, level_ + 1)) && result_;
    result_ = pinned_ && alter_keystore_password_6(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // [ with_backup_clause ]
  private static boolean alter_keystore_password_6(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "alter_keystore_password_6")) return false;
    with_backup_clause(builder_, level_ + 1);
    return true;
  }

  /*
    ANALYZE { { TABLE table | INDEX index } [ partition_extension_clause ]
              | CLUSTER cluster }
            { validation_clauses
              | LIST CHAINED ROWS [ INTO table ]
              | DELETE [ SYSTEM ] STATISTICS
              | compute_statistic_clause
              | estimate_statistics_clause }
   */
  public static boolean analyze_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "analyze_statement")) return false;
    if (!nextTokenIs(builder_, ORA_ANALYZE)) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, _NONE_, ORA_ANALYZE_STATEMENT, null);
    result_ = consumeToken(builder_, ORA_ANALYZE);
    // ANALYZE alone pins the statement. Even a bare "ANALYZE" becomes an ORA_ANALYZE_STATEMENT
    // node, with errors for the missing target and action.
    pinned_ = result_;
    result_ = result_ && report_error_(builder_, analyze_statement_1(builder_, level_ + 1));
    result_ = pinned_ && analyze_statement_2(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // { TABLE table | INDEX index } [ partition_extension_clause ]
  //                | CLUSTER cluster
  private static boolean analyze_statement_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "analyze_statement_1")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    // partition_extension_clause is allowed only after TABLE or INDEX, never after CLUSTER.
    result_ = analyze_statement_1_0(builder_, level_ + 1);
    if (!result_) result_ = analyze_statement_1_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // { TABLE table | INDEX index } [ partition_extension_clause ]
  private static boolean analyze_statement_1_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "analyze_statement_1_0")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    result_ = analyze_statement_1_0_0(builder_, level_ + 1);
    // The partition wrapper always returns true, so this branch succeeds exactly when TABLE/INDEX
    // and its reference matched.
    result_ = result_ && analyze_statement_1_0_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // TABLE table | INDEX index
  private static boolean analyze_statement_1_0_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "analyze_statement_1_0_0")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    result_ = analyze_statement_1_0_0_0(builder_, level_ + 1);
    if (!result_) result_ = analyze_statement_1_0_0_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // TABLE table
  private static boolean analyze_statement_1_0_0_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "analyze_statement_1_0_0_0")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORA_TABLE);
    // The name is parsed as a table reference, so resolution looks it up among tables.
    result_ = result_ && parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // INDEX index
  private static boolean analyze_statement_1_0_0_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "analyze_statement_1_0_0_1")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORA_INDEX);
    result_ = result_ && parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // [ partition_extension_clause ]
  private static boolean analyze_statement_1_0_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "analyze_statement_1_0_1")) return false;
    OraDmlParsing.partition_extension_clause(builder_, level_ + 1);
    return true;
  }

  // CLUSTER cluster
  private static boolean analyze_statement_1_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "analyze_statement_1_1")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORA_CLUSTER);
    result_ = result_ && parseReference(builder_, level_ + 1, OracleElementTypes.Extra.ORA_CLUSTER_REFERENCE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // validation_clauses
  //                | LIST CHAINED ROWS [ INTO table ]
  //                | DELETE [ SYSTEM ] STATISTICS
  //                | compute_statistic_clause
  //                | estimate_statistics_clause
  private static boolean analyze_statement_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "analyze_statement_2")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    // Ordered choice. Each failed alternative is rolled back before the next is tried.
    result_ = validation_clauses(builder_, level_ + 1);
    if (!result_) result_ = analyze_statement_2_1(builder_, level_ + 1);
    if (!result_) result_ = analyze_statement_2_2(builder_, level_ + 1);
    if (!result_) result_ = compute_statistic_clause(builder_, level_ + 1);
    if (!result_) result_ = estimate_statistics_clause(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // LIST CHAINED ROWS [ INTO table ]
  private static boolean analyze_statement_2_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "analyze_statement_2_1")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    // Pin count 0 means the three keywords match together or not at all. A partial "LIST CHAINED"
    // fails the branch and is rolled back.
    result_ = consumeTokens(builder_, 0, ORA_LIST, ORA_CHAINED, ORA_ROWS);
    result_ = result_ && analyze_statement_2_1_3(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // [ INTO table ]
  private static boolean analyze_statement_2_1_3(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "analyze_statement_2_1_3")) return false;
    analyze_statement_2_1_3_0(builder_, level_ + 1);
    return true;
  }

  // INTO table
  private static boolean analyze_statement_2_1_3_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "analyze_statement_2_1_3_0")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORA_INTO);
    result_ = result_ && parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // DELETE [ SYSTEM ] STATISTICS
  private static boolean analyze_statement_2_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "analyze_statement_2_2")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORA_DELETE);
    result_ = result_ && analyze_statement_2_2_1(builder_, level_ + 1);
    // STATISTICS is required. Without it the DELETE branch fails, and the section rollback also
    // gives back DELETE and SYSTEM.
    result_ = result_ && consumeToken(builder_, ORA_STATISTICS);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // [ SYSTEM ]
  private static boolean analyze_statement_2_2_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "analyze_statement_2_2_1")) return false;
    consumeToken(builder_, ORA_SYSTEM);
    return true;
  }

  /*
    ASSOCIATE STATISTICS WITH { column_association | function_association } [ storage_table_clause ]
   */
  public static boolean associate_statistics_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "associate_statistics_statement")) return false;
    if (!nextTokenIs(builder_, ORA_ASSOCIATE)) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, _NONE_, ORA_ASSOCIATE_STATISTICS_STATEMENT, null);
    // Pin count 2: once ASSOCIATE STATISTICS matches, a missing WITH is reported instead of
    // failing the statement.
    result_ = consumeTokens(builder_, 2, ORA_ASSOCIATE, ORA_STATISTICS, ORA_WITH);
    pinned_ = result_;
    result_ = result_ && report_error_(builder_, associate_statistics_statement_3(builder_, level_ + 1));
    // Optional storage clause, always true.
    result_ = pinned_ && associate_statistics_statement_4(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // { column_association | function_association }
  private static boolean associate_statistics_statement_3(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "associate_statistics_statement_3")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    result_ = column_association(builder_, level_ + 1);
    if (!result_) result_ = function_association(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // [ storage_table_clause ]
  private static boolean associate_statistics_statement_4(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "associate_statistics_statement_4")) return false;
    OraDdlParsing.storage_table_clause(builder_, level_ + 1);
    return true;
  }

  // !(CONTEXT | BY) reference
  static boolean audit_attribute(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "audit_attribute")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    result_ = audit_attribute_0(builder_, level_ + 1);
    result_ = result_ && parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_REFERENCE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // !(CONTEXT | BY)
  private static boolean audit_attribute_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "audit_attribute_0")) return false;
    boolean result_ = false;
    // Negative lookahead: nothing is consumed, the inner match is undone and its result is
    // inverted.
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, _NOT_);
    result_ = !audit_attribute_0_0(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  // CONTEXT | BY
  private static boolean audit_attribute_0_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "audit_attribute_0_0")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORA_CONTEXT);
    if (!result_) result_ = consumeToken(builder_, ORA_BY);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /*
    POLICY policy_name
      [ { BY | EXCEPT } user [, user ]... ]
      [ WHENEVER [ NOT ] SUCCESSFUL ]
    | audit_by_policy_clause_1
   */
  public static boolean audit_by_policy_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "audit_by_policy_clause")) return false;
    // Fast check admits POLICY, which begins the first alternative, and CONTEXT. The string names
    // the expected construct when neither token is present.
    if (!nextTokenIs(builder_, "<audit by policy clause>", ORA_CONTEXT, ORA_POLICY)) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, _NONE_, ORA_AUDIT_BY_POLICY_CLAUSE, "<audit by policy clause>");
    // The POLICY branch pins on POLICY, so once that keyword is seen the second alternative is
    // never tried.
    result_ = audit_by_policy_clause_0(builder_, level_ + 1);
    if (!result_) result_ = audit_by_policy_clause_1(builder_, level_ + 1);
    // Not pinned: if both alternatives fail, the rule returns false and leaves no node.
    exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  // POLICY policy_name [ { BY | EXCEPT } user [, user ]... ] [ WHENEVER [ NOT ] SUCCESSFUL ]
  private static boolean audit_by_policy_clause_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "audit_by_policy_clause_0")) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = consumeToken(builder_, ORA_POLICY);
    pinned_ = result_;
    result_ = result_ && report_error_(builder_, parseReference(builder_, level_ + 1, OracleElementTypes.Extra.ORA_POLICY_REFERENCE));
    result_ = pinned_ && report_error_(builder_, audit_by_policy_clause_0_2(builder_, level_ + 1)) && result_;
    result_ = pinned_ && audit_by_policy_clause_0_3(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // [ { BY | EXCEPT } user [, user ]... ]
  private static boolean audit_by_policy_clause_0_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "audit_by_policy_clause_0_2")) return false;
    audit_by_policy_clause_0_2_0(builder_, level_ + 1);
    return true;
  }

  // { BY | EXCEPT } user [, user ]...
  private static boolean audit_by_policy_clause_0_2_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "audit_by_policy_clause_0_2_0")) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, _NONE_);
    // BY or EXCEPT pins the clause. A missing or malformed user list after it is reported as an
    // error and is not treated as the optional clause being absent.
    result_ = audit_by_policy_clause_0_2_0_0(builder_, level_ + 1);
    pinned_ = result_;
    result_ = result_ && OraGeneratedParser.comma_list(builder_, level_ + 1, OraDdl2Parsing.user_ref_parser_);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // BY | EXCEPT
  private static boolean audit_by_policy_clause_0_2_0_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "audit_by_policy_clause_0_2_0_0")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORA_BY);
    if (!result_) result_ = consumeToken(builder_, ORA_EXCEPT);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // [ WHENEVER [ NOT ] SUCCESSFUL ]
  private static boolean audit_by_policy_clause_0_3(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "audit_by_policy_clause_0_3")) return false;
    audit_by_policy_clause_0_3_0(builder_, level_ + 1);
    return true;
  }

  // WHENEVER [ NOT ] SUCCESSFUL
  private static boolean audit_by_policy_clause_0_3_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "audit_by_policy_clause_0_3_0")) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, _NONE_);
    // WHENEVER pins, so a missing SUCCESSFUL is reported. NOT between them is optional.
    result_ = consumeToken(builder_, ORA_WHENEVER);
    pinned_ = result_;
    result_ = result_ && report_error_(builder_, audit_by_policy_clause_0_3_0_1(builder_, level_ + 1));
    result_ = pinned_ && consumeToken(builder_, ORA_SUCCESSFUL) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // [ NOT ]
  private static boolean audit_by_policy_clause_0_3_0_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "audit_by_policy_clause_0_3_0_1")) return false;
    consumeToken(builder_, ORA_NOT);
    return true;
  }

}
