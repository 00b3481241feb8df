package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.oracle.OraTypes.*;

/**
 * Static recursive-descent rules for Oracle DDL. Each method tries to match one grammar fragment
 * at the builder's current token and returns whether it matched. The level argument goes up by one
 * per nested call so the recursion guard can stop runaway nesting.
 */
public class OraDdl2Parsing {

// partition_extended_name move_table_partition_tail
//   | SUBPARTITION move_table_subpartition_tail
//   | move_table_clause_tail
private static boolean alter_table_instruction_32_1(PsiBuilder b, int l) {
  // Every branch opens its own marker, and a failed exit_section_ rolls it back. So when
  // partition_extended_name fails partway, the SUBPARTITION branch starts again at the same token.
  // The first branch that succeeds wins, so keep this order.
  if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_32_1")) return false;
  PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
  boolean r;
  r = alter_table_instruction_32_1_0(b, l + 1);
  if (!r) r = alter_table_instruction_32_1_1(b, l + 1);
  // This catch-all tail is tried last, so it only sees input that neither partition-name form
  // accepted.
  if (!r) r = move_table_clause_tail(b, l + 1);
  SqlGeneratedParserUtil.exit_section_(b, m, null, r);
  return r;
}

// partition_extended_name move_table_partition_tail
private static boolean alter_table_instruction_32_1_0(PsiBuilder b, int l) {
  if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_32_1_0")) return false;
  PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
  boolean r;
  r = partition_extended_name(b, l + 1);
  r = r && move_table_partition_tail(b, l + 1);
  SqlGeneratedParserUtil.exit_section_(b, m, null, r);
  return r;
}

// SUBPARTITION move_table_subpartition_tail
private static boolean alter_table_instruction_32_1_1(PsiBuilder b, int l) {
  if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_32_1_1")) return false;
  PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
  boolean r;
  r = SqlGeneratedParserUtil.consumeToken(b, ORA_SUBPARTITION);
  r = r && move_table_subpartition_tail(b, l + 1);
  SqlGeneratedParserUtil.exit_section_(b, m, null, r);
  return r;
}

// COALESCE [coalesce_table_partition_tail | coalesce_table_subpartition_tail]
private static boolean alter_table_instruction_33(PsiBuilder b, int l) {
  if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_33")) return false;
  PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
  boolean r;
  // A bare COALESCE is accepted on its own, because the optional tail after it always reports
  // success.
  r = SqlGeneratedParserUtil.consumeToken(b, ORA_COALESCE);
  r = r && alter_table_instruction_33_1(b, l + 1);
  SqlGeneratedParserUtil.exit_section_(b, m, null, r);
  return r;
}

// [coalesce_table_partition_tail | coalesce_table_subpartition_tail]
private static boolean alter_table_instruction_33_1(PsiBuilder b, int l) {
  if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_33_1")) return false;
  // Optional group. Its result is ignored and true is returned, so a failed attempt only rewinds
  // and never fails the enclosing rule.
  alter_table_instruction_33_1_0(b, l + 1);
  return true;
}

// coalesce_table_partition_tail
//                                       | coalesce_table_subpartition_tail
private static boolean alter_table_instruction_33_1_0(PsiBuilder b, int l) {
  if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_33_1_0")) return false;
  PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
  boolean r;
  r = coalesce_table_partition_tail(b, l + 1);
  if (!r) r = coalesce_table_subpartition_tail(b, l + 1);
  SqlGeneratedParserUtil.exit_section_(b, m, null, r);
  return r;
}

// DROP partition_extended_name [update_index_clauses (parallel_clause)?]
private static boolean alter_table_instruction_34(PsiBuilder b, int l) {
  if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_34")) return false;
  PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
  boolean r;
  // This rule and alter_table_instruction_35 both start with DROP. Because the marker rewinds on
  // failure, a caller that tries this one first still finds DROP in place for the subpartition
  // form.
  r = SqlGeneratedParserUtil.consumeToken(b, ORA_DROP);
  r = r && partition_extended_name(b, l + 1);
  r = r && alter_table_instruction_34_2(b, l + 1);
  SqlGeneratedParserUtil.exit_section_(b, m, null, r);
  return r;
}

// [update_index_clauses (parallel_clause)?]
private static boolean alter_table_instruction_34_2(PsiBuilder b, int l) {
  if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_34_2")) return false;
  alter_table_instruction_34_2_0(b, l + 1);
  return true;
}

// update_index_clauses (parallel_clause)?
private static boolean alter_table_instruction_34_2_0(PsiBuilder b, int l) {
  if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_34_2_0")) return false;
  PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
  boolean r;
  // update_index_clauses must come first. A parallel_clause with no update_index_clauses before it
  // does not match this group, which then rewinds and leaves that input to the caller.
  r = update_index_clauses(b, l + 1);
  r = r && alter_table_instruction_34_2_0_1(b, l + 1);
  SqlGeneratedParserUtil.exit_section_(b, m, null, r);
  return r;
}

// (parallel_clause)?
private static boolean alter_table_instruction_34_2_0_1(PsiBuilder b, int l) {
  if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_34_2_0_1")) return false;
  OraDdlParsing.parallel_clause(b, l + 1);
  return true;
}

// DROP subpartition_extended_name [update_index_clauses (parallel_clause)?]
private static boolean alter_table_instruction_35(PsiBuilder b, int l) {
  if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_35")) return false;
  PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
  boolean r;
  r = SqlGeneratedParserUtil.consumeToken(b, ORA_DROP);
  r = r && subpartition_extended_name(b, l + 1);
  r = r && alter_table_instruction_35_2(b, l + 1);
  SqlGeneratedParserUtil.exit_section_(b, m, null, r);
  return r;
}

// [update_index_clauses (parallel_clause)?]
private static boolean alter_table_instruction_35_2(PsiBuilder b, int l) {
  if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_35_2")) return false;
  alter_table_instruction_35_2_0(b, l + 1);
  return true;
}

// update_index_clauses (parallel_clause)?
private static boolean alter_table_instruction_35_2_0(PsiBuilder b, int l) {
  if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_35_2_0")) return false;
  PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
  boolean r;
  r = update_index_clauses(b, l + 1);
  r = r && alter_table_instruction_35_2_0_1(b, l + 1);
  SqlGeneratedParserUtil.exit_section_(b, m, null, r);
  return r;
}

// (parallel_clause)?
private static boolean alter_table_instruction_35_2_0_1(PsiBuilder b, int l) {
  if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_35_2_0_1")) return false;
  OraDdlParsing.parallel_clause(b, l + 1);
  return true;
}

// SPLIT (split_table_partition_tail | split_table_subpartition_tail)
private static boolean alter_table_instruction_37(PsiBuilder b, int l) {
  if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_37")) return false;
  PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
  boolean r;
  r = SqlGeneratedParserUtil.consumeToken(b, ORA_SPLIT);
  r = r && alter_table_instruction_37_1(b, l + 1);
  SqlGeneratedParserUtil.exit_section_(b, m, null, r);
  return r;
}

// split_table_partition_tail | split_table_subpartition_tail
private static boolean alter_table_instruction_37_1(PsiBuilder b, int l) {
  if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_37_1")) return false;
  PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
  boolean r;
  r = split_table_partition_tail(b, l + 1);
  if (!r) r = split_table_subpartition_tail(b, l + 1);
  SqlGeneratedParserUtil.exit_section_(b, m, null, r);
  return r;
}

// MERGE (merge_table_partitions_tail | merge_table_subpartitions_tail)
private static boolean alter_table_instruction_38(PsiBuilder b, int l) {
  if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_38")) return false;
  PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
  boolean r;
  r = SqlGeneratedParserUtil.consumeToken(b, ORA_MERGE);
  r = r && alter_table_instruction_38_1(b, l + 1);
  SqlGeneratedParserUtil.exit_section_(b, m, null, r);
  return r;
}

// merge_table_partitions_tail | merge_table_subpartitions_tail
private static boolean alter_table_instruction_38_1(PsiBuilder b, int l) {
  if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_38_1")) return false;
  PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
  boolean r;
  r = merge_table_partitions_tail(b, l + 1);
  if (!r) r = merge_table_subpartitions_tail(b, l + 1);
  SqlGeneratedParserUtil.exit_section_(b, m, null, r);
  return r;
}

// REJECT LIMIT (UNLIMITED | number)
private static boolean alter_table_instruction_41(PsiBuilder b, int l) {
  if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_41")) return false;
  PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
  boolean r;
  // Pin 0 means neither keyword pins the section. REJECT without LIMIT fails and rewinds like any
  // other miss.
  r = SqlGeneratedParserUtil.consumeTokens(b, 0, ORA_REJECT, ORA_LIMIT);
  r = r && alter_table_instruction_41_2(b, l + 1);
  SqlGeneratedParserUtil.exit_section_(b, m, null, r);
  return r;
}

// UNLIMITED | number
private static boolean alter_table_instruction_41_2(PsiBuilder b, int l) {
  if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_41_2")) return false;
  PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
  boolean r;
  // The UNLIMITED keyword is checked before falling back to a numeric literal.
  r = SqlGeneratedParserUtil.consumeToken(b, ORA_UNLIMITED);
  if (!r) r = SqlGeneratedParserUtil.parseNumber(b, l + 1);
  SqlGeneratedParserUtil.exit_section_(b, m, null, r);
  return r;
}

// PROJECT COLUMN (ALL | REFERENCED)
private static boolean alter_table_instruction_42(PsiBuilder b, int l) {
  if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_42")) return false;
  PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
  boolean r;
  r = SqlGeneratedParserUtil.consumeTokens(b, 0, ORA_PROJECT, ORA_COLUMN);
  r = r && alter_table_instruction_42_2(b, l + 1);
  SqlGeneratedParserUtil.exit_section_(b, m, null, r);
  return r;
}

// ALL | REFERENCED
private static boolean alter_table_instruction_42_2(PsiBuilder b, int l) {
  if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_42_2")) return false;
  PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
  boolean r;
  r = SqlGeneratedParserUtil.consumeToken(b, ORA_ALL);
  if (!r) r = SqlGeneratedParserUtil.consumeToken(b, ORA_REFERENCED);
  SqlGeneratedParserUtil.exit_section_(b, m, null, r);
  return r;
}

// enable_disable (TABLE LOCK | ALL TRIGGERS | enable_disable_clause_tail)
private static boolean alter_table_instruction_43(PsiBuilder b, int l) {
  if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_43")) return false;
  PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
  boolean r;
  r = OraDdlParsing.enable_disable(b, l + 1);
  r = r && alter_table_instruction_43_1(b, l + 1);
  SqlGeneratedParserUtil.exit_section_(b, m, null, r);
  return r;
}

// TABLE LOCK | ALL TRIGGERS | enable_disable_clause_tail
private static boolean alter_table_instruction_43_1(PsiBuilder b, int l) {
  if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_43_1")) return false;
  PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
  boolean r;
  // The two keyword pairs are tried in order, and the open-ended enable_disable_clause_tail comes
  // last.
  r = SqlGeneratedParserUtil.parseTokens(b, 0, ORA_TABLE, ORA_LOCK);
  if (!r) r = SqlGeneratedParserUtil.parseTokens(b, 0, ORA_ALL, ORA_TRIGGERS);
  if (!r) r = enable_disable_clause_tail(b, l + 1);
  SqlGeneratedParserUtil.exit_section_(b, m, null, r);
  return r;
}

// RENAME [alter_table_rename_instruction_1_0] TO identifier
public static boolean alter_table_rename_instruction(PsiBuilder b, int l) {
  if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_rename_instruction")) return false;
  // Cheap lookahead that skips marker creation and all sub-rules when the statement cannot start
  // here.
  if (!SqlGeneratedParserUtil.nextTokenIs(b, ORA_RENAME)) return false;
  PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
  boolean r;
  r = SqlGeneratedParserUtil.consumeToken(b, ORA_RENAME);
  // The object part is optional, so RENAME TO name also matches. The node is typed
  // ORA_RENAME_TO_CLAUSE only when the whole sequence succeeds.
  r = r && alter_table_rename_instruction_1(b, l + 1);
  r = r && SqlGeneratedParserUtil.consumeToken(b, ORA_TO);
  r = r && SqlGeneratedParserUtil.parseIdentifier(b, l + 1);
  SqlGeneratedParserUtil.exit_section_(b, m, ORA_RENAME_TO_CLAUSE, r);
  return r;
}

// [alter_table_rename_instruction_1_0]
private static boolean alter_table_rename_instruction_1(PsiBuilder b, int l) {
  if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_rename_instruction_1")) return false;
  alter_table_rename_instruction_1_0(b, l + 1);
  return true;
}

// alter_table_rename_instruction_1_0_0
//   | alter_table_rename_instruction_1_0_1
//   | partition_extended_name
//   | subpartition_extended_name
private static boolean alter_table_rename_instruction_1_0(PsiBuilder b, int l) {
  if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_rename_instruction_1_0")) return false;
  PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
  boolean r;
  // The COLUMN and CONSTRAINT forms start with a keyword and are tried before the bare partition
  // and subpartition names.
  r = alter_table_rename_instruction_1_0_0(b, l + 1);
  if (!r) r = alter_table_rename_instruction_1_0_1(b, l + 1);
  if (!r) r = partition_extended_name(b, l + 1);
  if (!r) r = subpartition_extended_name(b, l + 1);
  SqlGeneratedParserUtil.exit_section_(b, m, null, r);
  return r;
}

// COLUMN column_short_reference
private static boolean alter_table_rename_instruction_1_0_0(PsiBuilder b, int l) {
  if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_rename_instruction_1_0_0")) return false;
  PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
  boolean r;
  r = SqlGeneratedParserUtil.consumeToken(b, ORA_COLUMN);
  r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
  SqlGeneratedParserUtil.exit_section_(b, m, null, r);
  return r;
}

// CONSTRAINT constraint_reference
private static boolean alter_table_rename_instruction_1_0_1(PsiBuilder b, int l) {
  if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_rename_instruction_1_0_1")) return false;
  PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
  boolean r;
  r = SqlGeneratedParserUtil.consumeToken(b, ORA_CONSTRAINT);
  r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CONSTRAINT_REFERENCE);
  SqlGeneratedParserUtil.exit_section_(b, m, null, r);
  return r;
}

