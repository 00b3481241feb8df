package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

public class OraDdl2Parsing {
	/**
	 * These Parser objects let comma_list call a rule for each element. Each call passes `l + 1`
	 * so the recursion guard sees the nesting.
	 */
	static final Parser asm_volume_parser_ = new Parser() {
		public boolean parse(PsiBuilder b, int l) { return asm_volume(b, l + 1); }};
	static final Parser drop_disk_clause_1_1_4_0_parser_ = new Parser() {
		public boolean parse(PsiBuilder b, int l) { return drop_disk_clause_1_1_4_0(b, l + 1); }};
	static final Parser logfile_descriptor_parser_ = new Parser() {
		public boolean parse(PsiBuilder b, int l) { return logfile_descriptor(b, l + 1); }};
	static final Parser string_parser_ = new Parser() {
		public boolean parse(PsiBuilder b, int l) { return SqlGeneratedParserUtil.parseString(b, l + 1); }};

	private static boolean drop_disk_clause_1_0_2_0_1_0(PsiBuilder b, int l) {
		// recursion_guard_ stops the parse when the nesting level `l` gets too deep. That is why
		// every nested call passes `l + 1`.
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_disk_clause_1_0_2_0_1_0")) return false;
		Marker m = SqlGeneratedParserUtil.enter_section_(b);
		boolean r;
		r = SqlGeneratedParserUtil.consumeToken(b, ORA_FORCE);
		if (!r) r = SqlGeneratedParserUtil.consumeToken(b, ORA_NOFORCE);
		SqlGeneratedParserUtil.exit_section_(b, m, null, r);
		return r;
	}

	private static boolean drop_disk_clause_1_1(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_disk_clause_1_1")) return false;
		Marker m = SqlGeneratedParserUtil.enter_section_(b);
		boolean r;
		// Pin 0 means DISKS IN must both match or the section rolls back. Nothing is committed by
		// the first token alone.
		r = SqlGeneratedParserUtil.consumeTokens(b, 0, ORA_DISKS, ORA_IN);
		r = r && drop_disk_clause_1_1_2(b, l + 1);
		r = r && SqlGeneratedParserUtil.consumeToken(b, ORA_FAILGROUP);
		r = r && OraGeneratedParser.comma_list(b, l + 1, drop_disk_clause_1_1_4_0_parser_);
		SqlGeneratedParserUtil.exit_section_(b, m, null, r);
		return r;
	}

	// [quorum | regular]
	private static boolean drop_disk_clause_1_1_2(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_disk_clause_1_1_2")) return false;
		// The result is ignored because the group is optional. A failed inner match is rolled back
		// by its own section, so this rule always returns true.
		drop_disk_clause_1_1_2_0(b, l + 1);
		return true;
	}

	// quorum | regular
	private static boolean drop_disk_clause_1_1_2_0(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_disk_clause_1_1_2_0")) return false;
		Marker m = SqlGeneratedParserUtil.enter_section_(b);
		boolean r;
		r = SqlGeneratedParserUtil.consumeToken(b, ORA_QUORUM);
		if (!r) r = SqlGeneratedParserUtil.consumeToken(b, ORA_REGULAR);
		SqlGeneratedParserUtil.exit_section_(b, m, null, r);
		return r;
	}

	// failgroup_reference [force | noforce]
	private static boolean drop_disk_clause_1_1_4_0(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_disk_clause_1_1_4_0")) return false;
		Marker m = SqlGeneratedParserUtil.enter_section_(b);
		boolean r;
		r = SqlGeneratedParserUtil.parseReference(b, l + 1, OracleElementTypes.Extra.ORA_FAILGROUP_REFERENCE);
		r = r && drop_disk_clause_1_1_4_0_1(b, l + 1);
		SqlGeneratedParserUtil.exit_section_(b, m, null, r);
		return r;
	}

	// [force | noforce]
	private static boolean drop_disk_clause_1_1_4_0_1(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_disk_clause_1_1_4_0_1")) return false;
		drop_disk_clause_1_1_4_0_1_0(b, l + 1);
		return true;
	}

