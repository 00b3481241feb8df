/*
 * Tests the Oracle dialect's lexer and parser. Most tests parse a whole script through
 * PsiFileFactory and then inspect the resulting tree. They check the error elements with their
 * offsets, the types of the top-level statements, and the texts of every node of one type, found
 * in pre-order. parsesWhole instead runs a single grammar rule on a builder adapted the way the
 * generated parser adapts it, to test what that rule alone accepts. The lexer test walks the
 * tokens directly.
 */
package com.intellij.sql.dialects.oracle;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilderFactory;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.impl.ProjectImpl;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import static com.intellij.sql.dialects.oracle.OraTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;
import static org.junit.jupiter.api.Assertions.*;

class OraParserTest {
  @TempDir
  Path dir;

  /** Parsed the way the host parses a file of the dialect: by the parser definition that plugin.xml registers. */
  private ASTNode parse(String text) {
    // The project is rooted in the test's temporary directory; the file gets a ".sql" name but is
    // created for OraLanguage explicitly.
    PsiFile file = PsiFileFactory.getInstance(new ProjectImpl(dir)).createFileFromText("script.sql", OraLanguage.INSTANCE, text);
    assertNotNull(file, "no parser definition registered for the dialect");
    // Equal text shows the tree covers every character of the input, errors included.
    assertEquals(text, file.getText());
    return file.getNode();
  }

  /**
   * Pre-order: a node comes before its descendants, so an enclosing expression is listed ahead of
   * the ones nested in it, and siblings follow text order.
   */
  private static List<ASTNode> find(ASTNode node, IElementType type) {
    List<ASTNode> found = new ArrayList<>();
    if (node.getElementType() == type) found.add(node);
    for (ASTNode child : node.getChildren(null)) found.addAll(find(child, type));
    return found;
  }

  /**
   * Each error is rendered as "start offset in the file: description", so tests can compute the
   * expected offset with indexOf on the same text.
   */
  private static List<String> errors(ASTNode root) {
    return find(root, TokenType.ERROR_ELEMENT).stream()
      .map(e -> e.getStartOffset() + ": " + ((PsiErrorElement)e.getPsi()).getErrorDescription()).collect(Collectors.toList());
  }

  /** The types of the file's statements, separators and white space left out. */
  private static List<IElementType> statements(ASTNode root) {
    // Only direct children of the file are looked at. A broken statement therefore shows up as an
    // ERROR_ELEMENT entry, and block comments are not filtered out.
    List<IElementType> types = new ArrayList<>();
    for (ASTNode child : root.getChildren(null)) {
      IElementType type = child.getElementType();
      // ORA_OP_DIV is the "/" that ends a stored program in the scripts below.
      if (type != TokenType.WHITE_SPACE && type != ORA_LINE_COMMENT && type != ORA_SEMICOLON && type != ORA_OP_DIV) types.add(type);
    }
    return types;
  }

  private static String text(List<ASTNode> nodes) {
    return nodes.stream().map(ASTNode::getText).collect(Collectors.joining("|"));
  }

  /** Runs one rule over the whole text, with the builder prepared as the dialect's parser prepares it. */
  private static boolean parsesWhole(String text, GeneratedParserUtilBase.Parser rule) {
    // The lexer comes from the parser definition, so the rule sees the same tokens a file parse
    // would.
    ParserDefinition definition = new OraParserDefinition();
    PsiBuilder b = PsiBuilderFactory.getInstance().createBuilder(definition, definition.createLexer(null), text);
    b = GeneratedParserUtilBase.adapt_builder_(OracleElementTypes.ORA_FILE, b, null, OraGeneratedParser.EXTENDS_SETS_);
    // A root marker is needed because getTreeBuilt requires the whole token range to be closed
    // under one done marker.
    PsiBuilder.Marker root = b.mark();
    // eof is checked straight after the rule, so a rule that stops early fails even when what it
    // took was valid.
    boolean result = rule.parse(b, 0) && b.eof();
    while (!b.eof()) b.advanceLexer();
    root.done(OracleElementTypes.ORA_FILE);
    // A rule can succeed and still have recorded an error element inside, so both conditions are
    // required.
    return result && errors(b.getTreeBuilt()).isEmpty();
  }

