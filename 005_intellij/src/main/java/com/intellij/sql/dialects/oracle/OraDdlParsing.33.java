package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import org.jetbrains.annotations.NotNull;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

public class OraDdlParsing {

  /**
   * Wraps reference_partition_definition as a parser object so comma_list can take it as its
   * element rule. Each call adds one to the nesting depth.
   */
  static final GeneratedParserUtilBase.Parser reference_partition_definition_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return OraDdlParsing.reference_partition_definition(b, l + 1);
    }
  };

  // MEMBER | STATIC
  private static boolean subprogram_declaration_0_0(@NotNull PsiBuilder b, final int l) {
    // Fails once the nesting depth l goes past the builder's limit. This keeps deeply nested input
    // from overflowing the stack.
    if (!recursion_guard_(b, l, "subprogram_declaration_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_MEMBER);
    if (!r) r = consumeToken(b, ORA_STATIC);
    // On success the marker is dropped without creating a node. On failure the builder is rolled
    // back to where the section began, so a failed alternative leaves no consumed tokens.
    exit_section_(b, m, null, r);
    return r;
  }

  // proc_decl_in_type | func_decl_in_type | constructor_definition
  private static boolean subprogram_declaration_1(@NotNull PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "subprogram_declaration_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = proc_decl_in_type(b, l + 1);
    if (!r) r = func_decl_in_type(b, l + 1);
    if (!r) r = constructor_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (MEMBER | STATIC) (procedure_spec | function_spec)
  static boolean subprogram_spec(@NotNull PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "subprogram_spec")) return false;
    // Cheap lookahead. Every path here starts with MEMBER or STATIC, so any other token fails
    // before a marker is opened.
    if (!nextTokenIs(b, "", ORA_MEMBER, ORA_STATIC)) {
      return false;
    }
    Marker m = enter_section_(b);
    boolean r;
    r = subprogram_spec_0(b, l + 1);
    r = r && subprogram_spec_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MEMBER | STATIC
  private static boolean subprogram_spec_0(@NotNull PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "subprogram_spec_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_MEMBER);
    if (!r) r = consumeToken(b, ORA_STATIC);
    exit_section_(b, m, null, r);
    return r;
  }

  // procedure_spec | function_spec
  private static boolean subprogram_spec_1(@NotNull PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "subprogram_spec_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = procedure_spec(b, l + 1);
    if (!r) r = function_spec(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (substitutable_column_clause_0 | substitutable_column_clause_1)
  static boolean substitutable_column_clause(@NotNull PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "substitutable_column_clause")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The IS OF form is tried before the SUBSTITUTABLE form. The two start with different keywords
    // after their optional prefixes, so the order does not change which input is accepted.
    r = substitutable_column_clause_0(b, l + 1);
    if (!r) r = substitutable_column_clause_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // substitutable_column_clause_0_0 IS OF substitutable_column_clause_0_3 LEFT_PAREN substitutable_column_clause_0_5 type_element RIGHT_PAREN
  private static boolean substitutable_column_clause_0(@NotNull PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "substitutable_column_clause_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = substitutable_column_clause_0_0(b, l + 1);
    // IS OF must appear as a pair. The earlier optional ELEMENT has already succeeded, so failing
    // here fails the whole alternative.
    r = r && consumeTokens(b, 0, ORA_IS, ORA_OF);
    r = r && substitutable_column_clause_0_3(b, l + 1);
    r = r && consumeToken(b, ORA_LEFT_PAREN);
    r = r && substitutable_column_clause_0_5(b, l + 1);
    r = r && type_element(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // ELEMENT
  private static boolean substitutable_column_clause_0_0(@NotNull PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "substitutable_column_clause_0_0")) return false;
    // ELEMENT is optional, so a missing token is ignored and parsing still succeeds.
    consumeToken(b, ORA_ELEMENT);
    return true;
  }

  // TYPE
  private static boolean substitutable_column_clause_0_3(@NotNull PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "substitutable_column_clause_0_3")) return false;
    // TYPE is optional, so IS OF ( ... ) and IS OF TYPE ( ... ) are both accepted.
    consumeToken(b, ORA_TYPE);
    return true;
  }

  // ONLY
  private static boolean substitutable_column_clause_0_5(@NotNull PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "substitutable_column_clause_0_5")) return false;
    // ONLY is optional and comes right after the opening parenthesis.
    consumeToken(b, ORA_ONLY);
    return true;
  }

  // substitutable_column_clause_1_0 SUBSTITUTABLE AT ALL LEVELS
  private static boolean substitutable_column_clause_1(@NotNull PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "substitutable_column_clause_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = substitutable_column_clause_1_0(b, l + 1);
    // All four keywords must follow in this order.
    r = r && consumeTokens(b, 0, ORA_SUBSTITUTABLE, ORA_AT, ORA_ALL, ORA_LEVELS);
    exit_section_(b, m, null, r);
    return r;
  }

  // NOT
  private static boolean substitutable_column_clause_1_0(@NotNull PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "substitutable_column_clause_1_0")) return false;
    // NOT is optional, so this matches both SUBSTITUTABLE and NOT SUBSTITUTABLE AT ALL LEVELS.
    consumeToken(b, ORA_NOT);
    return true;
  }

  /* ********************************************************** */
  // system_action_0+
  static boolean system_action(@NotNull PsiBuilder b, final int l) {
    // One or more identifiers. The list ends at the first token where action_condition matches,
    // leaving that token for the caller.
    if (!recursion_guard_(b, l, "system_action")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = system_action_0(b, l + 1);
    int c = current_position_(b);
    while (r) {
      if (!system_action_0(b, l + 1)) break;
      // Stops the loop once a pass consumes nothing. The not-predicate in system_action_0 is
      // zero-width, so without this check a pass that makes no progress could repeat forever.
      if (!empty_element_parsed_guard_(b, "system_action", c)) break;
      c = current_position_(b);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // !action_condition identifier
  private static boolean system_action_0(@NotNull PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "system_action_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = system_action_0_0(b, l + 1);
    r = r && consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !action_condition
  private static boolean system_action_0_0(@NotNull PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "system_action_0_0")) return false;
    boolean r;
    // Negative lookahead. The section is rolled back on exit, so no tokens are consumed whichever
    // way it goes. The result is inverted, so this succeeds only when action_condition does not
    // match here.
    Marker m = enter_section_(b, l, _NOT_);
    r = !action_condition(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // PARTITION BY SYSTEM (PARTITIONS integer | comma_list<reference_partition_definition>)?
  static boolean system_partitioning(@NotNull PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "system_partitioning")) return false;
    // Rejects right away unless the next token is PARTITION, the only token this rule can start
    // with.
    if (!nextTokenIs(b, ORA_PARTITION)) {
      return false;
    }
    Marker m = enter_section_(b);
    boolean r;
    // PARTITION BY SYSTEM must appear as a whole. If any of the three tokens is missing, the whole
    // rule fails and the section is rolled back.
    r = consumeTokens(b, 0, ORA_PARTITION, ORA_BY, ORA_SYSTEM);
    r = r && system_partitioning_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (PARTITIONS integer | comma_list<reference_partition_definition>)?
  private static boolean system_partitioning_3(@NotNull PsiBuilder b, final int l) {
    // The tail is optional, so a bare PARTITION BY SYSTEM is accepted. A tail that fails to parse
    // is rolled back, and this still returns true.
    if (!recursion_guard_(b, l, "system_partitioning_3")) return false;
    system_partitioning_3_0(b, l + 1);
    return true;
  }

  // PARTITIONS integer | comma_list<reference_partition_definition>
  private static boolean system_partitioning_3_0(@NotNull PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "system_partitioning_3_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Ordered choice. The PARTITIONS form is tried first, and the partition list is tried only if
    // it fails.
    r = system_partitioning_3_0_0(b, l + 1);
    if (!r) r = OraGeneratedParser.comma_list(b, l + 1, reference_partition_definition_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // PARTITIONS NUMBER
  private static boolean system_partitioning_3_0_0(@NotNull PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "system_partitioning_3_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_PARTITIONS);
    // The partition count must be a number token.
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // NOCOMPRESS | COMPRESS table_compression_1_1 | ROW STORE COMPRESS table_compression_2_3 | COLUMN STORE COMPRESS table_compression_3_3 table_compression_3_4
  static boolean table_compression(@NotNull PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "table_compression")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Ordered choice. NOCOMPRESS is tried before the COMPRESS, ROW STORE and COLUMN STORE forms.
    r = consumeToken(b, ORA_NOCOMPRESS);
    if (!r) r = table_compression_1(b, l + 1);
    if (!r) r = table_compression_2(b, l + 1);
    if (!r) r = table_compression_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // COMPRESS table_compression_1_1
  private static boolean table_compression_1(@NotNull PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "table_compression_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_COMPRESS);
    r = r && table_compression_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // table_compression_1_1_0?
  private static boolean table_compression_1_1(@NotNull PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "table_compression_1_1")) return false;
    // The level after COMPRESS is optional. A bare COMPRESS is accepted, and a FOR with nothing
    // valid after it is rolled back.
    table_compression_1_1_0(b, l + 1);
    return true;
  }

  // BASIC | FOR table_compression_1_1_0_1_1
  private static boolean table_compression_1_1_0(@NotNull PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "table_compression_1_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_BASIC);
    if (!r) r = table_compression_1_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // FOR table_compression_1_1_0_1_1
  private static boolean table_compression_1_1_0_1(@NotNull PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "table_compression_1_1_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_FOR);
    r = r && table_compression_1_1_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // OLTP | table_compression_1_1_0_1_1_1 | table_compression_1_1_0_1_1_2
  private static boolean table_compression_1_1_0_1_1(@NotNull PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "table_compression_1_1_0_1_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // OLTP is tried first. After that comes ALL or DIRECT_LOAD followed by OPERATIONS, and then
    // QUERY or ARCHIVE with an optional LOW or HIGH.
    r = consumeToken(b, ORA_OLTP);
    if (!r) r = table_compression_1_1_0_1_1_1(b, l + 1);
    if (!r) r = table_compression_1_1_0_1_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // table_compression_1_1_0_1_1_1_0 OPERATIONS
  private static boolean table_compression_1_1_0_1_1_1(@NotNull PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "table_compression_1_1_0_1_1_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = table_compression_1_1_0_1_1_1_0(b, l + 1);
    r = r && consumeToken(b, ORA_OPERATIONS);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALL | DIRECT_LOAD
  private static boolean table_compression_1_1_0_1_1_1_0(@NotNull PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "table_compression_1_1_0_1_1_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_ALL);
    if (!r) r = consumeToken(b, ORA_DIRECT_LOAD);
    exit_section_(b, m, null, r);
    return r;
  }

  // table_compression_1_1_0_1_1_2_0 table_compression_1_1_0_1_1_2_1
  private static boolean table_compression_1_1_0_1_1_2(@NotNull PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "table_compression_1_1_0_1_1_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = table_compression_1_1_0_1_1_2_0(b, l + 1);
    r = r && table_compression_1_1_0_1_1_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // QUERY | ARCHIVE
  private static boolean table_compression_1_1_0_1_1_2_0(@NotNull PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "table_compression_1_1_0_1_1_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_QUERY);
    if (!r) r = consumeToken(b, ORA_ARCHIVE);
    exit_section_(b, m, null, r);
    return r;
  }

  // table_compression_1_1_0_1_1_2_1_0?
  private static boolean table_compression_1_1_0_1_1_2_1(@NotNull PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "table_compression_1_1_0_1_1_2_1")) return false;
    // LOW or HIGH is optional after QUERY or ARCHIVE, so this always succeeds.
    table_compression_1_1_0_1_1_2_1_0(b, l + 1);
    return true;
  }

  // LOW | HIGH
  private static boolean table_compression_1_1_0_1_1_2_1_0(@NotNull PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "table_compression_1_1_0_1_1_2_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_LOW);
    if (!r) r = consumeToken(b, ORA_HIGH);
    exit_section_(b, m, null, r);
    return r;
  }

  // ROW STORE COMPRESS table_compression_2_3
  private static boolean table_compression_2(@NotNull PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "table_compression_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // ROW STORE COMPRESS is matched as a three-token sequence. BASIC or ADVANCED may follow.
    r = consumeTokens(b, 0, ORA_ROW, ORA_STORE, ORA_COMPRESS);
    r = r && table_compression_2_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // table_compression_2_3_0?
  private static boolean table_compression_2_3(@NotNull PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "table_compression_2_3")) return false;
    table_compression_2_3_0(b, l + 1);
    return true;
  }

  // BASIC | ADVANCED
  private static boolean table_compression_2_3_0(@NotNull PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "table_compression_2_3_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_BASIC);
    if (!r) r = consumeToken(b, ORA_ADVANCED);
    exit_section_(b, m, null, r);
    return r;
  }

  // COLUMN STORE COMPRESS table_compression_3_3 table_compression_3_4
  private static boolean table_compression_3(@NotNull PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "table_compression_3")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // COLUMN STORE COMPRESS is matched as a three-token sequence, followed by two optional parts.
    r = consumeTokens(b, 0, ORA_COLUMN, ORA_STORE, ORA_COMPRESS);
    r = r && table_compression_3_3(b, l + 1);
    r = r && table_compression_3_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // table_compression_3_3_0?
  private static boolean table_compression_3_3(@NotNull PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "table_compression_3_3")) return false;
    // The FOR clause is optional. If FOR appears without QUERY or ARCHIVE after it, the section
    // rolls back and COLUMN STORE COMPRESS still succeeds on its own.
    table_compression_3_3_0(b, l + 1);
    return true;
  }

  // FOR table_compression_3_3_0_1 table_compression_3_3_0_2
  private static boolean table_compression_3_3_0(@NotNull PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "table_compression_3_3_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_FOR);
    r = r && table_compression_3_3_0_1(b, l + 1);
    r = r && table_compression_3_3_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // QUERY | ARCHIVE
  private static boolean table_compression_3_3_0_1(@NotNull PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "table_compression_3_3_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_QUERY);
    if (!r) r = consumeToken(b, ORA_ARCHIVE);
    exit_section_(b, m, null, r);
    return r;
  }

  // (LOW | HIGH)?
  private static boolean table_compression_3_3_0_2(@NotNull PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "table_compression_3_3_0_2")) return false;
    parseTokens(b, 0, ORA_LOW, ORA_HIGH);
    return true;
  }

  // table_compression_3_4_0?
  private static boolean table_compression_3_4(@NotNull PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "table_compression_3_4")) return false;
    // Optional trailing part, so this always returns true.
    table_compression_3_4_0(b, l + 1);
    return true;
  }

}
