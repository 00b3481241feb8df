/*
 * Describes an Oracle schema node in the database model as an interface whose default methods
 * supply empty property values and a fixed structure. Implementations supply the root and the nine
 * child families. getFamilies and getDbChildren list those families in the same sequence: the
 * first as family objects, the second as their elements joined into one iterable. exportProperties
 * reads each property getter and passes a name/value pair to the consumer only when the value
 * differs from its default, so an object left at all defaults exports nothing.
 */
package com.intellij.database.model.oracle;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingIdentifyingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface OraSchema extends BasicSchema, BasicIdentifiedElement, BasicNamedElement {
  @Override
  @NotNull
  default ObjectKind getKind() {
    return ObjectKind.SCHEMA;
  }

  /**
   * Abstract; getDbParent forwards here, so a null root also means the schema has no database
   * parent.
   */
  @Nullable OraRoot getRoot();

  @Override
  @Nullable
  default OraRoot getDbParent() {
    return getRoot();
  }


  /**
   * Fixed at null, so no containing family is reported for a schema through this interface.
   */
  @Override
  @Nullable
  default NamingIdentifyingFamily<@NotNull ? extends OraSchema> getParentFamily() {
    return null;
  }


  @NotNull NamingIdentifyingFamily<@NotNull ? extends OraSequence> getSequences();

  @NotNull NamingIdentifyingFamily<@NotNull ? extends OraTable> getTables();

  @NotNull NamingIdentifyingFamily<@NotNull ? extends OraView> getViews();

  @NotNull NamingIdentifyingFamily<@NotNull ? extends OraMatView> getMatViews();

  @NotNull NamingIdentifyingFamily<@NotNull ? extends OraPack> getPacks();

  @NotNull NamingIdentifyingFamily<@NotNull ? extends OraObjectType> getObjectTypes();

  @NotNull NamingIdentifyingFamily<@NotNull ? extends OraCollectionType> getCollectionTypes();

  @NotNull NamingIdentifyingFamily<@NotNull ? extends OraSingleRoutine> getRoutines();

  @NotNull NamingIdentifyingFamily<@NotNull ? extends OraSynonym> getSynonyms();

  /**
   * Keep this order in step with getDbChildren, which walks the same nine families in the same
   * sequence.
   */
  @Override
  @NotNull
  default List<@NotNull ? extends Family<@NotNull ? extends BasicElement>> getFamilies() {
    return Arrays.asList(
      getSequences(),
      getTables(),
      getViews(),
      getMatViews(),
      getPacks(),
      getObjectTypes(),
      getCollectionTypes(),
      getRoutines(),
      getSynonyms()
    );
  }

  @Override
  @NotNull
  default JBIterable<@NotNull ? extends BasicElement> getDbChildren() {
    // Starting from an empty iterable typed as BasicElement lets each append accept a family of a
    // narrower element type. The elements come out grouped by family in this order, e.g. one
    // sequence, then two tables, then one view.
    return JBIterable.<BasicElement>empty().append(getSequences())
      .append(getTables())
      .append(getViews())
      .append(getMatViews())
      .append(getPacks())
      .append(getObjectTypes())
      .append(getCollectionTypes())
      .append(getRoutines())
      .append(getSynonyms());
  }

  /**
   * Long.MIN_VALUE marks a missing id. exportProperties skips ObjectId when it sees this value, so
   * a real id equal to it would never be exported.
   */
  @Override
  default long getObjectId() {
    return Long.MIN_VALUE;
  }

  /**
   * Returns the shared NO_NAME constant, which exportProperties recognizes by reference and leaves
   * out.
   */
  @Override
  @NotNull
  default String getName() {
    return ModelConsts.NO_NAME;
  }

  @Override
  default boolean isNameSurrogate() {
    return false;
  }

  @Override
  @Nullable
  default String getComment() {
    return null;
  }

  @Override
  @Nullable
  default Date getIntrospectionTimestamp() {
    return null;
  }

  @Override
  default boolean isCurrent() {
    return false;
  }

  @Override
  default boolean isVisible() {
    return false;
  }

  /**
   * Emits in a fixed order: ObjectId, Name, NameSurrogate, Comment, IntrospectionTimestamp,
   * Current, Visible. Booleans appear only when true and objects only when non-null, so false or
   * absent values simply leave the key out.
   */
  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    {
      long objectId = getObjectId();
      if (objectId != Long.MIN_VALUE) {
        consumer.accept("ObjectId", PropertyConverter.export(objectId));
      }
    }

    String name = getName();
    // This is a reference comparison: only the NO_NAME instance itself is skipped, and a different
    // String with the same characters would still be exported.
    if (name != null && name != ModelConsts.NO_NAME) {
      consumer.accept("Name", PropertyConverter.export(name));
    }

    {
      boolean nameSurrogate = isNameSurrogate();
      if (nameSurrogate) {
        consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
      }
    }

    {
      String comment = getComment();
      if (comment != null) {
        consumer.accept("Comment", PropertyConverter.export(comment));
      }
    }

    {
      Date introspectionTimestamp = getIntrospectionTimestamp();
      if (introspectionTimestamp != null) {
        consumer.accept("IntrospectionTimestamp", PropertyConverter.export(introspectionTimestamp));
      }
    }

    {
      boolean current = isCurrent();
      if (current) {
        consumer.accept("Current", PropertyConverter.export(current));
      }
    }

    {
      boolean visible = isVisible();
      if (visible) {
        consumer.accept("Visible", PropertyConverter.export(visible));
      }
    }
  }
}
