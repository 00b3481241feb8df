/*
 * Reads every class file in a JAR, builds a class dependency graph from it and shows that graph as
 * a dependency matrix in a Swing window. It prints the time each stage took in seconds. main runs
 * buildJarDeps first, then wraps the graph in a tree structure and model, and only then builds the
 * frame, because the view needs the finished model. The other helpers build a graph from a tree of
 * class directories, collapse classes into packages, or pick out single-path edges using max flow.
 */
package com.intellij.dsm.model.classes;

import com.intellij.dsm.model.DsmModel;
import com.intellij.dsm.model.DsmModelImpl;
import com.intellij.dsm.model.DsmTreeStructure;
import com.intellij.dsm.settings.DsmViewSettings;
import com.intellij.dsm.ui.DsmView;
import com.intellij.openapi.util.Couple;
import com.intellij.openapi.util.IconLoader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.JFrame;

import org.gga.graph.Edge;
import org.gga.graph.Graph;
import org.gga.graph.Morph;
import org.gga.graph.flow.PushRelabelMaxFlow;
import org.gga.graph.maps.DataGraph;
import org.gga.graph.search.bfs.BreadthFirstSearch;
import org.gga.graph.search.bfs.ParentRecorder;
import org.gga.graph.util.Function;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DsmTableTest {
    private static final String JAR_NAME = "/Applications/IntelliJ IDEA 16.2.app/Contents/lib/idea.jar";
    private static final String DIR_NAME = "/Users/someone/Depot/IDEA/out/classes/production/";

    private DsmTableTest() {
    }

    public static void main(String[] args) throws IOException {
        IconLoader.activate();

        long time = System.currentTimeMillis();
        DataGraph<String, Integer> graph = buildJarDeps();
        // Elapsed milliseconds divided by 1000.0 give seconds as a fraction, e.g. 2350 ms prints
        // 2.35.
        System.out.println("Analysis took: " + (System.currentTimeMillis() - time) / 1000.0);

        time = System.currentTimeMillis();

        DsmViewSettings settings = new DsmViewSettings();
        // Leaf names are the graph's node strings unchanged, so a leaf's short name and full name
        // are the same class name.
        DsmTreeStructure<String> treeStructure = new TopToBottomTreeStructure<String>(graph) {
            @Override
            protected String getLeafShortName(String s) {
                return s;
            }

            @Override
            protected String getLeafFullName(String s) {
                return s;
            }

            @Override
            @NotNull
            public DsmTreeStructure<String> createNewStructure(DataGraph<String, Integer> dataGraph) {
                // Rebuilding the structure from another graph is not supported here, so any caller
                // of this method gets an exception.
                throw new UnsupportedOperationException("Method createNewStructure not implemented in " + getClass());
            }
        };
        final DsmModelImpl dsmModel = new DsmModelImpl(graph, treeStructure, String.class);
        // Keyed by a (from, to) pair of matrix indices and read by the colorer on every lookup, so
        // a cell with no entry gets no colour (null).
        final Map<Couple<Integer>, Integer> weakLinks = new HashMap<Couple<Integer>, Integer>();

        dsmModel.setColorer(new DsmModel.Colorer() {
            @Override
            @Nullable
            public Color getColor(int from, int to) {
                Couple<Integer> p = Couple.of(from, to);
                Integer components = weakLinks.get(p);
                if (components == null) {
                    return null;
                }
                // Each count lowers green and blue by 25 from 255, making the cell a deeper red: 4
                // gives 155, so Color(255,155,155). From 11 upward the value would go negative,
                // and Math.max holds it at 0, which is pure red.
                int w = Math.max(0, 255 - components * 25);
                return new Color(255, w, w);
            }
        });
        System.out.println("Model built in:" + (System.currentTimeMillis() - time) / 1000.0 +
            " - model size: " + dsmModel.getSize());

        time = System.currentTimeMillis();

        JFrame frame = new JFrame();
        Container contentPane = frame.getContentPane();
        contentPane.setLayout(new BorderLayout());
        contentPane.add(new DsmView(dsmModel, settings));
        frame.setSize(1024, 768);
        frame.setLocation(200, 200);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setVisible(true);

        System.out.println("Frame prepared in:" + (System.currentTimeMillis() - time) / 1000.0);
    }

    private static DataGraph<String, Integer> calcPackages(DataGraph<String, Integer> graph) {
        graph = Morph.morph(graph, new Function<String, String>() {
            @Override
            public String fun(String s) {
                int i = s.lastIndexOf("/");
                if (i < 0) {
                    return "*";
                }
                return s.substring(0, i) + "/*";
            }
        }, new Function<List<Integer>, Integer>() {
            @Override
            public Integer fun(List<Integer> ii) {
                int result = 0;
                for (Integer i : ii) result += i;
                return result;
            }
        });
        return graph;
    }

    // Collects edges from src that carry a max flow of 1 towards some destination
    private static Set<Edge> findWeakLinks(Graph componentGraph, int[] capacity, Graph rComponentGraph, int src) {
        Set<Edge> result = new HashSet<Edge>();
        // Counts edges added directly out of src; once it reaches 50 the scan over destinations
        // stops, so at most 50 such edges are collected.
        int isFacade = 0;
        for (int dst = 0; dst < componentGraph.V(); dst++) {
            if (isFacade >= 50) {
                break;
            }
            if (dst == src) continue;
            // Destinations whose max flow from src is anything other than exactly 1, including 0,
            // are skipped.
            int flow = PushRelabelMaxFlow.maxFlow(componentGraph, rComponentGraph, capacity, src, dst);
            if (flow != 1) continue;
            int[] parents = new int[componentGraph.V()];
            // Parents are recomputed for each destination that qualifies; the walk below reads
            // parents[w] as w's predecessor on the search tree rooted at src.
            BreadthFirstSearch.breadthFirstSearch(componentGraph, new ParentRecorder(parents), src);
            Edge e;
            int w = dst;
            int v = parents[w];
            // Walks back from dst towards src. The first ancestor v that still gets a flow above 1
            // from src marks v->w as the edge where the single path begins; if the walk reaches
            // src itself, the edge leaving src is taken. Example: on src->a->b->dst with
            // flow(src,b)=1 and flow(src,a)=2, the edge a->b is added.
            do {
                if (v == src) {
                    isFacade++;
                    e = componentGraph.edge(v, w);
                    assert e != null;
                    result.add(e);
                    break;
                }
                flow = PushRelabelMaxFlow.maxFlow(componentGraph, rComponentGraph, capacity, src, v);
                if (flow > 1) {
                    e = componentGraph.edge(v, w);
                    assert e != null;
                    result.add(e);
                    break;
                }
                w = v;
                v = parents[v];
            } while (true);
        }
        return result;
    }

    /**
     * Requires file to be a directory, since listFiles returns null otherwise. Each immediate
     * subdirectory is walked as one root, prints a dot for progress, and gets its own name
     * followed by a colon as its prefix.
     */
    private static DataGraph<String, Integer> buildDirDeps(File file) throws IOException {
        DependencyVisitor v = new DependencyVisitor();
        HashMap<String, String> prefixes = new HashMap<String, String>();
        File[] files = file.listFiles();
        for (File f : files) {
            if (f.isDirectory()) {
                System.out.print(".");
                _buildDirDeps(v, f, f.getName() + ":", prefixes);
            }
        }
        System.out.println("");
        return v.getDependencies().toSimpleGraph();
    }

    /**
     * Recurses into nested folders with the same prefix, so each class is paired with the
     * top-level folder it came from. The class name is read right after processFile so that it
     * matches that file.
     */
    private static void _buildDirDeps(DependencyVisitor v, File file, String prefix, Map<String, String> prefixes) throws IOException {
        File[] files = file.listFiles();
        for (File f : files) {
            if (f.isDirectory()) {
                _buildDirDeps(v, f, prefix, prefixes);
            }
            else if (f.getName().endsWith(".class")) {
                v.processFile(f);
                prefixes.put(v.getCurrentClassName(), prefix);
            }
        }
    }

    /**
     * Opens the archive at JAR_NAME and passes each entry ending in .class to one shared visitor;
     * all other entries are ignored.
     */
    private static DataGraph<String, Integer> buildJarDeps() throws IOException {
        DependencyVisitor v = new DependencyVisitor();
        ZipFile f = new ZipFile(JAR_NAME);
        try {
            Enumeration<? extends ZipEntry> en = f.entries();
            while (en.hasMoreElements()) {
                ZipEntry e = en.nextElement();
                String name = e.getName();
                if (name.endsWith(".class")) {
                    v.processStream(f.getInputStream(e));
                }
            }
            // The graph is built before the finally block closes the archive, and the close also
            // runs if reading an entry throws.
            return v.getDependencies().toSimpleGraph();
        }
        finally {
            f.close();
        }
    }
}