  @Test
  void ddlScriptParsesIntoTheRulesNodes() {
    ASTNode root = parse(
      "CREATE TABLE sales (id NUMBER(10) NOT NULL, sold DATE, amount NUMBER(10,2))\n" +
      "  PARTITION BY RANGE (sold) (PARTITION p2019 VALUES LESS THAN (TO_DATE('2020-01-01', 'YYYY-MM-DD')) TABLESPACE users,\n" +
      "                             PARTITION pmax VALUES LESS THAN (MAXVALUE));\n" +
      "alter table sales add partition p2021 values less than (date '2022-01-01');\n" +
      "ALTER TABLE sales SPLIT PARTITION pmax AT (DATE '2023-01-01') INTO (PARTITION p2022, PARTITION pmax);\n" +
      "ALTER DATABASE ACTIVATE PHYSICAL STANDBY DATABASE FINISH APPLY;\n" +
      "GRANT CREATE SESSION, CREATE ANY TABLE, UNLIMITED TABLESPACE TO scott;\n" +
      "-- an index and a sequence\n" +
      "CREATE UNIQUE INDEX sales_ix ON sales (sold DESC, amount) TABLESPACE users;\n" +
      "CREATE SEQUENCE sales_seq START WITH 1 INCREMENT BY 1 NOCACHE;\n/\n");
    // An empty list means the script produced no error elements at all.
    assertEquals(List.of(), errors(root));
    assertEquals(List.of(ORA_CREATE_TABLE_STATEMENT, ORA_ALTER_TABLE_STATEMENT, ORA_ALTER_TABLE_STATEMENT, ORA_ALTER_DATABASE_STATEMENT,
                         ORA_GRANT_STATEMENT, ORA_CREATE_INDEX_STATEMENT, ORA_CREATE_SEQUENCE_STATEMENT), statements(root));
    // Four references: the created table, the two altered ones and the table the index is on.
    assertEquals("sales|sales|sales|sales", text(find(root, SQL_TABLE_REFERENCE)));
    // Partitions from the CREATE, the ADD and both entries of the SPLIT INTO list, in text order.
    assertEquals(List.of("PARTITION p2019 VALUES LESS THAN (TO_DATE('2020-01-01', 'YYYY-MM-DD')) TABLESPACE users",
                         "PARTITION pmax VALUES LESS THAN (MAXVALUE)", "partition p2021 values less than (date '2022-01-01')",
                         "PARTITION p2022", "PARTITION pmax"),
                 find(root, ORA_PARTITION_DEFINITION).stream().map(ASTNode::getText).collect(Collectors.toList()));
    assertEquals("TO_DATE('2020-01-01', 'YYYY-MM-DD')", text(find(root, ORA_FUNCTION_CALL)));
    // One tablespace from partition p2019, one from the index.
    assertEquals("users|users", text(find(root, SQL_TABLESPACE_REFERENCE)));
    assertEquals("scott", text(find(root, SQL_USER_REFERENCE)));
  }

  @Test
  void brokenStatementGetsAnErrorWhereItBreaksAndTheNextStatementParses() {
    String text = "CREATE TABLE t (id NUMBER,, name VARCHAR2(10));\nCREATE INDEX ix ON t (id);\nCREATE TABLE;\nDROP TABLE t PURGE;";
    ASTNode root = parse(text);
    // the column list breaks at the doubled comma; the rest of the statement up to its ';' is an error of its own
    assertEquals(List.of(text.indexOf(",,") + ": Unexpected ','", text.indexOf(",,") + ": <statement> expected, got ','",
                         text.indexOf("CREATE TABLE;") + ": <statement> expected, got 'CREATE'"), errors(root));
    // Two error elements: the rest of the first statement, and the incomplete CREATE TABLE.
    assertEquals(List.of(ORA_CREATE_TABLE_STATEMENT, TokenType.ERROR_ELEMENT, ORA_CREATE_INDEX_STATEMENT, TokenType.ERROR_ELEMENT,
                         ORA_DROP_TABLE_STATEMENT), statements(root));
    // Only the column before the break becomes a column definition.
    assertEquals("id NUMBER", text(find(root, ORA_COLUMN_DEFINITION)));
  }