// ALTER TABLE table_reference (alter_table_instruction)* {
// pin=2
// }
public static boolean alter_table_statement(PsiBuilder b, int l) {
  if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_statement")) return false;
  if (!SqlGeneratedParserUtil.nextTokenIs(b, ORA_ALTER)) return false;
  // This marker form supports pinning. Once the section is pinned, it is kept as
  // ORA_ALTER_TABLE_STATEMENT with errors rather than rolled back.
  PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, ORA_ALTER_TABLE_STATEMENT, null);
  boolean r, p;
  // Pin 2: after both ALTER and TABLE are consumed, p becomes true and the statement is committed.
  // Errors that follow are reported in place instead of making the whole rule fail.
  r = SqlGeneratedParserUtil.consumeTokens(b, 2, ORA_ALTER, ORA_TABLE);
  p = r;
  // A missing table reference makes r false. report_error_ records the error, and parsing
  // continues.
  r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE));
  // The instruction loop runs whenever the statement is pinned, even if the table reference
  // failed. Writing r last keeps that earlier failure in the result.
  r = p && alter_table_statement_3(b, l + 1) && r;
  SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
  // A pinned statement counts as parsed even when its tail has errors, so callers do not try other
  // statement rules on input starting with ALTER TABLE.
  return r || p;
}

