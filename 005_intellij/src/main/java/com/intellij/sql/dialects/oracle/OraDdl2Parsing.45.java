package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

public class OraDdl2Parsing {
  /**
   * Adapter so comma_list can call revoke_topic for each element. It goes one level deeper, like
   * every other nested call.
   */
  static final Parser revoke_topic_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return revoke_topic(b, l + 1);
    }
  };

  /* ********************************************************** */
  // ( SESSIONS_PER_USER | CPU_PER_SESSION | CPU_PER_CALL | CONNECT_TIME | IDLE_TIME | LOGICAL_READS_PER_SESSION | LOGICAL_READS_PER_CALL | COMPOSITE_LIMIT )
  //                   (UNLIMITED | DEFAULT | number)
  //                 | PRIVATE_SGA ( size_with_measure | UNLIMITED | DEFAULT )
  static boolean resource_parameters(PsiBuilder b, int l) {
    // recursion_guard_ stops descent once the nesting depth l gets too deep. Every nested call
    // passes l + 1.
    if (!recursion_guard_(b, l, "resource_parameters")) return false;
        boolean r = false;
    // The two alternatives start with different keywords. A failed first try rolls back to this
    // marker, so the second begins at the same token.
    Marker m = enter_section_(b);
    r = resource_parameters_0(b, l + 1);
    if (!r) r = resource_parameters_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ( SESSIONS_PER_USER | CPU_PER_SESSION | CPU_PER_CALL | CONNECT_TIME | IDLE_TIME | LOGICAL_READS_PER_SESSION | LOGICAL_READS_PER_CALL | COMPOSITE_LIMIT )
  //                   (UNLIMITED | DEFAULT | number)
  private static boolean resource_parameters_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "resource_parameters_0")) return false;
        boolean r = false;
    Marker m = enter_section_(b);
    r = resource_parameters_0_0(b, l + 1);
    // The value is parsed only after one of the limit names matched. A name with no value fails
    // the whole alternative.
    r = r && resource_parameters_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SESSIONS_PER_USER | CPU_PER_SESSION | CPU_PER_CALL | CONNECT_TIME | IDLE_TIME | LOGICAL_READS_PER_SESSION | LOGICAL_READS_PER_CALL | COMPOSITE_LIMIT
  private static boolean resource_parameters_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "resource_parameters_0_0")) return false;
        boolean r = false;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_SESSIONS_PER_USER);
    if (!r) r = consumeToken(b, ORA_CPU_PER_SESSION);
    if (!r) r = consumeToken(b, ORA_CPU_PER_CALL);
    if (!r) r = consumeToken(b, ORA_CONNECT_TIME);
    if (!r) r = consumeToken(b, ORA_IDLE_TIME);
    if (!r) r = consumeToken(b, ORA_LOGICAL_READS_PER_SESSION);
    if (!r) r = consumeToken(b, ORA_LOGICAL_READS_PER_CALL);
    if (!r) r = consumeToken(b, ORA_COMPOSITE_LIMIT);
    exit_section_(b, m, null, r);
    return r;
  }

  // UNLIMITED | DEFAULT | number
  private static boolean resource_parameters_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "resource_parameters_0_1")) return false;
        boolean r = false;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_UNLIMITED);
    if (!r) r = consumeToken(b, ORA_DEFAULT);
    if (!r) r = parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PRIVATE_SGA ( size_with_measure | UNLIMITED | DEFAULT )
  private static boolean resource_parameters_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "resource_parameters_1")) return false;
        boolean r = false;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_PRIVATE_SGA);
    r = r && resource_parameters_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // size_with_measure | UNLIMITED | DEFAULT
  private static boolean resource_parameters_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "resource_parameters_1_1")) return false;
        boolean r = false;
    Marker m = enter_section_(b);
    // size_with_measure is tried before the keywords UNLIMITED and DEFAULT.
    r = size_with_measure(b, l + 1);
    if (!r) r = consumeToken(b, ORA_UNLIMITED);
    if (!r) r = consumeToken(b, ORA_DEFAULT);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // REVOKE revoke_topic (, revoke_topic)*
  //              on_object_clause?
  //              FROM grantee_clause
  //              ((CASCADE CONSTRAINTS | FORCE))?
  //              container_clause?
  public static boolean revoke_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_statement")) return false;
    if (!nextTokenIs(b, ORA_REVOKE)) return false;
    boolean r, p;
    // Only this rule wraps its result in a node, ORA_REVOKE_STATEMENT. The pinned exit below keeps
    // that node even when a later part is missing, so the editor still sees a revoke statement.
    Marker m = enter_section_(b, l, _NONE_, ORA_REVOKE_STATEMENT, null);
    r = consumeToken(b, ORA_REVOKE);
    r = r && OraGeneratedParser.comma_list(b, l + 1, revoke_topic_parser_);
    // The pin is set once REVOKE and at least one topic have been read. From here on, a missing
    // FROM or grantee is reported as an error instead of rolling back, and the method returns true
    // through p.
    p = r;
    r = r && report_error_(b, revoke_statement_2(b, l + 1));
    // Each later step runs whenever the pin holds, even after an earlier step failed. This lets
    // the parser try to resync on FROM, the grantee and the options instead of stopping at the
    // first gap.
    r = p && report_error_(b, consumeToken(b, ORA_FROM)) && r;
    r = p && report_error_(b, grantee_clause(b, l + 1)) && r;
    r = p && report_error_(b, revoke_statement_5(b, l + 1)) && r;
    // This is the last optional part and is not wrapped in report_error_. A failure here is left
    // for exit_section_ to report.
    r = p && revoke_statement_6(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // on_object_clause?
  private static boolean revoke_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_statement_2")) return false;
    on_object_clause(b, l + 1);
    // Optional part: always returns true, whether or not an on_object_clause was found.
    return true;
  }

  // ((CASCADE CONSTRAINTS | FORCE))?
  private static boolean revoke_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_statement_5")) return false;
    revoke_statement_5_0(b, l + 1);
    // Optional: CASCADE CONSTRAINTS or FORCE may be absent, and the result is true either way.
    return true;
  }

  // CASCADE CONSTRAINTS | FORCE
  private static boolean revoke_statement_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_statement_5_0")) return false;
        boolean r = false;
    Marker m = enter_section_(b);
    // CASCADE must be followed by CONSTRAINTS. Otherwise FORCE is tried from the same token.
    r = parseTokens(b, 0, ORA_CASCADE, ORA_CONSTRAINTS);
    if (!r) r = consumeToken(b, ORA_FORCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // container_clause?
  private static boolean revoke_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_statement_6")) return false;
    container_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ALL PRIVILEGES?
  //             |system_privilege
  //             |object_privilege
  //             |sql_role_reference
  static boolean revoke_topic(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_topic")) return false;
        boolean r = false;
    Marker m = enter_section_(b);
    // Order matters: ALL is tried before the privilege and role alternatives, so a leading ALL is
    // always taken here. The role reference comes last and takes whatever the keyword alternatives
    // rejected.
    r = revoke_topic_0(b, l + 1);
    if (!r) r = OraOtherParsing.system_privilege(b, l + 1);
    if (!r) r = OraOtherParsing.object_privilege(b, l + 1);
    if (!r) r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_ROLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALL PRIVILEGES?
  private static boolean revoke_topic_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_topic_0")) return false;
        boolean r = false;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ALL);
    r = r && revoke_topic_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PRIVILEGES?
  private static boolean revoke_topic_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_topic_0_1")) return false;
    consumeToken(b, ORA_PRIVILEGES);
    // PRIVILEGES is optional after ALL, so this never fails past the recursion guard.
    return true;
  }

  /* ********************************************************** */
  // START ROLLING MIGRATION TO string
  //             | STOP ROLLING MIGRATION
  static boolean rolling_migration_clauses(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rolling_migration_clauses")) return false;
    // Cheap lookahead: any token other than START or STOP fails before a marker is created.
    if (!nextTokenIs(b, "", ORA_START, ORA_STOP)) return false;
        boolean r = false;
    Marker m = enter_section_(b);
    // The START form is tried first. A failed START branch rolls back, and STOP is then checked
    // from the same token.
    r = rolling_migration_clauses_0(b, l + 1);
    if (!r) r = parseTokens(b, 0, ORA_STOP, ORA_ROLLING, ORA_MIGRATION);
    exit_section_(b, m, null, r);
    return r;
  }

  // START ROLLING MIGRATION TO string
  private static boolean rolling_migration_clauses_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rolling_migration_clauses_0")) return false;
        boolean r = false;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_START, ORA_ROLLING, ORA_MIGRATION, ORA_TO);
    // The string is required after TO. Without it the whole START form fails and rolls back.
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // GUARD ( ALL | STANDBY | NONE )
  static boolean security_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "security_clause")) return false;
    if (!nextTokenIs(b, ORA_GUARD)) return false;
        boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_GUARD);
    // Pinned on GUARD alone. GUARD with no ALL, STANDBY or NONE still returns true, with an error
    // left at that spot.
    p = r;
    r = r && security_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ALL | STANDBY | NONE
  private static boolean security_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "security_clause_1")) return false;
        boolean r = false;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ALL);
    if (!r) r = consumeToken(b, ORA_STANDBY);
    if (!r) r = consumeToken(b, ORA_NONE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // enable_disable RESTRICTED SESSION
  //             |( SET ENCRYPTION WALLET OPEN identified_by_clause)
  //             |(SET ENCRYPTION WALLET CLOSE identified_by_clause?)
  //             | set_encryption_key
  static boolean security_clauses(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "security_clauses")) return false;
        boolean r = false;
    Marker m = enter_section_(b);
    // The two SET ENCRYPTION WALLET branches share a four-token prefix. Each plain section rolls
    // back on failure, so the CLOSE branch retries from SET after OPEN fails. set_encryption_key
    // also starts with SET and is tried last.
    r = security_clauses_0(b, l + 1);
    if (!r) r = security_clauses_1(b, l + 1);
    if (!r) r = security_clauses_2(b, l + 1);
    if (!r) r = set_encryption_key(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // enable_disable RESTRICTED SESSION
  private static boolean security_clauses_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "security_clauses_0")) return false;
        boolean r = false;
    Marker m = enter_section_(b);
    r = OraDdlParsing.enable_disable(b, l + 1);
    r = r && consumeTokens(b, 0, ORA_RESTRICTED, ORA_SESSION);
    exit_section_(b, m, null, r);
    return r;
  }

  // SET ENCRYPTION WALLET OPEN identified_by_clause
  private static boolean security_clauses_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "security_clauses_1")) return false;
        boolean r = false;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_SET, ORA_ENCRYPTION, ORA_WALLET, ORA_OPEN);
    r = r && OraOtherParsing.identified_by_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SET ENCRYPTION WALLET CLOSE identified_by_clause?
  private static boolean security_clauses_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "security_clauses_2")) return false;
        boolean r = false;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_SET, ORA_ENCRYPTION, ORA_WALLET, ORA_CLOSE);
    r = r && security_clauses_2_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // identified_by_clause?
  private static boolean security_clauses_2_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "security_clauses_2_4")) return false;
    OraOtherParsing.identified_by_clause(b, l + 1);
    // Optional clause: CLOSE may stand without identified_by_clause.
    return true;
  }

  /* ********************************************************** */
  // SET DEFAULT (BIGFILE | SMALLFILE) TABLESPACE
  static boolean set_default_tablespace_type_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_default_tablespace_type_clause")) return false;
    if (!nextTokenIs(b, ORA_SET)) return false;
        boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Both tokens must be read before the clause is pinned. SET without DEFAULT fails and gives
    // other SET clauses a chance.
    r = consumeTokens(b, 2, ORA_SET, ORA_DEFAULT);
    p = r;
    r = r && report_error_(b, set_default_tablespace_type_clause_2(b, l + 1));
    // A missing TABLESPACE makes r false, but the pin keeps the clause. exit_section_ reports the
    // error.
    r = p && consumeToken(b, ORA_TABLESPACE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // BIGFILE | SMALLFILE
  private static boolean set_default_tablespace_type_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_default_tablespace_type_clause_2")) return false;
        boolean r = false;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_BIGFILE);
    if (!r) r = consumeToken(b, ORA_SMALLFILE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // SET ENCRYPTION KEY (string? identified_by_clause
  //                     | identified_by_clause (MIGRATE USING string)? )
  static boolean set_encryption_key(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_encryption_key")) return false;
    if (!nextTokenIs(b, ORA_SET)) return false;
        boolean r = false;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_SET, ORA_ENCRYPTION, ORA_KEY);
    r = r && set_encryption_key_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // string? identified_by_clause
  //                     | identified_by_clause (MIGRATE USING string)?
  private static boolean set_encryption_key_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_encryption_key_3")) return false;
        boolean r = false;
    Marker m = enter_section_(b);
    // The first alternative already matches when no string precedes identified_by_clause. The
    // second one is reached only when the first fails.
    r = set_encryption_key_3_0(b, l + 1);
    if (!r) r = set_encryption_key_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // string? identified_by_clause
  private static boolean set_encryption_key_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_encryption_key_3_0")) return false;
        boolean r = false;
    Marker m = enter_section_(b);
    r = set_encryption_key_3_0_0(b, l + 1);
    r = r && OraOtherParsing.identified_by_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // string?
  private static boolean set_encryption_key_3_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_encryption_key_3_0_0")) return false;
    parseString(b, l + 1);
    // Optional string: identified_by_clause may follow KEY directly.
    return true;
  }

  // identified_by_clause (MIGRATE USING string)?
  private static boolean set_encryption_key_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_encryption_key_3_1")) return false;
        boolean r = false;
    Marker m = enter_section_(b);
    r = OraOtherParsing.identified_by_clause(b, l + 1);
    r = r && set_encryption_key_3_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (MIGRATE USING string)?
  private static boolean set_encryption_key_3_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_encryption_key_3_1_1")) return false;
    set_encryption_key_3_1_1_0(b, l + 1);
    // The MIGRATE USING part is optional, so the second alternative also matches
    // identified_by_clause on its own.
    return true;
  }

  // MIGRATE USING string
  private static boolean set_encryption_key_3_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_encryption_key_3_1_1_0")) return false;
        boolean r = false;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_MIGRATE, ORA_USING);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // SUBPARTITION TEMPLATE subpart_temp_or_by_quant
  static boolean set_subpartition_template_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_subpartition_template_tail")) return false;
    if (!nextTokenIs(b, ORA_SUBPARTITION)) return false;
        boolean r = false;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_SUBPARTITION, ORA_TEMPLATE);
    r = r && subpart_temp_or_by_quant(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // SHRINK SPACE shrink_clause_2 shrink_clause_3
  static boolean shrink_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "shrink_clause")) return false;
    if (!nextTokenIs(b, ORA_SHRINK)) return false;
        boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // With pin 1, reading SHRINK alone is enough for this call to count as matched. p is then set
    // even if SPACE is absent, and the gap is reported as an error.
    r = consumeTokens(b, 1, ORA_SHRINK, ORA_SPACE);
    p = r;
    r = r && report_error_(b, shrink_clause_2(b, l + 1));
    r = p && shrink_clause_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

}
