/*
 * Opens a JpaConsole for the unit "shop" with two statements in its input, records the requests
 * that reach its message bus, and presses its key strokes through QueryConsoleFixture. The tests
 * cover a full run, a run of the selection only, and SQL generation, checking each request's
 * query, parameters, expected columns and owner, and what is left in the input and its history.
 */
package com.intellij.jpa.engine;

import com.intellij.database.datagrid.DataRequest;
import com.intellij.database.run.AbstractQueryLanguageConsole;
import com.intellij.execution.console.ConsoleHistoryController;
import com.intellij.execution.console.LanguageConsoleImpl;
import com.intellij.jpa.ql.JpqlLanguage;
import com.intellij.jpa.view.editor.PersistencePackageAsVirtualFileImpl;
import com.intellij.persistence.model.PersistencePackagePointer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

/** The query console of a persistence unit: what it sends for the input, its parameters and the selection. */
class JpaConsoleTest {
  /**
   * The first statement has a named, a numbered and a bare parameter, and the second has none. The
   * expected queries lose the separating semicolons and the trailing spaces.
   */
  private static final String QUERIES = "select e.name, count(e.id) from Emp e where e.name = :name and e.id = ?2 and e.x = ?; " +
                                        "delete from Emp e where e.id = 5;  ";

  @TempDir Path myDir;

  /**
   * Builds a one-unit facet, finds the pointer for that unit, and shows a console prefilled with
   * QUERIES.
   */
  private JpaConsole open() {
    QueryConsoleFixture.TestFacet facet = QueryConsoleFixture.facet(myDir, "shop");
    PersistencePackagePointer unit = PersistencePackageAsVirtualFileImpl.findFile(facet.getPersistenceUnits().get(0), facet);
    JpaConsole console = JpaConsole.newConsole(unit).withQuery(QUERIES).build();
    console.showConsole(false);
    return console;
  }

  /**
   * The parameters panel field is keyed by the parameter as written in the query, including its
   * ":" or "?".
   */
  private static void type(AbstractQueryLanguageConsole<?> console, String parameter, String value) {
    console.getParametersPanel().getField(parameter).setText(value);
  }

  @Test
  void runSendsEachStatementWithItsParameters() {
    JpaConsole console = open();
    // record must run before the key press so that the producer is attached when the requests are
    // sent.
    List<DataRequest> requests = QueryConsoleFixture.record(console);
    assertSame(JpqlLanguage.INSTANCE, console.getLanguageConsole().getFile().getLanguage());
    type(console, ":name", "bob");
    type(console, "?2", "7");
    type(console, "?", "x");

    QueryConsoleFixture.press(console, "control ENTER");

    assertEquals(2, requests.size());
    JpaConsoleBase.LoadRequest select = (JpaConsoleBase.LoadRequest)requests.get(0);
    assertEquals("select e.name, count(e.id) from Emp e where e.name = :name and e.id = ?2 and e.x = ?", select.query);
    // a bare "?" takes the position after those collected before it, counted from one
    Map<Object, String> params = new HashMap<>();
    // Named parameters lose their colon and positional ones become Integer keys; the bare "?"
    // after "?2" becomes 3.
    params.put("name", "bob");
    params.put(2, "7");
    params.put(3, "x");
    assertEquals(params, select.params);
    // The comma inside count(e.id) does not split the select list, and the delete has no columns
    // (null).
    assertEquals(List.of("e.name", "count(e.id)"), select.expectedColumns);
    assertSame(console, select.owner);
    JpaConsoleBase.LoadRequest delete = (JpaConsoleBase.LoadRequest)requests.get(1);
    assertEquals("delete from Emp e where e.id = 5", delete.query);
    assertEquals(Map.of(), delete.params);
    assertNull(delete.expectedColumns);

    LanguageConsoleImpl input = console.getLanguageConsole();
    // After a full run the input is cleared, and each statement enters the history separately.
    assertEquals("", input.getEditorDocument().getText());
    assertEquals(List.of(select.query, delete.query), ConsoleHistoryController.getController(input).getEntries());
  }

  @Test
  void aSelectionRunsAloneAndKeepsTheInput() {
    JpaConsole console = open();
    List<DataRequest> requests = QueryConsoleFixture.record(console);
    LanguageConsoleImpl input = console.getLanguageConsole();
    // The selection runs from "delete" up to the last ';', leaving out the semicolon and the
    // trailing spaces.
    input.getInputField().select(QUERIES.indexOf("delete"), QUERIES.lastIndexOf(';'));

    QueryConsoleFixture.press(console, "control ENTER");

    assertEquals(1, requests.size());
    assertEquals("delete from Emp e where e.id = 5", ((JpaConsoleBase.LoadRequest)requests.get(0)).query);
    assertEquals(QUERIES, input.getEditorDocument().getText());
  }

  @Test
  void generateSqlAsksForTheFirstStatementOnly() {
    JpaConsole console = open();
    List<DataRequest> requests = QueryConsoleFixture.record(console);
    type(console, "?2", "7");

    // control shift ENTER sends one GenerateSql request with the QUERY command for the first
    // statement, and echoes it with a "> " prefix.
    QueryConsoleFixture.press(console, "control shift ENTER");

    assertEquals(1, requests.size());
    JpaConsoleBase.GenerateSql generate = (JpaConsoleBase.GenerateSql)requests.get(0);
    assertEquals(JpaConsoleBase.Command.QUERY, generate.command);
    assertEquals("select e.name, count(e.id) from Emp e where e.name = :name and e.id = ?2 and e.x = ?", generate.query);
    assertTrue(console.getLanguageConsole().getText().contains("> " + generate.query + "\n"));
  }
}
