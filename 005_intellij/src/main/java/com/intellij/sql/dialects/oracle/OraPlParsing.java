/*
 * Parses the dialect's procedural code: the create statements for procedures, functions, packages
 * and package bodies, the declarations inside them, and blocks with their statements and exception
 * handlers. Most rules share one pattern. r tracks success, p turns true once the leading tokens
 * have matched, and each later part runs as p && part && r, so it is still tried after an earlier
 * part failed. The rule returns r || p, so once pinned it counts as matched and keeps its errors
 * in the tree. Rules without a pin use a plain section that rolls back on failure, and nested
 * statement lists stop at END, EXCEPTION, WHEN, ELSE or ELSIF, which hands control back to the
 * enclosing block, handler or IF.
 */
package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * The dialect's procedural rules: stored procedures, functions and packages, their declarations, parameters and data
 * types, blocks, statements and exception handlers, and the call specifications of external routines.
 */
public class OraPlParsing {

  /* ********************************************************** */
  // CREATE or_replace (EDITIONABLE | NONEDITIONABLE)? PROCEDURE procedure_reference parameter_list?
  //   any_order_opt(invoker_rights_clause, accessible_by_clause) is_as (call_spec | procedure_body) stmt_separator
  public static boolean create_procedure_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_procedure_statement")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    boolean r, p;
    // The node type is given at entry, so once the pin holds, the statement node exists even if
    // parsing stops partway.
    Marker m = enter_section_(b, l, _NONE_, ORA_CREATE_PROCEDURE_STATEMENT, null);
    // The pin falls after the whole head. Input such as CREATE TABLE fails inside create_head, is
    // rolled back there, and leaves nothing consumed for the other create rules.
    r = create_head(b, l + 1, ORA_PROCEDURE);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SQL_PROCEDURE_REFERENCE));
    // || true makes the parameter list optional without breaking the chain; a list that fails is
    // left unconsumed for the parts after it.
    r = p && (parameter_list(b, l + 1) || true) && r;
    r = p && OraGeneratedParser.any_order_opt(b, l + 1, OraDdlParsing.invoker_rights_clause_parser_, OraDdlParsing.accessible_by_clause_parser_) && r;
    r = p && report_error_(b, OraDdlParsing.is_as(b, l + 1)) && r;
    // call_spec only starts at LANGUAGE or EXTERNAL, so any other token after IS or AS goes to
    // procedure_body.
    r = p && report_error_(b, call_spec(b, l + 1) || procedure_body(b, l + 1)) && r;
    r = p && parseStatementSeparator(b, l + 1, true) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CREATE or_replace (EDITIONABLE | NONEDITIONABLE)? FUNCTION function_reference parameter_list? returns_clause
  //   is_as (call_spec | function_body) stmt_separator
  public static boolean create_function_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_function_statement")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_CREATE_FUNCTION_STATEMENT, null);
    r = create_head(b, l + 1, ORA_FUNCTION);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SQL_FUNCTION_REFERENCE));
    r = p && (parameter_list(b, l + 1) || true) && r;
    // There is no invoker-rights and accessible-by pair at this level; those clauses can still
    // follow the return type through function_option.
    r = p && report_error_(b, returns_clause(b, l + 1)) && r;
    r = p && report_error_(b, OraDdlParsing.is_as(b, l + 1)) && r;
    r = p && report_error_(b, call_spec(b, l + 1) || function_body(b, l + 1)) && r;
    r = p && parseStatementSeparator(b, l + 1, true) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CREATE or_replace (EDITIONABLE | NONEDITIONABLE)? PACKAGE package_reference
  //   any_order_opt(invoker_rights_clause, accessible_by_clause) is_as (declare_element SEMICOLON)* END identifier? stmt_separator
  public static boolean create_package_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_package_statement")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_CREATE_PACKAGE_STATEMENT, null);
    r = create_head(b, l + 1, ORA_PACKAGE);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SQL_PACKAGE_REFERENCE));
    r = p && OraGeneratedParser.any_order_opt(b, l + 1, OraDdlParsing.invoker_rights_clause_parser_, OraDdlParsing.accessible_by_clause_parser_) && r;
    r = p && report_error_(b, OraDdlParsing.is_as(b, l + 1)) && r;
    // A package spec may declare nothing. declare_section stops before END, so end_name then finds
    // it.
    r = p && (declare_section(b, l + 1) || true) && r;
    r = p && report_error_(b, end_name(b, l + 1)) && r;
    r = p && parseStatementSeparator(b, l + 1, true) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CREATE or_replace (EDITIONABLE | NONEDITIONABLE)? PACKAGE BODY package_reference is_as declare_section?
  //   (BEGIN pl_statement_and_pragma_list exception_clause?)? END identifier? stmt_separator
  public static boolean create_package_body_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_package_body_statement")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_CREATE_PACKAGE_BODY_STATEMENT, null);
    r = create_head(b, l + 1, ORA_PACKAGE);
    // The pin is after BODY. CREATE PACKAGE without BODY fails here, and the whole section, head
    // included, rolls back.
    r = r && consumeToken(b, ORA_BODY);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SQL_PACKAGE_REFERENCE));
    r = p && report_error_(b, OraDdlParsing.is_as(b, l + 1)) && r;
    r = p && (declare_section(b, l + 1) || true) && r;
    // The initialization part is parsed only when BEGIN follows the declarations; its exception
    // handlers are optional and their result is ignored.
    if (p && consumeToken(b, ORA_BEGIN)) {
      r = report_error_(b, pl_statement_and_pragma_list(b, l + 1)) && r;
      exception_clause(b, l + 1);
    }
    r = p && report_error_(b, end_name(b, l + 1)) && r;
    r = p && parseStatementSeparator(b, l + 1, true) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CREATE or_replace (EDITIONABLE | NONEDITIONABLE)? <<kind>>
  private static boolean create_head(PsiBuilder b, int l, com.intellij.psi.tree.IElementType kind) {
    // A plain section that rolls back on failure, so a caller whose kind does not match leaves the
    // input at CREATE for the next alternative. Example: with kind ORA_PROCEDURE, input CREATE ...
    // FUNCTION fails at the kind token and nothing stays consumed. EDITIONABLE is tried before
    // NONEDITIONABLE, and at most one of them is taken.
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_CREATE);
    r = r && OraDdlParsing.or_replace(b, l + 1);
    if (r && !consumeToken(b, ORA_EDITIONABLE)) consumeToken(b, ORA_NONEDITIONABLE);
    r = r && consumeToken(b, kind);
    exit_section_(b, m, null, r);
    return r;
  }

  // END identifier?
  private static boolean end_name(PsiBuilder b, int l) {
    // Returns false, with nothing consumed, when END is missing; the name after END is not
    // compared with the declared name.
    if (!consumeToken(b, ORA_END)) return false;
    consumeIdentifier(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // FUNCTION function_reference parameter_list? returns_clause (is_as (call_spec | function_body))?
  public static boolean function_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_definition")) return false;
    if (!nextTokenIs(b, ORA_FUNCTION)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_FUNCTION_DEFINITION, null);
    r = consumeToken(b, ORA_FUNCTION);
    // Pinned after the name, so FUNCTION with no name rolls back. Without IS or AS, the definition
    // ends after the return clause, which covers declarations without a body.
    r = r && parseReference(b, l + 1, SQL_FUNCTION_REFERENCE);
    p = r;
    r = r && (parameter_list(b, l + 1) || true);
    r = p && report_error_(b, returns_clause(b, l + 1)) && r;
    // The body counts only when IS or AS was consumed; a failing is_as leaves r as it was.
    if (p && OraDdlParsing.is_as(b, l + 1)) r = report_error_(b, call_spec(b, l + 1) || function_body(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PROCEDURE procedure_reference parameter_list? (is_as (call_spec | procedure_body))?
  private static boolean procedure_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_definition")) return false;
    if (!nextTokenIs(b, ORA_PROCEDURE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_PROCEDURE_DEFINITION, null);
    r = consumeToken(b, ORA_PROCEDURE);
    r = r && parseReference(b, l + 1, SQL_PROCEDURE_REFERENCE);
    p = r;
    r = r && (parameter_list(b, l + 1) || true);
    if (p && OraDdlParsing.is_as(b, l + 1)) r = report_error_(b, call_spec(b, l + 1) || procedure_body(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // RETURN data_type function_option*
  public static boolean returns_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "returns_clause")) return false;
    if (!nextTokenIs(b, ORA_RETURN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_RETURNS_CLAUSE, null);
    r = consumeToken(b, ORA_RETURN);
    p = r;
    // Options are read only after the data type matched, and the loop ends at the first token that
    // is no option. Example: RETURN t DETERMINISTIC PIPELINED takes both options after t.
    r = r && data_type(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!function_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "returns_clause", c)) break;
    }
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DETERMINISTIC | PIPELINED | PARALLEL_ENABLE | RESULT_CACHE | invoker_rights_clause | accessible_by_clause
  public static boolean function_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_option")) return false;
    boolean r = consumeToken(b, ORA_DETERMINISTIC);
    if (!r) r = consumeToken(b, ORA_PIPELINED);
    if (!r) r = consumeToken(b, ORA_PARALLEL_ENABLE);
    if (!r) r = consumeToken(b, ORA_RESULT_CACHE);
    if (!r) r = OraDdl2Parsing.invoker_rights_clause(b, l + 1);
    if (!r) r = OraDdlParsing.accessible_by_clause(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // LEFT_PAREN parameter_inner_list RIGHT_PAREN
  public static boolean parameter_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parameter_list")) return false;
    if (!nextTokenIs(b, ORA_LEFT_PAREN)) return false;
    Marker m = enter_section_(b);
    // Not pinned: a list that fails or lacks ) rolls back with its (, so callers that add || true
    // go on with the ( unconsumed. An empty () fails, since comma_list needs one item.
    boolean r = consumeToken(b, ORA_LEFT_PAREN);
    r = r && parameter_inner_list(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // comma_list(parameter)
  public static boolean parameter_inner_list(PsiBuilder b, int l) {
    return OraGeneratedParser.comma_list(b, l + 1, parameter_parser_);
  }

  // identifier (IN OUT? | OUT)? NOCOPY? data_type ((OP_ASSIGN | DEFAULT) value_expression)?
  private static boolean parameter(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parameter")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeIdentifier(b, l + 1);
    // IN may be followed by OUT, and OUT alone is tried only when IN is absent, so IN, OUT, IN OUT
    // and no mode are accepted but OUT IN is not. Example: p IN OUT NOCOPY t takes IN, OUT and
    // NOCOPY, then t as the type.
    if (r && consumeToken(b, ORA_IN)) consumeToken(b, ORA_OUT);
    else if (r) consumeToken(b, ORA_OUT);
    if (r) consumeToken(b, ORA_NOCOPY);
    r = r && data_type(b, l + 1);
    r = r && default_value(b, l + 1);
    // The ORA_PARAMETER_DEFINITION node is made only on success; a failed parameter rolls back, so
    // comma_list sees no item.
    exit_section_(b, m, ORA_PARAMETER_DEFINITION, r);
    return r;
  }

  // ((OP_ASSIGN | DEFAULT) value_expression)?
  private static boolean default_value(PsiBuilder b, int l) {
    // Returns true when neither OP_ASSIGN nor DEFAULT follows, so it can sit as an optional part
    // of an && chain. Once either is consumed, the expression is required and a missing one is
    // reported.
    if (!consumeToken(b, ORA_OP_ASSIGN) && !consumeToken(b, ORA_DEFAULT)) return true;
    return report_error_(b, OraExpressionParsing.value_expression(b, l + 1));
  }

  /* ********************************************************** */
  // column_reference OP_MODULO (TYPE | ROWTYPE) | type_element_opt_length
  public static boolean data_type(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "data_type")) return false;
    Marker m = enter_section_(b);
    // First tries an anchored type: a column reference followed by OP_MODULO and TYPE or ROWTYPE,
    // in a section typed ORA_TYPE_ELEMENT. If any piece is missing, that section rolls back and
    // type_element_opt_length parses from the same spot. Example: a.b followed by OP_MODULO and
    // ROWTYPE gives the anchored form, while a name with no OP_MODULO after it is read again as a
    // plain type.
    boolean r = parseReference(b, l + 1, SQL_COLUMN_REFERENCE);
    r = r && consumeToken(b, ORA_OP_MODULO);
    r = r && (consumeToken(b, ORA_TYPE) || consumeToken(b, ORA_ROWTYPE));
    exit_section_(b, m, ORA_TYPE_ELEMENT, r);
    return r || OraDdlParsing.type_element_opt_length(b, l + 1);
  }

  // TABLE OF data_type (NOT NULL)?
  public static boolean nested_table_type_def(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "nested_table_type_def")) return false;
    if (!nextTokenIs(b, ORA_TABLE)) return false;
    Marker m = enter_section_(b);
    boolean r = consumeTokens(b, 0, ORA_TABLE, ORA_OF);
    r = r && data_type(b, l + 1);
    // NOT NULL is optional and its result is ignored; only TABLE OF and the element type decide
    // the result.
    if (r) parseTokens(b, 0, ORA_NOT, ORA_NULL);
    exit_section_(b, m, null, r);
    return r;
  }

  // (VARRAY | VARYING? ARRAY) LEFT_PAREN number RIGHT_PAREN OF data_type (NOT NULL)?
  public static boolean varray_type_def(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "varray_type_def")) return false;
    if (!nextTokenIs(b, "<varray>", ORA_VARRAY, ORA_VARYING, ORA_ARRAY)) return false;
    Marker m = enter_section_(b);
    // Accepts VARRAY alone, or ARRAY with an optional VARYING before it; VARYING with no ARRAY
    // fails and the section rolls back.
    boolean r = consumeToken(b, ORA_VARRAY);
    if (!r) {
      consumeToken(b, ORA_VARYING);
      r = consumeToken(b, ORA_ARRAY);
    }
    r = r && consumeToken(b, ORA_LEFT_PAREN);
    r = r && parseNumber(b, l + 1);
    r = r && consumeTokens(b, 0, ORA_RIGHT_PAREN, ORA_OF);
    r = r && data_type(b, l + 1);
    if (r) parseTokens(b, 0, ORA_NOT, ORA_NULL);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // LANGUAGE JAVA NAME string | (LANGUAGE 'C' | EXTERNAL) external_option*
  public static boolean call_spec(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "call_spec")) return false;
    if (!nextTokenIs(b, "<call specification>", ORA_LANGUAGE, ORA_EXTERNAL)) return false;
    Marker m = enter_section_(b);
    boolean r;
    // EXTERNAL starts the external form directly. After LANGUAGE, JAVA leads to the NAME string
    // form, which returns at once and takes no options; any other language must be the text C,
    // matched by text rather than by token type.
    if (consumeToken(b, ORA_EXTERNAL)) {
      r = true;
    }
    else {
      r = consumeToken(b, ORA_LANGUAGE);
      if (r && consumeToken(b, ORA_JAVA)) {
        r = consumeToken(b, ORA_NAME) && parseString(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
      }
      r = r && consumeToken(b, "C");
    }
    while (r && external_option(b, l + 1)) ;
    // Options repeat until one fails, and each failed option rolls itself back, so no partial
    // option is left. A LANGUAGE followed by neither JAVA nor C rolls back the whole call spec.
    exit_section_(b, m, null, r);
    return r;
  }

  // NAME (identifier | string) | LIBRARY library_reference | WITH CONTEXT | AGENT IN p_list(identifier)
  private static boolean external_option(PsiBuilder b, int l) {
    Marker m = enter_section_(b);
    // The final branch is taken for any other token; AGENT IN then fails on it, which ends the
    // option loop in call_spec. An option that starts but breaks, such as NAME with neither
    // identifier nor string, rolls back, so even its keyword stays unconsumed.
    boolean r;
    if (consumeToken(b, ORA_NAME)) r = consumeIdentifier(b, l + 1) || parseString(b, l + 1);
    else if (consumeToken(b, ORA_LIBRARY)) r = parseReference(b, l + 1, OracleElementTypes.Extra.ORA_LIBRARY_REFERENCE);
    else if (consumeToken(b, ORA_WITH)) r = consumeToken(b, ORA_CONTEXT);
    else r = consumeTokens(b, 0, ORA_AGENT, ORA_IN) && OraGeneratedParser.p_list(b, l + 1, identifier_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<reference java>>
  public static boolean object_name(PsiBuilder b, int l) {
    // Builds an ORA_JAVA_REFERENCE node for the name.
    return parseReference(b, l + 1, OracleElementTypes.Extra.ORA_JAVA_REFERENCE);
  }

  // identifier
  public static boolean category_name(PsiBuilder b, int l) {
    return consumeIdentifier(b, l + 1);
  }

  /* ********************************************************** */
  // (DECLARE declare_section?)? BEGIN pl_statement_and_pragma_list exception_clause? END identifier?
  public static boolean block_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "block_statement")) return false;
    if (!nextTokenIs(b, "<block>", ORA_DECLARE, ORA_BEGIN)) return false;
    boolean r, p;
    // The pin is on BEGIN, not DECLARE, so DECLARE with declarations but no BEGIN rolls the whole
    // block back, declarations included. The declare_section result is ignored, so DECLARE BEGIN
    // with nothing between is accepted. Example: BEGIN NULL; END x pins at BEGIN, takes NULL;
    // through the statement list and END x through end_name.
    Marker m = enter_section_(b, l, _NONE_, ORA_BLOCK_STATEMENT, null);
    if (consumeToken(b, ORA_DECLARE)) declare_section(b, l + 1);
    r = consumeToken(b, ORA_BEGIN);
    p = r;
    r = r && report_error_(b, pl_statement_and_pragma_list(b, l + 1));
    r = p && (exception_clause(b, l + 1) || true) && r;
    r = p && end_name(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // declare_section? BEGIN pl_statement_and_pragma_list exception_clause? END identifier?
  public static boolean procedure_body(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_body")) return false;
    boolean r, p;
    // Same shape as block_statement without DECLARE: declarations follow IS or AS directly. With
    // no node type, the section makes no node, so declarations and statements sit straight under
    // the definition or create statement.
    Marker m = enter_section_(b, l, _NONE_);
    declare_section(b, l + 1);
    r = consumeToken(b, ORA_BEGIN);
    p = r;
    r = r && report_error_(b, pl_statement_and_pragma_list(b, l + 1));
    r = p && (exception_clause(b, l + 1) || true) && r;
    r = p && end_name(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  public static boolean function_body(PsiBuilder b, int l) {
    // Functions and procedures share one body grammar.
    return procedure_body(b, l + 1);
  }

  // (!(BEGIN | END) declare_element SEMICOLON)+
  public static boolean declare_section(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "declare_section")) return false;
    // Each element with its ; is one unit that rolls back on failure. The loop ends at BEGIN, END,
    // end of input, or the first element that fails or lacks ;, and true means at least one
    // element was taken. Example: x t1; y t2 BEGIN takes x, rolls back y for lack of ;, and
    // returns true, and the caller's BEGIN check then fails at y.
    boolean r = false;
    while (!nextTokenIsFast(b, ORA_BEGIN, ORA_END) && !b.eof()) {
      Marker m = enter_section_(b);
      boolean item = declare_element(b, l + 1) && consumeToken(b, ORA_SEMICOLON);
      exit_section_(b, m, null, item);
      if (!item) break;
      r = true;
    }
    return r;
  }

  // pragma | cursor_definition | type_definition | function_definition | procedure_definition | variable_definition
  public static boolean declare_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "declare_element")) return false;
    // The keyword-led forms come first; variable_definition, which starts with any identifier, is
    // tried last as the fallback.
    boolean r = pragma(b, l + 1);
    if (!r) r = cursor_definition(b, l + 1);
    if (!r) r = type_definition(b, l + 1);
    if (!r) r = function_definition(b, l + 1);
    if (!r) r = procedure_definition(b, l + 1);
    if (!r) r = variable_definition(b, l + 1);
    return r;
  }

  // PRAGMA identifier p_list(value_expression)?
  private static boolean pragma(PsiBuilder b, int l) {
    if (!nextTokenIs(b, ORA_PRAGMA)) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_PRAGMA);
    r = r && consumeIdentifier(b, l + 1);
    if (r) OraExpressionParsing.value_paren_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CURSOR identifier parameter_list? (RETURN data_type)? (IS query_expression)?
  private static boolean cursor_definition(PsiBuilder b, int l) {
    if (!nextTokenIs(b, ORA_CURSOR)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_CURSOR_DEFINITION, null);
    r = consumeToken(b, ORA_CURSOR);
    r = r && consumeIdentifier(b, l + 1);
    // Pinned after the name. A bad RETURN type sets r false but leaves p true, so IS and its query
    // are still parsed.
    p = r;
    if (r) parameter_list(b, l + 1);
    if (r && consumeToken(b, ORA_RETURN)) r = report_error_(b, data_type(b, l + 1));
    if (p && consumeToken(b, ORA_IS)) r = report_error_(b, OraDmlParsing.query_expression(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // TYPE identifier IS (RECORD p_list(identifier data_type default_value) | nested_table_type_def (INDEX BY data_type)?
  //   | varray_type_def | REF CURSOR (RETURN data_type)?) | SUBTYPE identifier IS data_type (NOT NULL)?
  private static boolean type_definition(PsiBuilder b, int l) {
    if (!nextTokenIs(b, "<type definition>", ORA_TYPE, ORA_SUBTYPE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_TYPE_DEFINITION, null);
    // SUBTYPE is tested first so the flag records which keyword led; the pin falls after IS.
    boolean subtype = consumeToken(b, ORA_SUBTYPE);
    r = (subtype || consumeToken(b, ORA_TYPE)) && consumeIdentifier(b, l + 1) && consumeToken(b, ORA_IS);
    p = r;
    if (r && subtype) {
      r = data_type(b, l + 1);
      if (r) parseTokens(b, 0, ORA_NOT, ORA_NULL);
    }
    else if (r && consumeToken(b, ORA_RECORD)) {
      r = OraGeneratedParser.p_list(b, l + 1, record_field_parser_);
    }
    else if (r && nested_table_type_def(b, l + 1)) {
      // INDEX after the nested table type requires BY and a key type; the INDEX BY part itself is
      // optional.
      if (consumeToken(b, ORA_INDEX)) r = consumeToken(b, ORA_BY) && data_type(b, l + 1);
    }
    else if (r && !varray_type_def(b, l + 1)) {
      // Reached when the text after IS is neither RECORD nor a nested table and varray_type_def
      // also failed; REF CURSOR is then required, with an optional RETURN type. Example: TYPE t IS
      // VARRAY(10) OF x stops at the varray test with r still true.
      r = consumeTokens(b, 0, ORA_REF, ORA_CURSOR);
      if (r && consumeToken(b, ORA_RETURN)) r = data_type(b, l + 1);
    }
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // identifier data_type (NOT NULL)? default_value
  private static boolean record_field(PsiBuilder b, int l) {
    Marker m = enter_section_(b);
    // Record fields get the same ORA_VARIABLE_DEFINITION node type as variables.
    boolean r = consumeIdentifier(b, l + 1);
    r = r && data_type(b, l + 1);
    if (r) parseTokens(b, 0, ORA_NOT, ORA_NULL);
    r = r && default_value(b, l + 1);
    exit_section_(b, m, ORA_VARIABLE_DEFINITION, r);
    return r;
  }

  // identifier (EXCEPTION | CONSTANT? data_type (NOT NULL)? default_value)
  private static boolean variable_definition(PsiBuilder b, int l) {
    Marker m = enter_section_(b);
    boolean r = consumeIdentifier(b, l + 1);
    // A name followed by EXCEPTION declares an exception and takes no type; otherwise CONSTANT is
    // optional and a type is required, followed by an optional NOT NULL and default.
    if (r && !consumeToken(b, ORA_EXCEPTION)) {
      consumeToken(b, ORA_CONSTANT);
      r = data_type(b, l + 1);
      if (r) parseTokens(b, 0, ORA_NOT, ORA_NULL);
      r = r && default_value(b, l + 1);
    }
    exit_section_(b, m, ORA_VARIABLE_DEFINITION, r);
    return r;
  }

  /* ********************************************************** */
  // EXCEPTION (WHEN exception_name (OR exception_name)* THEN pl_statement_and_pragma_list)+
  public static boolean exception_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exception_clause")) return false;
    if (!nextTokenIs(b, ORA_EXCEPTION)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_EXCEPTION);
    p = r;
    // At least one handler must follow EXCEPTION, and more are read while WHEN comes next. A
    // handler's statement list stops before WHEN, which returns control here. A failed handler
    // ends the loop with r false, yet the clause, pinned on EXCEPTION, returns true. Example:
    // EXCEPTION WHEN a OR b THEN NULL; WHEN OTHERS THEN NULL; gives two handlers.
    r = r && report_error_(b, exception_handler(b, l + 1));
    while (r && nextTokenIsFast(b, ORA_WHEN)) r = exception_handler(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // WHEN exception_name (OR exception_name)* THEN pl_statement_and_pragma_list
  private static boolean exception_handler(PsiBuilder b, int l) {
    if (!nextTokenIs(b, ORA_WHEN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_WHEN);
    p = r;
    r = r && exception_name(b, l + 1);
    while (r && consumeToken(b, ORA_OR)) r = exception_name(b, l + 1);
    // THEN is still looked for after a failed name, since the handler is pinned on WHEN.
    r = p && report_error_(b, consumeToken(b, ORA_THEN)) && r;
    r = p && pl_statement_and_pragma_list(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // OTHERS | <<reference>>
  private static boolean exception_name(PsiBuilder b, int l) {
    return consumeToken(b, ORA_OTHERS) || parseReference(b, l + 1, SQL_REFERENCE);
  }

  /* ********************************************************** */
  // ((pragma | pl_statement) SEMICOLON)+
  public static boolean pl_statement_and_pragma_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pl_statement_and_pragma_list")) return false;
    boolean r = false;
    // Before each item, the next token is checked against the words that close or split an
    // enclosing block, handler or IF. An item that fails ends the loop with no error from this
    // method; a missing ; after an item is reported and also ends it.
    while (!nextTokenIsFast(b, ORA_END, ORA_EXCEPTION, ORA_WHEN, ORA_ELSE, ORA_ELSIF) && !b.eof()) {
      int c = current_position_(b);
      boolean item = pragma(b, l + 1) || pl_statement(b, l + 1);
      if (!item) break;
      r = true;
      if (!report_error_(b, consumeToken(b, ORA_SEMICOLON))) break;
      if (!empty_element_parsed_guard_(b, "pl_statement_and_pragma_list", c)) break;
    }
    // With no item parsed, <statement> is recorded as the expected variant and false is returned,
    // so BEGIN END yields an error at END.
    if (!r) addVariant(b, "<statement>");
    return r;
  }

  // NULL | RETURN value_expression? | RAISE reference? | (EXIT | CONTINUE) (WHEN value_expression)? | if_statement
  //   | loop_statement | block_statement | select_statement | insert_statement | update_statement | delete_statement
  //   | merge_statement | commit_statement | rollback_statement | savepoint_statement | assignment_or_call
  static boolean pl_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pl_statement")) return false;
    // Keyword-led statements come first, and assignment_or_call comes last because it starts with
    // any reference. EXIT and CONTINUE both make ORA_EXIT_STATEMENT nodes, and block_statement
    // here lets blocks nest.
    boolean r = keyword_statement(b, l + 1, ORA_NULL, ORA_NULL_STATEMENT);
    if (!r) r = keyword_statement(b, l + 1, ORA_RETURN, ORA_RETURN_STATEMENT);
    if (!r) r = keyword_statement(b, l + 1, ORA_RAISE, ORA_RAISE_STATEMENT);
    if (!r) r = keyword_statement(b, l + 1, ORA_EXIT, ORA_EXIT_STATEMENT);
    if (!r) r = keyword_statement(b, l + 1, ORA_CONTINUE, ORA_EXIT_STATEMENT);
    if (!r) r = if_statement(b, l + 1);
    if (!r) r = loop_statement(b, l + 1);
    if (!r) r = block_statement(b, l + 1);
    if (!r) r = OraDmlParsing.select_statement(b, l + 1);
    if (!r) r = OraDmlParsing.insert_statement(b, l + 1);
    if (!r) r = OraDmlParsing.update_statement(b, l + 1);
    if (!r) r = OraDmlParsing.delete_statement(b, l + 1);
    if (!r) r = OraDmlParsing.merge_statement(b, l + 1);
    if (!r) r = OraOtherParsing.commit_statement(b, l + 1);
    if (!r) r = OraOtherParsing.rollback_statement(b, l + 1);
    if (!r) r = OraOtherParsing.savepoint_statement(b, l + 1);
    if (!r) r = assignment_or_call(b, l + 1);
    return r;
  }

  // NULL | RETURN value_expression? | RAISE reference? | (EXIT | CONTINUE) (WHEN value_expression)?
  private static boolean keyword_statement(PsiBuilder b, int l, com.intellij.psi.tree.IElementType keyword,
                                           com.intellij.psi.tree.IElementType type) {
    if (!nextTokenIs(b, keyword)) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, keyword);
    // The keyword picks the tail. RETURN takes an expression unless ; follows at once, so RETURN;
    // and RETURN x; both parse. RAISE takes an optional reference, EXIT and CONTINUE take an
    // optional WHEN condition, and NULL takes nothing. A tail that fails rolls back the keyword
    // too, and pl_statement goes on with its other forms.
    if (keyword == ORA_RETURN && !nextTokenIsFast(b, ORA_SEMICOLON)) r = report_error_(b, OraExpressionParsing.value_expression(b, l + 1));
    if (keyword == ORA_RAISE) parseReference(b, l + 1, SQL_REFERENCE);
    if ((keyword == ORA_EXIT || keyword == ORA_CONTINUE) && consumeToken(b, ORA_WHEN)) {
      r = report_error_(b, OraExpressionParsing.value_expression(b, l + 1));
    }
    exit_section_(b, m, type, r);
    return r;
  }

  // IF value_expression THEN pl_statement_and_pragma_list (ELSIF value_expression THEN pl_statement_and_pragma_list)*
  //   (ELSE pl_statement_and_pragma_list)? END IF
  private static boolean if_statement(PsiBuilder b, int l) {
    if (!nextTokenIs(b, ORA_IF)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_IF_STATEMENT, null);
    r = consumeToken(b, ORA_IF);
    p = r;
    // Each branch's statement list stops before ELSIF, ELSE or END, handing control back here.
    // After a failed branch, the ELSIF and ELSE parts are skipped and only END IF is looked for.
    // Example: IF a THEN NULL; ELSIF b THEN NULL; ELSE NULL; END IF has one ELSIF and one ELSE.
    r = r && report_error_(b, condition_then(b, l + 1));
    while (r && consumeToken(b, ORA_ELSIF)) r = report_error_(b, condition_then(b, l + 1));
    if (r && consumeToken(b, ORA_ELSE)) r = report_error_(b, pl_statement_and_pragma_list(b, l + 1));
    r = p && consumeTokens(b, -1, ORA_END, ORA_IF) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // value_expression THEN pl_statement_and_pragma_list
  private static boolean condition_then(PsiBuilder b, int l) {
    // No section of its own: on failure, the tokens taken so far stay consumed and are left to the
    // pinned if_statement around it.
    boolean r = OraExpressionParsing.value_expression(b, l + 1);
    r = r && consumeToken(b, ORA_THEN);
    return r && pl_statement_and_pragma_list(b, l + 1);
  }

  // (WHILE value_expression | FOR identifier IN REVERSE? (value_expression DOT DOT value_expression | subquery_expr
  //   | cursor_reference))? LOOP pl_statement_and_pragma_list END LOOP
  private static boolean loop_statement(PsiBuilder b, int l) {
    if (!nextTokenIs(b, "<loop>", ORA_LOOP, ORA_WHILE, ORA_FOR)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_LOOP_STATEMENT, null);
    // There are three heads: WHILE with a condition, FOR with a loop variable, or none for a bare
    // LOOP. The pin is on LOOP, so a WHILE or FOR head that does not reach LOOP rolls back the
    // whole statement.
    if (consumeToken(b, ORA_WHILE)) {
      r = OraExpressionParsing.value_expression(b, l + 1);
    }
    else if (consumeToken(b, ORA_FOR)) {
      r = consumeIdentifier(b, l + 1) && consumeToken(b, ORA_IN);
      if (r) consumeToken(b, ORA_REVERSE);
      // subquery_expr is tried before loop_range, so a subquery after IN is taken as a subquery
      // first.
      r = r && (OraExpressionParsing.subquery_expr(b, l + 1) || loop_range(b, l + 1));
    }
    else {
      r = true;
    }
    r = r && consumeToken(b, ORA_LOOP);
    p = r;
    r = r && report_error_(b, pl_statement_and_pragma_list(b, l + 1));
    r = p && consumeTokens(b, -1, ORA_END, ORA_LOOP) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // value_expression (DOT DOT value_expression)?
  private static boolean loop_range(PsiBuilder b, int l) {
    boolean r = OraExpressionParsing.value_expression(b, l + 1);
    // A dot after the first bound must be a pair of dots followed by the second bound; the lexer
    // keeps both dots of 1..10 out of the numbers for this. With no dot, the single expression is
    // the whole range.
    if (r && nextTokenIsFast(b, ORA_DOT)) r = consumeTokens(b, 0, ORA_DOT, ORA_DOT) && OraExpressionParsing.value_expression(b, l + 1);
    return r;
  }

  // COLON? variable_reference OP_ASSIGN value_expression | procedure_reference (LEFT_PAREN comma_list(value_expression)? RIGHT_PAREN)?
  private static boolean assignment_or_call(PsiBuilder b, int l) {
    Marker m = enter_section_(b);
    consumeToken(b, ORA_COLON);
    // First tried as an assignment in its own section: an optional COLON, a variable reference,
    // OP_ASSIGN and the expression. If this fails, the section rolls back, colon included, and the
    // same tokens are read again as a procedure call. Example: x followed by OP_ASSIGN and 1 gives
    // ORA_ASSIGNMENT_STATEMENT, while p(1, 2) and p alone give ORA_CALL_STATEMENT.
    boolean r = parseReference(b, l + 1, SQL_VARIABLE_REFERENCE) && consumeToken(b, ORA_OP_ASSIGN);
    r = r && report_error_(b, OraExpressionParsing.value_expression(b, l + 1));
    exit_section_(b, m, ORA_ASSIGNMENT_STATEMENT, r);
    if (r) return true;
    m = enter_section_(b);
    r = parseReference(b, l + 1, SQL_PROCEDURE_REFERENCE);
    // Parentheses are optional, and inside them p_opt_list allows an empty list; a ( with no
    // matching ) makes the call fail and roll back.
    if (r && nextTokenIsFast(b, ORA_LEFT_PAREN)) {
      r = OraGeneratedParser.p_opt_list(b, l + 1, OraExpressionParsing.value_expression_parser_);
    }
    exit_section_(b, m, ORA_CALL_STATEMENT, r);
    return r;
  }

  /**
   * Adapters for the list helpers, raising the depth by one like a direct call.
   */
  static final Parser parameter_parser_ = (b, l) -> parameter(b, l + 1);
  static final Parser record_field_parser_ = (b, l) -> record_field(b, l + 1);
  static final Parser identifier_parser_ = (b, l) -> consumeIdentifier(b, l + 1);
}