// (alter_table_instruction)*
private static boolean alter_table_statement_3(PsiBuilder b, int l) {
  if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_statement_3")) return false;
  // Zero or more instructions. The loop ends at the first token that no instruction accepts, and
  // it always returns true.
  while (true) {
    int c = SqlGeneratedParserUtil.current_position_(b);
    if (!alter_table_instruction(b, l + 1)) break;
    // Stops the loop when an instruction reports success without advancing. Without this check,
    // such an instruction would repeat forever at the same position.
    if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "alter_table_statement_3", c)) break;
  }
  return true;
}

// ALTER TABLESPACE tablespace_reference alter_tablespace_statement_3 {
// pin=2
// }
public static boolean alter_tablespace_statement(PsiBuilder b, int l) {
  if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_tablespace_statement")) return false;
  if (!SqlGeneratedParserUtil.nextTokenIs(b, ORA_ALTER)) return false;
  PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, ORA_ALTER_TABLESPACE_STATEMENT, null);
  boolean r, p;
  // Same pin-2 scheme as alter_table_statement. ALTER followed by anything other than TABLESPACE
  // fails and rewinds, which leaves room for the ALTER TABLE rule.
  r = SqlGeneratedParserUtil.consumeTokens(b, 2, ORA_ALTER, ORA_TABLESPACE);
  p = r;
  r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE));
  // Unlike ALTER TABLE, exactly one tablespace clause is required here, and it is not repeated. If
  // none matches, the pinned statement is kept and the error is reported.
  r = p && alter_tablespace_statement_3(b, l + 1) && r;
  SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
  return r || p;
}

