/*
 * Presents class nodes as a tree whose grouping levels come from DsmViewSettings. updateSplitters
 * rebuilds the splitter array in a fixed order: module groups, modules, then packages either flat
 * or nested. Each setter writes the setting and rebuilds the splitters. Leaf names and icons come
 * from the ClassNode, and createNewStructure gives the new structure a copy of the settings made
 * by createCopy.
 */
package com.intellij.dsm.model.classes;

import com.intellij.dsm.model.DsmTreeStructure;
import com.intellij.dsm.settings.DsmViewSettings;
import com.intellij.ide.highlighter.JavaFileType;
import com.intellij.psi.PsiElement;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

import org.gga.graph.maps.DataGraph;
import org.jetbrains.annotations.NotNull;

public class ClassesTopToBottomTreeStructure extends TopToBottomTreeStructure<ClassNode> {
  private final DsmViewSettings mySettings;

  protected ClassesTopToBottomTreeStructure(DataGraph<ClassNode, Integer> dataGraph, DsmViewSettings settings) {
    super(dataGraph);
    mySettings = settings;
    // The splitters must be set from the settings before the structure is used, so the constructor
    // builds them at once.
    updateSplitters();
  }

  private void updateSplitters() {
    List<TopToBottomTreeStructure.TreeSplitter<ClassNode>> splitters = new ArrayList<>();
    if (isGroupByModuleGroups()) {
      splitters.add(new ModuleGroupSplitter());
    }
    if (isGroupByModules()) {
      splitters.add(new ModuleSplitter());
    }
    if (isGroupByPackages()) {
      // Flattening only matters when package grouping is on; with every flag off the splitter
      // array is empty.
      if (isFlattenPackages()) {
        splitters.add(new FlattenPackagesSplitter());
      }
      else {
        splitters.add(new PackagesSplitter());
      }
    }
    setTreeSplitters(splitters.toArray(new TreeSplitter[splitters.size()]));
  }

  public boolean isGroupByModuleGroups() {
    return mySettings.isGroupByModuleGroups();
  }

  public void setGroupByModuleGroups(boolean groupByModuleGroups) {
    mySettings.setGroupByModuleGroups(groupByModuleGroups);
    updateSplitters();
  }

  public boolean isGroupByModules() {
    return mySettings.isGroupByModules();
  }

  public void setGroupByModules(boolean groupByModules) {
    mySettings.setGroupByModules(groupByModules);
    updateSplitters();
  }

  public boolean isFlattenPackages() {
    return mySettings.isFlattenPackages();
  }

  public void setFlattenPackages(boolean flattenPackages) {
    mySettings.setFlattenPackages(flattenPackages);
    updateSplitters();
  }

  public boolean isGroupByPackages() {
    return mySettings.isGroupByPackages();
  }

  public void setGroupByPackages(boolean groupByPackages) {
    mySettings.setGroupByPackages(groupByPackages);
    updateSplitters();
  }

  @Override
  protected String getLeafShortName(ClassNode classNode) {
    // The package is dropped from the leaf name only when packages are grouped, since otherwise
    // the full name is the only place the package shows.
    return isGroupByPackages() ? classNode.getShortClassName() : classNode.className;
  }

  @Override
  protected String getLeafFullName(ClassNode classNode) {
    return classNode.className;
  }

  @Override
  protected Icon getLeafIcon(ClassNode classNode) {
    PsiElement element = classNode.getElement();
    // A class with no PSI element gets the generic Java file icon.
    if (element == null) {
      return JavaFileType.INSTANCE.getIcon();
    }
    return element.getIcon(0);
  }

  @NotNull
  @Override
  public DsmTreeStructure<ClassNode> createNewStructure(DataGraph<ClassNode, Integer> dataGraph) {
    ClassesTopToBottomTreeStructure structure = new ClassesTopToBottomTreeStructure(dataGraph, mySettings.createCopy());
    return structure;
  }
}
