package cn.calnovo.karaoke.container.dialog

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.view.button.MusicItemInnerButton
import com.calnovo.ui.dialog.DialogHolder
import com.calnovo.ui.dialog.UniversalDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The dialogs the jobs open show their texts and call back on their buttons. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DialogsTest {
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun show(builder: UniversalDialog.Builder): UniversalDialog = builder.build().also { it.showDialog(); idle() }

    private fun show(holder: DialogHolder<*>) = show(UniversalDialog.Builder(activity.supportFragmentManager).setContenter(holder))

    private fun shownTexts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotEmpty() }
        view is ViewGroup -> (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun UniversalDialog.texts() = shownTexts(dialog!!.window!!.decorView)

    private fun UniversalDialog.click(id: Int) {
        dialog!!.findViewById<View>(id)!!.performClick()
        idle()
    }

    @Test
    fun loginWaysHandTheChosenWayToTheLoginScreenAndClose() {
        val chosen = ArrayList<Int>()
        val dialog = show(LoginWaysDialog { chosen.add(it.id) })
        assertEquals(listOf("Log in with a phone code", "More ways to log in", "Cancel"), dialog.texts())
        dialog.click(R.id.menu)
        assertEquals(listOf(R.id.menu), chosen)
        assertFalse(dialog.isShowing())
        show(LoginWaysDialog { chosen.add(it.id) }).click(R.id.register)
        assertEquals(listOf(R.id.menu, R.id.register), chosen)
    }

    @Test
    fun musicMoreOffersTheSongsActionsAndHandsTheRowOn() {
        val clicked = ArrayList<Pair<Int, Int>>()
        val listener = View.OnClickListener { clicked.add(it.id to (it as MusicItemInnerButton).getLayoutPosition()) }
        // A favourite song outside the user's own list: no delete, the star shows it is a favourite.
        val dialog = show(MusicMoreDialog(false, 4, true, false, false, false, listener))
        assertEquals(listOf("Add to playlist", "Share", "Added to favourites"), dialog.texts())
        // Share leaves the menu open for the share panel; the star closes it.
        dialog.click(R.id.item_minner_share)
        assertTrue(dialog.isShowing())
        dialog.click(R.id.item_minner_star)
        assertFalse(dialog.isShowing())
        assertEquals(listOf(R.id.item_minner_share to 4, R.id.item_minner_star to 4), clicked)
        // In the user's own list the song can be deleted and not added to a playlist again.
        assertEquals(listOf("Delete", "Share", "Favourite"), show(MusicMoreDialog(true, 0, false, false, false, false, listener)).texts())
    }

    @Test
    fun albumMoreLabelsThePrivacySwitchAndReportsTheChosenOption() {
        val chosen = ArrayList<Int>()
        val dialog = show(AlbumMoreDialog(editable = true, publicAlbum = true) { chosen.add(it) })
        assertTrue(dialog.texts().contains("Make private"))
        dialog.click(R.id.edit_album)
        assertEquals(listOf(1), chosen)
        assertFalse(dialog.isShowing())
        assertTrue(show(AlbumMoreDialog(editable = false, publicAlbum = false) {}).texts().contains("Make public"))
    }

    @Test
    fun thePermissionNoticeShowsItsTipAndItsButtonCallsBack() {
        var confirmed = 0
        val dialog = show(UniversalDialog.Builder(activity.supportFragmentManager)
            .setTitle(R.string.privacy_storage_dialog_title).setCancelable(false)
            .setContentView(PermissionDialog())
            .addButton(UniversalDialog.Button().setText(R.string.privacy_storage_dialog_btn)
                .setOnClickListener(object : UniversalDialog.OnClickListener {
                    override fun onClick(dialog: UniversalDialog, v: View) {
                        confirmed++
                    }
                })))
        val texts = dialog.texts()
        assertTrue(texts.toString(), texts.containsAll(listOf(activity.getString(R.string.privacy_storage_dialog_title),
            activity.getString(R.string.permission_tip), activity.getString(R.string.privacy_storage_dialog_btn))))
        dialog.buttons[0].view2!!.performClick()
        idle()
        assertEquals(1, confirmed)
        assertFalse(dialog.isShowing())
    }
}
