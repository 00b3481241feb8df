/*
 * Fetches object definition text from the database and writes it into a data source's source
 * storage layout. The bulk load picks the stored elements, forces the layout to initialise, then
 * holds one connection while it loads each element in turn. It returns the elements that failed.
 * The per-element load writes the text and its metadata through wrap, which runs the step in a
 * write action and turns a failure back into an exception.
 */
package com.intellij.database.dataSource.srcStorage;

import com.intellij.database.access.ConnectionProvider;
import com.intellij.database.editor.DatabaseEditorHelper;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.openapi.application.Result;
import com.intellij.openapi.application.RunResult;
import com.intellij.openapi.application.WriteAction;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ExceptionUtil;
import com.intellij.util.containers.ContainerUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Collection;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DbSrcLoader {

  @NotNull
  public static Set<DbElement> load(@Nullable ProgressIndicator indicator,
                                    @NotNull DbDataSource dataSource,
                                    @NotNull Collection<DbElement> objects) throws IOException {
    // If the data source itself is among the objects, the whole model is walked. Otherwise only
    // the subtrees rooted at the given objects are walked. Either way, only elements that
    // DbSrcStorage.isStored accepts are kept.
    Set<DbElement> toDo = objects.contains(dataSource)
                          ? dataSource.getModel().traverser().filter(o -> DbSrcStorage.isStored(o)).filter(DbElement.class).toSet()
                          : dataSource.getModel().traverser().withRoots(objects).filter(o -> DbSrcStorage.isStored(o)).filter(DbElement.class).
                              toSet();

    DbSrcStorage storage = DbSrcStorage.getInstance(dataSource);
    DbDataSourceLayout layout = storage.getLayout(dataSource.getUniqueId());
    wrap(() -> {
      // The layout is initialised for the data source's SQL dialect, inside a write action, before
      // any item is written.
      layout.initForce(DbSqlUtil.getSqlDialect(dataSource));
      return null;
    });

    if (indicator != null) indicator.setIndeterminate(false);
    // Without an indicator, count is 1 only so that portion can be computed; progress is never
    // reported. With an indicator, the fraction is updated about every 2%. For example, 500
    // elements give a portion of 10, so index 490 reports 0.99. Any count under 100 gives a
    // portion of 1.
    int count = indicator == null ? 1 : toDo.size();
    int portion = Math.max(1, count / 50);
    int index = 0;
    Set<DbElement> failed = ContainerUtil.newHashSet();

    ConnectionProvider provider = ConnectionProvider.forElement(dataSource);
    // The connection is acquired once for all elements. It is released in finally, even when
    // checkCanceled throws or a write fails.
    provider.acquire();
    try {
      for (DbElement object : toDo) {
        if (indicator != null) {
          indicator.checkCanceled();
          if (index % portion == 0) {
            indicator.setFraction(.01 + 1.0 * index / count);
          }
        }
        // One element failing does not stop the loop. An IOException from writing, however,
        // propagates and ends it.
        if (!load(layout, provider, object)) {
          failed.add(object);
        }
        index ++;
      }
    }
    finally {
      provider.release();
    }
    return failed;
  }

  public static boolean load(@NotNull DbDataSourceLayout layout,
                             @NotNull ConnectionProvider provider,
                             @NotNull DbElement object) throws IOException {

    StringBuilder src = new StringBuilder();
    try {
      // Any exception while reading the definition counts as a failure for this element rather
      // than ending the whole load.
      DatabaseEditorHelper.loadDefinition(provider, object, src);
    }
    catch (Exception ignored){
      ignored.printStackTrace();
      return false;
    }
    String text = src.toString();
    // A definition that is empty or only whitespace is also a failure, and nothing is written for
    // it.
    if (StringUtil.isEmptyOrSpaces(text)) return false;
    DbSrcPath path = DbSrcPath.of(object);
    DbSrcStorageLayout.Item item = layout.getPath(path, false);
    if (item == null) return false;

    wrap(() -> {
      // The writer is closed by try-with-resources before the metadata is stored.
      try (PrintWriter writer = new PrintWriter(item.getOutputStream(DbSrcLoader.class))) {
        writer.write(text);
      }
      DbSrcStorageDsMetadata.MetaData data = new DbSrcStorageDsMetadata.MetaData("test_version");
      layout.putMetaData(path, data);
      return null;
    });
    return true;
  }

  // Runs the computation inside a write action and rethrows whatever it threw.
  public static <T> T wrap(ThrowableComputable<T, IOException> comp) throws IOException {
    RunResult<T> result = new WriteAction<T>() {
      @Override
      protected void run(@NotNull Result<T> result) throws Throwable {
        result.setResult(comp.compute());
      }
    }.execute();
    // rethrowUnchecked throws an unchecked throwable (a RuntimeException or Error) as it is.
    // Because comp can only throw IOException as a checked exception, that is the only other case
    // to rethrow. When no throwable is present, the computed result is returned.
    ExceptionUtil.rethrowUnchecked(result.getThrowable());
    if (result.getThrowable() instanceof IOException) {
      throw (IOException)result.getThrowable();
    }
    return result.getResultObject();
  }
}
