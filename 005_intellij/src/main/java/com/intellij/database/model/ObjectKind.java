/*
 * Defines the fixed set of model object kinds as constants. Each constant is built from its
 * upper-case name. The private constructor derives a code from that name and registers the kind in
 * the shared map under the code, so the map fills as the constants initialize, in declaration
 * order.
 */
package com.intellij.database.model;

import org.jetbrains.annotations.NotNull;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The kind of a model object. Each kind has a code (lower case, words joined with '-') that the
 * model files use; {@link #ourKinds} finds a kind by its code.
 */
public final class ObjectKind {
  /**
   * This map is filled only by the constructor. It must stay declared above the constants, because
   * static initializers run in textual order: if it were declared later, it would still be null
   * when the first constant registers itself.
   */
  public static final Map<String, ObjectKind> ourKinds = new LinkedHashMap<>();

  public static final ObjectKind NONE = new ObjectKind("NONE");
  public static final ObjectKind ROOT = new ObjectKind("ROOT");
  public static final ObjectKind DATABASE = new ObjectKind("DATABASE");
  public static final ObjectKind SCHEMA = new ObjectKind("SCHEMA");
  public static final ObjectKind TABLE = new ObjectKind("TABLE");
  public static final ObjectKind VIEW = new ObjectKind("VIEW");
  /**
   * The code of this constant is "mat-view", and the map finds it by that code.
   */
  public static final ObjectKind MAT_VIEW = new ObjectKind("MAT_VIEW");
  public static final ObjectKind CLUSTER = new ObjectKind("CLUSTER");
  public static final ObjectKind COLUMN = new ObjectKind("COLUMN");
  public static final ObjectKind INDEX = new ObjectKind("INDEX");
  public static final ObjectKind KEY = new ObjectKind("KEY");
  public static final ObjectKind FOREIGN_KEY = new ObjectKind("FOREIGN_KEY");
  public static final ObjectKind CHECK = new ObjectKind("CHECK");
  public static final ObjectKind TRIGGER = new ObjectKind("TRIGGER");
  public static final ObjectKind RULE = new ObjectKind("RULE");
  public static final ObjectKind SEQUENCE = new ObjectKind("SEQUENCE");
  public static final ObjectKind SYNONYM = new ObjectKind("SYNONYM");
  public static final ObjectKind ROUTINE = new ObjectKind("ROUTINE");
  public static final ObjectKind ARGUMENT = new ObjectKind("ARGUMENT");
  public static final ObjectKind OPERATOR = new ObjectKind("OPERATOR");
  public static final ObjectKind PACKAGE = new ObjectKind("PACKAGE");
  public static final ObjectKind BODY = new ObjectKind("BODY");
  public static final ObjectKind VARIABLE = new ObjectKind("VARIABLE");
  public static final ObjectKind OBJECT_TYPE = new ObjectKind("OBJECT_TYPE");
  public static final ObjectKind OBJECT_ATTRIBUTE = new ObjectKind("OBJECT_ATTRIBUTE");
  public static final ObjectKind COLLECTION_TYPE = new ObjectKind("COLLECTION_TYPE");
  public static final ObjectKind ALIAS_TYPE = new ObjectKind("ALIAS_TYPE");
  public static final ObjectKind TABLE_TYPE = new ObjectKind("TABLE_TYPE");
  public static final ObjectKind UNKNOWN_OBJECT = new ObjectKind("UNKNOWN_OBJECT");

  @NotNull private final String myName;
  @NotNull private final String myCode;

  private ObjectKind(@NotNull String name) {
    myName = name;
    // For example, FOREIGN_KEY gives "foreign-key" and OBJECT_TYPE gives "object-type". Using the
    // English locale keeps the lower-casing the same whatever the JVM's default locale is.
    myCode = name.toLowerCase(Locale.ENGLISH).replace('_', '-');
    // A later kind with the same code would replace the earlier one in the map. The map keeps the
    // insertion order of the first put for that code.
    ourKinds.put(myCode, this);
  }

  @NotNull
  public String name() {
    return myName;
  }

  @NotNull
  public String code() {
    return myCode;
  }

  @Override
  public String toString() {
    // Prints the code, not the name, so TABLE prints as "table".
    return myCode;
  }
}
