package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

@SuppressWarnings({"SimplifiableIfStatement"})
public class OraDdlParsing {
  // Once EXCEPT is consumed the rule is pinned and returns true even if the string list fails;
  // that error is reported here instead of letting the caller try other branches.
  private static boolean user_tablespaces_clause_2_1_1_0(PsiBuilder b, int l) {
    // "EXCEPT" p_list(string)
    if (!recursion_guard_(b, l, "user_tablespaces_clause_2_1_1_0")) {
      return false;
    }
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, ORA_EXCEPT);
    boolean p = r;
    r = r && OraGeneratedParser.p_list(b, l + 1, OraDdl2Parsing.string_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // !<reserved keyword> <sql type reference>
  static boolean user_type(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_type")) {
      return false;
    }
    Marker m = enter_section_(b);
    boolean r = user_type_0(b, l + 1);
    r = r && parseReference(b, l + 1, SQL_TYPE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean user_type_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_type_0")) {
      return false;
    }
    // _NOT_ marks a lookahead predicate: it consumes nothing and only passes when the next token
    // does not start a reserved keyword.
    Marker m = enter_section_(b, l, _NOT_);
    boolean r = !reservedKeywordCondition(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // "USING" <sql function reference>
  public static boolean using_function_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "using_function_clause")) {
      return false;
    }
    if (!nextTokenIs(b, ORA_USING)) {
      return false;
    }
    Marker m = enter_section_(b, l, _NONE_, ORA_USING_FUNCTION_CLAUSE, null);
    boolean r = consumeToken(b, ORA_USING);
    boolean p = r;
    r = r && parseReference(b, l + 1, SQL_FUNCTION_REFERENCE);
    // Pinned on USING: a missing function reference is reported as an error, but the rule still
    // counts as matched, so the caller does not backtrack.
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  static boolean using_type_clause(PsiBuilder b, int l) {
    // "USING" <sql type reference> (array_dml_clause_part)?
    if (!recursion_guard_(b, l, "using_type_clause")) {
      return false;
    }
    if (!nextTokenIs(b, ORA_USING)) {
      return false;
    }
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, ORA_USING);
    boolean p = r;
    // report_error_ records a failed type reference but parsing goes on. The optional array part
    // below is still tried because the test uses p, not r.
    r = r && report_error_(b, parseReference(b, l + 1, SQL_TYPE_REFERENCE));
    r = p && using_type_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean using_type_clause_2(PsiBuilder b, int l) {
    // (array_dml_clause_part)?
    if (!recursion_guard_(b, l, "using_type_clause_2")) {
      return false;
    }
    // The result is ignored because the group is optional, so this helper always succeeds unless
    // the recursion guard trips.
    array_dml_clause_part(b, l + 1);
    return true;
  }

