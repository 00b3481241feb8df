package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

@SuppressWarnings({"SimplifiableIfStatement"})
public class OraDdl2Parsing {

  // ORA_ADD alter_table_instruction_26_1 alter_table_instruction_26_2 alter_table_instruction_26_3
  private static boolean alter_table_instruction_26(PsiBuilder b, int l) {
    // recursion_guard_ fails once the depth l passes the builder's limit. Every nested call below
    // passes l + 1 so the depth keeps counting.
    if (!recursion_guard_(b, l, "alter_table_instruction_26")) {
      return false;
    }
    // The section marker lets a failed match be rolled back by exit_section_, so the caller's next
    // alternative starts from the same token as this one did.
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_ADD);
    r = r && alter_table_instruction_26_1(b, l + 1);
    r = r && alter_table_instruction_26_2(b, l + 1);
    r = r && alter_table_instruction_26_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // add_period_clause_tail | attribute_clustering_clause | p_list[alter_table_add_element] | alter_table_add_element
  private static boolean alter_table_instruction_26_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_26_1")) {
      return false;
    }
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = add_period_clause_tail(b, l + 1);
    if (!r) r = OraDdlParsing.attribute_clustering_clause(b, l + 1);
    if (!r) r = OraGeneratedParser.p_list(b, l + 1, alter_table_add_element_parser_);
    if (!r) r = alter_table_add_element(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // column_property*
  private static boolean alter_table_instruction_26_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_26_2")) {
      return false;
    }
    // Zero or more column_property entries. The result is always true, so ADD with no properties
    // still continues to the storage part.
    while (true) {
      int c = current_position_(b);
      if (!OraDdlParsing.column_property(b, l + 1)) {
        break;
      }
      // This stops the loop when column_property succeeds without consuming a token. Without it,
      // an empty match would repeat forever at the same position.
      if (!empty_element_parsed_guard_(b, "alter_table_instruction_26_2", c)) {
        break;
      }
    }
    return true;
  }

  // comma_list? [out_of_line_part_storage]
  private static boolean alter_table_instruction_26_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_26_3")) {
      return false;
    }
    // The comma_list result is ignored. Storage entries are optional and never fail this rule.
    OraGeneratedParser.comma_list(b, l + 1, out_of_line_part_storage_parser_);
    return true;
  }

  // ORA_MODIFY alter_table_instruction_27_1
  private static boolean alter_table_instruction_27(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_27")) {
      return false;
    }
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_MODIFY);
    r = r && alter_table_instruction_27_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // alter_table_instruction_27_1_0| alter_table_instruction_27_1_1| modify_collection_retrieval_tail| modify_lob_storage_clause_tail| modify_col_substitutable| modify_opaque_type_tail| alter_table_instruction_27_1_6| modify_table_default_attrs_tail| alter_table_instruction_27_1_8| alter_table_instruction_27_1_9| p_list[modify_col_properties] | modify_col_properties
  private static boolean alter_table_instruction_27_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_27_1")) {
      return false;
    }
    // If every alternative fails, exit_section_ rolls back anything a partial attempt consumed, so
    // ORA_MODIFY's caller sees a clean failure.
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = alter_table_instruction_27_1_0(b, l + 1);
    if (!r) r = alter_table_instruction_27_1_1(b, l + 1);
    if (!r) r = modify_collection_retrieval_tail(b, l + 1);
    if (!r) r = modify_lob_storage_clause_tail(b, l + 1);
    if (!r) r = modify_col_substitutable(b, l + 1);
    if (!r) r = modify_opaque_type_tail(b, l + 1);
    if (!r) r = alter_table_instruction_27_1_6(b, l + 1);
    if (!r) r = modify_table_default_attrs_tail(b, l + 1);
    if (!r) r = alter_table_instruction_27_1_8(b, l + 1);
    if (!r) r = alter_table_instruction_27_1_9(b, l + 1);
    if (!r) r = OraGeneratedParser.p_list(b, l + 1, modify_col_properties_parser_);
    if (!r) r = modify_col_properties(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_CLUSTERING clustering_when? zonemap_clause?
  private static boolean alter_table_instruction_27_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_27_1_0")) {
      return false;
    }
    // After ORA_CLUSTERING both parts are optional. A bare MODIFY CLUSTERING is accepted.
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_CLUSTERING);
    r = r && alter_table_instruction_27_1_0_1(b, l + 1);
    r = r && alter_table_instruction_27_1_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // clustering_when?
  private static boolean alter_table_instruction_27_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_27_1_0_1")) {
      return false;
    }
    OraDdlParsing.clustering_when(b, l + 1);
    return true;
  }

  // zonemap_clause?
  private static boolean alter_table_instruction_27_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_27_1_0_2")) {
      return false;
    }
    OraDdlParsing.zonemap_clause(b, l + 1);
    return true;
  }

  // alter_table_instruction_27_1_1_0 constraint_state? ORA_CASCADE?
  private static boolean alter_table_instruction_27_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_27_1_1")) {
      return false;
    }
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = alter_table_instruction_27_1_1_0(b, l + 1);
    r = r && alter_table_instruction_27_1_1_1(b, l + 1);
    r = r && alter_table_instruction_27_1_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_CONSTRAINT constraint_reference | ORA_PRIMARY ORA_KEY | ORA_UNIQUE column_list_as_ref_list
  private static boolean alter_table_instruction_27_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_27_1_1_0")) {
      return false;
    }
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = alter_table_instruction_27_1_1_0_0(b, l + 1);
    // Both PRIMARY and KEY must match. A lone PRIMARY fails here and the UNIQUE form is tried
    // next.
    if (!r) r = parseTokens(b, 0, ORA_PRIMARY, ORA_KEY);
    if (!r) r = alter_table_instruction_27_1_1_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_CONSTRAINT constraint_reference
  private static boolean alter_table_instruction_27_1_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_27_1_1_0_0")) {
      return false;
    }
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_CONSTRAINT);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CONSTRAINT_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_UNIQUE column_list_as_ref_list
  private static boolean alter_table_instruction_27_1_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_27_1_1_0_2")) {
      return false;
    }
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_UNIQUE);
    r = r && OraGeneratedParser.column_list_as_ref_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // constraint_state?
  private static boolean alter_table_instruction_27_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_27_1_1_1")) {
      return false;
    }
    OraDdlParsing.constraint_state(b, l + 1);
    return true;
  }

  // ORA_CASCADE?
  private static boolean alter_table_instruction_27_1_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_27_1_1_2")) {
      return false;
    }
    // The consumeToken result is ignored, so a missing CASCADE is not an error.
    consumeToken(b, ORA_CASCADE);
    return true;
  }

  // ORA_VARRAY column_short_reference ORA_LEFT_PAREN alter_table_instruction_27_1_6_3 ORA_RIGHT_PAREN
  private static boolean alter_table_instruction_27_1_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_27_1_6")) {
      return false;
    }
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_VARRAY);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    r = r && consumeToken(b, ORA_LEFT_PAREN);
    r = r && alter_table_instruction_27_1_6_3(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // modify_lob_parameter*
  private static boolean alter_table_instruction_27_1_6_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_27_1_6_3")) {
      return false;
    }
    while (true) {
      int c = current_position_(b);
      if (!modify_lob_parameter(b, l + 1)) {
        break;
      }
      // The same no-progress check as the column_property loop. It keeps a zero-width
      // modify_lob_parameter match from looping forever.
      if (!empty_element_parsed_guard_(b, "alter_table_instruction_27_1_6_3", c)) {
        break;
      }
    }
    return true;
  }

  // partition_extended_name modify_partition_tail
  private static boolean alter_table_instruction_27_1_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_27_1_8")) {
      return false;
    }
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = partition_extended_name(b, l + 1);
    r = r && modify_partition_tail(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // subpartition_extended_name modify_table_subpartition_tail
  private static boolean alter_table_instruction_27_1_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_27_1_9")) {
      return false;
    }
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = subpartition_extended_name(b, l + 1);
    r = r && modify_table_subpartition_tail(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_SET ORA_UNUSED drop_columns_clause_variant
  private static boolean alter_table_instruction_28(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_28")) {
      return false;
    }
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    // SET and UNUSED are consumed as one sequence with no pin (0). If UNUSED does not follow, the
    // section fails and rolls back the SET as well.
    r = consumeTokens(b, 0, ORA_SET, ORA_UNUSED);
    r = r && drop_columns_clause_variant(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_DROP alter_table_instruction_29_1
  private static boolean alter_table_instruction_29(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_29")) {
      return false;
    }
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_DROP);
    r = r && alter_table_instruction_29_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // drop_period_clause_tail | alter_table_instruction_29_1_1| alter_table_instruction_29_1_2| alter_table_instruction_29_1_3 | ORA_CLUSTERING
  private static boolean alter_table_instruction_29_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_29_1")) {
      return false;
    }
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = drop_period_clause_tail(b, l + 1);
    if (!r) r = alter_table_instruction_29_1_1(b, l + 1);
    if (!r) r = alter_table_instruction_29_1_2(b, l + 1);
    if (!r) r = alter_table_instruction_29_1_3(b, l + 1);
    if (!r) r = consumeToken(b, ORA_CLUSTERING);
    exit_section_(b, m, null, r);
    return r;
  }

  // alter_table_instruction_29_1_1_0 alter_table_instruction_29_1_1_1
  private static boolean alter_table_instruction_29_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_29_1_1")) {
      return false;
    }
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = alter_table_instruction_29_1_1_0(b, l + 1);
    r = r && alter_table_instruction_29_1_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_UNUSED ORA_COLUMNS | ORA_COLUMNS ORA_CONTINUE | drop_columns_clause_variant
  private static boolean alter_table_instruction_29_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_29_1_1_0")) {
      return false;
    }
    PsiBuilder.Marker m = enter_section_(b);
    // The fixed two-token forms UNUSED COLUMNS and COLUMNS CONTINUE are tried before
    // drop_columns_clause_variant, so those exact pairs are taken by them first.
    boolean r;
    r = parseTokens(b, 0, ORA_UNUSED, ORA_COLUMNS);
    if (!r) r = parseTokens(b, 0, ORA_COLUMNS, ORA_CONTINUE);
    if (!r) r = drop_columns_clause_variant(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // alter_table_instruction_29_1_1_1_0?
  private static boolean alter_table_instruction_29_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_29_1_1_1")) {
      return false;
    }
    // The result is discarded, so CHECKPOINT is optional. When it is absent no token is consumed.
    alter_table_instruction_29_1_1_1_0(b, l + 1);
    return true;
  }

  // ORA_CHECKPOINT number
  private static boolean alter_table_instruction_29_1_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_29_1_1_1_0")) {
      return false;
    }
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_CHECKPOINT);
    // When CHECKPOINT is present, a number must follow. Otherwise this section fails and the
    // CHECKPOINT token is rolled back.
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // alter_table_instruction_29_1_2_0 cascade_keep_drop_index_opt
  private static boolean alter_table_instruction_29_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_29_1_2")) {
      return false;
    }
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = alter_table_instruction_29_1_2_0(b, l + 1);
    // cascade_keep_drop_index_opt is called as required here. Whether it accepts empty input
    // decides if DROP PRIMARY KEY with no suffix parses.
    r = r && cascade_keep_drop_index_opt(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_PRIMARY ORA_KEY | alter_table_instruction_29_1_2_0_1
  private static boolean alter_table_instruction_29_1_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_29_1_2_0")) {
      return false;
    }
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = parseTokens(b, 0, ORA_PRIMARY, ORA_KEY);
    if (!r) r = alter_table_instruction_29_1_2_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_UNIQUE column_list_as_ref_list
  private static boolean alter_table_instruction_29_1_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_29_1_2_0_1")) {
      return false;
    }
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_UNIQUE);
    r = r && OraGeneratedParser.column_list_as_ref_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_CONSTRAINT constraint_reference cascade_keep_drop_index_opt
  private static boolean alter_table_instruction_29_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_29_1_3")) {
      return false;
    }
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_CONSTRAINT);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CONSTRAINT_REFERENCE);
    r = r && cascade_keep_drop_index_opt(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_SET alter_table_instruction_31_1
  private static boolean alter_table_instruction_31(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_31")) {
      return false;
    }
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_SET);
    r = r && alter_table_instruction_31_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // set_subpartition_template_tail| alter_table_instruction_31_1_1| store_in_clause
  private static boolean alter_table_instruction_31_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_31_1")) {
      return false;
    }
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    // Ordered choice after SET: the subpartition template first, then INTERVAL (expr), then
    // store_in_clause.
    r = set_subpartition_template_tail(b, l + 1);
    if (!r) r = alter_table_instruction_31_1_1(b, l + 1);
    if (!r) r = OraDdlParsing.store_in_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_INTERVAL ORA_LEFT_PAREN value_expression ORA_RIGHT_PAREN
  private static boolean alter_table_instruction_31_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_31_1_1")) {
      return false;
    }
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    // The parentheses are required around the interval expression. INTERVAL without them fails
    // this alternative.
    r = consumeToken(b, ORA_INTERVAL);
    r = r && consumeToken(b, ORA_LEFT_PAREN);
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_MOVE alter_table_instruction_32_1
  private static boolean alter_table_instruction_32(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_32")) {
      return false;
    }
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_MOVE);
    r = r && alter_table_instruction_32_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // These adapters let p_list and comma_list call a rule as a GeneratedParserUtilBase.Parser. Each
  // one adds 1 to the depth it receives, so recursion_guard_ still counts the extra level.
  static final GeneratedParserUtilBase.Parser alter_table_add_element_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return alter_table_add_element(b, l + 1);
    }
  };

  static final GeneratedParserUtilBase.Parser modify_col_properties_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return modify_col_properties(b, l + 1);
    }
  };

  static final GeneratedParserUtilBase.Parser out_of_line_part_storage_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return out_of_line_part_storage(b, l + 1);
    }
  };
}
