/*
 * Edits one web-server deployment configuration in a Swing form. The constructor builds the layout
 * and wires listeners, so that any user edit reaches fireChanged. fireChanged rebuilds a scratch
 * copy through getCurrentState and applyTo, revalidates it and passes it to Listener subscribers.
 * reset copies myItem into the widgets, apply writes the widgets back, and isModified compares the
 * two value by value. The shared myMuted flag silences change events and URL auto-fill while code
 * fills the widgets, so reset and updatePassword set it before writing and clear it in finally.
 * The selected access type and auth type decide which host, credential, key and folder widgets are
 * visible.
 */
package com.jetbrains.plugins.webDeployment.ui;

import com.intellij.credentialStore.PasswordSafeSettings;
import com.intellij.credentialStore.PasswordSafeSettingsListener;
import com.intellij.icons.AllIcons;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.DataManager;
import com.intellij.ide.passwordSafe.PasswordSafe;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.UnnamedConfigurable;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.ComponentWithBrowseButton;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.ui.TextComponentAccessor;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Iconable;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.wm.IdeFocusManager;
import com.intellij.ui.CollectionComboBoxModel;
import com.intellij.ui.DocumentAdapter;
import com.intellij.ui.EnumComboBoxModel;
import com.intellij.ui.HoverHyperlinkLabel;
import com.intellij.ui.IdeBorderFactory$PlainSmallWithIndent;
import com.intellij.ui.LayeredIcon;
import com.intellij.ui.ListCellRendererWrapper;
import com.intellij.ui.UserActivityListener;
import com.intellij.ui.UserActivityWatcher;
import com.intellij.ui.components.JBCheckBox;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.intellij.util.ArrayUtil;
import com.intellij.util.EventDispatcher;
import com.intellij.util.SystemProperties;
import com.intellij.util.UriUtil;
import com.intellij.util.ui.UIUtil;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.KeyPair;
import com.jetbrains.plugins.webDeployment.PublishUtils;
import com.jetbrains.plugins.webDeployment.WDBundle;
import com.jetbrains.plugins.webDeployment.config.AccessType;
import com.jetbrains.plugins.webDeployment.config.AdvancedOptionsConfig;
import com.jetbrains.plugins.webDeployment.config.FileTransferConfig;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;
import com.jetbrains.plugins.webDeployment.ui.auth.AuthHelper;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EventListener;
import java.util.List;
import java.util.concurrent.TimeoutException;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ComboBoxModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import org.apache.commons.vfs2.FileSystemException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * As an UnnamedConfigurable, a host settings panel drives it through createComponent, reset,
 * isModified, apply and disposeUIResources. As an Iconable, it reports the selected access type's
 * icon, with a warning decorator layered on top when a warning is shown.
 */
public class WebServerConfigForm implements UnnamedConfigurable, Iconable {
    private static final Logger LOG = Logger.getInstance(WebServerConfigForm.class.getName());
    /**
     * Milliseconds that an unforced updateWarning gives the slow validation and the key check.
     * Going over this limit shows a timeout message and a Refresh link, so the UI thread is not
     * held up.
     */
    private static final long VALIDATE_TIMEOUT = 200; // ms
    /**
     * Limit for reading the private key while its path is being typed. When it is exceeded,
     * updateNeedsPassphrase assumes the key needs a passphrase.
     */
    private static final long CHECK_PASSPHRASE_TIMEOUT_MS = 100;

    /**
     * The auth choices are compared by reference (==) with the combo's selected item. This holds
     * because the combo model is built from exactly these two instances.
     */
    private static final String AUTH_PASSWORD = WDBundle.message("auth.password");
    private static final String AUTH_KEYPAIR = WDBundle.message("auth.keypair");

    private JPanel myContentPane;
    private JTextField myHostField;
    private JTextField myPortField;
    private JTextField myUsernameField;
    private JPasswordField myPasswordField;
    private JCheckBox mySavePasswordCheckBox;
    private JLabel myMessageLabel;
    private JButton myTestConnectionButton;
    private JCheckBox myAnonymousCheckBox;
    private JTextField myUrlField;
    private JLabel myPasswordLabel;
    private TextFieldWithBrowseButton myPrivateKeyFileField;
    private JLabel myPrivateKeyFileLabel;
    private JPasswordField myPassphraseField;
    private JLabel myPassphraseLabel;
    private JComboBox myAuthTypeCombo;
    private JLabel myAuthTypeLabel;
    private JCheckBox mySavePassphraseCheckbox;
    private JComboBox myAccessTypeCombo;
    private JButton myAdvancedOptionsButton;
    private JLabel myHostLabel;
    private JLabel myRootFolderLabel;
    private TextFieldWithBrowseButton.NoPathCompletion myRootFolderField;
    private JButton myAutodetectButton;
    private JButton myOpenUrlButton;
    private TextFieldWithBrowseButton myMountedFolderField;
    private JLabel myMountedFolderLabel;
    private JLabel myPortLabel;
    private JLabel myUsernameLabel;
    private JPanel mySpacer1;
    private JPanel mySpacer2;
    private JLabel myAccessTypeLabel;
    private JPanel myUploadPanel;
    private JPanel mySpacer3;
    private HoverHyperlinkLabel myFixLink;
    private JLabel myAccessTypeDescriptionLabel;
    private JRadioButton myExplicitFTPSRadioButton;
    private JRadioButton myImplicitFTPSRadioButton;
    private JPanel mySpacer4;
    private JBCheckBox myProjectLevelCheckBox;
    /**
     * Set when an unforced validation timed out. While it is set, unforced updateWarning calls
     * return at once, so typing does not wait on the timeout again. A successful validation,
     * reset, choosing a mounted folder or the forced Refresh run clears it.
     */
    private boolean mySlowValidationTimedOut;

    /**
     * Configuration being edited. apply writes the widgets into it, and the constructor and the
     * password-safe listener also adjust its FileTransferConfig. getCurrentState works on a clone
     * of it instead.
     */
    private WebServerConfig myItem;
    /**
     * Whether the password counts as entered, kept apart from the field text. Emptying the field
     * clears it. reset, updatePassword, a successful test connection or the password-safe listener
     * set it. applyTo passes it to setPassword, and isModified compares it with the saved
     * Specified state.
     */
    private boolean myPasswordIsSpecified;
    /**
     * Passphrase counterpart of myPasswordIsSpecified, kept by the same rules for the passphrase
     * field.
     */
    private boolean myPassphraseIsSpecified;

    /**
     * Listener subscribers get the recomputed WebServerConfig after each unmuted change.
     * AccessTypeChangeListener subscribers are told after every selection in the access type
     * combo.
     */
    private final EventDispatcher<Listener> myEventDispatcher = EventDispatcher.create(Listener.class);
    private final EventDispatcher<AccessTypeChangeListener> myAccessTypeEventDispatcher = EventDispatcher.create(AccessTypeChangeListener.class);

    /**
     * Working copy of the advanced options, edited in place by AdvancedOptionsDialog. reset takes
     * a clone of the saved options and applyTo stores a clone, so dialog edits reach a config only
     * through applyTo.
     */
    private AdvancedOptionsConfig myAdvancedOptions = new AdvancedOptionsConfig();
    /**
     * Access type selected before the current one. updateOnAccessTypeChange reads it to decide
     * whether the root folder still holds that type's default and may be replaced.
     */
    private AccessType myPreviousAccessType;
    /**
     * Local path that must not lie inside the mounted folder. When it is set, updateWarning
     * reports an error if the mounted folder is an ancestor of it or equal to it.
     */
    private String myForbiddenChildPath;
    private String myPreviousHostValue;
    /**
     * True while reset or updatePassword write into widgets. fireChanged and the host-to-URL sync
     * ignore events during that time.
     */
    private boolean myMuted;
    /**
     * Owns the message bus connection to the password-safe settings topic. disposeUIResources
     * disposes it, which ends the subscription.
     */
    private Disposable myDisposable = Disposer.newDisposable(getClass().getName());

