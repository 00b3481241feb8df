/*
 * Settings page that lists the configured web servers in a master-details tree, with a tabbed form
 * for each server whose tabs come from DeploymentConfigurableTabProvider extensions. Each provider
 * gets one SharedDataHolder for the life of this configurable, and that holder is passed to every
 * provider callback: copy, equality, tab creation, reset, apply, item creation and deletion,
 * actions and bold display. The editor works on clones made by the cloner, and the comparer
 * decides whether anything is modified. createComponent must run before reset, isModified or
 * apply, because it builds myEditor. apply saves the servers, lets providers apply, broadcasts the
 * change and rebuilds the editor from the saved state.
 */
package com.jetbrains.plugins.webDeployment.ui.config;

import com.intellij.ide.passwordSafe.PasswordSafe;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.SearchableConfigurable;
import com.intellij.openapi.options.ShowSettingsUtil;
import com.intellij.openapi.options.UnnamedConfigurable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.MasterDetailsComponent;
import com.intellij.openapi.ui.NamedConfigurable;
import com.intellij.openapi.ui.NamedItemsListEditor;
import com.intellij.openapi.ui.Namer;
import com.intellij.openapi.util.Cloner;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Disposer;
import com.intellij.remote.RemoteMappingsListener;
import com.intellij.util.containers.HashMap;
import com.jetbrains.plugins.webDeployment.DeploymentConfigChangeListener;
import com.jetbrains.plugins.webDeployment.WDBundle;
import com.jetbrains.plugins.webDeployment.WebDeploymentTopics;
import com.jetbrains.plugins.webDeployment.config.FileTransferConfig;
import com.jetbrains.plugins.webDeployment.config.PublishConfig;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;
import com.jetbrains.plugins.webDeployment.config.WebServersConfigManager;
import com.jetbrains.plugins.webDeployment.config.WebServersPasswordHelper;
import com.jetbrains.plugins.webDeployment.ui.AddServerDialog;
import com.jetbrains.plugins.webDeployment.ui.PublishOptionsConfigurable;