/**
 * Alternatives are tried in the listed order and the first success wins. The keyword-led forms,
 * such as DEFAULT, MINIMUM EXTENT and a bare COALESCE, are checked before the rules taken from
 * OraDdlParsing.
 */
private static boolean alter_tablespace_statement_3(PsiBuilder b, int l) {
  if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_tablespace_statement_3")) return false;
  PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
  boolean r;
  r = alter_tablespace_statement_3_0(b, l + 1);
  if (!r) r = alter_tablespace_statement_3_1(b, l + 1);
  if (!r) r = alter_tablespace_statement_3_2(b, l + 1);
  if (!r) r = SqlGeneratedParserUtil.consumeToken(b, ORA_COALESCE);
  if (!r) r = alter_tablespace_statement_3_4(b, l + 1);
  if (!r) r = rename_to_clause(b, l + 1);
  if (!r) r = alter_tablespace_statement_3_6(b, l + 1);
  if (!r) r = datafile_tempfile_clauses(b, l + 1);
  if (!r) r = tablespace_logging_clauses(b, l + 1);
  if (!r) r = OraDdlParsing.tablespace_group_clause(b, l + 1);
  if (!r) r = tablespace_state_clauses(b, l + 1);
  if (!r) r = autoextend_clause(b, l + 1);
  if (!r) r = OraDdlParsing.flashback_mode_clause(b, l + 1);
  if (!r) r = OraDdlParsing.tablespace_retention_clause(b, l + 1);
  SqlGeneratedParserUtil.exit_section_(b, m, null, r);
  return r;
}

