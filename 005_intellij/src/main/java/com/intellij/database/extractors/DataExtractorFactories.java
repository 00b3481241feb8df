/*
 * Builds extractor factories from two sources: user script files in a folder of the IDE
 * configuration, and a CsvFormat. A CSV extractor writes an optional header, then one line per
 * row, joining values with the format's value separator and quoting them with its quote string. A
 * script factory finds a javax.script engine by file extension when an extractor is requested. On
 * each extract call it binds the columns, rows, dialect, a new ObjectFormatter and the output,
 * then evaluates the file's text.
 */
package com.intellij.database.extractors;

import com.intellij.database.csv.CsvFormat;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.database.util.CharOut;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.application.PathManager;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;

/**
 * The extractors there are: those of the user's scripts and those of the text formats.
 */
public final class DataExtractorFactories {
  private DataExtractorFactories() {
  }

  /** The built-in extractors besides those of the text formats: there are none. */
  @NotNull
  public static List<DataExtractorFactory> getLegacy() {
    return List.of();
  }

  /**
   * The extractors of the user's scripts in extensions/com.intellij.database/data/extractors of the configuration
   * folder, by file name; a script is run by the script engine of its extension with the bindings COLUMNS, ROWS,
   * DIALECT, FORMATTER and OUT.
   */
  @NotNull
  public static List<DataExtractorFactory> getScripts() {
    // listFiles returns null when the folder is missing or cannot be read, and that case gives an
    // empty list. The filter skips subfolders.
    File[] files = new File(PathManager.getConfigPath(), "extensions/com.intellij.database/data/extractors").listFiles(File::isFile);
    List<DataExtractorFactory> result = new ArrayList<>();
    if (files == null) return result;
    // Sorting by path gives a stable order, since listFiles promises none.
    Arrays.sort(files);
    for (File file : files) result.add(new ScriptFactory(file));
    return result;
  }

  /** The extractor of the text format. */
  @NotNull
  public static DataExtractorFactory create(@NotNull CsvFormat format) {
    return new DataExtractorFactory() {
      @NotNull
      @Override
      public String getName() {
        return format.name;
      }

      @Override
      public DataExtractor createExtractor(@NotNull DataContext context) {
        return csvExtractor(format);
      }
    };
  }

  /** Writes the rows in the format: values by their display text, quoted when they hold a separator or the quote. */
  @NotNull
  public static DataExtractor csvExtractor(@NotNull CsvFormat format) {
    return new DataExtractor() {
      @NotNull
      @Override
      public String getFileExtension() {
        // Only a tab separator gives "tsv"; any other separator, such as ";", gives "csv".
        return format.valueSeparator.equals("\t") ? "tsv" : "csv";
      }

      @Override
      public void extract(@NotNull List<DataConsumer.Column> columns, @NotNull List<DataConsumer.Row> rows, @NotNull DatabaseDialect dialect,
                          @NotNull CharOut out) {
        ObjectFormatter formatter = new ObjectFormatter();
        if (format.header) {
          for (int i = 0; i < columns.size(); i++) {
            if (i > 0) out.append(format.valueSeparator);
            // Header names go through the same quoting as values.
            out.append(quote(columns.get(i).name));
          }
          out.append(format.rowSeparator);
        }
        for (DataConsumer.Row row : rows) {
          for (int i = 0; i < columns.size(); i++) {
            if (i > 0) out.append(format.valueSeparator);
            Object value = columns.get(i).getValue(row);
            // A null value writes nothing, so it appears as an empty field: a,,c.
            if (value != null) out.append(quote(formatter.getPlainValue(value, columns.get(i), dialect)));
          }
          out.append(format.rowSeparator);
        }
      }

      // Quotes only when the format has a quote string and the text contains a separator or the
      // quote; inner quotes are doubled. With quote " and separator , the text a,"b becomes
      // "a,""b".
      private String quote(String text) {
        boolean needed = !format.quote.isEmpty() &&
                         (text.contains(format.valueSeparator) || text.contains(format.rowSeparator) || text.contains(format.quote));
        return needed ? format.quote + text.replace(format.quote, format.quote + format.quote) + format.quote : text;
      }
    };
  }

  /** The extractor of a user's script. */
  private static final class ScriptFactory implements DataExtractorFactory {
    private final File myFile;

    ScriptFactory(@NotNull File file) {
      myFile = file;
    }

    @NotNull
    @Override
    public String getName() {
      return myFile.getName();
    }

    @Nullable
    @Override
    public DataExtractor createExtractor(@NotNull DataContext context) {
      String name = myFile.getName();
      // The engine is found by the text after the last dot, so "rows.groovy" asks for "groovy". A
      // name without a dot gets no engine.
      ScriptEngine engine = name.contains(".") ? new ScriptEngineManager().getEngineByExtension(name.substring(name.lastIndexOf('.') + 1)) : null;
      if (engine == null) return null;
      return new DataExtractor() {
        @NotNull
        @Override
        public String getFileExtension() {
          return "txt";
        }

        @Override
        public void extract(@NotNull List<DataConsumer.Column> columns, @NotNull List<DataConsumer.Row> rows, @NotNull DatabaseDialect dialect,
                            @NotNull CharOut out) {
          // This extractor reuses the same engine on every call, and these bindings are
          // overwritten before each evaluation.
          engine.put("COLUMNS", columns);
          engine.put("ROWS", rows);
          engine.put("DIALECT", dialect);
          engine.put("FORMATTER", new ObjectFormatter());
          engine.put("OUT", out);
          try {
            // The script is read from disk again on every extract, so edits take effect without a
            // new factory.
            engine.eval(new String(Files.readAllBytes(myFile.toPath()), StandardCharsets.UTF_8));
          }
          catch (IOException | javax.script.ScriptException e) {
            // A read or script failure is written into the output as the exception's message
            // instead of being thrown; a missing message is written as "null".
            out.append(String.valueOf(e.getMessage()));
          }
        }
      };
    }
  }
}
