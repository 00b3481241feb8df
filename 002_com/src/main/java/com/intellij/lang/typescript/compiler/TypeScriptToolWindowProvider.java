/*
 * Project service that builds and owns the TypeScript tool window manager, which callers reach
 * through the static lookup. Its constructor creates a restart action that asks the compiler
 * service to restart. It also creates a compile-current action that works on the files selected in
 * editors, is always enabled and visible, and logs results to the tool window with the flag set to
 * true. Both actions go to the manager, whose disposal is tied to the project.
 */
package com.intellij.lang.typescript.compiler;

import com.intellij.icons.AllIcons;
import com.intellij.lang.javascript.JSBundle;
import com.intellij.lang.javascript.service.JSLanguageServiceAnnotationResult;
import com.intellij.lang.javascript.service.ui.JSLanguageServiceToolWindowManager;
import com.intellij.lang.typescript.compiler.action.TypeScriptCompileCurrentAction;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeScriptToolWindowProvider {
    private final JSLanguageServiceToolWindowManager myToolWindow;

    @Nullable
    public static JSLanguageServiceToolWindowManager getToolWindow(Project project) {
        // Returns null when no provider service exists for the project.
        TypeScriptToolWindowProvider provider = ServiceManager.getService(project, TypeScriptToolWindowProvider.class);
        return provider == null? null : provider.getToolWindow();
    }

    public static final Logger LOGGER =
            Logger.getInstance("#com.intellij.lang.javascript.compiler.JSLanguageExternalCompilerImpl");

    public TypeScriptToolWindowProvider(final Project project, TypeScriptCompilerSettings settings) {
        AnAction restartCompilerAction =
                new AnAction(JSBundle.message("typescript.service.action.restart"), JSBundle.message("typescript.service.action.restart"),
                        AllIcons.Javaee.UpdateRunningApplication) {
                    @Override
                    public void actionPerformed(AnActionEvent e) {
                        // With no compiler service for the project, the restart action does
                        // nothing.
                        TypeScriptCompilerService service = TypeScriptCompilerService.getService(project);
                        if (service != null) {
                            service.restartService(false);
                        }
                    }
                };
        TypeScriptCompileCurrentAction typeScriptCompileCurrentAction = new TypeScriptCompileCurrentAction() {
            @Override
            protected VirtualFile[] getFiles(Project project, DataContext dataContext) {
                // Compiles every file selected in editors, ignoring the data context.
                return FileEditorManager.getInstance(project).getSelectedFiles();
            }

            @Override
            protected void logErrors(@NotNull JSLanguageServiceToolWindowManager manager,
                                     @NotNull Collection<JSLanguageServiceAnnotationResult> infos) {
                // The infos are copied into a new list and wrapped as immutable, so the manager
                // holds a snapshot unaffected by later changes to the collection.
                manager.logCurrentErrors(ContainerUtil.immutableList(ContainerUtil.newArrayList(infos)), true);
            }

            @Override
            public void update(@NotNull AnActionEvent e) {
                // Enabled and visible in every context, with no check of the event.
                e.getPresentation().setEnabledAndVisible(true);
            }


        };
        myToolWindow = new TypeScriptLanguageServiceToolWindowManager(project, typeScriptCompileCurrentAction, restartCompilerAction, settings);
        // Registered with the project so the manager is disposed when the project closes.
        Disposer.register(project, myToolWindow);

    }

    public JSLanguageServiceToolWindowManager getToolWindow() {
        return myToolWindow;
    }
}