    /**
     * The layout is built first because every listener below attaches to components that
     * $$$setupUI$$$ creates. project may be null: it only decides whether the project-level
     * checkbox is visible, and it is passed on to testConnection.
     */
    public WebServerConfigForm(WebServerConfig item, final Project project) {
        $$$setupUI$$$();
        myItem = item;

        myMessageLabel.setIcon(UIUtil.getBalloonWarningIcon());
        myProjectLevelCheckBox.setVisible(project != null && !project.isDefault());

        // With no arguments, every AccessType is offered, and the dependent widgets are laid out
        // for the initial selection.
        updateAccessTypes();

        myAccessTypeCombo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Runs before myPreviousAccessType is overwritten, because
                // updateOnAccessTypeChange needs the old type to tell a default root folder from a
                // custom one.
                updateOnAccessTypeChange();
                myPreviousAccessType = (AccessType) myAccessTypeCombo.getSelectedItem();
                myAccessTypeEventDispatcher.getMulticaster().changed();
            }
        });

        // Shows each type's title and icon in the list and in the closed combo.
        myAccessTypeCombo.setRenderer(new AccessTypeComboRenderer(myAccessTypeCombo.getRenderer()));

        myAnonymousCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                updateOnAnonymousChange();
            }
        });

        // The watcher reports changes in any component under the content pane, so this one
        // listener turns every field edit into a fireChanged call.
        UserActivityWatcher watcher = new UserActivityWatcher();
        watcher.register(myContentPane);
        watcher.addUserActivityListener(new UserActivityListener() {
            @Override
            public void stateChanged() {
                fireChanged();
            }
        });

        myPasswordField.getDocument().addDocumentListener(new DocumentAdapter() {
            @Override
            protected void textChanged(DocumentEvent e) {
                // Emptying the field drops the specified flag. Typing text does not set it; only
                // reset, updatePassword, a successful test or the password-safe listener do.
                final boolean passwordEmpty = myPasswordField.getPassword().length == 0;
                if (passwordEmpty) {
                    myPasswordIsSpecified = false;
                }
            }
        });

        myTestConnectionButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The dialog title names the access type selected in the form, taken from a fresh
                // state and not from myItem.
                final String title = WDBundle.message("test.connection", getCurrentState().getFileTransferConfig().getAccessType().getTitle());
                testConnection(title, false, project);
            }
        });

        // Binds the label's mnemonic to the inner text field, because the wrapper component cannot
        // take focus itself.
        myPrivateKeyFileLabel.setLabelFor(myPrivateKeyFileField.getTextField());

        myPrivateKeyFileField.getTextField().getDocument().addDocumentListener(new DocumentAdapter() {
            @Override
            protected void textChanged(DocumentEvent e) {
                // Each edit of the key path checks again whether the key is encrypted, which
                // enables or disables the passphrase inputs.
                updateNeedsPassphrase();
            }
        });

        // The browse button opens a file chooser that starts in ~/.ssh when the field gives no
        // start file.
        myPrivateKeyFileField.addActionListener(createBrowseListenerForPrivateKey(myPrivateKeyFileField));

        myPassphraseField.getDocument().addDocumentListener(new DocumentAdapter() {
            @Override
            protected void textChanged(DocumentEvent e) {
                final boolean passwordEmpty = myPassphraseField.getPassword().length == 0;
                if (passwordEmpty) {
                    myPassphraseIsSpecified = false;
                }
            }
        });

        // The model holds exactly the two shared constants, with password preselected, so the
        // reference comparisons elsewhere work.
        myAuthTypeCombo.setModel(new CollectionComboBoxModel(Arrays.asList(AUTH_PASSWORD, AUTH_KEYPAIR), AUTH_PASSWORD));

        myAuthTypeCombo.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                updateOnAuthTypeChange();

                // Focus moves to the first credential input of the method just chosen: the
                // password field or the key path field.
                final JTextField focus = myAuthTypeCombo.getSelectedItem() == AUTH_PASSWORD
                        ? myPasswordField
                        : myPrivateKeyFileField.getTextField();
                IdeFocusManager.findInstanceByComponent(focus).requestFocus(focus, false);
            }
        });

        myAdvancedOptionsButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The dialog edits myAdvancedOptions in place and receives the access type
                // currently selected in the combo.
                final AdvancedOptionsDialog dialog =
                        new AdvancedOptionsDialog(myContentPane, myAdvancedOptions, (AccessType) myAccessTypeCombo.getSelectedItem());
                dialog.show();
            }
        });

        myRootFolderLabel.setLabelFor(myRootFolderField.getTextField());
        myRootFolderField.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The server browser connects with the unsaved form state, so a root can be picked
                // before apply.
                final WebServerConfig server = getCurrentState();

                final String title = WDBundle.message("choose.root.path", server.getName(), server.getFileTransferConfig().getHost());
                final ServerBrowserDialog dialog;
                final WebServerConfig.RemotePath initialPath = new WebServerConfig.RemotePath(myRootFolderField.getText());

                // Uses the project from the field's data context when there is one; otherwise the
                // dialog is parented to the field itself.
                final Project project = CommonDataKeys.PROJECT.getData(DataManager.getInstance().getDataContext(myRootFolderField));
                if (project != null) {
                    dialog = new ServerBrowserDialog(project, server, title, true, FileTransferConfig.Origin.ForceRoot, initialPath);
                }
                else {
                    dialog = new ServerBrowserDialog(myRootFolderField, server, title, true, FileTransferConfig.Origin.ForceRoot, initialPath);
                }
                dialog.show();

                // Copies whatever password or passphrase server now holds back into the form. This
                // runs whether or not the dialog was confirmed, and it is muted so it does not
                // trigger fireChanged.
                updatePassword(server);

                if (dialog.isOK()) {
                    WebServerConfig.RemotePath path = dialog.getPath();
                    if (path != null) {
                        myRootFolderField.setText(path.path);
                    }
                }
            }
        });

        myAutodetectButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // testConnection returns a path only on success. null stands for failed auth, an
                // error or a cancel, and leaves the root field as it was.
                final String homePath = testConnection(WDBundle.message("autodetect.root.path"), true, project);
                if (homePath != null) {
                    myRootFolderField.setText(homePath);
                }
            }
        });

        myOpenUrlButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                BrowserUtil.browse(myUrlField.getText());
            }
        });

        // The chooser allows a single folder. Picking one clears the timeout flag, so the next
        // edit runs full validation against the new folder.
        myMountedFolderField.addBrowseFolderListener(new BrowseMountedFolderActionListener(
                new FileChooserDescriptor(false, true, false, true, false, false), null) {
            @Override
            protected void onFileChosen(@NotNull VirtualFile chosenFile) {
                super.onFileChosen(chosenFile);

                mySlowValidationTimedOut = false;
            }
        });

        myHostField.getDocument().addDocumentListener(new DocumentAdapter() {
            @Override
            protected void textChanged(DocumentEvent e) {
                final String url = StringUtil.trimStart(StringUtil.notNullize(myUrlField.getText()), "http://");
                final String newHost = myHostField.getText();

                if (!myMuted && Comparing.equal(url, myPreviousHostValue)) {
                    String urlFieldContent;

                    if (newHost.startsWith("http://")) {
                        urlFieldContent = newHost;
                    }
                    else if (newHost.startsWith("https://")) {
                        urlFieldContent = newHost;
                    }
                    else {
                        urlFieldContent = "http://" + newHost;
                    }

                    myUrlField.setText(urlFieldContent);
                }

                // Updated even when muted or when the URL was left alone, so the next edit is
                // compared with the current host.
                myPreviousHostValue = newHost;
            }
        });

        getFixLink().addHyperlinkListener(new HyperlinkListener() {
            @Override
            public void hyperlinkUpdate(HyperlinkEvent e) {
                // Only a click (ACTIVATED) starts revalidation; hover enter and exit events are
                // ignored.
                if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                    // Runs a forced validation under modal progress that cannot be cancelled. The
                    // work runs off the UI thread, so updateWarning queues its label update with
                    // invokeLater.
                    ProgressManager.getInstance().runProcessWithProgressSynchronously(() -> {
                        ProgressManager.getInstance().getProgressIndicator().setIndeterminate(true);
                        updateWarning(true);
                    }, WDBundle.message("validating.server"), false, null, myContentPane);
                }
            }
        });

        // Makes the explicit and implicit FTPS choices mutually exclusive; the layout preselects
        // explicit.
        final ButtonGroup sftpButtonGroup = new ButtonGroup();
        sftpButtonGroup.add(myExplicitFTPSRadioButton);
        sftpButtonGroup.add(myImplicitFTPSRadioButton);

        // With a memory-only password safe, both save checkboxes are hidden and myItem's config is
        // told that storing is impossible.
        final boolean passwordSafeSaves = showSaveCheckboxed();

        mySavePasswordCheckBox.setVisible(passwordSafeSaves);
        mySavePassphraseCheckbox.setVisible(passwordSafeSaves);
        if (!passwordSafeSaves) {
            final FileTransferConfig config = myItem.getFileTransferConfig();
            config.updateOnPasswordStoreImpossible();
            config.updateOnPassphraseStoreImpossible();
        }

        // Stays subscribed until myDisposable is disposed. It reacts when the password storage
        // provider changes or when the credential store is cleared.
        ApplicationManager.getApplication().getMessageBus().connect(myDisposable).subscribe(PasswordSafeSettings.TOPIC,
                new PasswordSafeSettingsListener() {
                    @Override
                    public void typeChanged(@NotNull PasswordSafeSettings.ProviderType oldValue,
                                            @NotNull PasswordSafeSettings.ProviderType newValue) {
                        // A notification with the same old and new provider changes nothing.
                        if (oldValue == newValue) {
                            return;
                        }

                        final boolean showPasswordCheckBox;
                        final boolean showPassphraseCheckbox;

                        // Save checkboxes stay visible only with the MASTER_PASSWORD provider. FTP
                        // and FTPS show the password box; SFTP shows the password or passphrase
                        // box, whichever matches the auth type. Any other provider or type hides
                        // both.
                        if (newValue == PasswordSafeSettings.ProviderType.MASTER_PASSWORD) {
                            final AccessType type = (AccessType)myAccessTypeCombo.getSelectedItem();
                            if (type == AccessType.FTP || type == AccessType.FTPS) {
                                showPasswordCheckBox = true;
                                showPassphraseCheckbox = false;
                            }
                            else if (type == AccessType.SFTP) {
                                final Object myAuthTypeComboSelectedItem = myAuthTypeCombo.getSelectedItem();
                                showPasswordCheckBox = myAuthTypeComboSelectedItem == AUTH_PASSWORD;
                                showPassphraseCheckbox = myAuthTypeComboSelectedItem == AUTH_KEYPAIR;
                            }
                            else {
                                showPasswordCheckBox = false;
                                showPassphraseCheckbox = false;
                            }
                        }
                        else {
                            showPasswordCheckBox = false;
                            showPassphraseCheckbox = false;
                        }

                        // A hidden checkbox is also unticked, so applyTo does not ask to store a
                        // credential whose save option is no longer shown.
                        mySavePasswordCheckBox.setVisible(showPasswordCheckBox);
                        if (!showPasswordCheckBox) {
                            mySavePasswordCheckBox.setSelected(false);
                        }

                        mySavePassphraseCheckbox.setVisible(showPassphraseCheckbox);
                        if (!showPassphraseCheckbox) {
                            mySavePassphraseCheckbox.setSelected(false);
                        }

                        final FileTransferConfig config = myItem.getFileTransferConfig();
                        if (!showPasswordCheckBox) {
                            mySavePasswordCheckBox.setSelected(false);
                            // When the config's update returns true, the form marks the credential
                            // as specified, so applyTo and isModified carry it forward.
                            if (config.updateOnPasswordStoreImpossible()) {
                                myPasswordIsSpecified = true;
                            }
                        }
                        if (!showPassphraseCheckbox) {
                            mySavePassphraseCheckbox.setSelected(false);
                            if (config.updateOnPassphraseStoreImpossible()) {
                                myPassphraseIsSpecified = true;
                            }
                        }
                    }

                    @Override
                    public void credentialStoreCleared() {
                        // Clears the username, both credentials, their save boxes and their
                        // specified flags, so a later apply does not write the wiped values back.
                        // The item's config is then told the store was cleared.
                        myUsernameField.setText(null);

                        myPassphraseField.setText(null);
                        mySavePassphraseCheckbox.setSelected(false);
                        myPassphraseIsSpecified = false;

                        myPasswordField.setText(null);
                        mySavePasswordCheckBox.setSelected(false);
                        myPasswordIsSpecified = false;

                        myItem.getFileTransferConfig().passwordStoreCleared();
                    }
                });
    }

    /**
     * The save checkboxes are offered only when the password safe is not memory-only.
     */
    private static boolean showSaveCheckboxed() {
        return !PasswordSafe.getInstance().isMemoryOnly();
    }

    /**
     * Builds a single-file chooser for the key path field, with hidden and ignored files listed,
     * so files such as those under .ssh can be picked. The chosen path replaces the whole field
     * text.
     */
    @NotNull
    public static ComponentWithBrowseButton.BrowseFolderActionListener<JTextField> createBrowseListenerForPrivateKey(
            @NotNull TextFieldWithBrowseButton privateKeyFileField) {

        final FileChooserDescriptor descriptor = new FileChooserDescriptor(true, false, false, true, true, false);
        descriptor.setHideIgnored(false);
        descriptor.withShowHiddenFiles(true);

            return new ComponentWithBrowseButton.BrowseFolderActionListener<JTextField>(
                    WDBundle.message("choose.private.key"),
                    "",
                    privateKeyFileField, null, descriptor, TextComponentAccessor.TEXT_FIELD_WHOLE_TEXT) {

                @Nullable
                @Override
                protected VirtualFile getInitialFile() {
                    // Uses the file named by the field when the base class resolves one; otherwise
                    // falls back to the .ssh folder.
                    final VirtualFile initial = super.getInitialFile();
                    if (initial != null) {
                        return initial;
                    }

                    return getSshHome();
                }

                @Nullable
                private VirtualFile getSshHome() {
                    // Gives null when the user home is unknown, when .ssh does not exist, or when
                    // the local file system does not resolve it.
                    final String userHome = SystemProperties.getUserHome();
                    if (userHome == null) {
                        return null;
                    }

                    final File file = new File(userHome, ".ssh");
                    if (!file.exists()) {
                        return null;
                    }

                    return LocalFileSystem.getInstance().findFileByIoFile(file);
                }
            };
    }

    /**
     * Copies a single credential from server into the form, muted. For SFTP with a key pair it
     * copies the passphrase; for other protocol-based types, the password. Other types copy
     * nothing. Here any state other than Unspecified counts as specified, so Store does too,
     * unlike reset, which needs Specified exactly.
     */
    public void updatePassword(WebServerConfig server) {
        myMuted = true;

        try {
            if (server.getFileTransferConfig().getAccessType() == AccessType.SFTP && server.getFileTransferConfig().isUseKeyPair()) {
                myPassphraseField.setText(server.getFileTransferConfig().getPassphrase());
                myPassphraseIsSpecified = server.getFileTransferConfig().getPassphraseState() != FileTransferConfig.PasswordState.Unspecified;
            }
            else if (server.getFileTransferConfig().getAccessType().isProtocolBased()) {
                myPasswordField.setText(server.getFileTransferConfig().getPassword());
                myPasswordIsSpecified = server.getFileTransferConfig().getPasswordState() != FileTransferConfig.PasswordState.Unspecified;
            }
        }
        finally {
            myMuted = false;
        }
    }

    /**
     * Refreshes warnings and button states through updateUi and sends the resulting state to
     * listeners. Does nothing while muted.
     */
    public void fireChanged() {
        if (!myMuted) {
            WebServerConfig effective = updateUi();
            myEventDispatcher.getMulticaster().changed(effective);
        }
    }

    /**
     * With no arguments, every AccessType is offered. Otherwise only the given types are offered,
     * in the enum's declaration order whatever the argument order, and the first of them is
     * preselected. The combo and its label are hidden when there is one choice or none. The final
     * calls adjust the dependent widgets to the new selection.
     */
    public void updateAccessTypes(AccessType... accessTypes) {
        ComboBoxModel comboModel;

        if (accessTypes.length == 0) {
            comboModel = new EnumComboBoxModel<>(AccessType.class);
        }
        else {
            final List<AccessType> list = new ArrayList<>();
            for (AccessType accessType : AccessType.values()) {
                if (ArrayUtil.contains(accessType, accessTypes)) {
                    list.add(accessType);
                }
            }

            // The first remaining type becomes the selection.
            comboModel = new CollectionComboBoxModel<>(list, list.get(0));
        }

        myAccessTypeCombo.setVisible(comboModel.getSize() > 1);
        myAccessTypeLabel.setVisible(comboModel.getSize() > 1);

        myAccessTypeCombo.setModel(comboModel);

        updateOnAccessTypeChange();
        updateOnAuthTypeChange();
    }

    public void setItem(WebServerConfig item) {
        // Replaces the edited item and reloads every widget from it through reset.
        myItem = item;
        reset();
    }

    @Nullable
    private String testConnection(String title, boolean detectHomePath, Project project) {
        final WebServerConfig serverConfig = getCurrentState();
        final FileTransferConfig fileTransferConfig = serverConfig.getFileTransferConfig();

        if (!AuthHelper.ensureAuthSpecified(project, serverConfig, myContentPane)) {
            return null;
        }

        try {
            String homePath = PublishUtils.testConnection(serverConfig, myContentPane, title, false);
            if (!detectHomePath) {
                Messages.showInfoMessage(WDBundle.message("connection.to.successful", fileTransferConfig.getHost()), title);
            }

            // The key-pair branch copies the passphrase; every other type copies the password. The
            // matching save box is ticked only when the config's state is Store.
            if (fileTransferConfig.getAccessType() == AccessType.SFTP && fileTransferConfig.isUseKeyPair()) {
                myPassphraseField.setText(fileTransferConfig.getPassphrase());
                myPassphraseIsSpecified = true;
                mySavePassphraseCheckbox.setSelected(fileTransferConfig.getPassphraseState() == FileTransferConfig.PasswordState.Store);
            }
            else {
                myPasswordField.setText(fileTransferConfig.getPassword());
                myPasswordIsSpecified = true;
                mySavePasswordCheckBox.setSelected(fileTransferConfig.getPasswordState() == FileTransferConfig.PasswordState.Store);
            }
            return homePath;
        }
        catch (FileSystemException e) {
            LOG.warn(e);
            Messages.showErrorDialog(WDBundle.message("connection.to.failed", fileTransferConfig.getHost(),
                    StringUtil.capitalize(PublishUtils.getMessage(e, false))), title);
        }
        catch(ProcessCanceledException ignored) {}

        return null;
    }

    /**
     * An empty key path re-enables the password inputs and leaves the passphrase inputs unchanged.
     * Otherwise the key is read under the 100 ms limit.
     */
    private void updateNeedsPassphrase() {
        final String privateKeyPath = myPrivateKeyFileField.getText();
        if (StringUtil.isEmpty(privateKeyPath)) {
            myPasswordField.setEnabled(true);
            mySavePasswordCheckBox.setEnabled(true);
            return;
        }

        boolean needsPassphrase;
        try {
            needsPassphrase = Util.runWithTimeout(CHECK_PASSPHRASE_TIMEOUT_MS, () -> needsKeyPassphrase(privateKeyPath));
        }
        catch (TimeoutException e) {
            LOG.warn("Failed to check key for passphrase: " + privateKeyPath);
            needsPassphrase = true;
        }

        if (needsPassphrase) {
            // The field is cleared only when it was disabled, so a passphrase already typed for an
            // encrypted key survives later path edits.
            if (!myPassphraseField.isEnabled()) {
                myPassphraseField.setText(null);

                myPassphraseField.setEnabled(true);
                mySavePassphraseCheckbox.setEnabled(true);
            }
        }
        else {
            // An unencrypted key needs no passphrase, so the field is emptied and locked and its
            // save box unticked.
            myPassphraseField.setText(null);

            myPassphraseField.setEnabled(false);
            mySavePassphraseCheckbox.setSelected(false);
            mySavePassphraseCheckbox.setEnabled(false);
        }
    }

    /**
     * Starts from true, so a missing, unreadable or unparsable file, or a null KeyPair, all report
     * that a passphrase is needed. Only a readable key that JSch loads as unencrypted returns
     * false.
     */
    private static boolean needsKeyPassphrase(@NotNull String privateKeyPath) {
        boolean needsPassphrase = true;

        final File file = new File(privateKeyPath);
        if (file.isFile() && file.canRead()) {
            try {
                final KeyPair keyPair = KeyPair.load(new JSch(), file.getAbsolutePath());
                needsPassphrase = keyPair == null || keyPair.isEncrypted();
            }
            catch (JSchException ignored) {
            }
        }
        return needsPassphrase;
    }

    private void updateOnAuthTypeChange() {
        // Types that are not protocol-based keep their layout, so credential widgets are not shown
        // for them.
        if (!((AccessType)myAccessTypeCombo.getSelectedItem()).isProtocolBased()) {
            return;
        }

        // Switching hides and empties the inputs of the method not chosen, so applyTo never sees
        // both a password and a key.
        if (myAuthTypeCombo.getSelectedItem() == AUTH_PASSWORD) {
            myPasswordLabel.setVisible(true);
            myPasswordField.setVisible(true);
            mySavePasswordCheckBox.setVisible(showSaveCheckboxed());

            myPrivateKeyFileLabel.setVisible(false);
            myPrivateKeyFileField.setText(null);
            // The password label takes the key label's preferred width as its minimum, so the
            // label column does not shift when switching method.
            int width = myPrivateKeyFileLabel.getPreferredSize().width;
            myPasswordLabel.setMinimumSize(new Dimension(width, myPasswordLabel.getMinimumSize().height));
            myPrivateKeyFileField.setVisible(false);

            myPassphraseLabel.setVisible(false);
            myPassphraseField.setText(null);
            myPassphraseField.setVisible(false);

            mySavePassphraseCheckbox.setVisible(false);
            mySavePassphraseCheckbox.setSelected(false);
        }
        else {
            myPasswordLabel.setVisible(false);
            myPasswordField.setText(null);
            myPasswordField.setVisible(false);
            mySavePasswordCheckBox.setSelected(false);
            mySavePasswordCheckBox.setVisible(false);

            myPrivateKeyFileLabel.setVisible(true);
            myPrivateKeyFileField.setVisible(true);

            myPassphraseLabel.setVisible(true);

            myPassphraseField.setVisible(true);
            // The passphrase inputs are re-enabled here. updateNeedsPassphrase may lock them again
            // once a key path is set.
            mySavePassphraseCheckbox.setVisible(showSaveCheckboxed());
            myPassphraseField.setEnabled(true);
            mySavePassphraseCheckbox.setEnabled(true);
        }
    }

    private void updateOnAnonymousChange() {
        // Selecting anonymous fills in the username "anonymous" and locks the password inputs.
        // Clearing it empties the username, unmarks the password and focuses the username field.
        // reset calls this before restoring the saved username, which is why that comes after.
        if (myAnonymousCheckBox.isSelected()) {
            myUsernameField.setText("anonymous");
            myPasswordField.setText(null);
            myUsernameField.setEnabled(false);
            myPasswordField.setEnabled(false);
            mySavePasswordCheckBox.setSelected(false);
            mySavePasswordCheckBox.setEnabled(false);
        }
        else {
            myUsernameField.setEnabled(true);
            myUsernameField.setText(null);
            myPasswordField.setEnabled(true);
            mySavePasswordCheckBox.setEnabled(true);
            myPasswordIsSpecified = false;

            IdeFocusManager.findInstanceByComponent(myContentPane).requestFocus(myUsernameField, false);
        }
    }

    private void updateOnAccessTypeChange() {
        // FTP, SFTP and FTPS set both show flags, which reveal host, port, root path, credentials
        // and the test button. MOUNT keeps the upload panel for the folder field. Any other type
        // hides the whole upload panel. In every branch the two flags end equal.
        final AccessType accessType = (AccessType) myAccessTypeCombo.getSelectedItem();
        final boolean showForNonFlat;
        final boolean showForFlat;

        if (accessType == AccessType.FTP) {
            showForNonFlat = true;
            showForFlat = true;

            myHostLabel.setText(WDBundle.message("host.ftp"));
            myAnonymousCheckBox.setVisible(true);

            myAuthTypeLabel.setVisible(false);
            myAuthTypeCombo.setVisible(false);

            // FTP offers no key-pair auth, so the combo is forced to password and any key data is
            // dropped.
            myAuthTypeCombo.setSelectedItem(AUTH_PASSWORD);
            myPrivateKeyFileField.setText(null);
            myPassphraseField.setText(null);
            mySavePassphraseCheckbox.setSelected(false);
            myUploadPanel.setVisible(true);
        }
        else if (accessType == AccessType.SFTP) {
            showForFlat = true;
            showForNonFlat = true;

            myHostLabel.setText(WDBundle.message("host.sftp"));

            // SFTP has no anonymous login, so a ticked anonymous box is cleared together with its
            // "anonymous" username.
            if (myAnonymousCheckBox.isSelected()) {
                myAnonymousCheckBox.setSelected(false);
                myUsernameField.setText(null);
            }

            myUsernameField.setEnabled(true);
            myPasswordField.setEnabled(true);
            mySavePasswordCheckBox.setEnabled(true);

            myAnonymousCheckBox.setVisible(false);

            myAuthTypeLabel.setVisible(true);
            myAuthTypeCombo.setVisible(true);
            myUploadPanel.setVisible(true);
            mySpacer3.setVisible(true);
        }
        else if (accessType == AccessType.FTPS) {
            showForFlat = true;
            showForNonFlat = true;

            myHostLabel.setText(WDBundle.message("host.ftps"));
            myAnonymousCheckBox.setVisible(true);

            myAuthTypeLabel.setVisible(false);
            myAuthTypeCombo.setVisible(false);

            // FTPS likewise forces password auth and drops key data.
            myAuthTypeCombo.setSelectedItem(AUTH_PASSWORD);
            myPrivateKeyFileField.setText(null);
            myPrivateKeyFileField.setVisible(false);
            myPassphraseField.setText(null);
            mySavePassphraseCheckbox.setSelected(false);
            myUploadPanel.setVisible(true);
        }
        else if (accessType == AccessType.MOUNT) {
            myAuthTypeLabel.setVisible(false);
            myAuthTypeCombo.setVisible(false);
            myUploadPanel.setVisible(true);
            mySpacer3.setVisible(true);
            showForFlat = false;
            showForNonFlat = false;

            String url = myUrlField.getText();
            if (StringUtil.isEmptyOrSpaces(url) || "http://".equalsIgnoreCase(url)) {
                myUrlField.setText("http://localhost");
            }
        }
        else {
            myUploadPanel.setVisible(false);
            mySpacer3.setVisible(false);
            showForFlat = false;
            showForNonFlat = false;

            String url = myUrlField.getText();
            if (StringUtil.isEmptyOrSpaces(url) || "http://".equalsIgnoreCase(url)) {
                myUrlField.setText("http://localhost");
            }
        }

        myTestConnectionButton.setVisible(showForNonFlat);
        myHostLabel.setVisible(showForNonFlat);
        myHostField.setVisible(showForNonFlat);
        myPortLabel.setVisible(showForNonFlat);
        myPortField.setVisible(showForNonFlat);

        myRootFolderLabel.setVisible(showForNonFlat);
        myRootFolderField.setVisible(showForNonFlat);
        myAutodetectButton.setVisible(showForNonFlat);

        myUsernameLabel.setVisible(showForNonFlat);
        myUsernameField.setVisible(showForNonFlat);
        // SFTP hides the anonymous option even though the other connection fields stay visible.
        myAnonymousCheckBox.setVisible(showForNonFlat && accessType != AccessType.SFTP);

        myPasswordLabel.setVisible(showForFlat);
        myPasswordField.setVisible(showForFlat);
        myPassphraseLabel.setVisible(accessType == AccessType.SFTP);
        myPassphraseField.setVisible(accessType == AccessType.SFTP);

        // The save boxes also need a persistent password safe. For SFTP, updateOnAuthTypeChange
        // below then hides the box of the method not chosen.
        mySavePasswordCheckBox.setVisible(showForNonFlat && showSaveCheckboxed());
        mySavePassphraseCheckbox.setVisible(accessType == AccessType.SFTP && showSaveCheckboxed());
        myAdvancedOptionsButton.setVisible(showForNonFlat);
        myPrivateKeyFileLabel.setVisible(showForNonFlat);
        myPrivateKeyFileField.setVisible(showForNonFlat);

        // The explicit and implicit choices and their spacer apply to FTPS only.
        myExplicitFTPSRadioButton.setVisible(accessType == AccessType.FTPS);
        myImplicitFTPSRadioButton.setVisible(accessType == AccessType.FTPS);
        mySpacer4.setVisible(accessType == AccessType.FTPS);
        mySpacer1.setVisible(showForNonFlat);
        mySpacer2.setVisible(showForNonFlat);

        // The mounted-folder field is the counterpart of the connection fields. It shows for
        // MOUNT, and for other types it sits inside the hidden upload panel.
        myMountedFolderLabel.setVisible(!showForNonFlat);
        myMountedFolderField.setVisible(!showForNonFlat);

        if (showForNonFlat) {
            // The port is reset to the type's default on each change. reset restores the saved
            // literal port right after this call.
            myPortField.setText(String.valueOf(accessType.getDefaultPort()));

            myTestConnectionButton.setText(WDBundle.message("test.connection.button.label", accessType.getTitle()));

            // The root is replaced only when empty or still equal to the previous type's default.
            // Example: switching type with the root equal to the old type's default swaps in the
            // new type's default, while a custom root is kept.
            if (StringUtil.isEmpty(myRootFolderField.getText()) ||
                (myPreviousAccessType != null && myPreviousAccessType.getDefaultRootFolder().equals(myRootFolderField.getText()))) {
                myRootFolderField.setText(accessType.getDefaultRootFolder());
            }

            // Runs again so the credential widgets match the auth type after the visibility
            // settings above.
            updateOnAuthTypeChange();
        }

        myAccessTypeDescriptionLabel.setText(accessType.getDescription());
    }

    @Override
    public JComponent createComponent() {
        return myContentPane;
    }

    /**
     * Compares each saved value with its widget and returns at the first difference. Saved nulls
     * become empty strings, so null against an empty field is not a change. Host and username are
     * compared in the trimmed form that applyTo saves. Credential checks are skipped while the
     * saved config is anonymous.
     */
    public boolean isModified() {
        if (!Comparing.equal(myItem.getUrl(), myUrlField.getText())) {
            return true;
        }

        if (myItem.isProjectLevel() != myProjectLevelCheckBox.isSelected()) {
            return true;
        }

        final FileTransferConfig config = myItem.getFileTransferConfig();
        if (config.getAccessType() != myAccessTypeCombo.getSelectedItem()) {
            return true;
        }

        // getHost drops trailing slashes, so typing "srv/" against a saved "srv" is not a change.
        if (!Comparing.equal(StringUtil.notNullize(config.getHost()), StringUtil.notNullize(getHost()))) {
            return true;
        }
        if (!Comparing.equal(StringUtil.notNullize(config.getLiteralPort()), StringUtil.notNullize(myPortField.getText()))) {
            return true;
        }
        if (config.isAnonymous() != myAnonymousCheckBox.isSelected()) {
            return true;
        }

        if (!config.isAnonymous()) {
            final String username = StringUtil.notNullize(myUsernameField.getText()).trim();
            if (!Comparing.equal(StringUtil.notNullize(config.getUserName()), username)) {
                return true;
            }

            if (config.isUseKeyPair() != (myAuthTypeCombo.getSelectedItem() == AUTH_KEYPAIR)) {
                return true;
            }

            if (!Comparing.equal(StringUtil.notNullize(config.getPassword()), new String(myPasswordField.getPassword()))) {
                return true;
            }
            if ((config.getPasswordState() == FileTransferConfig.PasswordState.Store) != mySavePasswordCheckBox.isSelected()) {
                return true;
            }
            // The specified flag is compared only when the state is not Store, since Store was
            // already matched against the save box. Example: state Specified with the flag false
            // is a change; Unspecified with the flag false is not.
            if ((config.getPasswordState() != FileTransferConfig.PasswordState.Store) &&
                ((config.getPasswordState() == FileTransferConfig.PasswordState.Specified) != myPasswordIsSpecified)) {
                return true;
            }

            if (!Comparing.equal(StringUtil.notNullize(config.getPassphrase()), new String(myPassphraseField.getPassword()))) {
                return true;
            }
            if ((config.getPassphraseState() == FileTransferConfig.PasswordState.Store) != mySavePassphraseCheckbox.isSelected()) {
                return true;
            }
            if ((config.getPassphraseState() != FileTransferConfig.PasswordState.Store) &&
                ((config.getPassphraseState() == FileTransferConfig.PasswordState.Specified) != myPassphraseIsSpecified)) {
                return true;
            }

            if (!Comparing.equal(StringUtil.notNullize(config.getPrivateKeyFile()), myPrivateKeyFileField.getText())) {
                return true;
            }
        }

        if (!myAdvancedOptions.equals(config.getAdvancedOptions())) {
            return true;
        }
        if (!Comparing.equal(StringUtil.notNullize(config.getRootFolder()), myRootFolderField.getText())) {
            return true;
        }
        if (!Comparing.equal(StringUtil.notNullize(config.getMountedFolder()), StringUtil.notNullize(getMountedFolder()))) {
            return true;
        }
        if (config.isFtpsExplicit() != myExplicitFTPSRadioButton.isSelected()) {
            return true;
        }

        return false;
    }

    public void apply() throws ConfigurationException {
        // Writes the form into the edited item itself.
        applyTo(myItem);
    }

    @Nullable
    private String getHost() {
        String host = myHostField.getText();
        if (host != null) {
            host = UriUtil.trimTrailingSlashes(host);
        }
        return host;
    }

    /**
     * Writes every widget into serverConfig. It serves both apply and the scratch copies of
     * getCurrentState, so it only reads the form. Protocol types save the connection fields and
     * only the chosen auth method, nulling the other. Other types reset every connection field and
     * keep a mounted folder only for MOUNT.
     */
    public void applyTo(WebServerConfig serverConfig) {
        serverConfig.setUrl(myUrlField.getText());
        serverConfig.setIsProjectLevel(myProjectLevelCheckBox.isSelected());

        final FileTransferConfig config = serverConfig.getFileTransferConfig();
        final AccessType accessType = (AccessType) myAccessTypeCombo.getSelectedItem();
        config.setAccessType(accessType);

        if (accessType.isProtocolBased()) {
            config.setHost(getHost());
            config.setLiteralPort(myPortField.getText());

            // Anonymous login saves no username and an empty, unspecified password.
            if (myAnonymousCheckBox.isSelected()) {
                config.setAnonymous(true);
                config.setUserName(null);

                config.setPassword(null, false);
            }
            else {
                config.setAnonymous(false);
                String username = myUsernameField.getText();
                if (username != null) {
                    username = username.trim();
                }
                config.setUserName(username);
                config.setUseKeyPair(myAuthTypeCombo.getSelectedItem() == AUTH_KEYPAIR);
                // Key-pair auth saves the passphrase and key file and clears the password.
                // Password auth does the reverse.
                if (myAuthTypeCombo.getSelectedItem() == AUTH_KEYPAIR) {
                    config.setPassword(null, false);
                    config.setStorePassword(false);

                    config.setPassphrase(new String(myPassphraseField.getPassword()), myPassphraseIsSpecified);
                    config.setStorePassphrase(mySavePassphraseCheckbox.isSelected());
                    config.setPrivateKeyFile(myPrivateKeyFileField.getText());
                }
                else {
                    config.setPassword(new String(myPasswordField.getPassword()), myPasswordIsSpecified);
                    config.setStorePassword(mySavePasswordCheckBox.isSelected());

                    config.setPassphrase(null, false);
                    config.setStorePassphrase(false);
                    config.setPrivateKeyFile(null);
                }
            }

            // Saves a clone, so later edits in AdvancedOptionsDialog do not reach this config
            // until the next applyTo.
            config.setAdvancedOptions(myAdvancedOptions.clone());
            config.setRootFolder(myRootFolderField.getText());
            config.setMountedFolder(null);
            config.setFtpsExplicit(myExplicitFTPSRadioButton.isSelected());
        }
        else {
            config.setHost(null);
            config.setPort(0);
            config.setAnonymous(false);
            config.setUserName(null);
            // The root falls back to the default of a new FileTransferConfig.
            config.setRootFolder(new FileTransferConfig().getRootFolder());
            config.setPassword(null, false);
            config.setStorePassword(false);
            config.setUseKeyPair(false);

            config.setPassphrase(null, false);
            config.setStorePassphrase(false);
            config.setPrivateKeyFile(null);

            config.setAdvancedOptions(new AdvancedOptionsConfig());

            if (accessType == AccessType.MOUNT) {
                config.setMountedFolder(getMountedFolder());
            }
            else {
                config.setMountedFolder(null);
            }
        }
    }

    public String getMountedFolder() {
        // Empty or null text is returned as it is. Anything else is made absolute against the
        // process working directory; for example, "site" becomes "<working dir>/site".
        String s = myMountedFolderField.getText();
        if (StringUtil.isEmpty(s)) {
            return s;
        }

        return new File(s).getAbsolutePath();
    }

    @Override
    public void reset() {
        myMuted = true;

        try {
            myUrlField.setText(myItem.getUrl());
            myProjectLevelCheckBox.setSelected(myItem.isProjectLevel());

            final FileTransferConfig config = myItem.getFileTransferConfig();

            myRootFolderField.setText(config.getRootFolder());
            myHostField.setText(config.getHost());
            // Captured after the host is set, so the URL sync compares later edits with the loaded
            // host.
            myPreviousHostValue = myHostField.getText();
            myAccessTypeCombo.setSelectedItem(config.getAccessType());
            updateOnAccessTypeChange();
            myPortField.setText(config.getLiteralPort());
            myAnonymousCheckBox.setSelected(config.isAnonymous());
            updateOnAnonymousChange();
            if (!config.isAnonymous()) {
                myUsernameField.setText(config.getUserName());
                myPasswordField.setText(config.getPassword());
                mySavePasswordCheckBox.setSelected(config.getPasswordState() == FileTransferConfig.PasswordState.Store);
            }
            // Only the exact Specified state counts here; Store is shown through the save box
            // instead.
            myPasswordIsSpecified = config.getPasswordState() == FileTransferConfig.PasswordState.Specified;

            myPrivateKeyFileField.setText(config.getPrivateKeyFile());
            myPassphraseField.setText(config.getPassphrase());
            mySavePassphraseCheckbox.setSelected(config.getPassphraseState() == FileTransferConfig.PasswordState.Store);
            myPassphraseIsSpecified = config.getPassphraseState() == FileTransferConfig.PasswordState.Specified;
            // The auth type is chosen after both credential sets are loaded.
            // updateOnAuthTypeChange below then empties the inputs of the method not chosen.
            myAuthTypeCombo.setSelectedItem(config.isUseKeyPair() ? AUTH_KEYPAIR : AUTH_PASSWORD);

            // A clone, so dialog edits do not change myItem before apply.
            myAdvancedOptions = config.getAdvancedOptions().clone();
            myMountedFolderField.setText(config.getMountedFolder());
            updateOnAuthTypeChange();
            // Checked last so the passphrase inputs match the loaded key: locked for an
            // unencrypted key, open when a passphrase is needed.
            updateNeedsPassphrase();

            if (config.isFtpsExplicit()) {
                myExplicitFTPSRadioButton.setSelected(true);
            }
            else {
                myImplicitFTPSRadioButton.setSelected(true);
            }

            // Cleared so updateUi runs a full validation for the newly loaded item.
            mySlowValidationTimedOut = false;

            updateUi();

            IdeFocusManager.findInstanceByComponent(myContentPane).requestFocus(getPreferredFocusedComponent(), false);
        }
        finally {
            myMuted = false;
        }
    }

    public JComponent getPreferredFocusedComponent() {
        final JComponent[] fields = new JComponent[] {
                myHostField,
                myPortField,
                myRootFolderField,
                myUsernameField,
                myPasswordField,
                myPrivateKeyFileField,
                myPassphraseField,
                myMountedFolderField,
                myUrlField,
        };
        for (JComponent field : fields) {
            String text = field instanceof TextFieldWithBrowseButton
                    ? ((TextFieldWithBrowseButton)field).getText()
                    : ((JTextField)field).getText();
            if (field == myUrlField && "http://".equals(text)) {
                text = null;
            }
            if (field.isVisible() && StringUtil.isEmpty(text)) {
                return field instanceof TextFieldWithBrowseButton ? ((TextFieldWithBrowseButton)field).getTextField() : field;
            }
        }

        for (JComponent field : fields) {
            if (field.isVisible()) {
                return field;
            }
        }

        return fields[0];
    }

    private WebServerConfig updateUi() {
        // The warning is refreshed without forcing. It is skipped while an earlier timeout is
        // still flagged.
        updateWarning(false);
        final WebServerConfig serverConfig = getCurrentState();

        // Test connection, Autodetect and root browsing need a state that can connect. Open needs
        // a URL for which validateUrl reports no error.
        boolean canConnect = serverConfig.getFileTransferConfig().canConnect();
        myTestConnectionButton.setEnabled(canConnect);
        myAutodetectButton.setEnabled(canConnect);
        myRootFolderField.getButton().setEnabled(canConnect);
        myOpenUrlButton.setEnabled(serverConfig.validateUrl() == null);

        return serverConfig;
    }

    public void setForbiddenChildPath(String forbiddenChildPath) {
        myForbiddenChildPath = forbiddenChildPath;
    }

    /**
     * Runs in order: slow validation, the forbidden-path check, then non-blocking warnings. Each
     * step runs only if the previous found nothing, so the label shows the first problem. Forced
     * runs from the Refresh link pass -1 in place of the 200 ms limit, and an unforced call
     * returns at once after an earlier timeout.
     */
    public void updateWarning(boolean forceSlow) {
        if (!forceSlow && mySlowValidationTimedOut) {
            return;
        }

        final WebServerConfig currentState = getCurrentState();
        String errorMessage;
        try {
            errorMessage = currentState.validateSlow(forceSlow ? -1 : VALIDATE_TIMEOUT);
            mySlowValidationTimedOut = false;
        }
        catch (TimeoutException e) {
            errorMessage = WDBundle.message("validation.took.more.than.expected");
            // A forced run that times out still shows the message but leaves the flag clear, so
            // the Refresh link stays hidden.
            mySlowValidationTimedOut = !forceSlow;
        }

        if (StringUtil.isEmpty(errorMessage) && !StringUtil.isEmpty(myForbiddenChildPath)) {
            // Example: mounted folder /srv/www with forbidden path /srv/www/app gives the error;
            // the check is not strict, so the same path also matches, while /srv/other does not.
            File mountedFolder = new File(getMountedFolder());
            File path = new File(myForbiddenChildPath);
            if (VfsUtil.isAncestor(mountedFolder, path, false)) {
                errorMessage = WDBundle.message("path.is.under.mounted.folder", mountedFolder);
            }
        }

        if (StringUtil.isEmpty(errorMessage)) {
            try {
                errorMessage = getNonBlockingWarnings(currentState, forceSlow ? -1 : VALIDATE_TIMEOUT);
            }
            catch (TimeoutException e) {
                errorMessage = WDBundle.message("validation.took.more.than.expected");
                mySlowValidationTimedOut = !forceSlow;
            }
        }

        final String finalErrorMessage = errorMessage;
        final Runnable updateRunnable = () -> {
            if (finalErrorMessage != null) {
                getMessageLabel().setText(finalErrorMessage);
                getMessageLabel().setVisible(true);
                getFixLink().setVisible(mySlowValidationTimedOut);
            }
            else {
                getMessageLabel().setText(null);
                getMessageLabel().setVisible(false);
                getFixLink().setVisible(false);
            }
        };

        // Label updates run at once on the event dispatch thread. Otherwise they are queued with
        // the pane's modality state, as happens when the Refresh link runs this under progress.
        if (ApplicationManager.getApplication().isDispatchThread()) {
            updateRunnable.run();
        }
        else {
            ApplicationManager.getApplication().invokeLater(updateRunnable, ModalityState.stateForComponent(myContentPane));
        }
    }

    private static String getNonBlockingWarnings(WebServerConfig currentState, long msTimeout) throws TimeoutException {
        // The config's own non-blocking warning wins. Otherwise, for SFTP with a key file and no
        // passphrase, the key is checked within msTimeout. A TimeoutException reaches
        // updateWarning.
        String warning = currentState.getNonBlockingWarnings();
        if (warning != null) {
            return warning;
        }

        final FileTransferConfig config = currentState.getFileTransferConfig();
        if (config.getAccessType() == AccessType.SFTP && !StringUtil.isEmpty(config.getPrivateKeyFile()) &&
            StringUtil.isEmpty(config.getPassphrase())) {
            final String privateKeyFile = config.getPrivateKeyFile();
            final boolean needsKeyPassphrase = Util.runWithTimeout(msTimeout, () -> needsKeyPassphrase(privateKeyFile));
            if (needsKeyPassphrase) {
                return "Provided private key requires a passphrase";
            }
        }
        return null;
    }

    @Nullable
    public String getCurrentWarning() {
        return getMessageLabel().getText();
    }

    public Icon getIcon(@IconFlags int flags) {
        // flags are not used. A warning of any kind adds the warning decorator on top of the type
        // icon.
        Icon icon = ((AccessType)myAccessTypeCombo.getSelectedItem()).getIcon();
        if (getCurrentWarning() != null) {
            icon = new LayeredIcon(icon, AllIcons.General.WarningDecorator);
        }

        return icon;
    }

    public void addListener(Listener listener, Disposable parentDisposable) {
        myEventDispatcher.addListener(listener, parentDisposable);
    }

    public WebServerConfig getCurrentState() {
        // Clone of myItem with the form applied on top. The access type is first set to myItem's
        // saved one, then applyTo overwrites it with the selected type.
        final WebServerConfig currentState = myItem.clone();
        currentState.getFileTransferConfig().setAccessType(myItem.getFileTransferConfig().getAccessType());
        applyTo(currentState);
        return currentState;
    }

    public static class AccessTypeComboRenderer extends ListCellRendererWrapper<AccessType> {
        public AccessTypeComboRenderer(ListCellRenderer listCellRenderer) {
        }

        @Override
        public void customize(JList list, AccessType accessType, int index, boolean selected, boolean hasFocus) {
            if (accessType != null) {
                setText(accessType.getTitle());
                setIcon(accessType.getIcon());
            }
        }
    }

    public interface AccessTypeChangeListener extends EventListener {
        void changed();
    }

    public interface Listener extends EventListener {
        void changed(WebServerConfig serverConfig);
    }

    private void createUIComponents() {
        // Called at the start of the layout setup, so myFixLink exists before it is placed and its
        // text and tooltip are set.
        myFixLink = new HoverHyperlinkLabel(WDBundle.message("revalidate"));
    }

    /**
     * updateWarning and getCurrentWarning reach the message label and Refresh link only through
     * these accessors.
     */
    protected JLabel getMessageLabel() {
        return myMessageLabel;
    }

    protected HoverHyperlinkLabel getFixLink() {
        return myFixLink;
    }

    @Override
    public void disposeUIResources() {
        // Ends the password-safe subscription made in the constructor.
        Disposer.dispose(myDisposable);
    }

    /**
     * @noinspection ALL
     */
    private void $$$setupUI$$$() {
        createUIComponents();
        final JPanel contentPane = new JPanel();
        myContentPane = contentPane;
        // Root grid of 8 rows by 3 columns: project checkbox, type combo, type description, upload
        // panel, small spacer panel, browse panel, vertical spacer and message row, from top to
        // bottom.
        contentPane.setLayout(new GridLayoutManager(8, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
        final Spacer spacer1 = new Spacer();
        contentPane.add(spacer1, new GridConstraints(6, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        final JPanel panel1 = new JPanel();
        myUploadPanel = panel1;
        // Upload panel grid of 16 rows: folder (1), host with test button (2), port (3), root path
        // with Autodetect (4), spacer (5), user name with anonymous (6), auth type (7), password
        // with save (8), key file (9), passphrase with save (10), spacer (11), explicit and
        // implicit (12, 13), spacer (14), advanced options (15).
        panel1.setLayout(new GridLayoutManager(16, 4, new Insets(0, 5, 5, 5), -1, -1, false, false));
        panel1.putClientProperty("BorderFactoryClass", "com.intellij.ui.IdeBorderFactory$PlainSmallWithIndent");
        contentPane.add(panel1, new GridConstraints(3, 0, 1, 3, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_GROW, new Dimension(-1, 40), null, null));
        panel1.setBorder(IdeBorderFactory$PlainSmallWithIndent.createTitledBorder(BorderFactory.createEtchedBorder(), "Upload/download project files", 0, 0, null, null));
        final JLabel label1 = new JLabel();
        myHostLabel = label1;
        label1.setText("Host:");
        label1.setDisplayedMnemonic('O');
        label1.setDisplayedMnemonicIndex(1);
        panel1.add(label1, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JLabel label2 = new JLabel();
        myPortLabel = label2;
        label2.setText("Port:");
        label2.setDisplayedMnemonic('P');
        label2.setDisplayedMnemonicIndex(0);
        panel1.add(label2, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JTextField textField1 = new JTextField();
        myPortField = textField1;
        textField1.setText("");
        panel1.add(textField1, new GridConstraints(3, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(70, 22), null));
        final JLabel label3 = new JLabel();
        myUsernameLabel = label3;
        label3.setText("User name:");
        label3.setDisplayedMnemonic('U');
        label3.setDisplayedMnemonicIndex(0);
        panel1.add(label3, new GridConstraints(6, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JTextField textField2 = new JTextField();
        myUsernameField = textField2;
        panel1.add(textField2, new GridConstraints(6, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(200, -1), null));
        final JCheckBox checkBox1 = new JCheckBox();
        myAnonymousCheckBox = checkBox1;
        checkBox1.setText("Login as anonymous");
        checkBox1.setMnemonic('N');
        checkBox1.setDisplayedMnemonicIndex(10);
        panel1.add(checkBox1, new GridConstraints(6, 2, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(122, 22), null));
        final JLabel label4 = new JLabel();
        myAuthTypeLabel = label4;
        label4.setText("Auth type:");
        label4.setDisplayedMnemonic('Y');
        label4.setDisplayedMnemonicIndex(6);
        panel1.add(label4, new GridConstraints(7, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JLabel label5 = new JLabel();
        myPasswordLabel = label5;
        label5.setText("Password:");
        // Password and passphrase labels share mnemonic S; updateOnAuthTypeChange hides one of
        // them for protocol types.
        label5.setDisplayedMnemonic('S');
        label5.setDisplayedMnemonicIndex(2);
        panel1.add(label5, new GridConstraints(8, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JPasswordField passwordField1 = new JPasswordField();
        myPasswordField = passwordField1;
        panel1.add(passwordField1, new GridConstraints(8, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(200, 22), null));
        final JLabel label6 = new JLabel();
        myPrivateKeyFileLabel = label6;
        label6.setText("Private key file:");
        label6.setDisplayedMnemonic('K');
        label6.setDisplayedMnemonicIndex(8);
        panel1.add(label6, new GridConstraints(9, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final TextFieldWithBrowseButton textFieldWithBrowseButton1 = new TextFieldWithBrowseButton();
        myPrivateKeyFileField = textFieldWithBrowseButton1;
        panel1.add(textFieldWithBrowseButton1, new GridConstraints(9, 1, 1, 3, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JLabel label7 = new JLabel();
        myPassphraseLabel = label7;
        label7.setText("Key passphrase:");
        label7.setDisplayedMnemonic('S');
        label7.setDisplayedMnemonicIndex(6);
        panel1.add(label7, new GridConstraints(10, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JPasswordField passwordField2 = new JPasswordField();
        myPassphraseField = passwordField2;
        panel1.add(passwordField2, new GridConstraints(10, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(200, 22), null));
        final JButton button1 = new JButton();
        myAdvancedOptionsButton = button1;
        button1.setText("Advanced options...");
        button1.setMnemonic('D');
        button1.setDisplayedMnemonicIndex(1);
        panel1.add(button1, new GridConstraints(15, 0, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JComboBox comboBox1 = new JComboBox();
        myAuthTypeCombo = comboBox1;
        panel1.add(comboBox1, new GridConstraints(7, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JCheckBox checkBox2 = new JCheckBox();
        mySavePassphraseCheckbox = checkBox2;
        checkBox2.setText("Save passphrase");
        checkBox2.setMnemonic('V');
        checkBox2.setDisplayedMnemonicIndex(2);
        panel1.add(checkBox2, new GridConstraints(10, 2, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JCheckBox checkBox3 = new JCheckBox();
        mySavePasswordCheckBox = checkBox3;
        checkBox3.setText("Save password");
        // Both save checkboxes use mnemonic V and sit in the same column, rows 8 and 10. The
        // auth-type switch hides the one not in use.
        checkBox3.setMnemonic('V');
        checkBox3.setDisplayedMnemonicIndex(2);
        panel1.add(checkBox3, new GridConstraints(8, 2, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(122, 22), null));
        final TextFieldWithBrowseButton.NoPathCompletion noPathCompletion1 = new TextFieldWithBrowseButton.NoPathCompletion();
        myRootFolderField = noPathCompletion1;
        panel1.add(noPathCompletion1, new GridConstraints(4, 1, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JLabel label8 = new JLabel();
        myRootFolderLabel = label8;
        label8.setText("Root path:");
        label8.setDisplayedMnemonic('R');
        label8.setDisplayedMnemonicIndex(0);
        panel1.add(label8, new GridConstraints(4, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JButton button2 = new JButton();
        myAutodetectButton = button2;
        button2.setToolTipText("Configure root folder according to the user home folder on the server.");
        button2.setText("Autodetect");
        panel1.add(button2, new GridConstraints(4, 3, 1, 1, GridConstraints.ANCHOR_EAST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JLabel label9 = new JLabel();
        myMountedFolderLabel = label9;
        label9.setText("Folder:");
        label9.setDisplayedMnemonic('F');
        label9.setDisplayedMnemonicIndex(0);
        panel1.add(label9, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final TextFieldWithBrowseButton textFieldWithBrowseButton2 = new TextFieldWithBrowseButton();
        myMountedFolderField = textFieldWithBrowseButton2;
        panel1.add(textFieldWithBrowseButton2, new GridConstraints(1, 1, 1, 3, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JPanel panel2 = new JPanel();
        mySpacer2 = panel2;
        panel2.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        panel1.add(panel2, new GridConstraints(11, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, new Dimension(-1, 10), null));
        final JPanel panel3 = new JPanel();
        mySpacer1 = panel3;
        panel3.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        panel1.add(panel3, new GridConstraints(5, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, new Dimension(-1, 10), null));
        final Spacer spacer2 = new Spacer();
        panel1.add(spacer2, new GridConstraints(3, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, 1, null, null, null));
        final JRadioButton radioButton1 = new JRadioButton();
        myExplicitFTPSRadioButton = radioButton1;
        radioButton1.setVisible(true);
        radioButton1.setSelected(true);
        radioButton1.setText("explicit");
        radioButton1.setMnemonic('X');
        radioButton1.setDisplayedMnemonicIndex(1);
        panel1.add(radioButton1, new GridConstraints(12, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JRadioButton radioButton2 = new JRadioButton();
        myImplicitFTPSRadioButton = radioButton2;
        radioButton2.setVisible(true);
        radioButton2.setText("implicit");
        radioButton2.setMnemonic('I');
        radioButton2.setDisplayedMnemonicIndex(0);
        panel1.add(radioButton2, new GridConstraints(13, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JPanel panel4 = new JPanel();
        mySpacer4 = panel4;
        panel4.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        panel4.setVisible(true);
        panel1.add(panel4, new GridConstraints(14, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, new Dimension(-1, 10), null));
        final Container container1 = new JPanel();
        container1.setLayout(new GridLayoutManager(1, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
        // Nested panel so the host field and the test button share row 2 while the field grows.
        panel1.add(container1, new GridConstraints(2, 1, 1, 3, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        final JTextField textField3 = new JTextField();
        myHostField = textField3;
        container1.add(textField3, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, new Dimension(100, -1), null, null));
        final JButton button3 = new JButton();
        myTestConnectionButton = button3;
        button3.setText("Test connection...");
        button3.setMnemonic('C');
        button3.setDisplayedMnemonicIndex(5);
        container1.add(button3, new GridConstraints(0, 1, 1, 2, GridConstraints.ANCHOR_EAST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JPanel panel5 = new JPanel();
        panel5.setLayout(new GridLayoutManager(1, 3, new Insets(0, 5, 5, 5), -1, -1, false, false));
        panel5.putClientProperty("BorderFactoryClass", "com.intellij.ui.IdeBorderFactory$PlainSmallWithIndent");
        contentPane.add(panel5, new GridConstraints(5, 0, 1, 3, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        panel5.setBorder(IdeBorderFactory$PlainSmallWithIndent.createTitledBorder(BorderFactory.createEtchedBorder(), "Browse files on server", 0, 0, null, null));
        final JLabel label10 = new JLabel();
        label10.setText("Web server root URL:");
        label10.setDisplayedMnemonic('W');
        label10.setDisplayedMnemonicIndex(0);
        panel5.add(label10, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JTextField textField4 = new JTextField();
        myUrlField = textField4;
        textField4.setText("");
        panel5.add(textField4, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
        final JButton button4 = new JButton();
        myOpenUrlButton = button4;
        button4.setText("Open");
        button4.setMnemonic('E');
        button4.setDisplayedMnemonicIndex(2);
        panel5.add(button4, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, com.intellij.uiDesigner.core.GridConstraints.SIZEPOLICY_CAN_SHRINK | com.intellij.uiDesigner.core.GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JLabel label11 = new JLabel();
        myAccessTypeLabel = label11;
        label11.setText("Type:");
        label11.setDisplayedMnemonic('T');
        label11.setDisplayedMnemonicIndex(0);
        contentPane.add(label11, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JComboBox comboBox2 = new JComboBox();
        myAccessTypeCombo = comboBox2;
        contentPane.add(comboBox2, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, new Dimension(200, -1), null, null));
        final Spacer spacer3 = new Spacer();
        contentPane.add(spacer3, new GridConstraints(1, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, 1, null, null, null));
        final JPanel panel6 = new JPanel();
        mySpacer3 = panel6;
        panel6.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        contentPane.add(panel6, new GridConstraints(4, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, new Dimension(-1, 5), null, null));
        final Container container2 = new JPanel();
        container2.setLayout(new GridLayoutManager(1, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
        contentPane.add(container2, new GridConstraints(7, 0, 1, 3, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        // myFixLink was created in createUIComponents. The text set here replaces the bundle text
        // it was created with.
        final HoverHyperlinkLabel hoverHyperlinkLabel1 = myFixLink;
        hoverHyperlinkLabel1.setToolTipText("Force server revalidation");
        hoverHyperlinkLabel1.setText("Refresh");
        container2.add(hoverHyperlinkLabel1, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        final JLabel label12 = new JLabel();
        myMessageLabel = label12;
        // Placeholder text; updateWarning replaces or hides it during reset.
        label12.setText("Label");
        container2.add(label12, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final Spacer spacer4 = new Spacer();
        container2.add(spacer4, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, 1, null, null, null));
        final JLabel label13 = new JLabel();
        myAccessTypeDescriptionLabel = label13;
        label13.setText("Description");
        label13.setForeground(SystemColor.textInactiveText);
        contentPane.add(label13, new GridConstraints(2, 1, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JBCheckBox jBCheckBox1 = new JBCheckBox();
        myProjectLevelCheckBox = jBCheckBox1;
        jBCheckBox1.setText("Visible only for this project");
        contentPane.add(jBCheckBox1, new GridConstraints(0, 0, 1, 3, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        // Ties label mnemonics to their inputs. The key file and root path labels are bound in the
        // constructor, because their targets are inner text fields.
        label1.setLabelFor(textField3);
        label2.setLabelFor(textField1);
        label3.setLabelFor(textField2);
        label4.setLabelFor(comboBox1);
        label5.setLabelFor(passwordField1);
        label7.setLabelFor(passwordField2);
        label10.setLabelFor(textField4);
        label11.setLabelFor(comboBox2);
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        // Same component that createComponent returns.
        return myContentPane;
    }
}
