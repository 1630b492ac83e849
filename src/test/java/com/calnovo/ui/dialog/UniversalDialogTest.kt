/*
 * Builds UniversalDialog through its Builder in two ways: from string resources and buttons, and
 * from a LogoutAccountDialog holder. Both are shown from a FragmentActivity. The shared callback
 * records each dismissal's cancelled flag in order, and texts() reads back what the window shows.
 * Each step idles the main looper so that posted show, click and dismiss work has run before the
 * asserts.
 */
package com.calnovo.ui.dialog

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.dialog.LogoutAccountDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** UniversalDialog built as the app's confirmations and holders build it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UniversalDialogTest {
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    private val dismissals = ArrayList<Boolean>()
    /**
     * onDismissed appends true for a cancellation and false for any other dismissal; the whole
     * list is compared afterwards.
     */
    private val callback = object : UniversalDialog.DialogCallback {
        override fun onCreated(dialog: UniversalDialog) {}
        override fun onDismissed(cancelled: Boolean) {
            dismissals.add(cancelled)
        }
    }

    /**
     * Collects the text of every TextView depth first in child order, so buttons, being TextViews,
     * are included alongside the title and content.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun aConfirmationShowsItsTextsAndCallsBackOnItsButtons() {
        val confirmed = ArrayList<String>()
        val dialog = UniversalDialog.Builder(activity.supportFragmentManager)
            .setTitleRes(R.string.container_delete_mp3)
            .setContentRes(R.string.container_ensure_delete_mp3)
            .addButton(UniversalDialog.Button().setTextRes(R.string.cancel))
            .addButton(UniversalDialog.Button().setTextRes(R.string.container_ensure).setDismissOnClick(false)
                .setListener(object : UniversalDialog.OnButtonClickListener {
                    override fun onClick(dialog: UniversalDialog, v: View) {
                        confirmed.add((v as TextView).text.toString())
                    }
                }))
            .setCallback(callback)
            .build()
        dialog.showDialog()
        idle()
        // Title, content, then the buttons in the order they were added, each resolved from its
        // string resource.
        assertEquals(listOf("Delete recording", "Delete this recording?", "Cancel", "Delete"), texts(dialog.dialog!!.window!!.decorView))
        // A button that keeps the dialog open calls back and leaves it showing.
        dialog.buttons[1].view!!.performClick()
        idle()
        assertEquals(listOf("Delete"), confirmed)
        assertTrue(dialog.isShowing())
        // Cancel dismisses: a button's dismissal is not a cancellation.
        dialog.buttons[0].view!!.performClick()
        idle()
        assertFalse(dialog.isShowing())
        assertEquals(listOf(false), dismissals)
    }

    @Test
    fun aHolderFillsTheDialogAndTheBackKeyCancelsIt() {
        var submitted = 0
        val holder = LogoutAccountDialog { submitted++ }
        val builder = UniversalDialog.Builder(activity.supportFragmentManager).setContenter(holder).setCallback(callback)
        builder.build().showDialog()
        idle()
        // Once shown, the holder reaches the UniversalDialog it filled through its dialog
        // property, whose Dialog holds submit_area.
        val submit = holder.dialog.dialog!!.findViewById<TextView>(R.id.submit_area)!!
        submit.performClick()
        idle()
        assertEquals(1, submitted)
        // Submit ran the holder's lambda once and dismissed the dialog without a cancellation.
        assertEquals(listOf(false), dismissals)
        // Shown again, the back key cancels it.
        val again = builder.build()
        again.showDialog()
        idle()
        again.dialog!!.onBackPressed()
        idle()
        // onBackPressed dismisses as a cancellation, adding true after the earlier false.
        assertEquals(listOf(false, true), dismissals)
    }
}
