// Host stand-in: the data context of a component: asks the data providers from the component up to its root.
package com.intellij.ide;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.DataProvider;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.awt.Component;

public class DataManager {
  private static final DataManager ourInstance = new DataManager();

  @NotNull
  public static DataManager getInstance() {
    return ourInstance;
  }

  /** Makes the provider answer the data of the component (and the components in it). */
  public static void registerDataProvider(@NotNull javax.swing.JComponent component, @NotNull DataProvider provider) {
    component.putClientProperty(DataProvider.class, provider);
  }

  @NotNull
  public DataContext getDataContext(@Nullable Component component) {
    return dataId -> {
      for (Component c = component; c != null; c = c.getParent()) {
        Object registered = c instanceof javax.swing.JComponent ? ((javax.swing.JComponent)c).getClientProperty(DataProvider.class) : null;
        if (registered instanceof DataProvider) {
          Object data = ((DataProvider)registered).getData(dataId);
          if (data != null) return data;
        }
        if (c instanceof DataProvider) {
          Object data = ((DataProvider)c).getData(dataId);
          if (data != null) return data;
        }
      }
      return null;
    };
  }
}
