package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.oracle.OraTypes.*;

/**
 * Oracle grammar rules for the MODIFY-style parts of ALTER statements. Each method takes the
 * builder and the current nesting depth. It returns true only when its rule matched. A rule that
 * opens a section returns false with the builder rolled back to where it started.
 */
public class OraDdl2Parsing {
  /**
   * Wraps the private item rule as a Parser object so that comma_list can call it once per list
   * element. It adds one to the depth, as a direct call would.
   */
  static final GeneratedParserUtilBase.Parser modify_diskgroup_file_2_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return modify_diskgroup_file_2_0(b, l + 1);
    }
  };


  // COLUMN SQL_COLUMN_SHORT_REFERENCE [ NOT ] SUBSTITUTABLE AT ALL LEVELS [ FORCE ]
  static boolean modify_col_substitutable(PsiBuilder b, int l) {
    // Returns false once the nesting depth gets too deep. Every nested call passes l + 1 so that
    // the depth keeps growing down the call chain.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "modify_col_substitutable")) return false;
    // Cheap check of the leading keyword. It rejects the input before a marker is created, so
    // callers can try other alternatives quickly.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, ORA_COLUMN)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, ORA_COLUMN);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    r = r && modify_col_substitutable_2(b, l + 1);
    // All four keywords must follow in this order. A missing one fails the whole rule, and the
    // section above undoes the column reference already read.
    r = r && SqlGeneratedParserUtil.consumeTokens(b, 0, ORA_SUBSTITUTABLE, ORA_AT, ORA_ALL, ORA_LEVELS);
    r = r && modify_col_substitutable_7(b, l + 1);
    // The element type is null, so no tree node is built here. The section only groups the steps,
    // so that a failure part-way through rolls back to the marker.
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [ NOT ]
  private static boolean modify_col_substitutable_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "modify_col_substitutable_2")) return false;
    // The result is ignored because NOT is optional. If it is absent, nothing is consumed and the
    // rule goes on to SUBSTITUTABLE.
    SqlGeneratedParserUtil.consumeToken(b, ORA_NOT);
    return true;
  }

  // [ FORCE ]
  private static boolean modify_col_substitutable_7(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "modify_col_substitutable_7")) return false;
    SqlGeneratedParserUtil.consumeToken(b, ORA_FORCE);
    return true;
  }

  // NESTED TABLE ORA_COLLECTION_REFERENCE RETURN AS ( LOCATOR | VALUE )
  static boolean modify_collection_retrieval_tail(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "modify_collection_retrieval_tail")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, ORA_NESTED)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, ORA_NESTED, ORA_TABLE);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, OracleElementTypes.Extra.ORA_COLLECTION_REFERENCE);
    r = r && SqlGeneratedParserUtil.consumeTokens(b, 0, ORA_RETURN, ORA_AS);
    r = r && modify_collection_retrieval_tail_5(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // LOCATOR | VALUE
  private static boolean modify_collection_retrieval_tail_5(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "modify_collection_retrieval_tail_5")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, ORA_LOCATOR);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, ORA_VALUE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // MODIFY FILE comma-separated list of file attribute clauses
  static boolean modify_diskgroup_file(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "modify_diskgroup_file")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, ORA_MODIFY)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, ORA_MODIFY, ORA_FILE);
    // Each element is a quoted file name followed by its ATTRIBUTE (...) group, parsed by the
    // wrapper above.
    r = r && OraGeneratedParser.comma_list(b, l + 1, modify_diskgroup_file_2_0_parser_);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // CHARACTER_STRINGS ATTRIBUTE LEFT_PAREN disk_region_clause_part RIGHT_PAREN
  private static boolean modify_diskgroup_file_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "modify_diskgroup_file_2_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // The file name is read as a string literal, not as a reference.
    r = SqlGeneratedParserUtil.parseString(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, ORA_ATTRIBUTE);
    r = r && SqlGeneratedParserUtil.consumeToken(b, ORA_LEFT_PAREN);
    r = r && disk_region_clause_part(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, ORA_RIGHT_PAREN);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DEFAULT ATTRIBUTES [ FOR PARTITION SQL_PARTITION_REFERENCE ] ( physical_attribute | TABLESPACE ( DEFAULT | SQL_TABLESPACE_REFERENCE ) | logging_clause )*
  static boolean modify_index_default_attrs(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "modify_index_default_attrs")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, ORA_DEFAULT)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, ORA_DEFAULT, ORA_ATTRIBUTES);
    r = r && modify_index_default_attrs_2(b, l + 1);
    r = r && modify_index_default_attrs_3(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [ FOR PARTITION SQL_PARTITION_REFERENCE ]
  private static boolean modify_index_default_attrs_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "modify_index_default_attrs_2")) return false;
    // The optional FOR PARTITION group has its own section, so a partial match such as FOR without
    // PARTITION rolls back. Its result is ignored here.
    modify_index_default_attrs_2_0(b, l + 1);
    return true;
  }

  // FOR PARTITION SQL_PARTITION_REFERENCE
  private static boolean modify_index_default_attrs_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "modify_index_default_attrs_2_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, ORA_FOR, ORA_PARTITION);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PARTITION_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ( physical_attribute | TABLESPACE ( DEFAULT | SQL_TABLESPACE_REFERENCE ) | logging_clause )*
  private static boolean modify_index_default_attrs_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "modify_index_default_attrs_3")) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    // Zero or more items. The first failing item ends the loop, and that item's own section has
    // already rolled back whatever it partly consumed.
    while (true) {
      if (!modify_index_default_attrs_3_0(b, l + 1)) break;
      // Same guard as above: an item that matched but consumed nothing ends the loop instead of
      // repeating at the same offset.
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "modify_index_default_attrs_3", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    // Always true, even with no items, because the grammar makes this list optional.
    return true;
  }

  // physical_attribute | TABLESPACE ( DEFAULT | SQL_TABLESPACE_REFERENCE ) | logging_clause
  private static boolean modify_index_default_attrs_3_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "modify_index_default_attrs_3_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraDdlParsing.physical_attribute(b, l + 1);
    // Alternatives are tried in order and the first success wins. physical_attribute gets the
    // first chance at the input, and TABLESPACE is tried only if it fails.
    if (!r) r = modify_index_default_attrs_3_0_1(b, l + 1);
    if (!r) r = OraDdlParsing.logging_clause(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // TABLESPACE ( DEFAULT | SQL_TABLESPACE_REFERENCE )
  private static boolean modify_index_default_attrs_3_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "modify_index_default_attrs_3_0_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, ORA_TABLESPACE);
    r = r && modify_index_default_attrs_3_0_1_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DEFAULT | SQL_TABLESPACE_REFERENCE
  private static boolean modify_index_default_attrs_3_0_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "modify_index_default_attrs_3_0_1_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, ORA_DEFAULT);
    // The DEFAULT keyword is tried first, so it wins over a tablespace reference when both could
    // start here.
    if (!r) r = SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  //        parameters_with_string | COALESCE | UPDATE BLOCK REFERENCES | UNUSABLE | (deallocate_unused_clause | allocate_extent_clause | physical_attribute | logging_clause | key_compression)+
  static boolean modify_index_partition_instruction(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "modify_index_partition_instruction")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // Alternatives are tried in order. parameters_with_string is tried before the single keywords,
    // and the repeated clause group comes last.
    r = OraDdlParsing.parameters_with_string(b, l + 1);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, ORA_COALESCE);
    // UPDATE BLOCK REFERENCES must appear as this three-token sequence to count as a match.
    if (!r) r = SqlGeneratedParserUtil.parseTokens(b, 0, ORA_UPDATE, ORA_BLOCK, ORA_REFERENCES);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, ORA_UNUSABLE);
    // One or more attribute clauses in any order and any mix, for example ALLOCATE EXTENT followed
    // by LOGGING.
    if (!r) r = modify_index_partition_instruction_4(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (deallocate_unused_clause | allocate_extent_clause | physical_attribute | logging_clause | key_compression)+
  private static boolean modify_index_partition_instruction_4(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "modify_index_partition_instruction_4")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = modify_index_partition_instruction_4_0(b, l + 1);
    // The loop's progress check starts counting from the end of the first, required clause.
    int c = SqlGeneratedParserUtil.current_position_(b);
    // Each loop pass must add one more clause. The first clause was required above, so a failed
    // pass here only stops the loop and never fails the rule.
    while (r) {
      if (!modify_index_partition_instruction_4_0(b, l + 1)) break;
      // Stops the loop if an iteration succeeded without advancing the builder. Without this, a
      // clause that can match empty input would make the loop spin forever.
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "modify_index_partition_instruction_4", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // deallocate_unused_clause | allocate_extent_clause | physical_attribute | logging_clause | key_compression
  private static boolean modify_index_partition_instruction_4_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "modify_index_partition_instruction_4_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = deallocate_unused_clause(b, l + 1);
    if (!r) r = allocate_extent_clause(b, l + 1);
    if (!r) r = OraDdlParsing.physical_attribute(b, l + 1);
    if (!r) r = OraDdlParsing.logging_clause(b, l + 1);
    if (!r) r = OraDdlParsing.key_compression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PARTITION SQL_PARTITION_REFERENCE modify_index_partition_instruction
  static boolean modify_index_partition_tail(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "modify_index_partition_tail")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, ORA_PARTITION)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, ORA_PARTITION);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PARTITION_REFERENCE);
    r = r && modify_index_partition_instruction(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // SUBPARTITION subpartition_ref ( UNUSABLE | allocate_extent_clause | deallocate_unused_clause )
  static boolean modify_index_subpartition_tail(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "modify_index_subpartition_tail")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, ORA_SUBPARTITION)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, ORA_SUBPARTITION);
    // The subpartition name is parsed by a shared rule. Exactly one action must follow it.
    r = r && OraGeneratedParser.subpartition_ref(b, l + 1);
    r = r && modify_index_subpartition_tail_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // UNUSABLE | allocate_extent_clause | deallocate_unused_clause
  private static boolean modify_index_subpartition_tail_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "modify_index_subpartition_tail_2")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, ORA_UNUSABLE);
    if (!r) r = allocate_extent_clause(b, l + 1);
    if (!r) r = deallocate_unused_clause(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // one of the LOB storage, retention, encryption, caching and space management clauses
  static boolean modify_lob_parameter(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "modify_lob_parameter")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // The first alternative that succeeds is kept, so the order sets precedence. FREEPOOLS NUMBER
    // and REBUILD FREEPOOLS differ in their first token and do not compete.
    r = OraDdlParsing.storage_clause(b, l + 1);
    if (!r) r = modify_lob_parameter_1(b, l + 1);
    if (!r) r = modify_lob_parameter_2(b, l + 1);
    if (!r) r = SqlGeneratedParserUtil.parseTokens(b, 0, ORA_REBUILD, ORA_FREEPOOLS);
    if (!r) r = lob_retention_clause(b, l + 1);
    if (!r) r = lob_deduplicate_clause(b, l + 1);
    if (!r) r = lob_compression_clause(b, l + 1);
    if (!r) r = modify_lob_parameter_7(b, l + 1);
    if (!r) r = modify_lob_parameter_8(b, l + 1);
    if (!r) r = allocate_extent_clause(b, l + 1);
    if (!r) r = shrink_clause(b, l + 1);
    if (!r) r = deallocate_unused_clause(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PCTVERSION NUMBER
  private static boolean modify_lob_parameter_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "modify_lob_parameter_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, ORA_PCTVERSION);
    // PCTVERSION must be followed by a number. Without one, the section rolls back the keyword as
    // well.
    r = r && SqlGeneratedParserUtil.parseNumber(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // FREEPOOLS NUMBER
  private static boolean modify_lob_parameter_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "modify_lob_parameter_2")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, ORA_FREEPOOLS);
    r = r && SqlGeneratedParserUtil.parseNumber(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ( ENCRYPT [ encryption_spec ] ) | DECRYPT
  private static boolean modify_lob_parameter_7(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "modify_lob_parameter_7")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = modify_lob_parameter_7_0(b, l + 1);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, ORA_DECRYPT);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ENCRYPT [ encryption_spec ]
  private static boolean modify_lob_parameter_7_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "modify_lob_parameter_7_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, ORA_ENCRYPT);
    // ENCRYPT alone is accepted, because the spec that follows is optional.
    r = r && modify_lob_parameter_7_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [ encryption_spec ]
  private static boolean modify_lob_parameter_7_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "modify_lob_parameter_7_0_1")) return false;
    // The result is ignored: an absent encryption spec still lets ENCRYPT match.
    OraDdlParsing.encryption_spec(b, l + 1);
    return true;
  }

  // CACHE | ( NOCACHE | CACHE READS ) [ logging_clause ]
  private static boolean modify_lob_parameter_8(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "modify_lob_parameter_8")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, ORA_CACHE);
    if (!r) r = modify_lob_parameter_8_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ( NOCACHE | CACHE READS ) [ logging_clause ]
  private static boolean modify_lob_parameter_8_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "modify_lob_parameter_8_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = modify_lob_parameter_8_1_0(b, l + 1);
    // The logging clause after NOCACHE or CACHE READS is optional, so this step never fails the
    // sequence.
    r = r && modify_lob_parameter_8_1_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // NOCACHE | CACHE READS
  private static boolean modify_lob_parameter_8_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "modify_lob_parameter_8_1_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, ORA_NOCACHE);
    if (!r) r = SqlGeneratedParserUtil.parseTokens(b, 0, ORA_CACHE, ORA_READS);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [ logging_clause ]
  private static boolean modify_lob_parameter_8_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "modify_lob_parameter_8_1_1")) return false;
    OraDdlParsing.logging_clause(b, l + 1);
    return true;
  }

}