	// force | noforce
	private static boolean drop_disk_clause_1_1_4_0_1_0(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_disk_clause_1_1_4_0_1_0")) return false;
		Marker m = SqlGeneratedParserUtil.enter_section_(b);
		boolean r;
		r = SqlGeneratedParserUtil.consumeToken(b, ORA_FORCE);
		if (!r) r = SqlGeneratedParserUtil.consumeToken(b, ORA_NOFORCE);
		SqlGeneratedParserUtil.exit_section_(b, m, null, r);
		return r;
	}

	// DROP FILE string {, string}
	static boolean drop_diskgroup_file_clause(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_diskgroup_file_clause")) return false;
		// This cheap look-ahead rejects input that does not start with DROP before any marker is
		// created.
		if (!SqlGeneratedParserUtil.nextTokenIs(b, ORA_DROP)) return false;
		boolean r, p;
		Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
		// Pin 1 commits the rule once DROP is consumed. From then on the rule returns true through
		// `p`, even if FILE or the string list is missing, and the error stays inside this rule
		// instead of letting the caller try another alternative.
		r = SqlGeneratedParserUtil.consumeTokens(b, 1, ORA_DROP, ORA_FILE);
		p = r;
		r = r && OraGeneratedParser.comma_list(b, l + 1, string_parser_);
		SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
		// `r || p` reports success for a pinned but incomplete match. This keeps the partial tree
		// and its error markers.
		return r || p;
	}

