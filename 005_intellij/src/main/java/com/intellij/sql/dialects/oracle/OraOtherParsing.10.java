package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

@SuppressWarnings("Duplicates")
public class OraOtherParsing {
  // USE encryption_key string using_tag_clause? identified_by_clause with_backup_clause?
  static boolean use_key(PsiBuilder b, int l) {
    // Fails once nesting depth passes the recursion limit, so deeply nested or runaway input stops
    // the rule instead of overflowing the stack.
    if (!recursion_guard_(b, l, "use_key")) return false;
    // Cheap exit before any marker is opened when the first token cannot start this rule.
    if (!nextTokenIs(b, ORA_USE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_USE);
    // Once USE is consumed the rule is committed: later failures become error reports inside this
    // element rather than a rollback.
    p = r; // pin = 1
    // Each later step is still tried after an earlier one fails, because the guard checks only p
    // and r is combined last; this lets the parser recover past a bad key or string.
    r = r && report_error_(b, encryption_key(b, l + 1));
    r = p && report_error_(b, SqlGeneratedParserUtil.parseString(b, l + 1)) && r;
    r = p && report_error_(b, use_key_3(b, l + 1)) && r;
    r = p && report_error_(b, identified_by_clause(b, l + 1)) && r;
    // No report_error_ here: this optional step always returns true.
    r = p && use_key_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // A committed rule counts as matched even when incomplete, so callers do not try other
    // alternatives over the consumed USE.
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
    // NULL is checked first; a type reference is parsed only when the next token is not NULL.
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
    // With pin 1, the call reports success once USING alone is matched, so a missing TAG surfaces
    // as an error inside this clause instead of failing it.
    r = consumeTokens(b, 1, ORA_USING, ORA_TAG);
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // Same commitment as in use_key: after USING TAG, a missing string still yields a
    // using_tag_clause element.
    return r || p;
  }

  // VALIDATE ((REF UPDATE [SET DANGLING TO NULL]) | (STRUCTURE [CASCADE (FAST | COMPLETE)] [INTO table_ref] (OFFLINE | ONLINE)))
  static boolean validation_clauses(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "validation_clauses")) return false;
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
    boolean r = validation_clauses_1_0(b, l + 1);
    // The two branches start with different keywords (REF, STRUCTURE), so at most one can match
    // and their order does not change the result.
    if (!r) r = validation_clauses_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // REF UPDATE [SET DANGLING TO NULL]
  private static boolean validation_clauses_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "validation_clauses_1_0")) return false;
    Marker m = enter_section_(b);
    // Pin 0 means REF UPDATE must both match; on a miss the section is rolled back and STRUCTURE
    // is tried.
    boolean r = consumeTokens(b, 0, ORA_REF, ORA_UPDATE);
    r = r && validation_clauses_1_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [SET DANGLING TO NULL]
  private static boolean validation_clauses_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "validation_clauses_1_0_2")) return false;
    // All four tokens form one optional group; the outcome is ignored and the method always
    // returns true.
    parseTokens(b, 0, ORA_SET, ORA_DANGLING, ORA_TO, ORA_NULL);
    return true;
  }

  // STRUCTURE [CASCADE (FAST | COMPLETE)] [INTO table_ref] (OFFLINE | ONLINE)
  private static boolean validation_clauses_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "validation_clauses_1_1")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_STRUCTURE);
    r = r && validation_clauses_1_1_1(b, l + 1);
    r = r && validation_clauses_1_1_2(b, l + 1);
    // OFFLINE or ONLINE is required, so STRUCTURE without either fails the whole branch.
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
    if (!nextTokenIs(b, ORA_WITH)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Committed after WITH, so a missing BACKUP is reported here rather than rejecting the clause.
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
    boolean r = consumeToken(b, ORA_USING);
    r = r && SqlGeneratedParserUtil.parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Callback form of audit_attribute for helpers that take a Parser; like a direct call it adds
   * one nesting level.
   */
  final static Parser audit_attribute_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return audit_attribute(b, l + 1);
    }
  };
  final static Parser audit_context_clause_0_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return audit_context_clause_0_0(b, l + 1);
    }
  };
  final static Parser audit_operation_element2_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return audit_operation_element2(b, l + 1);
    }
  };
  final static Parser audit_operation_element_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return audit_operation_element(b, l + 1);
    }
  };
  /**
   * Reference parsers differ only in the element type they create, which sets what kind of object
   * the name resolves to.
   */
  final static Parser constraint_ref_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CONSTRAINT_REFERENCE);
    }
  };
  final static Parser function_ref_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    }
  };
  final static Parser index_ref_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    }
  };
  final static Parser indextype_ref_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      // Index types use an Oracle-specific element type instead of a shared SQL one.
      return SqlGeneratedParserUtil.parseReference(b, l + 1, OracleElementTypes.Extra.ORA_INDEXTYPE_REFERENCE);
    }
  };
  final static Parser lock_table_statement_2_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return lock_table_statement_2_0(b, l + 1);
    }
  };
  final static Parser package_ref_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PACKAGE_REFERENCE);
    }
  };
  final static Parser set_statement_tail_1_1_2_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return set_statement_tail_1_1_2_0(b, l + 1);
    }
  };
  final static Parser sql_operation_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return sql_operation(b, l + 1);
    }
  };
  final static Parser table_ref_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    }
  };
  final static Parser type_ref_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TYPE_REFERENCE);
    }
  };
}
