package com.intellij.dbm.common;

import com.google.common.collect.ImmutableList;
import com.intellij.coding.CodeTextBuilder;
import com.intellij.database.model.ObjectKind;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.dekaf.util.Strings;

/**
 * An object that has item and its child objects, both pre- and post-modifications.
 *
 */
public final class DeltaObject {
  @NotNull public final ObjectKind kind;
  @Nullable public final DbmObject objectA;
  @Nullable public final DbmObject objectB;
  @NotNull public final ImmutableList<DeltaItem> items;
  @NotNull public final ImmutableList<DeltaObject> inner;
  
  public transient final boolean both;

  public DeltaObject(@Nullable DbmObject objectA,
                     @Nullable DbmObject objectB,
                     @NotNull ImmutableList<DeltaItem> items,
                     @NotNull ImmutableList<DeltaObject> inner) {
    // Either side may be absent (a created or dropped object), but a delta needs at least one;
    // line 34 reads the kind from whichever side is present.
    assert objectA != null || objectB != null;
    // Both sides must be the same kind, so that `kind` describes both of them.
    if (objectA != null && objectB != null && objectA.getKind() != objectB.getKind()) {
      throw new IllegalArgumentException("Cannot compare objects of different kinds: " + objectA.getKind() + " and " + objectB.getKind());
    }
    // Computed once, because `isRenamed`, `isModified` and `areEqual` all depend on both sides
    // being present.
    this.both = objectA != null && objectB != null;
    this.kind = objectA != null ? objectA.getKind() : objectB.getKind();
    this.objectA = objectA;
    this.objectB = objectB;
    this.items = items;
    this.inner = inner;
  }

  /**
   * Identity of {@link #objectA}, or of {@link #objectB} if there is no objectA.
   * 
   * @return object identity
   */
  @NotNull
  public String identity() {
    if (objectA != null) {
      return objectA.identity();
    } else if (objectB != null) {
      return objectB.identity();
    } else {
      throw new InternalError("Both objects of an instance of " + getClass().getSimpleName() + " are null");
    }
  }

  /**
   * Get the name of the object described by the {@link #objectA}, or {@link #objectB} if it's null,
   * or null if both names are null. Both names do not need to match in case of a rename.
   * 
   * @return the name of the described object
   */
  @Nullable
  public String getName() {
    String name = null;
    if (objectA != null) name = objectA.getName();
    // Falls back to objectB's name when objectA is absent and also when objectA has no name.
    if (name == null) if (objectB != null) name = objectB.getName();
    return name;
  }

  /**
   * {@code objectA} is null, the object was created
   * 
   * @return true if the object was created
   */
  public boolean isCreated() { return objectA == null; }

  /**
   * {@code objectB} is null, the object was dropped
   * 
   * @return true if the object was dropped
   */
  public boolean isDeleted() { return objectB == null; }

  /**
   * both {@code objectA} and {@code objectB} is not null and their names differ, the object was renamed
   * 
   * @return true if the object was renamed
   */
  public boolean isRenamed() {
    if (!both) return false;
    assert objectA != null;
    assert objectB != null;
    // Objects without a natural name count as null here, so two unnamed objects are never reported
    // as renamed.
    String nameA = objectA.hasNaturalName() ? objectA.getName() : null;
    String nameB = objectB.hasNaturalName() ? objectB.getName() : null;
    return both && !Strings.eq(nameA, nameB);
  }

  /**
   * both {@code objectA} and {@code objectB} is not null and either {@link #items} or {@link #inner} is not empty
   * 
   * @return true if the object was modified
   */
  public boolean isModified() { return both && (!items.isEmpty() || !inner.isEmpty()); }

  /**
   * both {@code objectA} and {@code objectB} is not null, the object was not renamed
   * and the {@link #items} and {@link #inner} are empty
   * 
   * @return true if the object was not modified
   */
  public boolean areEqual() { return both && !isRenamed() && items.isEmpty() && inner.isEmpty(); }

  /**
   * Describe object in a single line.
   * 
   * @return description
   */
  @NotNull
  public String descriptionLine() {
    final StringBuilder b = new StringBuilder();
    b.append(identity()).append(':');
    if (isCreated()) b.append(" created");
    if (isDeleted()) b.append(" deleted");
    if (isRenamed()) b.append(" renamed");
    // For example, 3 items and 1 inner delta give "id: modified (3 properties and 1 child)".
    int m = items.size();
    int n = inner.size();
    if (m > 0 || n > 0) b.append(" modified (");
    if (m == 1) b.append("1 property");
    if (m >= 2) b.append(m).append(" properties");
    if (m > 0 && n > 0) b.append(" and ");
    if (n == 1) b.append("1 child");
    if (n >= 2) b.append(n).append(" children");
    if (m > 0 || n > 0) b.append(")");
    final String s = b.toString();
    return s;
  }

  public void describe(CodeTextBuilder builder) {
    builder.addText(descriptionLine());
    // Only renamed or modified deltas get an indented body; created and dropped ones stay on one
    // line.
    if (isRenamed() || isModified()) {
      builder.indent();
      try {
        if (isRenamed()) {
          assert objectA != null;
          assert objectB != null;
          String nameA = objectA.hasNaturalName() ? objectA.getNameOrEmpty() : "<unnamed>";
          String nameB = objectB.hasNaturalName() ? objectB.getNameOrEmpty() : "<unnamed>";
          builder.addText("name: " + nameA + " -- " + nameB);
        }
        for (DeltaItem item : items) builder.addText(item.toString());
        for (DeltaObject deltaObject : inner) deltaObject.describe(builder);
      } finally {
        builder.unindent();
      }
    }
  }

  @Override
  public String toString() {
    // A delta that is only renamed also takes the single-line branch.
    if (isModified()) {
      final CodeTextBuilder builder = new CodeTextBuilder();
      describe(builder);
      return builder.getText();
    } else {
      return descriptionLine();
    }
  }
}
