/*
 * Describes a Sybase index as a leaf element attached to a table; getTable is the one abstract
 * method, and parent, major object and schema are all derived from it. It keeps an ordered list of
 * column names and a separate set of reverse column names. exportProperties emits these, plus
 * Name, NameSurrogate, Comment and Unique, each only when it differs from the default given here.
 */
package com.intellij.database.model.sybase;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicIndex;
import com.intellij.database.model.basic.BasicLeaf;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicSchemaObject;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SybaseIndex extends BasicNamedElement, BasicIndex, BasicSchemaObject, BasicLeaf {

  @Override
  default @NotNull ObjectKind getKind() {
    return ObjectKind.INDEX;
  }

  /**
   * Abstract; a null table makes getDbParent, getMajorObject and getSchema return null too.
   */
  @Override
  @Nullable SybaseTable getTable();

  @Override
  default @Nullable SybaseTable getDbParent() {
    return getTable();
  }

  @Override
  default @Nullable SybaseTable getMajorObject() {
    return getTable();
  }

  @Override
  default @Nullable NamingFamily<@NotNull? extends SybaseIndex> getParentFamily() {
    return null;
  }

  /**
   * Reaches the schema through the owning table; no table means no schema.
   */
  @Override
  default @Nullable SybaseSchema getSchema() {
    SybaseTable table = getTable();
    return table == null ? null : table.getSchema();
  }

  @Override
  default @NotNull List<@NotNull ? extends Family<@NotNull ? extends BasicElement>> getFamilies() {
    return Collections.emptyList();
  }

  @Override
  default @NotNull JBIterable<@NotNull ? extends BasicElement> getDbChildren() {
    return JBIterable.empty();
  }

  @Override
  default @NotNull String getName() {
    return ModelConsts.NO_NAME;
  }

  @Override
  default boolean isNameSurrogate() {
    return false;
  }

  @Override
  default @Nullable String getComment() {
    return null;
  }

  @Override
  default @NotNull List<String> getColNames() {
    return Collections.emptyList();
  }

  /**
   * A set rather than a list, so it carries no order or duplicates, and it is exported with
   * exportSetOfString instead of the list converter.
   */
  @Override
  default @NotNull Set<String> getReverseColNames() {
    return Collections.emptySet();
  }

  @Override
  default boolean isUnique() {
    return false;
  }

  /**
   * Pairs go out in statement order. Example: an index overriding getColNames to return [ID] and
   * isUnique to return true sends ColNames then Unique and nothing else, since every other getter
   * returns its skipped default.
   */
  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    String name = getName();
    // The name is compared by reference, so only the NO_NAME constant object itself is suppressed.
    if (name != null && name != ModelConsts.NO_NAME) consumer.accept("Name", PropertyConverter.export(name));
    boolean nameSurrogate = isNameSurrogate();
    if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
    String comment = getComment();
    if (comment != null) consumer.accept("Comment", PropertyConverter.export(comment));
    List<String> colNames = getColNames();
    if (!colNames.isEmpty()) consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));
    Set<String> reverseColNames = getReverseColNames();
    if (!reverseColNames.isEmpty()) consumer.accept("ReverseColNames", PropertyConverter.exportSetOfString(reverseColNames));
    boolean unique = isUnique();
    // Only a true flag is exported; false produces no Unique pair.
    if (unique) consumer.accept("Unique", PropertyConverter.export(unique));
  }
}
