// Host stand-in: the server-specific deployment descriptors an integration registers: kind, DOM root and file name.
package com.intellij.javaee.oss.descriptor;

import com.intellij.util.xml.DomElement;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class JavaeeDescriptorsManager {
  public static final class Item {
    public final Class<? extends JavaeeDescriptor> descriptorClass;
    public final Class<? extends DomElement> rootClass;
    public final String name;

    Item(Class<? extends JavaeeDescriptor> descriptorClass, Class<? extends DomElement> rootClass, String name) {
      this.descriptorClass = descriptorClass;
      this.rootClass = rootClass;
      this.name = name;
    }
  }

  private final List<Item> myItems = new ArrayList<>();

  public void addItem(@NotNull Class<? extends JavaeeDescriptor> descriptorClass, @NotNull Class<? extends DomElement> rootClass,
                      @NotNull String name) {
    myItems.add(new Item(descriptorClass, rootClass, name));
  }

  @NotNull
  public List<Item> getItems() {
    return Collections.unmodifiableList(myItems);
  }
}
