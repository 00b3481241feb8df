package com.intellij.dbm.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * A list of object references kept in the order they were added.
 * 
 *
 * @param <T> the type of objects of the similar type.
 */
public final class DomOrderedObjectsRef<T extends DbmNamedObject> extends DomObjectsRef<T> {

  public DomOrderedObjectsRef(@NotNull DbmObject owner, @NotNull Resolver<? extends T> resolver) {
    super(owner, resolver);
  }

  /**
   * Return ordered list of names of the referenced objects.
   *
   * @return names of the referenced objects
   */
  @Override
  public List<String> names() {
    // Order and duplicate names are kept as added.
    return namesOrdered();
  }

  /**
   * Return ordered list of names of the referenced objects.
   *
   * @return names of the referenced objects
   */
  @Override
  public List<String> namesOrdered() {
    if (isEmpty()) return Collections.emptyList();
    final ArrayList<String> names = new ArrayList<String>(size());
    retrieveNamesAsIs(names);
    return names;
  }

  /**
   * Return the resolved objects.
   * <p/>
   * NB: we do not try to resolve unresolved names.
   *
   * @return resolved objects
   */
  @Override
  public List<T> resolveObjects() {
    // Unlike the ensemble, this does not call `resolveAll`, so only refs already resolved are
    // returned, in the order they were added.
    if (isEmpty()) return Collections.emptyList();
    final ArrayList<T> objects = new ArrayList<T>(size());
    retrieveResolvedObjectsAsIs(objects);
    return objects;
  }
}
