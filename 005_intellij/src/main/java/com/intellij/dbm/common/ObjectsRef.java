/*
 * Keeps the references from an owner object to target objects in the owner's model.objectsRefs
 * map, keyed by this holder, with an inner concurrent map from each reference to its shared
 * instance. add registers a reference, the query methods read snapshots of that inner map, and
 * referenceDropped and clearState remove entries. exportState and importState turn the set into
 * newline-separated relative references and back, resolving them through the owner's resolver.
 */
package com.intellij.dbm.common;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ConcurrencyUtil;
import com.intellij.util.containers.ContainerUtil;

import gnu.trove.THashSet;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ObjectsRef<R extends DbmObject, T extends DbmObject> implements
ReferenceHolder<R>, PropertyHolder
{

@NotNull
private final R myOwner;

public ObjectsRef(@NotNull R owner, @NotNull Class<T> aClass) {
    myOwner = owner;
}

/**
 * creates a ref of the specified {@code target} to myOwner recording it into myOwner.objectsRefs map.
 * @param target object to target the created reference
 * @param <TT> class of {@code target}
 * @return a created reference (or an existing {@code DbmRef} object equal to the created one)
 */

public <TT extends T> DbmRef<TT> add(@NotNull TT target) {
    DbmRef<TT> ref = DbmRef.ref(this, target);
    // cacheOrGet installs the inner map atomically if this holder has none yet, so concurrent
    // first calls end up sharing one map.
    ConcurrentMap<DbmRef<?>, DbmRef<?>> map = ConcurrencyUtil.cacheOrGet(
        myOwner.model.objectsRefs, this, ContainerUtil.<DbmRef<?>, DbmRef<?>>newConcurrentMap());
    // putIfAbsent keeps the first equal reference, and that instance is returned so callers share
    // it instead of the newly built one.
    DbmRef<?> prev = map.putIfAbsent(ref, ref);
    return prev == null ? ref : (DbmRef<TT>)prev;
}

public List<DbmRef<? extends T>> getAllRefs() {
    // Returns a copy of the keys, so callers can iterate while references are added or dropped;
    // when there is no map the result is an empty list.
    ConcurrentMap<DbmRef<?>, DbmRef<?>> map = myOwner.model.objectsRefs.get(this);
    if (map == null)
        return Collections.emptyList();
    // noinspection unchecked
    return (List<DbmRef<? extends T>>)(Collection<?>)ContainerUtil.newArrayList(map.keySet());
}

/**
 * gets targets of this ObjectsRef which are of the specified {@code targetClass}
 * @param targetClass type of target objects
 * @param <TT> class of {@code target}
 * @return set of target resolved objects which do assignable from {@code targetClass}.
 */
public <TT extends T> Set<TT> getTargetObjects(@NotNull Class<TT> targetClass) {
    ConcurrentMap<DbmRef<?>, DbmRef<?>> map = myOwner.model.objectsRefs.get(this);
    if (map == null || map.isEmpty())
        return Collections.emptySet();
    Set<TT> result = new THashSet<TT>(map.size());
    // Unresolved references are skipped, and only targets whose runtime class is targetClass or a
    // subclass of it are kept; because the result is a set, a target reached by several references
    // appears once.
    for (DbmRef<?> ref : map.keySet()) {
        DbmObject targetObject = ref.getResolvedObject();
        if (targetObject != null && targetClass.isAssignableFrom(targetObject.getClass()))
            // noinspection unchecked
            result.add((TT)targetObject);
    }
    return result;
}

@Override
@NotNull
public R getOwner() {
    return myOwner;
}

@Override
public void referenceDropped(@NotNull DbmRef.ResolvedRef<? extends DbmObject, ? extends DbmObject> ref) {
    // Only references whose source is the owner are removed from this holder's map; any other
    // reference is ignored.
    ConcurrentMap<DbmRef<?>, DbmRef<?>> map =
        ref.source == myOwner ? myOwner.model.objectsRefs.get(this) : null;
    if (map != null) {
        map.remove(ref);
    }
}

@Override
public String exportState() {
    List<DbmRef<? extends T>> refs = getAllRefs();
    if (refs.isEmpty()) {
        return null;
    }
    // Each relative reference is written on its own line with a trailing newline; references
    // without one are left out, so the text can be empty even when references exist.
    StringBuilder b = new StringBuilder();
    for (DbmRef<? extends T> r : refs) {
        RelativeReference p = r.getRelativeReference();
        if (p == null)
            continue;
        String s = p.toString();
        b.append(s).append('\n');
    }
    return b.toString();
}

@Override
public void importState(String text) {
    if (text == null) {
        return;
    }
    Resolver<? extends DbmObject> resolver = getResolver();
    if (resolver == null) {
        DbmUtil.LOG.warn(toString() + ": cannot import state while no resolver.");
        return;
    }
    // Lines are resolved one at a time through the owner's resolver, and an unresolved line is
    // logged and skipped without stopping the rest.
    String[] strings = StringUtil.splitByLines(text, true);
    for (String string : strings) {
        assert string != null;
        importRef(string, resolver);
    }
}

void importRef(@NotNull String refString) {
    String str = refString.trim();
    if (str.length() == 0) {
        return;
    }
    Resolver<? extends DbmObject> resolver = getResolver();
    if (resolver == null) {
        DbmUtil.LOG.warn(toString() + ": cannot import a reference while no resolver.");
        return;
    }
    importRef(refString, resolver);
}

private void importRef(@NotNull String refString, @NotNull Resolver<? extends DbmObject> resolver) {
    String str = refString.trim();
    if (str.length() == 0) {
        return;
    }
    RelativeReference p = RelativeReference.of(refString);
    DbmObject target = resolver.resolve(p);
    if (target == null) {
        DbmUtil.LOG.warn(String.format("The reference of %s to \"%s\" is not resolved.", myOwner.toString(), refString));
        return;
    }
    Class<? extends DbmObject> targetClass = target.getClass();
    if (!DbmObject.class.isAssignableFrom(targetClass)) {
        DbmUtil.LOG.warn(String.format("The reference of %s to \"%s\" is resolved but to an unexpected class %s (when expected %s).",
                myOwner.toString(), refString, targetClass, DbmObject.class.getName()));
        return;
    }
    // The resolved target goes through add, so a reference equal to one already held is not stored
    // twice.
    add((T)target);
}

@Nullable
private Resolver<? extends DbmObject> getResolver() {
    return myOwner.generalResolver();
}

@Override
public void clearState() {
    List<DbmRef<? extends T>> refs = getAllRefs();
    // The map entry is removed before the drops, so a referenceDropped call made during them finds
    // no map; a failing drop is logged and the remaining drops still run.
    myOwner.model.objectsRefs.remove(this);
    for (DbmRef<? extends T> ref : refs) {
        try {
            ref.drop();
        } catch (Exception e) {
            DbmUtil.LOG.warn("Failed to drop reference (" + ref.toString() + "): " + e.getMessage(), e);
        }
    }
}

@Override
public String toString() {
    return myOwner.toString() + "-->ObjectsRef";
}

} // class ObjectsRef