  @Test
  void systemPrivilegesParseAndLeaveObjectPrivilegesToTheirRule() {
    // Each privilege must be taken whole by the rule, with nothing left over.
    for (String privilege : new String[]{"CREATE SESSION", "create any materialized view", "DROP PUBLIC SYNONYM", "SELECT ANY DICTIONARY",
                                         "GRANT ANY OBJECT PRIVILEGE", "ALTER DATABASE LINK", "UNLIMITED TABLESPACE", "SYSDBA",
                                         "ADMINISTER KEY MANAGEMENT", "AUDIT ANY"}) {
      assertTrue(parsesWhole(privilege, OraOtherParsing::system_privilege), privilege);
    }
    // These are either object privileges or incomplete forms, so the rule must fail or leave
    // tokens unparsed.
    for (String notSystem : new String[]{"SELECT", "ALTER ON", "CREATE", "CREATE ANY"}) {
      assertFalse(parsesWhole(notSystem, OraOtherParsing::system_privilege), notSystem);
    }
    ASTNode root = parse("GRANT SELECT, UPDATE ON emp TO r WITH GRANT OPTION;\nREVOKE SELECT ANY TABLE, ALTER SYSTEM FROM scott;\n" +
                         "AUDIT CREATE SESSION;");
    assertEquals(List.of(), errors(root));
    assertEquals(List.of(ORA_GRANT_STATEMENT, ORA_REVOKE_STATEMENT, ORA_AUDIT_STATEMENT), statements(root));
  }

  @Test
  void splitIntoPartitionListsEndBeforeTheLastPlainPartition() {
    // The third SPLIT lists only a range partition, with no final plain partition.
    ASTNode root = parse("ALTER TABLE sales SPLIT PARTITION pmax INTO (PARTITION p1 VALUES LESS THAN (10), " +
                         "PARTITION p2 VALUES LESS THAN (20), PARTITION pmax);\n" +
                         "ALTER TABLE orders SPLIT PARTITION pother INTO (PARTITION peast VALUES ('EAST'), PARTITION pother);\n" +
                         "ALTER TABLE sales SPLIT PARTITION pmax INTO (PARTITION p1 VALUES LESS THAN (10));");
    List<String> errors = errors(root);
    // indexOf finds only the third statement, since the earlier "(10)" is followed by a comma.
    // Plus 4 is the list's closing parenthesis: "(10));" holds '(' at 0, "10" at 1 to 2 and ')' at
    // 3 and 4. The first error sits there.
    assertTrue(errors.get(0).startsWith(root.getText().indexOf("(10));") + 4 + ": "), errors.toString());
    // Even the broken third statement still yields its partition definition.
    assertEquals("PARTITION p1 VALUES LESS THAN (10)|PARTITION p2 VALUES LESS THAN (20)|PARTITION pmax|" +
                 "PARTITION peast VALUES ('EAST')|PARTITION pother|PARTITION p1 VALUES LESS THAN (10)",
                 text(find(root, ORA_PARTITION_DEFINITION)));
    assertEquals("VALUES LESS THAN (10)|VALUES LESS THAN (20)|VALUES LESS THAN (10)", text(find(root, ORA_RANGE_VALUES_CLAUSE)));
    assertEquals("VALUES ('EAST')", text(find(root, ORA_LIST_VALUES_CLAUSE)));
  }

