/*
 * Presents a LocalDataSource's current model as a tree of DbElement wrappers, with this object
 * standing in for the root. findElement turns a model object into its wrapper lazily, parent
 * first, and caches one per object so repeated lookups return the same instance. ElementModel
 * rereads the data source's model on each call, unwraps elements passed in before asking that
 * model, and maps every object it returns through findElement. findElement is synchronized because
 * it reads and fills the shared cache.
 */
package com.intellij.database.psi;

import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dialects.GenericDialect;
import com.intellij.database.model.DasConstraint;
import com.intellij.database.model.DasModel;
import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.DatabaseSystem;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.util.Casing;
import com.intellij.database.util.DasUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.JBTreeTraverser;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * The element of a local data source of a project. It makes the elements of the objects of the data source's
 * current model, one per object.
 */
public class DbDataSourceImpl extends UserDataHolderBase implements DbDataSource {
  private final Project myProject;
  private final LocalDataSource myDataSource;
  /**
   * Keyed by identity, so each model object instance gets its own element even where equals would
   * join two; entries are only added, which keeps an element the same object for as long as its
   * model object is used.
   */
  private final Map<DasObject, DbElement> myElements = new IdentityHashMap<>();
  /**
   * Built once; it holds no state and reads myDataSource.getModel() on every call.
   */
  private final DasModel myModel = new ElementModel();

  public DbDataSourceImpl(@Nullable Project project, @NotNull LocalDataSource dataSource) {
    myProject = project;
    myDataSource = dataSource;
  }

  @NotNull
  @Override
  public LocalDataSource getDelegate() {
    return myDataSource;
  }

  @NotNull
  @Override
  public DasModel getModel() {
    return myModel;
  }

  @Nullable
  @Override
  public synchronized DbElement findElement(@Nullable DasObject object) {
    // Null gives null and an element is returned as it is, so callers may pass either a model
    // object or an element.
    if (object == null) return null;
    if (object instanceof DbElement) return (DbElement)object;
    DbElement element = myElements.get(object);
    // The cache is checked before the parent, so a known object costs one map lookup.
    if (element != null) return element;
    DasObject parent = object.getDbParent();
    // A root object, or a parentless object that is not one of the delegate model's roots, gets no
    // new element: a root maps to this data source only when some model root has it as parent,
    // anything else to null.
    if (object.getKind() == ObjectKind.ROOT || parent == null && !isModelRoot(object)) {
      return object.getKind() == ObjectKind.ROOT && isOwnRoot(object) ? this : null;
    }
    // Objects just under the root or at the top of the model get a null parent element, so their
    // getParent falls back to this data source; deeper objects resolve their parent first by
    // recursion, which the reentrant monitor allows.
    DbElement parentElement = parent == null || parent.getKind() == ObjectKind.ROOT ? null : findElement(parent);
    // When the parent has no element neither does the child, and nothing is cached.
    if (parent != null && parent.getKind() != ObjectKind.ROOT && parentElement == null) return null;
    element = DbElementImpl.create(this, parentElement, object);
    // Cached only once the parent resolved, so a lookup that gave null is tried afresh next time.
    myElements.put(object, element);
    return element;
  }

  private boolean isModelRoot(@NotNull DasObject object) {
    DasModel model = myDataSource.getModel();
    // Without a current model nothing counts as a model root.
    return model != null && model.getModelRoots().contains(object);
  }

  private boolean isOwnRoot(@NotNull DasObject root) {
    DasModel model = myDataSource.getModel();
    // Compares by identity: the root counts only if it is the parent of one of the delegate
    // model's roots.
    return model != null && model.getModelRoots().find(o -> o.getDbParent() == root) != null;
  }

  @NotNull
  @Override
  public DbDataSource getDataSource() {
    return this;
  }

  @Nullable
  @Override
  public DbElement getDbParent() {
    return null;
  }

  @Nullable
  @Override
  public Project getProject() {
    return myProject;
  }

  @NotNull
  @Override
  public String getTypeName() {
    // The kind is ROOT, presented through GenericDialect.
    return DbPresentation.getPresentableName(getKind(), GenericDialect.INSTANCE);
  }

  @NotNull
  @Override
  public String getUniqueId() {
    return myDataSource.getUniqueId();
  }

  @NotNull
  @Override
  public String getName() {
    return myDataSource.getName();
  }

  @Nullable
  @Override
  public String getComment() {
    return null;
  }

  @NotNull
  @Override
  public ObjectKind getKind() {
    return ObjectKind.ROOT;
  }

  @NotNull
  @Override
  public <C> JBIterable<C> getDbChildren(@NotNull Class<C> clazz, @NotNull ObjectKind kind) {
    // Children are the wrapped model roots only; ObjectKind.NONE matches any kind, and the class
    // filter drops anything that is not a C.
    return myModel.getModelRoots().filter(o -> kind == ObjectKind.NONE || o.getKind() == kind).filter(clazz);
  }

  @Override
  public String toString() {
    return "data source " + getName();
  }

  /** The model of the elements: the elements of the data source's current model, walked the same way. */
  private final class ElementModel implements DasModel {
    @NotNull
    @Override
    public JBIterable<DbElement> getModelRoots() {
      DasModel model = myDataSource.getModel();
      // Each root goes through findElement, so the same element instances come back on every call.
      return model == null ? JBIterable.empty() : JBIterable.from(model.getModelRoots()).transform(o -> findElement(o));
    }

    @NotNull
    @Override
    public JBIterable<? extends DasConstraint> getExportedKeys(DasTable table) {
      DasModel model = myDataSource.getModel();
      if (model == null) return JBIterable.empty();
      // The delegate model knows only its own objects, so an element is unwrapped first; results
      // are wrapped again and anything that is not a DasConstraint is dropped.
      DasTable delegate = table instanceof DbElement ? (DasTable)((DbElement)table).getDelegate() : table;
      return JBIterable.from(model.getExportedKeys(delegate)).transform(o -> findElement(o)).filter(DasConstraint.class);
    }

    @NotNull
    @Override
    public JBTreeTraverser<DasObject> traverser() {
      // The walk starts from the element roots rather than the delegate's roots.
      return DasUtil.dasTraverser().withRoots(getModelRoots());
    }

    @NotNull
    @Override
    public Casing getCasing(@NotNull ObjectKind kind, @Nullable DasObject context) {
      DasModel model = myDataSource.getModel();
      DasObject delegate = context instanceof DbElement ? ((DbElement)context).getDelegate() : context;
      // Without a model the casing is BasicNamespace.UNKNOWN_CASING; otherwise it is the
      // delegate's casing for the unwrapped context.
      return model == null ? com.intellij.database.model.basic.BasicNamespace.UNKNOWN_CASING : model.getCasing(kind, delegate);
    }

    @Nullable
    @Override
    public DasNamespace getCurrentRootNamespace() {
      DasModel model = myDataSource.getModel();
      // findElement(null) gives null, so a model with no current namespace yields null, as does an
      // element that is not a DasNamespace.
      DbElement element = model == null ? null : findElement(model.getCurrentRootNamespace());
      return element instanceof DasNamespace ? (DasNamespace)element : null;
    }
  }
}
