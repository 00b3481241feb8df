// Host stand-in: modality of an invokeLater request (one modality here).
package com.intellij.openapi.application;

public class ModalityState {
  public static final ModalityState NON_MODAL = new ModalityState();

  public static ModalityState defaultModalityState() {
    return NON_MODAL;
  }

  public static ModalityState any() {
    return NON_MODAL;
  }

  public static ModalityState current() {
    return NON_MODAL;
  }

  /** The modality of the dialog that holds the component; the stand-in has one modality. */
  public static ModalityState stateForComponent(@org.jetbrains.annotations.Nullable java.awt.Component component) {
    return NON_MODAL;
  }
}
