package com.jetbrains.plugins.webDeployment.ui.auth;

/**
 * Makes the login dialog when one is to be shown.
 */
interface LoginDialogCreator {
  LoginDialog createDialog();
}