  @Test
  void statisticsForAllIndexesIsNotTakenForAllColumns() {
    // FOR ALL INDEXES and FOR ALL INDEXED COLUMNS SIZE 10 must each be taken as a whole clause.
    ASTNode root = parse("ANALYZE TABLE emp COMPUTE STATISTICS FOR ALL INDEXES;\n" +
                         "ANALYZE TABLE emp COMPUTE STATISTICS FOR TABLE FOR ALL LOCAL INDEXES FOR ALL INDEXED COLUMNS SIZE 10;");
    assertEquals(List.of(), errors(root));
    assertEquals(List.of(ORA_ANALYZE_STATEMENT, ORA_ANALYZE_STATEMENT), statements(root));
  }

  @Test
  void standbyClausesTakeTheirWholeTextAndReportAMissingPart() {
    // The third statement lacks STANDBY; the fourth names a database.
    ASTNode root = parse("ALTER DATABASE ACTIVATE LOGICAL STANDBY DATABASE FINISH APPLY;\nALTER DATABASE ACTIVATE STANDBY DATABASE;\n" +
                         "ALTER DATABASE ACTIVATE PHYSICAL DATABASE;\nALTER DATABASE prod MOUNT;\n" +
                         "ALTER DATABASE RECOVER MANAGED STANDBY DATABASE CANCEL;");
    // The error element follows the third statement, so six entries come from five statements.
    assertEquals(List.of(ORA_ALTER_DATABASE_STATEMENT, ORA_ALTER_DATABASE_STATEMENT, ORA_ALTER_DATABASE_STATEMENT, TokenType.ERROR_ELEMENT,
                         ORA_ALTER_DATABASE_STATEMENT, ORA_ALTER_DATABASE_STATEMENT), statements(root));
    // Offset of the DATABASE keyword of the third statement, where STANDBY was expected.
    int missing = root.getText().indexOf("DATABASE;\nALTER DATABASE prod");
    List<String> errors = errors(root);
    assertEquals(2, errors.size(), errors.toString());
    assertEquals(missing + ": STANDBY expected, got 'DATABASE'", errors.get(0));
    // The second error starts at the same offset; only its position is checked.
    assertTrue(errors.get(1).startsWith(missing + ": "), errors.toString());
    assertEquals("prod", text(find(root, OracleElementTypes.Extra.ORA_DATABASE_REFERENCE)));
  }

  @Test
  void lexerGivesKeywordsNamesLiteralsOperatorsAndComments() {
    Lexer lexer = new OraLexer();
    lexer.start("select \"Mixed Name\", N'it''s', 1.5e3, .5, 10M, 1..2 /* c */ -- line\nfrom t where a<=b or a<>b or a!=b||c:=d");
    List<String> tokens = new ArrayList<>();
    // The lexer signals the end of input with a null token type.
    for (; lexer.getTokenType() != null; lexer.advance()) {
      // Each entry is "type text"; white space is skipped but comments are kept.
      if (lexer.getTokenType() != TokenType.WHITE_SPACE) tokens.add(lexer.getTokenType() + " " + lexer.getTokenText());
    }
    // 10M splits into the number 10 and the identifier M. 1..2 gives 1, two single dots and 2, not
    // 1. and .2. A doubled quote stays inside one string literal. != has the same token type as
    // <>, so it prints as "<> !=".
    assertEquals(List.of("SELECT select", "ORA_QUOTED_IDENT \"Mixed Name\"", ", ,", "ORA_STRING_LITERAL N'it''s'", ", ,",
                         "ORA_NUMBER_LITERAL 1.5e3", ", ,", "ORA_NUMBER_LITERAL .5", ", ,", "ORA_NUMBER_LITERAL 10", "ORA_IDENT M", ", ,",
                         "ORA_NUMBER_LITERAL 1", ". .", ". .", "ORA_NUMBER_LITERAL 2", "ORA_BLOCK_COMMENT /* c */",
                         "ORA_LINE_COMMENT -- line", "FROM from", "ORA_IDENT t", "WHERE where", "ORA_IDENT a", "<= <=", "ORA_IDENT b",
                         "OR or", "ORA_IDENT a", "<> <>", "ORA_IDENT b", "OR or", "ORA_IDENT a", "<> !=", "ORA_IDENT b", "|| ||",
                         "ORA_IDENT c", ":= :=", "ORA_IDENT d"), tokens);
  }

