// Host stand-in: a request for data, made by an owner (a console) in one of its transactions.
package com.intellij.database.datagrid;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Map;

public class DataRequest {
  /** The transaction of a request made outside any. */
  public static final Object NONE = "NONE";

  public final Owner owner;
  @Nullable public final Object tx;

  public DataRequest(@NotNull Owner owner, @Nullable Object tx) {
    this.owner = owner;
    this.tx = tx;
  }

  /** Which rows of a result are asked for: from an offset, a page of rows (-1: every row). */
  @NotNull
  public static Constraints newConstraints(int offset, int pageSize, int total) {
    return new Constraints(offset, pageSize, total);
  }

  public interface Owner {
  }

  public interface OwnerEx extends Owner {
    @Nullable
    Object getCurrentTx();
  }

  /** Where a request's output belongs. */
  public static class Context {
    public final DataRequest request;

    public Context(@NotNull DataRequest request) {
      this.request = request;
    }
  }

  public static final class Constraints {
    public final int offset;
    public final int pageSize;
    public final int total;

    Constraints(int offset, int pageSize, int total) {
      this.offset = offset;
      this.pageSize = pageSize;
      this.total = total;
    }
  }

  /** A query with its parameters (by name or position). */
  public static class QueryRequest extends DataRequest {
    public final String query;
    public final Constraints constraints;
    public final Map<Object, String> params;

    public QueryRequest(@NotNull Owner owner, @Nullable Object tx, @NotNull String query, @NotNull Constraints constraints,
                        @NotNull Map<Object, String> params) {
      super(owner, tx);
      this.query = query;
      this.constraints = constraints;
      this.params = params;
    }
  }
}
