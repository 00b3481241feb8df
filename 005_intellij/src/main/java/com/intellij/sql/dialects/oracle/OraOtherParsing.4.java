package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

/**
 * Each parser below adapts a reference rule to the Parser interface so comma_list can call it; the
 * level is raised by one so the recursion guard sees the extra depth.
 */
public class OraOtherParsing {
  static final GeneratedParserUtilBase.Parser function_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder b, final int l) {
      return parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    }
  };
  static final GeneratedParserUtilBase.Parser index_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder b, final int l) {
      return parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    }
  };
  static final GeneratedParserUtilBase.Parser indextype_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder b, final int l) {
      return parseReference(b, l + 1, OracleElementTypes.Extra.ORA_INDEXTYPE_REFERENCE);
    }
  };
  static final GeneratedParserUtilBase.Parser package_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder b, final int l) {
      return parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PACKAGE_REFERENCE);
    }
  };
  static final GeneratedParserUtilBase.Parser type_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder b, final int l) {
      return parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TYPE_REFERENCE);
    }
  };

  private static boolean create_keystore_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_keystore_1_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, ORA_KEYSTORE);
    boolean p = r;
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // p is set once KEYSTORE is consumed, so a missing string still yields true with an error
    // marker rather than a rollback.
    return r || p;
  }

  private static boolean create_keystore_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_keystore_1_1")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = local_auto_login(b, l + 1);
    boolean p = r;
    // A pin of -1 makes consumeTokens report an error for any missing token in KEYSTORE FROM
    // KEYSTORE. Nothing is pinned on partial success here; p from local_auto_login carries the
    // commitment.
    r = r && report_error_(b, consumeTokens(b, -1, ORA_KEYSTORE, ORA_FROM, ORA_KEYSTORE));
    // This runs whenever local_auto_login matched, even if the token run failed, so the keystore
    // string is still parsed and errors stay local.
    r = p && parseString(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  static boolean default_cost_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "default_cost_clause")) return false;
    if (!nextTokenIs(b, ORA_DEFAULT)) return false;
    Marker m = enter_section_(b, l, _NONE_);
    // Pin 1 commits as soon as DEFAULT matches. A following token other than COST then becomes an
    // error inside this clause, not a reason to try another rule.
    boolean r = consumeTokens(b, 1, ORA_DEFAULT, ORA_COST);
    boolean p = r;
    r = r && report_error_(b, consumeToken(b, ORA_LEFT_PAREN));
    // The "p && ... && r" form keeps parsing the remaining elements after an earlier one failed,
    // as long as the clause is pinned. The expected shape is DEFAULT COST (a, b, c), e.g. DEFAULT
    // COST (100, 5, 0).
    r = p && report_error_(b, parseNumber(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_COMMA)) && r;
    r = p && report_error_(b, parseNumber(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_COMMA)) && r;
    r = p && report_error_(b, parseNumber(b, l + 1)) && r;
    // The last element is not wrapped in report_error_ because exit_section_ reports the final
    // failure itself when p is set.
    r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  static boolean default_selectivity_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "default_selectivity_clause")) return false;
    if (!nextTokenIs(b, ORA_DEFAULT)) return false;
    Marker m = enter_section_(b, l, _NONE_);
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
    // All four keywords are consumed before the client string. A pin of 1 commits on DELETE alone.
    boolean r = consumeTokens(b, 1, ORA_DELETE, ORA_SECRET, ORA_FOR, ORA_CLIENT);
    boolean p = r;
    r = r && report_error_(b, parseString(b, l + 1));
    r = p && report_error_(b, identified_by_clause(b, l + 1)) && r;
    // The backup clause is optional, so this call always returns true and never breaks the chain.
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
    if (!nextTokenIs(b, ORA_DISASSOCIATE)) return false;
    Marker m = enter_section_(b, l, _NONE_, ORA_DISASSOCIATE_STATISTICS_STATEMENT, null);
    // Pin 2 commits only after both DISASSOCIATE and STATISTICS match. DISASSOCIATE alone still
    // lets the caller try other statements.
    boolean r = consumeTokens(b, 2, ORA_DISASSOCIATE, ORA_STATISTICS, ORA_FROM);
    boolean p = r;
    // A missing or unknown object-kind list is reported here, but FORCE is still tried afterwards.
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
    // Each alternative starts with a different keyword, so at most one can consume input. A failed
    // alternative is rolled back by its own section.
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
    // Quick rejection unless the next token is ENCRYPTION or KEY, so no marker is created for
    // unrelated input.
    if (!nextTokenIs(b, "", ORA_ENCRYPTION, ORA_KEY)) return false;
    Marker m = enter_section_(b);
    // The two-token form ENCRYPTION KEY is tried first; a lone KEY is the fallback.
    boolean r = parseTokens(b, 1, ORA_ENCRYPTION, ORA_KEY);
    if (!r) r = consumeToken(b, ORA_KEY);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean estimate_sample_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "estimate_sample_clause")) return false;
    if (!nextTokenIs(b, ORA_SAMPLE)) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, ORA_SAMPLE);
    boolean p = r;
    r = r && report_error_(b, parseNumber(b, l + 1));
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
    if (!nextTokenIs(b, ORA_ESTIMATE)) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, ORA_ESTIMATE);
    boolean p = r;
    // SYSTEM is optional, so this never fails. The wrapper only keeps the chain uniform.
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
    // The sample-first alternative must come before 3_0_1. That one can match nothing and would
    // always win, leaving a leading SAMPLE clause to be parsed as trailing.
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
    while (true) {
      int c = current_position_(b);
      if (!for_clause(b, l + 1)) break;
      // This stops the loop when for_clause reports success without consuming tokens. Otherwise
      // the loop would spin forever at the same position.
      if (!empty_element_parsed_guard_(b, "estimate_statistics_clause_3_0_0_1", c)) break;
    }
    return true;
  }

  // {for_clause}* [estimate_sample_clause]
  private static boolean estimate_statistics_clause_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "estimate_statistics_clause_3_0_1")) return false;
    Marker m = enter_section_(b);
    // Both parts are optional, so this sequence succeeds even on empty input.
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
    // The result is ignored on purpose, which makes the sample clause optional after the FOR
    // clauses.
    estimate_sample_clause(b, l + 1);
    return true;
  }

  public static boolean explain_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explain_statement")) return false;
    if (!nextTokenIs(b, ORA_EXPLAIN)) return false;
    Marker m = enter_section_(b, l, _NONE_, ORA_EXPLAIN_STATEMENT, null);
    // Pin 1 commits on EXPLAIN. Any missing PLAN, FOR or target is then reported inside this
    // statement node.
    boolean r = consumeTokens(b, 1, ORA_EXPLAIN, ORA_PLAN);
    boolean p = r;
    r = r && report_error_(b, explain_statement_2(b, l + 1));
    r = p && report_error_(b, explain_statement_3(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_FOR)) && r;
    // for_explain_statement is the last element and is not wrapped in report_error_. Its failure
    // is reported by exit_section_ while the statement is kept.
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

}
