/*
 * Holds an editor model object with a fixed name and parent, added to its model's list when it is
 * made. Its comment and kind come from the edited object, which is set later. Its children are
 * found by scanning the model for objects whose parent is this one.
 */
package com.intellij.database.schemaEditor.model;

import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.util.containers.JBIterable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An object of the schema editor's model: the object it edits (a model object or its element), under its parent.
 * Its kind is the one of the edited object.
 */
public abstract class DeObject implements DasObject {
  @NotNull private final String myName;
  @NotNull private final DeModel myModel;
  @Nullable private final DeObject myParent;
  @Nullable private Object myEditedObject;

  protected DeObject(@NotNull String name, @NotNull DeModel model, @Nullable DeObject parent) {
    myName = name;
    myModel = model;
    myParent = parent;
    // Adding itself here is what lets getDbChildren find the object; the order objects are made in
    // is the order of the children.
    model.getObjects().add(this);
  }

  @NotNull
  public DeModel getModel() {
    return myModel;
  }

  @Nullable
  public Object getEditedObject() {
    return myEditedObject;
  }

  public void setEditedObject(@Nullable Object editedObject) {
    myEditedObject = editedObject;
  }

  @NotNull
  @Override
  public String getName() {
    return myName;
  }

  @Nullable
  @Override
  public String getComment() {
    return myEditedObject instanceof DasObject ? ((DasObject)myEditedObject).getComment() : null;
  }

  @NotNull
  @Override
  public ObjectKind getKind() {
    // Until a model object is set as the edited object, the kind is NONE.
    return myEditedObject instanceof DasObject ? ((DasObject)myEditedObject).getKind() : ObjectKind.NONE;
  }

  @Nullable
  @Override
  public DeObject getDbParent() {
    return myParent;
  }

  @NotNull
  @Override
  public <C> JBIterable<C> getDbChildren(@NotNull Class<C> clazz, @NotNull ObjectKind kind) {
    // The parent is compared by identity. A kind of NONE matches children of any kind; otherwise a
    // child whose kind is still NONE is left out.
    return JBIterable.from(myModel.getObjects()).filter(o -> o.myParent == this && (kind == ObjectKind.NONE || o.getKind() == kind)).filter(clazz);
  }
}