// DEFAULT table_compression? storage_clause
private static boolean alter_tablespace_statement_3_0(PsiBuilder b, int l) {
  if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_tablespace_statement_3_0")) return false;
  PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
  boolean r;
  r = SqlGeneratedParserUtil.consumeToken(b, ORA_DEFAULT);
  // Compression is optional, but storage_clause is required after DEFAULT.
  r = r && alter_tablespace_statement_3_0_1(b, l + 1);
  r = r && OraDdlParsing.storage_clause(b, l + 1);
  SqlGeneratedParserUtil.exit_section_(b, m, null, r);
  return r;
}

// table_compression?
private static boolean alter_tablespace_statement_3_0_1(PsiBuilder b, int l) {
  if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_tablespace_statement_3_0_1")) return false;
  OraDdlParsing.table_compression(b, l + 1);
  return true;
}

// MINIMUM EXTENT size_with_measure
private static boolean alter_tablespace_statement_3_1(PsiBuilder b, int l) {
  if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_tablespace_statement_3_1")) return false;
  PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
  boolean r;
  // Both keywords are required, followed by a size that size_with_measure accepts.
  r = SqlGeneratedParserUtil.consumeTokens(b, 0, ORA_MINIMUM, ORA_EXTENT);
  r = r && size_with_measure(b, l + 1);
  SqlGeneratedParserUtil.exit_section_(b, m, null, r);
  return r;
}
}
