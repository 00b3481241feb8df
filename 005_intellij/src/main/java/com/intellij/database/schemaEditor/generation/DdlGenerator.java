package com.intellij.database.schemaEditor.generation;

import com.intellij.database.schemaEditor.model.DeObject;
import com.intellij.database.schemaEditor.operations.ConfigurableDdlGenerator;
import com.intellij.database.util.DdlBuilder;
import com.intellij.openapi.util.UserDataHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Makes DDL from the operations of a graph, each by the generator of its operation.
 */
public class DdlGenerator {
  private final Map<DdlOperation, ConfigurableDdlGenerator<DeObject>> myGenerators = new LinkedHashMap<>();

  public DdlGenerator(@NotNull ConfigurableDdlGenerator<DeObject>... generators) {
    for (ConfigurableDdlGenerator<DeObject> generator : generators) myGenerators.put(generator.getOperation(), generator);
  }

  /** Adds the operation on the object to the graph. */
  public void addOperation(@NotNull DdlGraphBuilder builder, @NotNull DdlOperation operation, @NotNull DeObject target, @Nullable UserDataHolder data) {
    builder.add(operation, target, data);
  }

  /** The DDL of the graph's operations, in their order. */
  @NotNull
  public DdlBuilder generate(@NotNull DdlGraphBuilder graph, @NotNull DdlBuildingContext context) {
    DdlBuilder builder = new DdlBuilder();
    for (DdlGraphBuilder.Node node : graph.getNodes()) {
      ConfigurableDdlGenerator<DeObject> generator = myGenerators.get(node.operation);
      if (generator == null) throw new IllegalStateException("No generator of " + node.operation);
      generator.generate(builder, node.target, node.data, context);
    }
    return builder;
  }
}
