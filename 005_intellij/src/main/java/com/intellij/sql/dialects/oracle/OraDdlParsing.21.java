package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

@SuppressWarnings({"UnstableApiUsage", "PointlessBooleanExpression"})
public class OraDdlParsing {

  /* ********************************************************** */
  // subpartition subpartition_ref? ( tablespace tablespace_ref )? key_compression? unusable?
  private static boolean index_subpartition_clause_1_0(PsiBuilder b, int l) {
    // Every generated method checks nesting depth first and returns false when the limit is
    // exceeded. Callers then treat that like a failed match.
    if (!recursion_guard_(b, l, "index_subpartition_clause_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_SUBPARTITION);
    r = r && index_subpartition_clause_1_0_1(b, l + 1);
    r = r && index_subpartition_clause_1_0_2(b, l + 1);
    r = r && index_subpartition_clause_1_0_3(b, l + 1);
    r = r && index_subpartition_clause_1_0_4(b, l + 1);
    // If any required part fails, the section is rolled back and all consumed tokens are restored.
    // After the leading token, every part here is optional, so failure comes only from a missing
    // "subpartition" or a recursion-guard refusal.
    exit_section_(b, m, null, r);
    return r;
  }

  // subpartition_ref?
  private static boolean index_subpartition_clause_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_subpartition_clause_1_0_1")) return false;
    // The result is ignored because the element is optional. This method therefore returns true
    // unless the guard refuses.
    OraGeneratedParser.subpartition_ref(b, l + 1);
    return true;
  }

  // ( tablespace tablespace_ref )?
  private static boolean index_subpartition_clause_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_subpartition_clause_1_0_2")) return false;
    index_subpartition_clause_1_0_2_0(b, l + 1);
    return true;
  }

