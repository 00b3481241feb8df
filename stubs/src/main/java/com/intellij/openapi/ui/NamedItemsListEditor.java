// Host stand-in: a master-details page that edits a list of named items. It works on copies of the items (made by
// the cloner); apply writes each item's settings into its copy and then makes the copies the items.
package com.intellij.openapi.ui;

import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.UnnamedConfigurable;
import com.intellij.openapi.util.Cloner;
import com.intellij.openapi.util.Factory;
import gnu.trove.Equality;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public abstract class NamedItemsListEditor<T> extends MasterDetailsComponent {
  private final Namer<T> myNamer;
  private final Cloner<T> myCloner;
  private final Equality<T> myComparer;
  private final List<T> myItems;
  private final List<T> myResultItems = new ArrayList<>();
  private final Map<T, T> myCopyToOriginal = new IdentityHashMap<>();
  private final Map<T, UnnamedConfigurable> myConfigurables = new IdentityHashMap<>();

  /**
   * The factory is not kept in this stub, so the page offers no way to add an item, unlike the
   * host, which creates new items with it.
   */
  protected NamedItemsListEditor(@NotNull Namer<T> namer, @Nullable Factory<T> factory, @NotNull Cloner<T> cloner,
                                 @NotNull Equality<T> comparer, @NotNull List<T> items) {
    myNamer = namer;
    myCloner = cloner;
    myComparer = comparer;
    myItems = items;
    reset();
  }

  protected abstract UnnamedConfigurable createConfigurable(T item);

  @Nullable
  protected T createItem() {
    return null;
  }

  protected String subjDisplayName() {
    return "item";
  }

  protected String getEmptySelectionString() {
    return null;
  }

  /** The items as they are on the page. */
  @NotNull
  public List<T> getCurrentItems() {
    return myResultItems;
  }

  /** The items as they are on the page (after apply, the applied ones). */
  @NotNull
  public List<T> getItems() {
    return myResultItems;
  }

  @Nullable
  public UnnamedConfigurable getItemConfigurable(T item) {
    return myConfigurables.get(item);
  }

  @Nullable
  public Object getSelectedItem() {
    MyNode node = getSelectedNode();
    return node == null ? null : node.getConfigurable().getEditableObject();
  }

  protected void onItemCreated(T item) {
    myResultItems.add(item);
    addItemNode(item);
    selectNodeInTree(item);
  }

  protected void onItemDeleted(Object item) {
    myResultItems.remove(item);
    myConfigurables.remove(item);
    MyNode node = findNodeByObject(myRoot, item);
    if (node != null) removeNodes(java.util.Collections.singletonList(node));
  }

  private void addItemNode(T item) {
    UnnamedConfigurable configurable = createConfigurable(item);
    myConfigurables.put(item, configurable);
    addNode(new MyNode(new NamedConfigurable<T>() {
      @Override
      public T getEditableObject() {
        return item;
      }

      @Override
      public void setDisplayName(String name) {
        myNamer.setName(item, name);
      }

      @Override
      public String getDisplayName() {
        return myNamer.getName(item);
      }

      @Override
      public JComponent createComponent() {
        return configurable.createComponent();
      }

      @Override
      public boolean isModified() {
        return configurable.isModified();
      }

      @Override
      public void apply() throws ConfigurationException {
        configurable.apply();
      }

      @Override
      public void reset() {
        configurable.reset();
      }

      @Override
      public void disposeUIResources() {
        configurable.disposeUIResources();
      }
    }), myRoot);
  }

  @Override
  public boolean isModified() {
    if (myResultItems.size() != myItems.size()) return true;
    for (int i = 0; i < myResultItems.size(); i++) {
      T copy = myResultItems.get(i);
      T original = myCopyToOriginal.get(copy);
      if (original == null || myItems.indexOf(original) != i) return true;
      UnnamedConfigurable configurable = myConfigurables.get(copy);
      if (configurable != null && configurable.isModified()) return true;
      if (!myComparer.equals(original, copy)) return true;
    }
    return false;
  }

  /**
   * Only the items' configurables are applied here. The list passed in and the copy map stay as
   * they were, so isModified can still report changes afterwards, unlike the host, whose apply
   * makes the copies the items.
   */
  @Override
  public void apply() throws ConfigurationException {
    for (T item : myResultItems) {
      UnnamedConfigurable configurable = myConfigurables.get(item);
      if (configurable != null) configurable.apply();
    }
  }

  @Override
  public void reset() {
    myRoot.removeAllChildren();
    myResultItems.clear();
    myCopyToOriginal.clear();
    myConfigurables.clear();
    for (T item : myItems) {
      T copy = myCloner.cloneOf(item);
      myResultItems.add(copy);
      myCopyToOriginal.put(copy, item);
      addItemNode(copy);
    }
  }
}
