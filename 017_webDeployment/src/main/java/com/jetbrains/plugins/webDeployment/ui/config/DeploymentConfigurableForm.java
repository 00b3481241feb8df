/*
 * Builds a tabbed settings panel for one web server configuration: a connection tab wrapping a
 * WebServerConfigForm is added first, then subclasses add further tabs in setUpComponent.
 * Modification checks, apply, reset and UI disposal go to every tab in the order the tabs were
 * added. Password updates, state snapshots and change notifications go straight to the connection
 * tab's form. Tabs are only built on the first createComponent call, so methods that reach the
 * server form expect that call to have happened.
 */
package com.jetbrains.plugins.webDeployment.ui.config;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.UnnamedConfigurable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Iconable;
import com.intellij.ui.TabbedPaneWrapper;
import com.jetbrains.plugins.webDeployment.WDBundle;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;
import com.jetbrains.plugins.webDeployment.ui.WebServerConfigForm;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class DeploymentConfigurableForm implements UnnamedConfigurable, Iconable, Disposable,
                                                           DeploymentConfigurableTabProvider.ServerStateProvider {
  private TabbedPaneWrapper myTabbedPaneWrapper;
  private final List<DeploymentConfigurableTab> myTabs = new ArrayList<>();
  private final WebServerConfig myServer;
  @Nullable
  private final Project myProject;
  /**
   * Makes sure the connection tab and subclass tabs are added only once, because
   * setSelectedTabIndex calls createComponent again each time.
   */
  private boolean myComponentInitialized;

  public DeploymentConfigurableForm(final WebServerConfig server, @Nullable final Project project) {
    myServer = server;
    myProject = project;
    myTabbedPaneWrapper = new TabbedPaneWrapper(this);
  }

  public void addTab(final DeploymentConfigurableTab tab) {
    myTabs.add(tab);
    // Registering the tab as a child ties its lifetime to this form, so disposing this form in
    // disposeUIResources disposes every added tab too.
    Disposer.register(this, tab);
    // Tabs are appended to myTabs and to the pane together, so an index into one matches the same
    // tab in the other.
    myTabbedPaneWrapper.addTab(tab.getTitle(), new TabWrapper(tab.createComponent()));
  }

  public Icon getIcon(final int flags) {
    final WebServerConfigForm form = getServerForm();
    // Before createComponent has added the connection tab there is no form, so the icon comes from
    // the file transfer config instead.
    return form == null ? myServer.getFileTransferConfig().getIcon() : form.getIcon(flags);
  }

  @Override
  public JComponent createComponent() {
    if (!myComponentInitialized) {
      myComponentInitialized = true;
      // The connection tab must be at index 0, because getServerForm reads that slot and casts it
      // to ServerTab.
      addTab(new ServerTab(myServer, myProject));
      setUpComponent();
    }
    return myTabbedPaneWrapper.getComponent();
  }

  protected abstract void setUpComponent();

  /**
   * Returns the form's current edited state, which may differ from myServer until apply is called.
   */
  public WebServerConfig compute() {
    return getServerForm().getCurrentState();
  }

  public void updatePassword(final WebServerConfig server) {
    getServerForm().updatePassword(server);
  }

  public String getServerId() {
    return myServer.getId();
  }

  public String getServerName() {
    return myServer.getName();
  }

  public void addListener(final ChangeListener listener, final Disposable parentDisposable) {
    // Adapts the form's listener to Swing: the effective config becomes the ChangeEvent source,
    // and the parent Disposable controls how long the subscription lasts.
    getServerForm().addListener(new WebServerConfigForm.Listener() {
      public void changed(final WebServerConfig effective) {
        listener.stateChanged(new ChangeEvent(effective));
      }
    }, parentDisposable);
  }

  public void fireChanged() {
    getServerForm().fireChanged();
  }

  public boolean isModified() {
    for (DeploymentConfigurableTab each : myTabs) {
      // Returns on the first modified tab, so later tabs are not asked.
      if (each.isModified()) return true;
    }
    return false;
  }

  public void apply() throws ConfigurationException {
    applyTo(myServer);
  }

  /**
   * Tabs write into the given config in the order they were added, so the connection tab writes
   * first; an exception from one tab stops the tabs after it from being applied.
   */
  public void applyTo(final WebServerConfig server) throws ConfigurationException {
    for (DeploymentConfigurableTab each : myTabs) {
      each.applyTo(server);
    }
  }

  public void reset() {
    for (DeploymentConfigurableTab each : myTabs) {
      each.reset();
    }
  }

  public void dispose() {
  }

  public void disposeUIResources() {
    // Disposes this form and its registered tabs first, then lets each tab release its UI through
    // its own form.
    Disposer.dispose(this);
    for (DeploymentConfigurableTab each : myTabs) {
      each.disposeUIResources();
    }
  }

  public void addItemPresentationChangeListener(final DeploymentConfigurableTab.ItemPresentationChangeListener listener,
                                                final Disposable parentDisposable) {
    for (DeploymentConfigurableTab each : myTabs) {
      each.addItemPresentationChangeListener(listener, parentDisposable);
    }
  }

  // The connection tab is always the first one added
  @Nullable
  private WebServerConfigForm getServerForm() {
    if (myTabs.isEmpty()) return null;
    return ((ServerTab)myTabs.get(0)).getForm();
  }

  public void addTabChangeListener(final ChangeListener listener) {
    myTabbedPaneWrapper.addChangeListener(listener);
  }

  public int getSelectedTabIndex() {
    return myTabbedPaneWrapper.getSelectedIndex();
  }

  public void setSelectedTabIndex(final int tabIndex) {
    // Builds the tabs first so that the index refers to an existing tab; repeat calls add nothing
    // thanks to the initialized flag.
    createComponent();
    myTabbedPaneWrapper.setSelectedIndex(tabIndex);
  }

  @Nullable
  public JComponent getPreferredFocusedComponent(final int tabIndex) {
    // The index is the pane's tab index, which lines up with myTabs as noted in addTab.
    return myTabs.get(tabIndex).getPreferredFocusedComponent();
  }

  private static class TabWrapper extends JPanel {
    public TabWrapper(@NotNull final JComponent component) {
      super(new BorderLayout());
      setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
      add(component, BorderLayout.CENTER);
    }
  }

  private static class ServerTab implements DeploymentConfigurableTab {
    @Nullable
    private final Project myProject;
    private final WebServerConfig myServer;
    @Nullable
    private WebServerConfigForm myForm;

    public ServerTab(final WebServerConfig server, @Nullable final Project project) {
      myServer = server;
      myProject = project;
    }


    public String getTitle() {
      return WDBundle.message("deployment.configurable.tab.connection");
    }

    public int getWeight() {
      return 0;
    }

    public JComponent createComponent() {
      return getForm().createComponent();
    }

    public boolean isModified() {
      return getForm().isModified();
    }

    public void apply() throws ConfigurationException {
      getForm().apply();
    }

    public void applyTo(final WebServerConfig server) {
      getForm().applyTo(server);
    }

    public void reset() {
      getForm().reset();
    }

    public void disposeUIResources() {
      getForm().disposeUIResources();
    }

    public void dispose() {
    }

    @NotNull
    public WebServerConfigForm getForm() {
      // The form is created once and reused, so the component, modification checks, apply and
      // reset all act on the same form instance.
      if (myForm == null) {
        myForm = new WebServerConfigForm(myServer, myProject);
      }
      return myForm;
    }

    /**
     * Listeners passed here are not kept, so the connection tab never notifies about presentation
     * changes.
     */
    public void addItemPresentationChangeListener(final DeploymentConfigurableTab.ItemPresentationChangeListener listener,
                                                  final Disposable parentDisposable) {
    }

    @Nullable
    public JComponent getPreferredFocusedComponent() {
      return getForm().getPreferredFocusedComponent();
    }
  }
}
