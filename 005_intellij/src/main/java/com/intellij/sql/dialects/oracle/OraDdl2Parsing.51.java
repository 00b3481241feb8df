package com.intellij.sql.dialects.oracle;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;

public class OraDdl2Parsing {
	/**
	 * Depth is passed on as level + 1 so that recursion_guard_ keeps counting through list and
	 * guard callbacks, and does not restart at the caller's depth.
	 */
	static final GeneratedParserUtilBase.Parser update_global_index_clause_0_0_1_0_parser_ = (PsiBuilder builder, int level) -> SqlGeneratedParserUtil
			.consumeToken(builder, OraTypes.ORA_INDEXES);
	static final GeneratedParserUtilBase.Parser update_index_partition_0_0_parser_ = (PsiBuilder builder, int level) -> OraDdl2Parsing
			.update_index_partition_0_0(builder, level + 1);
	static final GeneratedParserUtilBase.Parser update_index_subpartition_element_parser_ = (PsiBuilder builder, int level) -> OraDdl2Parsing
			.update_index_subpartition_element(builder, level + 1);
	static final GeneratedParserUtilBase.Parser user_ref_parser_ = (PsiBuilder builder, int level) -> SqlGeneratedParserUtil
			.parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);

	// UPDATE INDEXES
	private static boolean update_global_index_clause_0_0(PsiBuilder builder, int level) {
		if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "update_global_index_clause_0_0"))
			return false;
		Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
		boolean result = SqlGeneratedParserUtil.consumeToken(builder, ORA_UPDATE);
		// The INDEXES parser goes through otherBranchGuard instead of a direct consumeToken. If
		// UPDATE is present but INDEXES fails, the section below rolls back and UPDATE is left
		// unconsumed for the next alternative.
		result = result && SqlGeneratedParserUtil.otherBranchGuard(builder, level + 1,
				update_global_index_clause_0_0_1_0_parser_);
		SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
		return result;
	}

	// INDEXES
	private static boolean update_global_index_clause_0_0_1_0(PsiBuilder builder, int level) {
		if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "update_global_index_clause_0_0_1_0"))
			return false;
		Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
		boolean result = SqlGeneratedParserUtil.consumeToken(builder, ORA_INDEXES);
		SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
		return result;
	}

	/*
	 * update_index_clauses ::= update_global_index_clause | update_all_indexes_clause
	 */
	static boolean update_index_clauses(PsiBuilder builder, int level) {
		if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "update_index_clauses"))
			return false;
		// This is a cheap precheck on the first token, made before opening a section. Any token
		// other than INVALIDATE or UPDATE fails the rule at once and consumes nothing.
		if (!SqlGeneratedParserUtil.nextTokenIs(builder, "", ORA_INVALIDATE, ORA_UPDATE))
			return false;
		Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
		// The alternatives are tried in order. A failed alternative leaves no consumed tokens
		// because its own section rolls back.
		boolean result = update_global_index_clause(builder, level + 1);
		if (!result)
			result = update_all_indexes_clause(builder, level + 1);
		SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
		return result;
	}

	/*
	 * update_index_partition ::= comma list of (index_partition_description index_subpartition_clause?)
	 */
	static boolean update_index_partition(PsiBuilder builder, int level) {
		// Each element is parsed by update_index_partition_0_0 through the static lambda, which
		// passes level + 1 on.
		return OraGeneratedParser.comma_list(builder, level + 1, update_index_partition_0_0_parser_);
	}

	// index_partition_description index_subpartition_clause?
	private static boolean update_index_partition_0_0(PsiBuilder builder, int level) {
		if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "update_index_partition_0_0"))
			return false;
		Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
		boolean result = index_partition_description(builder, level + 1);
		result = result && update_index_partition_0_0_1(builder, level + 1);
		SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
		return result;
	}

	// index_subpartition_clause?
	private static boolean update_index_partition_0_0_1(PsiBuilder builder, int level) {
		if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "update_index_partition_0_0_1"))
			return false;
		// The subpartition clause is optional. Its result is ignored and this returns true unless
		// the recursion guard trips.
		OraDdlParsing.index_subpartition_clause(builder, level + 1);
		return true;
	}

	/*
	 * update_index_subpartition ::= comma list of update_index_subpartition_element
	 */
	static boolean update_index_subpartition(PsiBuilder builder, int level) {
		return OraGeneratedParser.comma_list(builder, level + 1, update_index_subpartition_element_parser_);
	}

	/*
	 * update_index_subpartition_element ::= subpartition_name [TABLESPACE <<reference tablespace_name>>]
	 */
	static boolean update_index_subpartition_element(PsiBuilder builder, int level) {
		if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "update_index_subpartition_element"))
			return false;
		// Only a SUBPARTITION token may start an element. subpartition_name is never tried on any
		// other token.
		if (!SqlGeneratedParserUtil.nextTokenIs(builder, ORA_SUBPARTITION))
			return false;
		Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
		boolean result = subpartition_name(builder, level + 1);
		result = result && update_index_subpartition_element_1(builder, level + 1);
		SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
		return result;
	}

	// [TABLESPACE <<reference tablespace_name>>]
	private static boolean update_index_subpartition_element_1(PsiBuilder builder, int level) {
		if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "update_index_subpartition_element_1"))
			return false;
		// The TABLESPACE part is optional. The nested section drops TABLESPACE again if no
		// tablespace reference follows it.
		update_index_subpartition_element_1_0(builder, level + 1);
		return true;
	}

	// TABLESPACE <<reference tablespace_name>>
	private static boolean update_index_subpartition_element_1_0(PsiBuilder builder, int level) {
		if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "update_index_subpartition_element_1_0"))
			return false;
		Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
		boolean result = SqlGeneratedParserUtil.consumeToken(builder, ORA_TABLESPACE);
		result = result && SqlGeneratedParserUtil.parseReference(builder, level + 1,
				SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
		SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
		return result;
	}

	/*
	 * upgrade_table_clause ::= UPGRADE [ [ NOT ] INCLUDING DATA ] column_property*
	 */
	static boolean upgrade_table_clause(PsiBuilder builder, int level) {
		if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "upgrade_table_clause"))
			return false;
		if (!SqlGeneratedParserUtil.nextTokenIs(builder, ORA_UPGRADE))
			return false;
		boolean pinned;
		// This section can be pinned. Once UPGRADE is consumed, a malformed rest is reported as an
		// error instead of undoing the whole clause.
		Marker marker = SqlGeneratedParserUtil.enter_section_(builder, level, 0);
		boolean result = SqlGeneratedParserUtil.consumeToken(builder, ORA_UPGRADE);
		pinned = result;
		result = result && SqlGeneratedParserUtil.report_error_(builder, upgrade_table_clause_1(builder, level + 1));
		// pinned comes first and result last, so column_property* is still parsed after an earlier
		// error. A failure before it still yields false.
		result = pinned && upgrade_table_clause_2(builder, level + 1) && result;
		SqlGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
		// When UPGRADE was consumed the caller sees success even if later parts had errors. This
		// keeps the clause as one element.
		return result || pinned;
	}

	// [ [ NOT ] INCLUDING DATA ]
	private static boolean upgrade_table_clause_1(PsiBuilder builder, int level) {
		if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "upgrade_table_clause_1"))
			return false;
		upgrade_table_clause_1_0(builder, level + 1);
		return true;
	}

	// [ NOT ] INCLUDING DATA
	private static boolean upgrade_table_clause_1_0(PsiBuilder builder, int level) {
		if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "upgrade_table_clause_1_0"))
			return false;
		Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
		boolean result = upgrade_table_clause_1_0_0(builder, level + 1);
		// A pin of 0 means INCLUDING and DATA are both required. A lone NOT is rolled back by the
		// surrounding section.
		result = result && SqlGeneratedParserUtil.consumeTokens(builder, 0, ORA_INCLUDING, ORA_DATA);
		SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
		return result;
	}

	// [ NOT ]
	private static boolean upgrade_table_clause_1_0_0(PsiBuilder builder, int level) {
		if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "upgrade_table_clause_1_0_0"))
			return false;
		consumeToken(builder, ORA_NOT);
		return true;
	}

	// column_property*
	private static boolean upgrade_table_clause_2(PsiBuilder builder, int level) {
		if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "upgrade_table_clause_2"))
			return false;
		while (true) {
			// The position is recorded so the guard below can tell whether column_property
			// actually advanced.
			int position = SqlGeneratedParserUtil.current_position_(builder);
			if (!OraDdlParsing.column_property(builder, level + 1))
				break;
			// This stops the loop when an iteration succeeds without consuming input. Without it a
			// zero-width match would repeat forever.
			if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(builder, "upgrade_table_clause_2",
					position))
				break;
		}
		return true;
	}

	/*
	 * user_clauses ::= ADD USER user_ref_list | DROP USER user_ref_list CASCADE?
	 */
	static boolean user_clauses(PsiBuilder builder, int level) {
		if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "user_clauses"))
			return false;
		// ADD and DROP are the only possible first tokens. On anything else the rule fails without
		// opening a section.
		if (!SqlGeneratedParserUtil.nextTokenIs(builder, "", ORA_ADD, ORA_DROP))
			return false;
		Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
		boolean result = user_clauses_0(builder, level + 1);
		if (!result)
			result = user_clauses_1(builder, level + 1);
		SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
		return result;
	}

	// ADD USER user_ref_list
	private static boolean user_clauses_0(PsiBuilder builder, int level) {
		if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "user_clauses_0"))
			return false;
		Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
		// consumeTokens does not roll back by itself. If USER is missing after ADD, the section
		// exit undoes the consumed ADD.
		boolean result = SqlGeneratedParserUtil.consumeTokens(builder, 0, ORA_ADD, ORA_USER);
		result = result && OraGeneratedParser.comma_list(builder, level + 1, user_ref_parser_);
		SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
		return result;
	}

	// DROP USER user_ref_list CASCADE?
	private static boolean user_clauses_1(PsiBuilder builder, int level) {
		if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "user_clauses_1"))
			return false;
		Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
		boolean result = SqlGeneratedParserUtil.consumeTokens(builder, 0, ORA_DROP, ORA_USER);
		result = result && OraGeneratedParser.comma_list(builder, level + 1, user_ref_parser_);
		// The CASCADE suffix is optional. With DROP USER and at least one user reference the
		// branch succeeds whether or not CASCADE follows.
		result = result && user_clauses_1_3(builder, level + 1);
		SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
		return result;
	}

	// CASCADE?
	private static boolean user_clauses_1_3(PsiBuilder builder, int level) {
		if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "user_clauses_1_3"))
			return false;
		consumeToken(builder, ORA_CASCADE);
		return true;
	}

	/*
	 * usergroup_clauses ::= ADD USERGROUP ... | MODIFY USERGROUP ... | DROP USERGROUP ...
	 */
	static boolean usergroup_clauses(PsiBuilder builder, int level) {
		if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "usergroup_clauses"))
			return false;
		// Unlike the other rules there is no first-token precheck here. Every call opens a section
		// and tries all three alternatives.
		Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
		boolean result = usergroup_clauses_0(builder, level + 1);
		if (!result)
			result = usergroup_clauses_1(builder, level + 1);
		// DROP USERGROUP is tried last. Each earlier branch rolls back fully, so DROP is seen
		// again from the start.
		if (!result)
			result = usergroup_clauses_2(builder, level + 1);
		SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
		return result;
	}

	// ADD USERGROUP usergroup_name WITH MEMBER user_ref_list
	private static boolean usergroup_clauses_0(PsiBuilder builder, int level) {
		if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "usergroup_clauses_0"))
			return false;
		Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
		boolean result = SqlGeneratedParserUtil.consumeTokens(builder, 0, ORA_ADD, ORA_USERGROUP);
		result = result && usergroup_name(builder, level + 1);
		result = result && SqlGeneratedParserUtil.consumeTokens(builder, 0, ORA_WITH, ORA_MEMBER);
		result = result && OraGeneratedParser.comma_list(builder, level + 1, user_ref_parser_);
		SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
		return result;
	}

	// MODIFY USERGROUP usergroup_name (ADD | DROP) MEMBER user_ref_list
	private static boolean usergroup_clauses_1(PsiBuilder builder, int level) {
		if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "usergroup_clauses_1"))
			return false;
		Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
		boolean result = SqlGeneratedParserUtil.consumeTokens(builder, 0, ORA_MODIFY, ORA_USERGROUP);
		result = result && usergroup_name(builder, level + 1);
		result = result && usergroup_clauses_1_3(builder, level + 1);
		result = result && SqlGeneratedParserUtil.consumeToken(builder, ORA_MEMBER);
		result = result && OraGeneratedParser.comma_list(builder, level + 1, user_ref_parser_);
		SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
		return result;
	}

	// ADD | DROP
	private static boolean usergroup_clauses_1_3(PsiBuilder builder, int level) {
		if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "usergroup_clauses_1_3"))
			return false;
		Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
		boolean result = SqlGeneratedParserUtil.consumeToken(builder, ORA_ADD);
		if (!result)
			result = SqlGeneratedParserUtil.consumeToken(builder, ORA_DROP);
		SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
		return result;
	}

	// DROP USERGROUP usergroup_name
	private static boolean usergroup_clauses_2(PsiBuilder builder, int level) {
		if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "usergroup_clauses_2"))
			return false;
		Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
		boolean result = SqlGeneratedParserUtil.consumeTokens(builder, 0, ORA_DROP, ORA_USERGROUP);
		result = result && usergroup_name(builder, level + 1);
		SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
		return result;
	}

	/*
	 * usergroup_name ::= identifier_token
	 */
	static boolean usergroup_name(PsiBuilder builder, int level) {
		// A user group name is a plain identifier and gets no reference element, unlike the user
		// names in the member lists.
		return SqlGeneratedParserUtil.consumeIdentifier(builder, level + 1);
	}

	/*
	 * using_index_clause ::= USING INDEX ( '(' create_index_statement ')' | index_properties | index_name )
	 */
	public static boolean using_index_clause(PsiBuilder builder, int level) {
		if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "using_index_clause"))
			return false;
		if (!SqlGeneratedParserUtil.nextTokenIs(builder, ORA_USING))
			return false;
		boolean pinned;
		// The section creates an ORA_USING_INDEX_CLAUSE node around everything consumed, including
		// a partial clause after pinning.
		Marker marker = SqlGeneratedParserUtil.enter_section_(builder, level, 0, ORA_USING_INDEX_CLAUSE,
				null);
		// A pin of 1 makes the pair count as matched once USING is consumed, even if INDEX does
		// not follow.
		boolean result = SqlGeneratedParserUtil.consumeTokens(builder, 1, ORA_USING, ORA_INDEX);
		pinned = result;
		result = result && using_index_clause_2(builder, level + 1);
		SqlGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
		return result || pinned;
	}

	// '(' create_index_statement ')' | index_properties | index_name
	private static boolean using_index_clause_2(PsiBuilder builder, int level) {
		if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "using_index_clause_2"))
			return false;
		Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
		// The parenthesised CREATE INDEX form is tried first. The bare index name fallback applies
		// only when neither it nor index_properties matches.
		boolean result = using_index_clause_2_0(builder, level + 1);
		if (!result)
			result = OraDdlParsing.index_properties(builder, level + 1);
		if (!result)
			result = SqlGeneratedParserUtil.parseReference(builder, level + 1,
					SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
		SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
		return result;
	}

	// '(' create_index_statement ')'
	private static boolean using_index_clause_2_0(PsiBuilder builder, int level) {
		if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "using_index_clause_2_0"))
			return false;
		Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
		boolean result = consumeToken(builder, ORA_LEFT_PAREN);
		result = result && OraDdlParsing.create_index_statement(builder, level + 1);
		result = result && consumeToken(builder, ORA_RIGHT_PAREN);
		SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
		return result;
	}

	/*
	 * virtual_column_definition ::= identifier type_element? ( VISIBLE | INVISIBLE )? (GENERATED ALWAYS)? AS '(' value_expression ')' VIRTUAL? evaluation_edition_clause? unusable_editions_clause? column_constraint*
	 */
	public static boolean virtual_column_definition(PsiBuilder builder, int level) {
		if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "virtual_column_definition"))
			return false;
		boolean pinned;
		Marker marker = SqlGeneratedParserUtil.enter_section_(builder, level, 0,
				ORA_COLUMN_DEFINITION, "<virtual column definition>");
		// Everything up to AS must match without errors. A definition lacking AS fails and is
		// rolled back, leaving nothing consumed.
		boolean result = SqlGeneratedParserUtil.parseIdentifier(builder, level + 1);
		result = result && virtual_column_definition_1(builder, level + 1);
		result = result && virtual_column_definition_2(builder, level + 1);
		result = result && virtual_column_definition_3(builder, level + 1);
		result = result && consumeToken(builder, ORA_AS);
		// The rule is pinned at AS. From here on every missing part is reported through
		// report_error_, and parsing goes on to the end.
		pinned = result;
		result = result && SqlGeneratedParserUtil.report_error_(builder, consumeToken(builder, ORA_LEFT_PAREN));
		// Keeping result last makes value_expression and each following part run even after an
		// earlier failure, so later tokens still get structure.
		result = pinned
				&& SqlGeneratedParserUtil.report_error_(builder,
						OraExpressionParsing.value_expression(builder, level + 1))
				&& result;
		result = pinned && SqlGeneratedParserUtil.report_error_(builder, consumeToken(builder, ORA_RIGHT_PAREN))
				&& result;
		result = pinned
				&& SqlGeneratedParserUtil.report_error_(builder, virtual_column_definition_8(builder, level + 1))
				&& result;
		result = pinned
				&& SqlGeneratedParserUtil.report_error_(builder, virtual_column_definition_9(builder, level + 1))
				&& result;
		result = pinned
				&& SqlGeneratedParserUtil.report_error_(builder, (virtual_column_definition_10(builder, level + 1)))
				&& result;
		// column_constraint* always succeeds unless the recursion guard trips, so it needs no
		// report_error_ wrapper.
		result = pinned && (virtual_column_definition_11(builder, level + 1)) && result;
		// The node is typed ORA_COLUMN_DEFINITION. "<virtual column definition>" is only the frame
		// name used in error messages.
		SqlGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
		return result || pinned;
	}

	// type_element?
	private static boolean virtual_column_definition_1(PsiBuilder builder, int level) {
		if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "virtual_column_definition_1"))
			return false;
		OraDdlParsing.type_element(builder, level + 1);
		return true;
	}

	// [ VISIBLE | INVISIBLE ]?
	private static boolean virtual_column_definition_2(PsiBuilder builder, int level) {
		if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "virtual_column_definition_2"))
			return false;
		virtual_column_definition_2_0(builder, level + 1);
		return true;
	}

	// VISIBLE | INVISIBLE
	private static boolean virtual_column_definition_2_0(PsiBuilder builder, int level) {
		if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "virtual_column_definition_2_0"))
			return false;
		Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
		boolean result = consumeToken(builder, ORA_VISIBLE);
		if (!result)
			result = consumeToken(builder, ORA_INVISIBLE);
		SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
		return result;
	}

	// [GENERATED ALWAYS]
	private static boolean virtual_column_definition_3(PsiBuilder builder, int level) {
		if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "virtual_column_definition_3"))
			return false;
		// parseTokens with pin 0 consumes both GENERATED and ALWAYS or neither. A lone GENERATED
		// is rolled back rather than left consumed.
		parseTokens(builder, 0, ORA_GENERATED, ORA_ALWAYS);
		return true;
	}

	// VIRTUAL?
	private static boolean virtual_column_definition_8(PsiBuilder builder, int level) {
		if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "virtual_column_definition_8"))
			return false;
		consumeToken(builder, ORA_VIRTUAL);
		return true;
	}

	// [evaluation_edition_clause]?
	private static boolean virtual_column_definition_9(PsiBuilder builder, int level) {
		if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "virtual_column_definition_9"))
			return false;
		evaluation_edition_clause(builder, level + 1);
		return true;
	}

	// [unusable_editions_clause]?
	private static boolean virtual_column_definition_10(PsiBuilder builder, int level) {
		if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "virtual_column_definition_10"))
			return false;
		unusable_editions_clause(builder, level + 1);
		return true;
	}

	// column_constraint*
	private static boolean virtual_column_definition_11(PsiBuilder builder, int level) {
		if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "virtual_column_definition_11"))
			return false;
		// The position is recorded per iteration so the guard can stop a constraint parse that
		// succeeds without advancing.
		while (true) {
			int position = SqlGeneratedParserUtil.current_position_(builder);
			if (!OraDdlParsing.column_constraint(builder, level + 1))
				break;
			if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(builder,
					"virtual_column_definition_11", position))
				break;
		}
		return true;
	}

	// optional wait/nowait part; always succeeds
	static boolean wait_nowait(PsiBuilder builder, int level) {
		if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "wait_nowait"))
			return false;
		// The result is ignored, so an absent or unmatched wait part never fails the caller.
		wait_nowait_0(builder, level + 1);
		return true;
	}
}
