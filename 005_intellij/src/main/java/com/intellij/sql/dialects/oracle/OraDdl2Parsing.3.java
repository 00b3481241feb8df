package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

public class OraDdl2Parsing {
  // identifier list | identifier
  private static boolean alter_attribute_definition_1_2(PsiBuilder b, int l) {
    // The depth check makes this return false once nesting gets too deep, so deeply nested or
    // malformed input stops here instead of overflowing the stack.
    if (!recursion_guard_(b, l, "alter_attribute_definition_1_2")) return false;
    Marker m = enter_section_(b);
    // The list form is tried first and a single identifier is only the fallback. If neither
    // matches, the section is rolled back and nothing is consumed.
    boolean r = OraGeneratedParser.p_list(b, l + 1, identifier_parser_);
    if (!r) r = parseIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
  * <alter audit policy clause>
  ::= [{ add_privilege_audit_clause  |
      add_role_audit_clause       |
      add_action_audit_clause
      }
     ...
    ] [{ drop_privilege_audit_clause  |
      drop_role_audit_clause       |
      drop_action_audit_clause
   }
   ...
  ] [{ add_audit_condition }
   | { drop_audit_condition }
  ]
  */
  public static boolean alter_audit_policy_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_audit_policy_clause")) return false;
    // The frame name is the text shown in "expected" errors when none of the three alternatives
    // matches.
    Marker m = enter_section_(b, l, _NONE_, ORA_ALTER_AUDIT_POLICY_CLAUSE, "<alter audit policy clause>");
    boolean r = alter_audit_policy_clause_0(b, l + 1);
    if (!r) r = alter_audit_policy_clause_1(b, l + 1);
    if (!r) r = alter_audit_policy_clause_2(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // ADD ...
  private static boolean alter_audit_policy_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_audit_policy_clause_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_ADD);
    // Once ADD is consumed the branch is pinned. A bare ADD with no clauses still succeeds,
    // because the repeat below always returns true.
    p = r; // pin = 1
    r = r && alter_audit_policy_clause_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // alter_audit_policy_clause_0_1_0*
  private static boolean alter_audit_policy_clause_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_audit_policy_clause_0_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!alter_audit_policy_clause_0_1_0(b, l + 1)) break;
      // This stops the loop when an iteration consumed no tokens, so a clause that matches empty
      // cannot spin forever.
      if (!empty_element_parsed_guard_(b, "alter_audit_policy_clause_0_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /*
  * { privilege_audit_clause   |
      action_audit_clause     |
      role_audit_clause
  }
  */
  private static boolean alter_audit_policy_clause_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_audit_policy_clause_0_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The order is privilege, action, role, and the first match wins. The DROP branch uses the
    // same order.
    r = OraDdlParsing.privilege_audit_clause(b, l + 1);
    if (!r) r = OraDdlParsing.action_audit_clause(b, l + 1);
    if (!r) r = OraDdlParsing.role_audit_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DROP ...
  private static boolean alter_audit_policy_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_audit_policy_clause_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_DROP);
    // This is pinned on DROP, so a failed clause list after DROP is reported as an error rather
    // than handing DROP to another alternative.
    p = r; // pin = 1
    r = r && alter_audit_policy_clause_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // alter_audit_policy_clause_1_1_0*
  private static boolean alter_audit_policy_clause_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_audit_policy_clause_1_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!alter_audit_policy_clause_1_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "alter_audit_policy_clause_1_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // privilege_audit_clause | action_audit_clause | role_audit_clause
  private static boolean alter_audit_policy_clause_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_audit_policy_clause_1_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = OraDdlParsing.privilege_audit_clause(b, l + 1);
    if (!r) r = OraDdlParsing.action_audit_clause(b, l + 1);
    if (!r) r = OraDdlParsing.role_audit_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CONDITION ...
  private static boolean alter_audit_policy_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_audit_policy_clause_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_CONDITION);
    p = r; // pin = 1
    r = r && alter_audit_policy_clause_2_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // { DROP | audit_condition_tail }
  private static boolean alter_audit_policy_clause_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_audit_policy_clause_2_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The bare DROP keyword is tried before the condition tail, so "CONDITION DROP" removes the
    // condition.
    r = consumeToken(b, ORA_DROP);
    if (!r) r = OraDdlParsing.audit_condition_tail(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
  * ALTER AUDIT POLICY [ schema. ] policy
      [ { add_privilege_audit_clause    |
          add_role_audit_clause         |
          add_action_audit_clause
        }
        …
      ]
      [ { drop_privilege_audit_clause  |
          drop_role_audit_clause       |
          drop_action_audit_clause
        }
        …
      ]
      [ { add_audit_condition }   |
        { drop_audit_condition }
      ]
  */
  public static boolean alter_audit_policy_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_audit_policy_statement")) return false;
    // This is a cheap lookahead that rejects non-ALTER input before any marker is created.
    if (!nextTokenIs(b, ORA_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_ALTER_AUDIT_POLICY_STATEMENT, null);
    // The 2 is the pin position inside the token run. Because p follows r, the statement is
    // committed only when ALTER AUDIT POLICY all matched. Otherwise it rolls back so other ALTER
    // rules can try.
    r = consumeTokens(b, 2, ORA_ALTER, ORA_AUDIT, ORA_POLICY);
    p = r; // pin = 2
    // A missing or bad policy name is reported but does not abort parsing.
    r = r && report_error_(b, parseReference(b, l + 1, OracleElementTypes.Extra.ORA_POLICY_REFERENCE));
    // p is checked first and r last, so the clause list is still parsed after a bad policy name. r
    // stays false but recovery continues.
    r = p && alter_audit_policy_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // A pinned statement reports success to its caller even with errors, which keeps the caller
    // from trying other statement rules on the same tokens.
    return r || p;
  }

  // alter_audit_policy_clause*
  private static boolean alter_audit_policy_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_audit_policy_statement_4")) return false;
    int c = current_position_(b);
    while (true) {
      // Each clause alternative starts with a keyword, so every successful pass consumes at least
      // one token.
      if (!alter_audit_policy_clause(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "alter_audit_policy_statement_4", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /**
   * &lt;alter cluster property> ::= &lt;full physical attribute clause>** | &lt;size clause> | &lt;allocate extent clause> | DEALLOCATE UNUSED
   * ... | &lt;parallel clause> | { CACHE | NOCACHE }
   */
  static boolean alter_cluster_property(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_cluster_property")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The alternatives are tried in this order and the first match wins. Physical attributes take
    // precedence over every other property.
    r = OraDdlParsing.physical_attribute(b, l + 1);
    if (!r) r = alter_cluster_property_1(b, l + 1);
    if (!r) r = alter_cluster_property_2(b, l + 1);
    if (!r) r = deallocate_unused_clause(b, l + 1);
    if (!r) r = alter_cluster_property_4(b, l + 1);
    if (!r) r = OraDdlParsing.parallel_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // &lt;size clause>
  private static boolean alter_cluster_property_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_cluster_property_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_SIZE);
    // SIZE without a following size is not accepted, and the section rolls back SIZE as well.
    r = r && size_with_measure(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // &lt;allocate extent clause>
  private static boolean alter_cluster_property_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_cluster_property_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = alter_cluster_property_2_0(b, l + 1);
    r = r && allocate_extent_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ MODIFY PARTITION&lt;partition reference> ]?
  private static boolean alter_cluster_property_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_cluster_property_2_0")) return false;
    // This is optional, so its result is ignored. On a partial match the inner section restores
    // the position.
    alter_cluster_property_2_0_0(b, l + 1);
    return true;
  }

  // MODIFY PARTITION&lt;partition reference>
  private static boolean alter_cluster_property_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_cluster_property_2_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // With pin 0 there is no partial commit. MODIFY without PARTITION and a reference is rolled
    // back entirely.
    r = consumeTokens(b, 0, ORA_MODIFY, ORA_PARTITION);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PARTITION_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // { CACHE | NOCACHE }
  private static boolean alter_cluster_property_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_cluster_property_4")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_CACHE);
    if (!r) r = consumeToken(b, ORA_NOCACHE);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
  ALTER CLUSTER [ schema. ] cluster
    [ physical_attributes_clause ]
    [ size_clause ]
    [ allocate_extent_clause ]
    [ deallocate_unused_clause ]
    [ { CACHE | NOCACHE } ]
    [ parallel_clause ]
  */
  public static boolean alter_cluster_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_cluster_statement")) return false;
    if (!nextTokenIs(b, ORA_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_ALTER_CLUSTER_STATEMENT, null);
    r = consumeTokens(b, 2, ORA_ALTER, ORA_CLUSTER);
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, OracleElementTypes.Extra.ORA_CLUSTER_REFERENCE));
    r = p && alter_cluster_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // alter_cluster_property*
  private static boolean alter_cluster_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_cluster_statement_3")) return false;
    int c = current_position_(b);
    while (true) {
      if (!alter_cluster_property(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "alter_cluster_statement_3", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /**
   * &lt;alter collection clauses> ::= MODIFY { LIMIT integer | ELEMENT TYPE data_type}
   */
  static boolean alter_collection_clauses(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_collection_clauses")) return false;
    if (!nextTokenIs(b, ORA_MODIFY)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_MODIFY);
    r = r && alter_collection_clauses_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // LIMIT integer | ELEMENT TYPE data_type
  private static boolean alter_collection_clauses_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_collection_clauses_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = alter_collection_clauses_1_0(b, l + 1);
    if (!r) r = alter_collection_clauses_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // LIMIT integer
  private static boolean alter_collection_clauses_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_collection_clauses_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_LIMIT);
    // The limit must be a numeric literal.
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ELEMENT TYPE data_type
  private static boolean alter_collection_clauses_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_collection_clauses_1_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeTokens(b, 0, ORA_ELEMENT, ORA_TYPE);
    r = r && OraPlParsing.data_type(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * This consumes exactly one keyword from this list, taking the first that matches. If none
   * matches it returns false and consumes nothing.
   */
  static boolean alter_database_guard(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_guard")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_ABORT);
    if (!r) r = consumeToken(b, ORA_ACTIVATE);
    if (!r) r = consumeToken(b, ORA_ADD);
    if (!r) r = consumeToken(b, ORA_ARCHIVELOG);
    if (!r) r = consumeToken(b, ORA_BACKUP);
    if (!r) r = consumeToken(b, ORA_BEGIN);
    if (!r) r = consumeToken(b, ORA_CLEAR);
    if (!r) r = consumeToken(b, ORA_COMMIT);
    if (!r) r = consumeToken(b, ORA_CONVERT);
    if (!r) r = consumeToken(b, ORA_CREATE);
    if (!r) r = consumeToken(b, ORA_DATAFILE);
    if (!r) r = consumeToken(b, ORA_DEFAULT);
    if (!r) r = consumeToken(b, ORA_DISABLE);
    if (!r) r = consumeToken(b, ORA_DROP);
    if (!r) r = consumeToken(b, ORA_ENABLE);
    if (!r) r = consumeToken(b, ORA_END);
    if (!r) r = consumeToken(b, ORA_FLASHBACK);
    if (!r) r = consumeToken(b, ORA_FORCE);
    if (!r) r = consumeToken(b, ORA_GUARD);
    if (!r) r = consumeToken(b, ORA_MOUNT);
    if (!r) r = consumeToken(b, ORA_NO);
    if (!r) r = consumeToken(b, ORA_NOARCHIVELOG);
    if (!r) r = consumeToken(b, ORA_OPEN);
    if (!r) r = consumeToken(b, ORA_PREPARE);
    if (!r) r = consumeToken(b, ORA_RECOVER);
    if (!r) r = consumeToken(b, ORA_REGISTER);
    if (!r) r = consumeToken(b, ORA_RENAME);
    if (!r) r = consumeToken(b, ORA_SET);
    if (!r) r = consumeToken(b, ORA_START);
    if (!r) r = consumeToken(b, ORA_STOP);
    if (!r) r = consumeToken(b, ORA_SWITCH);
    if (!r) r = consumeToken(b, ORA_TEMPFILE);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * ALTER DATABASE LINK &lt;database link reference> &lt;alter database link tail>
   */
  public static boolean alter_database_link_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_link_statement")) return false;
    if (!nextTokenIs(b, ORA_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_ALTER_DATABASE_LINK_STATEMENT, null);
    // Here the pin covers ALTER plus DATABASE LINK. ALTER alone does not commit, so other ALTER
    // DATABASE forms can still be tried after a rollback.
    r = consumeToken(b, ORA_ALTER);
    r = r && alter_database_link_statement_1(b, l + 1);
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, OracleElementTypes.Extra.ORA_DATABASE_LINK_REFERENCE));
    // As in the audit policy rule, the tail is parsed even when the link reference failed.
    r = p && alter_database_link_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DATABASE LINK
  private static boolean alter_database_link_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_link_statement_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeTokens(b, 0, ORA_DATABASE, ORA_LINK);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * This adapts parseIdentifier to the Parser interface that p_list expects, calling it one level
   * deeper.
   */
  static final GeneratedParserUtilBase.Parser identifier_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(final PsiBuilder b, final int l) {
      return parseIdentifier(b, l + 1);
    }
  };
}
