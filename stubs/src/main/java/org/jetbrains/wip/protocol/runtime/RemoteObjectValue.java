// Host stand-in: a value of the page as the browser protocol describes it; equal when all its fields are.
package org.jetbrains.wip.protocol.runtime;

import org.jetbrains.annotations.Nullable;

import java.util.Objects;

public final class RemoteObjectValue {
  private String type;
  private String subtype;
  private String className;
  private Object value;
  private String description;
  private String objectId;

  /** object, function, undefined, string, number, boolean or symbol. */
  public String type() {
    return type;
  }

  @Nullable
  public String subtype() {
    return subtype;
  }

  @Nullable
  public String className() {
    return className;
  }

  /** The value itself for primitives and values returned by value (an object as a map). */
  @Nullable
  public Object value() {
    return value;
  }

  @Nullable
  public String description() {
    return description;
  }

  @Nullable
  public String objectId() {
    return objectId;
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof RemoteObjectValue other)) return false;
    return Objects.equals(type, other.type) && Objects.equals(subtype, other.subtype) && Objects.equals(className, other.className) &&
           Objects.equals(value, other.value) && Objects.equals(description, other.description) && Objects.equals(objectId, other.objectId);
  }

  @Override
  public int hashCode() {
    return Objects.hash(type, subtype, value, description, objectId);
  }
}
