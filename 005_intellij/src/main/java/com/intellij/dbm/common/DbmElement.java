/*
 * Base class for model elements: it holds the model they belong to and gathers their state into
 * immutable maps. getState builds a map through collectState, which subclasses extend by calling
 * the putState overloads; these drop empty values, so only meaningful fields appear. The nested
 * NameSet keeps a set of names in an atomic reference to an immutable set, reads and writes that
 * set as comma-separated text, and reports changes through the owning element's modifying.
 */
package com.intellij.dbm.common;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.openapi.util.text.StringUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class DbmElement implements BasicModElement {

  /**
   * Set once in the constructor, where null is rejected; getModel returns it.
   */
  @NotNull protected final DbmModel<?, ?> model;

  protected DbmElement(@NotNull final DbmModel model) {
    if (model == null) {
      throw new IllegalArgumentException(String.format(
        "Argument for @NotNull parameter '%s' of %s.%s must not be null",
        "model",
        "com/intellij/dbm/common/DbmElement",
        "<init>"
      ));
    }
    this.model = model;
  }

  @Override
  public abstract @NotNull ObjectKind getKind();

  @Override
  public abstract @NotNull String identity();

  @Override
  public abstract @NotNull String identity(boolean includeSurrogates);

  /**
   * The base description is empty; subclasses override it to supply their own text.
   */
  public @NotNull String description(final boolean includeSurrogates) {
    final String s = "";
    if (s == null) {
      throw new IllegalStateException(String.format(
        "@NotNull method %s.%s must not return null",
        "com/intellij/dbm/common/DbmElement",
        "description"
      ));
    }
    return s;
  }

  @Override
  public final @NotNull DbmModel<?, ?> getModel() {
    DbmModel model = this.model;
    if (model == null) {
      throw new IllegalStateException(String.format(
        "@NotNull method %s.%s must not return null",
        "com/intellij/dbm/common/DbmElement",
        "getModel"
      ));
    }
    return (DbmModel<?, ?>)model;
  }

  /**
   * A hook each concrete element implements, called before its state changes; NameSet calls it on
   * its enclosing element.
   */
  abstract void modifying();

  @Override
  public void importProperties(@NotNull final Map<String, String> properties) {
    if (properties == null) {
      throw new IllegalArgumentException(String.format(
        "Argument for @NotNull parameter '%s' of %s.%s must not be null",
        "properties",
        "com/intellij/dbm/common/DbmElement",
        "importProperties"
      ));
    }
    throw new RuntimeException("Method DbmElement.importProperties() is not implemented yet.");
  }

  /**
   * Each call builds a fresh map. Guava's builder fails at build time if collectState puts the
   * same key twice.
   */
  public ImmutableMap<String, Object> getState(final boolean surrogates) {
    final ImmutableMap.Builder<String, Object> stateBuilder = ImmutableMap.builder();
    collectState(stateBuilder, surrogates);
    return stateBuilder.build();
  }

  /**
   * Adds nothing at this level; overriding subclasses put their own fields, and the surrogates
   * flag is passed through unchanged from getState.
   */
  protected void collectState(@NotNull final ImmutableMap.Builder<String, Object> stateBuilder, final boolean surrogates) {
    if (stateBuilder == null) {
      throw new IllegalArgumentException(String.format(
        "Argument for @NotNull parameter '%s' of %s.%s must not be null",
        "stateBuilder",
        "com/intellij/dbm/common/DbmElement",
        "collectState"
      ));
    }
  }

  protected void putState(@NotNull final ImmutableMap.Builder<String, Object> stateBuilder, @NotNull final String fieldName, final boolean value) {
    if (stateBuilder == null) {
      throw new IllegalArgumentException(String.format(
        "Argument for @NotNull parameter '%s' of %s.%s must not be null",
        "stateBuilder",
        "com/intellij/dbm/common/DbmElement",
        "putState"
      ));
    }
    if (fieldName == null) {
      throw new IllegalArgumentException(String.format(
        "Argument for @NotNull parameter '%s' of %s.%s must not be null",
        "fieldName",
        "com/intellij/dbm/common/DbmElement",
        "putState"
      ));
    }
    // False is never stored, so a missing key reads as false.
    if (value) stateBuilder.put(fieldName, Boolean.TRUE);
  }

  protected void putState(@NotNull final ImmutableMap.Builder<String, Object> stateBuilder, @NotNull final String fieldName, @Nullable final Number value) {
    if (stateBuilder == null) {
      throw new IllegalArgumentException(String.format(
        "Argument for @NotNull parameter '%s' of %s.%s must not be null",
        "stateBuilder",
        "com/intellij/dbm/common/DbmElement",
        "putState"
      ));
    }
    if (fieldName == null) {
      throw new IllegalArgumentException(String.format(
        "Argument for @NotNull parameter '%s' of %s.%s must not be null",
        "fieldName",
        "com/intellij/dbm/common/DbmElement",
        "putState"
      ));
    }
    // Null and zero are omitted. Because longValue truncates, a value such as 0.5 counts as zero
    // and is dropped as well.
    if (value != null && value.longValue() != 0) stateBuilder.put(fieldName, value);
  }

  protected void putState(@NotNull final ImmutableMap.Builder<String, Object> stateBuilder, @NotNull final String fieldName, @Nullable final String value) {
    if (stateBuilder == null) {
      throw new IllegalArgumentException(String.format(
        "Argument for @NotNull parameter '%s' of %s.%s must not be null",
        "stateBuilder",
        "com/intellij/dbm/common/DbmElement",
        "putState"
      ));
    }
    if (fieldName == null) {
      throw new IllegalArgumentException(String.format(
        "Argument for @NotNull parameter '%s' of %s.%s must not be null",
        "fieldName",
        "com/intellij/dbm/common/DbmElement",
        "putState"
      ));
    }
    if (value == null) return;
    // The value is stored trimmed, and whitespace-only strings such as "  " are omitted.
    final String theValue = value.trim();
    if (theValue.length() == 0) return;
    stateBuilder.put(fieldName, theValue);
  }

  protected void putState(@NotNull final ImmutableMap.Builder<String, Object> stateBuilder, @NotNull final String fieldName, @Nullable final Collection<String> value) {
    if (stateBuilder == null) {
      throw new IllegalArgumentException(String.format(
        "Argument for @NotNull parameter '%s' of %s.%s must not be null",
        "stateBuilder",
        "com/intellij/dbm/common/DbmElement",
        "putState"
      ));
    }
    if (fieldName == null) {
      throw new IllegalArgumentException(String.format(
        "Argument for @NotNull parameter '%s' of %s.%s must not be null",
        "fieldName",
        "com/intellij/dbm/common/DbmElement",
        "putState"
      ));
    }
    if (value == null || value.isEmpty()) return;
    // Joins the trimmed items with commas and no spaces; for example, [" a", "b "] gives "a,b". A
    // null item makes trim throw NullPointerException.
    final StringBuilder b = new StringBuilder();
    for (String item : value) {
      if (b.length() > 0) b.append(',');
      b.append(item.trim());
    }
    // Only a single blank item leaves the builder empty; two blank items still produce ",", which
    // is stored.
    if (b.length() == 0) return;
    stateBuilder.put(fieldName, b.toString());
  }

  static String nns(@Nullable final String str1, @Nullable final String str2) {
    // Concatenates only when both parts are present; for example, nns(" DEFAULT ", null) gives "".
    return (str1 == null || str2 == null) ? "" : str1 + str2;
  }

  /**
   * Like the two-argument form, but it also gives "" when the condition is false.
   */
  static String nns(final boolean additionalCondition, @Nullable final String str1, @Nullable final String str2) {
    return (!additionalCondition || str1 == null || str2 == null) ? "" : str1 + str2;
  }

  //region [NameSet]
  // ****************************************************************************************************************************** [NameSet]
  // Sets of names kept as comma-separated strings

  private static final ImmutableSet<String> EMPTY_STRING_SET = ImmutableSet.of();

  /** A thread-safe set of names, parsed from a comma-separated list or constructed via {@code add(name)}. */
  public final class NameSet implements PropertyHolder, Iterable<String> {
    // The value inside myNames never changes, so I access them through CAS operations.
    private final AtomicReference<ImmutableSet<String>> myNames = new AtomicReference<ImmutableSet<String>>(EMPTY_STRING_SET);

    /**
     * Returns the current immutable snapshot. Later changes replace the reference rather than this
     * set, so the returned set never changes under the caller.
     */
    public @NotNull Set<String> get() {
      Set<String> set = myNames.get();
      if (set == null) {
        throw new IllegalStateException(String.format(
          "@NotNull method %s.%s must not return null",
          "com/intellij/dbm/common/DbmElement$NameSet",
          "get"
        ));
      }
      return (Set<String>)set;
    }

    public void set(@Nullable final Collection<String> names) {
      // Null or empty input clears the set, which notifies only if names were present. Otherwise
      // the owner is notified and the set is replaced with an immutable copy, in which duplicates
      // collapse.
      if (names == null || names.isEmpty()) clearState();
      else {
        DbmElement.this.modifying();
        myNames.set(ImmutableSet.copyOf(names));
      }
    }

    public void add(@NotNull final String name) {
      if (name == null) {
        throw new IllegalArgumentException(String.format(
          "Argument for @NotNull parameter '%s' of %s.%s must not be null",
          "name",
          "com/intellij/dbm/common/DbmElement$NameSet",
          "add"
        ));
      }
      // The notice is sent before the duplicate check, so adding a name that is already present
      // still reports a change.
      DbmElement.this.modifying();
      boolean ok;
      // Compare-and-set loop: it rebuilds the set from a snapshot and retries if another thread
      // replaced the set in the meantime, so concurrent adds do not lose names.
      do {
        final ImmutableSet<String> old = myNames.get();
        if (old.contains(name)) return;
        final ImmutableSet<String> neo = new ImmutableSet.Builder<String>().addAll(old).add(name).build();
        ok = myNames.compareAndSet(old, neo);
      } while (!ok);
    }

    @Override
    public void clearState() {
      if (myNames.get().isEmpty()) return;// already
      DbmElement.this.modifying();
      myNames.set(EMPTY_STRING_SET);
    }

    @Nullable
    @Override
    public String exportState() {
      final ImmutableSet<String> names = myNames.get();
      if (names.isEmpty()) return null;
      // Joins the names with comma and space, so {a, b} gives "a, b"; an empty set gives null,
      // which importState turns back into a clear.
      return StringUtil.join(names, ", ");
    }

    @Override
    public void importState(@Nullable final String text) {
      if (text == null) {
        clearState();
        return;
      }

      // Splits on commas outside quotes, trims each piece, and drops blanks and repeats; for
      // example, "a, b,,a" yields [a, b].
      final Collection<String> strings = StringUtil.splitHonorQuotes(text, ',');
      final ArrayList<String> names = new ArrayList<String>();
      for (final String s : strings) {
        if (s == null) continue;
        final String s1 = s.trim();
        if (s1.isEmpty() || names.contains(s1)) continue;
        names.add(s1);
      }
      set(names);
    }

    @Override
    public String toString() {
      // Returns null when the set is empty.
      return exportState();
    }

    @Override
    public Iterator<String> iterator() {
      // Iterates over a snapshot, so changes made concurrently do not disturb an iteration already
      // in progress.
      return myNames.get().iterator();
    }
  } // NameSet{}
  // endregion
}
