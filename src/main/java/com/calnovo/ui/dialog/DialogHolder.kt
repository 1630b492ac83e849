package com.calnovo.ui.dialog

import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup

/**
 * Subclasses must assign dialog before it is read; reading it earlier throws.
 */
abstract class DialogHolder<T> : DialogInterface.OnKeyListener {
    @get:JvmName("dialog")
    lateinit var dialog: UniversalDialog

    /** The same dialog, for the holders that ask for it by its getter. */
    fun getDialog(): UniversalDialog = dialog

    abstract fun setup()

    abstract fun createView(context: Context, container: ViewGroup): View
}
