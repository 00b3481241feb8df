package com.intellij.dbm.common;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.intellij.database.model.DasTypedObject;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicArrangedElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbUtil;
import com.intellij.dbm.common.DbmRef.ResolvedRef;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.Consumer;
import com.intellij.util.Dates;
import com.intellij.util.ObjectUtils;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.dekaf.util.Strings;

/**
 * Base class of the named objects of the database model.
 */
public abstract class DbmObject extends DbmElement implements DbmNamedObject,
    DbmNode, BasicModNamedElement, BasicArrangedElement
{
    /**
     * Zero means no id is assigned; dissociateIdentifiers resets a dropped object to it.
     */
    public static final long NO_ID = 0L;

    @StateProperty
    @Nullable
    public String myName;

    /**
     * Indicates that the object name is a surrogate one.
     */
    @StateProperty
    public boolean myNameSurrogate;

    /**
     * The object id; {@link #NO_ID} when no id is assigned.
     */
    @StateProperty
    public long myObjectId = DbmObject.NO_ID;

    /**
     * Indicates that the object id is a surrogate one.
     */
    @StateProperty
    public boolean myObjectSurrogate;

    @NotNull
    private ImmutableList<Family<@NotNull? extends DbmObject>> myFamilies = NO_FAMILIES;

    private Family<@NotNull? extends DbmObject> myParentFamily;

    @StateProperty
    @Nullable
    public String myComment;

    @StateProperty
    public long myStateNumber;

    @StateProperty
    public Date myCreatedTimestamp;

    @StateProperty
    public Date myModifiedTimestamp;

    private transient boolean mySyncPending;

    private transient boolean myDropped;

    @Nullable private transient String myDisplayOrder;

    @Nullable private transient Collection<@NotNull DbmObjectListener> myListeners;

    private static final ImmutableList<Family<? extends DbmObject>> NO_FAMILIES = ImmutableList.of();

    private final GeneralResolver myGeneralResolver = new GeneralResolver();

    DbmObject(@NotNull final DbmModel model, @Nullable final String name) {
        super(model);
        myName = DbUtil.intern(name, null);
    }

    @SuppressWarnings({ "rawtypes" })
    protected void assignFamilies(final Family<? extends DbmObject>... families) {
        final ImmutableList.Builder<Family<? extends DbmObject>> b = ImmutableList.builder();
        for (final Family<?> family : families) {
            // Empty families are left out, so getFamilies, hasChildren and the lookups never see
            // them. The remaining families keep their order.
            if (!(family instanceof EmptyFamily)) {
                b.add(family);
            }
        }
        myFamilies = b.build();
    }

    void setParentFamily(final Family<? extends DbmObject> parentFamily) {
        myParentFamily = parentFamily;
    }

    /**
     * Returns a parent object that encloses the given object in the data base.
     * Usually the parent is a schema or a table or any another outer issue. More
     * of this, the parent object has a reference to the object via some
     * {@link #getFamilies() family}.
     *
     * @return The parent object that encloses the given object. Is expected to
     *         return null if the object has no parent.
     */
    @Override
    @Nullable
    public abstract DbmObject getDbParent();

    boolean hasInPath(@NotNull final DbmObject object) {
        // An object counts as lying on its own path.
        if (this == object) {
            return true;
        } else {
            final DbmObject parent = getDbParent();
            if (parent != null) {
                return parent.hasInPath(object);
            } else {
                return false;
            }
        }
    }

    @Override
    public int getPositionInFamily() {
        // Only an object placed in a family has a position; the assert checks for that.
        assert myParentFamily != null;
        return myParentFamily.indexOf(this);
    }

    /**
     * Returns a simple human-readable identifier of the object; it is either the
     * natural name of the object, or a surrogate identifier made of the # sign
     * and the position of the object in its family.
     *
     * @return The simple identifier of the object.
     */
    @NotNull
    @Override
    public String identity() {
        final String naturalName = getNaturalNameOrNull();
        // Surrogate identities are 1-based: the third object in its family yields "#3".
        final String s = naturalName != null ? naturalName : "#" + (getPositionInFamily() + 1);
        return s;
    }

    /**
     * Returns a qualified identifier of the object. Unlike {@link #identity()},
     * it is prefixed with the identities of the parent objects that are not
     * in the path of the given scope object, each separated by the dot (.).
     *
     * @param scopeObject The object the qualified id crops up to.
     *
     * @return The qualified identifier.
     */
    @NotNull
    @Override
    public String identity(final DbmObject scopeObject) {
        final DbmObject parent = getDbParent();
        final String s;
        // Parents are prepended until one lies on the scope object's path. For column C of table T
        // in schema S, with S as the scope, T is not on S's path but S is, which gives "T.C".
        if (parent != null && !scopeObject.hasInPath(parent)) {
            final String prefix = parent.identity(scopeObject);
            s = prefix + '.' + identity();
        } else {
            s = identity();
        }
        return s;
    }

    @NotNull
    @Override
    public String identity(final boolean includingSurrogate) {
        // With includingSurrogate a surrogate name is returned as it is; without it, only a
        // natural name counts.
        String id = includingSurrogate ? getNameOrNull() : getNaturalNameOrNull();
        if (id == null) {
            // A failing position lookup yields ModelConsts.NO_NAME instead of an exception.
            try {
                id = "#" + (getPositionInFamily() + 1);
            } catch (Exception e) {
                return ModelConsts.NO_NAME;
            }
        }
        return id;
    }

    public boolean isIdentity(@NotNull final String identity) {
        return identity().equals(identity);
    }

    /**
     * Returns a short text description of the object. For a typed object it is
     * the data type specification followed by " NN" and the default expression
     * when present, for example "numeric(10) NN default 10"; otherwise it is the
     * code of the object kind.
     */
    @NotNull
    @Override
    public String description(final boolean includeSurrogates) {
        if (this instanceof DasTypedObject) {
            final DasTypedObject typedThis = (DasTypedObject)this;
            final StringBuilder b = new StringBuilder(60);
            b.append(typedThis.getDataType().getSpecification());
            if (typedThis.isNotNull()) {
                b.append(" NN");
            }
            final String defaultExpression = typedThis.getDefault();
            if (defaultExpression != null && defaultExpression.length() > 0) {
                b.append(" default ").append(defaultExpression);
            }
            return b.toString();
        } else {
            return getKind().code();
        }
    }

    /**
     * String used to sort the object; cached until the object is modified.
     * @see #calculateDisplayOrder
     */
    @Override
    @NotNull public final String getDisplayOrder() {
        String o = myDisplayOrder;
        if (o == null) {
            // The cached key is cleared by invalidateDisplayOrder, which modifying() calls on
            // every change.
            myDisplayOrder = o = calculateDisplayOrder();
        }
        return o;
    }

    /**
     * Calculates sorting key string.
     * Used by {@link #getDisplayOrder}.
     */
    @NotNull
    @Override
    public String calculateDisplayOrder() {
        final String name = getName();
        // '.' sorts before '@', so surrogate names come before natural ones, and lowercasing makes
        // the order case-insensitive. For example, surrogate "Z" gives ".z" and natural "a" gives
        // "@a", so ".z" sorts first.
        final char c = (isNameSurrogate() ? '.' : '@');
        return c + StringUtil.toLowerCase(name);
    }

    final void invalidateDisplayOrder() {
        myDisplayOrder = null;
    }

    @Override
    public void drop() {
        // Repeated calls return here, so dropping an object a second time does nothing.
        if (myDropped) {
            return;
        }
        // The parent is marked as modifying before this object is detached from it.
        final DbmObject parent = getDbParent();
        if (parent != null) {
            parent.modifying();
        }
        if (myListeners != null) {
            // The listeners are copied and the field is cleared before notifying, so a listener
            // that deregisters itself during the callback does not alter the array being iterated.
            final DbmObjectListener[] listeners = myListeners.toArray(new DbmObjectListener[0]);
            myListeners = null;
            for (final DbmObjectListener listener : listeners) {
                listener.objectIsDropped(this);
            }
        }
        // Order matters. References and children go first, then the model and the parent family
        // are told, and identifiers are reset only after the object has left its family.
        detachAllReferences();
        dropChildren();
        model.doingObjectRemove(this);
        if (myParentFamily != null) {
            myParentFamily.removeObject(this);
        }
        dissociateIdentifiers();
        // Set last on purpose: dissociateIdentifiers goes through setObjectId and modifying(), and
        // modifying() throws once the object is marked dropped.
        myDropped = true;
    }

    /**
     * Called when the object is dropped; resets the object id. Subclasses
     * may override this method to dissociate other identifiers.
     */
    protected void dissociateIdentifiers() {
        setObjectId(DbmObject.NO_ID);
    }

    @Override
    public void dropChildren() {
        // Families are dropped last to first, the reverse of the order given to assignFamilies.
        for (int i = myFamilies.size() - 1; i >= 0; --i) {
            final Family<?> family = myFamilies.get(i);
            for (final DbmObject child: family) {
                child.drop();
            }
        }
    }

    /**
     * Declares the fact that the object will be modified. In
     * particular, informs the parent object that there will be a change.
     */
    @Override
    protected void modifying() {
        // Dropped objects reject changes. The parent and the model are notified before the cached
        // display order is reset.
        if (myDropped) {
            throw new IllegalStateException("Attempted to modify a dropped object: " + getName() + ": " + getClass().getSimpleName());
        }
        final DbmObject parent = getDbParent();
        if (parent != null) {
            parent.modifyingChild(this);
        }
        model.doingObjectModify(this);
        invalidateDisplayOrder();
    }

    /**
     * Declares its readiness for modification of the given family. The
     * implementation by default calls {@link #modifying()}; subclasses
     * may override it to implement a finer-grained interaction.
     */
    protected void modifyingFamily(@NotNull final Family<?> family) {
        modifying();
    }

    /**
     * Notifies the object that one of its child objects is going to be modified.
     */
    protected void modifyingChild(@NotNull final DbmElement element) {}

    /**
     * Changes the object name. In most cases you are not expected to override
     * this method, use {@link #nameIsChanged} instead.
     */
    @Override
    public void setName(@Nullable final String name) {
        if (Strings.eq(myName, name)) {
            return;
        }
        // The old name is read before modifying(), and modifying() runs before the field changes,
        // so a dropped object throws with its name still intact.
        final String oldName = myName;
        modifying();
        final String newName;
        // An empty name is stored as null, so hasName() is false afterwards.
        if (name == null || name.isEmpty()) {
            newName = null;
            myName = null;
        } else {
            newName = DbUtil.intern(name);
            myName = newName;
        }
        nameIsChanged(oldName, newName);
    }

    @NotNull
    @Override
    public String getName() {
        return ObjectUtils.notNull(myName, DasUtil.NO_NAME);
    }

    @Nullable
    @Override
    public String getNameOrNull() {
        final String theName = myName;
        // The constant is compared by reference, so only the exact DasUtil.NO_NAME instance is
        // treated as no name.
        return theName != null && theName != DasUtil.NO_NAME ? theName : null;
    }

    @Nullable
    @Override
    public String getNaturalNameOrNull() {
        return myNameSurrogate ? null : myName;
    }

    @NotNull
    @Override
    public String getNameOrEmpty() {
        return myName != null ? myName : DasUtil.NO_NAME;
    }

    @Override
    public boolean hasName() {
        return myName != null;
    }

    @Override
    public boolean hasNaturalName() {
        return myName != null && !myNameSurrogate;
    }

    @Override
    public boolean isName(@Nullable final String name) {
        if (myName == null || name == null) {
            // nullize turns "" into null, so null and an empty name match each other, while null
            // never matches a non-empty name.
            return StringUtil.nullize(myName) == StringUtil.nullize(name);
        } else {
            // Case sensitivity comes from the namespace casing rule for this object kind.
            final boolean caseSensitive = getNamespace().getCasing(getKind(), null).plain.sensitive;
            return caseSensitive ? myName.equals(name) : myName.equalsIgnoreCase(name);
        }
    }

    /**
     * Called by {@link #setName} after the object name has been changed.
     * Subclasses may override it to update indexes and references to the
     * object in accordance with the new name.
     *
     * @param oldName The previous name of the object (can be null).
     * @param newName The new name of the object (can be null).
     */
    protected void nameIsChanged(@Nullable final String oldName, @Nullable final String newName) {}

    @Override
    public boolean isNameSurrogate() {
        return myNameSurrogate;
    }

    @Override
    public void setNameSurrogate(final boolean nameSurrogate) {
        if (myNameSurrogate != nameSurrogate) {
            modifying();
            myNameSurrogate = nameSurrogate;
        }
    }

    public long getObjectId() {
        return myObjectId;
    }

    /**
     * Changes the id of the object and notifies the schema of the object
     * about the change.
     */
    public void setObjectId(final long newObjectId) {
        if (myObjectId == newObjectId) {
            return;
        }
        modifying();
        final long oldObjectId = myObjectId;
        myObjectId = newObjectId;
        // The schema is told both the old and the new id. getSchema throws when no schema is among
        // the ancestors.
        getSchema().justObjectIdChanged(this, oldObjectId, newObjectId);
    }

    @NotNull
    public DbmNamespace getNamespace() {
        // A namespace object is its own namespace; any other object uses its schema.
        final DbmNamespace ns = this instanceof DbmNamespace
            ? (DbmNamespace)this
            : getSchema();
        return ns;
    }

    @NotNull
    public DbmSchema getSchema() {
        DbmObject node = this;
        // The walk starts with this object itself, so a schema is its own schema.
        while (node != null) {
            if (node instanceof DbmSchema) {
                return (DbmSchema)node;
            }
            node = node.getDbParent();
        }
        throw new IllegalStateException("The node (" + toString() + ") is not a child of a schema");
    }

    public long getStateNumber() {
        return myStateNumber;
    }

    public void setStateNumber(final long stateNumber) {
        if (myStateNumber != stateNumber) {
            modifying();
            myStateNumber = stateNumber;
        }
    }

    /**
     * Sets both object ID and state number simultaneously.
     *
     * @param objectId The object ID.
     * @param stateNumber The state number.
     */
    public void setObjectIdAndStateNumber(final long objectId, final long stateNumber) {
        // Each setter checks for a change and calls modifying() on its own.
        setObjectId(objectId);
        setStateNumber(stateNumber);
    }

    public boolean isObjectSurrogate() {
        return myObjectSurrogate;
    }

    public void setObjectSurrogate(final boolean objectSurrogate) {
        if (myObjectSurrogate != objectSurrogate) {
            modifying();
            myObjectSurrogate = objectSurrogate;
        }
    }

    @Nullable
    public Date getCreatedTimestamp() {
        return Dates.copy(myCreatedTimestamp);
    }

    public void setCreatedTimestamp(@Nullable final Date createdTimestamp) {
        // modifying() runs only when Dates.eq reports that the timestamp actually differs.
        if (!Dates.eq(myCreatedTimestamp, createdTimestamp)) {
            modifying();
            myCreatedTimestamp = Dates.copy(createdTimestamp);
        }
    }

    public Date getModifiedTimestamp() {
        return Dates.copy(myModifiedTimestamp);
    }

    public void setModifiedTimestamp(@Nullable final Date modifiedTimestamp) {
        if (!Dates.eq(myModifiedTimestamp, modifiedTimestamp)) {
            modifying();
            myModifiedTimestamp = Dates.copy(modifiedTimestamp);
        }
    }

    public void setCreatedAndModifiedTimestamps(@Nullable final Date createdTimestamp, @Nullable final Date modifiedTimestamp) {
        setCreatedTimestamp(createdTimestamp);
        setModifiedTimestamp(modifiedTimestamp);
    }

    /**
     * Returns an array of objects, starting with a top-level object and further to
     * various levels of containers descending to the current one. For a top-level
     * object, returns an array of the length 1.
     */
    @NotNull
    public DbmObject[] getObjectPath() {
        // The first pass counts the levels and the second fills the array from the end. A column
        // in a table in a top-level schema gives n = 3 and the path [schema, table, column].
        int n = 0;
        DbmObject obj = this;
        while (obj != null) {
            obj = obj.getDbParent();
            n += 1;
        }
        final DbmObject[] objectPath = new DbmObject[n];
        obj = this;
        int k = n - 1;
        while (obj != null && k >= 0) {
            objectPath[k] = obj;
            obj = obj.getDbParent();
            k -= 1;
        }
        return objectPath;
    }

    @NotNull
    public String[] getPathInContextOf(@NotNull final DbmObject contextObject) {
        // Siblings in the same family need only their own name. getParentFamily asserts that the
        // context object has a parent family.
        if (contextObject.getParentFamily() == myParentFamily) {
            return new String[] {getNameOrEmpty()};
        } else if (contextObject == getDbParent()) {
            return new String[] {contextObject.getNameOrEmpty(), getNameOrEmpty()};
        } else {
            final DbmObject[] contextObjectPath = contextObject.getObjectPath();
            final DbmObject[] thisObjectPath = getObjectPath();
            final int m = thisObjectPath.length;
            int i = 0;
            // The common prefix of both paths is skipped. With context D.S2 and this object at
            // D.S1.T.C, i stops at 1 and the result is [S1, T, C]. When this object is an ancestor
            // of the context, the result is empty.
            while (i < contextObjectPath.length && i < m && contextObjectPath[i] == thisObjectPath[i]) {
                i += 1;
            }
            final String[] path = new String[m - i];
            for (int k = 0; k < m - i; ++k) {
                path[k] = thisObjectPath[i + k].getNameOrEmpty();
            }
            return path;
        }
    }

    /**
     * Returns an array of object names from the top-level object down to this
     * one. For the top-level object, the array has a length of 1.
     */
    @NotNull
    public String[] getFullPath() {
        final DbmObject[] objectPath = getObjectPath();
        final int n = objectPath.length;
        final String[] path = new String[n];
        for (int i = 0; i < n; ++i) {
            path[i] = objectPath[i].getNameOrEmpty();
        }
        return path;
    }

    @SuppressWarnings({ "rawtypes" })
    @Override
    @NotNull
    public ImmutableList<Family<? extends DbmObject>> getFamilies() {
        return myFamilies;
    }

    @NotNull
    public Family<?> getFamilyByName(@NotNull final String familyName) {
        for (final Family<?> family: myFamilies) {
            if (family.getFamilyName().equalsIgnoreCase(familyName)) {
                return family;
            }
        }
        throw new IllegalArgumentException("Object " + identity() + '(' + getClass().getSimpleName() + ") has no family named \"" + familyName + "\"");
    }

    @NotNull
    @Override
    public Family<?> familyOf(@NotNull final ObjectKind childKind) {
        final Family<?> family =  findFamilyByChildKind(childKind);
        if (family == null) {
            throw new IllegalArgumentException("Object " + identity() + '(' + getClass().getSimpleName() + ") has no family of " + childKind.toString());
        }
        return family;
    }

    @Nullable
    public Family<?> findFamilyByChildKind(@NotNull final ObjectKind childKind) {
        for (final Family<?> family: myFamilies) {
            if (family.getChildKind() == childKind) {
                return family;
            }
        }
        return null;
    }

    @Nullable
    @Override
    public String getComment() {
        return myComment;
    }

    @Override
    public void setComment(@Nullable final String comment) {
        // A blank or whitespace-only comment is stored as null.
        final String newComment = DbUtil.intern2(StringUtil.nullize(comment, true));
        if (!Strings.eq(myComment, newComment)) {
            modifying();
            myComment = newComment;
        }
    }

    @Override
    @NotNull
    public JBIterable<@NotNull ? extends DbmObject> getDbChildren() {
        // The cases of zero and one family are handled separately to skip the flatten wrapper.
        switch (getFamilies().size()) {
            case 0:
                return JBIterable.empty();
            case 1:
                return getFamilies().get(0).iterable();
            default:
                return JBIterable.from(getFamilies()).flatten(family -> family);
        }
    }

    @NotNull
    @Override
    public <@NotNull C> JBIterable<C> getDbChildren(@NotNull final Class<C> clazz, @NotNull final ObjectKind kind) {
        // Cancellation is checked once up front, and again for each element as the result is
        // iterated.
        DasUtil.CHECK_CANCELLED.value(null);
        JBIterable<Object> result = JBIterable.empty();
        for (final Family<?> family: myFamilies) {
            // ObjectKind.NONE selects every family.
            if (kind != ObjectKind.NONE && family.getChildKind() != kind) {
                continue;
            }
            result = result.append(family);
        }
        return result
            .filter(DasUtil.CHECK_CANCELLED)
            .filter(clazz);
    }

    public <O> void traverseChildren(@NotNull final Class<O> objectClass, @NotNull final Consumer<? super O> consumer) {
        for (final Family<?> family: getFamilies()) {
            if (family.isNotEmpty()) {
                family.traverse(objectClass, consumer);
            }
        }
    }

    public <O> void traversDepthFirst(@NotNull final Class<O> objectClass, @NotNull final Processor<? super O> processor) {
        // A node whose class does not match is neither processed nor descended into. A processor
        // returning false prunes that node's subtree.
        final boolean follow = objectClass.isAssignableFrom(getClass())
            ? processor.process((O)this)
            : false;
        if (follow) {
            for (final Family<?> family: myFamilies) {
                if (family.isNotEmpty()) {
                    for (final DbmObject object: family) {
                        object.traversDepthFirst(objectClass, processor);
                    }
                }
            }
        }
    }

    public <O> void traversBreadthFirst(@NotNull final Class<O> objectClass, @NotNull final Processor<? super O> processor) {
        final Queue<DbmObject> queue = new LinkedList<>();
        queue.offer(this);
        do {
            final DbmObject node = queue.poll();
            // As in the depth-first walk, the children of a non-matching node, or of a node the
            // processor rejects, are never queued.
            if (objectClass.isAssignableFrom(node.getClass())) {
                final boolean follow = processor.process((O)node);
                if (follow) {
                    node.traverseChildren(DbmObject.class, (final DbmObject child) -> {
                        queue.offer(child);
                    });
                }
            }
        } while (!queue.isEmpty());
    }

    /**
     * Looks for a child object by class and name through all non-empty
     * families whose child class is assignable to the given class.
     *
     * @param clazz - object class;
     * @param name - object name.
     *
     * @return Found object or {@code null}.
     *
     * @see #findChild(Class, String, String...)
     */
    @Nullable
    public <@NotNull C extends DbmNamedObject> C findChild(@NotNull final Class<C> clazz, @NotNull final String name) {
        for (final Family<?> family: myFamilies) {
            // The first family, in assignment order, that holds the name wins.
            if (!family.isEmpty() && clazz.isAssignableFrom(family.getChildClass())) {
                final C result = (C)family.get(name);
                if (result != null) {
                    return result;
                }
            }
        }
        return null;
    }

    @Nullable
    protected <@NotNull C extends DbmObject> C findChild(@NotNull final Class<C> clazz, @NotNull final String name, @Nullable final String ... args) {
        if (args == null) {
            return findChild(clazz, name);
        }
        for (final Family<? extends DbmObject> f: myFamilies) {
            final Class<? extends DbmObject> childClass = f.getChildClass();
            // A family is kept when its child class is either a subtype or a supertype of clazz;
            // the instance check below settles the match.
            if (!childClass.isAssignableFrom(clazz) && !clazz.isAssignableFrom(childClass)) {
                continue;
            }
            final DbmObject c = args == null
                ? f.get(name, true)
                : f.getOverload(name, args, true);
            if (c != null && clazz.isAssignableFrom(c.getClass())) {
                return (C)c;
            }
        }
        return null;
    }

    /**
     * Called when an object has been born as a child of this one.
     */
    protected void childBorn(@NotNull final DbmObject child) {}

    /**
     * Called when a child object of this one has died.
     */
    protected void childDied(@NotNull final DbmObject child) {}

    @Override
    protected void collectState(@NotNull final ImmutableMap.Builder<String, Object> stateBuilder, final boolean surrogates) {
        // A surrogate name enters the state only when surrogates are requested, and in that case
        // the name-surrogate flag is added as well.
        if (surrogates || !myNameSurrogate) {
            putState(stateBuilder, "name", myName);
        }
        if (surrogates && myNameSurrogate) {
            putState(stateBuilder, "name-surrogate", true);
        }
    }

    @Override
    public boolean hasChildren() {
        for (final Family<? extends DbmObject> family: myFamilies) {
            if (family.isNotEmpty()) {
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    @Override
    @NotNull
    public Family<? extends DbmObject> getParentFamily() {
        assert myParentFamily != null;
        return myParentFamily;
    }

    @Override
    public boolean isSyncPending() {
        return mySyncPending;
    }

    @Override
    public void setSyncPending(final boolean syncPending) {
        mySyncPending = syncPending;
    }

    @Override
    public boolean isDropped() {
        return myDropped;
    }

    void attachForwardReference(@NotNull final ResolvedRef<? extends DbmObject, ? extends DbmObject> ref) {
        // Forward references are keyed by their source, and backward ones by their target.
        assert ref.source == this;
        model.forwardRefs.putValue(this, ref);
    }

    void attachBackwardReference(@NotNull final ResolvedRef<? extends DbmObject, ? extends DbmObject> ref) {
        assert ref.target == this;
        model.backwardRefs.putValue(this, ref);
    }

    void detachForwardReference(@NotNull final ResolvedRef<? extends DbmObject, ? extends DbmObject> ref) {
        model.forwardRefs.remove(this, ref);
    }

    void detachBackwardReference(@NotNull final ResolvedRef<? extends DbmObject, ? extends DbmObject> ref) {
        model.backwardRefs.remove(this, ref);
    }

    void detachAllReferences() {
        // Listeners are discarded here without being notified.
        myListeners = null;
        // Backward references are collected before forward ones, so the reversed walk below drops
        // forward references first, each group in reverse order.
        final List<ResolvedRef<?, ?>> refs = JBIterable.<ResolvedRef<?, ?>>from(model.backwardRefs.get(this))
            .append(model.forwardRefs.get(this))
            .toList();
        if (refs.isEmpty()) {
            return;
        }
        // The model entries are emptied before any reference is dropped; the list above is the
        // snapshot that the loop still walks.
        model.backwardRefs.get(this).clear();
        model.forwardRefs.get(this).clear();
        for (final ResolvedRef<?, ?> r: ContainerUtil.reverse(refs)) {
            r.drop();
        }
    }

    @SuppressWarnings("unchecked")
    public <@NotNull T extends DbmObject> JBIterable<ResolvedRef<? extends DbmObject, ? extends T>> forwardReferences(
        @NotNull final Class<T> targetClass
    ) {
        return JBIterable.<ResolvedRef<? extends DbmObject, ? extends T>>from((Collection)model.forwardRefs.get(this))
            .transform(DbmUtil.CAST_REF_TARGET(targetClass))
            .filter(Conditions.notNull());
    }

    @SuppressWarnings("unchecked")
    public <@NotNull R extends DbmObject> JBIterable<ResolvedRef<? extends R, ? extends DbmObject>> backwardReferences(
        @NotNull final Class<R> sourceClass
    ) {
        return JBIterable.<ResolvedRef<? extends R, ? extends DbmObject>>from((Collection)model.backwardRefs.get(this))
            .transform(DbmUtil.CAST_REF_SOURCE(sourceClass))
            .filter(Conditions.notNull());
    }

    @NotNull
    public Collection<ResolvedRef<@NotNull ? extends DbmObject, @NotNull ? extends DbmObject>>
    referencesOn(@NotNull final DbmObject target)
    {
        final List<ResolvedRef<? extends DbmObject, ? extends DbmObject>> refs = ContainerUtil.newSmartList();
        // Forward references are first narrowed to targets of the given object's runtime class,
        // then to that exact object.
        final Class<DbmObject> targetClass = (Class<DbmObject>)target.getClass();
        forwardReferences(targetClass)
            .filter(
                Conditions.<ResolvedRef<?, ?>>compose(
                    DbmUtil.REF_TARGET,
                    Conditions.equalTo((DbmObject)target)
                )
            )
            .addAllTo(refs);
        return refs;
    }

    void registerListener(@NotNull final DbmObjectListener listener) {
        // Registering or deregistering counts as a modification, so it throws on a dropped object.
        modifying();
        if (myListeners == null) {
            // The list is created on first use and set back to null when it becomes empty.
            myListeners = new ArrayList<>(2);
        }
        myListeners.add(listener);
    }

    void deregisterListener(@NotNull final DbmObjectListener listener) {
        modifying();
        if (myListeners != null) {
            myListeners.remove(listener);
            if (myListeners.isEmpty()) {
                myListeners = null;
            }
        }
    }

    protected Resolver<?extends DbmObject> generalResolver() {
        return myGeneralResolver;
    }

    @Nullable
    @Override
    public DbmNode getParentNode() {
        return myParentFamily;
    }

    @NotNull
    @Override
    public Collection<? extends DbmNode> getChildNodes() {
        return getFamilies();
    }

    @Override
    public String toString() {
        // Both parts are guarded, so a failure in either one is logged as a warning and replaced
        // by placeholder text.
        String id;
        try {
            id = identity(true);
        } catch (Exception e) {
            final String thisClassName = this.getClass().getSimpleName();
            id = "unidentified object of " + thisClassName;
            DbmUtil.LOG.warn("Failed to compute the identity of an instance of class " + thisClassName + ": " + e.getMessage());
        }
        String desc;
        try {
            desc = description(true);
        } catch (Exception e) {
            final String thisClassName = this.getClass().getSimpleName();
            desc = "non-described object of " + thisClassName;
            DbmUtil.LOG.warn("Failed to compute the description of an instance of class " + thisClassName + ": " + e.getMessage());
        }
        return id + ": " + desc;
    }

    public class GeneralResolver implements Resolver<DbmObject> {
        @Nullable
        @Override
        public DbmObject resolve(@NotNull final RelativeReference p) {
            return resolve2(p.path, p.args);
        }

        @Nullable
        @Override
        public DbmObject resolve(@NotNull final String ... path) {
            return resolve2(path, null);
        }

        @Nullable
        @Override
        public DbmObject resolve2(@NotNull final String[] path, @Nullable final String[] args) {
            int n = path.length;
            // An empty path resolves to nothing. A single name is looked up among the object's own
            // children, then among its siblings. Longer paths go to the schema resolver, and args
            // are not passed on.
            switch (n) {
                case 0: return null;
                case 1:
                    DbmObject object = null;
                    object = findInnerChild(path[0], args);
                    if (object != null) {
                        return object;
                    }

                    // not found among own children: look among the siblings
                    final DbmObject parent = getDbParent();
                    if (parent != null) {
                        object = parent.findChild(DbmObject.class, path[0], args);
                    }
                    return object;
                default:
                    return getSchema().generalResolver().resolve(path);
            }
        }

        private DbmObject findInnerChild(final String name, final String[] args) {
            if (args == null) {
                return findChild(DbmObject.class, name);
            }
            return findChild(DbmObject.class, name, args);
        }
    }
}
