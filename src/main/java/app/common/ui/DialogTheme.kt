package app.common.ui

import com.afollestad.materialdialogs.DialogBehavior
import com.afollestad.materialdialogs.ModalDialog

/** How the app's `showDialog` dialogs are shown: material-dialogs' plain modal dialog. */
object DialogTheme : DialogBehavior by ModalDialog
