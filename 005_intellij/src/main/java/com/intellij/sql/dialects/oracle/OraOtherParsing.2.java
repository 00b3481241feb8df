package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.dialects.oracle.OracleElementTypes.Extra;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraGeneratedParser.comma_list;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

@SuppressWarnings({"PointlessBooleanExpression", "UnusedAssignment", "SameParameterValue", "unused"})
public class OraOtherParsing {

  // audit_context_clause (ORA_BY comma_list<user_ref>)?
  private static boolean audit_by_policy_clause_1(PsiBuilder b, int l) {
    // Every rule returns false once the nesting depth l exceeds the guard's limit. Each nested
    // call passes l + 1 to keep the count.
    if (!recursion_guard_(b, l, "audit_by_policy_clause_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = audit_context_clause(b, l + 1);
    // Pin 1: after the context clause the rule is committed. The optional BY list always returns
    // true, so the result equals p.
    p = r; // pin = 1
    r = r && audit_by_policy_clause_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (ORA_BY comma_list<user_ref>)?
  private static boolean audit_by_policy_clause_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "audit_by_policy_clause_1_1")) return false;
    // Optional group: the result is ignored and true is returned, so absence of BY is never an
    // error.
    audit_by_policy_clause_1_1_0(b, l + 1);
    return true;
  }

