/*
 * Tests ChooseExtractorForm.chooseExtractorFactory with the message dialog replaced through
 * Messages' test dialog. The grid helper builds a DataGrid in place with two columns, two rows and
 * the first row selected. One test first lets the chooser run without an answer, then answers 0
 * and extracts the grid's rows as CSV into a StringBuilder. The other test passes no grid. The
 * test dialog is saved when the test instance is made and put back after each test, because
 * Messages holds it for the whole application.
 */
package com.intellij.database.extractors.ui;

import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.database.dialects.GenericDialect;
import com.intellij.database.extractors.DataExtractor;
import com.intellij.database.extractors.DataExtractorFactory;
import com.intellij.database.util.CharOut;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.impl.ProjectImpl;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.ui.TestDialog;
import org.jetbrains.annotations.NotNull;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.sql.Types;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;

import static org.junit.jupiter.api.Assertions.*;

class ChooseExtractorFormTest {
  @TempDir Path dir;
  /**
   * The dialog is saved when the instance is created, before any test replaces it.
   */
  private final TestDialog myDialog = Messages.getTestDialog();

  @AfterEach
  void restore() {
    Messages.setTestDialog(myDialog);
  }

  /** A grid of two columns and two rows. */
  private DataGrid grid(Project project) {
    List<DataConsumer.Column> columns = List.of(new DataConsumer.Column(0, "id", Types.INTEGER, "int4", "java.lang.Integer", 10, 0),
                                                new DataConsumer.Column(1, "name", Types.VARCHAR, "text", "java.lang.String", 0, 0));
    // The second row holds a comma and double quotes, so the CSV quoting is exercised.
    List<DataConsumer.Row> rows = List.of(new DataConsumer.Row(0, new Object[]{1, "plain"}), new DataConsumer.Row(1, new Object[]{2, "a, \"b\""}));
    JPanel component = new JPanel();
    return new DataGrid() {
      @Override
      public Project getProject() {
        return project;
      }

      @NotNull
      @Override
      public JComponent getPreferredFocusedComponent() {
        return component;
      }

      @NotNull
      @Override
      public List<DataConsumer.Column> getColumns() {
        return columns;
      }

      @NotNull
      @Override
      public List<DataConsumer.Row> getRows() {
        return rows;
      }

      @NotNull
      @Override
      public List<DataConsumer.Row> getSelectedRows() {
        // Only the first row counts as selected.
        return rows.subList(0, 1);
      }

      @NotNull
      @Override
      public DatabaseDialect getDatabaseDialect() {
        return GenericDialect.INSTANCE;
      }
    };
  }

  @Test
  void choosingGivesTheCurrentTextFormat() {
    Project project = new ProjectImpl(dir);
    DataGrid grid = grid(project);
    // Before any answer is set, the chooser comes back with null.
    assertNull(ChooseExtractorForm.chooseExtractorFactory(project, grid), "cancelled");

    // From here the test dialog answers 0 to any message, and the chooser then returns the CSV
    // factory.
    Messages.setTestDialog(message -> 0);
    DataExtractorFactory factory = ChooseExtractorForm.chooseExtractorFactory(project, grid);
    assertEquals("Comma-separated (CSV)", factory.getName());
    // The factory's argument returns null for any data id.
    DataExtractor extractor = factory.createExtractor(dataId -> null);
    StringBuilder text = new StringBuilder();
    extractor.extract(grid.getColumns(), grid.getRows(), GenericDialect.INSTANCE, new CharOut() {
      @NotNull
      @Override
      public CharOut append(@NotNull CharSequence s) {
        text.append(s);
        return this;
      }
    });
    // a, "b" has its quotes doubled and is wrapped in quotes, giving "a, ""b"""; the header comes
    // first and each line ends with \n.
    assertEquals("id,name\n1,plain\n2,\"a, \"\"b\"\"\"\n", text.toString(), "a value with the separator or the quote is quoted");
  }

  @Test
  void withoutAGridTheTextFormatIsChosenToo() {
    Messages.setTestDialog(message -> 0);
    DataExtractorFactory factory = ChooseExtractorForm.chooseExtractorFactory(new ProjectImpl(dir), null);
    assertEquals("Comma-separated (CSV)", factory.getName());
  }
}
