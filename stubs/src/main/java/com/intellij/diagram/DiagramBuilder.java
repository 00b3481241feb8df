// Host stand-in: an open diagram: its data model, whether it is shown in a popup, and what is selected in it.
package com.intellij.diagram;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class DiagramBuilder {
  private final DiagramDataModel<?> myDataModel;
  private final boolean myPopupMode;
  private final List<DiagramNode<?>> mySelectedNodes = new ArrayList<>();
  private final List<DiagramEdge<?>> mySelectedEdges = new ArrayList<>();

  public DiagramBuilder(@NotNull DiagramDataModel<?> dataModel, boolean popupMode) {
    myDataModel = dataModel;
    myPopupMode = popupMode;
  }

  @NotNull
  public DiagramDataModel getDataModel() {
    return myDataModel;
  }

  public boolean isPopupMode() {
    return myPopupMode;
  }

  @NotNull
  public List<DiagramNode<?>> getSelectedNodes() {
    return mySelectedNodes;
  }

  @NotNull
  public List<DiagramEdge<?>> getSelectedEdges() {
    return mySelectedEdges;
  }
}
