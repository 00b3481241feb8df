// Host stand-in: a component with a "..." button beside it; the browse listener chooses a file into it.
package com.intellij.openapi.ui;

import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import java.awt.BorderLayout;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

public class ComponentWithBrowseButton<T extends JComponent> extends JPanel {
  private final T myComponent;
  private final JButton myButton = new JButton("...");

  public ComponentWithBrowseButton(@NotNull T component, @Nullable ActionListener browseListener) {
    super(new BorderLayout());
    myComponent = component;
    add(component, BorderLayout.CENTER);
    add(myButton, BorderLayout.EAST);
    if (browseListener != null) myButton.addActionListener(browseListener);
  }

  @NotNull
  public T getChildComponent() {
    return myComponent;
  }

  @NotNull
  public JButton getButton() {
    return myButton;
  }

  public void addActionListener(@NotNull ActionListener listener) {
    myButton.addActionListener(listener);
  }

  /** Chooses a file (in a file chooser; none without a display) and puts its path into the component. */
  public static class BrowseFolderActionListener<T extends JComponent> implements ActionListener {
    private final String myTitle;
    @Nullable private ComponentWithBrowseButton<T> myTextComponent;
    @Nullable private final Project myProject;
    private final FileChooserDescriptor myDescriptor;
    private final TextComponentAccessor<T> myAccessor;

    /**
     * The description is not used in this stub, unlike the host, whose listener puts the title and
     * description on the file chooser it opens.
     */
    public BrowseFolderActionListener(@Nullable String title, @Nullable String description, @Nullable ComponentWithBrowseButton<T> textField,
                                      @Nullable Project project, @NotNull FileChooserDescriptor descriptor,
                                      @NotNull TextComponentAccessor<T> accessor) {
      myTitle = title;
      myTextComponent = textField;
      myProject = project;
      myDescriptor = descriptor;
      myAccessor = accessor;
    }

    /** The component the chosen path goes into, when it was not given at construction. */
    public void setTextComponent(@NotNull ComponentWithBrowseButton<T> component) {
      if (myTextComponent == null) myTextComponent = component;
    }

    @Nullable
    protected VirtualFile getInitialFile() {
      if (myTextComponent == null) return null;
      String text = myAccessor.getText(myTextComponent.getChildComponent());
      return StringUtil.isEmpty(text) ? null : LocalFileSystem.getInstance().findFileByPath(FileUtil.toSystemIndependentName(text));
    }

    protected void onFileChosen(@NotNull VirtualFile chosenFile) {
      if (myTextComponent != null) myAccessor.setText(myTextComponent.getChildComponent(), FileUtil.toSystemDependentName(chosenFile.getPath()));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
      if (GraphicsEnvironment.isHeadless()) return;
      // A plain Swing chooser, set up only from the descriptor's folder and file flags, unlike the
      // host, which opens its own file chooser with the whole descriptor. With no display, the
      // click above does nothing and the text stays as it was.
      JFileChooser chooser = new JFileChooser();
      chooser.setDialogTitle(myTitle);
      chooser.setFileSelectionMode(myDescriptor.isChooseFolders() ? (myDescriptor.isChooseFiles() ? JFileChooser.FILES_AND_DIRECTORIES
                                                                                                  : JFileChooser.DIRECTORIES_ONLY)
                                                                  : JFileChooser.FILES_ONLY);
      VirtualFile initial = getInitialFile();
      if (initial != null) chooser.setCurrentDirectory(new File(initial.getPath()));
      if (chooser.showOpenDialog(myTextComponent) == JFileChooser.APPROVE_OPTION) {
        VirtualFile chosen = LocalFileSystem.getInstance().findFileByIoFile(chooser.getSelectedFile());
        if (chosen != null) onFileChosen(chosen);
      }
    }
  }
}
