/*
 * Recognizes Oracle statements that are not queries, data changes or table and index definitions:
 * ANALYZE, ASSOCIATE and DISASSOCIATE STATISTICS, AUDIT and NOAUDIT, COMMENT, COMMIT, ADMINISTER
 * KEY MANAGEMENT, EXPLAIN PLAN, FLASHBACK, LOCK TABLE, PURGE, ROLLBACK, SAVEPOINT and SET.
 * other_statement tries them in turn. Every rule takes the shared PsiBuilder and a nesting level,
 * moves the builder forward when it matches, returns whether it did, and passes the level plus one
 * to nested rules. Each marker opened by enter_section_ is closed by exit_section_ in the same
 * method, which keeps, names or rolls back the tokens it covers. Pinned rules still return true
 * once their leading tokens are seen, so callers stop trying other alternatives. Small clauses
 * such as IDENTIFIED BY, WITH BACKUP and USING TAG are shared by the key management rules, and the
 * Parser fields wrap rules so comma_list can parse repeated items.
 */
package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.dialects.oracle.OracleElementTypes.Extra;
import com.intellij.lang.parser.GeneratedParserUtilBase;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;
import static com.intellij.sql.dialects.oracle.OraGeneratedParser.comma_list;
import static com.intellij.sql.dialects.oracle.OraDdl2Parsing.alter_index_statement;
import static com.intellij.sql.dialects.oracle.OraDdlParsing.create_index_statement;
import static com.intellij.sql.dialects.oracle.OraDdlParsing.create_table_statement;
import static com.intellij.sql.dialects.oracle.OraDmlParsing.delete_statement;
import static com.intellij.sql.dialects.oracle.OraDmlParsing.insert_statement;
import static com.intellij.sql.dialects.oracle.OraDmlParsing.merge_statement;
import static com.intellij.sql.dialects.oracle.OraDmlParsing.partition_or_dblink_part;
import static com.intellij.sql.dialects.oracle.OraDmlParsing.select_statement;
import static com.intellij.sql.dialects.oracle.OraDmlParsing.update_statement;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_INDEX_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_PACKAGE_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TABLE_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TYPE_REFERENCE;
import static com.intellij.sql.dialects.oracle.OracleElementTypes.Extra.ORA_RESTORE_POINT_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;


