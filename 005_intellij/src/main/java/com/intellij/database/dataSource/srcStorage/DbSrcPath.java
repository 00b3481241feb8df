/*
 * Holds an object's position in a database model as parallel lists of names and kind codes,
 * ordered from the top-level object down to the object itself. A size field marks how many leading
 * entries count, so getPath can return a prefix that shares the same lists. equals, hashCode and
 * toString read only those leading entries, so a prefix equals a freshly built path with the same
 * entries.
 */
package com.intellij.database.dataSource.srcStorage;

import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class DbSrcPath {
  private final int mySize;
  private final List<String> myNames;
  private final List<String> myKinds;

  public DbSrcPath(@NotNull List<String> names, @NotNull List<String> kinds) {
    this(names, kinds, names.size());
  }

  public DbSrcPath(@NotNull List<String> names, @NotNull List<String> kinds, int size) {
    // Size may be smaller than the lists, giving a prefix view; a negative size is not rejected
    // here.
    if (size > names.size() || size > kinds.size()) throw new AssertionError("names and kinds less than size");
    mySize = size;
    myNames = names;
    myKinds = kinds;
  }

  public int size() {
    return mySize;
  }

  public String getName() {
    // On a size-zero path this reads index -1 and throws; getKind behaves the same.
    return myNames.get(mySize - 1);
  }

  public String getKind() {
    return myKinds.get(mySize - 1);
  }

  public String name(int i) {
    return myNames.get(i);
  }

  public String kind(int i) {
    return myKinds.get(i);
  }

  public DbSrcPath getPath(int i) {
    if (i >= mySize) throw new IndexOutOfBoundsException();
    // The index is zero-based, so getPath(0) on the path s:schema, t:table is the one-entry path
    // s:schema.
    return new DbSrcPath(myNames, myKinds, i + 1);
  }

  public @NotNull Iterable<String> names() {
    return JBIterable.from(myNames).take(mySize);
  }

  public static @NotNull DbSrcPath of(@NotNull DasObject obj) {
    List<String> names = ContainerUtil.newArrayList();
    List<String> kinds = ContainerUtil.newArrayList();
    // walk up the parents until the root, then reverse to get a top-down path
    for (DasObject tmp = obj; tmp != null; tmp = tmp.getDbParent()) {
      // NONE and ROOT ancestors end the walk and are left out, so an object under the root yields
      // a path of its real ancestors only.
      if (tmp.getKind() == ObjectKind.NONE || tmp.getKind() == ObjectKind.ROOT) break;
      names.add(tmp.getName());
      kinds.add(tmp.getKind().code());
    }
    Collections.reverse(names);
    Collections.reverse(kinds);
    return new DbSrcPath(names, kinds);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    DbSrcPath path = (DbSrcPath)o;

    // Entries past each size are ignored.
    if (!myNames.subList(0, mySize).equals(path.myNames.subList(0, path.mySize))) return false;
    if (!myKinds.subList(0, mySize).equals(path.myKinds.subList(0, path.mySize))) return false;

    return true;
  }

  @Override
  public int hashCode() {
    int result = myNames.subList(0, mySize).hashCode();
    result = 31 * result + myKinds.subList(0, mySize).hashCode();
    return result;
  }

  @Override
  public String toString() {
    // Prints each pair as name:kind, for example "s:schema, t:table".
    return StringUtil.join(JBIterable.generate(0, i -> i + 1).take(size()).transform(i -> myNames.get(i) + ":" + myKinds.get(i)), ", ");
  }
}
