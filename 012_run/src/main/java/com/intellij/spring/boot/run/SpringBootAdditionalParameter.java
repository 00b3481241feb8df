/*
 * Holds one named override with its own on/off switch; the editor builds these from its table rows
 * and the run configuration keeps them as a list. The annotations make the IntelliJ XML serializer
 * write each one as a param element with enabled, name and value attributes.
 */
package com.intellij.spring.boot.run;

import com.intellij.util.xmlb.annotations.Attribute;
import com.intellij.util.xmlb.annotations.Tag;

import java.util.Objects;

/**
 * One "--name=value" override of the run configuration; a disabled one is kept but not passed.
 */
@Tag("param")
public class SpringBootAdditionalParameter {
  /**
   * Defaults are enabled, with an empty name and value, which is the same state a new editor row
   * starts in.
   */
  private boolean myEnabled = true;
  private String myName = "";
  private String myValue = "";

  public SpringBootAdditionalParameter() {
  }

  public SpringBootAdditionalParameter(boolean enabled, String name, String value) {
    myEnabled = enabled;
    myName = name;
    myValue = value;
  }

  @Attribute("enabled")
  public boolean isEnabled() {
    return myEnabled;
  }

  public void setEnabled(boolean enabled) {
    myEnabled = enabled;
  }

  @Attribute("name")
  public String getName() {
    return myName;
  }

  public void setName(String name) {
    myName = name;
  }

  @Attribute("value")
  public String getValue() {
    return myValue;
  }

  public void setValue(String value) {
    myValue = value;
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof SpringBootAdditionalParameter)) return false;
    SpringBootAdditionalParameter that = (SpringBootAdditionalParameter)o;
    // All three fields count, so the same name and value with different switches are not equal;
    // the round-trip test compares read lists with written ones through this.
    return myEnabled == that.myEnabled && Objects.equals(myName, that.myName) && Objects.equals(myValue, that.myValue);
  }

  @Override
  public int hashCode() {
    return Objects.hash(myEnabled, myName, myValue);
  }
}