  @Test
  void referencesTakeTheirQualifiersAndReservedWordsNameNothing() {
    // a.b.c has three parts and select is a reserved word, so both statements give an error.
    ASTNode root = parse("CREATE INDEX hr.ix ON hr.emp (name);\nDROP TABLE a.b.c;\nCREATE TABLE select (x NUMBER);");
    assertEquals("hr.ix", text(find(root, SQL_INDEX_REFERENCE)));
    // The table reference stops at a.b, leaving ".c" as the first error.
    assertEquals("hr.emp|a.b", text(find(root, SQL_TABLE_REFERENCE)));
    List<String> errors = errors(root);
    assertEquals(2, errors.size(), errors.toString());
    assertTrue(errors.get(0).startsWith(root.getText().indexOf(".c;") + ": "), errors.toString());
    assertTrue(errors.get(1).startsWith(root.getText().indexOf("CREATE TABLE select") + ": "), errors.toString());
  }

  @Test
  void expressionsBindByPriority() {
    ASTNode root = parse("SELECT a + b * c AS x, NOT p = 1 AND q OR r IS NOT NULL, s BETWEEN 1 AND 2, t LIKE 'A%', " +
                         "CASE WHEN u IN (1, 2) THEN -v ELSE w || 'z' END FROM emp e JOIN dept d ON e.d = d.id WHERE e.x > 0 " +
                         "ORDER BY 1 DESC");
    assertEquals(List.of(), errors(root));
    assertEquals(List.of(ORA_SELECT_STATEMENT), statements(root));
    // Pre-order puts a + b * c ahead of b * c. The OR and AND expressions are filtered out here
    // and checked on the next line.
    assertEquals(List.of("a + b * c", "b * c", "p = 1", "t LIKE 'A%'", "u IN (1, 2)", "w || 'z'", "e.d = d.id", "e.x > 0"),
                 find(root, ORA_BINARY_EXPRESSION).stream().map(ASTNode::getText).filter(t -> !t.contains(" OR ") && !t.contains(" AND q"))
                   .collect(Collectors.toList()));
    // OR encloses the AND, and AND encloses NOT p = 1, so NOT binds looser than = but tighter than
    // AND.
    assertEquals("NOT p = 1 AND q OR r IS NOT NULL|NOT p = 1 AND q", text(find(root, ORA_BINARY_EXPRESSION).stream()
      .filter(e -> e.getText().startsWith("NOT")).collect(Collectors.toList())));
    // NOT applies to the whole comparison p = 1, not to p alone.
    assertEquals("NOT p = 1|-v", text(find(root, ORA_UNARY_EXPRESSION)));
    assertEquals("s BETWEEN 1 AND 2", text(find(root, ORA_BETWEEN_EXPRESSION)));
    assertEquals("a + b * c AS x", text(find(root, ORA_COLUMN_ALIAS_DEFINITION)));
    assertEquals("JOIN dept d ON e.d = d.id", text(find(root, ORA_JOIN_CLAUSE)));
  }