  // tablespace tablespace_ref
  private static boolean index_subpartition_clause_1_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_subpartition_clause_1_0_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_TABLESPACE);
    // Builds a SQL_TABLESPACE_REFERENCE node so the name is treated as a reference, not as a bare
    // identifier.
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // key_compression?
  private static boolean index_subpartition_clause_1_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_subpartition_clause_1_0_3")) return false;
    key_compression(b, l + 1);
    return true;
  }

  // unusable?
  private static boolean index_subpartition_clause_1_0_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_subpartition_clause_1_0_4")) return false;
    consumeToken(b, ORA_UNUSABLE);
    return true;
  }

  /* ********************************************************** */
  // indexing ( on | off )
  static boolean indexing_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "indexing_clause")) return false;
    // Cheap lookahead that rejects the rule before any marker is created or any token is consumed.
    if (!nextTokenIs(b, ORA_INDEXING)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_INDEXING);
    // After "indexing" is consumed, the rule reports success even if "on" or "off" is missing. The
    // error stays inside this clause instead of unwinding the caller.
    p = r; // pin = 1
    r = r && indexing_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // on | off
  private static boolean indexing_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "indexing_clause_1")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_ON);
    if (!r) r = consumeToken(b, ORA_OFF);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // partition ( !<<reservedKeywordCondition>> identifier )? partitioning_storage_clause?
  public static boolean individual_hash_partition_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "individual_hash_partition_definition")) return false;
    if (!nextTokenIs(b, ORA_PARTITION)) return false;
    boolean r, p;
    // The marker is typed as ORA_PARTITION_DEFINITION, so each parsed partition becomes its own
    // node.
    Marker m = enter_section_(b, l, _NONE_, ORA_PARTITION_DEFINITION, null);
    r = consumeToken(b, ORA_PARTITION);
    p = r; // pin = 1
    // The name part is optional and returns false only when the recursion guard refuses. In that
    // case report_error_ records the error and parsing continues.
    r = r && report_error_(b, individual_hash_partition_definition_1(b, l + 1));
    // Starts with p rather than r, so the storage clause is still attempted after the name part
    // fails. r comes last so that failure cannot skip the attempt. Once "partition" is consumed,
    // the node is kept and errors are reported rather than rolled back.
    r = p && individual_hash_partition_definition_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // r || p: a pinned but incomplete definition still counts as parsed, so the enclosing list
    // keeps going.
    return r || p;
  }

  // ( !<<reservedKeywordCondition>> identifier )?
  private static boolean individual_hash_partition_definition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "individual_hash_partition_definition_1")) return false;
    individual_hash_partition_definition_1_0(b, l + 1);
    return true;
  }

  // !<<reservedKeywordCondition>> identifier
  private static boolean individual_hash_partition_definition_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "individual_hash_partition_definition_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r = individual_hash_partition_definition_1_0_0(b, l + 1);
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !<<reservedKeywordCondition>>
  private static boolean individual_hash_partition_definition_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "individual_hash_partition_definition_1_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    // A _NOT_ section is a pure lookahead that never consumes input. The optional name is taken
    // only where reservedKeywordCondition fails, so a keyword after "partition" is left for the
    // storage clause.
    r = !reservedKeywordCondition(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // partitioning_storage_clause?
  private static boolean individual_hash_partition_definition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "individual_hash_partition_definition_2")) return false;
    partitioning_storage_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // p_list of individual_hash_partition_definition
  static boolean individual_hash_partitions(PsiBuilder b, int l) {
    return OraGeneratedParser.p_list(b, l + 1, individual_hash_partitions_0_0_parser_);
  }

  // This is a stateless parser object handed to p_list, which calls it once per list element.
  // Sharing one static instance across threads holds no state.
  static final Parser individual_hash_partitions_0_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return individual_hash_partition_definition(b, l + 1);
    }
  };

  /* ********************************************************** */
  // not? ( overriding | final | instantiable )
  static boolean inheritance_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inheritance_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = inheritance_option_0(b, l + 1);
    r = r && inheritance_option_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // not?
  private static boolean inheritance_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inheritance_option_0")) return false;
    // An optional "not" is consumed here. It is undone by the section rollback if no inheritance
    // keyword follows.
    consumeToken(b, ORA_NOT);
    return true;
  }

  // overriding | final | instantiable
  private static boolean inheritance_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inheritance_option_1")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_OVERRIDING);
    if (!r) r = consumeToken(b, ORA_FINAL);
    if (!r) r = consumeToken(b, ORA_INSTANTIABLE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // no inmemory | inmemory inmemory_parameter*
  static boolean inmemory_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_clause")) return false;
    // Fast rejection: the clause can only begin with one of these two tokens.
    if (!nextTokenIs(b, "", ORA_INMEMORY, ORA_NO)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // "no inmemory" is tried first. If both tokens do not match, the enclosing section rolls back
    // and "inmemory …" is tried.
    r = parseTokens(b, 2, ORA_NO, ORA_INMEMORY);
    if (!r) r = inmemory_clause_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // inmemory inmemory_parameter*
  private static boolean inmemory_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_clause_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_INMEMORY);
    // Pinned on "inmemory". The parameter loop always succeeds, so a bare "inmemory" with zero
    // parameters is valid.
    p = r; // pin = 1
    r = r && inmemory_clause_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // inmemory_parameter*
  private static boolean inmemory_clause_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_clause_1_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!inmemory_parameter(b, l + 1)) break;
      // Stops the loop when an iteration consumed nothing, which would otherwise repeat forever. c
      // is refreshed after each successful pass so the next check compares against the new
      // position.
      if (!empty_element_parsed_guard_(b, "inmemory_clause_1_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // ( no inmemory | inmemory inmemory_memcompress ) column_list_as_ref_list
  static boolean inmemory_column_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_column_clause")) return false;
    if (!nextTokenIs(b, "", ORA_INMEMORY, ORA_NO)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = inmemory_column_clause_0(b, l + 1);
    // A column list is required after either form. If it fails, the whole section is rolled back,
    // including any "no inmemory" already matched.
    r = r && OraGeneratedParser.column_list_as_ref_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // no inmemory | inmemory inmemory_memcompress
  private static boolean inmemory_column_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_column_clause_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseTokens(b, 2, ORA_NO, ORA_INMEMORY);
    if (!r) r = inmemory_column_clause_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // inmemory inmemory_memcompress
  private static boolean inmemory_column_clause_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_column_clause_0_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_INMEMORY);
    p = r; // pin = 1
    // Unlike inmemory_clause, a compression spec is required here after "inmemory". Its absence is
    // reported as an error because of the pin.
    r = r && inmemory_memcompress(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // memcompress for ( dml | ( query | capacity ) ( low | high )? )
  // | no memcompress
  static boolean inmemory_memcompress(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_memcompress")) return false;
    if (!nextTokenIs(b, "", ORA_MEMCOMPRESS, ORA_NO)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = inmemory_memcompress_0(b, l + 1);
    // Tried after the "memcompress for" branch. The two branches begin with different tokens, so
    // only one can match at a given position.
    if (!r) r = parseTokens(b, 2, ORA_NO, ORA_MEMCOMPRESS);
    exit_section_(b, m, null, r);
    return r;
  }

  // memcompress for ( dml | ( query | capacity ) ( low | high )? )
  private static boolean inmemory_memcompress_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_memcompress_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 2, ORA_MEMCOMPRESS, ORA_FOR);
    // Pin 2 commits only after both "memcompress" and "for" match. A lone "memcompress" fails and
    // is rolled back instead of producing a partial node.
    p = r; // pin = 2
    r = r && inmemory_memcompress_0_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // dml | ( query | capacity ) ( low | high )?
  private static boolean inmemory_memcompress_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_memcompress_0_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_DML);
    if (!r) r = inmemory_memcompress_0_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ( query | capacity ) ( low | high )?
  private static boolean inmemory_memcompress_0_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_memcompress_0_2_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pinned on "query" or "capacity". The following "low"/"high" is optional, so this pin affects
    // only guard failures.
    r = inmemory_memcompress_0_2_1_0(b, l + 1);
    p = r; // pin = 1
    r = r && inmemory_memcompress_0_2_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // query | capacity
  private static boolean inmemory_memcompress_0_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_memcompress_0_2_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_QUERY);
    if (!r) r = consumeToken(b, ORA_CAPACITY);
    exit_section_(b, m, null, r);
    return r;
  }

  // ( low | high )?
  private static boolean inmemory_memcompress_0_2_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_memcompress_0_2_1_1")) return false;
    inmemory_memcompress_0_2_1_1_0(b, l + 1);
    return true;
  }

  // low | high
  private static boolean inmemory_memcompress_0_2_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_memcompress_0_2_1_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_LOW);
    if (!r) r = consumeToken(b, ORA_HIGH);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // inmemory_memcompress
  // | priority ( none | low | medium | high | critical )
  // | distribute ( auto | by ... )?
  // | ... | no duplicate
  static boolean inmemory_parameter(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_parameter")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = inmemory_memcompress(b, l + 1);
    if (!r) r = inmemory_parameter_1(b, l + 1);
    if (!r) r = inmemory_parameter_2(b, l + 1);
    if (!r) r = inmemory_parameter_3(b, l + 1);
    // Both this alternative and inmemory_memcompress start with "no". When the token after "no" is
    // "duplicate", the earlier "no memcompress" attempt fails and its section is rolled back. That
    // leaves "no" in place for this match.
    if (!r) r = parseTokens(b, 2, ORA_NO, ORA_DUPLICATE);
    exit_section_(b, m, null, r);
    return r;
  }

  // priority ( none | low | medium | high | critical )
  private static boolean inmemory_parameter_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_parameter_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_PRIORITY);
    p = r; // pin = 1
    r = r && inmemory_parameter_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // none | low | medium | high | critical
  private static boolean inmemory_parameter_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_parameter_1_1")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_NONE);
    if (!r) r = consumeToken(b, ORA_LOW);
    if (!r) r = consumeToken(b, ORA_MEDIUM);
    if (!r) r = consumeToken(b, ORA_HIGH);
    if (!r) r = consumeToken(b, ORA_CRITICAL);
    exit_section_(b, m, null, r);
    return r;
  }

  // distribute ( auto | by ... )?
  private static boolean inmemory_parameter_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_parameter_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_DISTRIBUTE);
    p = r; // pin = 1
    r = r && inmemory_parameter_2_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ( auto | by ... )?
  private static boolean inmemory_parameter_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_parameter_2_1")) return false;
    inmemory_parameter_2_1_0(b, l + 1);
    return true;
  }

  // auto | by ...
  private static boolean inmemory_parameter_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_parameter_2_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_AUTO);
    if (!r) r = inmemory_parameter_2_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // by ..., pinned on 'by'
  private static boolean inmemory_parameter_2_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inmemory_parameter_2_1_0_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_BY);
    p = r; // pin = 1
    r = r && inmemory_parameter_2_1_0_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
}