  // ORA_BY comma_list<user_ref>
  private static boolean audit_by_policy_clause_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "audit_by_policy_clause_1_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_BY);
    p = r; // pin = 1
    r = r && comma_list(b, l + 1, OraDdl2Parsing.user_ref_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // comma_list<ORA_CONTEXT ORA_NAMESPACE <<nsRef ORA_NAMESPACE_REFERENCE>> ORA_ATTRIBUTES comma_list<audit_attribute>>
  static boolean audit_context_clause(PsiBuilder b, int l) {
    // No recursion guard of its own; the depth guard runs in each list element through
    // audit_context_clause_0_0.
    return comma_list(b, l + 1, audit_context_clause_0_0_parser_);
  }

  // ORA_CONTEXT ORA_NAMESPACE <<nsRef ORA_NAMESPACE_REFERENCE>> ORA_ATTRIBUTES comma_list<audit_attribute>
  private static boolean audit_context_clause_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "audit_context_clause_0_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pin 1 inside consumeTokens: CONTEXT alone is enough to commit, and a missing NAMESPACE is
    // reported as an error rather than undoing the match.
    r = consumeTokens(b, 1, ORA_CONTEXT, ORA_NAMESPACE);
    p = r; // pin = 1
    r = r && report_error_(b, parseReference(b, l + 1, Extra.ORA_NAMESPACE_REFERENCE));
    // Written as p && X && r so that X is still parsed after an earlier part failed. Parsing goes
    // on while the rule is pinned, so later tokens are consumed and each missing part gets its own
    // error.
    r = p && report_error_(b, consumeToken(b, ORA_ATTRIBUTES)) && r;
    // Same pattern as the line above: the attribute list is still parsed after an earlier failure
    // while the rule is pinned.
    r = p && comma_list(b, l + 1, audit_attribute_parser_) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // Pin 1: once an operation list is read, the clause is committed and returns true even if the
  // trailing part fails. Callers such as audit_statement_1_1_0 then never try
  // audit_schema_object_clause.
  public static boolean audit_operation_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "audit_operation_clause")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_AUDIT_OPERATION_CLAUSE, "<audit operation clause>");
    r = audit_operation_clause_0(b, l + 1);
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
    r = comma_list(b, l + 1, audit_operation_element_parser_);
    // Alternation order matters: the second list form is tried only when the first consumes
    // nothing. The section rolls back any partial input between attempts.
    if (!r) r = comma_list(b, l + 1, audit_operation_element2_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // auditing_by_clause?
  private static boolean audit_operation_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "audit_operation_clause_1")) return false;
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
    r = consumeToken(b, ORA_ALL);
    r = r && audit_operation_element_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ORA_STATEMENTS)?
  private static boolean audit_operation_element_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "audit_operation_element_0_1")) return false;
    // Optional keyword: consumed when present, and the rule succeeds either way.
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
    // Pin 0: both tokens must match; otherwise nothing is consumed and system_privilege is tried
    // next.
    r = parseTokens(b, 0, ORA_ALL, ORA_PRIVILEGES);
    if (!r) r = system_privilege(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  public static boolean audit_schema_object_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "audit_schema_object_clause")) return false;
    boolean r, p;
    // Pin 1: after ALL or an operation list, a missing ON clause is reported inside this element
    // rather than failing it.
    Marker m = enter_section_(b, l, _NONE_, ORA_AUDIT_SCHEMA_OBJECT_CLAUSE, "<audit schema object clause>");
    r = audit_schema_object_clause_0(b, l + 1);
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
    r = consumeToken(b, ORA_ALL);
    if (!r) r = comma_list(b, l + 1, sql_operation_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  public static boolean audit_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "audit_statement")) return false;
    // Fast exit: without a leading AUDIT no marker or element is created.
    if (!nextTokenIs(b, ORA_AUDIT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_AUDIT_STATEMENT, null);
    r = consumeToken(b, ORA_AUDIT);
    p = r; // pin = 1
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
    // The policy form is tried first. Because its inner parts are pinned, a partial policy match
    // is not retried as the operation or schema-object form.
    r = audit_by_policy_clause(b, l + 1);
    if (!r) r = audit_statement_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (audit_operation_clause | audit_schema_object_clause | ORA_NETWORK)
  //  (ORA_BY (ORA_SESSION | ORA_ACCESS))?
  //  (ORA_WHENEVER ORA_NOT? ORA_SUCCESSFUL)?
  private static boolean audit_statement_1_1(PsiBuilder b, int l) {
    // Not pinned: only the first part can fail, because the two trailing parts are optional and
    // always return true. On failure the section rolls back.
    if (!recursion_guard_(b, l, "audit_statement_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = audit_statement_1_1_0(b, l + 1);
    r = r && audit_statement_1_1_1(b, l + 1);
    r = r && audit_statement_1_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // audit_operation_clause | audit_schema_object_clause | ORA_NETWORK
  private static boolean audit_statement_1_1_0(PsiBuilder b, int l) {
    // Order matters: operation clause, then schema-object clause, then NETWORK; the first success
    // ends the choice.
    if (!recursion_guard_(b, l, "audit_statement_1_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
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
    // Cheap look-ahead on BY or IN before any marker is created; the label names this clause in
    // the expected-token message.
    if (!nextTokenIs(b, "<auditing by clause>", ORA_BY, ORA_IN)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, ORA_AUDITING_BY_CLAUSE, "<auditing by clause>");
    r = auditing_by_clause_0(b, l + 1);
    if (!r) r = parseTokens(b, 0, ORA_IN, ORA_SESSION, ORA_CURRENT);
    // Not pinned: a partial match such as IN SESSION without CURRENT fails as a whole, and the
    // caller treats the clause as absent.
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
    // Alternatives are tried in order and the first success wins, so the plain reference is
    // attempted before the DIRECTORY, MINING MODEL and DEFAULT forms.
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
    r = r && parseReference(b, l + 1, Extra.ORA_DIRECTORY_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ORA_MINING ORA_MODEL) auditTable<<sqlName java_ref>>
  private static boolean auditing_object_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "auditing_object_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Pin 0: MINING without MODEL does not match, so DEFAULT can still be tried.
    r = consumeTokens(b, 0, ORA_MINING, ORA_MODEL);
    r = r && parseReference(b, l + 1, Extra.ORA_JAVA_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  public static boolean auditing_on_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "auditing_on_clause")) return false;
    // Fast exit on anything but ON; after ON the clause is pinned, so a bad object is an error,
    // not a non-match.
    if (!nextTokenIs(b, ORA_ON)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_AUDITING_ON_CLAUSE, null);
    r = consumeToken(b, ORA_ON);
    p = r; // pin = 1
    r = r && auditing_object(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORA_BACKUP ORA_KEYSTORE (ORA_USING string)? identified_by_clause (ORA_TO string)?
  static boolean backup_keystore(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "backup_keystore")) return false;
    if (!nextTokenIs(b, ORA_BACKUP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pin 1: BACKUP alone commits the rule, so a missing KEYSTORE becomes an error inside this
    // statement instead of a failed match.
    r = consumeTokens(b, 1, ORA_BACKUP, ORA_KEYSTORE);
    p = r; // pin = 1
    r = r && report_error_(b, backup_keystore_2(b, l + 1));
    // The USING part is optional and always succeeds. An identified_by_clause failure is reported,
    // but the trailing TO part is still parsed.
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

  // Adapters that let comma_list call a rule as an element parser. Each adds one to the depth.
  static final Parser audit_attribute_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return audit_attribute(b, l + 1);
    }
  };

  static final Parser audit_context_clause_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return audit_context_clause_0_0(b, l + 1);
    }
  };

  static final Parser audit_operation_element2_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return audit_operation_element2(b, l + 1);
    }
  };

  static final Parser audit_operation_element_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return audit_operation_element(b, l + 1);
    }
  };

  static final Parser sql_operation_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return sql_operation(b, l + 1);
    }
  };
}