  @Test
  void storedProgramsParseWithTheirBodies() {
    ASTNode root = parse(
      "CREATE OR REPLACE PROCEDURE raise_sal (p_id IN NUMBER, p_pct NUMBER DEFAULT 10) AS\n" +
      "  v_sal emp.sal%TYPE;\n" +
      "BEGIN\n" +
      "  SELECT sal INTO v_sal FROM emp WHERE id = p_id;\n" +
      "  IF v_sal > 1000 THEN UPDATE emp SET sal = sal + p_pct WHERE id = p_id; ELSIF v_sal IS NULL THEN NULL; ELSE log('low'); END IF;\n" +
      "  FOR i IN 1..10 LOOP v_sal := v_sal + i; END LOOP;\n" +
      "  COMMIT;\n" +
      "EXCEPTION WHEN NO_DATA_FOUND OR TOO_MANY_ROWS THEN RAISE;\n" +
      "END raise_sal;\n/\n" +
      "CREATE FUNCTION twice (x NUMBER) RETURN NUMBER DETERMINISTIC IS BEGIN RETURN x * 2; END;\n/\n" +
      "CREATE PACKAGE pkg AS c_max CONSTANT NUMBER := 10; FUNCTION g RETURN VARCHAR2; PROCEDURE h (a VARCHAR2); END pkg;\n/\n" +
      "CREATE PACKAGE BODY pkg AS FUNCTION g RETURN VARCHAR2 IS BEGIN RETURN 'g'; END g; PROCEDURE h (a VARCHAR2) IS BEGIN NULL; END; END;\n/\n" +
      "CREATE OR REPLACE TRIGGER emp_id BEFORE INSERT ON emp FOR EACH ROW BEGIN :NEW.id := emp_seq.NEXTVAL; END;\n/\n" +
      "BEGIN pkg.h('x'); END;\n/");
    assertEquals(List.of(), errors(root));
    assertEquals(List.of(ORA_CREATE_PROCEDURE_STATEMENT, ORA_CREATE_FUNCTION_STATEMENT, ORA_CREATE_PACKAGE_STATEMENT,
                         ORA_CREATE_PACKAGE_BODY_STATEMENT, ORA_CREATE_TRIGGER_STATEMENT, ORA_BLOCK_STATEMENT), statements(root));
    // The parameters of the procedure, of the function, and of h in both the package spec and the
    // body.
    assertEquals("p_id IN NUMBER|p_pct NUMBER DEFAULT 10|x NUMBER|a VARCHAR2|a VARCHAR2", text(find(root, ORA_PARAMETER_DEFINITION)));
    assertEquals("IF v_sal > 1000 THEN UPDATE emp SET sal = sal + p_pct WHERE id = p_id; ELSIF v_sal IS NULL THEN NULL; ELSE log('low'); END IF",
                 text(find(root, ORA_IF_STATEMENT)));
    assertEquals("FOR i IN 1..10 LOOP v_sal := v_sal + i; END LOOP", text(find(root, ORA_LOOP_STATEMENT)));
    // The trigger's assignment target is the bind variable :NEW.id.
    assertEquals("v_sal := v_sal + i|:NEW.id := emp_seq.NEXTVAL", text(find(root, ORA_ASSIGNMENT_STATEMENT)));
    // A procedure call inside the IF and one in the anonymous block.
    assertEquals("log('low')|pkg.h('x')", text(find(root, ORA_CALL_STATEMENT)));
    // Functions and procedures are counted together, so the check holds whichever kind each
    // package member is given.
    assertEquals(4, find(root, ORA_FUNCTION_DEFINITION).size() + find(root, ORA_PROCEDURE_DEFINITION).size());
  }

  @Test
  void columnStoreCompressionTakesItsLevel() {
    // Each compression level must be part of the statement, otherwise an error element would
    // appear.
    ASTNode root = parse("CREATE TABLE t (id NUMBER) COLUMN STORE COMPRESS FOR QUERY HIGH;\n" +
                         "CREATE TABLE u (id NUMBER) COLUMN STORE COMPRESS FOR ARCHIVE LOW;");
    assertEquals(List.of(), errors(root));
    assertEquals(List.of(ORA_CREATE_TABLE_STATEMENT, ORA_CREATE_TABLE_STATEMENT), statements(root));
  }
}
