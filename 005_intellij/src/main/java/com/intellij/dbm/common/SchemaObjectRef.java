/*
 * Refers to one object of a fixed kind inside a named schema of a model. It keeps the schema and
 * object names next to the resolved object, so the reference can still be exported when no object
 * is resolved.
 */
package com.intellij.dbm.common;

import com.intellij.database.model.ObjectKind;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SchemaObjectRef<O extends DbmMajor> implements PropertyHolder {

@NotNull
private final DbmModel myModel;
@NotNull
private final ObjectKind myKind;
@Nullable
private String mySchemaName;
@Nullable
private String myObjectName;
@Nullable
private O myObject;

public SchemaObjectRef(@NotNull DbmModel model, @NotNull ObjectKind kind) {
    myModel = model;
    myKind = kind;
}

@Nullable
public O getObject() {
    return myObject;
}

public void setObject(@Nullable O object) {
    // Setting the same instance again changes nothing, and setting null clears both names.
    if (myObject == object)
        return;
    myObject = object;
    if (object != null) {
        mySchemaName = object.getSchema().getName();
        myObjectName = object.getName();
    } else {
        mySchemaName = null;
        myObjectName = null;
    }
}

public void setObject(String schemaName, String objectName) {
    mySchemaName = schemaName;
    myObjectName = objectName;
    myObject = null;
    // The names stay stored even when resolution finds nothing, so exportState can still write
    // them.
    resolve(schemaName, objectName);
}

public void resolve(String schemaName, String objectName) {
    // Looks up the schema in the model root, then the family for this kind, then the object by
    // name; the stored names are not updated here.
    DbmSchema theSchema = myModel.getRoot().findSchema(schemaName);
    if (theSchema != null) {
        Family<?> theFamily = theSchema.family(myKind);
        DbmMajor theObject = (DbmMajor)theFamily.get(objectName);
        myObject = (O)theObject;
    } else
        myObject = null;
}

@Nullable
public String getSchemaName() {
    return mySchemaName;
}

@Nullable
public String getObjectName() {
    return myObjectName;
}

@Override
public String exportState() {
    if (myObject != null && myObject.hasName()) {
        String schemaName = myObject.getSchema().getName();
        return (schemaName != null ? schemaName + '.' : "") + myObject.getName();
    }
    if (myObjectName != null)
        return (mySchemaName != null ? mySchemaName + '.' : "") + myObjectName;
    return null;
}

@Override
public void importState(String text) {
    if (text != null) {
        // Splits at the last dot, so a.b.c gives schema a.b and object c; text without a dot sets
        // only the object name.
        int dot = text.lastIndexOf('.');
        if (dot >= 0)
            setObject(text.substring(0, dot), text.substring(dot + 1));
        else
            setObject(null, text);
    } else
        clearState();
}

@Override
public void clearState() {
    myObject = null;
    myObjectName = null;
    mySchemaName = null;
}

}
