package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_COLUMN_REFERENCE;

public class OraDdlParsing {

  /**
   * Adapts list_partition_definition to the Parser interface so p_list can call it once per
   * element, one nesting level deeper.
   */
  static final Parser list_partition_definition_parser_= new Parser() {
    @Override
    public boolean parse(final PsiBuilder b, int l) {
      return list_partition_definition(b, l + 1);
    }
  };

  /**
   * ROWID RANGE, PARTITION or SUBPARTITION; the first alternative that matches wins, and a failed
   * attempt is rolled back by the section.
   */
  private static boolean inmemory_parameter_2_1_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_parameter_2_1_0_1_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = parseTokens(b, 2, ORA_ROWID, ORA_RANGE);
    if (!r) r = consumeToken(b, ORA_PARTITION);
    if (!r) r = consumeToken(b, ORA_SUBPARTITION);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * DUPLICATE followed by an optional ALL. The rule is pinned on DUPLICATE, so once that token is
   * consumed it reports success even if the rest fails.
   */
  private static boolean inmemory_parameter_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_parameter_3")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = false;
    boolean p = false;
    r = consumeToken(b, ORA_DUPLICATE);
    p = r;
    r = r && inmemory_parameter_3_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * ALL is optional, so this always succeeds and consumes nothing when ALL is absent.
   */
  private static boolean inmemory_parameter_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_parameter_3_1")) return false;
    consumeToken(b, ORA_ALL);
    return true;
  }

  /**
   * INMEMORY with its parameters and column clauses, or NO INMEMORY. The nextTokenIs check rejects
   * any other token before a marker is created.
   */
  static boolean inmemory_table_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_table_clause")) return false;
    if (!nextTokenIs(b, "", ORA_INMEMORY, ORA_NO)) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = inmemory_table_clause_0(b, l + 1);
    if (!r) r = parseTokens(b, 2, ORA_NO, ORA_INMEMORY);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Pinned on INMEMORY. Because the later steps are written as (p && step) && r, the column-clause
   * loop still runs after a failed parameter loop, which keeps error recovery going.
   */
  private static boolean inmemory_table_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_table_clause_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = false;
    boolean p = false;
    r = consumeToken(b, ORA_INMEMORY);
    p = r;
    r = r && report_error_(b, inmemory_table_clause_0_1(b, l + 1));
    r = (p && inmemory_table_clause_0_2(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Zero or more inmemory_parameter. The guard stops the loop when an iteration succeeds without
   * advancing, which would otherwise loop forever.
   */
  private static boolean inmemory_table_clause_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_table_clause_0_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!inmemory_parameter(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "inmemory_table_clause_0_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /**
   * Zero or more inmemory_column_clause, with the same no-progress guard as the parameter loop.
   */
  private static boolean inmemory_table_clause_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_table_clause_0_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!inmemory_column_clause(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "inmemory_table_clause_0_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // IS|AS
  static boolean is_as(PsiBuilder b, int l) {
    // The lookahead lists AS before IS, but only the token set matters there, so the consumption
    // order is independent of it.
    if (!recursion_guard_(b, l, "is_as")) return false;
    if (!nextTokenIs(b, "", ORA_AS, ORA_IS)) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_IS);
    if (!r) r = consumeToken(b, ORA_AS);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // KEEP|NONE|DEFAULT
  static boolean keep_none_default(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "keep_none_default")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_KEEP);
    if (!r) r = consumeToken(b, ORA_NONE);
    if (!r) r = consumeToken(b, ORA_DEFAULT);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // COMPRESS (number)? | COMPRESS ADVANCED LOW | NOCOMPRESS
  static boolean key_compression(PsiBuilder b, int l) {
    // Alternatives are tried in order and each one restores the builder on failure. NOCOMPRESS is
    // tried last.
    if (!recursion_guard_(b, l, "key_compression")) return false;
    if (!nextTokenIs(b, "", ORA_COMPRESS, ORA_NOCOMPRESS)) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = key_compression_0(b, l + 1);
    if (!r) r = parseTokens(b, 0, ORA_COMPRESS, ORA_ADVANCED, ORA_LOW);
    if (!r) r = consumeToken(b, ORA_NOCOMPRESS);
    exit_section_(b, m, null, r);
    return r;
  }

  // COMPRESS (number)?
  private static boolean key_compression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "key_compression_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_COMPRESS);
    r = r && key_compression_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (number)?
  private static boolean key_compression_0_1(PsiBuilder b, int l) {
    // The number is optional, so bare COMPRESS matches.
    if (!recursion_guard_(b, l, "key_compression_0_1")) return false;
    parseNumber(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // LEFT_PAREN number_or_star (COMMA number_or_star)? RIGHT_PAREN
  static boolean length_and_opt_precision(PsiBuilder b, int l) {
    // For example (10) or (10, 2), where either number may be *. After the opening parenthesis the
    // rule is pinned, so a bad element or a missing ) becomes an error rather than a mismatch.
    if (!recursion_guard_(b, l, "length_and_opt_precision")) return false;
    if (!nextTokenIs(b, ORA_LEFT_PAREN)) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = false;
    boolean p = false;
    r = consumeToken(b, ORA_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, number_or_star(b, l + 1));
    r = (p && report_error_(b, length_and_opt_precision_2(b, l + 1))) && r;
    r = (p && consumeToken(b, ORA_RIGHT_PAREN)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (COMMA number_or_star)?
  private static boolean length_and_opt_precision_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "length_and_opt_precision_2")) return false;
    length_and_opt_precision_2_0(b, l + 1);
    return true;
  }

  // COMMA number_or_star
  private static boolean length_and_opt_precision_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "length_and_opt_precision_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_COMMA);
    r = r && number_or_star(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // LEFT_PAREN number_or_star RIGHT_PAREN
  static boolean length_definition(PsiBuilder b, int l) {
    // Like length_and_opt_precision but takes exactly one number_or_star, e.g. (*) or (20).
    if (!recursion_guard_(b, l, "length_definition")) return false;
    if (!nextTokenIs(b, ORA_LEFT_PAREN)) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = false;
    boolean p = false;
    r = consumeToken(b, ORA_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, number_or_star(b, l + 1));
    r = (p && consumeToken(b, ORA_RIGHT_PAREN)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // LEFT_PAREN number RIGHT_PAREN
  static boolean length_definition_strict(PsiBuilder b, int l) {
    // Accepts only a number inside the parentheses, so (*) is reported as an error once ( has been
    // consumed.
    if (!recursion_guard_(b, l, "length_definition_strict")) return false;
    if (!nextTokenIs(b, ORA_LEFT_PAREN)) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = false;
    boolean p = false;
    r = consumeToken(b, ORA_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, parseNumber(b, l + 1));
    r = (p && consumeToken(b, ORA_RIGHT_PAREN)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // PARTITION (&(!VALUES) identifier)? list_values_clause (table_partition_description)?
  public static boolean list_partition_definition(PsiBuilder b, int l) {
    // Builds a PARTITION_DEFINITION node. Pinned on PARTITION, so a broken tail is kept as an
    // error inside this node instead of backtracking.
    if (!recursion_guard_(b, l, "list_partition_definition")) return false;
    if (!nextTokenIs(b, ORA_PARTITION)) return false;
    Marker m = enter_section_(b, l, _NONE_, ORA_PARTITION_DEFINITION, null);
    boolean r = false;
    boolean p = false;
    r = consumeToken(b, ORA_PARTITION);
    p = r;
    // report_error_ records a failure but lets the later steps run; r stays false, so the node is
    // still marked as incomplete.
    r = r && report_error_(b, list_partition_definition_1(b, l + 1));
    r = (p && report_error_(b, OraDdl2Parsing.list_values_clause(b, l + 1))) && r;
    r = (p && list_partition_definition_3(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (&(!VALUES) identifier)?
  private static boolean list_partition_definition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "list_partition_definition_1")) return false;
    list_partition_definition_1_0(b, l + 1);
    return true;
  }

  // &(!VALUES) identifier
  private static boolean list_partition_definition_1_0(PsiBuilder b, int l) {
    // The negative lookahead stops VALUES from being read as the partition name, so in PARTITION
    // VALUES (...) the name is omitted rather than VALUES being taken as one.
    if (!recursion_guard_(b, l, "list_partition_definition_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = list_partition_definition_1_0_0(b, l + 1);
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // &(!VALUES)
  private static boolean list_partition_definition_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "list_partition_definition_1_0_0")) return false;
    // An _AND_ section only peeks: it restores the position whatever the result, so nothing is
    // consumed.
    Marker m = enter_section_(b, l, _AND_);
    boolean r = list_partition_definition_1_0_0_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // !VALUES
  private static boolean list_partition_definition_1_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "list_partition_definition_1_0_0_0")) return false;
    // Succeeds exactly when the next token is not VALUES. The _NOT_ section also rolls back the
    // token consumed for the test.
    Marker m = enter_section_(b, l, _NOT_);
    boolean r = consumeToken(b, ORA_VALUES);
    exit_section_(b, l, m, !r, false, null);
    return !r;
  }

  // (table_partition_description)?
  private static boolean list_partition_definition_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "list_partition_definition_3")) return false;
    OraDdl2Parsing.table_partition_description(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // PARTITION BY LIST LEFT_PAREN column_reference RIGHT_PAREN p_list<list_partition_definition>
  static boolean list_partitions(PsiBuilder b, int l) {
    // PARTITION BY LIST (column) followed by a parenthesised list of list partitions. After the
    // three keywords the rule is committed, and each later failure is reported while parsing
    // continues.
    if (!recursion_guard_(b, l, "list_partitions")) return false;
    if (!nextTokenIs(b, ORA_PARTITION)) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = false;
    boolean p = false;
    r = consumeTokens(b, 3, ORA_PARTITION, ORA_BY, ORA_LIST);
    p = r;
    r = r && report_error_(b, consumeToken(b, ORA_LEFT_PAREN));
    // The partitioning key is parsed as a column reference, so it resolves against the table's
    // columns.
    r = (p && report_error_(b, parseReference(b, l + 1, SQL_COLUMN_REFERENCE))) && r;
    r = (p && report_error_(b, consumeToken(b, ORA_RIGHT_PAREN))) && r;
    r = (p && OraGeneratedParser.p_list(b, l + 1, list_partition_definition_parser_)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // enable_disable STORAGE IN ROW | CHUNK number | PCTVERSION number
  //                        | FREEPOOLS number | lob_retention_clause | lob_deduplicate_clause
  //                        | lob_compression_clause | ENCRYPT (encryption_spec)? | DECRYPT | lob_parameter_8
  static boolean lob_parameter(PsiBuilder b, int l) {
    // The first alternative that matches wins. Each alternative wraps its own section, so a
    // partial match such as CHUNK with no number is undone before the next one is tried.
    if (!recursion_guard_(b, l, "lob_parameter")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = lob_parameter_0(b, l + 1);
    if (!r) r = lob_parameter_1(b, l + 1);
    if (!r) r = lob_parameter_2(b, l + 1);
    if (!r) r = lob_parameter_3(b, l + 1);
    if (!r) r = OraDdl2Parsing.lob_retention_clause(b, l + 1);
    if (!r) r = OraDdl2Parsing.lob_deduplicate_clause(b, l + 1);
    if (!r) r = OraDdl2Parsing.lob_compression_clause(b, l + 1);
    if (!r) r = lob_parameter_7(b, l + 1);
    if (!r) r = lob_parameter_8(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // enable_disable STORAGE IN ROW
  private static boolean lob_parameter_0(PsiBuilder b, int l) {
    // enable_disable must be followed by all of STORAGE IN ROW; with pin 0 none of the tokens is
    // kept unless the whole sequence matches.
    if (!recursion_guard_(b, l, "lob_parameter_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = enable_disable(b, l + 1);
    r = r && consumeTokens(b, 0, ORA_STORAGE, ORA_IN, ORA_ROW);
    exit_section_(b, m, null, r);
    return r;
  }

  // CHUNK number
  private static boolean lob_parameter_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lob_parameter_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_CHUNK);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PCTVERSION number
  private static boolean lob_parameter_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lob_parameter_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_PCTVERSION);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // FREEPOOLS number
  private static boolean lob_parameter_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lob_parameter_3")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_FREEPOOLS);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ENCRYPT (encryption_spec)? | DECRYPT
  private static boolean lob_parameter_7(PsiBuilder b, int l) {
    // ENCRYPT is tried first because its spec is optional; DECRYPT takes no arguments.
    if (!recursion_guard_(b, l, "lob_parameter_7")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = lob_parameter_7_0(b, l + 1);
    if (!r) r = consumeToken(b, ORA_DECRYPT);
    exit_section_(b, m, null, r);
    return r;
  }

  // ENCRYPT (encryption_spec)?
  private static boolean lob_parameter_7_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lob_parameter_7_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_ENCRYPT);
    r = r && lob_parameter_7_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (encryption_spec)?
  private static boolean lob_parameter_7_0_1(PsiBuilder b, int l) {
    // Always succeeds; ENCRYPT with no encryption_spec is accepted.
    if (!recursion_guard_(b, l, "lob_parameter_7_0_1")) return false;
    encryption_spec(b, l + 1);
    return true;
  }

  private static boolean lob_parameter_8(PsiBuilder b, int l) {
    // Both parts must succeed in sequence; otherwise the section restores the builder and
    // lob_parameter fails.
    if (!recursion_guard_(b, l, "lob_parameter_8")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = lob_parameter_8_0(b, l + 1);
    r = r && lob_parameter_8_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

}
