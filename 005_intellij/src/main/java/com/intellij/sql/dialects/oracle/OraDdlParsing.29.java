package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

@SuppressWarnings({"Duplicates", "SpellCheckingInspection"})
public class OraDdlParsing {
  private static boolean physical_property_5_1_0_1(PsiBuilder b, int l) {
    // Returns false once the nesting level passed down as l grows too deep. Every nested call
    // passes l + 1.
    if (!recursion_guard_(b, l, "physical_property_5_1_0_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!segment_attribute_clause(b, l + 1)) break;
      // Ends the loop when an iteration matched without moving the position; otherwise an element
      // that matches empty input would loop forever.
      if (!empty_element_parsed_guard_(b, "physical_property_5_1_0_1", c)) break;
    }
    return true;
  }

  // table_compression
  private static boolean physical_property_5_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "physical_property_5_1_0_2")) return false;
    // The result is ignored, so the optional part never fails the caller.
    table_compression(b, l + 1);
    return true;
  }

  private static boolean physical_property_5_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "physical_property_5_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_INDEX);
    r = r && physical_property_5_1_1_1(b, l + 1);
    r = r && physical_property_5_1_1_2(b, l + 1);
    // No pin here: if INDEX matches but a later part fails, the whole section is rolled back and
    // false is returned.
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean physical_property_5_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "physical_property_5_1_1_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!segment_attribute_clause(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "physical_property_5_1_1_1", c)) break;
    }
    return true;
  }

  // index_org_table_clause_part?
  private static boolean physical_property_5_1_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "physical_property_5_1_1_2")) return false;
    index_org_table_clause_part(b, l + 1);
    return true;
  }

  // EXTERNAL external_table_clause
  private static boolean physical_property_5_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "physical_property_5_1_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_EXTERNAL);
    r = r && external_table_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean physical_property_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "physical_property_6")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_CLUSTER);
    // All three parts are required; CLUSTER without a reference and a column list leaves nothing
    // consumed.
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_CLUSTER_REFERENCE);
    r = r && OraGeneratedParser.column_list_as_ref_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean pragma_flag(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pragma_flag")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The first matching flag wins. If none matches, exit_section_ with false leaves the builder
    // where it started.
    r = consumeToken(b, ORA_RNDS);
    if (!r) r = consumeToken(b, ORA_WNDS);
    if (!r) r = consumeToken(b, ORA_RNPS);
    if (!r) r = consumeToken(b, ORA_WNPS);
    if (!r) r = consumeToken(b, ORA_TRUST);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * constraint_name PRIMARY KEY column_list constraint_state?
   */
  @SuppressWarnings("Duplicates")
  public static boolean primary_key_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "primary_key_definition")) return false;
    // Quick check on the first token, before any marker is created. "<constraint>" is the text
    // shown in the error when neither CONSTRAINT nor PRIMARY comes next.
    if (!nextTokenIs(b, "<constraint>", ORA_CONSTRAINT, ORA_PRIMARY)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_PRIMARY_KEY_DEFINITION, "<constraint>");
    r = constraint_name(b, l + 1);
    // The argument 1 is the pin position passed to consumeTokens for the PRIMARY KEY pair.
    r = r && consumeTokens(b, 1, ORA_PRIMARY, ORA_KEY);
    // Pin point: after PRIMARY KEY has matched, the element is kept even if what follows fails,
    // because the method returns r || p.
    p = r;
    r = r && report_error_(b, OraGeneratedParser.column_list_as_ref_list(b, l + 1));
    // The sub-rule is called before "&& r" so it still runs after an earlier error. Once the pin
    // holds, a bad column list is reported and constraint_state is still parsed.
    r = p && primary_key_definition_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean primary_key_definition_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "primary_key_definition_4")) return false;
    constraint_state(b, l + 1);
    return true;
  }

  static boolean privilege_audit_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "privilege_audit_clause")) return false;
    if (!nextTokenIs(b, ORA_PRIVILEGES)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_PRIVILEGES);
    // After PRIVILEGES the clause is kept even if the comma list of system privileges fails.
    p = r;
    r = r && OraGeneratedParser.comma_list(b, l + 1, system_privilege_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // A shared instance passed to comma_list; it adds one more nesting level before calling
  // system_privilege.
  static final GeneratedParserUtilBase.Parser system_privilege_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return OraOtherParsing.system_privilege(b, l + 1);
    }
  };

  /**
   * Procedure declaration in TYPE object:
   * PROCEDURE procedure_ref parameter_list? (IS|AS) (call_spec | procedure_body)
   */
  public static boolean proc_decl_in_type(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "proc_decl_in_type")) return false;
    if (!nextTokenIs(b, ORA_PROCEDURE)) return false;
    boolean r, p;
    // Typed as ORA_FUNCTION_DEFINITION, whereas procedure_spec uses ORA_PROCEDURE_DEFINITION.
    Marker m = enter_section_(b, l, _NONE_, ORA_FUNCTION_DEFINITION, null);
    r = consumeToken(b, ORA_PROCEDURE);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PROCEDURE_REFERENCE);
    p = r;
    r = r && report_error_(b, proc_decl_in_type_2(b, l + 1));
    // is_as and the body are tried even when the parameter list failed, so each gets its own error
    // once PROCEDURE and the name have matched.
    r = p && report_error_(b, is_as(b, l + 1)) && r;
    r = p && proc_decl_in_type_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // parameters?
  private static boolean proc_decl_in_type_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "proc_decl_in_type_2")) return false;
    OraPlParsing.parameter_list(b, l + 1);
    return true;
  }

  // call_spec | procedure_body
  private static boolean proc_decl_in_type_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "proc_decl_in_type_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = OraPlParsing.call_spec(b, l + 1);
    // Alternatives are tried in order. A failed call_spec is rolled back by its own section, so
    // procedure_body starts from the same token.
    if (!r) r = OraPlParsing.procedure_body(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // No recursion guard of its own; the depth check happens in each procedure_prototype_item call.
  static boolean procedure_prototype(PsiBuilder b, int l) {
    return OraGeneratedParser.comma_list(b, l + 1, procedure_prototype_item_parser_);
  }

  static final GeneratedParserUtilBase.Parser procedure_prototype_item_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return procedure_prototype_item(b, l + 1);
    }
  };

  @SuppressWarnings("Duplicates")
  //IDENTIFIER data_type
  static boolean procedure_prototype_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_prototype_item")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = parseIdentifier(b, l + 1);
    // A bare identifier already pins the item, so a missing data type is reported instead of
    // dropping the name.
    p = r;
    r = r && OraPlParsing.data_type(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // procedure_spec ::= PROCEDURE proc_ref spec_tail
  public static boolean procedure_spec(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_spec")) return false;
    if (!nextTokenIs(b, ORA_PROCEDURE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_PROCEDURE_DEFINITION, null);
    r = consumeToken(b, ORA_PROCEDURE);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PROCEDURE_REFERENCE);
    p = r;
    r = r && procedure_spec_tail(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // param_list? spec_tail_sub
  static boolean procedure_spec_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_spec_tail")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = procedure_spec_tail_0(b, l + 1);
    // The pin is set on the optional parameter list, which returns true unless the recursion guard
    // trips. So p is true in practice, and a bad spec_tail_sub is reported rather than undoing the
    // whole tail.
    p = r;
    r = r && procedure_spec_tail_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // param_list?
  private static boolean procedure_spec_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_spec_tail_0")) return false;
    OraPlParsing.parameter_list(b, l + 1);
    return true;
  }

  // spec_tail_sub ::= (AS call_spec)?
  private static boolean procedure_spec_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_spec_tail_1")) return false;
    procedure_spec_tail_1_0(b, l + 1);
    return true;
  }

  private static boolean procedure_spec_tail_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_spec_tail_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = is_as(b, l + 1);
    // Once IS or AS has matched, a missing call_spec is reported but the clause still counts as
    // present. Without IS/AS the optional wrapper leaves nothing consumed.
    p = r;
    r = r && OraPlParsing.call_spec(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  static boolean profile_options(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "profile_options")) return false;
    if (!nextTokenIs(b, ORA_LIMIT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_LIMIT);
    // Zero or more resource or password parameters may follow, so LIMIT alone still succeeds.
    r = r && profile_options_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean profile_options_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "profile_options_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!profile_options_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "profile_options_1", c)) break;
    }
    return true;
  }

  // resource_parameters | password_parameters
  private static boolean profile_options_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "profile_options_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = OraDdl2Parsing.resource_parameters(b, l + 1);
    if (!r) r = OraDdl2Parsing.password_parameters(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PARTITION partition_descriptor? range_values_clause table_partition_description?
  public static boolean range_partition_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "range_partition_definition")) return false;
    if (!nextTokenIs(b, ORA_PARTITION)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_PARTITION_DEFINITION, null);
    r = consumeToken(b, ORA_PARTITION);
    p = r;
    // Each optional or required part after PARTITION is attempted even when an earlier one failed.
    r = r && report_error_(b, range_partition_definition_1(b, l + 1));
    r = p && report_error_(b, OraDdl2Parsing.range_values_clause(b, l + 1)) && r;
    r = p && range_partition_definition_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // partition_descriptor?
  private static boolean range_partition_definition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "range_partition_definition_1")) return false;
    range_partition_definition_1_0(b, l + 1);
    return true;
  }

  // partition_descriptor
  private static boolean range_partition_definition_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "range_partition_definition_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = range_partition_definition_1_0_0(b, l + 1);
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // &(!VALUES)
  private static boolean range_partition_definition_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "range_partition_definition_1_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _AND_);
    r = range_partition_definition_1_0_0_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // !VALUES
  private static boolean range_partition_definition_1_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "range_partition_definition_1_0_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    r = !consumeToken(b, ORA_VALUES);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // table_partition_description?
  private static boolean range_partition_definition_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "range_partition_definition_3")) return false;
    OraDdl2Parsing.table_partition_description(b, l + 1);
    return true;
  }

  // PARTITION BY RANGE column_list interval? subpartition_desc? p_list(range_partition_definition)
  static boolean range_partitions(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "range_partitions")) return false;
    if (!nextTokenIs(b, ORA_PARTITION)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 3, ORA_PARTITION, ORA_BY, ORA_RANGE);
    // Pinned on the three keywords PARTITION BY RANGE. Errors in the column list, interval or
    // subpartition part are reported one by one, and the partition list is still parsed.
    p = r;
    r = r && report_error_(b, OraGeneratedParser.column_list_as_ref_list(b, l + 1));
    r = p && report_error_(b, range_partitions_4(b, l + 1)) && r;
    r = p && report_error_(b, range_partitions_5(b, l + 1)) && r;
    r = p && OraGeneratedParser.p_list(b, l + 1, range_partition_definition_parser_) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // interval?
  private static boolean range_partitions_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "range_partitions_4")) return false;
    range_partitions_4_0(b, l + 1);
    return true;
  }

  // interval
  private static boolean range_partitions_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "range_partitions_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_INTERVAL);
    // INTERVAL needs a value expression, and only then the optional store clause. Without the
    // expression the whole interval section is rolled back.
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    r = r && range_partitions_4_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // store_in_clause?
  private static boolean range_partitions_4_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "range_partitions_4_0_2")) return false;
    store_in_clause(b, l + 1);
    return true;
  }

  // subpartition_desc?
  private static boolean range_partitions_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "range_partitions_5")) return false;
    subpartition_desc(b, l + 1);
    return true;
  }

  static final GeneratedParserUtilBase.Parser range_partition_definition_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return OraDdlParsing.range_partition_definition(b, l + 1);
    }
  };

  /*
   * (string | p_list(string)) file_size? redo_log_file_spec_2 redo_log_file_spec_3
   */
  @SuppressWarnings("Duplicates")
  static boolean redo_log_file_spec(PsiBuilder b, int l) {
    // No pin: if any of the four parts fails, every token taken by this spec is rolled back.
    if (!recursion_guard_(b, l, "redo_log_file_spec")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = redo_log_file_spec_0(b, l + 1);
    r = r && redo_log_file_spec_1(b, l + 1);
    r = r && redo_log_file_spec_2(b, l + 1);
    r = r && redo_log_file_spec_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // string | p_list(string)
  private static boolean redo_log_file_spec_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "redo_log_file_spec_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseString(b, l + 1);
    // A single string is tried first, then a parenthesised list of strings.
    if (!r) r = OraGeneratedParser.p_list(b, l + 1, OraDdl2Parsing.string_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // file_size?
  private static boolean redo_log_file_spec_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "redo_log_file_spec_1")) return false;
    redo_log_file_spec_1_0(b, l + 1);
    return true;
  }

  // file_size
  private static boolean redo_log_file_spec_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "redo_log_file_spec_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_SIZE);
    r = r && OraDdl2Parsing.size_with_measure(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
}
