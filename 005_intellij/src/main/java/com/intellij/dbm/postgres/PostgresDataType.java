package com.intellij.dbm.postgres;

import com.intellij.database.model.DasUserDefinedType;
import com.intellij.database.model.ObjectKind;
import com.intellij.dbm.common.DbmComplex;
import com.intellij.dbm.common.DbmSchema;
import com.intellij.dbm.common.Family;
import com.intellij.dbm.common.StateProperty;
import com.intellij.dbm.common.StringItems;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PostgresDataType extends DbmComplex implements DasUserDefinedType {

  public @NotNull Family<? extends PostgresDataTypeAttribute> getAttributes() {
    return myAttributes;
  }

  protected final Family<? extends PostgresDataTypeAttribute> myAttributes;

  @StateProperty
  public SubKind mySubKind;

  @StateProperty
  public SubCategory mySubCategory;

  @StateProperty
  public String myDefinition;

  public enum SubKind {
    NONE('\u0000'),
    BASE_TYPE('b'),
    COMPOSITE('c'),
    DOMAIN('d'),
    ENUM('e'),
    PSEUDO('p'),
    UNKNOWN('x'),
    ;
    public final char code;

    SubKind(final char code) {
      this.code = code;
    }

    static SubKind of(final char c) {
      switch (Character.toLowerCase(c)) {
        case '\u0000': return NONE;
        case 'b': return BASE_TYPE;
        case 'c': return COMPOSITE;
        case 'd': return DOMAIN;
        case 'e': return ENUM;
        case 'p': return PSEUDO;
        default: return UNKNOWN;
      }
    }

    public String human_readable_name() {
      return name().toLowerCase(Locale.ROOT).replace('_', ' ');
    }
  }

  public enum SubCategory {
    NONE('\u0000'),
    ARRAY('A'),
    BOOLEAN('B'),
    COMPOSITE('C'),
    DATE_TIME('D'),
    ENUM('E'),
    GEOMETRIC('G'),
    NETWORK('I'),
    NUMERIC('N'),
    PSEUDO('P'),
    STRING('S'),
    TIME_SPAN('T'),
    USER_DEFINED('U'),
    BIT_STRING('V'),
    UNKNOWN('X'),
    ;
    public final char code;

    SubCategory(final char code) {
      this.code = code;
    }

    static SubCategory of(final char c) {
      switch (Character.toUpperCase(c)) {
        case '\u0000': return NONE;
        case  'A': return ARRAY;
        case  'B': return BOOLEAN;
        case  'C': return COMPOSITE;
        case  'D': return DATE_TIME;
        case  'E': return ENUM;
        case  'G': return GEOMETRIC;
        case  'I': return NETWORK;
        case  'N': return NUMERIC;
        case  'P': return PSEUDO;
        case  'S': return STRING;
        case  'T': return TIME_SPAN;
        case  'U': return USER_DEFINED;
        case  'V': return BIT_STRING;
        default: return UNKNOWN;
      }
    }

    public String human_readable_name() {
      return name().toLowerCase(Locale.ROOT).replace('_', ' ');
    }
  }

  @StateProperty
  public final StringItems labels = new StringItems(this);

  public PostgresDataType(@NotNull final DbmSchema schema, @Nullable final String name) {
    super(schema, name);
    myAttributes = Family.of(this, ObjectKind.OBJECT_ATTRIBUTE);
    assignFamilies(myAttributes);
  }

  @Override
  public @NotNull ObjectKind getKind() {
    return ObjectKind.OBJECT_TYPE;
  }

  public SubKind getSubKind() {
    return mySubKind;
  }

  public void setSubKind(final SubKind subKind) {
    mySubKind = subKind;
  }

  public SubCategory getSubCategory() {
    return mySubCategory;
  }

  public void setSubCategory(final SubCategory subCategory) {
    mySubCategory = subCategory;
  }

  public String getDefinition() {
    return myDefinition;
  }

  public void setDefinition(final String definition) {
    myDefinition = definition;
  }

  @Override
  public @NotNull String description(boolean includeSurrogates) {
    final StringBuilder b = new StringBuilder(60);
    final String kindName = (mySubKind != null ? mySubKind : SubKind.NONE).human_readable_name();
    b.append(kindName);
    if (mySubCategory != null && mySubCategory != SubCategory.NONE && !mySubCategory.human_readable_name().equalsIgnoreCase(kindName)) {
      b.append(' ').append('(').append(mySubCategory.human_readable_name()).append(')');
    }
    if (myDefinition != null) {
      b.append(" of ").append(myDefinition);
    }
    final String labelsString = labels.exportState();
    if (labelsString != null) {
      b.append(" of {").append(labelsString).append("}");
    }
    return b.toString();
  }
}
