package com.calnovo.ui.dialog.config

/**
 * Options of a managed dialog: a higher priority dismisses lower ones (DialogManager), and an
 * unfocusable dialog lets keys and outside touches reach the window behind.
 */
class DialogConfig(val priority: Int = 0, val focusable: Boolean = true)
