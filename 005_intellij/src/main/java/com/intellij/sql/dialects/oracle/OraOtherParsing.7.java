package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

public class OraOtherParsing {
    private static boolean lockmode_0_1(PsiBuilder b, int l) {
    // Each rule returns false when the nesting depth passed as `l` exceeds the guard's limit.
    // Callers pass `l + 1` on every descent.
    if (!recursion_guard_(b, l, "lockmode_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_SHARE);
    if (!r) r = consumeToken(b, ORA_EXCLUSIVE);
    exit_section_(b, m, null, r);
    return r;
  }
  private static boolean lockmode_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lockmode_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // SHARE may be followed by UPDATE or ROW EXCLUSIVE. That suffix is optional, so SHARE alone
    // also succeeds.
    r = consumeToken(b, ORA_SHARE);
    r = r && lockmode_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  private static boolean lockmode_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lockmode_1_1")) return false;
    // The optional part's result is ignored, so this always returns true once past the recursion
    // guard.
    lockmode_1_1_0(b, l + 1);
    return true;
  }
  private static boolean lockmode_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lockmode_1_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_UPDATE);
    // ROW EXCLUSIVE is parsed as one unpinned pair, so ROW without EXCLUSIVE is rolled back.
    if (!r) r = parseTokens(b, 0, ORA_ROW, ORA_EXCLUSIVE);
    exit_section_(b, m, null, r);
    return r;
  }
  /* ********************************************************** */
  // INTO 'EXISTING' 'KEYSTORE' string_literal identified_by_clause with_backup_clause?
  static boolean merge_into_exist_keystore_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_into_exist_keystore_tail")) return false;
    if (!nextTokenIs(b, ORA_INTO)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pin 1 is passed, so once INTO matches, missing EXISTING or KEYSTORE are reported as errors
    // instead of failing the rule.
    r = consumeTokens(b, 1, ORA_INTO, ORA_EXISTING, ORA_KEYSTORE);
    p = r;
    r = r && report_error_(b, parseString(b, l + 1));
    // The `p && call && r` order runs each remaining part whenever the rule is pinned, even after
    // an earlier part failed. Parsing goes on and each gap is reported separately; putting `r`
    // first would skip the call.
    r = p && report_error_(b, identified_by_clause(b, l + 1)) && r;
    r = p && merge_into_exist_keystore_tail_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // Returning `r || p` makes the rule count as matched once INTO is consumed, even with errors
    // later. A caller's ordered choice then stops trying other alternatives.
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
    if (!nextTokenIs(b, ORA_AND)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, ORA_AND, ORA_KEYSTORE);
    p = r;
    r = r && report_error_(b, parseString(b, l + 1));
    r = p && report_error_(b, merge_into_new_keystore_tail_3(b, l + 1)) && r;
    // Pin -1 is passed here while the enclosing rule is already pinned, and missing tokens go
    // through report_error_.
    r = p && report_error_(b, consumeTokens(b, -1, ORA_INTO, ORA_NEW, ORA_KEYSTORE)) && r;
    r = p && report_error_(b, parseString(b, l + 1)) && r;
    // This last part has no report_error_ wrapper; exit_section_ reports the failure for the
    // pinned section.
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
    // Pin 0 means no pin, so on any failure the whole section rolls back to before MERGE.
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
    // The new-keystore tail is guarded by AND and the existing-keystore tail by INTO. Each fails
    // without consuming unless its first token is next, so only one of them can pin.
    r = merge_into_new_keystore_tail(b, l + 1);
    if (!r) r = merge_into_exist_keystore_tail(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  /* ********************************************************** */
  // ('POLICY' policy_reference | audit_context_clause) (BY user_ref_list)?
  public static boolean noaudit_by_policy_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "noaudit_by_policy_clause")) return false;
    // The rule fails without consuming anything unless CONTEXT or POLICY comes next. The label
    // names the expected element in error messages.
    if (!nextTokenIs(b, "<noaudit by policy clause>", ORA_CONTEXT, ORA_POLICY)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_NOAUDIT_BY_POLICY_CLAUSE, "<noaudit by policy clause>");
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
    r = consumeToken(b, ORA_POLICY);
    p = r;
    // After POLICY the rule is pinned, so a missing reference is an error rather than a fallback
    // to audit_context_clause.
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
    r = consumeToken(b, ORA_BY);
    p = r;
    // The list is parsed by comma_list using the user-reference parser from OraDdl2Parsing. It is
    // only reached after BY is consumed, which pins this part.
    r = r && OraGeneratedParser.comma_list(b, l + 1, OraDdl2Parsing.user_ref_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  /* ********************************************************** */
  // NOAUDIT ( noaudit_by_policy_clause | audit_operation_clause | audit_schema_object_clause | NETWORK ) (WHENEVER 'NOT'? SUCCESSFUL)?
  public static boolean noaudit_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "noaudit_statement")) return false;
    if (!nextTokenIs(b, ORA_NOAUDIT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_NOAUDIT_STATEMENT, null);
    r = consumeToken(b, ORA_NOAUDIT);
    p = r;
    r = r && report_error_(b, noaudit_statement_1(b, l + 1));
    // The WHENEVER clause is optional and its wrapper always returns true, so it alone never fails
    // the statement.
    r = p && noaudit_statement_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  // noaudit_by_policy_clause | audit_operation_clause | audit_schema_object_clause | NETWORK
  private static boolean noaudit_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "noaudit_statement_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The alternatives are tried in order, and the first one that returns true wins. A pinned
    // partial match of an earlier alternative blocks the later ones.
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
    r = consumeToken(b, ORA_WHENEVER);
    r = r && noaudit_statement_2_0_1(b, l + 1);
    // This group is not pinned. WHENEVER without a following SUCCESSFUL rolls back the whole group
    // and leaves WHENEVER unconsumed.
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
    Marker m = enter_section_(b, l, _NONE_, null, "<privilege>");
    r = consumeToken(b, ORA_READ);
    if (!r) r = consumeToken(b, ORA_WRITE);
    if (!r) r = consumeToken(b, ORA_EXECUTE);
    if (!r) r = consumeToken(b, ORA_USE);
    // Multi-token privileges use parseTokens with pin 0, so a partial match such as FLASHBACK
    // without ARCHIVE is rolled back and the next alternative is tried.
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
    // MERGE VIEW has to be tried before MERGE alone. Otherwise MERGE would match first and leave
    // VIEW unconsumed after the privilege.
    if (!r) r = parseTokens(b, 0, ORA_MERGE, ORA_VIEW);
    if (!r) r = consumeToken(b, ORA_MERGE);
    if (!r) r = parseTokens(b, 0, ORA_KEEP, ORA_SEQUENCE);
    if (!r) r = parseTokens(b, 0, ORA_INHERIT, ORA_PRIVILEGES);
    if (!r) r = parseTokens(b, 0, ORA_TRANSLATE, ORA_SQL);
    // No pin is used here. If no privilege matches, the section rolls back and "<privilege>" names
    // what was expected.
    exit_section_(b, l, m, r, false, null);
    return r;
  }
  /* ********************************************************** */
  // OPEN identified_by_clause container_clause?
  static boolean open_keystore_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "open_keystore_tail")) return false;
    if (!nextTokenIs(b, ORA_OPEN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_OPEN);
    p = r;
    r = r && report_error_(b, identified_by_clause(b, l + 1));
    // container_clause is optional; its absence never fails the OPEN tail.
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
    if (!nextTokenIs(b, ORA_SET)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pin 2 makes the rule stick only after both SET and KEYSTORE have matched. A lone SET still
    // fails and is left for other rules.
    r = consumeTokens(b, 2, ORA_SET, ORA_KEYSTORE);
    p = r;
    r = r && open_or_close_keystore_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  // open_keystore_tail | close_keystore_tail
  private static boolean open_or_close_keystore_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "open_or_close_keystore_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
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
    // The section is marked collapsible and gets the "<other statement>" label for errors when no
    // alternative matches.
    Marker m = enter_section_(b, l, _COLLAPSE_, ORA_OTHER_STATEMENT, "<other statement>");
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
    // Pin is false, so a failed attempt leaves the builder where it started.
    exit_section_(b, l, m, r, false, null);
    return r;
  }
  /* ********************************************************** */
  // string_literal | identifier
  static boolean password_value(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "password_value")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A string literal is tried before an identifier; the first success decides.
    r = parseString(b, l + 1);
    if (!r) r = consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  /* ********************************************************** */
  // PURGE purge_target_clause
  public static boolean purge_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "purge_statement")) return false;
    if (!nextTokenIs(b, ORA_PURGE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_PURGE_STATEMENT, null);
    // Once PURGE is consumed the statement is pinned. A missing or malformed target is reported as
    // an error inside the statement node.
    r = consumeToken(b, ORA_PURGE);
    p = r;
    r = r && purge_target_clause(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
}