import gnu.trove.Equality;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DeploymentConfigurable implements SearchableConfigurable, Configurable.Composite, Configurable.NoMargin, Configurable.NoScroll,
                                               Disposable {
  private final static Logger LOG = Logger.getInstance(DeploymentConfigurable.class.getName());
  private final Project myProject;
  /**
   * Index of the last tab selected in any server form, shared by all forms so switching servers
   * keeps the same tab; -1 means nothing is remembered. The tab listener updates it, and
   * onItemCreated sets it to 0.
   */
  private int myTabIndex = -1;
  private final DeploymentConfigurableTabProvider[] myProviders;
  /**
   * Keys are fixed at construction and the map cannot be changed, so every callback for a given
   * provider sees the same holder.
   */
  private final Map<DeploymentConfigurableTabProvider, SharedDataHolder> mySharedDataHolders;
  private MyNamedItemsListEditor myEditor;
  private Configurable[] myChildren;

  /**
   * Makes only the first reset after the component is created select the project's default server;
   * disposeUIResources sets it back to true.
   */
  private boolean myIsFirstReset = true;

  public DeploymentConfigurable(@Nullable final Project project) {
    myProject = project;
    // Providers are read once, and their array order is the order in which every provider callback
    // runs.
    myProviders = DeploymentConfigurableTabProvider.EP_NAME.getExtensions();
    Map<DeploymentConfigurableTabProvider, SharedDataHolder> sharedDataHolders = new HashMap<>();
    for (DeploymentConfigurableTabProvider provider : myProviders) {
      sharedDataHolders.put(provider, new SharedDataHolder());
    }
    mySharedDataHolders = Collections.unmodifiableMap(sharedDataHolders);
  }

  private SharedDataHolder getHolder(DeploymentConfigurableTabProvider provider) {
    return mySharedDataHolders.get(provider);
  }

  private void createEditor() {
    // cloneOf makes the working copy the editor edits, then lets each provider copy its own
    // per-server data into that clone through its holder.
    final Cloner<WebServerConfig> cloner = new Cloner<WebServerConfig>() {
      @Override
      public WebServerConfig cloneOf(final WebServerConfig item) {
        final WebServerConfig clone = item.clone();
        for (DeploymentConfigurableTabProvider provider : myProviders) {
          provider.copyData(myProject, item, clone, getHolder(provider));
        }
        return clone;
      }

      @Override
      public WebServerConfig copyOf(WebServerConfig item) {
        final WebServerConfig copy = cloneOf(item);
        copy.setId(WebServerConfig.getNextId());
        final DeploymentConfigurableForm f = (DeploymentConfigurableForm)myEditor.getItemConfigurable(item);
        try {
          f.applyTo(copy);
        }
        catch (ConfigurationException e) {
          LOG.error(e);
        }
        return copy;
      }
    };
    final PasswordSafe passwordSafe = PasswordSafe.getInstance();
    // Decides modification; checks run in order (name, non-credential transfer settings,
    // credentials, provider data), and the first mismatch returns false.
    Equality<WebServerConfig> comparer = new Equality<WebServerConfig>() {
      @Override
      public boolean equals(WebServerConfig o1, WebServerConfig o2) {
        if (!Comparing.equal(o1.getName(), o2.getName())) return false;
        if (!o1.getFileTransferConfig().equalsNonAuthData(o2.getFileTransferConfig())) return false;
        if (!equalsAuthData(o1, o2.getFileTransferConfig(), passwordSafe)) return false;
        for (DeploymentConfigurableTabProvider provider : myProviders) {
          if (!provider.dataIsEqual(myProject, o1, o2, getHolder(provider))) return false;
        }
        return true;
      }

      // Compares o1's effective credentials, as resolved through the password safe, with the
      // values held directly in config2.
      private boolean equalsAuthData(WebServerConfig o1,
                                     FileTransferConfig config2,
                                     PasswordSafe passwordSafe) {
        FileTransferConfig config1 = o1.getFileTransferConfig();
        if (config1 == config2) return true;

        // A transfer config of a different class is never equal, whatever its credentials.
        if (config2 == null || config1.getClass() != config2.getClass()) return false;

        String actualPassphrase = WebServersPasswordHelper.getActualPassphrase(o1, passwordSafe);
        FileTransferConfig.PasswordState passphraseState = config1.getPassphraseState();
        // With a memory-only password safe, Store is compared as Specified. For example, if o1 has
        // Store and a resolved passphrase "x", config2 must hold Specified and "x".
        if (passphraseState == FileTransferConfig.PasswordState.Store && passwordSafe.isMemoryOnly()) {
          passphraseState = FileTransferConfig.PasswordState.Specified;
        }
        // A null resolved passphrase forces Unspecified, so the text comparison below is skipped;
        // this is what keeps actualPassphrase from being dereferenced as null.
        if (actualPassphrase == null) {
          passphraseState = FileTransferConfig.PasswordState.Unspecified;
        }
        if (passphraseState != config2.getPassphraseState()) return false;
        if (passphraseState != FileTransferConfig.PasswordState.Unspecified && !actualPassphrase.equals(config2.getPassphrase())) {
          return false;
        }

        String actualPassword = WebServersPasswordHelper.getActualPassword(o1, passwordSafe);
        FileTransferConfig.PasswordState passwordState = config1.getPasswordState();
        if (passwordState == FileTransferConfig.PasswordState.Store && passwordSafe.isMemoryOnly()) {
          passwordState = FileTransferConfig.PasswordState.Specified;
        }
        if (actualPassword == null) {
          passwordState = FileTransferConfig.PasswordState.Unspecified;
        }
        if (passwordState != config2.getPasswordState()) return false;
        if (passwordState != FileTransferConfig.PasswordState.Unspecified && !actualPassword.equals(config2.getPassword())) return false;

        String actualUsername = WebServersPasswordHelper.getActualUserName(o1, passwordSafe);
        // Null-safe comparison: a null resolved user name matches only a null user name in
        // config2.
        if (actualUsername != null ? !actualUsername.equals(config2.getUserName()) : config2.getUserName() != null) return false;

        return true;
      }
    };
    NodeComparator comparator = new NodeComparator(myProject);
    myEditor = new MyNamedItemsListEditor(
      cloner, comparer, comparator, new WebServerConfigNamer());
    myEditor.setShowIcons(true);
  }

  @Nls
  public String getDisplayName() {
    return WDBundle.message("deployment.configurable.name");
  }

  /**
   * Opens the settings dialog on a new configurable. The callback reads configurable.myEditor
   * directly, so it relies on createComponent having already run.
   */
  public static void show(@Nullable final WebServerConfig server,
                          final boolean newServer,
                          @Nullable final Project project,
                          final int tabIndex) {
    final DeploymentConfigurable configurable = new DeploymentConfigurable(project);

    ShowSettingsUtil.getInstance().editConfigurable(project, configurable, () -> {
      // For a new server, onItemCreated notifies providers and resets the remembered tab to 0
      // before the key event goes to the toolbar.
      if (newServer) {
        configurable.myEditor.onItemCreated(server);
        configurable.myEditor.getToolbar()
          .dispatchEvent(new KeyEvent(configurable.myEditor.getToolbar(), KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_SPACE, ' '));
      }

      // Without an explicit server this falls back to the project's default server; with neither a
      // project nor a server, nothing is selected.
      WebServerConfig selection = server;
      if (selection == null && project != null) {
        selection = PublishConfig.getInstance(project).findDefaultServer();
      }

      if (selection != null) {
        configurable.myEditor.selectItem(selection);
        // selectItem matches by id, so the form changed here belongs to the editor's own copy, not
        // to the passed object.
        if (tabIndex != -1) {
          final DeploymentConfigurableForm f =
            (DeploymentConfigurableForm)configurable.myEditor.getItemConfigurable((WebServerConfig)configurable.myEditor.getSelectedItem());
          f.setSelectedTabIndex(tabIndex);
        }
      }
    });
  }

  @NotNull
  public String getId() {
    return "web.server";
  }

  public String getHelpTopic() {
    return "reference.settings.deployment";
  }

  /**
   * Only the first call subscribes and builds the editor. The connection is tied to this
   * Disposable, so Disposer.dispose(this) in disposeUIResources ends it. Any DEPLOYMENT_CONFIG
   * change, including one published by this page's own apply, calls reset.
   */
  public JComponent createComponent() {
    if (myEditor == null) {
      ApplicationManager.getApplication().getMessageBus()
        .connect(this).subscribe(WebDeploymentTopics.DEPLOYMENT_CONFIG, new DeploymentConfigChangeListener() {
          @Override
          public void deploymentConfigChanged() {
            reset();
          }

          @Override
          public void optionsChanged() {
          }

          @Override
          public void excludedPathsChanged() {
          }
        });
      createEditor();
    }
    return myEditor.createComponent();
  }

  public boolean isModified() {
    // Data that providers keep outside servers is checked first, and any provider reporting a
    // change short-circuits the server comparison.
    for (DeploymentConfigurableTabProvider provider : myProviders) {
      if (provider.isNonServerDataModified(myProject, getHolder(provider))) return true;
    }

    return myEditor.isModified();
  }

  public void reset() {
    myEditor.reset();

    // Needs a project, because the default server comes from the project's PublishConfig.
    if (myIsFirstReset && myProject != null) {
      myIsFirstReset = false;
      final WebServerConfig defaultServer = PublishConfig.getInstance(myProject).findDefaultServer();
      if (defaultServer != null) {
        myEditor.selectItem(defaultServer);
      }
    }
  }

  /**
   * The editor's apply saves servers, runs providers and resets first; the remote mappings notice
   * is published afterwards.
   */
  public void apply() throws ConfigurationException {
    myEditor.apply();
    ApplicationManager.getApplication().getMessageBus()
      .syncPublisher(RemoteMappingsListener.REMOTE_MAPPINGS_CHANGED).mappingsChanged();
  }

  public void disposeUIResources() {
    // Resetting the flag makes the next opening of the page select the default server again.
    myIsFirstReset = true;
    if (myEditor != null) {
      myEditor.disposeUIResources();
    }
    Disposer.dispose(this);
  }

  @Override
  public void dispose() {
  }

  @Override
  public Configurable[] getConfigurables() {
    if (myChildren == null) {
      // Child options page is created lazily and only when a project exists; otherwise the array
      // is empty.
      myChildren = myProject != null ? new Configurable[] {new PublishOptionsConfigurable(myProject)} : new Configurable[0];
    }
    return myChildren;
  }

  private class MyNamedItemsListEditor extends NamedItemsListEditor<WebServerConfig> {
    private final Comparator<MasterDetailsComponent.MyNode> myComparator;

    public MyNamedItemsListEditor(Cloner<WebServerConfig> cloner,
                                  Equality<WebServerConfig> comparer,
                                  NodeComparator comparator,
                                  WebServerConfigNamer namer) {
      // The initial items are the servers the manager returns for this project.
      super(namer, null, cloner, comparer, 
            WebServersConfigManager.getInstance(myProject).getServers(false));
      myComparator = comparator;
      getTree().getEmptyText().setText(WDBundle.message("deployment.not.configured"));
    }

    @Override
    protected UnnamedConfigurable createConfigurable(WebServerConfig item) {
      return new DeploymentConfigurableForm(item, myProject) {
        @Override
        protected void setUpComponent() {
          // Only providers that return a non-null tab contribute one; tabs are then ordered by
          // ascending weight, so a weight of 1 comes before 5.
          final List<DeploymentConfigurableTab> tabs = new ArrayList<>();
          for (DeploymentConfigurableTabProvider provider : myProviders) {
            final DeploymentConfigurableTab tab = provider.createTab(myProject, this, getHolder(provider));
            if (tab != null) {
              tabs.add(tab);
            }
          }
          Collections.sort(tabs, (o1, o2) -> o1.getWeight() - o2.getWeight());

          for (DeploymentConfigurableTab tab : tabs) {
            addTab(tab);
          }

          addTabChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
              // Writes into the outer field, so the tab last chosen in any form is remembered for
              // all of them.
              myTabIndex = getSelectedTabIndex();
            }
          });

          // A newly built form opens on the remembered tab.
          if (myTabIndex != -1) {
            setSelectedTabIndex(myTabIndex);
          }

          addItemPresentationChangeListener(new DeploymentConfigurableTab.ItemPresentationChangeListener() {
            @Override
            public void presentationChanged(@Nullable Boolean isBold) {
              // A null isBold only refreshes the tree and leaves the bold state alone; nodes
              // without a configurable are ignored.
              final MasterDetailsComponent.MyNode n = findNodeByObject(myRoot, item);
              if (n == null || n.getConfigurable() == null) return;
              if (isBold != null) {
                n.setDisplayInBold(isBold);
              }
              runUpdater();
            }
          }, this);

          addListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
              runUpdater();
            }
          }, this);

          // Runs after the tabs are added so the form shows its item's values.
          reset();
        }
      };
    }

    @Nls
    public String getDisplayName() {
      return WDBundle.message("deployment.configurable.name");
    }

    @Override
    public void apply() throws ConfigurationException {
      // super.apply commits the forms into the items first. Duplicate names are fixed on the list
      // before it is saved, so providers receive the saved list. The change broadcast and the
      // final reset follow.
      super.apply();
      final List<WebServerConfig> servers = getItems();
      WebServerConfig.fixDuplicatingNames(servers);
      WebServersConfigManager.getInstance(myProject).setServers(servers);
      for (DeploymentConfigurableTabProvider provider : myProviders) {
        provider.apply(myProject, servers, getHolder(provider));
      }

      ApplicationManager.getApplication().getMessageBus().syncPublisher(WebDeploymentTopics.DEPLOYMENT_CONFIG)
        .deploymentConfigChanged();
      reset();
    }

    @Override
    public void reset() {
      // The UI of each current item's form is disposed before providers reset their holders and
      // super.reset rebuilds the nodes, so the forms are built anew.
      for (WebServerConfig item : getCurrentItems()) {
        final UnnamedConfigurable c = getItemConfigurable(item);
        if (c != null) {
          c.disposeUIResources();
        }
      }
      for (DeploymentConfigurableTabProvider provider : myProviders) {
        provider.reset(myProject, getHolder(provider));
      }
      super.reset();
    }

    protected String subjDisplayName() {
      return WDBundle.message("web.server");
    }

    public WebServerConfig createItem() {
      return new AddServerDialog(myTree, false, myProject).showAndReturnResult();
    }

    protected String getEmptySelectionString() {
      // With no servers this shows a welcome text; otherwise it shows a prompt to select a server.
      return getCurrentItems().isEmpty()
             ? WDBundle.message("deployment.config.welcome.message")
             : WDBundle.message("deployment.config.unselected.message");
    }

    /**
     * Matches by id rather than identity because the editor holds clones; if no id matches, the
     * selection stays as it was.
     */
    public void selectItem(WebServerConfig item) {
      for (WebServerConfig server : getCurrentItems()) {
        if (server.getId().equals(item.getId())) { //try to find "twin"
          selectNodeInTree(server);
          return;
        }
      }
    }

    public void onItemCreated(WebServerConfig newItem) {
      // The item list is taken before super.onItemCreated runs, and providers are notified first;
      // tab 0 makes the new server open on its first tab.
      final List<WebServerConfig> items = getCurrentItems();
      for (DeploymentConfigurableTabProvider provider : myProviders) {
        provider.onItemCreated(myProject, newItem, items, getHolder(provider));
      }
      myTabIndex = 0;
      super.onItemCreated(newItem);
    }

    @Override
    protected void onItemDeleted(Object item) {
      // The deleted item's form is disposed, the base class removes it, and then providers get the
      // remaining items.
      final UnnamedConfigurable c = getItemConfigurable((WebServerConfig)item);
      if (c != null) {
        c.disposeUIResources();
      }
      super.onItemDeleted(item);

      final List<WebServerConfig> items = getCurrentItems();
      for (DeploymentConfigurableTabProvider provider : myProviders) {
        provider.onItemDeleted(myProject, (WebServerConfig)item, items, getHolder(provider));
      }
    }

    @Override
    protected ArrayList<AnAction> createActions(boolean fromPopup) {
      // Providers append their actions to the base list and receive a supplier of the current
      // selection plus TREE_UPDATER to refresh the tree.
      ArrayList<AnAction> result = super.createActions(fromPopup);
      for (DeploymentConfigurableTabProvider provider : myProviders) {
        provider.createActions(fromPopup, myProject, result, () -> (WebServerConfig)getSelectedItem(), TREE_UPDATER, getHolder(provider));
      }
      return result;
    }

    @Override
    protected void updateSelection(@Nullable final NamedConfigurable configurable) {
      // The remembered tab is applied before the base class updates the selection, so switching
      // servers keeps the same tab.
      if (configurable != null) {
        final DeploymentConfigurableForm f =
          (DeploymentConfigurableForm)getItemConfigurable((WebServerConfig)configurable.getEditableObject());
        LOG.assertTrue(f != null);
        if (myTabIndex != -1) {
          f.setSelectedTabIndex(myTabIndex);
        }
      }
      super.updateSelection(configurable);
    }

    @Override
    protected void addNode(MasterDetailsComponent.MyNode nodeToAdd, MasterDetailsComponent.MyNode parent) {
      // The node is bold if any provider asks for it; the loop stops at the first one that does.
      final WebServerConfig item = (WebServerConfig)nodeToAdd.getConfigurable().getEditableObject();
      for (DeploymentConfigurableTabProvider provider : myProviders) {
        if (provider.isDisplayInBold(myProject, item, getHolder(provider))) {
          nodeToAdd.setDisplayInBold(true);
          break;
        }
      }

      super.addNode(nodeToAdd, parent);
    }

    @Override
    public UnnamedConfigurable getItemConfigurable(WebServerConfig item) {
      return super.getItemConfigurable(item);
    }

    protected void runUpdater() {
      // TREE_UPDATER runs only when a node with a configurable is selected; otherwise this does
      // nothing.
      if (myTree.getSelectionPath() != null) {
        final MasterDetailsComponent.MyNode node = (MasterDetailsComponent.MyNode)myTree.getSelectionPath().getLastPathComponent();
        if (node != null && node.getConfigurable() != null) {
          TREE_UPDATER.run();
        }
      }
    }

    @Override
    protected Comparator<MasterDetailsComponent.MyNode> getNodeComparator() {
      // Falls back to the base ordering when no comparator was given.
      return myComparator == null ? super.getNodeComparator() : myComparator;
    }
  }

  private class WebServerConfigNamer implements Namer<WebServerConfig> {
    public String getName(WebServerConfig item) {
      return item.getName();
    }

    public boolean canRename(WebServerConfig item) {
      return true;
    }

    /**
     * Firing a change on the form triggers the form's change listener, which runs runUpdater, so
     * the tree shows the new name.
     */
    public void setName(WebServerConfig item, String name) {
      item.setName(name);
      final DeploymentConfigurableForm f = (DeploymentConfigurableForm)myEditor.getItemConfigurable(item);
      if (f != null) {
        f.fireChanged();
      }
    }
  }

  /**
   * Orders servers before any other node. Other nodes sort by display name ignoring case; servers
   * sort by PublishConfig.compareServers when there is a project, otherwise by name with case.
   */
  private static class NodeComparator implements Comparator<MasterDetailsComponent.MyNode> {
    private final PublishConfig myConfig;

    private NodeComparator(@Nullable final Project project) {
      myConfig = project == null ? null : PublishConfig.getInstance(project);
    }

    public int compare(final MasterDetailsComponent.MyNode o1, final MasterDetailsComponent.MyNode o2) {
      final Object object1 = o1.getConfigurable().getEditableObject();
      final Object object2 = o2.getConfigurable().getEditableObject();
      final WebServerConfig server1 = (object1 instanceof WebServerConfig) ? (WebServerConfig) object1 : null;
      final WebServerConfig server2 = (object2 instanceof WebServerConfig) ? (WebServerConfig) object2 : null;

      if (server1 == null && server2 == null) {
        return o1.getDisplayName().compareToIgnoreCase(o2.getDisplayName());
      }
      if (server1 == null) return 1;
      if (server2 == null) return -1;
      if (myConfig != null) {
        return myConfig.compareServers(server1, server2);
      }
      return server1.getName().compareTo(server2.getName());
    }
  }

  /**
   * Builds a new map holding only the entries whose keys are ids of current servers, and drops
   * null values. For example, elements {a:1, b:2} with server ids [b, c] gives {b:2}.
   */
  public static <E> Map<String, E> filterExistingServers(final Map<String, E> elements, final List<WebServerConfig> currentServers) {
    final Map<String, E> result = new java.util.HashMap<>();
    for (WebServerConfig server : currentServers) {
      final E e = elements.get(server.getId());
      if (e != null) {
        result.put(server.getId(), e);
      }
    }
    return result;
  }
}
