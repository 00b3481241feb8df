package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;

import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.sql.dialects.oracle.OraTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * Recursive-descent rules for Oracle DDL clauses. Each method takes the builder and the nesting
 * level l, passes l + 1 to its children, and returns whether its rule matched. The comment above
 * each method shows the grammar it implements.
 */
public class OraDdlParsing {
  // ilm_policy_clause: ON function_reference
  // |AFTER NUMBER time_unit OF ilm_interval_specifier
  private static boolean ilm_policy_clause_2_0(PsiBuilder b, int l) {
    if(!SqlGeneratedParserUtil.recursion_guard_(b, l, "ilm_policy_clause_2_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = SqlGeneratedParserUtil.consumeToken(b, ORA_ON);
    // Pin: once ON is consumed, the section counts as matched even if the function reference is
    // missing. The error is reported here instead of the caller trying another branch.
    p = r;
    r = r && SqlGeneratedParserUtil.parseReference(b, l+1, SQL_FUNCTION_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // Returns true when only the leading keyword matched, so an enclosing choice stops at this
    // branch.
    return r || p;
  }
  private static boolean ilm_policy_clause_2_1(PsiBuilder b, int l) {
    if(!SqlGeneratedParserUtil.recursion_guard_(b, l, "ilm_policy_clause_2_1")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = SqlGeneratedParserUtil.consumeToken(b, ORA_AFTER);
    // Pin after AFTER. Every later element is still attempted, so one bad token does not hide the
    // rest of the clause.
    p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseNumber(b, l+1));
    // p is tested first and r last, so time_unit is parsed even when the number failed. Swapping
    // the operands would skip later elements after the first error.
    r = p && SqlGeneratedParserUtil.report_error_(b, time_unit(b, l+1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, ORA_OF)) && r;
    // The pinned section still returns true after errors (see the return below), so callers treat
    // AFTER ... as this branch.
    r = p && ilm_interval_specifier(b, l+1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ANCILLARY TO comma_list<operator_reference type_element_plist> | context_clause?
  public static boolean implementation_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "implementation_clause")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, ORA_IMPLEMENTATION_CLAUSE, "<implementation clause>");
    boolean r;
    r = implementation_clause_0(b, l + 1);
    // implementation_clause_1 always returns true, so this rule never fails and may match nothing.
    // ANCILLARY TO must stay the first alternative, or it would never be tried.
    if (!r) r = implementation_clause_1(b, l + 1);
    // Not pinned: a failed alternative is reported through the section without claiming a match.
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // ANCILLARY TO comma_list<operator_reference type_element_plist>
  private static boolean implementation_clause_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "implementation_clause_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, ORA_ANCILLARY, ORA_TO);
    // The element parser is passed as an object because comma_list is generic over its items.
    r = r && OraGeneratedParser.comma_list(b, l + 1, implementation_clause_0_2_0_parser_);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // operator_reference type_element_plist
  private static boolean implementation_clause_0_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "implementation_clause_0_2_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_OPERATOR_REFERENCE);
    r = r && type_element_plist(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // context_clause?
  private static boolean implementation_clause_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "implementation_clause_1")) return false;
    // The result is ignored because the context clause is optional.
    context_clause(b, l + 1);
    return true;
  }

  // physical_attribute
  //                      |logging_clause
  //                      |ONLINE
  //                      |COMPUTE STATISTICS
  //                      |TABLESPACE (DEFAULT|tablespace_reference)
  //                      |key_compression
  //                      |SORT|NOSORT
  //                      |REVERSE
  //                      |VISIBLE
  //                      |INVISIBLE
  //                      |parallel_clause
  //                      |partial_index_clause
  static boolean index_attribute(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_attribute")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // The first alternative that matches wins, so the order of these calls decides which rule
    // claims a token.
    r = physical_attribute(b, l + 1);
    if (!r) r = logging_clause(b, l + 1);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, ORA_ONLINE);
    if (!r) r = SqlGeneratedParserUtil.parseTokens(b, 0, ORA_COMPUTE, ORA_STATISTICS);
    if (!r) r = index_attribute_4(b, l + 1);
    if (!r) r = key_compression(b, l + 1);
    if (!r) r = index_attribute_6(b, l + 1);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, ORA_REVERSE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, ORA_VISIBLE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, ORA_INVISIBLE);
    if (!r) r = parallel_clause(b, l + 1);
    if (!r) r = partial_index_clause(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // TABLESPACE (DEFAULT|tablespace_reference)
  private static boolean index_attribute_4(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_attribute_4")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, ORA_TABLESPACE);
    r = r && index_attribute_4_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DEFAULT|tablespace_reference
  private static boolean index_attribute_4_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_attribute_4_1")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // DEFAULT is tried before the reference, so TABLESPACE DEFAULT is never read as a tablespace
    // name.
    r = SqlGeneratedParserUtil.consumeToken(b, ORA_DEFAULT);
    if (!r) r = SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_TABLESPACE_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // SORT|NOSORT
  private static boolean index_attribute_6(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_attribute_6")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, ORA_SORT);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, ORA_NOSORT);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // index_from_alias_guard mro_identifier
  public static boolean index_from_alias_definition(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_from_alias_definition")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 2, ORA_INDEX_FROM_ALIAS_DEFINITION, "<index from alias definition>");
    boolean r;
    // The identifier is parsed only when the guard passes. Failing the guard makes the whole alias
    // definition fail.
    r = index_from_alias_guard(b, l + 1);
    r = r && SqlGeneratedParserUtil.parseIdentifier(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  static boolean index_from_alias_guard(PsiBuilder b, int l) {
    // The keywords listed in index_from_alias_guard_0_0 are handed to otherBranchGuard as one
    // parser. Adding a keyword there changes which words this guard reacts to.
    return SqlGeneratedParserUtil.otherBranchGuard(b, l+1, index_from_alias_guard_0_0_parser_);
  }

  private static boolean index_from_alias_guard_0_0(PsiBuilder b, int l) {
    if(!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_from_alias_guard_0_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.reservedKeywordCondition(b, l+1);
    if(!r) r = SqlGeneratedParserUtil.consumeToken(b, ORA_ELSE);
    if(!r) r = SqlGeneratedParserUtil.consumeToken(b, ORA_LOG);
    if(!r) r = SqlGeneratedParserUtil.consumeToken(b, ORA_ON);
    if(!r) r = SqlGeneratedParserUtil.consumeToken(b, ORA_RETURN);
    if(!r) r = SqlGeneratedParserUtil.consumeToken(b, ORA_RETURNING);
    if(!r) r = SqlGeneratedParserUtil.consumeToken(b, ORA_SAVE);
    if(!r) r = SqlGeneratedParserUtil.consumeToken(b, ORA_SELECT);
    if(!r) r = SqlGeneratedParserUtil.consumeToken(b, ORA_SET);
    if(!r) r = SqlGeneratedParserUtil.consumeToken(b, ORA_USING);
    if(!r) r = SqlGeneratedParserUtil.consumeToken(b, ORA_VALUES);
    if(!r) r = SqlGeneratedParserUtil.consumeToken(b, ORA_WHERE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // &(INCLUDING|OVERFLOW) (INCLUDING column_reference|) OVERFLOW segment_attribute_clause*
  static boolean index_org_overflow_part(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_org_overflow_part")) return false;
    // Fast exit for the &(INCLUDING|OVERFLOW) lookahead: nothing is consumed unless the next token
    // is one of these two.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "", ORA_INCLUDING, ORA_OVERFLOW)) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // Always succeeds, so INCLUDING column is optional. OVERFLOW is still required after it;
    // INCLUDING without OVERFLOW makes the rule fail.
    r = index_org_overflow_part_0(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, ORA_OVERFLOW);
    r = r && index_org_overflow_part_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (INCLUDING column_reference|)
  private static boolean index_org_overflow_part_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_org_overflow_part_0")) return false;
    // Result ignored: the INCLUDING part may be absent.
    index_org_overflow_part_0_0(b, l + 1);
    return true;
  }

  // INCLUDING column_reference
  private static boolean index_org_overflow_part_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_org_overflow_part_0_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, ORA_INCLUDING);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // segment_attribute_clause*
  private static boolean index_org_overflow_part_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_org_overflow_part_2")) return false;
    // Zero or more segment attributes. c remembers the position before each pass.
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!segment_attribute_clause(b, l + 1)) break;
      // Stops the loop when an iteration matched without advancing, which would otherwise repeat
      // forever.
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "index_org_overflow_part_2", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // index_org_overflow_part | index_org_table_property+ index_org_overflow_part?
  static boolean index_org_table_clause_part(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_org_table_clause_part")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // The overflow part is tried first. Input starting with INCLUDING or OVERFLOW never reaches
    // the property list branch.
    r = index_org_overflow_part(b, l + 1);
    if (!r) r = index_org_table_clause_part_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // index_org_table_property+ index_org_overflow_part?
  private static boolean index_org_table_clause_part_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_org_table_clause_part_1")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = index_org_table_clause_part_1_0(b, l + 1);
    r = r && index_org_table_clause_part_1_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // index_org_table_property+
  private static boolean index_org_table_clause_part_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_org_table_clause_part_1_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // The first property is required; the loop below adds any further ones, giving one or more.
    r = index_org_table_property(b, l + 1);
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (r) {
      if (!index_org_table_property(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "index_org_table_clause_part_1_0", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // index_org_overflow_part?
  private static boolean index_org_table_clause_part_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_org_table_clause_part_1_1")) return false;
    // Optional trailing overflow part. Its failure does not fail the property list.
    index_org_overflow_part(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // MAPPING TABLE
  //                       | NOMAPPING
  //                       | PCTTHRESHOLD NUMBER
  //                       | key_compression
  static boolean index_org_table_property(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_org_table_property")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // MAPPING TABLE is checked as a token pair before the single-token alternatives.
    r = SqlGeneratedParserUtil.parseTokens(b, 0, ORA_MAPPING, ORA_TABLE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, ORA_NOMAPPING);
    if (!r) r = index_org_table_property_2(b, l + 1);
    if (!r) r = key_compression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PCTTHRESHOLD NUMBER
  private static boolean index_org_table_property_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_org_table_property_2")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, ORA_PCTTHRESHOLD);
    r = r && SqlGeneratedParserUtil.parseNumber(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // PARTITION mro_identifier? VALUES LESS THAN value_paren_expression segment_attribute_clause*
  public static boolean index_partition_definition(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_partition_definition")) return false;
    // Fast exit when the next token is not PARTITION.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, ORA_PARTITION)) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, ORA_PARTITION);
    r = r && index_partition_definition_1(b, l + 1);
    // VALUES LESS THAN must appear as all three tokens in order.
    r = r && SqlGeneratedParserUtil.consumeTokens(b, 0, ORA_VALUES, ORA_LESS, ORA_THAN);
    r = r && OraExpressionParsing.value_paren_expression(b, l + 1);
    r = r && index_partition_definition_6(b, l + 1);
    // The node type is given only on exit, so a failed parse leaves no partition definition node.
    SqlGeneratedParserUtil.exit_section_(b, m, ORA_PARTITION_DEFINITION, r);
    return r;
  }

  // mro_identifier?
  private static boolean index_partition_definition_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_partition_definition_1")) return false;
    // The partition name is optional. PARTITION VALUES LESS THAN (...) is accepted.
    SqlGeneratedParserUtil.parseIdentifier(b, l + 1);
    return true;
  }

  // segment_attribute_clause*
  private static boolean index_partition_definition_6(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_partition_definition_6")) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!segment_attribute_clause(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "index_partition_definition_6", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // (INDEXTYPE IS (domain_index_clause | xmlindex_clause_part))
  //                | (global_partitioned_index
  //                | local_partitioned_index
  //                | index_attribute)+
  static boolean index_properties(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_properties")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // The INDEXTYPE form is tried first. If it fails, one or more partitioning or attribute items
    // are tried instead.
    r = index_properties_0(b, l + 1);
    if (!r) r = index_properties_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (INDEXTYPE IS (domain_index_clause | xmlindex_clause_part))
  private static boolean index_properties_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_properties_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // INDEXTYPE and IS must both match before the domain or XML index part is tried.
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, ORA_INDEXTYPE, ORA_IS);
    r = r && index_properties_0_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // domain_index_clause | xmlindex_clause_part
  private static boolean index_properties_0_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_properties_0_2")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // The domain index clause is tried before the XML index part and takes precedence when both
    // could match.
    r = domain_index_clause(b, l + 1);
    if (!r) r = xmlindex_clause_part(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (global_partitioned_index
  //                | local_partitioned_index
  //                | index_attribute)+
  private static boolean index_properties_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_properties_1")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // One required item, then repeated items until none matches or no progress is made.
    r = index_properties_1_0(b, l + 1);
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (r) {
      if (!index_properties_1_0(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "index_properties_1", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // global_partitioned_index
  //                | local_partitioned_index
  //                | index_attribute
  private static boolean index_properties_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_properties_1_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // Partitioned index forms are tried before the general index attributes.
    r = global_partitioned_index(b, l + 1);
    if (!r) r = local_partitioned_index(b, l + 1);
    if (!r) r = index_attribute(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // store_in_clause|p_list<index_subpartition_clause_1_0>
  public static boolean index_subpartition_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_subpartition_clause")) return false;
    // Only a left parenthesis or STORE can start this clause; anything else fails at once with
    // this label.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "<index subpartition clause>", ORA_LEFT_PAREN, ORA_STORE)) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, ORA_INDEX_SUBPARTITION_CLAUSE, "<index subpartition clause>");
    boolean r;
    // STORE IN is tried before the parenthesised list.
    r = store_in_clause(b, l + 1);
    if (!r) r = OraGeneratedParser.p_list(b, l+1, index_subpartition_clause_1_0_parser_);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * Parser objects wrap private rules so the generic helpers (comma_list, otherBranchGuard,
   * p_list) can call them. Each one adds one to the level it is given.
   */
  static final Parser implementation_clause_0_2_0_parser_ = new Parser() {
      @Override
      public boolean parse(PsiBuilder b, int l) {
          return implementation_clause_0_2_0(b, l + 1);
      }
  };

  static final Parser index_from_alias_guard_0_0_parser_ = new Parser() {
      @Override
      public boolean parse(PsiBuilder b, int l) {
          return index_from_alias_guard_0_0(b, l + 1);
      }
  };

  static final Parser index_subpartition_clause_1_0_parser_ = new Parser() {
      @Override
      public boolean parse(PsiBuilder b, int l) {
          return index_subpartition_clause_1_0(b, l + 1);
      }
  };

}
