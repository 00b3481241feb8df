package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

/**
 * Shared parser that reads one string literal one level deeper, so OraGeneratedParser.p_list can
 * read comma lists of strings.
 */
public class OraDdl2Parsing {
  static final Parser string_parser_ = new Parser() {
    @Override
    public boolean parse(final PsiBuilder b, final int l) {
      return SqlGeneratedParserUtil.parseString(b, l + 1);
    }
  };

  /**
   * SUBPARTITIONS <number>, then an optional store-in clause. If the number is missing, the
   * section fails and the consumed keyword is rolled back.
   */
  static boolean hash_subpartition_by_quantity(PsiBuilder b, int l) {
    // Each rule refuses to run past the recursion depth limit, and every nested call passes l + 1.
    if (!recursion_guard_(b, l, "hash_subpartition_by_quantity")) return false;
    if (!nextTokenIs(b, ORA_SUBPARTITIONS)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_SUBPARTITIONS);
    r = r && parseNumber(b, l + 1);
    r = r && hash_subpartition_by_quantity_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean hash_subpartition_by_quantity_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hash_subpartition_by_quantity_2")) return false;
    OraDdlParsing.store_in_clause(b, l + 1);
    return true;
  }

  /**
   * Tries the alternatives in order and stops at the first that matches. Each failed alternative
   * is rolled back, so the next one starts at the same token.
   */
  static boolean identity_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "identity_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = identity_option_0(b, l + 1);
    if (!r) r = identity_option_1(b, l + 1);
    if (!r) r = identity_option_2(b, l + 1);
    if (!r) r = consumeToken(b, ORA_NOMAXVALUE);
    if (!r) r = identity_option_4(b, l + 1);
    if (!r) r = consumeToken(b, ORA_NOMINVALUE);
    if (!r) r = consumeToken(b, ORA_CYCLE);
    if (!r) r = consumeToken(b, ORA_NOCYCLE);
    if (!r) r = identity_option_8(b, l + 1);
    if (!r) r = consumeToken(b, ORA_NOCACHE);
    if (!r) r = consumeToken(b, ORA_ORDER);
    if (!r) r = consumeToken(b, ORA_NOORDER);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * START WITH, then either LIMIT VALUE or a number. Both keywords are required before the value
   * is tried.
   */
  private static boolean identity_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "identity_option_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_START, ORA_WITH);
    r = r && identity_option_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean identity_option_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "identity_option_0_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseTokens(b, 0, ORA_LIMIT, ORA_VALUE);
    if (!r) r = parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean identity_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "identity_option_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_INCREMENT, ORA_BY);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean identity_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "identity_option_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_MAXVALUE);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean identity_option_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "identity_option_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_MINVALUE);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean identity_option_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "identity_option_8")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_CACHE);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * PARTITION [name] [TABLESPACE ref] [key compression] [parallel clause]. Of the rules here, only
   * this one labels its result, as ORA_PARTITION_DEFINITION. The others pass null and add no node
   * of their own.
   */
  public static boolean index_hash_index_partition_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_hash_index_partition_definition")) return false;
    // Cheap early exit: nothing is marked unless the next token is PARTITION.
    if (!nextTokenIs(b, ORA_PARTITION)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_PARTITION);
    r = r && index_hash_index_partition_definition_1(b, l + 1);
    r = r && index_hash_index_partition_definition_2(b, l + 1);
    r = r && index_hash_index_partition_definition_3(b, l + 1);
    r = r && index_hash_index_partition_definition_4(b, l + 1);
    exit_section_(b, m, ORA_PARTITION_DEFINITION, r);
    return r;
  }

  private static boolean index_hash_index_partition_definition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_hash_index_partition_definition_1")) return false;
    parseIdentifier(b, l + 1);
    return true;
  }

  private static boolean index_hash_index_partition_definition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_hash_index_partition_definition_2")) return false;
    index_hash_index_partition_definition_2_0(b, l + 1);
    return true;
  }

  /**
   * TABLESPACE counts only when a tablespace reference follows. Otherwise the keyword is rolled
   * back and the optional part matches nothing.
   */
  private static boolean index_hash_index_partition_definition_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_hash_index_partition_definition_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_TABLESPACE);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean index_hash_index_partition_definition_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_hash_index_partition_definition_3")) return false;
    OraDdlParsing.key_compression(b, l + 1);
    return true;
  }

  private static boolean index_hash_index_partition_definition_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_hash_index_partition_definition_4")) return false;
    OraDdlParsing.parallel_clause(b, l + 1);
    return true;
  }

  /**
   * PARTITION alone is accepted. A name, its attributes and UNUSABLE come only as one group, and
   * the group is rolled back if the name is absent.
   */
  static boolean index_partition_description(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_partition_description")) return false;
    if (!nextTokenIs(b, ORA_PARTITION)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_PARTITION);
    r = r && index_partition_description_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean index_partition_description_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_partition_description_1")) return false;
    index_partition_description_1_0(b, l + 1);
    return true;
  }

  private static boolean index_partition_description_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_partition_description_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PARTITION_REFERENCE);
    r = r && index_partition_description_1_0_1(b, l + 1);
    r = r && index_partition_description_1_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean index_partition_description_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_partition_description_1_0_1")) return false;
    index_partition_description_1_0_1_0(b, l + 1);
    return true;
  }

  /**
   * Parameters with a string are tried first. The fallback is a zero-or-more list, so this
   * alternative matches even when nothing follows.
   */
  private static boolean index_partition_description_1_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_partition_description_1_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = OraDdlParsing.parameters_with_string(b, l + 1);
    if (!r) r = index_partition_description_1_0_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Zero-or-more loop that always returns true. The guard stops the loop when an iteration
   * consumes no tokens, which would otherwise loop forever.
   */
  private static boolean index_partition_description_1_0_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_partition_description_1_0_1_0_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!index_partition_description_1_0_1_0_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "index_partition_description_1_0_1_0_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  private static boolean index_partition_description_1_0_1_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_partition_description_1_0_1_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = OraDdlParsing.segment_attribute_clause(b, l + 1);
    if (!r) r = OraDdlParsing.key_compression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean index_partition_description_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_partition_description_1_0_2")) return false;
    consumeToken(b, ORA_UNUSABLE);
    return true;
  }

  static boolean individual_hash_subpartition_desc(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "individual_hash_subpartition_desc")) return false;
    if (!nextTokenIs(b, ORA_SUBPARTITION)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = subpartition_name(b, l + 1);
    r = r && individual_hash_subpartition_desc_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean individual_hash_subpartition_desc_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "individual_hash_subpartition_desc_1")) return false;
    OraDdlParsing.partitioning_storage_clause(b, l + 1);
    return true;
  }

  static boolean instance_clauses(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "instance_clauses")) return false;
    // Quick reject unless the next token is DISABLE or ENABLE, the only tokens enable_disable is
    // tried on here.
    if (!nextTokenIs(b, "", ORA_DISABLE, ORA_ENABLE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = OraDdlParsing.enable_disable(b, l + 1);
    r = r && consumeToken(b, ORA_INSTANCE);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Pinned at INSTANCES. Once that keyword is consumed, the rule reports success even if the rest
   * is malformed, so the partial clause stays in the tree with errors.
   */
  static boolean instances_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "instances_clause")) return false;
    if (!nextTokenIs(b, ORA_INSTANCES)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, ORA_INSTANCES);
    p = r;
    // A missing '=' is reported but not fatal. Because the list below checks p before r, it is
    // still parsed.
    r = r && report_error_(b, consumeToken(b, ORA_OP_EQ));
    r = p && instances_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Either a list of strings, or ALL with an optional EXCEPT list.
   */
  private static boolean instances_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "instances_clause_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = OraGeneratedParser.p_list(b, l + 1, string_parser_);
    if (!r) r = instances_clause_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean instances_clause_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "instances_clause_2_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ALL);
    r = r && instances_clause_2_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean instances_clause_2_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "instances_clause_2_1_1")) return false;
    instances_clause_2_1_1_0(b, l + 1);
    return true;
  }

  /**
   * EXCEPT must be followed by a string list. Otherwise the keyword is rolled back and the
   * optional part matches nothing.
   */
  private static boolean instances_clause_2_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "instances_clause_2_1_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_EXCEPT);
    r = r && OraGeneratedParser.p_list(b, l + 1, string_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Pinned at AUTHID. If neither CURRENT_USER nor DEFINER follows, an error is left and the rule
   * still returns true.
   */
  static boolean invoker_rights_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "invoker_rights_clause")) return false;
    if (!nextTokenIs(b, ORA_AUTHID)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, ORA_AUTHID);
    p = r;
    r = r && invoker_rights_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean invoker_rights_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "invoker_rights_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_CURRENT_USER);
    if (!r) r = consumeToken(b, ORA_DEFINER);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * There is no first-token check here because the values clause is optional. The rule can start
   * with whatever table_partition_description accepts.
   */
  static boolean list_partition_desc(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "list_partition_desc")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = list_partition_desc_0(b, l + 1);
    r = r && table_partition_description(b, l + 1);
    r = r && list_partition_desc_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean list_partition_desc_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "list_partition_desc_0")) return false;
    list_values_clause(b, l + 1);
    return true;
  }

  private static boolean list_partition_desc_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "list_partition_desc_2")) return false;
    subpart_temp_or_by_quant(b, l + 1);
    return true;
  }

  /**
   * The subpartition name is optional, so either SUBPARTITION or VALUES may come first. The values
   * clause itself is required.
   */
  static boolean list_subpartition_desc(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "list_subpartition_desc")) return false;
    if (!nextTokenIs(b, "", ORA_SUBPARTITION, ORA_VALUES)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = list_subpartition_desc_0(b, l + 1);
    r = r && list_values_clause(b, l + 1);
    r = r && list_subpartition_desc_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean list_subpartition_desc_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "list_subpartition_desc_0")) return false;
    subpartition_name(b, l + 1);
    return true;
  }

  private static boolean list_subpartition_desc_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "list_subpartition_desc_2")) return false;
    OraDdlParsing.partitioning_storage_clause(b, l + 1);
    return true;
  }
}
