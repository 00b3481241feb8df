/*
 * Holds an owner's ordered strings as an immutable list that each assignment replaces whole, so
 * get() returns a snapshot that later changes do not touch. The owner's modifying() runs only when
 * the content really changes. Export joins the items with newlines and import splits on them.
 */
package com.intellij.dbm.common;

import com.google.common.collect.ImmutableList;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An ordered list of strings of an object, like the labels of an enumeration type; as text, one item a line.
 */
public final class StringItems implements PropertyHolder {
  @NotNull private final DbmObject myOwner;
  @NotNull private volatile ImmutableList<String> myItems = ImmutableList.of();

  public StringItems(@NotNull DbmObject owner) {
    myOwner = owner;
  }

  @NotNull
  public List<String> get() {
    return myItems;
  }

  public void assign(@NotNull String... items) {
    // ImmutableList.copyOf rejects null items with a NullPointerException.
    ImmutableList<String> list = ImmutableList.copyOf(Arrays.asList(items));
    // Equal content skips both the write and modifying(), so reassigning the same items marks
    // nothing.
    if (list.equals(myItems)) return;
    myOwner.modifying();
    myItems = list;
  }

  @Nullable
  @Override
  public String exportState() {
    ImmutableList<String> items = myItems;
    // An empty list exports null, not an empty string.
    return items.isEmpty() ? null : String.join("\n", items);
  }

  @Override
  public void importState(@Nullable String text) {
    if (text == null || text.isEmpty()) {
      clearState();
      return;
    }
    // Limit -1 keeps trailing empty items: "a\n" becomes [a, ""].
    assign(text.split("\n", -1));
  }

  @Override
  public void clearState() {
    if (myItems.isEmpty()) return;
    myOwner.modifying();
    myItems = ImmutableList.of();
  }

  @Override
  public String toString() {
    return String.join(", ", myItems);
  }
}
