package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

/**
 * Oracle DDL grammar rules. Each method returns true when its rule matched at the current token.
 * The Parser constants below wrap rules as objects so they can be passed to list and recovery
 * helpers.
 */
public class OraDdlParsing {
  // zonemap_attribute::= TABLESPACE tablespace | SCALE integer | zonemap_alterable_attribute
  static boolean zonemap_attribute(PsiBuilder builder, int level) {
    // recursion_guard_ returns false once the nesting level passes its limit, so deeply nested
    // input fails without consuming tokens.
    if (!recursion_guard_(builder, level, "zonemap_attribute")) return false;
    Marker marker = enter_section_(builder);
    // Alternatives are tried in order and the first match wins. Because the first two are pinned
    // on their keyword, a leading TABLESPACE or SCALE never reaches zonemap_alterable_attribute.
    boolean result = zonemap_attribute_0(builder, level + 1);
    if (!result) result = zonemap_attribute_1(builder, level + 1);
    if (!result) result = zonemap_alterable_attribute(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // TABLESPACE tablespace
  private static boolean zonemap_attribute_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "zonemap_attribute_0")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    boolean result = consumeToken(builder, ORA_TABLESPACE);
    // Pin point: once TABLESPACE is consumed the rule counts as matched even if the reference
    // after it fails. zonemap_attribute then does not go on to SCALE, and the error is reported
    // here instead.
    boolean pineed = result;
    result = result && parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
    exit_section_(builder, level, marker, result, pineed, null);
    // Returning pineed keeps the consumed keyword and reports a partial match as success. The
    // caller sees false only when TABLESPACE itself was absent.
    return result || pineed;
  }

