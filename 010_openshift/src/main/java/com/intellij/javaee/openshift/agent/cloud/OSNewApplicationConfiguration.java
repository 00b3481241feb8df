package com.intellij.javaee.openshift.agent.cloud;

import java.util.List;

/**
 * What a new application is created with: its standalone cartridge, scaling, gear size and the
 * embeddable cartridges added to it.
 */
public class OSNewApplicationConfiguration {
  private final String myStandaloneCartridge;
  private final boolean myScaling;
  private final String myGearSize;
  private final List<String> myEmbeddableCartridges;

  public OSNewApplicationConfiguration(String standaloneCartridge, boolean scaling, String gearSize, List<String> embeddableCartridges) {
    myStandaloneCartridge = standaloneCartridge;
    myScaling = scaling;
    myGearSize = gearSize;
    myEmbeddableCartridges = embeddableCartridges;
  }

  public String getStandaloneCartridge() {
    return myStandaloneCartridge;
  }

  public boolean isScaling() {
    return myScaling;
  }

  public String getGearSize() {
    return myGearSize;
  }

  public List<String> getEmbeddableCartridges() {
    return myEmbeddableCartridges;
  }
}
