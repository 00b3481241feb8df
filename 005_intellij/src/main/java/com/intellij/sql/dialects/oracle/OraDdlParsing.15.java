package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

public class OraDdlParsing {
  static boolean domain_index_clause(PsiBuilder b, int l) {
    // Nested calls pass l + 1, and the guard stops parsing once that depth grows too large.
    if (!recursion_guard_(b, l, "domain_index_clause")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = parseReference(b, l + 1, OracleElementTypes.Extra.ORA_INDEXTYPE_REFERENCE);
    p = r; // pin = 1
    r = r && report_error_(b, domain_index_clause_1(b, l + 1));
    // Once pinned, later parts are still parsed even when an earlier one failed, so error recovery
    // continues. r records the failure, and returning r || p keeps the clause matched.
    r = p && report_error_(b, domain_index_clause_2(b, l + 1)) && r;
    r = p && domain_index_clause_3(b, l + 1) && r;
    // The section has no element type of its own. When pinned, the partial tree is kept; otherwise
    // it is rolled back.
    exit_section_(b, l, m, r, p, null);
    // Any input that starts with an indextype reference counts as this clause. Only a missing
    // reference makes it fail and roll back.
    return r || p;
  }

  // local_partition_parameters
  private static boolean domain_index_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "domain_index_clause_1")) return false;
    // The sub-rule's result is ignored, so this optional part returns true even when nothing
    // matched.
    local_partition_parameters(b, l + 1);
    return true;
  }

  // parallel_clause
  private static boolean domain_index_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "domain_index_clause_2")) return false;
    parallel_clause(b, l + 1);
    return true;
  }

  // parameters_with_string
  private static boolean domain_index_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "domain_index_clause_3")) return false;
    parameters_with_string(b, l + 1);
    return true;
  }

  public static boolean drop_audit_policy_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_audit_policy_statement")) return false;
    // Cheap lookahead: this returns without opening a section when the input does not begin with
    // DROP.
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_DROP_AUDIT_POLICY_STATEMENT, null);
    // The 2 is a pin position. Once DROP and AUDIT match, a missing POLICY is reported as an error
    // inside this statement instead of failing it.
    r = consumeTokens(b, 2, ORA_DROP, ORA_AUDIT, ORA_POLICY);
    p = r; // pin = 2
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_POLICY_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  public static boolean drop_cluster_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_cluster_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_DROP_CLUSTER_STATEMENT, null);
    r = consumeTokens(b, 2, ORA_DROP, ORA_CLUSTER);
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, OracleElementTypes.Extra.ORA_CLUSTER_REFERENCE));
    // After the pin, the optional INCLUDING TABLES part is tried even if the cluster reference
    // failed, and the statement still returns true.
    r = p && drop_cluster_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [INCLUDING TABLES [CASCADE CONSTRAINTS]]
  private static boolean drop_cluster_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_cluster_statement_3")) return false;
    drop_cluster_statement_3_0(b, l + 1);
    return true;
  }

  // INCLUDING TABLES [CASCADE CONSTRAINTS]
  private static boolean drop_cluster_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_cluster_statement_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Both words are required. If either is missing, the section opened above rolls back, so a
    // lone INCLUDING is not consumed.
    r = consumeTokens(b, 0, ORA_INCLUDING, ORA_TABLES);
    r = r && drop_cluster_statement_3_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [CASCADE CONSTRAINTS]
  private static boolean drop_cluster_statement_3_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_cluster_statement_3_0_2")) return false;
    // parseTokens rolls back a partial match. CASCADE without CONSTRAINTS is left unconsumed for
    // the caller, and this optional part still returns true.
    parseTokens(b, 0, ORA_CASCADE, ORA_CONSTRAINTS);
    return true;
  }

  public static boolean drop_context_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_context_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_DROP_CONTEXT_STATEMENT, null);
    r = consumeTokens(b, 2, ORA_DROP, ORA_CONTEXT);
    p = r; // pin = 2
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_NAMESPACE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  public static boolean drop_database_link_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_database_link_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_DROP_DATABASE_LINK_STATEMENT, null);
    r = consumeToken(b, ORA_DROP);
    r = r && drop_database_link_statement_1(b, l + 1);
    r = r && consumeTokens(b, 2, ORA_DATABASE, ORA_LINK);
    // Unlike the other DROP rules, this one commits only after DATABASE LINK. "DROP DATABASE"
    // without LINK fails and rolls back here, leaving it to another rule.
    p = r; // pin = 4
    // Only a missing reference can fail here, and it is reported as an error because the rule is
    // already pinned.
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_DATABASE_LINK_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PUBLIC?
  private static boolean drop_database_link_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_database_link_statement_1")) return false;
    consumeToken(b, ORA_PUBLIC);
    return true;
  }

  public static boolean drop_database_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_database_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // There is no pin, so this also succeeds on the DROP DATABASE prefix of "DROP DATABASE LINK
    // x". The caller's order between the two rules decides which one applies.
    r = consumeTokens(b, 2, ORA_DROP, ORA_DATABASE);
    exit_section_(b, m, ORA_DROP_DATABASE_STATEMENT, r);
    return r;
  }

  public static boolean drop_dimension_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_dimension_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_DROP_DIMENSION_STATEMENT, null);
    r = consumeTokens(b, 2, ORA_DROP, ORA_DIMENSION);
    p = r; // pin = 2
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_DIMENSION_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  public static boolean drop_directory_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_directory_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_DROP_DIRECTORY_STATEMENT, null);
    r = consumeTokens(b, 2, ORA_DROP, ORA_DIRECTORY);
    p = r; // pin = 2
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_DIRECTORY_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  public static boolean drop_diskgroup_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_diskgroup_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_DROP_DISKGROUP_STATEMENT, null);
    r = consumeTokens(b, 2, ORA_DROP, ORA_DISKGROUP);
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, OracleElementTypes.Extra.ORA_DISKGROUP_REFERENCE));
    r = p && drop_diskgroup_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [FORCE INCLUDING CONTENTS | (INCLUDING | EXCLUDING) CONTENTS]
  private static boolean drop_diskgroup_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_diskgroup_statement_3")) return false;
    drop_diskgroup_statement_3_0(b, l + 1);
    return true;
  }

  // FORCE INCLUDING CONTENTS | (INCLUDING | EXCLUDING) CONTENTS
  private static boolean drop_diskgroup_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_diskgroup_statement_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // FORCE INCLUDING CONTENTS is tried first and rolled back on a partial match, so the second
    // alternative starts from the same token.
    r = parseTokens(b, 0, ORA_FORCE, ORA_INCLUDING, ORA_CONTENTS);
    if (!r) r = drop_diskgroup_statement_3_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (INCLUDING | EXCLUDING) CONTENTS
  private static boolean drop_diskgroup_statement_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_diskgroup_statement_3_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = drop_diskgroup_statement_3_0_1_0(b, l + 1);
    r = r && consumeToken(b, ORA_CONTENTS);
    exit_section_(b, m, null, r);
    return r;
  }

  // INCLUDING | EXCLUDING
  private static boolean drop_diskgroup_statement_3_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_diskgroup_statement_3_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_INCLUDING);
    // EXCLUDING is only tried when INCLUDING did not match; at most one of the two is consumed.
    if (!r) r = consumeToken(b, ORA_EXCLUDING);
    exit_section_(b, m, null, r);
    return r;
  }

  public static boolean drop_edition_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_edition_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_DROP_EDITION_STATEMENT, null);
    r = consumeTokens(b, 2, ORA_DROP, ORA_EDITION);
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, OracleElementTypes.Extra.ORA_EDITION_REFERENCE));
    r = p && drop_edition_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CASCADE?
  private static boolean drop_edition_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_edition_statement_3")) return false;
    consumeToken(b, ORA_CASCADE);
    return true;
  }

  public static boolean drop_flashback_archive_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_flashback_archive_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_DROP_FLASHBACK_ARCHIVE_STATEMENT, null);
    r = consumeTokens(b, 2, ORA_DROP, ORA_FLASHBACK, ORA_ARCHIVE);
    p = r; // pin = 2
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_FLASHBACK_ARCHIVE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  public static boolean drop_function_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_function_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_DROP_FUNCTION_STATEMENT, null);
    r = consumeTokens(b, 2, ORA_DROP, ORA_FUNCTION);
    p = r; // pin = 2
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  public static boolean drop_index_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_index_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_DROP_INDEX_STATEMENT, null);
    r = consumeTokens(b, 2, ORA_DROP, ORA_INDEX);
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE));
    r = p && report_error_(b, drop_index_statement_3(b, l + 1)) && r;
    // ONLINE is only recognized before FORCE. In "FORCE ONLINE" the ONLINE token is left for the
    // caller.
    r = p && drop_index_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ONLINE ?
  private static boolean drop_index_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_index_statement_3")) return false;
    consumeToken(b, ORA_ONLINE);
    return true;
  }

  // [ FORCE  ]
  private static boolean drop_index_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_index_statement_4")) return false;
    consumeToken(b, ORA_FORCE);
    return true;
  }

  public static boolean drop_indextype_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_indextype_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_DROP_INDEXTYPE_STATEMENT, null);
    r = consumeTokens(b, 2, ORA_DROP, ORA_INDEXTYPE);
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, OracleElementTypes.Extra.ORA_INDEXTYPE_REFERENCE));
    r = p && drop_indextype_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // FORCE?
  private static boolean drop_indextype_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_indextype_statement_3")) return false;
    consumeToken(b, ORA_FORCE);
    return true;
  }

  public static boolean drop_java_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_java_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_DROP_JAVA_STATEMENT, null);
    r = consumeTokens(b, 2, ORA_DROP, ORA_JAVA);
    p = r; // pin = 2
    // report_error_ records a missing SOURCE, CLASS or RESOURCE, and parsing carries on to the
    // name.
    r = r && report_error_(b, drop_java_statement_2(b, l + 1));
    // The object name is parsed even when the kind keyword was missing, so the name still gets its
    // element after the error.
    r = p && OraPlParsing.object_name(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SOURCE | CLASS | RESOURCE
  private static boolean drop_java_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_java_statement_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_SOURCE);
    if (!r) r = consumeToken(b, ORA_CLASS);
    if (!r) r = consumeToken(b, ORA_RESOURCE);
    exit_section_(b, m, null, r);
    return r;
  }
}
