/*
 * Decides whether a database object is covered by the import patterns in effect at a point in an
 * SQL file. isImported first builds the object's trace with getTrace: parallel lists of kinds and
 * names that end with the data source. It then matches that trace against the optional shared
 * overlay pattern and, if that fails, against this state's own pattern. States are chained through
 * prevState, and each one holds a Shared with the file and the overlay.
 */
package com.intellij.sql.dialects;

import com.intellij.database.model.CasingProvider;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.ObjectName;
import com.intellij.database.psi.DbDataSource;
import com.intellij.psi.PsiElement;
import com.intellij.sql.psi.SqlFile;
import com.intellij.util.containers.ContainerUtil;

import gnu.trove.TIntArrayList;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlImportState {
  public final SqlImportState prevState;
  public final Shared shared;
  public final PsiElement element;
  public final TreePattern state;

  public static class Shared {
    public final SqlFile file;
    public final TreePattern overlay;

    public Shared(@NotNull SqlFile file, @Nullable TreePattern overlay) {
      this.file = file;
      this.overlay = overlay;
    }
  }

  // placeholder node pushed when a trace level matches anything
  private final static TreePatternNode FAKE_NODE = new TreePatternNode(new TreePatternNode.PositiveNaming(new ObjectName("FAKEFAKEFAKEFAKEFAKEFAKE", true)), TreePatternNode.NO_GROUPS);

  public SqlImportState(@Nullable PsiElement element, @NotNull Shared shared, @NotNull TreePattern state, @Nullable SqlImportState prevState) {
    this.element = element;
    this.shared = shared;
    this.state = state;
    this.prevState = prevState;
  }

  public boolean isImported(@Nullable DbDataSource dataSource, @Nullable SqlDialectImplUtil.ObjectTracer<?> tracer) {
    final List<ObjectKind> kinds = ContainerUtil.newSmartList();
    final List<ObjectName> names = ContainerUtil.newSmartList();

    getTrace(dataSource, tracer, kinds, names);

    // Casing rules come from the data source's model when one is given, otherwise from the file.
    CasingProvider casingProvider = dataSource != null ? dataSource.getModel() : shared.file;
    return shared.overlay != null && isImported(shared.overlay, kinds, names, casingProvider) || isImported(state, kinds, names, casingProvider);
  }

  private static boolean isImported(@NotNull TreePattern state, @NotNull List<ObjectKind> kinds, @NotNull List<ObjectName> names, @NotNull CasingProvider casingProvider) {
    // depth-first walk of the pattern tree, matching the trace from the outermost level down
    final TIntArrayList depth = new TIntArrayList();
    List<TreePatternNode> nodes = ContainerUtil.newArrayList();
    nodes.add(state.root);

    // Matching starts at the last trace entry, the data source, so the root node is compared with
    // it; nodes and depth act as parallel stacks.
    depth.add(kinds.size() - 1);

    while (!nodes.isEmpty()) {
      TreePatternNode node = nodes.remove(nodes.size() - 1);
      int d = depth.remove(depth.size() - 1);

      ObjectName name = names.get(d);
      ObjectKind kind = kinds.get(d);

      // An empty name is passed as null; the stack grows by any child nodes the call appends.
      boolean found = node.matchedChildren(name != null && name.name.length() != 0 ? name : null, casingProvider.getCasing(kind, null), kind, nodes);

      // An empty name, or an unnamed data source, matches anything: FAKE_NODE is pushed so the
      // walk goes on to the next level.
      if (name != null && name.name.length() == 0 || name == null && kind == SqlImportUtil.DATA_SOURCE) {
        found = true;
        nodes.add(FAKE_NODE);
      }

      // At level 0 no deeper level is left, so the children just pushed, those without a depth
      // entry, are dropped; a match here means the whole trace matched.
      if (d == 0) {
        nodes.subList(depth.size(), nodes.size()).clear();
        if (found) return true;
      } else {
        // Gives each new child the next inner level, so depth and nodes are the same length again.
        while (depth.size() < nodes.size()) {
          depth.add(d - 1);
        }
      }
    }

    return false;
  }

  /**
   * With no tracer, only the data-source entry is added. Two tracer entries give three in total,
   * and isImported starts at index 2.
   */
  public static void getTrace(@Nullable DbDataSource dataSource, @Nullable SqlDialectImplUtil.ObjectTracer<?> tracer, @NotNull List<ObjectKind> kinds, @NotNull List<ObjectName> names) {
    if (tracer != null) {
      SqlDialectImplUtil.ObjectTracer.ObjectTraceIt<?> it = tracer.trace();
      while (it.hasNext()) {
        it.next();
        kinds.add(it.getKind());
        names.add(new ObjectName(it.getName(), it.isQuoted()));
      }
    }
    kinds.add(SqlImportUtil.DATA_SOURCE);
    // The data-source name is quoted and is null when dataSource is null.
    names.add(ObjectName.quoted(dataSource == null ? null : dataSource.getName()));
  }
}
