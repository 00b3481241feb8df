package com.intellij.database.model;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Which kinds of objects a model holds: for a parent kind and a child kind, the class of the
 * children.
 */
public final class MetaModel<T> {
  private final Map<ObjectKind, Map<ObjectKind, Class<? extends T>>> myClasses;
  private final Map<String, ObjectKind> myKinds;

  private MetaModel(@NotNull Map<ObjectKind, Map<ObjectKind, Class<? extends T>>> classes) {
    myClasses = classes;
    Set<ObjectKind> kinds = new LinkedHashSet<>();
    for (Map.Entry<ObjectKind, Map<ObjectKind, Class<? extends T>>> e : classes.entrySet()) {
      kinds.add(e.getKey());
      kinds.addAll(e.getValue().keySet());
    }
    Map<String, ObjectKind> byCode = new LinkedHashMap<>();
    for (ObjectKind kind : kinds) byCode.put(kind.code(), kind);
    myKinds = Collections.unmodifiableMap(byCode);
  }

  @NotNull
  public static <T> Builder<T> builder() {
    return new Builder<>();
  }

  /** The class of the children of the child kind under an object of the parent kind, or null. */
  @Nullable
  public Class<? extends T> getObjectClass(@NotNull ObjectKind parentKind, @NotNull ObjectKind childKind) {
    Map<ObjectKind, Class<? extends T>> children = myClasses.get(parentKind);
    return children != null ? children.get(childKind) : null;
  }

  /** The kind of this model that has the given code, or null. */
  @Nullable
  public ObjectKind findKind(@NotNull String code) {
    return myKinds.get(code);
  }

  @Override
  public String toString() {
    return myKinds.keySet().toString();
  }

  public static final class Builder<T> {
    private final Map<ObjectKind, Map<ObjectKind, Class<? extends T>>> myClasses = new LinkedHashMap<>();

    @NotNull
    public Builder<T> put(@NotNull ObjectKind parentKind, @NotNull ObjectKind childKind, @NotNull Class<? extends T> childClass) {
      myClasses.computeIfAbsent(parentKind, k -> new LinkedHashMap<>()).put(childKind, childClass);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NotNull
    public <E extends T> MetaModel<E> build() {
      return new MetaModel<>((Map)myClasses);
    }
  }
}
