package com.intellij.dbm.common;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A set of object references; its names are kept sorted.
 * 
 *
 * @param <T> the type of objects of the similar type.
 */
public final class DomEnsembleObjectsRef<T extends DbmNamedObject> extends DomObjectsRef<T> {

  public DomEnsembleObjectsRef(@NotNull DbmObject owner, @NotNull Resolver<? extends T> resolver) {
    super(owner, resolver);
  }

  /**
   * Return names of the referenced objects, sorted.
   * 
   * @return names of the referenced objects
   */
  @Override
  public Set<String> names() {
    // An empty ensemble returns a shared empty set instead of building a new one.
    if (isEmpty()) return Collections.emptySet();
    // The TreeSet sorts the names and merges duplicate names into one.
    final TreeSet<String> names = new TreeSet<String>();
    retrieveNamesAsIs(names);
    return names;
  }

  /**
   * Return names of the referenced objects, in the order of the family when the resolver is a family.
   * 
   * @return names of the referenced objects
   */
  @Override
  public List<String> namesOrdered() {
    if (isEmpty()) return Collections.emptyList();
    final ArrayList<String> names = new ArrayList<String>(size());
    // Walks the family in its own order and keeps only referenced names. Referenced names missing
    // from the family are dropped, and duplicates appear at most once per family member.
    if (myResolver instanceof Family) {
      final Set<String> refNames = names();
      final Family<DbmObject> family = (Family<DbmObject>)myResolver;
      for (DbmObject object : family) {
        final String name = object.getNameOrNull();
        if (name != null && refNames.contains(name)) {
          names.add(name);
        }
      }
    } else {
      retrieveNamesAsIs(names);
    }
    return names;
  }

  /**
   * Return the resolved objects.
   *
   * @return resolved objects
   */
  @Override
  @SuppressWarnings("unchecked")
  public List<T> resolveObjects() {
    if (isEmpty()) return Collections.emptyList();
    // Names that can be resolved now become objects first, so they are included in the result.
    resolveAll();
    final ArrayList<T> objects = new ArrayList<T>(size());
    if (myResolver instanceof Family) {
      final Collection<T> refObjects = new ArrayList<T>(size());
      retrieveResolvedObjectsAsIs(refObjects);
      // ok, this requires a double loop, but it must be fine
      final Family<DbmObject> family = (Family<DbmObject>)myResolver;
      for (DbmObject o : family) {
        // The result follows family order; references that are still unresolved are left out.
        if (refObjects.contains(o)) {
          objects.add((T)o);
        }
      }
    } else {
      retrieveResolvedObjectsAsIs(objects);
    }
    return objects;
  }

  /**
   * Return the only name of the ensemble.
   *
   * @return the only name, or null if there is none
   */
  @Override
  @Nullable
  public String firstName() {
    // The ensemble has no defined order, so a first name exists only when there is exactly one.
    switch (size()) {
      case 0: return null;
      case 1: return super.firstName();
      default: throw new IllegalStateException("The domestic ensemble includes several names and we don't know which of them is first.");
    }
  }
}
