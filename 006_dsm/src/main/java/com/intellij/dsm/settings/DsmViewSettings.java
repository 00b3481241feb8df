/*
 * Holds six boolean view options with getters and setters, plus a field-by-field copy. Every
 * option starts on except flattening packages.
 */
package com.intellij.dsm.settings;

/**
 * How a matrix view groups its rows and paints its cells.
 */
public class DsmViewSettings {
  private boolean myGroupByModuleGroups = true;
  private boolean myGroupByModules = true;
  private boolean myGroupByPackages = true;
  /**
   * The only option that starts off.
   */
  private boolean myFlattenPackages = false;
  private boolean myGroupCycles = true;
  private boolean myUseGradient = true;

  public boolean isGroupByModuleGroups() {
    return myGroupByModuleGroups;
  }

  public void setGroupByModuleGroups(boolean groupByModuleGroups) {
    myGroupByModuleGroups = groupByModuleGroups;
  }

  public boolean isGroupByModules() {
    return myGroupByModules;
  }

  public void setGroupByModules(boolean groupByModules) {
    myGroupByModules = groupByModules;
  }

  public boolean isGroupByPackages() {
    return myGroupByPackages;
  }

  public void setGroupByPackages(boolean groupByPackages) {
    myGroupByPackages = groupByPackages;
  }

  public boolean isFlattenPackages() {
    return myFlattenPackages;
  }

  public void setFlattenPackages(boolean flattenPackages) {
    myFlattenPackages = flattenPackages;
  }

  public boolean isGroupCycles() {
    return myGroupCycles;
  }

  public void setGroupCycles(boolean groupCycles) {
    myGroupCycles = groupCycles;
  }

  public boolean isUseGradient() {
    return myUseGradient;
  }

  public void setUseGradient(boolean useGradient) {
    myUseGradient = useGradient;
  }

  /**
   * Each of the six flags is copied by hand, so a field added to this class needs its own line
   * here or copies fall back to its default.
   */
  public DsmViewSettings createCopy() {
    DsmViewSettings copy = new DsmViewSettings();
    copy.myGroupByModuleGroups = myGroupByModuleGroups;
    copy.myGroupByModules = myGroupByModules;
    copy.myGroupByPackages = myGroupByPackages;
    copy.myFlattenPackages = myFlattenPackages;
    copy.myGroupCycles = myGroupCycles;
    copy.myUseGradient = myUseGradient;
    return copy;
  }
}
