/*
 * Splits classes by the module they belong to, one level deep. At the top, each module found among
 * the classes selected by memberFunction becomes a child, sorted by name, followed by one child
 * for classes with no module. A node already created for a module is not split further: it gets a
 * single child with the same predicate and null data.
 */
package com.intellij.dsm.model.classes;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.util.Pair;
import com.intellij.util.ArrayUtil;
import com.intellij.util.BooleanFunction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.gga.graph.maps.DataGraph;

class ModuleSplitter implements TopToBottomTreeStructure.TreeSplitter<ClassNode> {
    @Override
    public List<Pair<BooleanFunction<ClassNode>, TopToBottomTreeStructure.NodeData>> split(DataGraph<ClassNode, Integer> dataGraph,
                                                                                           BooleanFunction<ClassNode> memberFunction,
                                                                                           TopToBottomTreeStructure.NodeData parentData) {
        List<Pair<BooleanFunction<ClassNode>, TopToBottomTreeStructure.NodeData>> result =
                new ArrayList<>();
        if (parentData instanceof MyNodeData) {
            result.add(new Pair<>(memberFunction, null));
            return result;
        }
        Set<ClassNode> globalClasses = new HashSet<>();
        Set<String> moduleNamesSet = new HashSet<>();
        for (int i = 0; i < dataGraph.V(); i++) {
            ClassNode classNode = dataGraph.getNode(i);
            if (memberFunction.fun(classNode)) {
                if (classNode.module != null) {
                    moduleNamesSet.add(classNode.module.getName());
                }
                else {
                    globalClasses.add(classNode);
                }
            }
        }
        String[] moduleNames = ArrayUtil.toStringArray(moduleNamesSet);
        Arrays.sort(moduleNames);
        for (String moduleName : moduleNames) {
            // Each child keeps the parent's predicate and adds a module-name match, so it takes
            // only classes of this module that were already in the parent. Example: modules "ui"
            // and "core" give children core, then ui.
            result.add(new Pair<>(new And<>(memberFunction, classNode -> {
                return classNode.getModuleName().equals(moduleName);
            }), new MyNodeData(moduleName)));
        }
        if (!globalClasses.isEmpty()) {
            // The predicate checks membership in the set collected above, so it accepts only the
            // classes that had no module when this split ran.
            result.add(new Pair<BooleanFunction<ClassNode>, TopToBottomTreeStructure.NodeData>(classNode -> {
                return globalClasses.contains(classNode);
            }, null));
        }
        return result;
    }

    private static class MyNodeData extends TopToBottomTreeStructure.NodeData {
        public MyNodeData(String moduleName) {
            super(moduleName, moduleName, AllIcons.Nodes.Module);
        }
    }
}