	// DROP PARTITION reference
	static boolean drop_index_partition(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_index_partition")) return false;
		if (!SqlGeneratedParserUtil.nextTokenIs(b, ORA_DROP)) return false;
		Marker m = SqlGeneratedParserUtil.enter_section_(b);
		boolean r;
		r = SqlGeneratedParserUtil.consumeTokens(b, 0, ORA_DROP, ORA_PARTITION);
		r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PARTITION_REFERENCE);
		SqlGeneratedParserUtil.exit_section_(b, m, null, r);
		return r;
	}

	// DROP [standby] LOGFILE (logfile_descriptor_list | MEMBER string_literal_list)
	static boolean drop_logfile_clauses(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_logfile_clauses")) return false;
		if (!SqlGeneratedParserUtil.nextTokenIs(b, ORA_DROP)) return false;
		Marker m = SqlGeneratedParserUtil.enter_section_(b);
		boolean r;
		r = SqlGeneratedParserUtil.consumeToken(b, ORA_DROP);
		r = r && drop_logfile_clauses_1(b, l + 1);
		r = r && SqlGeneratedParserUtil.consumeToken(b, ORA_LOGFILE);
		r = r && drop_logfile_clauses_3(b, l + 1);
		SqlGeneratedParserUtil.exit_section_(b, m, null, r);
		return r;
	}

	// [standby]
	private static boolean drop_logfile_clauses_1(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_logfile_clauses_1")) return false;
		SqlGeneratedParserUtil.consumeToken(b, ORA_STANDBY);
		return true;
	}

	// logfile_descriptor_list | MEMBER string_literal_list
	private static boolean drop_logfile_clauses_3(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_logfile_clauses_3")) return false;
		Marker m = SqlGeneratedParserUtil.enter_section_(b);
		boolean r;
		// If the descriptor list fails, this section rolls back its tokens. The MEMBER alternative
		// then starts from the same position.
		r = OraGeneratedParser.comma_list(b, l + 1, logfile_descriptor_parser_);
		if (!r) r = drop_logfile_clauses_3_1(b, l + 1);
		SqlGeneratedParserUtil.exit_section_(b, m, null, r);
		return r;
	}

	// MEMBER string_literal_list
	private static boolean drop_logfile_clauses_3_1(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_logfile_clauses_3_1")) return false;
		Marker m = SqlGeneratedParserUtil.enter_section_(b);
		boolean r;
		r = SqlGeneratedParserUtil.consumeToken(b, ORA_MEMBER);
		r = r && OraGeneratedParser.comma_list(b, l + 1, string_parser_);
		SqlGeneratedParserUtil.exit_section_(b, m, null, r);
		return r;
	}

	// '(' PERIOD FOR column_short_reference ')'
	static boolean drop_period_clause_tail(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_period_clause_tail")) return false;
		if (!SqlGeneratedParserUtil.nextTokenIs(b, ORA_LEFT_PAREN)) return false;
		boolean r, p;
		Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
		r = SqlGeneratedParserUtil.consumeToken(b, ORA_LEFT_PAREN);
		r = r && SqlGeneratedParserUtil.consumeTokens(b, 1, ORA_PERIOD, ORA_FOR);
		p = r;
		// report_error_ records the missing reference as an error but does not stop the parse, so
		// the closing paren is still looked for.
		r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE));
		// The closing paren is tried whenever the prefix was pinned, even if the reference failed.
		// `r` comes last so that a missing reference cannot skip consuming ')'.
		r = p && SqlGeneratedParserUtil.consumeToken(b, ORA_RIGHT_PAREN) && r;
		SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	// [validate | novalidate] (UNIQUE column_list | PRIMARY KEY | constraint ref) [using_index_clause] [exceptions_clause] cascade_keep_drop_index_opt
	static boolean enable_disable_clause_tail(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "enable_disable_clause_tail")) return false;
		boolean r;
		Marker m = SqlGeneratedParserUtil.enter_section_(b);
		r = enable_disable_clause_tail_0(b, l + 1);
		// The UNIQUE / PRIMARY KEY / CONSTRAINT choice is required. A lone VALIDATE or NOVALIDATE
		// therefore fails the whole tail and is rolled back.
		r = r && enable_disable_clause_tail_1(b, l + 1);
		r = r && enable_disable_clause_tail_2(b, l + 1);
		r = r && enable_disable_clause_tail_3(b, l + 1);
		r = r && cascade_keep_drop_index_opt(b, l + 1);
		SqlGeneratedParserUtil.exit_section_(b, m, null, r);
		return r;
	}

	// [validate | novalidate]
	private static boolean enable_disable_clause_tail_0(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "enable_disable_clause_tail_0")) return false;
		enable_disable_clause_tail_0_0(b, l + 1);
		return true;
	}

	// validate | novalidate
	private static boolean enable_disable_clause_tail_0_0(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "enable_disable_clause_tail_0_0")) return false;
		Marker m = SqlGeneratedParserUtil.enter_section_(b);
		boolean r;
		r = SqlGeneratedParserUtil.consumeToken(b, ORA_VALIDATE);
		if (!r) r = SqlGeneratedParserUtil.consumeToken(b, ORA_NOVALIDATE);
		SqlGeneratedParserUtil.exit_section_(b, m, null, r);
		return r;
	}

	// Unique column_list | PRIMARY KEY | constraint ref
	private static boolean enable_disable_clause_tail_1(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "enable_disable_clause_tail_1")) return false;
		Marker m = SqlGeneratedParserUtil.enter_section_(b);
		boolean r;
		r = enable_disable_clause_tail_1_0(b, l + 1);
		// PRIMARY KEY is tried only after the UNIQUE branch has rolled back. CONSTRAINT is tried
		// last.
		if (!r) r = SqlGeneratedParserUtil.parseTokens(b, 0, ORA_PRIMARY, ORA_KEY);
		if (!r) r = enable_disable_clause_tail_1_2(b, l + 1);
		SqlGeneratedParserUtil.exit_section_(b, m, null, r);
		return r;
	}

	// Unique column_list
	private static boolean enable_disable_clause_tail_1_0(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "enable_disable_clause_tail_1_0")) return false;
		Marker m = SqlGeneratedParserUtil.enter_section_(b);
		boolean r;
		r = SqlGeneratedParserUtil.consumeToken(b, ORA_UNIQUE);
		r = r && OraGeneratedParser.column_list_as_ref_list(b, l + 1);
		SqlGeneratedParserUtil.exit_section_(b, m, null, r);
		return r;
	}

	// constraint ref
	private static boolean enable_disable_clause_tail_1_2(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "enable_disable_clause_tail_1_2")) return false;
		Marker m = SqlGeneratedParserUtil.enter_section_(b);
		boolean r;
		r = SqlGeneratedParserUtil.consumeToken(b, ORA_CONSTRAINT);
		r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CONSTRAINT_REFERENCE);
		SqlGeneratedParserUtil.exit_section_(b, m, null, r);
		return r;
	}

	// [using_index_clause]
	private static boolean enable_disable_clause_tail_2(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "enable_disable_clause_tail_2")) return false;
		// The result is ignored because the clause is optional. Absence leaves the position
		// unchanged.
		using_index_clause(b, l + 1);
		return true;
	}

	// [exceptions_clause]
	private static boolean enable_disable_clause_tail_3(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "enable_disable_clause_tail_3")) return false;
		exceptions_clause(b, l + 1);
		return true;
	}

	/*******************
	 * ** DISK GROUP **
	 *******************/

	// (enable | disable) volume (asm_volume {, asm_volume} | all)
	static boolean enable_disable_volume(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "enable_disable_volume")) return false;
		// The look-ahead accepts either ENABLE or DISABLE before the shared enable_disable rule
		// runs. Other input fails without creating a marker.
		if (!SqlGeneratedParserUtil.nextTokenIs(b, "", ORA_DISABLE, ORA_ENABLE)) return false;
		Marker m = SqlGeneratedParserUtil.enter_section_(b);
		boolean r;
		r = OraDdlParsing.enable_disable(b, l + 1);
		r = r && SqlGeneratedParserUtil.consumeToken(b, ORA_VOLUME);
		r = r && enable_disable_volume_2(b, l + 1);
		SqlGeneratedParserUtil.exit_section_(b, m, null, r);
		return r;
	}

	// asm_volume {, asm_volume} | all
	private static boolean enable_disable_volume_2(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "enable_disable_volume_2")) return false;
		Marker m = SqlGeneratedParserUtil.enter_section_(b);
		boolean r;
		// The volume list is tried before ALL. If no asm_volume parses, the list's section rolls
		// back and ALL is matched from the same token.
		r = OraGeneratedParser.comma_list(b, l + 1, asm_volume_parser_);
		if (!r) r = SqlGeneratedParserUtil.consumeToken(b, ORA_ALL);
		SqlGeneratedParserUtil.exit_section_(b, m, null, r);
		return r;
	}

	// (DISCONNECT SESSION string_literal [POST_TRANSACTION] | KILL SESSION string_literal) [IMMEDIATE]
	static boolean end_session_clauses(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "end_session_clauses")) return false;
		// Only DISCONNECT or KILL can start this rule, so other input is rejected up front.
		if (!SqlGeneratedParserUtil.nextTokenIs(b, "", ORA_DISCONNECT, ORA_KILL)) return false;
		boolean r;
		Marker m = SqlGeneratedParserUtil.enter_section_(b);
		r = end_session_clauses_0(b, l + 1);
		// IMMEDIATE may follow either branch because it sits outside the alternation.
		r = r && end_session_clauses_1(b, l + 1);
		SqlGeneratedParserUtil.exit_section_(b, m, null, r);
		return r;
	}

	// DISCONNECT SESSION string_literal [POST_TRANSACTION] | KILL SESSION string_literal
	private static boolean end_session_clauses_0(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "end_session_clauses_0")) return false;
		Marker m = SqlGeneratedParserUtil.enter_section_(b);
		boolean r;
		r = end_session_clauses_0_0(b, l + 1);
		// KILL SESSION is tried only after the DISCONNECT branch fails and rolls back.
		if (!r) r = end_session_clauses_0_1(b, l + 1);
		SqlGeneratedParserUtil.exit_section_(b, m, null, r);
		return r;
	}

	// DISCONNECT SESSION string_literal [POST_TRANSACTION]
	private static boolean end_session_clauses_0_0(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "end_session_clauses_0_0")) return false;
		Marker m = SqlGeneratedParserUtil.enter_section_(b);
		boolean r;
		// Pin 0 means DISCONNECT SESSION must match as a pair or nothing is consumed.
		r = SqlGeneratedParserUtil.consumeTokens(b, 0, ORA_DISCONNECT, ORA_SESSION);
		r = r && SqlGeneratedParserUtil.parseString(b, l + 1);
		r = r && end_session_clauses_0_0_3(b, l + 1);
		SqlGeneratedParserUtil.exit_section_(b, m, null, r);
		return r;
	}

	// [POST_TRANSACTION]
	private static boolean end_session_clauses_0_0_3(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "end_session_clauses_0_0_3")) return false;
		// POST_TRANSACTION is accepted only after DISCONNECT, not after KILL.
		SqlGeneratedParserUtil.consumeToken(b, ORA_POST_TRANSACTION);
		return true;
	}

	// KILL SESSION string_literal
	private static boolean end_session_clauses_0_1(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "end_session_clauses_0_1")) return false;
		Marker m = SqlGeneratedParserUtil.enter_section_(b);
		boolean r;
		r = SqlGeneratedParserUtil.consumeTokens(b, 0, ORA_KILL, ORA_SESSION);
		r = r && SqlGeneratedParserUtil.parseString(b, l + 1);
		SqlGeneratedParserUtil.exit_section_(b, m, null, r);
		return r;
	}

	// [IMMEDIATE]
	private static boolean end_session_clauses_1(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "end_session_clauses_1")) return false;
		SqlGeneratedParserUtil.consumeToken(b, ORA_IMMEDIATE);
		return true;
	}

	/**************************
	 ********** CONDITION *****
	 **************************/

	// et_term_condition {and et_term_condition}*
	public static boolean et_and_condition(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "et_and_condition")) return false;
		boolean r, p;
		// The section carries the "<et and condition>" frame name and the ORA_EXPRESSION type.
		// Once the first term parses, `p` keeps the node even if a later AND term is broken.
		Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 1, ORA_EXPRESSION, "<et and condition>");
		r = et_term_condition(b, l + 1);
		p = r;
		// The AND tail is optional, so a single term already forms a complete condition.
		r = r && et_and_condition_1(b, l + 1);
		SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	// {and et_term_condition}*
	private static boolean et_and_condition_1(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "et_and_condition_1")) return false;
		int c = SqlGeneratedParserUtil.current_position_(b);
		while (true) {
			if (!et_and_condition_1_0(b, l + 1)) break;
			// The loop stops if an iteration consumed no tokens. Without this guard, an iteration
			// that succeeds without advancing would spin forever.
			if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "et_and_condition_1", c)) break;
			c = SqlGeneratedParserUtil.current_position_(b);
		}
		return true;
	}

	// and et_term_condition
	private static boolean et_and_condition_1_0(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "et_and_condition_1_0")) return false;
		boolean r, p;
		Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
		// consumeTokenFast does not add AND to the expected-token list, so a condition that simply
		// ends does not produce an "AND expected" hint.
		r = SqlGeneratedParserUtil.consumeTokenFast(b, ORA_AND);
		p = r;
		r = r && et_term_condition(b, l + 1);
		SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
		// Once AND is consumed the iteration counts as progress, even if no term follows. The loop
		// then goes on, and the missing term shows up as an error.
		return r || p;
	}

	// column_short_reference FROM transform
	public static boolean et_column_transform_clause(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "et_column_transform_clause")) return false;
		boolean r, p;
		Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, ORA_ET_COLUMN_TRANSFORM_CLAUSE, "<et column transform clause>");
		// Pinned on the column reference, so once a column name parses, the node
		// ORA_ET_COLUMN_TRANSFORM_CLAUSE is kept even if FROM or the transform is missing.
		r = SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
		p = r;
		r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, ORA_FROM));
		// The transform is still parsed after a missing FROM because the reference pinned the
		// rule. `r` is placed last so that the FROM error does not skip it.
		r = p && et_column_transform_clause_2(b, l + 1) && r;
		SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
		return r || p;
	}

}
