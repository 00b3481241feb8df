package com.intellij.sql.dialects;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.ObjectName;
import com.intellij.database.util.Case;
import com.intellij.database.util.Casing;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/**
 * A node of a tree pattern: the names it matches, and its children grouped by the kind of object they match.
 */
public final class TreePatternNode {
  public static final Group[] NO_GROUPS = new Group[0];

  @NotNull public final Naming naming;
  @NotNull public final Group[] groups;

  public TreePatternNode(@NotNull Naming naming, @NotNull Group... groups) {
    this.naming = naming;
    this.groups = groups;
  }

  /**
   * Adds the children of the kind whose naming matches the name (null: no name) to the list; whether there was one.
   */
  public boolean matchedChildren(@Nullable ObjectName name, @NotNull Casing casing, @NotNull ObjectKind kind, @NotNull List<TreePatternNode> result) {
    boolean found = false;
    for (Group group : groups) {
      if (group.kind != kind) continue;
      for (TreePatternNode child : group.children) {
        if (child.naming.matches(name, casing)) {
          result.add(child);
          found = true;
        }
      }
    }
    return found;
  }

  /** The children of one kind. */
  public static final class Group {
    @NotNull public final ObjectKind kind;
    @NotNull public final TreePatternNode[] children;

    public Group(@NotNull ObjectKind kind, @NotNull TreePatternNode... children) {
      this.kind = kind;
      this.children = children;
    }
  }

  /** Which names a node matches. */
  public abstract static class Naming {
    @NotNull protected final ObjectName[] names;

    protected Naming(@NotNull ObjectName... names) {
      this.names = names;
    }

    public abstract boolean matches(@Nullable ObjectName name, @NotNull Casing casing);

    protected boolean isListed(@NotNull ObjectName name, @NotNull Casing casing) {
      for (ObjectName listed : names) {
        if (sameName(listed, name, casing)) return true;
      }
      return false;
    }

    /**
     * Whether two names name the same object: each is stored as the casing says (folded or kept); a kept name
     * compared ignoring case matches either way.
     */
    private static boolean sameName(@NotNull ObjectName a, @NotNull ObjectName b, @NotNull Casing casing) {
      Case caseA = a.quoted ? casing.quoted : casing.plain;
      Case caseB = b.quoted ? casing.quoted : casing.plain;
      String x = caseA.apply(a.name);
      String y = caseB.apply(b.name);
      return caseA == Case.MIXED || caseB == Case.MIXED ? x.equalsIgnoreCase(y) : x.equals(y);
    }
  }

  /** Matches the listed names only. */
  public static final class PositiveNaming extends Naming {
    public PositiveNaming(@NotNull ObjectName... names) {
      super(names);
    }

    @Override
    public boolean matches(@Nullable ObjectName name, @NotNull Casing casing) {
      return name != null && isListed(name, casing);
    }
  }

  /** Matches every name but the listed ones, and no name. */
  public static final class NegativeNaming extends Naming {
    public NegativeNaming(@NotNull ObjectName... names) {
      super(names);
    }

    @Override
    public boolean matches(@Nullable ObjectName name, @NotNull Casing casing) {
      return name == null || !isListed(name, casing);
    }
  }
}