  static boolean varray_col_properties(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "varray_col_properties")) {
      return false;
    }
    if (!nextTokenIs(b, ORA_VARRAY)) {
      return false;
    }
    // There is no pin here, so any failed step rolls the whole clause back to before VARRAY.
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_VARRAY);
    r = r && parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
    r = r && substitutable_column_clause(b, l + 1);
    r = r && varray_col_properties_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean varray_col_properties_3(PsiBuilder b, int l) {
    // (varray_storage_clause)?
    if (!recursion_guard_(b, l, "varray_col_properties_3")) {
      return false;
    }
    varray_storage_clause(b, l + 1);
    return true;
  }

  static boolean varray_storage_clause(PsiBuilder b, int l) {
    // "STORE" "AS" (("SECUREFILE"|"BASICFILE"))? "LOB" identifier ("(" lob_storage_parameters ")")?
    if (!recursion_guard_(b, l, "varray_storage_clause")) {
      return false;
    }
    if (!nextTokenIs(b, ORA_STORE)) {
      return false;
    }
    Marker m = enter_section_(b, l, _NONE_);
    // Pin index 1 commits the clause once STORE matches, so a missing AS is reported rather than
    // undoing the clause.
    boolean r = consumeTokens(b, 1, ORA_STORE, ORA_AS);
    boolean p = r;
    r = r && report_error_(b, varray_storage_clause_2(b, l + 1));
    // Each later step runs whenever the clause is pinned, even after an earlier step failed. This
    // lets the parser recover and report every missing part.
    r = p && report_error_(b, consumeToken(b, ORA_LOB)) && r;
    r = p && report_error_(b, parseIdentifier(b, l + 1)) && r;
    r = p && varray_storage_clause_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean varray_storage_clause_2(PsiBuilder b, int l) {
    // (("SECUREFILE"|"BASICFILE"))?
    if (!recursion_guard_(b, l, "varray_storage_clause_2")) {
      return false;
    }
    varray_storage_clause_2_0(b, l + 1);
    return true;
  }

  private static boolean varray_storage_clause_2_0(PsiBuilder b, int l) {
    // "SECUREFILE"|"BASICFILE"
    if (!recursion_guard_(b, l, "varray_storage_clause_2_0")) {
      return false;
    }
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_SECUREFILE);
    if (!r) {
      r = consumeToken(b, ORA_BASICFILE);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean varray_storage_clause_5(PsiBuilder b, int l) {
    // ("(" lob_storage_parameters ")")?
    if (!recursion_guard_(b, l, "varray_storage_clause_5")) {
      return false;
    }
    varray_storage_clause_5_0(b, l + 1);
    return true;
  }

  private static boolean varray_storage_clause_5_0(PsiBuilder b, int l) {
    // "(" lob_storage_parameters ")"
    if (!recursion_guard_(b, l, "varray_storage_clause_5_0")) {
      return false;
    }
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_LEFT_PAREN);
    r = r && lob_storage_parameters(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean view_element(PsiBuilder b, int l) {
    // table_constraint | column_alias_definition
    if (!recursion_guard_(b, l, "view_element")) {
      return false;
    }
    Marker m = enter_section_(b);
    // A table constraint is tried first. A column alias is only the fallback when no constraint
    // parses.
    boolean r = table_constraint(b, l + 1);
    if (!r) r = column_alias_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  //"WITHOUT"|"WITH"
  static boolean with_without(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "with_without")) {
      return false;
    }
    // Both keywords can start this rule. Testing for either one avoids opening a marker on other
    // tokens.
    if (!nextTokenIs(b, "", ORA_WITH, ORA_WITHOUT)) {
      return false;
    }
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_WITHOUT);
    if (!r) r = consumeToken(b, ORA_WITH);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean xmlindex_clause_part(PsiBuilder b, int l) {
    // (("XDB")".")? "XMLINDEX" local_partition_parameters? parallel_clause? parameters_with_string?
    if (!recursion_guard_(b, l, "xmlindex_clause_part")) {
      return false;
    }
    // XDB is accepted as a first token because the "XDB." prefix is optional and XMLINDEX may come
    // first.
    if (!nextTokenIs(b, "", ORA_XDB, ORA_XMLINDEX)) {
      return false;
    }
    Marker m = enter_section_(b);
    boolean r = xmlindex_clause_part_0(b, l + 1);
    r = r && consumeToken(b, ORA_XMLINDEX);
    r = r && xmlindex_clause_part_2(b, l + 1);
    r = r && xmlindex_clause_part_3(b, l + 1);
    r = r && xmlindex_clause_part_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean xmlindex_clause_part_0(PsiBuilder b, int l) {
    // (("XDB")".")?
    if (!recursion_guard_(b, l, "xmlindex_clause_part_0")) {
      return false;
    }
    xmlindex_clause_part_0_0(b, l + 1);
    return true;
  }

  private static boolean xmlindex_clause_part_0_0(PsiBuilder b, int l) {
    // ("XDB")"."
    if (!recursion_guard_(b, l, "xmlindex_clause_part_0_0")) {
      return false;
    }
    // Both XDB and the dot must match, or the prefix is rolled back as a whole.
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_XDB);
    r = r && consumeToken(b, ORA_DOT);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean xmlindex_clause_part_2(PsiBuilder b, int l) {
    // local_partition_parameters?
    if (!recursion_guard_(b, l, "xmlindex_clause_part_2")) {
      return false;
    }
    local_partition_parameters(b, l + 1);
    return true;
  }

  private static boolean xmlindex_clause_part_3(PsiBuilder b, int l) {
    // parallel_clause?
    if (!recursion_guard_(b, l, "xmlindex_clause_part_3")) {
      return false;
    }
    parallel_clause(b, l + 1);
    return true;
  }

  private static boolean xmlindex_clause_part_4(PsiBuilder b, int l) {
    // parameters_with_string?
    if (!recursion_guard_(b, l, "xmlindex_clause_part_4")) {
      return false;
    }
    parameters_with_string(b, l + 1);
    return true;
  }

  static boolean xmltype_table(PsiBuilder b, int l) {
    // "of" "xmltype" ("(" object_properties ")")? ("xmltype" xmltype_storage)? xmlschema_spec? xmltype_virtual_columns? object_table_tail?
    if (!recursion_guard_(b, l, "xmltype_table")) {
      return false;
    }
    if (!nextTokenIs(b, ORA_OF)) {
      return false;
    }
    Marker m = enter_section_(b);
    // Pin 0 means no pin. If "OF" is followed by something other than XMLTYPE, the rule fails and
    // the marker rolls back with no error.
    boolean r = consumeTokens(b, 0, ORA_OF, ORA_XMLTYPE);
    r = r && xmltype_table_2(b, l + 1);
    r = r && xmltype_table_3(b, l + 1);
    r = r && xmltype_table_4(b, l + 1);
    r = r && xmltype_table_5(b, l + 1);
    r = r && xmltype_table_6(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean xmltype_table_2(PsiBuilder b, int l) {
    // ("(" object_properties ")")?
    if (!recursion_guard_(b, l, "xmltype_table_2")) {
      return false;
    }
    xmltype_table_2_0(b, l + 1);
    return true;
  }

  private static boolean xmltype_table_2_0(PsiBuilder b, int l) {
    // "(" object_properties ")"
    if (!recursion_guard_(b, l, "xmltype_table_2_0")) {
      return false;
    }
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_LEFT_PAREN);
    r = r && OraDdl2Parsing.object_properties(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean xmltype_table_3(PsiBuilder b, int l) {
    // ("xmltype" xmltype_storage)?
    if (!recursion_guard_(b, l, "xmltype_table_3")) {
      return false;
    }
    xmltype_table_3_0(b, l + 1);
    return true;
  }

  private static boolean xmltype_table_3_0(PsiBuilder b, int l) {
    // "xmltype" xmltype_storage
    if (!recursion_guard_(b, l, "xmltype_table_3_0")) {
      return false;
    }
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_XMLTYPE);
    r = r && OraDdl2Parsing.xmltype_storage(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean xmltype_table_4(PsiBuilder b, int l) {
    // xmlschema_spec?
    if (!recursion_guard_(b, l, "xmltype_table_4")) {
      return false;
    }
    OraDdl2Parsing.xmlschema_spec(b, l + 1);
    return true;
  }

  private static boolean xmltype_table_5(PsiBuilder b, int l) {
    // xmltype_virtual_columns?
    if (!recursion_guard_(b, l, "xmltype_table_5")) {
      return false;
    }
    xmltype_virtual_columns(b, l + 1);
    return true;
  }

  private static boolean xmltype_table_6(PsiBuilder b, int l) {
    // object_table_tail?
    if (!recursion_guard_(b, l, "xmltype_table_6")) {
      return false;
    }
    object_table_tail(b, l + 1);
    return true;
  }

  public static boolean xmltype_view_clause(PsiBuilder b, int l) {
    // "of" "xmltype" xmlschema_spec? "with" "object" "identifier" ("default" | value_paren_expression)
    if (!recursion_guard_(b, l, "xmltype_view_clause")) {
      return false;
    }
    if (!nextTokenIs(b, ORA_OF)) {
      return false;
    }
    Marker m = enter_section_(b, l, _NONE_, ORA_XMLTYPE_VIEW_CLAUSE, null);
    // Unlike xmltype_table, this rule is pinned after OF, so a missing XMLTYPE is reported as an
    // error.
    boolean r = consumeTokens(b, 1, ORA_OF, ORA_XMLTYPE);
    boolean p = r;
    r = r && report_error_(b, xmltype_view_clause_2(b, l + 1));
    // Pin -1 reports an error for the first missing token in WITH OBJECT IDENTIFIER but still
    // returns the real result.
    r = p && report_error_(b, consumeTokens(b, -1, ORA_WITH, ORA_OBJECT, ORA_IDENTIFIER)) && r;
    r = p && xmltype_view_clause_6(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean xmltype_view_clause_2(PsiBuilder b, int l) {
    // xmlschema_spec?
    if (!recursion_guard_(b, l, "xmltype_view_clause_2")) {
      return false;
    }
    OraDdl2Parsing.xmlschema_spec(b, l + 1);
    return true;
  }

  private static boolean xmltype_view_clause_6(PsiBuilder b, int l) {
    // "default" | value_paren_expression
    if (!recursion_guard_(b, l, "xmltype_view_clause_6")) {
      return false;
    }
    Marker m = enter_section_(b);
    // DEFAULT is checked before the parenthesized expression. Either alternative closes the
    // clause.
    boolean r = consumeToken(b, ORA_DEFAULT);
    if (!r) r = OraExpressionParsing.value_paren_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean xmltype_virtual_columns(PsiBuilder b, int l) {
    // "virtual" "columns" p_list(xmlvirtual_column_definition)
    if (!recursion_guard_(b, l, "xmltype_virtual_columns")) {
      return false;
    }
    if (!nextTokenIs(b, ORA_VIRTUAL)) {
      return false;
    }
    Marker m = enter_section_(b);
    // With no pin, VIRTUAL without COLUMNS makes the whole rule fail and roll back.
    boolean r = consumeTokens(b, 0, ORA_VIRTUAL, ORA_COLUMNS);
    r = r && OraGeneratedParser.p_list(b, l + 1, xmlvirtual_column_definition_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // Adapts xmlvirtual_column_definition to the Parser callback that p_list takes. It adds one to
  // the level so the recursion guard also counts list elements.
  static final GeneratedParserUtilBase.Parser xmlvirtual_column_definition_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return xmlvirtual_column_definition(b, l + 1);
    }
  };

  public static boolean xmlvirtual_column_definition(PsiBuilder b, int l) {
    // public xmlvirtual_column_definition: <sql identifier> "AS" "(" <expression> ")"
    if (!recursion_guard_(b, l, "xmlvirtual_column_definition")) {
      return false;
    }
    // The section builds an ORA_COLUMN_DEFINITION node, and its frame name is the text used in
    // "expected" error messages. Nothing is pinned, so a partial definition leaves no node.
    Marker m = enter_section_(b, l, _NONE_, ORA_COLUMN_DEFINITION, "<xmlvirtual column definition>");
    boolean r = parseIdentifier(b, l + 1);
    r = r && consumeToken(b, ORA_AS);
    r = r && consumeToken(b, ORA_LEFT_PAREN);
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  static boolean zonemap_alterable_attribute(PsiBuilder b, int l) {
    //(pctfree | pctused | cache | nocache)
    if (!recursion_guard_(b, l, "zonemap_alterable_attribute")) {
      return false;
    }
    Marker m = enter_section_(b);
    // PCTFREE and PCTUSED are each pinned on their keyword. A keyword with no number yields an
    // error, not a try of the next alternative.
    boolean r = zonemap_alterable_attribute_0(b, l + 1);
    if (!r) r = zonemap_alterable_attribute_1(b, l + 1);
    if (!r) r = consumeToken(b, ORA_CACHE);
    if (!r) r = consumeToken(b, ORA_NOCACHE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean zonemap_alterable_attribute_0(PsiBuilder b, int l) {
    // "PCTFREE" <sql unsigned number>
    if (!recursion_guard_(b, l, "zonemap_alterable_attribute_0")) {
      return false;
    }
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, ORA_PCTFREE);
    boolean p = r;
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean zonemap_alterable_attribute_1(PsiBuilder b, int l) {
    // "PCTUSED" <sql unsigned number>
    if (!recursion_guard_(b, l, "zonemap_alterable_attribute_1")) {
      return false;
    }
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, ORA_PCTUSED);
    boolean p = r;
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
}
