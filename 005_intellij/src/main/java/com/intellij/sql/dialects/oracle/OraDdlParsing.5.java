package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.oracle.OraTypes.*;

public class OraDdlParsing {
	/**
	 * Wraps cluster_element as a Parser object so p_list can call it once for each comma-separated
	 * item. Depth is passed on as l + 1.
	 */
	static final GeneratedParserUtilBase.Parser cluster_element_parser_ = new GeneratedParserUtilBase.Parser() {
		public boolean parse(PsiBuilder b, int l) {
			return OraDdlParsing.cluster_element(b, l + 1);
		}
	};

	// [ 'FINAL' ] [ 'INSTANTIABLE' ] 'CONSTRUCTOR' 'FUNCTION' data_type [ '(' ... ')' ] 'RETURN' 'SELF' 'AS' 'RESULT'
	static boolean constructor_head(PsiBuilder b, int l) {
		// Fails once nesting depth l passes the guard's limit. Every nested call passes l + 1 so
		// the depth keeps growing.
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "constructor_head")) return false;
		boolean r, p;
		PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
		r = constructor_head_0(b, l + 1);
		r = r && constructor_head_1(b, l + 1);
		r = r && SqlGeneratedParserUtil.consumeTokens(b, 1, ORA_CONSTRUCTOR, ORA_FUNCTION);
		// Pin point: once 'CONSTRUCTOR' 'FUNCTION' has matched, p stays true. Every later step
		// still runs, and a failure there is reported as an error instead of rejecting the whole
		// construct.
		p = r;
		r = r && SqlGeneratedParserUtil.report_error_(b, OraPlParsing.data_type(b, l + 1));
		// p is tested before r, so this part is still parsed after data_type has failed. The
		// remaining tokens are consumed and errors are marked, not skipped. Writing "r && ..."
		// here would stop parsing at the first broken part.
		r = p && SqlGeneratedParserUtil.report_error_(b, constructor_head_5(b, l + 1)) && r;
		r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeTokens(b, -1, ORA_RETURN, ORA_SELF, ORA_AS, ORA_RESULT)) && r;
		// Without a pin, a failed match rolls the marker back, including any 'FINAL' or
		// 'INSTANTIABLE' already consumed.
		SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
		// A pinned but broken head still returns true. The caller keeps the partial tree with its
		// errors and does not go on to try other alternatives.
		return r || p;
	}

	// [ 'FINAL' ]
	private static boolean constructor_head_0(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "constructor_head_0")) return false;
		// Optional token. A miss consumes nothing and still counts as success.
		SqlGeneratedParserUtil.consumeToken(b, ORA_FINAL);
		return true;
	}

	// [ 'INSTANTIABLE' ]
	private static boolean constructor_head_1(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "constructor_head_1")) return false;
		SqlGeneratedParserUtil.consumeToken(b, ORA_INSTANTIABLE);
		return true;
	}

	// [ '(' [ self_identifier 'IN' 'OUT' data_type ',' ] parameter_inner_list ')' ]
	private static boolean constructor_head_5(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "constructor_head_5")) return false;
		// The result is ignored because a failed parenthesised list rolls back in its own section
		// and leaves nothing consumed.
		constructor_head_5_0(b, l + 1);
		return true;
	}

	// '(' [ self_identifier 'IN' 'OUT' data_type ',' ] parameter_inner_list ')'
	private static boolean constructor_head_5_0(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "constructor_head_5_0")) return false;
		boolean r;
		// A failure anywhere between '(' and ')' rolls the builder back to before '('.
		PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
		r = SqlGeneratedParserUtil.consumeToken(b, ORA_LEFT_PAREN);
		r = r && constructor_head_5_0_1(b, l + 1);
		r = r && OraPlParsing.parameter_inner_list(b, l + 1);
		r = r && SqlGeneratedParserUtil.consumeToken(b, ORA_RIGHT_PAREN);
		SqlGeneratedParserUtil.exit_section_(b, m, null, r);
		return r;
	}

	// [ self_identifier 'IN' 'OUT' data_type ',' ]
	private static boolean constructor_head_5_0_1(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "constructor_head_5_0_1")) return false;
		constructor_head_5_0_1_0(b, l + 1);
		return true;
	}

	// self_identifier 'IN' 'OUT' data_type ','
	private static boolean constructor_head_5_0_1_0(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "constructor_head_5_0_1_0")) return false;
		boolean r;
		PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
		// Optional leading SELF parameter. If any of its five parts fails, the section rolls back,
		// so parameter_inner_list starts again at the first parameter.
		r = self_identifier(b, l + 1);
		r = r && SqlGeneratedParserUtil.consumeTokens(b, 0, ORA_IN, ORA_OUT);
		r = r && OraPlParsing.data_type(b, l + 1);
		r = r && SqlGeneratedParserUtil.consumeToken(b, ORA_COMMA);
		SqlGeneratedParserUtil.exit_section_(b, m, null, r);
		return r;
	}

	// constructor_head [ ( is_as call_spec ) ]
	static boolean constructor_spec(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "constructor_spec")) return false;
		boolean r;
		PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
		r = constructor_head(b, l + 1);
		r = r && constructor_spec_1(b, l + 1);
		SqlGeneratedParserUtil.exit_section_(b, m, null, r);
		return r;
	}

	// [ ( is_as call_spec ) ]
	private static boolean constructor_spec_1(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "constructor_spec_1")) return false;
		constructor_spec_1_0(b, l + 1);
		return true;
	}

	// is_as call_spec
	private static boolean constructor_spec_1_0(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "constructor_spec_1_0")) return false;
		boolean r;
		PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
		r = is_as(b, l + 1);
		r = r && OraPlParsing.call_spec(b, l + 1);
		SqlGeneratedParserUtil.exit_section_(b, m, null, r);
		return r;
	}

	/**
	 * 'WITH' 'INDEX' 'CONTEXT' ... | 'WITH' 'COLUMN' 'CONTEXT' -> @ORA_CONTEXT_CLAUSE
	 */
	public static boolean context_clause(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "context_clause")) return false;
		// Cheap look-ahead: the statement is rejected before any marker is created when the next
		// token is not 'WITH'.
		if (!SqlGeneratedParserUtil.nextTokenIs(b, ORA_WITH)) return false;
		boolean r;
		PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
		r = context_clause_0(b, l + 1);
		// The longer 'WITH' 'INDEX' 'CONTEXT' form is tried first. If it fails, its own section
		// rolls back to 'WITH', so the short 'WITH' 'COLUMN' 'CONTEXT' form starts from the same
		// token.
		if (!r) r = SqlGeneratedParserUtil.parseTokens(b, 0, ORA_WITH, ORA_COLUMN, ORA_CONTEXT);
		SqlGeneratedParserUtil.exit_section_(b, m, ORA_CONTEXT_CLAUSE, r);
		return r;
	}

	// 'WITH' 'INDEX' 'CONTEXT' ',' 'SCAN' 'CONTEXT' ( sql_.type_reference ) [ 'COMPUTE' 'ANCILLARY' 'DATA' ] [ 'WITH' 'COLUMN' 'CONTEXT' ]
	private static boolean context_clause_0(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "context_clause_0")) return false;
		boolean r;
		PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
		r = SqlGeneratedParserUtil.consumeTokens(b, 0, ORA_WITH, ORA_INDEX, ORA_CONTEXT);
		r = r && SqlGeneratedParserUtil.consumeToken(b, ORA_COMMA);
		r = r && SqlGeneratedParserUtil.consumeTokens(b, 0, ORA_SCAN, ORA_CONTEXT);
		// The type name is built as an SQL_TYPE_REFERENCE element, not as plain tokens.
		r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TYPE_REFERENCE);
		r = r && context_clause_0_7(b, l + 1);
		// Order is fixed: the 'COMPUTE' 'ANCILLARY' 'DATA' clause must come before 'WITH' 'COLUMN'
		// 'CONTEXT'.
		r = r && context_clause_0_8(b, l + 1);
		SqlGeneratedParserUtil.exit_section_(b, m, null, r);
		return r;
	}

	// [ 'COMPUTE' 'ANCILLARY' 'DATA' ]
	private static boolean context_clause_0_7(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "context_clause_0_7")) return false;
		SqlGeneratedParserUtil.parseTokens(b, 0, ORA_COMPUTE, ORA_ANCILLARY, ORA_DATA);
		return true;
	}

	// [ 'WITH' 'COLUMN' 'CONTEXT' ]
	private static boolean context_clause_0_8(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "context_clause_0_8")) return false;
		SqlGeneratedParserUtil.parseTokens(b, 0, ORA_WITH, ORA_COLUMN, ORA_CONTEXT);
		return true;
	}

	// privilege_audit_clause | action_audit_clause | role_audit_clause | 'WHEN' audit_condition_tail | container_clause
	public static boolean create_audit_policy_option(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_audit_policy_option")) return false;
		boolean r;
		// The "<create audit policy option>" frame name is what error messages show when none of
		// the alternatives below matches.
		PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, ORA_CLAUSE, "<create audit policy option>");
		r = privilege_audit_clause(b, l + 1);
		if (!r) r = action_audit_clause(b, l + 1);
		if (!r) r = role_audit_clause(b, l + 1);
		if (!r) r = create_audit_policy_option_3(b, l + 1);
		if (!r) r = OraDdl2Parsing.container_clause(b, l + 1);
		// This section is never pinned (false), so a total miss leaves the builder where it
		// started and ends the option loop.
		SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
		return r;
	}

	// 'WHEN' audit_condition_tail
	private static boolean create_audit_policy_option_3(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_audit_policy_option_3")) return false;
		boolean r, p;
		PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
		r = SqlGeneratedParserUtil.consumeToken(b, ORA_WHEN);
		p = r;
		r = r && audit_condition_tail(b, l + 1);
		SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
		// Once 'WHEN' is consumed, this alternative claims success even if audit_condition_tail
		// fails. create_audit_policy_option then does not fall through to container_clause for
		// that input.
		return r || p;
	}

	/**
	 * 'CREATE' 'AUDIT' 'POLICY' policy_ref create_audit_policy_option* -> @ORA_CREATE_AUDIT_POLICY_STATEMENT
	 */
	public static boolean create_audit_policy_statement(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_audit_policy_statement")) return false;
		if (!SqlGeneratedParserUtil.nextTokenIs(b, ORA_CREATE)) return false;
		boolean r, p;
		PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, ORA_CREATE_AUDIT_POLICY_STATEMENT, null);
		r = SqlGeneratedParserUtil.consumeTokens(b, 0, ORA_CREATE, ORA_AUDIT, ORA_POLICY);
		// The pin is set only after the policy name. "CREATE AUDIT POLICY" with no name fails
		// outright and rolls back, while a named policy with bad options is kept and marked with
		// errors.
		r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, OracleElementTypes.Extra.ORA_POLICY_REFERENCE);
		p = r;
		r = r && create_audit_policy_statement_4(b, l + 1);
		SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	// create_audit_policy_option*
	private static boolean create_audit_policy_statement_4(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_audit_policy_statement_4")) return false;
		int c = SqlGeneratedParserUtil.current_position_(b);
		while (true) {
			if (!create_audit_policy_option(b, l + 1)) break;
			// Stops the loop when an iteration succeeded without consuming a token. Without it, an
			// option that can match empty input would loop forever. c is moved forward after each
			// step so the check compares against the previous iteration.
			if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "create_audit_policy_statement_4", c)) break;
			c = SqlGeneratedParserUtil.current_position_(b);
		}
		return true;
	}

	/**
	 * 'CREATE' 'CLUSTER' cluster_ref '(' cluster_element, ... ')' cluster_property* -> @ORA_CREATE_CLUSTER_STATEMENT
	 */
	public static boolean create_cluster_statement(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_cluster_statement")) return false;
		if (!SqlGeneratedParserUtil.nextTokenIs(b, ORA_CREATE)) return false;
		boolean r, p;
		PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, ORA_CREATE_CLUSTER_STATEMENT, null);
		r = SqlGeneratedParserUtil.consumeTokens(b, 0, ORA_CREATE, ORA_CLUSTER);
		r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, OracleElementTypes.Extra.ORA_CLUSTER_REFERENCE);
		p = r;
		// The parenthesised element list comes after the pin. A malformed list is reported but
		// does not undo the already recognised CREATE CLUSTER header.
		r = r && SqlGeneratedParserUtil.report_error_(b, OraGeneratedParser.p_list(b, l + 1, cluster_element_parser_));
		// cluster_property* always returns true, so here r only keeps any failure from the list
		// above.
		r = p && create_cluster_statement_4(b, l + 1) && r;
		SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	// cluster_property*
	private static boolean create_cluster_statement_4(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_cluster_statement_4")) return false;
		int c = SqlGeneratedParserUtil.current_position_(b);
		while (true) {
			if (!cluster_property(b, l + 1)) break;
			if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "create_cluster_statement_4", c)) break;
			c = SqlGeneratedParserUtil.current_position_(b);
		}
		return true;
	}

	/**
	 * 'CREATE' or_replace 'CONTEXT' namespace 'USING' package [ 'INITIALIZED' ( 'EXTERNALLY' | 'GLOBALLY' ) | 'ACCESSED' 'GLOBALLY' ] -> @ORA_CREATE_CONTEXT_STATEMENT
	 */
	public static boolean create_context_statement(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_context_statement")) return false;
		if (!SqlGeneratedParserUtil.nextTokenIs(b, ORA_CREATE)) return false;
		boolean r, p;
		PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, ORA_CREATE_CONTEXT_STATEMENT, null);
		r = SqlGeneratedParserUtil.consumeToken(b, ORA_CREATE);
		r = r && or_replace(b, l + 1);
		r = r && SqlGeneratedParserUtil.consumeToken(b, ORA_CONTEXT);
		r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, OracleElementTypes.Extra.ORA_NAMESPACE_REFERENCE);
		// Pinned after the namespace name. A missing 'USING' or package is reported, but the
		// statement is still recognised as CREATE CONTEXT.
		p = r;
		r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, ORA_USING));
		r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PACKAGE_REFERENCE)) && r;
		// Not wrapped in report_error_ because the optional tail always returns true.
		r = p && create_context_statement_6(b, l + 1) && r;
		SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	// [ 'INITIALIZED' ( 'EXTERNALLY' | 'GLOBALLY' ) | 'ACCESSED' 'GLOBALLY' ]
	private static boolean create_context_statement_6(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_context_statement_6")) return false;
		create_context_statement_6_0(b, l + 1);
		return true;
	}

	// 'INITIALIZED' ( 'EXTERNALLY' | 'GLOBALLY' ) | 'ACCESSED' 'GLOBALLY'
	private static boolean create_context_statement_6_0(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_context_statement_6_0")) return false;
		boolean r;
		PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
		r = create_context_statement_6_0_0(b, l + 1);
		// 'ACCESSED' 'GLOBALLY' is tried only after the 'INITIALIZED' form has failed and rolled
		// back.
		if (!r) r = SqlGeneratedParserUtil.parseTokens(b, 0, ORA_ACCESSED, ORA_GLOBALLY);
		SqlGeneratedParserUtil.exit_section_(b, m, null, r);
		return r;
	}

	// 'INITIALIZED' ( 'EXTERNALLY' | 'GLOBALLY' )
	private static boolean create_context_statement_6_0_0(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_context_statement_6_0_0")) return false;
		boolean r;
		PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
		r = SqlGeneratedParserUtil.consumeToken(b, ORA_INITIALIZED);
		r = r && create_context_statement_6_0_0_1(b, l + 1);
		SqlGeneratedParserUtil.exit_section_(b, m, null, r);
		return r;
	}

	// 'EXTERNALLY' | 'GLOBALLY'
	private static boolean create_context_statement_6_0_0_1(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_context_statement_6_0_0_1")) return false;
		boolean r;
		PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
		r = SqlGeneratedParserUtil.consumeToken(b, ORA_EXTERNALLY);
		if (!r) r = SqlGeneratedParserUtil.consumeToken(b, ORA_GLOBALLY);
		SqlGeneratedParserUtil.exit_section_(b, m, null, r);
		return r;
	}

	/**
	 * 'CREATE' 'CONTROLFILE' [ 'REUSE' ] [ 'SET' ] 'DATABASE' database_ref [ logfile_clause ]<br>
	 * ( 'RESETLOGS' | 'NORESETLOGS' ) [ datafile_spec_clause ] ( ... )* ... -> @ORA_CREATE_CONTROLFILE_STATEMENT
	 */
	public static boolean create_controlfile_statement(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_controlfile_statement")) return false;
		if (!SqlGeneratedParserUtil.nextTokenIs(b, ORA_CREATE)) return false;
		boolean r, p;
		PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, ORA_CREATE_CONTROLFILE_STATEMENT, null);
		r = SqlGeneratedParserUtil.consumeTokens(b, 0, ORA_CREATE, ORA_CONTROLFILE);
		r = r && create_controlfile_statement_2(b, l + 1);
		r = r && create_controlfile_statement_3(b, l + 1);
		r = r && SqlGeneratedParserUtil.consumeToken(b, ORA_DATABASE);
		r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, OracleElementTypes.Extra.ORA_DATABASE_REFERENCE);
		// Pinned after the database name. Everything from here on is reported as errors rather
		// than undoing the statement.
		p = r;
		r = r && SqlGeneratedParserUtil.report_error_(b, create_controlfile_statement_6(b, l + 1));
		// 'RESETLOGS' or 'NORESETLOGS' is the one required part after the pin, so a missing choice
		// shows up as an error here.
		r = p && SqlGeneratedParserUtil.report_error_(b, create_controlfile_statement_7(b, l + 1)) && r;
		r = p && SqlGeneratedParserUtil.report_error_(b, create_controlfile_statement_8(b, l + 1)) && r;
		r = p && SqlGeneratedParserUtil.report_error_(b, create_controlfile_statement_9(b, l + 1)) && r;
		// The repeated option list always succeeds and needs no error reporting.
		r = p && create_controlfile_statement_10(b, l + 1) && r;
		SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	// [ 'REUSE' ]
	private static boolean create_controlfile_statement_2(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_controlfile_statement_2")) return false;
		SqlGeneratedParserUtil.consumeToken(b, ORA_REUSE);
		return true;
	}

	// [ 'SET' ]
	private static boolean create_controlfile_statement_3(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_controlfile_statement_3")) return false;
		SqlGeneratedParserUtil.consumeToken(b, ORA_SET);
		return true;
	}

	// [ logfile_clause ]
	private static boolean create_controlfile_statement_6(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_controlfile_statement_6")) return false;
		logfile_clause(b, l + 1);
		return true;
	}

	// 'RESETLOGS' | 'NORESETLOGS'
	private static boolean create_controlfile_statement_7(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_controlfile_statement_7")) return false;
		boolean r;
		PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
		r = SqlGeneratedParserUtil.consumeToken(b, ORA_RESETLOGS);
		if (!r) r = SqlGeneratedParserUtil.consumeToken(b, ORA_NORESETLOGS);
		SqlGeneratedParserUtil.exit_section_(b, m, null, r);
		return r;
	}

	// [ datafile_spec_clause ]
	private static boolean create_controlfile_statement_8(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_controlfile_statement_8")) return false;
		datafile_spec_clause(b, l + 1);
		return true;
	}

	// ( ... )*
	private static boolean create_controlfile_statement_9(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_controlfile_statement_9")) return false;
		int c = SqlGeneratedParserUtil.current_position_(b);
		while (true) {
			if (!create_controlfile_statement_9_0(b, l + 1)) break;
			if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "create_controlfile_statement_9", c)) break;
			c = SqlGeneratedParserUtil.current_position_(b);
		}
		return true;
	}

	// ( 'MAXLOGFILES' integer ) | ... | 'FORCE' 'LOGGING'
	private static boolean create_controlfile_statement_9_0(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_controlfile_statement_9_0")) return false;
		boolean r;
		PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
		r = create_controlfile_statement_9_0_0(b, l + 1);
		if (!r) r = create_controlfile_statement_9_0_1(b, l + 1);
		if (!r) r = create_controlfile_statement_9_0_2(b, l + 1);
		if (!r) r = create_controlfile_statement_9_0_3(b, l + 1);
		if (!r) r = create_controlfile_statement_9_0_4(b, l + 1);
		if (!r) r = create_controlfile_statement_9_0_5(b, l + 1);
		// 'FORCE' 'LOGGING' is the last alternative. It is reached only after every earlier option
		// has failed and rolled back.
		if (!r) r = SqlGeneratedParserUtil.parseTokens(b, 0, ORA_FORCE, ORA_LOGGING);
		SqlGeneratedParserUtil.exit_section_(b, m, null, r);
		return r;
	}

	// 'MAXLOGFILES' integer
	private static boolean create_controlfile_statement_9_0_0(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_controlfile_statement_9_0_0")) return false;
		boolean r;
		PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
		r = SqlGeneratedParserUtil.consumeToken(b, ORA_MAXLOGFILES);
		// The count after 'MAXLOGFILES' must parse as a number. Without one, the whole option
		// rolls back and the loop ends.
		r = r && SqlGeneratedParserUtil.parseNumber(b, l + 1);
		SqlGeneratedParserUtil.exit_section_(b, m, null, r);
		return r;
	}

}
