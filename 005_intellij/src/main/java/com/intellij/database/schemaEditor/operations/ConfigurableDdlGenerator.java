package com.intellij.database.schemaEditor.operations;

import com.intellij.database.schemaEditor.generation.DdlBuildingContext;
import com.intellij.database.schemaEditor.generation.DdlGenerator;
import com.intellij.database.schemaEditor.generation.DdlGraphBuilder;
import com.intellij.database.schemaEditor.generation.DdlOperation;
import com.intellij.database.schemaEditor.model.DeObject;
import com.intellij.database.util.DdlBuilder;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.UserDataHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

/**
 * The generator of one operation, whose DDL the options the user chose may change.
 */
public abstract class ConfigurableDdlGenerator<T extends DeObject> {
  /** The options the user chose for an operation, kept in the operation's data. */
  public static final Key<Set<OptionValue<?>>> OPTION_VALUES = Key.create("DDL_OPTION_VALUES");

  @NotNull private final DdlOperation myOperation;
  @NotNull private final List<Option<?>> myOptions;

  protected ConfigurableDdlGenerator(@NotNull DdlOperation operation, @NotNull Option<?>... options) {
    myOperation = operation;
    myOptions = Arrays.asList(options);
  }

  @NotNull
  public DdlOperation getOperation() {
    return myOperation;
  }

  @NotNull
  public List<Option<?>> getOptions() {
    return myOptions;
  }

  /** Adds the operation on the object (and whatever else it takes) to the graph. */
  @NotNull
  public DdlGenerator addToBuilder(@NotNull DdlGenerator generator, @NotNull DdlGraphBuilder builder, @NotNull T das, @Nullable UserDataHolder data) {
    addSelfToBuilder(generator, builder, das, data);
    return generator;
  }

  protected void addSelfToBuilder(@NotNull DdlGenerator generator, @NotNull DdlGraphBuilder builder, @NotNull T das, @Nullable UserDataHolder data) {
    generator.addOperation(builder, myOperation, das, data);
  }

  /** Appends the DDL of the operation on the object. */
  @NotNull
  public abstract DdlBuilder generate(@NotNull DdlBuilder builder, @NotNull T target, @Nullable UserDataHolder data, @NotNull DdlBuildingContext context);

  /** The value chosen for the option; null when the option is not among the values. */
  @Nullable
  public static <V> V findOption(@NotNull Set<? extends OptionValue<?>> values, @NotNull Option<V> option) {
    for (OptionValue<?> value : values) {
      if (value.option == option) return option.valueClass.cast(value.value);
    }
    return null;
  }

  /** An option of a generator: its text and its default value. */
  public static final class Option<V> {
    @NotNull public final String name;
    @NotNull public final V defaultValue;
    @NotNull final Class<V> valueClass;

    @SuppressWarnings("unchecked")
    private Option(@NotNull String name, @NotNull V defaultValue) {
      this.name = name;
      this.defaultValue = defaultValue;
      this.valueClass = (Class<V>)defaultValue.getClass();
    }

    @NotNull
    public static <V> Option<V> create(@NotNull String name, @NotNull V defaultValue) {
      return new Option<>(name, defaultValue);
    }

    @NotNull
    public OptionValue<V> withValue(@NotNull V value) {
      return new OptionValue<>(this, value);
    }
  }

  /** A value chosen for an option. */
  public static final class OptionValue<V> {
    @NotNull public final Option<V> option;
    @NotNull public final V value;

    OptionValue(@NotNull Option<V> option, @NotNull V value) {
      this.option = option;
      this.value = value;
    }
  }
}
