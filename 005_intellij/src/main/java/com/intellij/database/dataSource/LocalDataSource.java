package com.intellij.database.dataSource;

import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.model.DasModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A data source of this machine, holding the model of its database.
 */
public class LocalDataSource {
  @NotNull private final String myName;
  @NotNull private final DatabaseFamilyId myFamilyId;
  @Nullable private volatile DasModel myModel;

  public LocalDataSource(@NotNull String name, @NotNull DatabaseFamilyId familyId) {
    myName = name;
    myFamilyId = familyId;
  }

  @NotNull
  public String getName() {
    return myName;
  }

  @NotNull
  public DatabaseFamilyId getFamilyId() {
    return myFamilyId;
  }

  @Nullable
  public DasModel getModel() {
    return myModel;
  }

  public void setModel(@Nullable DasModel model) {
    myModel = model;
  }

  /**
   * Runs work that changes the model as one batch.
   */
  public synchronized void performBatch(@NotNull Runnable work) {
    work.run();
  }
}
