/*
 * Static helpers for the database model. They include functions that take the source or target of
 * a resolved reference or keep references by type, and builders of identity paths that walk parent
 * links. They also freeze lists into immutable form, provide a shared tree traverser over child
 * families, unwrap DbElement delegates to model objects, and turn enum names into lower-case
 * words. Apart from the logger and the traverser, the helpers keep no state.
 */
package com.intellij.dbm.common;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Iterables;
import com.intellij.database.model.DasObject;
import com.intellij.database.psi.DbElement;
import com.intellij.dbm.common.DbmRef.ResolvedRef;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.Function;
import com.intellij.util.NullableFunction;
import com.intellij.util.containers.JBTreeTraverser;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * DatabaseModel -specific util methods.
 */
public abstract class DbmUtil {

  static final Logger LOG = Logger.getInstance("com.intellij.dbm.DatabaseModel");
  /**
   * Projection functions for use with mapping utilities: one returns the source of a reference,
   * the other its target.
   */
  public static final Function<ResolvedRef<?,?>,Object> REF_SOURCE = new Function<ResolvedRef<?, ?>, Object>() {
    @Override public Object fun(ResolvedRef<?, ?> pRef) {
      return pRef.source;
    }
  };

  public static final Function<ResolvedRef<?,?>,Object> REF_TARGET = new Function<ResolvedRef<?, ?>, Object>() {
    @Override public Object fun(ResolvedRef<?, ?> pRef) {
      return pRef.target;
    }
  };

  /**
   * The returned function passes the reference through unchanged when its source is an instance of
   * pType and returns null otherwise, so it can filter a mixed list. The cast is unchecked because
   * generic types are erased.
   */
  public static <R extends DbmObject> Function<ResolvedRef<?,?>,ResolvedRef<? extends R,? extends DbmObject>> CAST_REF_SOURCE(final Class<R> pType) {
    return new NullableFunction<ResolvedRef<?, ?>, ResolvedRef<? extends R,? extends DbmObject>>() {
      @SuppressWarnings("unchecked") @Override public ResolvedRef<? extends R,? extends DbmObject> fun(ResolvedRef<?, ?> pRef) {
        return pType.isInstance(pRef.source) ? (ResolvedRef<R,?>)pRef : null;
      }
    };
  }

  /**
   * Same as CAST_REF_SOURCE, but tests the target of the reference instead of its source.
   */
  public static <T extends DbmObject> Function<ResolvedRef<?,?>,ResolvedRef<? extends DbmObject,? extends T>> CAST_REF_TARGET(final Class<T> pType) {
    return new NullableFunction<ResolvedRef<?, ?>, ResolvedRef<? extends DbmObject,? extends T>>() {
      @SuppressWarnings("unchecked") @Override public ResolvedRef<? extends DbmObject,? extends T> fun(ResolvedRef<?, ?> pRef) {
        return pType.isInstance(pRef.target) ? (ResolvedRef<?, T>)pRef : null;
      }
    };
  }

  /**
   * Walks up from object2 and prepends each identity until it reaches object1 by reference, so the
   * array runs from object1 down to object2. For example, branch(schema, column) gives schema,
   * table and column identities. If object1 is object2 the array has one element; reaching the
   * root without meeting object1 throws.
   */
  public static String[] branch(@NotNull DbmObject object1, @NotNull DbmObject object2, boolean pSurrogates) {
    LinkedList<String> list = new LinkedList<String>();
    DbmObject obj = object2;
    while (obj != object1) {
      list.add(0, obj.identity(pSurrogates));
      obj = obj.getDbParent();
      if (obj == null) throw new IllegalArgumentException("The object2 must be a (sub)child of the object1");
    }
    list.add(0, object1.identity(pSurrogates));
    return ArrayUtil.toStringArray(list);
  }

  /**
   * Like branch, but it climbs until the parent is null, so the first element is the root's
   * identity.
   */
  public static String[] fullPath(@NotNull DbmObject pObj, boolean pSurrogates) {
    LinkedList<String> list = new LinkedList<String>();
    DbmObject obj = pObj;
    while (obj != null) {
      list.add(0, obj.identity(pSurrogates));
      obj = obj.getDbParent();
    }
    return ArrayUtil.toStringArray(list);
  }

  /**
   * "index" is special-cased to "indices"; every other word goes through StringUtil.pluralize.
   */
  private static String pluralize(String s) {
    return s.equals("index") ? "indices" : StringUtil.pluralize(s);
  }

  /**
   * Empty lists map to Collections.emptyList() and one-element lists to a singleton list. Larger
   * lists are returned as they are if already an ImmutableList, and copied otherwise. Only the
   * copy path rejects null elements.
   */
  @Contract(pure = true, value = "null -> null; !null -> !null")
  public static <T> List<T> freezeList(List<T> pList) {
    if (pList==null) return null;
    int n = pList.size();
    switch (n) {
      case 0: return Collections.emptyList();
      case 1: return Collections.singletonList(pList.get(0));
      default:
        if (pList instanceof ImmutableList) return pList;
        return ImmutableList.copyOf(pList);
    }
  }

  public static JBTreeTraverser<DbmObject> dbmTraverser() {
    return DBM_TRAVERSER;
  }

  /**
   * A single shared traverser whose children are all of an object's families concatenated into one
   * iterable.
   */
  private static final JBTreeTraverser<DbmObject> DBM_TRAVERSER = new JBTreeTraverser<DbmObject>(new Function<DbmObject, Iterable<? extends DbmObject>>() {
    @Override public Iterable<? extends DbmObject> fun(final DbmObject pObject) {
      return Iterables.concat(pObject.getFamilies());
    }
  });

  @Contract(pure = true, value = "null->null" )
  public static DbmObject getModelObjectOf(@Nullable DasObject pObject) {
    Object obj = pObject;
    while (true) {
      if (obj==null) return null;
      else if (obj instanceof DbmObject) return (DbmObject) obj;
      else if (obj instanceof DbElement) obj = ((DbElement) obj).getDelegate();
      else return null;
    }
  }

  @Contract("null->null; !null->!null" )
  public static String humanizeEnumName(String pEnumName) {
    // Lower-cases with Locale.ROOT and turns underscores into spaces, so "INSTEAD_OF" becomes
    // "instead of".
    return pEnumName!=null ? pEnumName.toLowerCase(Locale.ROOT).replace('_',' ') : null;
  }

}
