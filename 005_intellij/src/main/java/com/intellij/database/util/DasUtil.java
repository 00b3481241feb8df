package com.intellij.database.util;

import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.MultiRef;
import com.intellij.database.model.ObjectKind;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.util.Condition;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.JBTreeTraverser;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * Helpers over model objects.
 */
public final class DasUtil {
  /** The name of an object that has none; compared by reference. */
  public static final String NO_NAME = "";

  public static final Set<DasColumn.Attribute> NO_ATTRS = Collections.emptySet();

  /** Lets a long walk over a model stop when the running progress is cancelled; always true otherwise. */
  public static final Condition<Object> CHECK_CANCELLED = o -> {
    ProgressManager.checkCanceled();
    return true;
  };

  private static final JBTreeTraverser<DasObject> DAS_TRAVERSER =
    new JBTreeTraverser<>(o -> o.getDbChildren(DasObject.class, ObjectKind.NONE));

  /** The name of a model object. */
  public static final com.intellij.util.Function<DasObject, String> TO_NAME = DasObject::getName;

  private DasUtil() {}

  /** The object and its parents, up to the top of its model; empty for no object. */
  @NotNull
  public static JBIterable<DasObject> dasParents(@Nullable DasObject object) {
    return JBIterable.generate(object, DasObject::getDbParent);
  }

  /** Objects of the class. */
  @NotNull
  public static <T> Condition<T> byClass(@NotNull Class<?> clazz) {
    return clazz::isInstance;
  }

  /** Walks objects with their children of every kind. */
  @NotNull
  public static JBTreeTraverser<DasObject> dasTraverser() {
    return DAS_TRAVERSER;
  }

  @NotNull
  public static <T extends DasObject> Condition<T> byKind(@NotNull ObjectKind kind) {
    return o -> o.getKind() == kind;
  }

  /** The schema that holds the object, the object itself when it is a schema or lies in none. */
  @NotNull
  public static DasObject getSchemaObject(@NotNull DasObject object) {
    for (DasObject o = object; o != null; o = o.getDbParent()) {
      if (o.getKind() == ObjectKind.SCHEMA) return o;
    }
    return object;
  }

  /** The name of the database that holds the object; null when none does. */
  @Nullable
  public static String getCatalog(@Nullable DasObject object) {
    for (DasObject o = object; o != null; o = o.getDbParent()) {
      if (o.getKind() == ObjectKind.DATABASE) return o.getName();
    }
    return null;
  }

  public static boolean containsName(@Nullable String name, @Nullable MultiRef<?> ref) {
    if (name == null || ref == null) return false;
    for (MultiRef.It<?> it = ref.iterate(); it.hasNext(); ) {
      if (name.equals(it.next())) return true;
    }
    return false;
  }

  /** A reference to the given objects, by their names. */
  @NotNull
  public static <E extends DasObject> MultiRef<E> asRef(@NotNull Collection<? extends E> objects) {
    List<E> list = new ArrayList<>(objects);
    return new MultiRef<E>() {
      @Override
      public Iterable<String> names() {
        return JBIterable.from(list).transform(DasObject::getName);
      }

      @Override
      public Iterable<? extends E> resolveObjects() {
        return list;
      }

      @Override
      public int size() {
        return list.size();
      }

      @Override
      public It<E> iterate() {
        Iterator<E> it = list.iterator();
        return new It<E>() {
          E current;

          @Override
          public E resolve() {
            return current;
          }

          @Override
          public boolean hasNext() {
            return it.hasNext();
          }

          @Override
          public String next() {
            current = it.next();
            return current.getName();
          }
        };
      }
    };
  }

  @NotNull
  public static <T> MultiRef.It<T> emptyMultiRefIterator() {
    return new MultiRef.It<T>() {
      @Override
      public T resolve() {
        return null;
      }

      @Override
      public boolean hasNext() {
        return false;
      }

      @Override
      public String next() {
        throw new NoSuchElementException();
      }
    };
  }
}
