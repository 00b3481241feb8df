/*
 * Holds a model's graph, grouping tree and node class, all fixed at construction. Only the colorer
 * can change later; it starts as null.
 */
package com.intellij.dsm.model;

import com.intellij.openapi.util.UserDataHolderBase;

import org.gga.graph.maps.DataGraph;
import org.jetbrains.annotations.Nullable;

public class DsmModelImpl<N> extends UserDataHolderBase implements DsmModel<N> {
  private final DataGraph<N, Integer> myGraph;
  private final DsmTreeStructure<N> myTreeStructure;
  private final Class<N> myNodeClass;
  private Colorer myColorer;

  public DsmModelImpl(DataGraph<N, Integer> graph, DsmTreeStructure<N> treeStructure, Class<N> nodeClass) {
    myGraph = graph;
    myTreeStructure = treeStructure;
    myNodeClass = nodeClass;
  }

  @Override
  public int getSize() {
    return myGraph.V();
  }

  @Override
  public DataGraph<N, Integer> getGraph() {
    return myGraph;
  }

  @Override
  public DsmTreeStructure<N> getTreeStructure() {
    return myTreeStructure;
  }

  @Nullable
  @Override
  public Colorer getColorer() {
    return myColorer;
  }

  /**
   * Passing null makes getColorer return null again, giving the table back its own colouring.
   */
  public void setColorer(@Nullable Colorer colorer) {
    myColorer = colorer;
  }
}
