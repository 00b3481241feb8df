package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;

@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class OraDdl2Parsing {
  // Each wrapper passes l + 1, so the list helpers check nesting depth for the wrapped rule the
  // same way a direct call would.
  static final GeneratedParserUtilBase.Parser add_mv_log_instruction_parser_ = new GeneratedParserUtilBase.Parser() { @Override public boolean parse(PsiBuilder b, int l) { return OraDdl2Parsing.add_mv_log_instruction(b, l + 1); } };
  static final GeneratedParserUtilBase.Parser single_xmlschema_spec_parser_ = new GeneratedParserUtilBase.Parser() { @Override public boolean parse(PsiBuilder b, int l) { return OraDdl2Parsing.single_xmlschema_spec(b, l + 1); } };
  static final GeneratedParserUtilBase.Parser user_ref_parser_ = new GeneratedParserUtilBase.Parser() { @Override public boolean parse(PsiBuilder b, int l) { return SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE); } };

  private static boolean move_table_clause_tail_4_0_0(PsiBuilder b, int l) {
    // recursion_guard_ fails the rule once the nesting depth l is past the guard's limit, so
    // deeply nested input cannot overflow the stack.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "move_table_clause_tail_4_0_0")) return false;
    boolean r;
    // The section has no element type, so on success the marker is dropped without a node, and on
    // failure the builder rolls back to this point.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The LOB storage clause is tried before the varray column properties; the first one that
    // matches wins.
    r = OraDdlParsing.lob_storage_clause(b, l + 1);
    if (!r) r = OraDdlParsing.varray_col_properties(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean move_table_clause_tail_4_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "move_table_clause_tail_4_0")) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!move_table_clause_tail_4_0_0(b, l + 1)) break;
      // Stops the loop if an iteration succeeded without consuming tokens, which would otherwise
      // repeat forever at the same position.
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "move_table_clause_tail_4_0", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    // Zero or more repetitions, so this succeeds even when nothing matched.
    return true;
  }

  private static boolean move_table_clause_tail_5(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "move_table_clause_tail_5")) return false;
    // The result is ignored, which makes the parallel clause optional.
    OraDdlParsing.parallel_clause(b, l + 1);
    return true;
  }

  // Every part of this sequence is optional, so the rule also succeeds when none of them is
  // present and consumes nothing.
  static boolean move_table_partition_tail(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "move_table_partition_tail")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = move_table_partition_tail_0(b, l + 1);
    r = r && move_table_partition_tail_1(b, l + 1);
    r = r && move_table_partition_tail_2(b, l + 1);
    r = r && move_table_partition_tail_3(b, l + 1);
    r = r && move_table_partition_tail_4(b, l + 1);
    r = r && move_table_partition_tail_5(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean move_table_partition_tail_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "move_table_partition_tail_0")) return false;
    // Both tokens must match in order, and a lone MAPPING is rolled back; the result is ignored,
    // so the pair is optional.
    SqlGeneratedParserUtil.parseTokens(b, 0, new IElementType[]{OraTypes.ORA_MAPPING, OraTypes.ORA_TABLE});
    return true;
  }

  private static boolean move_table_partition_tail_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "move_table_partition_tail_1")) return false;
    table_partition_description(b, l + 1);
    return true;
  }

  private static boolean move_table_partition_tail_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "move_table_partition_tail_2")) return false;
    update_index_clauses(b, l + 1);
    return true;
  }

  private static boolean move_table_partition_tail_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "move_table_partition_tail_3")) return false;
    OraDdlParsing.parallel_clause(b, l + 1);
    return true;
  }

  private static boolean move_table_partition_tail_4(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "move_table_partition_tail_4")) return false;
    allow_disallow_clustering(b, l + 1);
    return true;
  }

  private static boolean move_table_partition_tail_5(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "move_table_partition_tail_5")) return false;
    SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_ONLINE);
    return true;
  }

  static boolean move_table_subpartition_tail(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "move_table_subpartition_tail")) return false;
    // Fails early, without creating a marker, unless the next token is SUBPARTITION or
    // SUBPARTITIONS.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "", new IElementType[]{OraTypes.ORA_SUBPARTITION, OraTypes.ORA_SUBPARTITIONS})) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // This is the only required part of the sequence; the four parts after it always succeed.
    r = move_table_subpartition_tail_0(b, l + 1);
    r = r && move_table_subpartition_tail_1(b, l + 1);
    r = r && move_table_subpartition_tail_2(b, l + 1);
    r = r && move_table_subpartition_tail_3(b, l + 1);
    r = r && move_table_subpartition_tail_4(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean move_table_subpartition_tail_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "move_table_subpartition_tail_0")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The range or list description is tried before the hash-by-quantity form.
    r = range_or_list_subpartition_desc(b, l + 1);
    if (!r) r = hash_subpartition_by_quantity(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean move_table_subpartition_tail_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "move_table_subpartition_tail_1")) return false;
    update_index_clauses(b, l + 1);
    return true;
  }

  private static boolean move_table_subpartition_tail_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "move_table_subpartition_tail_2")) return false;
    OraDdlParsing.parallel_clause(b, l + 1);
    return true;
  }

  private static boolean move_table_subpartition_tail_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "move_table_subpartition_tail_3")) return false;
    allow_disallow_clustering(b, l + 1);
    return true;
  }

  private static boolean move_table_subpartition_tail_4(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "move_table_subpartition_tail_4")) return false;
    SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_ONLINE);
    return true;
  }

  static boolean multiple_xmlschema_spec(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "multiple_xmlschema_spec")) return false;
    // Cheap look-ahead check so that a non-matching token fails without opening a section.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_XMLSCHEMAS)) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_XMLSCHEMAS);
    // XMLSCHEMAS must be followed by a list of single schema specs, or the whole rule rolls back.
    r = r && OraGeneratedParser.p_list(b, l + 1, single_xmlschema_spec_parser_);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  static boolean mv_log_augmentation(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "mv_log_augmentation")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_ADD)) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_ADD);
    // After ADD, either a column list or a comma list of log instructions must follow; the NEW
    // VALUES clause after that is optional.
    r = r && mv_log_augmentation_1(b, l + 1);
    r = r && mv_log_augmentation_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean mv_log_augmentation_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "mv_log_augmentation_1")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The column list is tried first; the instruction list is tried only if it fails.
    r = OraGeneratedParser.column_list_as_ref_list(b, l + 1);
    if (!r) r = OraGeneratedParser.comma_list(b, l + 1, add_mv_log_instruction_parser_);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean mv_log_augmentation_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "mv_log_augmentation_2")) return false;
    OraDdlParsing.new_values_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // PARTITION partition_name segment_attribute_clause*
  public static boolean nested_table_partition_definition(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "nested_table_partition_definition")) return false;
    // The rule can only start with PARTITION, so any other token fails at once.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_PARTITION)) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_PARTITION);
    r = r && SqlGeneratedParserUtil.parseIdentifier(b, l + 1);
    // The segment attribute clauses may be absent, so PARTITION plus a name is already a complete
    // definition.
    r = r && nested_table_partition_definition_2(b, l + 1);
    // On success, the consumed tokens are wrapped in an ORA_PARTITION_DEFINITION node.
    SqlGeneratedParserUtil.exit_section_(b, m, OraTypes.ORA_PARTITION_DEFINITION, r);
    return r;
  }

  private static boolean nested_table_partition_definition_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "nested_table_partition_definition_2")) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!OraDdlParsing.segment_attribute_clause(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "nested_table_partition_definition_2", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  static boolean object_properties(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "object_properties")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Alternatives are tried in order: table constraint, then supplemental logging properties,
    // then a column with its properties.
    r = OraDdlParsing.table_constraint_ex(b, l + 1);
    if (!r) r = supplemental_logging_props(b, l + 1);
    if (!r) r = object_properties_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean object_properties_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "object_properties_2")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // A column reference, followed by zero or more defaults or column constraints.
    r = SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    r = r && object_properties_2_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean object_properties_2_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "object_properties_2_1")) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!object_properties_column_property(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "object_properties_2_1", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // default_constraint_definition | column_constraint_ex
  static boolean object_properties_column_property(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "object_properties_column_property")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = OraDdlParsing.default_constraint_definition(b, l + 1);
    if (!r) r = OraDdlParsing.column_constraint_ex(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  public static boolean on_object_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "on_object_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_ON)) return false;
    boolean r, p;
    // Opens a section that builds an ORA_ON_TARGET_CLAUSE node once ON has matched.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, OraTypes.ORA_ON_TARGET_CLAUSE, null);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_ON);
    // Pin: once ON is consumed, the rule counts as matched even if the target after it is
    // malformed, so an error is reported in place instead of backtracking.
    p = r; // pin = 1
    r = r && on_object_clause_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // It returns true when only the pinned ON matched, so callers do not try other alternatives
    // after ON.
    return r || p;
  }

  private static boolean on_object_clause_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "on_object_clause_1")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = on_object_clause_1_0(b, l + 1);
    if (!r) r = on_object_clause_1_1(b, l + 1);
    if (!r) r = on_object_clause_1_2(b, l + 1);
    if (!r) r = on_object_clause_1_3(b, l + 1);
    if (!r) r = on_object_clause_1_4(b, l + 1);
    if (!r) r = on_object_clause_1_5(b, l + 1);
    // The plain reference is the last fallback, so each keyword-led object form gets the first
    // chance to match.
    if (!r) r = SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean on_object_clause_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "on_object_clause_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_USER);
    // USER takes one or more comma-separated user references.
    r = r && OraGeneratedParser.comma_list(b, l + 1, user_ref_parser_);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean on_object_clause_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "on_object_clause_1_1")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DIRECTORY);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, OracleElementTypes.Extra.ORA_DIRECTORY_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean on_object_clause_1_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "on_object_clause_1_2")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_EDITION);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, OracleElementTypes.Extra.ORA_EDITION_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean on_object_clause_1_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "on_object_clause_1_3")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // MINING and MODEL must both match before the reference is parsed.
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, new IElementType[]{OraTypes.ORA_MINING, OraTypes.ORA_MODEL});
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, OracleElementTypes.Extra.ORA_JAVA_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean on_object_clause_1_4(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "on_object_clause_1_4")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_JAVA);
    // JAVA must be followed by SOURCE or RESOURCE before the object reference.
    r = r && on_object_clause_1_4_1(b, l + 1);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean on_object_clause_1_4_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "on_object_clause_1_4_1")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_SOURCE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_RESOURCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean on_object_clause_1_5(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "on_object_clause_1_5")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // All three keywords SQL TRANSLATION PROFILE must match in sequence before the profile
    // reference.
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, new IElementType[]{OraTypes.ORA_SQL, OraTypes.ORA_TRANSLATION, OraTypes.ORA_PROFILE});
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, OracleElementTypes.Extra.ORA_PROFILE_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  public static boolean opaque_format_option(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "opaque_format_option")) return false;
    boolean r;
    // The frame name is the expected item shown in the error when none of the alternatives match.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, OraTypes.ORA_OPAQUE_FORMAT_OPTION, "<opaque format option>");
    r = opaque_format_option_0(b, l + 1);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_NOLOGFILE);
    if (!r) r = opaque_format_option_2(b, l + 1);
    if (!r) r = opaque_format_option_3(b, l + 1);
    if (!r) r = opaque_format_option_4(b, l + 1);
    if (!r) r = opaque_format_option_5(b, l + 1);
    if (!r) r = et_record_spec_option(b, l + 1);
    if (!r) r = opaque_format_option_7(b, l + 1);
    if (!r) r = opaque_format_option_8(b, l + 1);
    // Not pinned, so if every alternative fails the section rolls back and the option fails.
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean opaque_format_option_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "opaque_format_option_0")) return false;
    boolean r, p;
    // A section without an element type, used only to carry the pin for the ENCRYPTION form.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_ENCRYPTION);
    // Once ENCRYPTION is consumed, this alternative is committed, and errors in the rest are
    // reported rather than causing the next alternatives to be tried.
    p = r; // pin = 1
    r = r && opaque_format_option_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // It reports success when ENCRYPTION alone matched, so opaque_format_option stops trying the
    // other forms.
    return r || p;
  }
}