@SuppressWarnings({"PointlessBooleanExpression", "UnusedAssignment", "SameParameterValue", "unused", "Duplicates"})
public class OraOtherParsing {
  static boolean add_update_secret(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "add_update_secret")) return false;
    // recursion_guard_ returns false once the level passes the library's limit, so very deep
    // nesting fails here instead of overflowing the stack. nextTokenIs then rejects anything but
    // ADD or UPDATE before a marker is opened. That keeps the attempt cheap when
    // secret_management_clauses probes this rule ahead of delete_secret.
    if (!nextTokenIs(builder_, "", ORA_ADD, ORA_UPDATE)) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    // This marker has no node type, so the matched tokens belong to the parent node, and
    // exit_section_ below decides whether they stay or are rolled back.
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = add_update_secret_0(builder_, level_ + 1);
    // This is the pin. Once ADD or UPDATE is consumed, the rule counts as matched, so a broken
    // remainder is reported inside this clause and delete_secret is never tried on the same input.
    pinned_ = result_;
    // Only this first step after the pin tests result_ before it runs. The steps below test
    // pinned_ instead, so they still run after an earlier step has failed. report_error_ records
    // an error at the current token when its argument is false and returns that argument, so
    // result_ stays false once any part is missing.
    result_ = result_ && report_error_(builder_, consumeToken(builder_, ORA_SECRET));
    result_ = pinned_ && report_error_(builder_, parseString(builder_, level_ + 1)) && result_;
    // A pin of -1 makes consumeTokens report a missing FOR or CLIENT itself, because the call
    // already sits inside the pinned part. It stops consuming at the first token that does not
    // match.
    result_ = pinned_ && report_error_(builder_, consumeTokens(builder_, -1, ORA_FOR, ORA_CLIENT)) && result_;
    result_ = pinned_ && report_error_(builder_, parseString(builder_, level_ + 1)) && result_;
    // add_update_secret_6 always returns true, so report_error_ never fires for the optional USING
    // TAG. If a USING TAG is present but broken, using_tag_clause reports that itself.
    result_ = pinned_ && report_error_(builder_, add_update_secret_6(builder_, level_ + 1)) && result_;
    // IDENTIFIED BY is required here. When it is absent, report_error_ marks the spot and the
    // optional WITH BACKUP step below is still attempted.
    result_ = pinned_ && report_error_(builder_, identified_by_clause(builder_, level_ + 1)) && result_;
    result_ = pinned_ && add_update_secret_8(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    // The rule returns true when only the pin held. For example, UPDATE SECRET with no string
    // after it is kept as this clause with errors instead of being rolled back.
    return result_ || pinned_;
  }

  private static boolean add_update_secret_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "add_update_secret_0")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    // ADD is tried before UPDATE. The caller's nextTokenIs already guaranteed that one of them is
    // next, so this section can only fail when the recursion limit is hit.
    result_ = consumeToken(builder_, ORA_ADD);
    if (!result_) result_ = consumeToken(builder_, ORA_UPDATE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // This is an optional part. The clause's result is ignored and true is returned, so a missing
  // USING TAG never breaks the enclosing sequence.
  private static boolean add_update_secret_6(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "add_update_secret_6")) return false;
    using_tag_clause(builder_, level_ + 1);
    return true;
  }

  // The optional WITH BACKUP at the end is handled the same way as add_update_secret_6: its result
  // is discarded and the wrapper always succeeds.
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
    if (!nextTokenIs(builder_, ORA_ADMINISTER)) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    // This opens the ORA_ADMINISTER_KEY_MANAGEMENT_STATEMENT node. exit_section_ completes it with
    // that type when the statement matched or was pinned, and rolls it back otherwise.
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, _NONE_, ORA_ADMINISTER_KEY_MANAGEMENT_STATEMENT, null);
    // Pin 1 fixes the statement right after ADMINISTER. A missing KEY or MANAGEMENT is reported,
    // yet consumeTokens still returns true, so the clause alternatives below are still tried.
    result_ = consumeTokens(builder_, 1, ORA_ADMINISTER, ORA_KEY, ORA_MANAGEMENT);
    pinned_ = result_;
    // There is no report_error_ wrapper here. If none of the three clause groups matches, result_
    // is false but pinned_ keeps the node, so the text remains an ADMINISTER KEY MANAGEMENT
    // statement instead of being rolled back.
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
    // Keystore clauses are tried before key clauses because two forms share a first word.
    // create_keystore is not pinned, so CREATE ENCRYPTION KEY rolls back out of it and reaches
    // create_key. open_or_close_keystore pins only once both SET and KEYSTORE match, so SET KEY
    // and SET TAG fall through to key_management_clauses. All three groups share one marker, so
    // when all fail every consumed token is rolled back.
    PsiBuilder.Marker marker_ = enter_section_(builder_);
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
    // Among the keystore clauses, only this one starts with ALTER. So after ADMINISTER KEY
    // MANAGEMENT, an ALTER commits to this rule as soon as consumeTokens pins on it.
    if (!nextTokenIs(builder_, ORA_ALTER)) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, _NONE_);
    // Pin 1 holds after ALTER. A missing KEYSTORE or PASSWORD is reported, but the call still
    // returns true and the later steps run.
    result_ = consumeTokens(builder_, 1, ORA_ALTER, ORA_KEYSTORE, ORA_PASSWORD);
    pinned_ = result_;
    // Example: ALTER KEYSTORE PASSWORD IDENTIFIED BY p1 SET p2 WITH BACKUP passes every step.
    // Without the first password, IDENTIFIED BY is reported and SET and the second password are
    // still parsed.
    result_ = result_ && report_error_(builder_, identified_by_clause(builder_, level_ + 1));
    result_ = pinned_ && report_error_(builder_, consumeToken(builder_, ORA_SET)) && result_;
    result_ = pinned_ && report_error_(builder_, password_value(builder_, level_ + 1)) && result_;
    // alter_keystore_password_6 always yields true, so only the earlier steps can make result_
    // false.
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
    // ANALYZE is the only token this statement can start with. The check fails before any marker
    // is opened, which lets other_statement move on cheaply.
    if (!nextTokenIs(builder_, ORA_ANALYZE)) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    // The node type is ORA_ANALYZE_STATEMENT. Because the rule pins on ANALYZE, the node is
    // completed even when the object or the action is missing.
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, _NONE_, ORA_ANALYZE_STATEMENT, null);
    result_ = consumeToken(builder_, ORA_ANALYZE);
    pinned_ = result_;
    // The object comes first and the action second. The action step starts from pinned_, so a
    // missing object does not stop it: ANALYZE COMPUTE STATISTICS reports the missing object and
    // still parses COMPUTE STATISTICS.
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
    // The TABLE or INDEX form, with its optional partition part, is tried before CLUSTER. The
    // partition extension is accepted only after a table or index, never after a cluster.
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
    // Both parts share one marker. If TABLE or INDEX is found but no name follows, the whole group
    // rolls back and CLUSTER is tried from the same token.
    result_ = analyze_statement_1_0_0(builder_, level_ + 1);
    result_ = result_ && analyze_statement_1_0_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // TABLE table | INDEX index
  private static boolean analyze_statement_1_0_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "analyze_statement_1_0_0")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    // TABLE is tried before INDEX. Each branch needs its keyword and a reference, and a branch
    // that fails halfway rolls back its keyword.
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
    // TABLE must be followed by a name parsed as SQL_TABLE_REFERENCE. Without one, the section
    // rolls back TABLE as well.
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
    // This optional partition extension is parsed by OraDmlParsing. Its result is ignored, so
    // ANALYZE TABLE t1 with no partition part still succeeds.
    OraDmlParsing.partition_extension_clause(builder_, level_ + 1);
    return true;
  }

  // CLUSTER cluster
  private static boolean analyze_statement_1_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "analyze_statement_1_1")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    // The cluster name is parsed as ORA_CLUSTER_REFERENCE. CLUSTER without a name rolls back,
    // which makes analyze_statement_1 fail and be reported.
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
    // The five actions begin with different keywords (VALIDATE, LIST, DELETE, COMPUTE and
    // ESTIMATE). At most one can start on a given token, so the order does not change the outcome.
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
    // Pin 0 makes the three keywords all-or-nothing. If CHAINED or ROWS is missing, the call fails
    // and the section rolls back LIST too.
    result_ = consumeTokens(builder_, 0, ORA_LIST, ORA_CHAINED, ORA_ROWS);
    result_ = result_ && analyze_statement_2_1_3(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // [ INTO table ]
  private static boolean analyze_statement_2_1_3(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "analyze_statement_2_1_3")) return false;
    // The INTO table part is optional, so LIST CHAINED ROWS alone is complete. INTO without a
    // table name is rolled back by the inner section.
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
    // Example: DELETE SYSTEM STATISTICS and DELETE STATISTICS both match. DELETE SYSTEM without
    // STATISTICS rolls back the whole group, DELETE included.
    result_ = consumeToken(builder_, ORA_DELETE);
    result_ = result_ && analyze_statement_2_2_1(builder_, level_ + 1);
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
    // Pin 2 means ASSOCIATE and STATISTICS must both match before the statement is fixed. After
    // that, a missing WITH is reported. A lone ASSOCIATE fails the pin, and the section rolls
    // back.
    result_ = consumeTokens(builder_, 2, ORA_ASSOCIATE, ORA_STATISTICS, ORA_WITH);
    pinned_ = result_;
    // A column or function association must follow. If it is missing, that is reported, and the
    // optional storage table clause is still tried.
    result_ = result_ && report_error_(builder_, associate_statistics_statement_3(builder_, level_ + 1));
    result_ = pinned_ && associate_statistics_statement_4(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // { column_association | function_association }
  private static boolean associate_statistics_statement_3(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "associate_statistics_statement_3")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    // column_association starts with COLUMNS, while function_association starts with FUNCTIONS,
    // PACKAGES, TYPES, INDEXES or INDEXTYPES. The two never compete for the same input.
    result_ = column_association(builder_, level_ + 1);
    if (!result_) result_ = function_association(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // [ storage_table_clause ]
  private static boolean associate_statistics_statement_4(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "associate_statistics_statement_4")) return false;
    // The optional storage table clause is parsed by OraDdlParsing. Its result is ignored, so the
    // wrapper always succeeds.
    OraDdlParsing.storage_table_clause(builder_, level_ + 1);
    return true;
  }

  // !(CONTEXT | BY) reference
  static boolean audit_attribute(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "audit_attribute")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    // The lookahead keeps CONTEXT and BY from being read as attribute names. In
    // audit_context_clause these words begin the next namespace group and the trailing user list.
    // Example: in ATTRIBUTES a1, a2 BY u1, the attribute list stops before BY.
    result_ = audit_attribute_0(builder_, level_ + 1);
    result_ = result_ && parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_REFERENCE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // !(CONTEXT | BY)
  private static boolean audit_attribute_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "audit_attribute_0")) return false;
    boolean result_ = false;
    // The _NOT_ modifier makes exit_section_ roll back whatever the inner rule consumed, so this
    // step never moves the builder. result_ is true only when neither CONTEXT nor BY is next.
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
    // The clause starts only on POLICY or CONTEXT. The frame name is what error messages use for
    // this clause when the check fails, and the AUDIT statement then tries its other forms.
    if (!nextTokenIs(builder_, "<audit by policy clause>", ORA_CONTEXT, ORA_POLICY)) return false;
    boolean result_ = false;
    // This level is not pinned, since false is passed to exit_section_ below. Each branch pins on
    // its own first part, so once POLICY or a CONTEXT group is consumed, that branch keeps its
    // tokens and ORA_AUDIT_BY_POLICY_CLAUSE is kept.
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, _NONE_, ORA_AUDIT_BY_POLICY_CLAUSE, "<audit by policy clause>");
    // The POLICY form is tried first. On a CONTEXT token it fails at its first consumeToken
    // without moving, and the context form takes over.
    result_ = audit_by_policy_clause_0(builder_, level_ + 1);
    if (!result_) result_ = audit_by_policy_clause_1(builder_, level_ + 1);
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
    // Example: AUDIT POLICY pol1 BY u1, u2 WHENEVER NOT SUCCESSFUL consumes pol1 as
    // ORA_POLICY_REFERENCE, then the user list and the condition. A missing policy name is
    // reported, and the optional parts are still tried.
    result_ = result_ && report_error_(builder_, parseReference(builder_, level_ + 1, OracleElementTypes.Extra.ORA_POLICY_REFERENCE));
    // The user list and the condition are each optional, and their wrappers return true. So
    // report_error_ here never fires, and result_ depends only on the policy name.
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
    // BY or EXCEPT pins the user list. EXCEPT with no user after it is kept as a pinned failure
    // rather than rolled back. With neither word, the optional wrapper leaves the input untouched.
    result_ = audit_by_policy_clause_0_2_0_0(builder_, level_ + 1);
    pinned_ = result_;
    // comma_list parses each user through OraDdl2Parsing.user_ref_parser_, so the names become the
    // same user references used elsewhere in the grammar.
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
    // WHENEVER pins the condition. NOT is optional and SUCCESSFUL is required, so WHENEVER NOT
    // with nothing after it stays in the tree as an incomplete condition.
    result_ = consumeToken(builder_, ORA_WHENEVER);
    pinned_ = result_;
    // The NOT wrapper always returns true, so report_error_ here never fires. Only a missing
    // SUCCESSFUL can make the condition fail.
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

  // audit_context_clause (ORA_BY comma_list<user_ref>)?
  private static boolean audit_by_policy_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "audit_by_policy_clause_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // This is the context form: one or more CONTEXT NAMESPACE groups, then optionally BY and
    // users. It pins once the first group parses, so a broken BY list does not undo the groups
    // before it.
    r = audit_context_clause(b, l + 1);
    p = r; // pin = 1
    // audit_by_policy_clause_1_1 always returns true, so once the groups are parsed, this branch
    // succeeds.
    r = r && audit_by_policy_clause_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (ORA_BY comma_list<user_ref>)?
  private static boolean audit_by_policy_clause_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "audit_by_policy_clause_1_1")) return false;
    audit_by_policy_clause_1_1_0(b, l + 1);
    return true;
  }

  // ORA_BY comma_list<user_ref>
  private static boolean audit_by_policy_clause_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "audit_by_policy_clause_1_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // BY pins the user list. BY with no valid user after it keeps BY and leaves the failed list to
    // be reported.
    r = consumeToken(b, ORA_BY);
    p = r; // pin = 1
    r = r && comma_list(b, l + 1, OraDdl2Parsing.user_ref_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // comma_list<ORA_CONTEXT ORA_NAMESPACE <<nsRef ORA_NAMESPACE_REFERENCE>> ORA_ATTRIBUTES comma_list<audit_attribute>>
  static boolean audit_context_clause(PsiBuilder b, int l) {
    // This rule has no recursion guard or marker of its own. It adds 1 to the level and lets
    // comma_list parse the groups through audit_context_clause_0_0_parser_, and the guard runs
    // inside audit_context_clause_0_0.
    return comma_list(b, l + 1, audit_context_clause_0_0_parser_);
  }

  // ORA_CONTEXT ORA_NAMESPACE <<nsRef ORA_NAMESPACE_REFERENCE>> ORA_ATTRIBUTES comma_list<audit_attribute>
  private static boolean audit_context_clause_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "audit_context_clause_0_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pin 1 fixes the group after CONTEXT. A missing NAMESPACE is reported, but the namespace,
    // ATTRIBUTES and attribute list are still attempted.
    r = consumeTokens(b, 1, ORA_CONTEXT, ORA_NAMESPACE);
    p = r; // pin = 1
    // Example: CONTEXT NAMESPACE ns1 ATTRIBUTES a1, a2 gives one group with ns1 as
    // ORA_NAMESPACE_REFERENCE and an attribute list holding a1 and a2. Each step after the pin
    // runs even when an earlier one failed.
    r = r && report_error_(b, parseReference(b, l + 1, Extra.ORA_NAMESPACE_REFERENCE));
    r = p && report_error_(b, consumeToken(b, ORA_ATTRIBUTES)) && r;
    r = p && comma_list(b, l + 1, audit_attribute_parser_) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  public static boolean audit_operation_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "audit_operation_clause")) return false;
    boolean r, p;
    // This opens ORA_AUDIT_OPERATION_CLAUSE with a frame name for error messages. There is no
    // nextTokenIs check, because the items can start with many different keywords.
    Marker m = enter_section_(b, l, _NONE_, ORA_AUDIT_OPERATION_CLAUSE, "<audit operation clause>");
    r = audit_operation_clause_0(b, l + 1);
    // Because audit_operation_clause_1 always returns true, the clause matches exactly when one of
    // the two lists matches. The pin then keeps the node whatever the optional BY part does.
    p = r; // pin = 1
    r = r && audit_operation_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // comma_list<audit_operation_element>
  //  | comma_list<audit_operation_element2>
  private static boolean audit_operation_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "audit_operation_clause_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The statement-option list is tried first. The system privilege list is tried from the same
    // token only when the first list fails outright. The two parsers are never mixed, so one
    // clause holds a list of one kind only.
    r = comma_list(b, l + 1, audit_operation_element_parser_);
    if (!r) r = comma_list(b, l + 1, audit_operation_element2_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // auditing_by_clause?
  private static boolean audit_operation_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "audit_operation_clause_1")) return false;
    // The optional BY users or IN SESSION CURRENT follows the list. auditing_by_clause rolls back
    // a half-written form, so this wrapper never consumes a partial one.
    auditing_by_clause(b, l + 1);
    return true;
  }

  /** Hierarchy:
   *  audit_operation_element
   *  | ORA_ALL (ORA_STATEMENTS)?
   *  | sql_statement_shortcut
   */
  static boolean audit_operation_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "audit_operation_element")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A statement option is ALL with an optional STATEMENTS, or one of the keyword sequences in
    // sql_statement_shortcut, such as TABLE, PUBLIC SYNONYM or ALTER SEQUENCE.
    r = audit_operation_element_0(b, l + 1);
    if (!r) r = sql_statement_shortcut(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_ALL (ORA_STATEMENTS)?
  private static boolean audit_operation_element_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "audit_operation_element_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // ALL alone is enough to match this branch, because audit_operation_element_0_1 always returns
    // true whether or not STATEMENTS follows.
    r = consumeToken(b, ORA_ALL);
    r = r && audit_operation_element_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ORA_STATEMENTS)?
  private static boolean audit_operation_element_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "audit_operation_element_0_1")) return false;
    consumeToken(b, ORA_STATEMENTS);
    return true;
  }

  /** Hierarchy:
   *  audit_operation_element2
   *  | ORA_ALL ORA_PRIVILEGES
   *  | system_privilege
   */
  static boolean audit_operation_element2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "audit_operation_element2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // parseTokens with pin 0 rolls back a lone ALL, so system_privilege still sees the input from
    // its first token.
    r = parseTokens(b, 0, ORA_ALL, ORA_PRIVILEGES);
    if (!r) r = system_privilege(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  public static boolean audit_schema_object_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "audit_schema_object_clause")) return false;
    boolean r, p;
    // This opens ORA_AUDIT_SCHEMA_OBJECT_CLAUSE. Example: SELECT, UPDATE ON t1 parses two
    // operations, then the ON clause naming t1.
    Marker m = enter_section_(b, l, _NONE_, ORA_AUDIT_SCHEMA_OBJECT_CLAUSE, "<audit schema object clause>");
    r = audit_schema_object_clause_0(b, l + 1);
    // The operation part pins. After the operations, ON must follow, and its absence leaves a
    // pinned clause with result false rather than a rollback.
    p = r; // pin = 1
    r = r && auditing_on_clause(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORA_ALL | comma_list<sql_operation>
  private static boolean audit_schema_object_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "audit_schema_object_clause_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // ALL is tried before the list. sql_operation has no ALL alternative, so this order only saves
    // a call.
    r = consumeToken(b, ORA_ALL);
    if (!r) r = comma_list(b, l + 1, sql_operation_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  public static boolean audit_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "audit_statement")) return false;
    // AUDIT is the only entry token. The rule pins on it, so ORA_AUDIT_STATEMENT is kept even when
    // nothing valid follows.
    if (!nextTokenIs(b, ORA_AUDIT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_AUDIT_STATEMENT, null);
    r = consumeToken(b, ORA_AUDIT);
    p = r; // pin = 1
    // There is no report_error_ wrapper. When no form matches, result_ is false but the pinned
    // node stays.
    r = r && audit_statement_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // audit_by_policy_clause
  //  | (audit_operation_clause | audit_schema_object_clause | ORA_NETWORK)
  //    (ORA_BY (ORA_SESSION | ORA_ACCESS))?
  //    (ORA_WHENEVER ORA_NOT? ORA_SUCCESSFUL)?
  private static boolean audit_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "audit_statement_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The policy form is tried first. audit_by_policy_clause starts only on POLICY or CONTEXT, so
    // other AUDIT forms fail its first check and go to audit_statement_1_1 without anything being
    // consumed.
    r = audit_by_policy_clause(b, l + 1);
    if (!r) r = audit_statement_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (audit_operation_clause | audit_schema_object_clause | ORA_NETWORK)
  //  (ORA_BY (ORA_SESSION | ORA_ACCESS))?
  //  (ORA_WHENEVER ORA_NOT? ORA_SUCCESSFUL)?
  private static boolean audit_statement_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "audit_statement_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // This sequence is not pinned. The optional BY and WHENEVER parts always succeed, so only
    // audit_statement_1_1_0 decides the result, and a failure rolls back to the token after AUDIT.
    r = audit_statement_1_1_0(b, l + 1);
    r = r && audit_statement_1_1_1(b, l + 1);
    r = r && audit_statement_1_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // audit_operation_clause | audit_schema_object_clause | ORA_NETWORK
  private static boolean audit_statement_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "audit_statement_1_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Order matters because both clauses can start with a word such as SELECT.
    // audit_operation_clause goes first, and when its lists fail, its section is rolled back, so
    // audit_schema_object_clause starts at the same token. NETWORK is the last choice.
    r = audit_operation_clause(b, l + 1);
    if (!r) r = audit_schema_object_clause(b, l + 1);
    if (!r) r = consumeToken(b, ORA_NETWORK);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ORA_BY (ORA_SESSION | ORA_ACCESS))?
  private static boolean audit_statement_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "audit_statement_1_1_1")) return false;
    audit_statement_1_1_1_0(b, l + 1);
    return true;
  }

  // ORA_BY (ORA_SESSION | ORA_ACCESS)
  private static boolean audit_statement_1_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "audit_statement_1_1_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // BY must be followed by SESSION or ACCESS. BY followed by anything else rolls back, so BY
    // stays unconsumed.
    r = consumeToken(b, ORA_BY);
    r = r && audit_statement_1_1_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_SESSION | ORA_ACCESS
  private static boolean audit_statement_1_1_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "audit_statement_1_1_1_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_SESSION);
    if (!r) r = consumeToken(b, ORA_ACCESS);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ORA_WHENEVER ORA_NOT? ORA_SUCCESSFUL)?
  private static boolean audit_statement_1_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "audit_statement_1_1_2")) return false;
    audit_statement_1_1_2_0(b, l + 1);
    return true;
  }

  // ORA_WHENEVER ORA_NOT? ORA_SUCCESSFUL
  private static boolean audit_statement_1_1_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "audit_statement_1_1_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Unlike WHENEVER in the policy form, this one is not pinned. WHENEVER without SUCCESSFUL
    // rolls back to before WHENEVER.
    r = consumeToken(b, ORA_WHENEVER);
    r = r && audit_statement_1_1_2_0_1(b, l + 1);
    r = r && consumeToken(b, ORA_SUCCESSFUL);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_NOT?
  private static boolean audit_statement_1_1_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "audit_statement_1_1_2_0_1")) return false;
    consumeToken(b, ORA_NOT);
    return true;
  }

  public static boolean auditing_by_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "auditing_by_clause")) return false;
    // The clause starts only on BY or IN. The frame name identifies it in error messages when
    // neither is next.
    if (!nextTokenIs(b, "<auditing by clause>", ORA_BY, ORA_IN)) return false;
    boolean r;
    // This section is not pinned, since false is passed below. A BY without users or an incomplete
    // IN SESSION CURRENT rolls back and leaves no ORA_AUDITING_BY_CLAUSE node.
    Marker m = enter_section_(b, l, _NONE_, ORA_AUDITING_BY_CLAUSE, "<auditing by clause>");
    r = auditing_by_clause_0(b, l + 1);
    // With pin 0, IN SESSION CURRENT must appear whole or not at all. A partial match is rolled
    // back by parseTokens.
    if (!r) r = parseTokens(b, 0, ORA_IN, ORA_SESSION, ORA_CURRENT);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // ORA_BY comma_list<user_ref>
  private static boolean auditing_by_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "auditing_by_clause_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_BY);
    r = r && comma_list(b, l + 1, OraDdl2Parsing.user_ref_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // reference | ORA_DIRECTORY directory_ref | ORA_MINING ORA_MODEL java_ref | ORA_DEFAULT
  static boolean auditing_object(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "auditing_object")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A plain reference is tried first. The keyword forms DIRECTORY, MINING MODEL and DEFAULT are
    // tried only when the reference fails.
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_REFERENCE);
    if (!r) r = auditing_object_1(b, l + 1);
    if (!r) r = auditing_object_2(b, l + 1);
    if (!r) r = consumeToken(b, ORA_DEFAULT);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_DIRECTORY auditTable<<sqlName directory_ref>>
  private static boolean auditing_object_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "auditing_object_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_DIRECTORY);
    // After DIRECTORY, the name is parsed as ORA_DIRECTORY_REFERENCE. Without a name, the branch
    // rolls back DIRECTORY.
    r = r && parseReference(b, l + 1, Extra.ORA_DIRECTORY_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ORA_MINING ORA_MODEL) auditTable<<sqlName java_ref>>
  private static boolean auditing_object_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "auditing_object_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Pin 0: MINING must be followed by MODEL, or the pair rolls back. The model name is then
    // parsed as ORA_JAVA_REFERENCE.
    r = consumeTokens(b, 0, ORA_MINING, ORA_MODEL);
    r = r && parseReference(b, l + 1, Extra.ORA_JAVA_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  public static boolean auditing_on_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "auditing_on_clause")) return false;
    if (!nextTokenIs(b, ORA_ON)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_AUDITING_ON_CLAUSE, null);
    // ON pins the clause. A missing or unknown object after ON does not roll back ON, so
    // ORA_AUDITING_ON_CLAUSE is kept with result false.
    r = consumeToken(b, ORA_ON);
    p = r; // pin = 1
    r = r && auditing_object(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORA_BACKUP ORA_KEYSTORE (ORA_USING string)? identified_by_clause (ORA_TO string)?
  static boolean backup_keystore(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "backup_keystore")) return false;
    // BACKUP is the only keystore clause that starts with BACKUP. The check avoids a marker for
    // every other input.
    if (!nextTokenIs(b, ORA_BACKUP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pin 1 fixes the clause after BACKUP and reports a missing KEYSTORE, while the later steps
    // still run.
    r = consumeTokens(b, 1, ORA_BACKUP, ORA_KEYSTORE);
    p = r; // pin = 1
    // Example: BACKUP KEYSTORE USING 'b1' IDENTIFIED BY p1 TO 'd1' fills both optional strings.
    // Without them only IDENTIFIED BY is required, and when it is missing it is reported while TO
    // is still tried.
    r = r && report_error_(b, backup_keystore_2(b, l + 1));
    r = p && report_error_(b, identified_by_clause(b, l + 1)) && r;
    r = p && backup_keystore_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (ORA_USING string)?
  private static boolean backup_keystore_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "backup_keystore_2")) return false;
    backup_keystore_2_0(b, l + 1);
    return true;
  }

  // ORA_USING ORA_STRING
  private static boolean backup_keystore_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "backup_keystore_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // USING must be followed by a string, or the pair rolls back. The optional wrapper above then
    // ignores the failure.
    r = consumeToken(b, ORA_USING);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ORA_TO string)?
  private static boolean backup_keystore_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "backup_keystore_4")) return false;
    backup_keystore_4_0(b, l + 1);
    return true;
  }

  // ORA_TO ORA_STRING
  private static boolean backup_keystore_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "backup_keystore_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_TO);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // This wrapper lets comma_list call audit_attribute once per attribute. Like the other wrappers
  // in this class, it passes the level plus one.
  static final Parser audit_attribute_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return audit_attribute(b, l + 1);
    }
  };

  // This wrapper lets comma_list parse each CONTEXT NAMESPACE group of audit_context_clause. Each
  // call runs the group's own recursion guard and pin.
  static final Parser audit_context_clause_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return audit_context_clause_0_0(b, l + 1);
    }
  };

  // This wrapper parses one system privilege item for the second list tried by
  // audit_operation_clause_0.
  static final Parser audit_operation_element2_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return audit_operation_element2(b, l + 1);
    }
  };

  // This wrapper parses one statement-option item for the first list tried by
  // audit_operation_clause_0.
  static final Parser audit_operation_element_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return audit_operation_element(b, l + 1);
    }
  };

  // This wrapper parses one SQL operation keyword for the list of audit_schema_object_clause_0.
  static final Parser sql_operation_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return sql_operation(b, l + 1);
    }
  };
  // ORA_CLOSE [identified_by_clause] [container_clause]
  static boolean close_keystore_tail(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "close_keystore_tail")) return false;
    // CLOSE starts this tail. open_or_close_keystore_2 reaches it only after open_keystore_tail
    // has failed its own OPEN check.
    if (!nextTokenIs(builder, ORA_CLOSE)) return false;
    Marker marker = enter_section_(builder, level, 0);
    boolean result = consumeToken(builder, ORA_CLOSE);
    boolean pinned = result;
    // Both following parts are optional, and their wrappers always return true. Once CLOSE is
    // consumed, this tail therefore always succeeds.
    result = result && report_error_(builder, close_keystore_tail_1(builder, level + 1));
    result = pinned && close_keystore_tail_2(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // identified_by_clause?
  private static boolean close_keystore_tail_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "close_keystore_tail_1")) return false;
    identified_by_clause(builder, level + 1);
    return true;
  }

  // container_clause?
  private static boolean close_keystore_tail_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "close_keystore_tail_2")) return false;
    // The optional container clause is parsed by OraDdl2Parsing. Its result is discarded.
    OraDdl2Parsing.container_clause(builder, level + 1);
    return true;
  }

  /* ********************************************************** */
  // ORA_COLUMNS comma_list[OraDdl2Parsing.column_long_ref_parser_] using_statistics_type
  static boolean column_association(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "column_association")) return false;
    // This rule is not pinned. A missing USING rolls back the whole association, COLUMNS included,
    // and associate_statistics_statement then reports that nothing matched.
    if (!nextTokenIs(builder, ORA_COLUMNS)) return false;
    Marker marker = enter_section_(builder);
    boolean result = consumeToken(builder, ORA_COLUMNS);
    // Each column is parsed by OraDdl2Parsing.column_long_ref_parser_. Example: COLUMNS t1.c1,
    // t1.c2 USING st1.
    result = result && OraGeneratedParser.comma_list(builder, level + 1, OraDdl2Parsing.column_long_ref_parser_);
    result = result && using_statistics_type(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /* ********************************************************** */
  // ORA_COMMENT ORA_ON comment_target ORA_IS string
  public static boolean comment_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "comment_statement")) return false;
    // COMMENT is the only entry token. The check keeps the attempt cheap inside other_statement.
    if (!nextTokenIs(builder, ORA_COMMENT)) return false;
    Marker marker = enter_section_(builder, level, 0, ORA_COMMENT_STATEMENT, null);
    // Pin 2 fixes the statement only once ON also matches. COMMENT followed by anything else rolls
    // back, and other_statement goes on to the next candidate.
    boolean result = consumeTokens(builder, 2, ORA_COMMENT, ORA_ON);
    boolean pinned = result;
    // Example: COMMENT ON COLUMN t1.c1 IS 'text' takes the target through comment_target, then IS
    // and the string. A missing target is reported, and IS and the string are still parsed.
    result = result && report_error_(builder, comment_target(builder, level + 1));
    result = pinned && report_error_(builder, consumeToken(builder, ORA_IS)) && result;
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
    Marker marker = enter_section_(builder);
    // Each alternative starts with its own keyword (COLUMN, EDITION, INDEXTYPE, MATERIALIZED,
    // MINING, OPERATOR or TABLE). At most one can match, and the order does not change the result.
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
    // A column target uses SQL_COLUMN_REFERENCE, while the other targets each use their own
    // reference type, so each name is resolved against the kind of object its keyword names.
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
    // Pin 0: MATERIALIZED must be followed by VIEW, otherwise the section rolls back. Only after
    // both is the view name parsed.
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
    // COMMIT pins the statement. Everything after it is optional, so COMMIT alone is a complete
    // statement.
    if (!nextTokenIs(builder, ORA_COMMIT)) return false;
    Marker marker = enter_section_(builder, level, 0, ORA_COMMIT_STATEMENT, null);
    boolean result = consumeToken(builder, ORA_COMMIT);
    boolean pinned = result;
    // WORK comes before the option group. commit_statement_1 always returns true, so report_error_
    // never fires here.
    result = result && report_error_(builder, commit_statement_1(builder, level + 1));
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
    commit_statement_2_0(builder, level + 1);
    return true;
  }

  // ORA_FORCE (ORA_CORRUPT_XID string | ORA_CORRUPT_XID_ALL | string [ORA_COMMA number]) | [comment string] [write wait_nowait [(ORA_IMMEDIATE | batch)]]
  private static boolean commit_statement_2_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "commit_statement_2_0")) return false;
    Marker marker = enter_section_(builder);
    // The FORCE branch is tried first. The second branch consists of two optional parts and always
    // succeeds, so this alternation never fails. When FORCE is absent, it takes COMMENT and WRITE
    // if present, or nothing.
    boolean result = commit_statement_2_0_0(builder, level + 1);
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
    // Example: COMMIT FORCE 'tx1', 42 fails both CORRUPT_XID branches and matches the string
    // branch with its comma and number. COMMIT FORCE CORRUPT_XID 'tx1' matches the first branch.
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
    // The number after the comma is optional. A comma without a number rolls back to just after
    // the string, and the branch still succeeds.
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
    // The comma and the number must appear together. This section rolls back a lone comma.
    boolean result = consumeToken(builder, ORA_COMMA);
    result = result && parseNumber(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // [comment string] [write wait_nowait [(ORA_IMMEDIATE | batch)]]
  private static boolean commit_statement_2_0_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "commit_statement_2_0_1")) return false;
    Marker marker = enter_section_(builder);
    // Both parts always return true, so this sequence matches even when neither COMMENT nor WRITE
    // follows.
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
    // COMMENT must be followed by a string, or the pair rolls back and the optional wrapper
    // returns true.
    boolean result = consumeToken(builder, ORA_COMMENT);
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
    // After WRITE, the wait option parsed by OraDdl2Parsing.wait_nowait is required, and without
    // it the section rolls back WRITE. IMMEDIATE or BATCH after it is optional.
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
    // COMPUTE pins the clause. SYSTEM is optional, and STATISTICS is required but only reported
    // when missing, so the FOR clauses after it are still parsed.
    if (!nextTokenIs(builder, ORA_COMPUTE)) return false;
    Marker marker = enter_section_(builder, level, 0);
    boolean result = consumeToken(builder, ORA_COMPUTE);
    boolean pinned = result;
    result = result && report_error_(builder, compute_statistic_clause_1(builder, level + 1));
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
    // FOR clauses are consumed one after another until for_clause fails. for_clause succeeds only
    // after consuming FOR, so the loop always moves forward.
    while (true) {
      int position = current_position_(builder);
      if (!for_clause(builder, level + 1)) break;
      // empty_element_parsed_guard_ ends the loop if an iteration succeeded without moving from
      // the saved position, so a rule that matches nothing cannot spin forever.
      if (!empty_element_parsed_guard_(builder, "compute_statistic_clause_3", position)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // ORA_CREATE encryption_key [using_tag_clause] identified_by_clause [with_backup_clause] [container_clause]
  static boolean create_key(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "create_key")) return false;
    // create_key shares its leading CREATE with create_keystore and runs only after
    // create_keystore has rolled back.
    if (!nextTokenIs(builder, ORA_CREATE)) return false;
    Marker marker = enter_section_(builder, level, 0);
    boolean result = consumeToken(builder, ORA_CREATE);
    result = result && encryption_key(builder, level + 1);
    // The pin is set only after the key words. CREATE followed by something other than KEY or
    // ENCRYPTION KEY rolls back here, and this rule reports nothing for it.
    boolean pinned = result;
    // Example: CREATE KEY USING TAG 't1' IDENTIFIED BY p1 WITH BACKUP. After the key words, only
    // IDENTIFIED BY is required, and a missing one is reported while the optional parts are still
    // tried.
    result = result && report_error_(builder, create_key_2(builder, level + 1));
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
    // This rule is not pinned. The whole clause, CREATE included, rolls back unless both the
    // keystore part and IDENTIFIED BY return true, which leaves CREATE for create_key.
    Marker marker = enter_section_(builder);
    boolean result = consumeToken(builder, ORA_CREATE);
    result = result && create_keystore_1(builder, level + 1);
    // IDENTIFIED BY is required. Without it, create_keystore fails, and the rollback also removes
    // any errors its inner pinned parts had marked.
    result = result && identified_by_clause(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // create_keystore_1_0 | create_keystore_1_1
  private static boolean create_keystore_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "create_keystore_1")) return false;
    Marker marker = enter_section_(builder);
    // The KEYSTORE form is tried before the AUTO_LOGIN form. They start with different tokens, so
    // they never compete.
    boolean result = create_keystore_1_0(builder, level + 1);
    if (!result) result = create_keystore_1_1(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }
  // This wrapper parses one name as SQL_FUNCTION_REFERENCE for the FUNCTIONS lists of the
  // association and disassociation rules.
  static final GeneratedParserUtilBase.Parser function_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder b, final int l) {
      return parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    }
  };
  // This wrapper parses one name as SQL_INDEX_REFERENCE for the INDEXES lists.
  static final GeneratedParserUtilBase.Parser index_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder b, final int l) {
      return parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    }
  };
  // This wrapper parses one name as ORA_INDEXTYPE_REFERENCE for the INDEXTYPES lists.
  static final GeneratedParserUtilBase.Parser indextype_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder b, final int l) {
      return parseReference(b, l + 1, OracleElementTypes.Extra.ORA_INDEXTYPE_REFERENCE);
    }
  };
  // This wrapper parses one name as SQL_PACKAGE_REFERENCE for the PACKAGES lists.
  static final GeneratedParserUtilBase.Parser package_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder b, final int l) {
      return parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PACKAGE_REFERENCE);
    }
  };
  // This wrapper parses one name as SQL_TYPE_REFERENCE for the TYPES lists.
  static final GeneratedParserUtilBase.Parser type_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder b, final int l) {
      return parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TYPE_REFERENCE);
    }
  };

  private static boolean create_keystore_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_keystore_1_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    // KEYSTORE pins this branch. After CREATE KEYSTORE, a missing location string is reported, and
    // create_keystore still goes on to IDENTIFIED BY. Example: CREATE KEYSTORE 'k1' IDENTIFIED BY
    // p1.
    boolean r = consumeToken(b, ORA_KEYSTORE);
    boolean p = r;
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean create_keystore_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_keystore_1_1")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    // The branch is pinned once the AUTO_LOGIN words are seen. The three keywords after them use
    // pin -1, so the first missing one is reported, and the source string is still tried. Example:
    // CREATE LOCAL AUTO_LOGIN KEYSTORE FROM KEYSTORE 'k1' IDENTIFIED BY p1.
    boolean r = local_auto_login(b, l + 1);
    boolean p = r;
    r = r && report_error_(b, consumeTokens(b, -1, ORA_KEYSTORE, ORA_FROM, ORA_KEYSTORE));
    r = p && parseString(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  static boolean default_cost_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "default_cost_clause")) return false;
    if (!nextTokenIs(b, ORA_DEFAULT)) return false;
    Marker m = enter_section_(b, l, _NONE_);
    // Pin 1 fixes the clause once DEFAULT is consumed, and a missing COST is reported. Example:
    // DEFAULT COST (100, 5, 0) gives three numbers in parentheses.
    boolean r = consumeTokens(b, 1, ORA_DEFAULT, ORA_COST);
    boolean p = r;
    // Every step after the pin runs, so a missing parenthesis, comma or number is reported at its
    // own place, and the rest of the list is still consumed.
    r = r && report_error_(b, consumeToken(b, ORA_LEFT_PAREN));
    r = p && report_error_(b, parseNumber(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_COMMA)) && r;
    r = p && report_error_(b, parseNumber(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_COMMA)) && r;
    r = p && report_error_(b, parseNumber(b, l + 1)) && r;
    r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  static boolean default_selectivity_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "default_selectivity_clause")) return false;
    if (!nextTokenIs(b, ORA_DEFAULT)) return false;
    Marker m = enter_section_(b, l, _NONE_);
    // The clause is DEFAULT SELECTIVITY followed by one number, e.g. DEFAULT SELECTIVITY 5. It is
    // pinned after DEFAULT, and a missing number leaves the pinned clause with result false.
    boolean r = consumeTokens(b, 1, ORA_DEFAULT, ORA_SELECTIVITY);
    boolean p = r;
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  static boolean delete_secret(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_secret")) return false;
    if (!nextTokenIs(b, ORA_DELETE)) return false;
    Marker m = enter_section_(b, l, _NONE_);
    // Pin 1 fixes the clause after DELETE. Each of SECRET, FOR and CLIENT that is missing after
    // that is reported, and the client string and IDENTIFIED BY are still tried.
    boolean r = consumeTokens(b, 1, ORA_DELETE, ORA_SECRET, ORA_FOR, ORA_CLIENT);
    boolean p = r;
    r = r && report_error_(b, parseString(b, l + 1));
    r = p && report_error_(b, identified_by_clause(b, l + 1)) && r;
    // The final WITH BACKUP is optional, and delete_secret_6 always returns true.
    r = p && delete_secret_6(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ with_backup_clause ]
  private static boolean delete_secret_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_secret_6")) return false;
    with_backup_clause(b, l + 1);
    return true;
  }

  public static boolean disassociate_statistics_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "disassociate_statistics_statement")) return false;
    // DISASSOCIATE is the only entry token, checked before any marker is opened.
    if (!nextTokenIs(b, ORA_DISASSOCIATE)) return false;
    Marker m = enter_section_(b, l, _NONE_, ORA_DISASSOCIATE_STATISTICS_STATEMENT, null);
    // Pin 2 needs DISASSOCIATE STATISTICS before the statement pins. A missing FROM is then
    // reported.
    boolean r = consumeTokens(b, 2, ORA_DISASSOCIATE, ORA_STATISTICS, ORA_FROM);
    boolean p = r;
    // The object kind list is required but only reported when missing. FORCE is optional and is
    // tried even when the list failed.
    r = r && report_error_(b, disassociate_statistics_statement_3(b, l + 1));
    r = p && disassociate_statistics_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // disassociate_statistics_statement_3_0 |
  //   disassociate_statistics_statement_3_1 |
  //   disassociate_statistics_statement_3_2 |
  //   disassociate_statistics_statement_3_3 |
  //   disassociate_statistics_statement_3_4 |
  //   disassociate_statistics_statement_3_5
  private static boolean disassociate_statistics_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "disassociate_statistics_statement_3")) return false;
    Marker m = enter_section_(b);
    // Each branch starts with its own plural keyword, so the order does not change the result.
    // Example: DISASSOCIATE STATISTICS FROM PACKAGES p1, p2 FORCE takes the PACKAGES branch and
    // then the optional FORCE.
    boolean r = disassociate_statistics_statement_3_0(b, l + 1);
    if (!r) r = disassociate_statistics_statement_3_1(b, l + 1);
    if (!r) r = disassociate_statistics_statement_3_2(b, l + 1);
    if (!r) r = disassociate_statistics_statement_3_3(b, l + 1);
    if (!r) r = disassociate_statistics_statement_3_4(b, l + 1);
    if (!r) r = disassociate_statistics_statement_3_5(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // COLUMNS (comma_list<column_long>)
  private static boolean disassociate_statistics_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "disassociate_statistics_statement_3_0")) return false;
    Marker m = enter_section_(b);
    // If comma_list fails right after COLUMNS, the branch rolls back COLUMNS too, and the next
    // branch is tried from the same token.
    boolean r = consumeToken(b, ORA_COLUMNS);
    r = r && OraGeneratedParser.comma_list(b, l + 1, OraDdl2Parsing.column_long_ref_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // FUNCTIONS (comma_list<function_ref>)
  private static boolean disassociate_statistics_statement_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "disassociate_statistics_statement_3_1")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_FUNCTIONS);
    r = r && OraGeneratedParser.comma_list(b, l + 1, function_ref_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // PACKAGES (comma_list<package_ref>)
  private static boolean disassociate_statistics_statement_3_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "disassociate_statistics_statement_3_2")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_PACKAGES);
    r = r && OraGeneratedParser.comma_list(b, l + 1, package_ref_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // TYPES (comma_list<type_ref>)
  private static boolean disassociate_statistics_statement_3_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "disassociate_statistics_statement_3_3")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_TYPES);
    r = r && OraGeneratedParser.comma_list(b, l + 1, type_ref_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // INDEXES (comma_list<index_ref>)
  private static boolean disassociate_statistics_statement_3_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "disassociate_statistics_statement_3_4")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_INDEXES);
    r = r && OraGeneratedParser.comma_list(b, l + 1, index_ref_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // INDEXTYPES (comma_list<indextype_ref>)
  private static boolean disassociate_statistics_statement_3_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "disassociate_statistics_statement_3_5")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_INDEXTYPES);
    r = r && OraGeneratedParser.comma_list(b, l + 1, indextype_ref_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ FORCE ]
  private static boolean disassociate_statistics_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "disassociate_statistics_statement_4")) return false;
    consumeToken(b, ORA_FORCE);
    return true;
  }

  static boolean encryption_key(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "encryption_key")) return false;
    // The rule accepts ENCRYPTION KEY or a bare KEY. The check admits only these two tokens before
    // a marker is opened.
    if (!nextTokenIs(b, "", ORA_ENCRYPTION, ORA_KEY)) return false;
    Marker m = enter_section_(b);
    // Inside parseTokens, pin 1 means that after ENCRYPTION, a missing KEY is reported and the
    // call still succeeds. A lone KEY fails here without moving and is taken on the next line.
    boolean r = parseTokens(b, 1, ORA_ENCRYPTION, ORA_KEY);
    if (!r) r = consumeToken(b, ORA_KEY);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean estimate_sample_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "estimate_sample_clause")) return false;
    // SAMPLE pins the clause. The count and the unit follow, e.g. SAMPLE 20 PERCENT or SAMPLE 1000
    // ROWS.
    if (!nextTokenIs(b, ORA_SAMPLE)) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, ORA_SAMPLE);
    boolean p = r;
    r = r && report_error_(b, parseNumber(b, l + 1));
    // The unit step runs even if the number is missing, because it starts from p. The result is
    // then false, but the pinned clause is kept.
    r = p && estimate_sample_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ROWS|PERCENT
  private static boolean estimate_sample_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "estimate_sample_clause_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ROWS);
    if (!r) r = consumeToken(b, ORA_PERCENT);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean estimate_statistics_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "estimate_statistics_clause")) return false;
    // ESTIMATE pins the clause. The optional part after STATISTICS takes the sample and the FOR
    // clauses in either order.
    if (!nextTokenIs(b, ORA_ESTIMATE)) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, ORA_ESTIMATE);
    boolean p = r;
    r = r && report_error_(b, estimate_statistics_clause_1(b, l + 1));
    r = p && report_error_(b, consumeToken(b, ORA_STATISTICS)) && r;
    r = p && estimate_statistics_clause_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ SYSTEM ]
  private static boolean estimate_statistics_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "estimate_statistics_clause_1")) return false;
    consumeToken(b, ORA_SYSTEM);
    return true;
  }

  // [ estimate_statistics_clause_3_0 ]
  private static boolean estimate_statistics_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "estimate_statistics_clause_3")) return false;
    estimate_statistics_clause_3_0(b, l + 1);
    return true;
  }

  // estimate_statistics_clause_3_0_0 |
  //   estimate_statistics_clause_3_0_1
  private static boolean estimate_statistics_clause_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "estimate_statistics_clause_3_0")) return false;
    Marker m = enter_section_(b);
    // Example: ESTIMATE STATISTICS SAMPLE 10 PERCENT FOR TABLE takes the first branch. ESTIMATE
    // STATISTICS FOR TABLE SAMPLE 10 PERCENT fails that branch on FOR and takes the second, which
    // always succeeds, so this alternation never fails.
    boolean r = estimate_statistics_clause_3_0_0(b, l + 1);
    if (!r) r = estimate_statistics_clause_3_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // estimate_sample_clause {for_clause}*
  private static boolean estimate_statistics_clause_3_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "estimate_statistics_clause_3_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r = estimate_sample_clause(b, l + 1);
    r = r && estimate_statistics_clause_3_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // {for_clause}*
  private static boolean estimate_statistics_clause_3_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "estimate_statistics_clause_3_0_0_1")) return false;
    // This is the same loop as compute_statistic_clause_3. c holds the position before each try,
    // so the guard can tell whether the try moved.
    while (true) {
      int c = current_position_(b);
      if (!for_clause(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "estimate_statistics_clause_3_0_0_1", c)) break;
    }
    return true;
  }

  // {for_clause}* [estimate_sample_clause]
  private static boolean estimate_statistics_clause_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "estimate_statistics_clause_3_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r = estimate_statistics_clause_3_0_1_0(b, l + 1);
    r = r && estimate_statistics_clause_3_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // {for_clause}*
  private static boolean estimate_statistics_clause_3_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "estimate_statistics_clause_3_0_1_0")) return false;
    while (true) {
      int c = current_position_(b);
      if (!for_clause(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "estimate_statistics_clause_3_0_1_0", c)) break;
    }
    return true;
  }

  // [estimate_sample_clause]
  private static boolean estimate_statistics_clause_3_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "estimate_statistics_clause_3_0_1_1")) return false;
    // The trailing sample clause is optional, so a run of FOR clauses alone satisfies this branch.
    estimate_sample_clause(b, l + 1);
    return true;
  }

  public static boolean explain_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explain_statement")) return false;
    // EXPLAIN is the only entry token.
    if (!nextTokenIs(b, ORA_EXPLAIN)) return false;
    // This opens ORA_EXPLAIN_STATEMENT. Pin 1 on the next line fixes the statement after EXPLAIN
    // and reports a missing PLAN.
    Marker m = enter_section_(b, l, _NONE_, ORA_EXPLAIN_STATEMENT, null);
    boolean r = consumeTokens(b, 1, ORA_EXPLAIN, ORA_PLAN);
    boolean p = r;
    // Example: EXPLAIN PLAN SET STATEMENT_ID = 'st1' INTO plan_t FOR SELECT ... runs both optional
    // parts, then FOR and the explained statement. Every step starts from p, so a missing FOR is
    // reported and the statement after it is still parsed.
    r = r && report_error_(b, explain_statement_2(b, l + 1));
    r = p && report_error_(b, explain_statement_3(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_FOR)) && r;
    r = p && for_explain_statement(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ explain_statement_2_0 ]
  private static boolean explain_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explain_statement_2")) return false;
    explain_statement_2_0(b, l + 1);
    return true;
  }

  // This wrapper parses one name as SQL_TABLE_REFERENCE. flashback_table_statement hands it to
  // comma_list for its table list.
  final static GeneratedParserUtilBase.Parser table_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    }
  };

  // ORA_SET ORA_STATEMENT_ID ORA_OP_EQ string
  private static boolean explain_statement_2_0(PsiBuilder b, int l) {
    // This group is not pinned. SET STATEMENT_ID, the equals sign and the string must all be
    // present, or the whole group rolls back and the optional wrapper returns true with nothing
    // consumed.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "explain_statement_2_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, OraTypes.ORA_SET, OraTypes.ORA_STATEMENT_ID);
    r = r && SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_OP_EQ);
    r = r && SqlGeneratedParserUtil.parseString(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ( ORA_INTO table_reference ( ORA_OP_AT database_link_reference )? )?
  private static boolean explain_statement_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "explain_statement_3")) return false;
    explain_statement_3_0(b, l + 1);
    return true;
  }

  // ORA_INTO table_reference ( ORA_OP_AT database_link_reference )?
  private static boolean explain_statement_3_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "explain_statement_3_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // INTO is followed by a table name and an optional @ with a database link. INTO without a
    // table rolls back, so the optional part is skipped.
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_INTO);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    r = r && explain_statement_3_0_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ( ORA_OP_AT database_link_reference )?
  private static boolean explain_statement_3_0_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "explain_statement_3_0_2")) return false;
    explain_statement_3_0_2_0(b, l + 1);
    return true;
  }

  // ORA_OP_AT database_link_reference
  private static boolean explain_statement_3_0_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "explain_statement_3_0_2_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_OP_AT);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, OracleElementTypes.Extra.ORA_DATABASE_LINK_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ORA_EXPORT ORA_ENCRYPTION? ORA_KEYS ORA_WITH ORA_SECRET password_value ORA_TO string identified_by_clause
  //   ( ORA_WITH ORA_IDENTIFIER ORA_IN ( subquery_expr | comma_list[string_parser_] ) )?
  static boolean export_keys(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "export_keys")) return false;
    // EXPORT is the only key clause that starts with EXPORT. The clause pins on it.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_EXPORT)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_EXPORT);
    p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, export_keys_1(b, l + 1));
    // With pin -1, KEYS WITH SECRET is required, and consumeTokens itself reports the first of the
    // three words that is missing.
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeTokens(b, -1, OraTypes.ORA_KEYS, OraTypes.ORA_WITH, OraTypes.ORA_SECRET)) && r;
    // The secret, TO, the target string and IDENTIFIED BY follow, and each is reported at its
    // place if missing. Example: EXPORT KEYS WITH SECRET s1 TO 'f1' IDENTIFIED BY p1.
    r = p && SqlGeneratedParserUtil.report_error_(b, password_value(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_TO)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseString(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, identified_by_clause(b, l + 1)) && r;
    // The identifier filter is optional, so its wrapper always returns true.
    r = p && export_keys_9(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORA_ENCRYPTION?
  private static boolean export_keys_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "export_keys_1")) return false;
    SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_ENCRYPTION);
    return true;
  }

  // ( ORA_WITH ORA_IDENTIFIER ORA_IN ( subquery_expr | comma_list[string_parser_] ) )?
  private static boolean export_keys_9(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "export_keys_9")) return false;
    export_keys_9_0(b, l + 1);
    return true;
  }

  // ORA_WITH ORA_IDENTIFIER ORA_IN ( subquery_expr | comma_list[string_parser_] )
  private static boolean export_keys_9_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "export_keys_9_0")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    // Pin 1 means any WITH after IDENTIFIED BY commits to this filter, and a missing IDENTIFIER or
    // IN is reported.
    r = SqlGeneratedParserUtil.consumeTokens(b, 1, OraTypes.ORA_WITH, OraTypes.ORA_IDENTIFIER, OraTypes.ORA_IN);
    p = r;
    r = r && export_keys_9_0_3(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // subquery_expr | comma_list[string_parser_]
  private static boolean export_keys_9_0_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "export_keys_9_0_3")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // A subquery is tried first. Only when it fails is a comma-separated list of strings tried,
    // using OraDdl2Parsing.string_parser_.
    r = OraExpressionParsing.subquery_expr(b, l + 1);
    if (!r) r = OraGeneratedParser.comma_list(b, l + 1, OraDdl2Parsing.string_parser_);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ORA_STANDBY? ORA_DATABASE database_reference? ( ORA_TO ( ORA_BEFORE? scn_timestamp value_expression | restore_point_clause ) | ORA_RESETLOGS )
  static boolean flashback_database_tail(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "flashback_database_tail")) return false;
    // The tail starts on STANDBY or DATABASE. It is not pinned, so any failure rolls back the
    // whole tail and leaves the FLASHBACK statement with only its pinned keyword.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "", OraTypes.ORA_DATABASE, OraTypes.ORA_STANDBY)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Example: FLASHBACK STANDBY DATABASE db1 TO BEFORE SCN 1234 passes all four steps. STANDBY
    // and the database name are optional, while DATABASE and the target are required.
    r = flashback_database_tail_0(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DATABASE);
    r = r && flashback_database_tail_2(b, l + 1);
    r = r && flashback_database_tail_3(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ( ORA_STANDBY )?
  private static boolean flashback_database_tail_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "flashback_database_tail_0")) return false;
    SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_STANDBY);
    return true;
  }

  // database_reference?
  private static boolean flashback_database_tail_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "flashback_database_tail_2")) return false;
    SqlGeneratedParserUtil.parseReference(b, l + 1, OracleElementTypes.Extra.ORA_DATABASE_REFERENCE);
    return true;
  }

  // ORA_TO ( ORA_BEFORE? scn_timestamp value_expression | restore_point_clause ) | ORA_RESETLOGS
  private static boolean flashback_database_tail_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "flashback_database_tail_3")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The TO form is tried first, and RESETLOGS is the other ending. They start with different
    // tokens.
    r = flashback_database_tail_3_0(b, l + 1);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_RESETLOGS);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ORA_TO ( ORA_BEFORE? scn_timestamp value_expression | restore_point_clause )
  private static boolean flashback_database_tail_3_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "flashback_database_tail_3_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_TO);
    r = r && flashback_database_tail_3_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ORA_BEFORE? scn_timestamp value_expression | restore_point_clause
  private static boolean flashback_database_tail_3_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "flashback_database_tail_3_0_1")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The SCN or TIMESTAMP form can only start with BEFORE, SCN or TIMESTAMP, and
    // restore_point_clause only with RESTORE, so the two never compete.
    r = flashback_database_tail_3_0_1_0(b, l + 1);
    if (!r) r = restore_point_clause(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ORA_BEFORE? scn_timestamp value_expression
  private static boolean flashback_database_tail_3_0_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "flashback_database_tail_3_0_1_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = flashback_database_tail_3_0_1_0_0(b, l + 1);
    // The kind word is followed by an expression parsed by OraExpressionParsing.value_expression,
    // e.g. SCN 1234. A missing expression rolls back the whole form, BEFORE included.
    r = r && scn_timestamp(b, l + 1);
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ORA_BEFORE?
  private static boolean flashback_database_tail_3_0_1_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "flashback_database_tail_3_0_1_0_0")) return false;
    SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_BEFORE);
    return true;
  }

  /* ********************************************************** */
  // ORA_FLASHBACK (
  //                 flashback_table_statement
  //                 | flashback_database_tail
  //               )
  public static boolean flashback_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "flashback_statement")) return false;
    // FLASHBACK pins the statement, so ORA_FLASHBACK_STATEMENT is kept even when neither tail
    // follows.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_FLASHBACK)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, OraTypes.ORA_FLASHBACK_STATEMENT, null);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_FLASHBACK);
    p = r;
    r = r && flashback_statement_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // flashback_table_statement
  //                 | flashback_database_tail
  private static boolean flashback_statement_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "flashback_statement_1")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The TABLE form is tried first. flashback_database_tail needs STANDBY or DATABASE, so the two
    // forms never compete.
    r = flashback_table_statement(b, l + 1);
    if (!r) r = flashback_database_tail(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ORA_TABLE comma_list[table_ref_parser_] ORA_TO
  //   ( ( scn_timestamp value_expression | restore_point_clause ) ( enable_disable ORA_TRIGGERS )?
  //   | ORA_BEFORE ORA_DROP rename_to_clause? )
  public static boolean flashback_table_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "flashback_table_statement")) return false;
    // TABLE starts this statement. The pin is set after the table list rather than after TABLE, so
    // if the list fails, TABLE is rolled back as well.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_TABLE)) return false;
    boolean r, p;
    // This opens a separate ORA_FLASHBACK_TABLE_STATEMENT node inside the flashback statement.
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 32, OraTypes.ORA_FLASHBACK_TABLE_STATEMENT, null);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_TABLE);
    r = r && OraGeneratedParser.comma_list(b, l + 1, table_ref_parser_);
    p = r;
    // After the list, a missing TO is reported and the target is still tried. Example: FLASHBACK
    // TABLE t1, t2 TO BEFORE DROP, or TO RESTORE POINT rp1.
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_TO));
    r = p && flashback_table_statement_3(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ( scn_timestamp value_expression | restore_point_clause ) ( enable_disable ORA_TRIGGERS )?
  //   | ORA_BEFORE ORA_DROP rename_to_clause?
  private static boolean flashback_table_statement_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "flashback_table_statement_3")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The first branch begins with SCN, TIMESTAMP or RESTORE and the second with BEFORE, so at
    // most one applies.
    r = flashback_table_statement_3_0(b, l + 1);
    if (!r) r = flashback_table_statement_3_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ( scn_timestamp value_expression | restore_point_clause ) ( enable_disable ORA_TRIGGERS )?
  private static boolean flashback_table_statement_3_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "flashback_table_statement_3_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = flashback_table_statement_3_0_0(b, l + 1);
    r = r && flashback_table_statement_3_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // scn_timestamp value_expression | restore_point_clause
  private static boolean flashback_table_statement_3_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "flashback_table_statement_3_0_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = flashback_table_statement_3_0_0_0(b, l + 1);
    if (!r) r = restore_point_clause(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // scn_timestamp value_expression
  private static boolean flashback_table_statement_3_0_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "flashback_table_statement_3_0_0_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = scn_timestamp(b, l + 1);
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ( enable_disable ORA_TRIGGERS )?
  private static boolean flashback_table_statement_3_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "flashback_table_statement_3_0_1")) return false;
    flashback_table_statement_3_0_1_0(b, l + 1);
    return true;
  }

  // enable_disable ORA_TRIGGERS
  private static boolean flashback_table_statement_3_0_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "flashback_table_statement_3_0_1_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Both the enable or disable word and TRIGGERS are needed. Otherwise the pair rolls back, and
    // the optional wrapper returns true.
    r = OraDdlParsing.enable_disable(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_TRIGGERS);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ORA_BEFORE ORA_DROP rename_to_clause?
  private static boolean flashback_table_statement_3_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "flashback_table_statement_3_1")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // With pin 0, BEFORE DROP must appear as a pair. A lone BEFORE is rolled back, and the branch
    // fails.
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, OraTypes.ORA_BEFORE, OraTypes.ORA_DROP);
    r = r && flashback_table_statement_3_1_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // rename_to_clause?
  private static boolean flashback_table_statement_3_1_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "flashback_table_statement_3_1_2")) return false;
    OraDdl2Parsing.rename_to_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ORA_FOR ( ORA_TABLE
  //         | ORA_ALL ORA_INDEXED? ORA_COLUMNS size_number_opt
  //         | ORA_COLUMNS size_number_opt ( ( column_short_reference | column_reference ) size_number_opt )*
  //         | for_clause_1_3
  //         )
  static boolean for_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "for_clause")) return false;
    // FOR pins the clause. The loops that call this rule therefore stop only when the next token
    // is not FOR.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_FOR)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_FOR);
    p = r;
    r = r && for_clause_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORA_TABLE
  //   | ORA_ALL ORA_INDEXED? ORA_COLUMNS size_number_opt
  //   | ORA_COLUMNS size_number_opt ( ( column_short_reference | column_reference ) size_number_opt )*
  //   | for_clause_1_3
  private static boolean for_clause_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "for_clause_1")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Alternatives are tried in this order. ALL ... COLUMNS and COLUMNS each pin their branch, so
    // once one of them is consumed, later alternatives are never tried. for_clause_1_3 is reached
    // when ALL is not followed by an optional INDEXED and COLUMNS.
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_TABLE);
    if (!r) r = for_clause_1_1(b, l + 1);
    if (!r) r = for_clause_1_2(b, l + 1);
    if (!r) r = for_clause_1_3(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ORA_ALL ORA_INDEXED? ORA_COLUMNS size_number_opt
  private static boolean for_clause_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "for_clause_1_1")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    // Example: FOR ALL INDEXED COLUMNS SIZE 75 passes every step. FOR ALL COLUMNS also matches,
    // because INDEXED and SIZE are optional.
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_ALL);
    r = r && for_clause_1_1_1(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COLUMNS);
    // Pinned on COLUMNS. Without COLUMNS the branch rolls back, so ALL [LOCAL] INDEXES is tried next.
    p = r;
    r = r && size_number_opt(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORA_INDEXED?
  private static boolean for_clause_1_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "for_clause_1_1_1")) return false;
    SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_INDEXED);
    return true;
  }

  // ORA_COLUMNS size_number_opt ( ( column_short_reference | column_reference ) size_number_opt )*
  private static boolean for_clause_1_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "for_clause_1_2")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    // COLUMNS pins the branch. An optional SIZE comes right after COLUMNS, then a run of columns,
    // each with its own optional SIZE. This rule puts no commas between them.
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COLUMNS);
    p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, size_number_opt(b, l + 1));
    r = p && for_clause_1_2_2(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // for_clause_1_2_2_0*
  private static boolean for_clause_1_2_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "for_clause_1_2_2")) return false;
    // Example: FOR COLUMNS SIZE 10 c1 SIZE 5 c2 takes SIZE 10, then c1 with SIZE 5, then c2 with
    // none. The loop ends at the first token that does not start a column item.
    while (true) {
      int c = SqlGeneratedParserUtil.current_position_(b);
      if (!for_clause_1_2_2_0(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "for_clause_1_2_2", c)) break;
    }
    return true;
  }

  // ( column_short_reference | column_reference ) size_number_opt
  private static boolean for_clause_1_2_2_0(PsiBuilder b, int l) {
    // Each item is pinned on its column name. size_number_opt always returns true, so an item
    // matches whenever its name does.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "for_clause_1_2_2_0")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = for_clause_1_2_2_0_0(b, l + 1);
    p = r;
    r = r && size_number_opt(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // column_short_reference | column_reference
  private static boolean for_clause_1_2_2_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "for_clause_1_2_2_0_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The short column reference is tried before a general reference. Which names each one accepts
    // is decided by parseReference.
    r = SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    if (!r) r = SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // This wrapper lets comma_list parse each table item of lock_table_statement, with its optional
  // partition or link part.
  static final Parser lock_table_statement_2_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return lock_table_statement_2_0(builder_, level_ + 1);
    }
  };

  // 'ALL' ('LOCAL')? 'INDEXES'
  private static boolean for_clause_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "for_clause_1_3")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, ORA_ALL);
    p = r; // pin = 1
    // Example: FOR ALL LOCAL INDEXES. LOCAL is optional, and a missing INDEXES is reported after
    // the pin on ALL.
    r = r && report_error_(b, for_clause_1_3_1(b, l + 1));
    r = p && consumeToken(b, ORA_INDEXES) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ('LOCAL')?
  private static boolean for_clause_1_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "for_clause_1_3_1")) return false;
    consumeToken(b, ORA_LOCAL);
    return true;
  }

  // for_explain_statement ::= select_statement|insert_statement|update_statement|delete_statement|merge_statement|create_table_statement|create_index_statement|alter_index_statement
  static boolean for_explain_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "for_explain_statement")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The statement kinds are tried in this order with one shared marker. Each is a full statement
    // rule from the DML and DDL parsers, and the first one that returns true ends the search.
    r = select_statement(b, l + 1);
    if (!r) r = insert_statement(b, l + 1);
    if (!r) r = update_statement(b, l + 1);
    if (!r) r = delete_statement(b, l + 1);
    if (!r) r = merge_statement(b, l + 1);
    if (!r) r = create_table_statement(b, l + 1);
    if (!r) r = create_index_statement(b, l + 1);
    if (!r) r = alter_index_statement(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // function_association ::= function_association_0 (using_statistics_type|function_association_1_1)
  static boolean function_association(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_association")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // This rule is not pinned. If the USING or DEFAULT part is missing, the whole association
    // rolls back, kind list included.
    r = function_association_0(b, l + 1);
    r = r && function_association_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'FUNCTIONS' ... | 'PACKAGES' ... | 'TYPES' ... | 'INDEXES' ... | 'INDEXTYPES' ...
  private static boolean function_association_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_association_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // There are five branches, each led by its own plural keyword, so at most one applies.
    // Example: FUNCTIONS f1, f2 USING st1 takes the first branch and then the USING form.
    r = function_association_0_0(b, l + 1);
    if (!r) r = function_association_0_1(b, l + 1);
    if (!r) r = function_association_0_2(b, l + 1);
    if (!r) r = function_association_0_3(b, l + 1);
    if (!r) r = function_association_0_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'FUNCTIONS' comma_list(function_ref)
  private static boolean function_association_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_association_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_FUNCTIONS);
    r = r && comma_list(b, l + 1, function_ref_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'PACKAGES' comma_list(package_ref)
  private static boolean function_association_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_association_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_PACKAGES);
    r = r && comma_list(b, l + 1, package_ref_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'TYPES' comma_list(type_ref)
  private static boolean function_association_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_association_0_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_TYPES);
    r = r && comma_list(b, l + 1, type_ref_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'INDEXES' comma_list(index_ref)
  private static boolean function_association_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_association_0_3")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_INDEXES);
    r = r && comma_list(b, l + 1, index_ref_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'INDEXTYPES' comma_list(indextype_ref)
  private static boolean function_association_0_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_association_0_4")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_INDEXTYPES);
    r = r && comma_list(b, l + 1, indextype_ref_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // using_statistics_type|function_association_1_1
  private static boolean function_association_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_association_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The USING form is tried first, and the DEFAULT forms follow when the next token is not
    // USING.
    r = using_statistics_type(b, l + 1);
    if (!r) r = function_association_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // function_association_1_1_0|function_association_1_1_1
  private static boolean function_association_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_association_1_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The cost-first form is tried, then the selectivity-first form, and each may be followed by a
    // comma and the other. Example: DEFAULT COST (10, 2, 0), DEFAULT SELECTIVITY 5 goes through
    // function_association_1_1_0 and its optional tail.
    r = function_association_1_1_0(b, l + 1);
    if (!r) r = function_association_1_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // default_cost_clause (',' default_selectivity_clause)?
  private static boolean function_association_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_association_1_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = default_cost_clause(b, l + 1);
    r = r && function_association_1_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' default_selectivity_clause)?
  private static boolean function_association_1_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_association_1_1_0_1")) return false;
    function_association_1_1_0_1_0(b, l + 1);
    return true;
  }

  // ',' default_selectivity_clause
  private static boolean function_association_1_1_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_association_1_1_0_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // If no selectivity clause follows the comma, the comma is rolled back and the optional
    // wrapper returns true.
    r = consumeToken(b, ORA_COMMA);
    r = r && default_selectivity_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // default_selectivity_clause (',' default_cost_clause)?
  private static boolean function_association_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_association_1_1_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = default_selectivity_clause(b, l + 1);
    r = r && function_association_1_1_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' default_cost_clause)?
  private static boolean function_association_1_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_association_1_1_1_1")) return false;
    function_association_1_1_1_1_0(b, l + 1);
    return true;
  }

  // ',' default_cost_clause
  private static boolean function_association_1_1_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_association_1_1_1_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_COMMA);
    r = r && default_cost_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // identified_by_clause ::= 'IDENTIFIED' 'BY' password_value
  static boolean identified_by_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "identified_by_clause")) return false;
    // The check for IDENTIFIED comes before any marker is opened, so each optional use of this
    // clause costs only one token test when it is absent.
    if (!nextTokenIs(b, ORA_IDENTIFIED)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pin 1: after IDENTIFIED, a missing BY is reported and the password is still tried. Example:
    // IDENTIFIED BY p1 or IDENTIFIED BY 'pw1'.
    r = consumeTokens(b, 1, ORA_IDENTIFIED, ORA_BY);
    p = r; // pin = 1
    r = r && password_value(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // import_keys ::= ('IMPORT') 'ENCRYPTION'? ( 'KEYS' 'WITH' 'SECRET' ) password_value 'FROM' quoted_string_item identified_by_clause with_backup_clause?
  static boolean import_keys(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "import_keys")) return false;
    // IMPORT starts the clause and pins it. No other key clause begins with IMPORT.
    if (!nextTokenIs(b, ORA_IMPORT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_IMPORT);
    p = r; // pin = 1
    r = r && report_error_(b, import_keys_1(b, l + 1));
    // With pin -1, consumeTokens reports the first missing one of KEYS, WITH and SECRET.
    r = p && report_error_(b, consumeTokens(b, -1, ORA_KEYS, ORA_WITH, ORA_SECRET)) && r;
    // Example: IMPORT ENCRYPTION KEYS WITH SECRET s1 FROM 'f1' IDENTIFIED BY p1 WITH BACKUP. Every
    // step after the pin runs, so each missing part is reported where it belongs.
    r = p && report_error_(b, password_value(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_FROM)) && r;
    r = p && report_error_(b, parseString(b, l + 1)) && r;
    r = p && report_error_(b, identified_by_clause(b, l + 1)) && r;
    r = p && import_keys_9(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'ENCRYPTION'?
  private static boolean import_keys_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "import_keys_1")) return false;
    consumeToken(b, ORA_ENCRYPTION);
    return true;
  }

  // with_backup_clause?
  private static boolean import_keys_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "import_keys_9")) return false;
    with_backup_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // key_management_clauses ::= set_key_migrate_or_reverse_migrate_key|create_key|use_key|set_key_tag|export_keys|import_keys
  static boolean key_management_clauses(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "key_management_clauses")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Two forms start with SET. set_key_migrate_or_reverse_migrate_key pins only after SET and a
    // key word, so SET TAG rolls back there and reaches set_key_tag. The remaining forms start
    // with CREATE, USE, EXPORT and IMPORT.
    r = set_key_migrate_or_reverse_migrate_key(b, l + 1);
    if (!r) r = create_key(b, l + 1);
    if (!r) r = use_key(b, l + 1);
    if (!r) r = set_key_tag(b, l + 1);
    if (!r) r = export_keys(b, l + 1);
    if (!r) r = import_keys(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // keystore_management_clauses ::= create_keystore|open_or_close_keystore|backup_keystore|alter_keystore_password|merge_into_new_or_exist_keystore
  static boolean keystore_management_clauses(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "keystore_management_clauses")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Each keystore form starts with its own keyword (CREATE, SET, BACKUP, ALTER or MERGE). CREATE
    // and SET are shared with key_management_clauses, which runs only after all of these have
    // failed.
    r = create_keystore(b, l + 1);
    if (!r) r = open_or_close_keystore(b, l + 1);
    if (!r) r = backup_keystore(b, l + 1);
    if (!r) r = alter_keystore_password(b, l + 1);
    if (!r) r = merge_into_new_or_exist_keystore(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // local_auto_login ::= 'LOCAL' 'AUTO_LOGIN' | 'AUTO_LOGIN'
  static boolean local_auto_login(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "local_auto_login")) return false;
    // The rule accepts LOCAL AUTO_LOGIN or a bare AUTO_LOGIN. With pin 1, LOCAL is kept once seen,
    // and a missing AUTO_LOGIN is reported.
    if (!nextTokenIs(b, "", ORA_AUTO_LOGIN, ORA_LOCAL)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseTokens(b, 1, ORA_LOCAL, ORA_AUTO_LOGIN);
    if (!r) r = consumeToken(b, ORA_AUTO_LOGIN);
    exit_section_(b, m, null, r);
    return r;
  }

  public static boolean lock_table_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "lock_table_statement")) return false;
    // LOCK is the only entry token. Pin 2 on the next call needs LOCK TABLE before pinning, so
    // LOCK followed by anything else rolls back.
    if (!nextTokenIs(builder_, ORA_LOCK)) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, ORA_LOCK_TABLE_STATEMENT, null);
    result_ = consumeTokens(builder_, 2, ORA_LOCK, ORA_TABLE);
    pinned_ = result_;
    // Example: LOCK TABLE t1, t2 IN ROW EXCLUSIVE MODE NOWAIT. Each step after the pin runs, so a
    // missing IN or MODE is reported at its place and the lock mode is still parsed.
    result_ = result_ && report_error_(builder_, comma_list(builder_, level_ + 1, lock_table_statement_2_0_parser_));
    result_ = pinned_ && report_error_(builder_, consumeToken(builder_, ORA_IN)) && result_;
    result_ = pinned_ && report_error_(builder_, lockmode(builder_, level_ + 1)) && result_;
    result_ = pinned_ && report_error_(builder_, consumeToken(builder_, ORA_MODE)) && result_;
    result_ = pinned_ && lock_table_statement_6(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // table_reference partition_or_dblink_part?
  private static boolean lock_table_statement_2_0(PsiBuilder b, int l) {
    // A table name is followed by an optional partition or database link part, parsed by
    // OraDmlParsing.partition_or_dblink_part.
    if (!recursion_guard_(b, l, "lock_table_statement_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    r = r && lock_table_statement_2_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // partition_or_dblink_part?
  private static boolean lock_table_statement_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lock_table_statement_2_0_1")) return false;
    partition_or_dblink_part(b, l + 1);
    return true;
  }

  // ( 'NOWAIT' | 'WAIT' number )?
  private static boolean lock_table_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lock_table_statement_6")) return false;
    lock_table_statement_6_0(b, l + 1);
    return true;
  }

  // 'NOWAIT' |'WAIT' number
  private static boolean lock_table_statement_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lock_table_statement_6_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // This is NOWAIT, or WAIT with a number, e.g. WAIT 10. WAIT without a number rolls back, and
    // the option is left out.
    r = consumeToken(b, ORA_NOWAIT);
    if (!r) r = lock_table_statement_6_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'WAIT' number
  private static boolean lock_table_statement_6_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lock_table_statement_6_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_WAIT);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // lockmode ::= lockmode_0 | lockmode_1 | 'EXCLUSIVE'
  static boolean lockmode(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lockmode")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Examples: ROW SHARE and ROW EXCLUSIVE go through lockmode_0, and SHARE, SHARE UPDATE and
    // SHARE ROW EXCLUSIVE go through lockmode_1. EXCLUSIVE alone is the last alternative. The
    // branches start with different words, so the order does not change the result.
    r = lockmode_0(b, l + 1);
    if (!r) r = lockmode_1(b, l + 1);
    if (!r) r = consumeToken(b, ORA_EXCLUSIVE);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'ROW' lockmode_0_1
  private static boolean lockmode_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lockmode_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_ROW);
    r = r && lockmode_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
    // This rule takes the word after ROW, SHARE or EXCLUSIVE. Anything else makes lockmode_0 roll
    // back ROW.
    private static boolean lockmode_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lockmode_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_SHARE);
    if (!r) r = consumeToken(b, ORA_EXCLUSIVE);
    exit_section_(b, m, null, r);
    return r;
  }
  // This is SHARE with an optional suffix. Plain SHARE matches, because lockmode_1_1 always
  // returns true.
  private static boolean lockmode_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lockmode_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_SHARE);
    r = r && lockmode_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  private static boolean lockmode_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lockmode_1_1")) return false;
    lockmode_1_1_0(b, l + 1);
    return true;
  }
  private static boolean lockmode_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lockmode_1_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_UPDATE);
    // With pin 0, ROW EXCLUSIVE must appear whole. ROW followed by another word is rolled back,
    // and the suffix is left out.
    if (!r) r = parseTokens(b, 0, ORA_ROW, ORA_EXCLUSIVE);
    exit_section_(b, m, null, r);
    return r;
  }
  /* ********************************************************** */
  // INTO 'EXISTING' 'KEYSTORE' string_literal identified_by_clause with_backup_clause?
  static boolean merge_into_exist_keystore_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_into_exist_keystore_tail")) return false;
    // INTO starts this tail. Pin 1 after INTO reports a missing EXISTING or KEYSTORE. Example:
    // INTO EXISTING KEYSTORE 'k2' IDENTIFIED BY p2 WITH BACKUP.
    if (!nextTokenIs(b, ORA_INTO)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, ORA_INTO, ORA_EXISTING, ORA_KEYSTORE);
    p = r;
    r = r && report_error_(b, parseString(b, l + 1));
    r = p && report_error_(b, identified_by_clause(b, l + 1)) && r;
    r = p && merge_into_exist_keystore_tail_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  // with_backup_clause?
  private static boolean merge_into_exist_keystore_tail_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_into_exist_keystore_tail_5")) return false;
    with_backup_clause(b, l + 1);
    return true;
  }
  /* ********************************************************** */
  // AND 'KEYSTORE' string_literal identified_by_clause? INTO 'NEW' 'KEYSTORE' string_literal identified_by_clause
  static boolean merge_into_new_keystore_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_into_new_keystore_tail")) return false;
    // AND starts this tail, and pin 1 after AND reports a missing KEYSTORE. The second keystore's
    // IDENTIFIED BY is optional, while the new keystore's is required.
    if (!nextTokenIs(b, ORA_AND)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, ORA_AND, ORA_KEYSTORE);
    p = r;
    r = r && report_error_(b, parseString(b, l + 1));
    r = p && report_error_(b, merge_into_new_keystore_tail_3(b, l + 1)) && r;
    // With pin -1, consumeTokens reports the first missing one of INTO, NEW and KEYSTORE.
    r = p && report_error_(b, consumeTokens(b, -1, ORA_INTO, ORA_NEW, ORA_KEYSTORE)) && r;
    r = p && report_error_(b, parseString(b, l + 1)) && r;
    r = p && identified_by_clause(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  // identified_by_clause?
  private static boolean merge_into_new_keystore_tail_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_into_new_keystore_tail_3")) return false;
    identified_by_clause(b, l + 1);
    return true;
  }
  /* ********************************************************** */
  // MERGE 'KEYSTORE' string_literal identified_by_clause? (merge_into_new_keystore_tail|merge_into_exist_keystore_tail)
  static boolean merge_into_new_or_exist_keystore(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_into_new_or_exist_keystore")) return false;
    if (!nextTokenIs(b, ORA_MERGE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // This clause is not pinned. A failure before the tail rolls back the whole clause, MERGE
    // included. The tails are pinned, so once AND or INTO is consumed the merge succeeds. Example:
    // MERGE KEYSTORE 'k1' AND KEYSTORE 'k2' INTO NEW KEYSTORE 'k3' IDENTIFIED BY p3.
    r = consumeTokens(b, 0, ORA_MERGE, ORA_KEYSTORE);
    r = r && parseString(b, l + 1);
    r = r && merge_into_new_or_exist_keystore_3(b, l + 1);
    r = r && merge_into_new_or_exist_keystore_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  // identified_by_clause?
  private static boolean merge_into_new_or_exist_keystore_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_into_new_or_exist_keystore_3")) return false;
    identified_by_clause(b, l + 1);
    return true;
  }
  // merge_into_new_keystore_tail|merge_into_exist_keystore_tail
  private static boolean merge_into_new_or_exist_keystore_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_into_new_or_exist_keystore_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The AND form is tried first. The INTO form is tried only when the next token is not AND,
    // because each tail checks its first token.
    r = merge_into_new_keystore_tail(b, l + 1);
    if (!r) r = merge_into_exist_keystore_tail(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  /* ********************************************************** */
  // ('POLICY' policy_reference | audit_context_clause) (BY user_ref_list)?
  public static boolean noaudit_by_policy_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "noaudit_by_policy_clause")) return false;
    // The clause starts on CONTEXT or POLICY. Unlike audit_by_policy_clause, both forms share one
    // optional BY user list, and the first part pins the clause.
    if (!nextTokenIs(b, "<noaudit by policy clause>", ORA_CONTEXT, ORA_POLICY)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_NOAUDIT_BY_POLICY_CLAUSE, "<noaudit by policy clause>");
    // Example: NOAUDIT POLICY pol1 BY u1, u2, or NOAUDIT CONTEXT NAMESPACE ns1 ATTRIBUTES a1 BY
    // u1. In the context form, the lookahead in audit_attribute leaves BY for the list here.
    r = noaudit_by_policy_clause_0(b, l + 1);
    p = r;
    r = r && noaudit_by_policy_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  // 'POLICY' policy_reference | audit_context_clause
  private static boolean noaudit_by_policy_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "noaudit_by_policy_clause_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = noaudit_by_policy_clause_0_0(b, l + 1);
    if (!r) r = audit_context_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  // 'POLICY' policy_reference
  private static boolean noaudit_by_policy_clause_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "noaudit_by_policy_clause_0_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // POLICY pins this branch, so a missing policy name is reported without rolling back POLICY.
    r = consumeToken(b, ORA_POLICY);
    p = r;
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_POLICY_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  // (BY user_ref_list)?
  private static boolean noaudit_by_policy_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "noaudit_by_policy_clause_1")) return false;
    noaudit_by_policy_clause_1_0(b, l + 1);
    return true;
  }
  // BY user_ref_list
  private static boolean noaudit_by_policy_clause_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "noaudit_by_policy_clause_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // BY pins the user list. BY without a valid user keeps BY and leaves the failure to be
    // reported.
    r = consumeToken(b, ORA_BY);
    p = r;
    r = r && OraGeneratedParser.comma_list(b, l + 1, OraDdl2Parsing.user_ref_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  /* ********************************************************** */
  // NOAUDIT ( noaudit_by_policy_clause | audit_operation_clause | audit_schema_object_clause | NETWORK ) (WHENEVER 'NOT'? SUCCESSFUL)?
  public static boolean noaudit_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "noaudit_statement")) return false;
    // NOAUDIT is the only entry token. The statement pins on it.
    if (!nextTokenIs(b, ORA_NOAUDIT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_NOAUDIT_STATEMENT, null);
    r = consumeToken(b, ORA_NOAUDIT);
    p = r;
    // The clause is required and reported if missing. The WHENEVER part is still tried after a
    // failure, because it starts from p.
    r = r && report_error_(b, noaudit_statement_1(b, l + 1));
    r = p && noaudit_statement_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  // noaudit_by_policy_clause | audit_operation_clause | audit_schema_object_clause | NETWORK
  private static boolean noaudit_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "noaudit_statement_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The policy form comes first, since it starts only on POLICY or CONTEXT. Then come
    // operations, then schema object operations with ON, then NETWORK. A failed attempt rolls back
    // before the next one starts.
    r = noaudit_by_policy_clause(b, l + 1);
    if (!r) r = audit_operation_clause(b, l + 1);
    if (!r) r = audit_schema_object_clause(b, l + 1);
    if (!r) r = consumeToken(b, ORA_NETWORK);
    exit_section_(b, m, null, r);
    return r;
  }
  // (WHENEVER 'NOT'? SUCCESSFUL)?
  private static boolean noaudit_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "noaudit_statement_2")) return false;
    noaudit_statement_2_0(b, l + 1);
    return true;
  }
  // WHENEVER 'NOT'? SUCCESSFUL
  private static boolean noaudit_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "noaudit_statement_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // This WHENEVER is not pinned. WHENEVER without SUCCESSFUL is rolled back.
    r = consumeToken(b, ORA_WHENEVER);
    r = r && noaudit_statement_2_0_1(b, l + 1);
    r = r && consumeToken(b, ORA_SUCCESSFUL);
    exit_section_(b, m, null, r);
    return r;
  }
  // 'NOT'?
  private static boolean noaudit_statement_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "noaudit_statement_2_0_1")) return false;
    consumeToken(b, ORA_NOT);
    return true;
  }
  /* ********************************************************** */
  // READ|WRITE|EXECUTE|USE|FLASHBACK ARCHIVE|ON COMMIT REFRESH|QUERY REWRITE|UNDER|INSERT|ALTER|DELETE|SELECT|UPDATE|DEBUG|INDEX|REFERENCES|MERGE VIEW|MERGE|KEEP SEQUENCE|INHERIT PRIVILEGES|TRANSLATE SQL
  static boolean object_privilege(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_privilege")) return false;
    boolean r;
    // There is no node type, only the frame name <privilege>, which names the expected element in
    // error messages when nothing matches. Two-word privileges use parseTokens with pin 0, so a
    // first word without its partner rolls back.
    Marker m = enter_section_(b, l, _NONE_, null, "<privilege>");
    r = consumeToken(b, ORA_READ);
    if (!r) r = consumeToken(b, ORA_WRITE);
    if (!r) r = consumeToken(b, ORA_EXECUTE);
    if (!r) r = consumeToken(b, ORA_USE);
    if (!r) r = parseTokens(b, 0, ORA_FLASHBACK, ORA_ARCHIVE);
    if (!r) r = parseTokens(b, 0, ORA_ON, ORA_COMMIT, ORA_REFRESH);
    if (!r) r = parseTokens(b, 0, ORA_QUERY, ORA_REWRITE);
    if (!r) r = consumeToken(b, ORA_UNDER);
    if (!r) r = consumeToken(b, ORA_INSERT);
    if (!r) r = consumeToken(b, ORA_ALTER);
    if (!r) r = consumeToken(b, ORA_DELETE);
    if (!r) r = consumeToken(b, ORA_SELECT);
    if (!r) r = consumeToken(b, ORA_UPDATE);
    if (!r) r = consumeToken(b, ORA_DEBUG);
    if (!r) r = consumeToken(b, ORA_INDEX);
    if (!r) r = consumeToken(b, ORA_REFERENCES);
    // MERGE VIEW is tried before MERGE so that the longer form wins. In the opposite order, MERGE
    // would match first and VIEW would be left unconsumed.
    if (!r) r = parseTokens(b, 0, ORA_MERGE, ORA_VIEW);
    if (!r) r = consumeToken(b, ORA_MERGE);
    if (!r) r = parseTokens(b, 0, ORA_KEEP, ORA_SEQUENCE);
    if (!r) r = parseTokens(b, 0, ORA_INHERIT, ORA_PRIVILEGES);
    if (!r) r = parseTokens(b, 0, ORA_TRANSLATE, ORA_SQL);
    // This section is not pinned. When nothing matches, it rolls back and returns false.
    exit_section_(b, l, m, r, false, null);
    return r;
  }
  /* ********************************************************** */
  // OPEN identified_by_clause container_clause?
  static boolean open_keystore_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "open_keystore_tail")) return false;
    // OPEN starts this tail, which is pinned on it. IDENTIFIED BY is required and reported if
    // missing, and the container clause is optional. Example: SET KEYSTORE OPEN IDENTIFIED BY p1.
    if (!nextTokenIs(b, ORA_OPEN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_OPEN);
    p = r;
    r = r && report_error_(b, identified_by_clause(b, l + 1));
    r = p && open_keystore_tail_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  // container_clause?
  private static boolean open_keystore_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "open_keystore_tail_2")) return false;
    OraDdl2Parsing.container_clause(b, l + 1);
    return true;
  }
  /* ********************************************************** */
  // SET 'KEYSTORE' (open_keystore_tail | close_keystore_tail)
  static boolean open_or_close_keystore(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "open_or_close_keystore")) return false;
    // SET is the only entry token. Pin 2 on the next call needs SET KEYSTORE before pinning, so
    // SET followed by anything else rolls back and key_management_clauses can try its own SET
    // forms.
    if (!nextTokenIs(b, ORA_SET)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 2, ORA_SET, ORA_KEYSTORE);
    p = r;
    // OPEN or CLOSE must follow. If neither does, the pinned clause is kept with result false.
    r = r && open_or_close_keystore_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  // open_keystore_tail | close_keystore_tail
  private static boolean open_or_close_keystore_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "open_or_close_keystore_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The OPEN tail is tried first. Each tail checks its own keyword before opening a marker, so
    // they never compete.
    r = open_keystore_tail(b, l + 1);
    if (!r) r = close_keystore_tail(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  /* ********************************************************** */
  // analyze_statement|associate_statistics_statement|audit_statement|noaudit_statement|comment_statement|commit_statement|disassociate_statistics_statement|administer_key_management_statement|explain_statement|flashback_statement|lock_table_statement|purge_statement|rollback_statement|savepoint_statement|set_statement
  public static boolean other_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "other_statement")) return false;
    boolean r;
    // The section carries ORA_OTHER_STATEMENT and the _COLLAPSE_ modifier. Its frame name is what
    // error messages show when no statement matches.
    Marker m = enter_section_(b, l, _COLLAPSE_, ORA_OTHER_STATEMENT, "<other statement>");
    // Every alternative begins with a nextTokenIs check on a keyword that no other alternative
    // uses. The order therefore decides only how many checks run before the matching one, and the
    // first statement that matches or pins ends the search.
    r = analyze_statement(b, l + 1);
    if (!r) r = associate_statistics_statement(b, l + 1);
    if (!r) r = audit_statement(b, l + 1);
    if (!r) r = noaudit_statement(b, l + 1);
    if (!r) r = comment_statement(b, l + 1);
    if (!r) r = commit_statement(b, l + 1);
    if (!r) r = disassociate_statistics_statement(b, l + 1);
    if (!r) r = administer_key_management_statement(b, l + 1);
    if (!r) r = explain_statement(b, l + 1);
    if (!r) r = flashback_statement(b, l + 1);
    if (!r) r = lock_table_statement(b, l + 1);
    if (!r) r = purge_statement(b, l + 1);
    if (!r) r = rollback_statement(b, l + 1);
    if (!r) r = savepoint_statement(b, l + 1);
    if (!r) r = set_statement(b, l + 1);
    // This section is not pinned. When no statement applies, each attempt has rolled itself back,
    // nothing is consumed, and false is returned.
    exit_section_(b, l, m, r, false, null);
    return r;
  }
  /* ********************************************************** */
  // string_literal | identifier
  static boolean password_value(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "password_value")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A string literal is tried first, then an identifier. Example: IDENTIFIED BY 'pw1' takes the
    // string branch, and IDENTIFIED BY pw1 takes the identifier branch.
    r = parseString(b, l + 1);
    if (!r) r = consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  /* ********************************************************** */
  // PURGE purge_target_clause
  public static boolean purge_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "purge_statement")) return false;
    // PURGE is the only entry token. The statement pins on it, so a missing or unknown target
    // leaves ORA_PURGE_STATEMENT with result false instead of rolling back.
    if (!nextTokenIs(b, ORA_PURGE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_PURGE_STATEMENT, null);
    r = consumeToken(b, ORA_PURGE);
    p = r;
    r = r && purge_target_clause(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  // This wrapper parses one name as SQL_CONSTRAINT_REFERENCE for the constraint list of SET
  // CONSTRAINT.
  static final Parser constraint_ref_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return parseReference(b, l + 1, SQL_CONSTRAINT_REFERENCE);
    }
  };

  /* ********************************************************** */
  // (TABLE table_name)|(INDEX index_name)|RECYCLEBIN|DBA_RECYCLEBIN|(TABLESPACE tablespace_name (USER user_name)?)
  static boolean purge_target_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "purge_target_clause")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Each branch starts with a different keyword. Example: PURGE TABLESPACE ts1 USER u1 fails the
    // TABLE, INDEX and two recycle bin branches, then matches the last one.
    r = purge_target_clause_0(b, l + 1);
    if (!r) r = purge_target_clause_1(b, l + 1);
    if (!r) r = consumeToken(b, ORA_RECYCLEBIN);
    if (!r) r = consumeToken(b, ORA_DBA_RECYCLEBIN);
    if (!r) r = purge_target_clause_4(b, l + 1);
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
    // TABLESPACE needs a name parsed as SQL_TABLESPACE_REFERENCE. USER and its name are optional,
    // and USER without a name is rolled back.
    r = consumeToken(b, ORA_TABLESPACE);
    r = r && parseReference(b, l + 1, SQL_TABLESPACE_REFERENCE);
    r = r && purge_target_clause_4_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (USER user_name)?
  private static boolean purge_target_clause_4_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "purge_target_clause_4_2")) return false;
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
    // RESTORE is checked first. Pin 1 on the next call fixes the clause after RESTORE and reports
    // a missing POINT. Example: RESTORE POINT rp1 yields an ORA_RESTORE_POINT_REFERENCE for rp1.
    if (!nextTokenIs(b, ORA_RESTORE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, ORA_RESTORE, ORA_POINT);
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, ORA_RESTORE_POINT_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ROLLBACK WORK? ((TO SAVEPOINT savepoint_name) | (FORCE string))?
  public static boolean rollback_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rollback_statement")) return false;
    // ROLLBACK is the only entry token, and the statement pins on it. Everything after it is
    // optional, so ROLLBACK alone is a complete statement.
    if (!nextTokenIs(b, ORA_ROLLBACK)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_ROLLBACK_STATEMENT, null);
    r = consumeToken(b, ORA_ROLLBACK);
    p = r; // pin = 1
    r = r && report_error_(b, rollback_statement_1(b, l + 1));
    r = p && rollback_statement_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // WORK?
  private static boolean rollback_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rollback_statement_1")) return false;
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
    // Example: ROLLBACK WORK TO SAVEPOINT sp1 takes the first branch. ROLLBACK FORCE 'tx1' fails
    // it on FORCE and takes the second.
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
    // SAVEPOINT between TO and the name is optional in this code, so ROLLBACK TO sp1 is accepted
    // as well. TO without a name rolls back.
    r = consumeToken(b, ORA_TO);
    r = r && rollback_statement_2_0_0_1(b, l + 1);
    r = r && parseReference(b, l + 1, SQL_SAVEPOINT_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // SAVEPOINT
  private static boolean rollback_statement_2_0_0_1(PsiBuilder b, int l) {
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
    // SAVEPOINT is the only entry token. This is the only statement in other_statement that is not
    // pinned: the name must follow, or the whole statement rolls back.
    if (!nextTokenIs(b, ORA_SAVEPOINT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_SAVEPOINT);
    r = r && parseReference(b, l + 1, SQL_SAVEPOINT_REFERENCE);
    // Passing ORA_SAVEPOINT_STATEMENT to the simple exit_section_ means the node is created only
    // on full success, so SAVEPOINT with no name leaves no node.
    exit_section_(b, m, ORA_SAVEPOINT_STATEMENT, r);
    return r;
  }

  /* ********************************************************** */
  // SCN | TIMESTAMP
  static boolean scn_timestamp(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "scn_timestamp")) return false;
    // The rule takes SCN or TIMESTAMP. The check keeps a marker from being opened on any other
    // token.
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
    // The ADD or UPDATE form is tried first, then DELETE. Each checks its first token before doing
    // any work, so at most one makes real progress.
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
    // This rule shares SET with open_or_close_keystore and set_key_tag. It runs after the former
    // has rolled back and before the latter.
    if (!nextTokenIs(b, ORA_SET)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // SET is followed by ENCRYPTION KEY or KEY. SET TAG fails encryption_key before the pin and
    // rolls back, which leaves it for set_key_tag.
    r = consumeToken(b, ORA_SET);
    r = r && encryption_key(b, l + 1);
    p = r; // pin = 2
    // Example: SET ENCRYPTION KEY USING TAG 't1' IDENTIFIED BY p1 WITH BACKUP goes through the
    // optional tag, IDENTIFIED BY, and the third tail form.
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
    // The REVERSE MIGRATE and MIGRATE forms come first. The third form has only optional parts and
    // always succeeds, so this alternation never fails, and a tail that fits neither migrate form
    // simply stops after IDENTIFIED BY.
    r = set_key_migrate_or_reverse_migrate_key_4_0(b, l + 1);
    if (!r) r = set_key_migrate_or_reverse_migrate_key_4_1(b, l + 1);
    if (!r) r = set_key_migrate_or_reverse_migrate_key_4_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // REVERSE MIGRATE USING password_value
  private static boolean set_key_migrate_or_reverse_migrate_key_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_key_migrate_or_reverse_migrate_key_4_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // REVERSE MIGRATE must match in full before pinning. After that, a missing USING is reported,
    // and the password is still tried.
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
    // MIGRATE alone pins here, and a missing USING is reported. A WITH BACKUP after the password
    // is optional.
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
    // Both SET and TAG are needed before this rule pins, so a SET without TAG never lands here.
    // Example: SET TAG 't2' FOR 'id1' IDENTIFIED BY p1 WITH BACKUP.
    if (!nextTokenIs(b, ORA_SET)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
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
    // SET is the only entry token. The statement pins on it, so at top level any statement
    // starting with SET becomes ORA_SET_STATEMENT, even when its tail is not recognized.
    if (!nextTokenIs(b, ORA_SET)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_SET_STATEMENT, null);
    r = consumeToken(b, ORA_SET);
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
    // The three forms start with CONSTRAINT or CONSTRAINTS, ROLE, and TRANSACTION, so at most one
    // applies.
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
    // The form is pinned once CONSTRAINT or CONSTRAINTS is seen. Examples: SET CONSTRAINTS ALL
    // DEFERRED, and SET CONSTRAINT c1, c2 IMMEDIATE. A missing list is reported, and the mode is
    // still parsed.
    r = set_statement_tail_0_0(b, l + 1);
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
    // ALL is tried before the list of constraint names. This section is not pinned, so a failure
    // of both choices leaves nothing consumed.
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
/**
 * Oracle parser rules for set statement tails, the size number option, and the keyword
 * sequences that start SQL operations and shortcut statements.
 */
  // set_statement_tail_1_1_2_0
  static final GeneratedParserUtilBase.Parser set_statement_tail_1_1_2_0_parser_ = new GeneratedParserUtilBase.Parser() {
    // This wrapper parses one SET ROLE item, a role name with an optional IDENTIFIED BY, when
    // called by comma_list.
    public boolean parse(PsiBuilder b, int l) {
      return set_statement_tail_1_1_2_0(b, l + 1);
    }
  };

  // ORA_ROLE set_statement_tail_1_1
  private static boolean set_statement_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement_tail_1")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    // ROLE pins the form, so SET ROLE with nothing valid after it is kept with result false.
    r = consumeToken(b, ORA_ROLE);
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
    // Examples: SET ROLE ALL EXCEPT r1, SET ROLE NONE, and SET ROLE r1 IDENTIFIED BY p1, r2. ALL
    // and NONE are tried before role names.
    r = set_statement_tail_1_1_0(b, l + 1);
    if (!r) r = consumeToken(b, ORA_NONE);
    if (!r) r = OraGeneratedParser.comma_list(b, l + 1, set_statement_tail_1_1_2_0_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_ALL set_statement_tail_1_1_0_1
  private static boolean set_statement_tail_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement_tail_1_1_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    // ALL pins this branch. EXCEPT and its role list are optional, so ALL alone is complete.
    r = consumeToken(b, ORA_ALL);
    p = r;
    r = r && set_statement_tail_1_1_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // set_statement_tail_1_1_0_1_0?
  private static boolean set_statement_tail_1_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement_tail_1_1_0_1")) return false;
    set_statement_tail_1_1_0_1_0(b, l + 1);
    return true;
  }

  // ORA_EXCEPT list[role_ref]
  private static boolean set_statement_tail_1_1_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement_tail_1_1_0_1_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    // EXCEPT pins the role list. The names come from OraDdl2Parsing.role_ref_parser_.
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
    // The item is pinned on the role name. The password part is optional, so a role alone is a
    // complete item.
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
    // TRANSACTION pins the form. What follows is either one characteristic with an optional name,
    // or a name alone.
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
    // Example: SET TRANSACTION ISOLATION LEVEL SERIALIZABLE NAME 't1' matches the first branch
    // with its name. SET TRANSACTION NAME 't1' fails the first branch, which rolls back because
    // nothing was pinned, and then matches the second branch.
    r = set_statement_tail_2_1_0(b, l + 1);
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
    // The branch is pinned after the first characteristic. The name part is optional.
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
    // READ, ISOLATION and USE lead the three characteristics, so they do not overlap.
    r = set_statement_tail_2_1_0_0_0(b, l + 1);
    if (!r) r = set_statement_tail_2_1_0_0_1(b, l + 1);
    if (!r) r = set_statement_tail_2_1_0_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_READ (ORA_ONLY | ORA_WRITE)
  private static boolean set_statement_tail_2_1_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement_tail_2_1_0_0_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    // READ pins, and ONLY or WRITE must follow, as in SET TRANSACTION READ ONLY.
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
    // ISOLATION pins, and a missing LEVEL is reported before the level value is tried.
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
    // SERIALIZABLE is tried first. For the other value, READ pins and a missing COMMITTED is
    // reported.
    if (!r) r = parseTokens(b, 1, ORA_READ, ORA_COMMITTED);
    exit_section_(b, m, null, r);
    return r;
  }

  // ( ORA_USE ORA_ROLLBACK ORA_SEGMENT ) rollback_segment_ref
  private static boolean set_statement_tail_2_1_0_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement_tail_2_1_0_0_2")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    // Pin 1 after USE means that a missing ROLLBACK or SEGMENT is reported. The segment name is
    // then parsed as ORA_ROLLBACK_SEGMENT_REFERENCE.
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
    // NAME pins this optional name after a characteristic, so NAME without a string keeps NAME
    // with result false.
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
    // This is the same NAME form as above, used alone when no characteristic comes first.
    r = consumeToken(b, ORA_NAME);
    p = r;
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // size_number_opt_0?
  static boolean size_number_opt(PsiBuilder b, int l) {
    // The rule always returns true, so callers never fail on a missing or incomplete SIZE.
    if (!recursion_guard_(b, l, "size_number_opt")) return false;
    size_number_opt_0(b, l + 1);
    return true;
  }

  // ORA_SIZE numeric
  private static boolean size_number_opt_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "size_number_opt_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // SIZE needs a number, e.g. SIZE 254. SIZE alone is rolled back.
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
    // Only single keywords appear here, each a distinct token, so the order does not affect which
    // one matches. They are the list items of audit_schema_object_clause.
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
    // Two-word forms use parseTokens with pin 0, so ALTER followed by SEQUENCE rolls back the
    // ALTER SYSTEM attempt and is matched later by the ALTER SEQUENCE alternative. No single-word
    // alternative here is also the first word of a two-word one, so no short form can cut off a
    // longer one.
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
  /* ********************************************************** */
  // (CREATE | ALTER | DROP) ANY? PUBLIC? system_privilege_object
  // |(SELECT | INSERT | UPDATE | DELETE | LOCK | COMMENT | EXECUTE | BACKUP | FLASHBACK | UNDER | DEBUG | ANALYZE | AUDIT | GRANT | FORCE) ANY system_privilege_object?
  // |AUDIT SYSTEM|RESTRICTED SESSION|UNLIMITED TABLESPACE|MANAGE TABLESPACE|BECOME USER|GLOBAL? QUERY REWRITE|ON COMMIT REFRESH
  // |EXEMPT ACCESS POLICY|FORCE TRANSACTION|ADMINISTER DATABASE TRIGGER|ADMINISTER KEY MANAGEMENT|FLASHBACK ARCHIVE ADMINISTER
  // |SET CONTAINER|DEBUG CONNECT SESSION|EXPORT FULL DATABASE|IMPORT FULL DATABASE|SYSDBA|SYSOPER|SYSBACKUP|SYSDG|SYSKM|SYSASM
  static boolean system_privilege(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "system_privilege")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, null, "<system privilege>");
    // Example: CREATE ANY TABLE and DROP PUBLIC SYNONYM go through system_privilege_0, and EXECUTE
    // ANY PROCEDURE goes through system_privilege_1.
    r = system_privilege_0(b, l + 1);
    if (!r) r = system_privilege_1(b, l + 1);
    // The fixed privileges of several words use parseTokens with pin 0, so a partial match is rolled back and the
    // next alternative starts at the same token.
    if (!r) r = parseTokens(b, 0, ORA_AUDIT, ORA_SYSTEM);
    if (!r) r = parseTokens(b, 0, ORA_RESTRICTED, ORA_SESSION);
    if (!r) r = parseTokens(b, 0, ORA_UNLIMITED, ORA_TABLESPACE);
    if (!r) r = parseTokens(b, 0, ORA_MANAGE, ORA_TABLESPACE);
    if (!r) r = parseTokens(b, 0, ORA_BECOME, ORA_USER);
    // QUERY REWRITE and GLOBAL QUERY REWRITE start with different tokens, so their order here does
    // not change the result.
    if (!r) r = parseTokens(b, 0, ORA_QUERY, ORA_REWRITE);
    if (!r) r = parseTokens(b, 0, ORA_GLOBAL, ORA_QUERY, ORA_REWRITE);
    if (!r) r = parseTokens(b, 0, ORA_ON, ORA_COMMIT, ORA_REFRESH);
    if (!r) r = parseTokens(b, 0, ORA_EXEMPT, ORA_ACCESS, ORA_POLICY);
    if (!r) r = parseTokens(b, 0, ORA_FORCE, ORA_TRANSACTION);
    if (!r) r = parseTokens(b, 0, ORA_ADMINISTER, ORA_DATABASE, ORA_TRIGGER);
    if (!r) r = parseTokens(b, 0, ORA_ADMINISTER, ORA_KEY, ORA_MANAGEMENT);
    if (!r) r = parseTokens(b, 0, ORA_FLASHBACK, ORA_ARCHIVE, ORA_ADMINISTER);
    if (!r) r = parseTokens(b, 0, ORA_SET, ORA_CONTAINER);
    if (!r) r = parseTokens(b, 0, ORA_DEBUG, ORA_CONNECT, ORA_SESSION);
    if (!r) r = parseTokens(b, 0, ORA_EXPORT, ORA_FULL, ORA_DATABASE);
    if (!r) r = parseTokens(b, 0, ORA_IMPORT, ORA_FULL, ORA_DATABASE);
    // The single-word privileges come last. Each is one distinct token, so their relative order
    // does not matter.
    if (!r) r = consumeToken(b, ORA_SYSDBA);
    if (!r) r = consumeToken(b, ORA_SYSOPER);
    if (!r) r = consumeToken(b, ORA_SYSBACKUP);
    if (!r) r = consumeToken(b, ORA_SYSDG);
    if (!r) r = consumeToken(b, ORA_SYSKM);
    if (!r) r = consumeToken(b, ORA_SYSASM);
    // No pin: when nothing matches, the section rolls back, so GRANT can try object privileges and roles next.
    exit_section_(b, l, m, r, false, null);
    return r;
  }
  // (CREATE | ALTER | DROP) ANY? PUBLIC? system_privilege_object
  private static boolean system_privilege_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "system_privilege_0")) return false;
    // The rule checks for ALTER, CREATE or DROP before opening a marker. It is not pinned, so
    // without a recognized object kind after the optional ANY and PUBLIC, the whole group rolls
    // back.
    if (!nextTokenIs(b, "", ORA_ALTER, ORA_CREATE, ORA_DROP)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_CREATE);
    if (!r) r = consumeToken(b, ORA_ALTER);
    if (!r) r = consumeToken(b, ORA_DROP);
    r = r && system_privilege_0_1(b, l + 1);
    r = r && system_privilege_0_2(b, l + 1);
    r = r && system_privilege_object(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  // ANY?
  private static boolean system_privilege_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "system_privilege_0_1")) return false;
    consumeToken(b, ORA_ANY);
    return true;
  }
  // PUBLIC?
  private static boolean system_privilege_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "system_privilege_0_2")) return false;
    consumeToken(b, ORA_PUBLIC);
    return true;
  }
  // (SELECT | INSERT | UPDATE | DELETE | LOCK | COMMENT | EXECUTE | BACKUP | FLASHBACK | UNDER | DEBUG | ANALYZE | AUDIT | GRANT | FORCE) ANY system_privilege_object?
  private static boolean system_privilege_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "system_privilege_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = system_privilege_1_0(b, l + 1);
    // ANY is what tells these from the object privileges of the same names, which the caller tries next.
    r = r && consumeToken(b, ORA_ANY);
    // The object kind is optional, so ANY after one of these verbs is enough on its own.
    r = r && system_privilege_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  // SELECT | INSERT | UPDATE | DELETE | LOCK | COMMENT | EXECUTE | BACKUP | FLASHBACK | UNDER | DEBUG | ANALYZE | AUDIT | GRANT | FORCE
  private static boolean system_privilege_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "system_privilege_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // These fifteen verbs are single distinct tokens, so their order does not change which one
    // matches.
    r = consumeToken(b, ORA_SELECT);
    if (!r) r = consumeToken(b, ORA_INSERT);
    if (!r) r = consumeToken(b, ORA_UPDATE);
    if (!r) r = consumeToken(b, ORA_DELETE);
    if (!r) r = consumeToken(b, ORA_LOCK);
    if (!r) r = consumeToken(b, ORA_COMMENT);
    if (!r) r = consumeToken(b, ORA_EXECUTE);
    if (!r) r = consumeToken(b, ORA_BACKUP);
    if (!r) r = consumeToken(b, ORA_FLASHBACK);
    if (!r) r = consumeToken(b, ORA_UNDER);
    if (!r) r = consumeToken(b, ORA_DEBUG);
    if (!r) r = consumeToken(b, ORA_ANALYZE);
    if (!r) r = consumeToken(b, ORA_AUDIT);
    if (!r) r = consumeToken(b, ORA_GRANT);
    if (!r) r = consumeToken(b, ORA_FORCE);
    exit_section_(b, m, null, r);
    return r;
  }
  // system_privilege_object?
  private static boolean system_privilege_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "system_privilege_1_2")) return false;
    system_privilege_object(b, l + 1);
    return true;
  }
  // DATABASE LINK|MATERIALIZED VIEW|PLUGGABLE DATABASE|ROLLBACK SEGMENT|RESOURCE COST|EXTERNAL JOB|OBJECT PRIVILEGE|MINING MODEL
  // |ATTRIBUTE DIMENSION|TABLE|VIEW|SEQUENCE|PROCEDURE|TRIGGER|TYPE|INDEXTYPE|INDEX|SYNONYM|CLUSTER|DIRECTORY|LIBRARY|OPERATOR
  // |DIMENSION|HIERARCHY|CONTEXT|ROLE|USER|PROFILE|TABLESPACE|SESSION|SYSTEM|DATABASE|EDITION|JOB|OUTLINE|DICTIONARY
  // |TRANSACTION|PRIVILEGE
  private static boolean system_privilege_object(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "system_privilege_object")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The kinds of two words come first, so that DATABASE LINK is not taken as DATABASE.
    r = parseTokens(b, 0, ORA_DATABASE, ORA_LINK);
    if (!r) r = parseTokens(b, 0, ORA_MATERIALIZED, ORA_VIEW);
    if (!r) r = parseTokens(b, 0, ORA_PLUGGABLE, ORA_DATABASE);
    if (!r) r = parseTokens(b, 0, ORA_ROLLBACK, ORA_SEGMENT);
    if (!r) r = parseTokens(b, 0, ORA_RESOURCE, ORA_COST);
    if (!r) r = parseTokens(b, 0, ORA_EXTERNAL, ORA_JOB);
    if (!r) r = parseTokens(b, 0, ORA_OBJECT, ORA_PRIVILEGE);
    if (!r) r = parseTokens(b, 0, ORA_MINING, ORA_MODEL);
    if (!r) r = parseTokens(b, 0, ORA_ATTRIBUTE, ORA_DIMENSION);
    // The single-word kinds are all distinct tokens. After the two-word pairs, their order does
    // not change the outcome.
    if (!r) r = consumeToken(b, ORA_TABLE);
    if (!r) r = consumeToken(b, ORA_VIEW);
    if (!r) r = consumeToken(b, ORA_SEQUENCE);
    if (!r) r = consumeToken(b, ORA_PROCEDURE);
    if (!r) r = consumeToken(b, ORA_TRIGGER);
    if (!r) r = consumeToken(b, ORA_TYPE);
    if (!r) r = consumeToken(b, ORA_INDEXTYPE);
    if (!r) r = consumeToken(b, ORA_INDEX);
    if (!r) r = consumeToken(b, ORA_SYNONYM);
    if (!r) r = consumeToken(b, ORA_CLUSTER);
    if (!r) r = consumeToken(b, ORA_DIRECTORY);
    if (!r) r = consumeToken(b, ORA_LIBRARY);
    if (!r) r = consumeToken(b, ORA_OPERATOR);
    if (!r) r = consumeToken(b, ORA_DIMENSION);
    if (!r) r = consumeToken(b, ORA_HIERARCHY);
    if (!r) r = consumeToken(b, ORA_CONTEXT);
    if (!r) r = consumeToken(b, ORA_ROLE);
    if (!r) r = consumeToken(b, ORA_USER);
    if (!r) r = consumeToken(b, ORA_PROFILE);
    if (!r) r = consumeToken(b, ORA_TABLESPACE);
    if (!r) r = consumeToken(b, ORA_SESSION);
    if (!r) r = consumeToken(b, ORA_SYSTEM);
    if (!r) r = consumeToken(b, ORA_DATABASE);
    if (!r) r = consumeToken(b, ORA_EDITION);
    if (!r) r = consumeToken(b, ORA_JOB);
    if (!r) r = consumeToken(b, ORA_OUTLINE);
    if (!r) r = consumeToken(b, ORA_DICTIONARY);
    if (!r) r = consumeToken(b, ORA_TRANSACTION);
    if (!r) r = consumeToken(b, ORA_PRIVILEGE);
    exit_section_(b, m, null, r);
    return r;
  }
  // USE encryption_key string using_tag_clause? identified_by_clause with_backup_clause?
  static boolean use_key(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "use_key")) return false;
    // USE is the only entry token.
    if (!nextTokenIs(b, ORA_USE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_USE);
    p = r; // pin = 1
    // USE pins the clause. The key word, a string and IDENTIFIED BY follow, and each is reported
    // if missing. Example: USE ENCRYPTION KEY 'id1' USING TAG 't1' IDENTIFIED BY p1.
    r = r && report_error_(b, encryption_key(b, l + 1));
    r = p && report_error_(b, SqlGeneratedParserUtil.parseString(b, l + 1)) && r;
    r = p && report_error_(b, use_key_3(b, l + 1)) && r;
    r = p && report_error_(b, identified_by_clause(b, l + 1)) && r;
    r = p && use_key_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // using_tag_clause?
  private static boolean use_key_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "use_key_3")) return false;
    using_tag_clause(b, l + 1);
    return true;
  }

  // with_backup_clause?
  private static boolean use_key_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "use_key_5")) return false;
    with_backup_clause(b, l + 1);
    return true;
  }

  // USING ( null | type_ref )
  static boolean using_statistics_type(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "using_statistics_type")) return false;
    // USING must be followed by NULL or a type name, e.g. USING NULL or USING st1. The rule is not
    // pinned, so USING with neither rolls back.
    if (!nextTokenIs(b, ORA_USING)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_USING);
    r = r && using_statistics_type_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // null | type_ref
  private static boolean using_statistics_type_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "using_statistics_type_1")) return false;
    Marker m = enter_section_(b);
    // The || keeps the two tries in order and skips the reference once NULL has been consumed.
    boolean r = consumeToken(b, ORA_NULL) || SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TYPE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // USING TAG string
  static boolean using_tag_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "using_tag_clause")) return false;
    if (!nextTokenIs(b, ORA_USING)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // USING pins after its first word, and a missing TAG is reported before the tag string is
    // parsed. Example: USING TAG 't1'.
    r = consumeTokens(b, 1, ORA_USING, ORA_TAG);
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // VALIDATE ((REF UPDATE [SET DANGLING TO NULL]) | (STRUCTURE [CASCADE (FAST | COMPLETE)] [INTO table_ref] (OFFLINE | ONLINE)))
  static boolean validation_clauses(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "validation_clauses")) return false;
    // VALIDATE is followed by REF UPDATE or STRUCTURE. The rule is not pinned, so an unfinished
    // form rolls back VALIDATE too.
    if (!nextTokenIs(b, ORA_VALIDATE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_VALIDATE);
    r = r && validation_clauses_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (REF UPDATE [SET DANGLING TO NULL]) | (STRUCTURE [CASCADE (FAST | COMPLETE)] [INTO table_ref] (OFFLINE | ONLINE))
  private static boolean validation_clauses_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "validation_clauses_1")) return false;
    Marker m = enter_section_(b);
    // Example: VALIDATE REF UPDATE SET DANGLING TO NULL takes the first branch, and VALIDATE
    // STRUCTURE CASCADE FAST INTO t1 ONLINE takes the second.
    boolean r = validation_clauses_1_0(b, l + 1);
    if (!r) r = validation_clauses_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // REF UPDATE [SET DANGLING TO NULL]
  private static boolean validation_clauses_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "validation_clauses_1_0")) return false;
    Marker m = enter_section_(b);
    // Pin 0 requires REF and UPDATE together. A lone REF rolls back, and STRUCTURE is tried next.
    boolean r = consumeTokens(b, 0, ORA_REF, ORA_UPDATE);
    r = r && validation_clauses_1_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [SET DANGLING TO NULL]
  private static boolean validation_clauses_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "validation_clauses_1_0_2")) return false;
    // Pin 0 makes the four-word suffix all-or-nothing. A partial suffix is rolled back by
    // parseTokens, and the wrapper still returns true.
    parseTokens(b, 0, ORA_SET, ORA_DANGLING, ORA_TO, ORA_NULL);
    return true;
  }

  // STRUCTURE [CASCADE (FAST | COMPLETE)] [INTO table_ref] (OFFLINE | ONLINE)
  private static boolean validation_clauses_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "validation_clauses_1_1")) return false;
    Marker m = enter_section_(b);
    // In the STRUCTURE form, only OFFLINE or ONLINE is required at the end. CASCADE and INTO are
    // optional, and CASCADE must be followed by FAST or COMPLETE, or it is rolled back.
    boolean r = consumeToken(b, ORA_STRUCTURE);
    r = r && validation_clauses_1_1_1(b, l + 1);
    r = r && validation_clauses_1_1_2(b, l + 1);
    r = r && validation_clauses_1_1_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ CASCADE (FAST | COMPLETE) ]
  private static boolean validation_clauses_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "validation_clauses_1_1_1")) return false;
    validation_clauses_1_1_1_0(b, l + 1);
    return true;
  }

  // CASCADE (FAST | COMPLETE)
  private static boolean validation_clauses_1_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "validation_clauses_1_1_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_CASCADE);
    r = r && validation_clauses_1_1_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // FAST | COMPLETE
  private static boolean validation_clauses_1_1_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "validation_clauses_1_1_1_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_FAST);
    if (!r) r = consumeToken(b, ORA_COMPLETE);
    exit_section_(b, m, null, r);
    return r;
  }

  // [INTO table_ref]
  private static boolean validation_clauses_1_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "validation_clauses_1_1_2")) return false;
    validation_clauses_1_1_2_0(b, l + 1);
    return true;
  }

  // INTO table_ref
  private static boolean validation_clauses_1_1_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "validation_clauses_1_1_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_INTO);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // OFFLINE | ONLINE
  private static boolean validation_clauses_1_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "validation_clauses_1_1_3")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_OFFLINE);
    if (!r) r = consumeToken(b, ORA_ONLINE);
    exit_section_(b, m, null, r);
    return r;
  }

  // WITH BACKUP [USING string]
  static boolean with_backup_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "with_backup_clause")) return false;
    // WITH is the only entry token. Pin 1 on the next call fixes the clause after WITH and reports
    // a missing BACKUP. Example: WITH BACKUP USING 'b1', or just WITH BACKUP.
    if (!nextTokenIs(b, ORA_WITH)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, ORA_WITH, ORA_BACKUP);
    p = r; // pin = 1
    r = r && with_backup_clause_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [USING string]
  private static boolean with_backup_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "with_backup_clause_2")) return false;
    with_backup_clause_2_0(b, l + 1);
    return true;
  }

  // USING string
  private static boolean with_backup_clause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "with_backup_clause_2_0")) return false;
    Marker m = enter_section_(b);
    // USING must be followed by a string, or the pair rolls back and the optional wrapper returns
    // true.
    boolean r = consumeToken(b, ORA_USING);
    r = r && SqlGeneratedParserUtil.parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
}
