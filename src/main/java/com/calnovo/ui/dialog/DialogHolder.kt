package com.calnovo.ui.dialog

import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup

/**
 * Subclasses must assign dialog before it is read; reading it earlier throws.
 */
abstract class DialogHolder<T> : DialogInterface.OnKeyListener {
    lateinit var dialog: UniversalDialog

    abstract fun setup()

    abstract fun createView(context: Context, container: ViewGroup): View
}