  // SCALE integer
  private static boolean zonemap_attribute_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "zonemap_attribute_1")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    boolean result = consumeToken(builder, ORA_SCALE);
    // Same pin as the TABLESPACE branch: after SCALE, a missing number gives an error inside this
    // rule instead of falling through to zonemap_alterable_attribute.
    boolean pineed = result;
    result = result && parseNumber(builder, level + 1);
    exit_section_(builder, level, marker, result, pineed, null);
    return result || pineed;
  }

  // WITH MATERIALIZED ZONEMAP '(' ZONEMAP_REF ')'
  //                              | WITHOUT MATERIALIZED ZONEMAP
  static boolean zonemap_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "zonemap_clause")) return false;
    // Cheap lookahead: without WITH or WITHOUT next, the rule fails before opening a marker or
    // consuming anything.
    if (!nextTokenIs(builder, "", ORA_WITH, ORA_WITHOUT)) return false;
    Marker marker = enter_section_(builder);
    boolean result = zonemap_clause_0(builder, level + 1);
    // Pin 0 means all three keywords must be present; a partial match rolls back and the clause
    // fails.
    if (!result) result = parseTokens(builder, 0, ORA_WITHOUT, ORA_MATERIALIZED, ORA_ZONEMAP);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // WITH MATERIALIZED ZONEMAP '(' ZONEMAP_REF ')'
  private static boolean zonemap_clause_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "zonemap_clause_0")) return false;
    Marker marker = enter_section_(builder);
    // No pin here: if any step fails, exit_section_ rolls back to the marker so the WITHOUT
    // alternative starts from the same token.
    boolean result = consumeTokens(builder, 0, ORA_WITH, ORA_MATERIALIZED, ORA_ZONEMAP);
    result = result && consumeToken(builder, ORA_LEFT_PAREN);
    result = result && parseReference(builder, level + 1, OracleElementTypes.Extra.ORA_ZONEMAP_REFERENCE);
    result = result && consumeToken(builder, ORA_RIGHT_PAREN);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // REFRESH (FAST | COMPLETE | FORCE)? (ON (DEMAND | COMMIT | DATA MOVEMENT | LOAD (DATA MOVEMENT)?))?
  public static boolean zonemap_refresh_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "zonemap_refresh_clause")) return false;
    // Fails at once without consuming when REFRESH is not next, so no ORA_ZONEMAP_REFRESH_CLAUSE
    // node is opened.
    if (!nextTokenIs(builder, ORA_REFRESH)) return false;
    // This is the only rule shown that builds a named node; the other sections pass null and leave
    // their tokens in the parent node.
    Marker marker = enter_section_(builder, level, _NONE_, ORA_ZONEMAP_REFRESH_CLAUSE, null);
    boolean result = consumeToken(builder, ORA_REFRESH);
    boolean pineed = result;
    result =
      result && report_error_(builder, zonemap_refresh_clause_1(builder, level + 1));
    // Operand order matters: pineed comes first and result last, so the optional ON part is still
    // parsed whenever REFRESH was consumed, even if the previous step left result false.
    result = pineed && zonemap_refresh_clause_2(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pineed, null);
    return result || pineed;
  }

  // (FAST | COMPLETE | FORCE)?
  private static boolean zonemap_refresh_clause_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "zonemap_refresh_clause_1")) return false;
    // The result is ignored because the group is optional. The method returns true unless the
    // recursion guard trips, and it consumes nothing when none of the three keywords is next.
    zonemap_refresh_clause_1_0(builder, level + 1);
    return true;
  }

  // FAST | COMPLETE | FORCE
  private static boolean zonemap_refresh_clause_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "zonemap_refresh_clause_1_0")) return false;
    Marker marker = enter_section_(builder);
    boolean result = consumeToken(builder, ORA_FAST);
    if (!result) result = consumeToken(builder, ORA_COMPLETE);
    if (!result) result = consumeToken(builder, ORA_FORCE);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // (ON (DEMAND | COMMIT | DATA MOVEMENT | LOAD (DATA MOVEMENT)?))?
  private static boolean zonemap_refresh_clause_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "zonemap_refresh_clause_2")) return false;
    // The ON part is optional. It returns true even when ON is absent, which lets line 79 go on to
    // combine it with result.
    zonemap_refresh_clause_2_0(builder, level + 1);
    return true;
  }

  // ON (DEMAND | COMMIT | DATA MOVEMENT | LOAD (DATA MOVEMENT)?)
  private static boolean zonemap_refresh_clause_2_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "zonemap_refresh_clause_2_0")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    // Pinned on ON: after ON, an unrecognised keyword is reported here instead of the whole ON
    // part being dropped.
    boolean result = consumeToken(builder, ORA_ON);
    boolean pineed = result;
    result = result && zonemap_refresh_clause_2_0_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pineed, null);
    return result || pineed;
  }

  // DEMAND | COMMIT | DATA MOVEMENT | LOAD (DATA MOVEMENT)?
  private static boolean zonemap_refresh_clause_2_0_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "zonemap_refresh_clause_2_0_1")) return false;
    Marker marker = enter_section_(builder);
    boolean result = consumeToken(builder, ORA_DEMAND);
    if (!result) result = consumeToken(builder, ORA_COMMIT);
    // Pin 1: DATA alone commits this branch, so "ON DATA" without MOVEMENT reports an error rather
    // than being retried as the LOAD branch.
    if (!result) result = parseTokens(builder, 1, ORA_DATA, ORA_MOVEMENT);
    if (!result) result = zonemap_refresh_clause_2_0_1_3(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // LOAD (DATA MOVEMENT)?
  private static boolean zonemap_refresh_clause_2_0_1_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "zonemap_refresh_clause_2_0_1_3")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    // Pinned on LOAD, but the DATA MOVEMENT part after it always succeeds, so "ON LOAD" alone is a
    // full match.
    boolean result = consumeToken(builder, ORA_LOAD);
    boolean pineed = result;
    result = result && zonemap_refresh_clause_2_0_1_3_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pineed, null);
    return result || pineed;
  }

  // (DATA MOVEMENT)?
  private static boolean zonemap_refresh_clause_2_0_1_3_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "zonemap_refresh_clause_2_0_1_3_1")) return false;
    // Same pin as the DATA MOVEMENT alternative above; the return value is ignored because the
    // whole group is optional after LOAD.
    parseTokens(builder, 1, ORA_DATA, ORA_MOVEMENT);
    return true;
  }

  /**
   * Every wrapper passes level_ + 1 so the recursion guard counts the extra call layer; dropping
   * the increment would weaken the depth check.
   */
  static final Parser accessible_by_clause_parser_ = new Parser() {
    @Override
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return accessible_by_clause(builder_, level_ + 1);
    }
  };
  static final Parser accessor_parser_ = new Parser() {
    @Override
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return accessor(builder_, level_ + 1);
    }
  };
  static final Parser array_dml_clause_part_3_0_0_parser_ = new Parser() {
    @Override
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return array_dml_clause_part_3_0_0(builder_, level_ + 1);
    }
  };
  static final Parser bitmap_index_from_clause_1_0_parser_ = new Parser() {
    @Override
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return bitmap_index_from_clause_1_0(builder_, level_ + 1);
    }
  };
  static final Parser cluster_element_parser_ = new Parser() {
    @Override
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return cluster_element(builder_, level_ + 1);
    }
  };
  static final Parser clustering_join_1_0_parser_ = new Parser() {
    @Override
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return clustering_join_1_0(builder_, level_ + 1);
    }
  };
  static final Parser column_p_list_parser_ = new Parser() {
    @Override
    public boolean parse(final PsiBuilder builder_, final int level_) {
      // Wrappers may point at rules in other classes; only the call target changes, and the level
      // handling stays the same.
      return OraGeneratedParser.column_p_list(builder_, level_ + 1);
    }
  };
  static final Parser comma_paren_semicolon_recover_parser_ = new Parser() {
    @Override
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return OraGeneratedParser.comma_paren_semicolon_recover(builder_, level_ + 1);
    }
  };
  static final Parser component_action_parser_ = new Parser() {
    @Override
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return component_action(builder_, level_ + 1);
    }
  };
  static final Parser component_actions_3_0_1_0_parser_ = new Parser() {
    @Override
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return component_actions_3_0_1_0(builder_, level_ + 1);
    }
  };
  static final Parser component_actions_parser_ = new Parser() {
    @Override
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return component_actions(builder_, level_ + 1);
    }
  };
  /**
   * The constant name does not match the rule it calls; it parses a single database_event, as do
   * the two event-list wrappers below.
   */
  static final Parser database_event_list_0_0_parser_ = new Parser() {
    @Override
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return database_event(builder_, level_ + 1);
    }
  };
  static final Parser datafile_tempfile_spec_parser_ = new Parser() {
    @Override
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return datafile_tempfile_spec(builder_, level_ + 1);
    }
  };
  static final Parser ddl_event_list_0_0_parser_ = new Parser() {
    @Override
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return ddl_event(builder_, level_ + 1);
    }
  };
  static final Parser dml_event_list_0_0_parser_ = new Parser() {
    @Override
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return dml_event(builder_, level_ + 1);
    }
  };
  static final Parser file_name_convert_2_1_0_parser_ = new Parser() {
    @Override
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return file_name_convert_2_1_0(builder_, level_ + 1);
    }
  };
  static final Parser implementation_clause_0_2_0_parser_ = new Parser() {
    @Override
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return implementation_clause_0_2_0(builder_, level_ + 1);
    }
  };
  static final Parser index_from_alias_guard_0_0_parser_ = new Parser() {
    @Override
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return index_from_alias_guard_0_0(builder_, level_ + 1);
    }
  };
  static final Parser index_partition_definition_parser_ = new Parser() {
    @Override
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return index_partition_definition(builder_, level_ + 1);
    }
  };
  static final Parser index_subpartition_clause_1_0_parser_ = new Parser() {
    @Override
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return index_subpartition_clause_1_0(builder_, level_ + 1);
    }
  };
  static final Parser individual_hash_partitions_0_0_parser_ = new Parser() {
    @Override
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return individual_hash_partition_definition(builder_, level_ + 1);
    }
  };
  static final Parser individual_hash_subpartition_desc_parser_ = new Parser() {
    @Override
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return OraDdl2Parsing.individual_hash_subpartition_desc(builder_, level_ + 1);
    }
  };
  static final Parser invoker_rights_clause_parser_ = new Parser() {
    @Override
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return OraDdl2Parsing.invoker_rights_clause(builder_, level_ + 1);
    }
  };
  static final Parser list_partition_definition_parser_ = new Parser() {
    @Override
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return list_partition_definition(builder_, level_ + 1);
    }
  };
  static final Parser lob_partition_definition_parser_ = new Parser() {
    @Override
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return lob_partition_definition(builder_, level_ + 1);
    }
  };
  static final Parser logfile_clause_1_0_parser_ = new Parser() {
    @Override
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return logfile_clause_1_0(builder_, level_ + 1);
    }
  };
  static final Parser materialized_view_element_parser_ = new Parser() {
    @Override
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return materialized_view_element(builder_, level_ + 1);
    }
  };
  static final Parser mv_log_option_list_0_0_parser_ = new Parser() {
    @Override
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return mv_log_option_list_0_0(builder_, level_ + 1);
    }
  };
  static final Parser non_dml_trigger_tail_2_1_1_parser_ = new Parser() {
    @Override
    public boolean parse(final PsiBuilder builder_, final int level_) {
      // Matches SCHEMA by its text, ignoring case, not by a token type. Any spelling of the word
      // is accepted.
      return consumeTokenIgnoreCase(builder_, level_ + 1, "SCHEMA");
    }
  };
  static final Parser object_type_element_definition_parser_ = new Parser() {
    @Override
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return object_type_element_definition(builder_, level_ + 1);
    }
  };
  static final Parser object_view_element_parser_ = new Parser() {
    @Override
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return object_view_element(builder_, level_ + 1);
    }
  };
  static final Parser on_comp_partitioned_table_1_0_0_parser_ = new Parser() {
    @Override
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return on_comp_partitioned_table_1_0_0(builder_, level_ + 1);
    }
  };
  static final Parser operator_binding_parser_ = new Parser() {
    @Override
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return operator_binding(builder_, level_ + 1);
    }
  };
  static final Parser operator_prototype_parser_ = new Parser() {
    @Override
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return OraDdl2Parsing.operator_prototype(builder_, level_ + 1);
    }
  };
  static final Parser partition_with_parameters_parser_ = new Parser() {
    @Override
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return partition_with_parameters(builder_, level_ + 1);
    }
  };
  static final Parser pdb_storage_clause_1_1_0_parser_ = new Parser() {
    @Override
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return pdb_storage_clause_1_1_0(builder_, level_ + 1);
    }
  };
  static final Parser procedure_prototype_item_parser_ = new Parser() {
    @Override
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return procedure_prototype_item(builder_, level_ + 1);
    }
  };
  static final Parser range_partition_definition_parser_ = new Parser() {
    @Override
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return range_partition_definition(builder_, level_ + 1);
    }
  };
  static final Parser reference_partition_definition_parser_ = new Parser() {
    @Override
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return reference_partition_definition(builder_, level_ + 1);
    }
  };
  static final Parser scope_for_clause_parser_ = new Parser() {
    @Override
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return scope_for_clause(builder_, level_ + 1);
    }
  };
  static final Parser standard_actions_2_0_parser_ = new Parser() {
    @Override
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return standard_actions_2_0(builder_, level_ + 1);
    }
  };
  static final Parser standard_actions_parser_ = new Parser() {
    @Override
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return standard_actions(builder_, level_ + 1);
    }
  };
  static final Parser system_privilege_parser_ = new Parser() {
    @Override
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return OraOtherParsing.system_privilege(builder_, level_ + 1);
    }
  };
  static final Parser table_element_parser_ = new Parser() {
    @Override
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return table_element(builder_, level_ + 1);
    }
  };
  static final Parser trigger_body_parser_ = new Parser() {
    @Override
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return trigger_body(builder_, level_ + 1);
    }
  };
  static final Parser trigger_ref_parser_ = new Parser() {
    @Override
    public boolean parse(final PsiBuilder builder_, final int level_) {
      // Parses a trigger name as a reference element, so it is a reference to a trigger rather
      // than a declaration.
      return parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_TRIGGER_REFERENCE);
    }
  };
  static final Parser view_element_parser_ = new Parser() {
    @Override
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return view_element(builder_, level_ + 1);
    }
  };
  static final Parser xmlvirtual_column_definition_parser_ = new Parser() {
    @Override
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return xmlvirtual_column_definition(builder_, level_ + 1);
    }
  };
}
