/*
 * Sets up the persistence tests: facet registers a TestFacet on the first module of a new project
 * through a modifiable facet model, record hooks a list onto a console's message bus, and press
 * fires the action bound to a key stroke. TestFacet keeps its units and their data source ids in
 * memory and keys the ids by unit name. A test calls facet, then record, then press, so that
 * requests are captured while they are sent.
 */
package com.intellij.jpa.engine;

import com.intellij.database.DataBus;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.database.run.AbstractQueryLanguageConsole;
import com.intellij.facet.Facet;
import com.intellij.facet.FacetManager;
import com.intellij.facet.ModifiableFacetModel;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.impl.ProjectImpl;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistenceMappings;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.util.xml.GenericAttributeValue;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import java.awt.event.ActionEvent;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A project whose module has a persistence facet of the host (the host hands such facets in) with units of the given
 * names, and the user of a query console: typing, pressing its keys, and the data producer its requests reach.
 */
public final class QueryConsoleFixture {
  /**
   * Units with the same name share a data source id, because the map is keyed by the name's value.
   */
  public static final class TestFacet extends Facet<Object> implements PersistenceFacet {
    private final List<PersistencePackage> myUnits = new ArrayList<>();
    private final Map<String, String> myDataSourceIds = new HashMap<>();

    TestFacet(Module module, String... unitNames) {
      super(module, "JPA", null);
      for (String name : unitNames) {
        // Each unit is two lambdas: the unit answers its name attribute, and the attribute answers
        // the given string; the unit holds no other data.
        GenericAttributeValue<String> value = () -> name;
        myUnits.add(() -> value);
      }
    }

    @NotNull
    @Override
    public List<PersistencePackage> getPersistenceUnits() {
      // Returns the live list in creation order, which callers index by position.
      return myUnits;
    }

    @Nullable
    @Override
    public PersistenceMappings getEntityMappings(@NotNull PersistencePackage unit) {
      // No unit has entity mappings.
      return null;
    }

    @Nullable
    @Override
    public String getDataSourceId(@NotNull PersistencePackage unit) {
      // Gives null for a unit whose name was never set.
      return myDataSourceIds.get(unit.getName().getValue());
    }

    @Override
    public void setDataSourceId(@NotNull PersistencePackage unit, @Nullable String dataSourceId) {
      myDataSourceIds.put(unit.getName().getValue(), dataSourceId);
    }
  }

  public static TestFacet facet(Path dir, String... unitNames) {
    // Takes modules[0], so the project must have at least one module, or this throws
    // ArrayIndexOutOfBoundsException.
    Module module = ModuleManager.getInstance(new ProjectImpl(dir)).getModules()[0];
    TestFacet facet = new TestFacet(module, unitNames);
    ModifiableFacetModel model = FacetManager.getInstance(module).createModifiableModel();
    model.addFacet(facet);
    // The commit registers the facet with the module, so that FacetManager lookups find it.
    model.commit();
    return facet;
  }

  /** The requests that reach the console's bus. */
  public static List<DataRequest> record(AbstractQueryLanguageConsole<?> console) {
    List<DataRequest> requests = new ArrayList<>();
    DataBus.Consuming bus = console.getMessageBus();
    // Every request that reaches the bus is appended to the list in arrival order.
    bus.attachProducer(requests::add);
    return requests;
  }

  /** Presses the keys in the console as its user does. */
  public static void press(AbstractQueryLanguageConsole<?> console, String keys) {
    JComponent component = console.getUi().getComponent();
    // Only the WHEN_IN_FOCUSED_WINDOW bindings are searched, using KeyStroke's text form such as
    // "control ENTER".
    Object key = component.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).get(KeyStroke.getKeyStroke(keys));
    Action action = key == null ? null : component.getActionMap().get(key);
    if (action == null) throw new AssertionError("nothing is bound to " + keys);
    // Fires the action on the calling thread, with the key text as its command.
    action.actionPerformed(new ActionEvent(component, ActionEvent.ACTION_PERFORMED, keys));
  }
}
