/*
 * Offers a picture-source dialog with take-photo, choose-image and cancel buttons; each runs its
 * constructor lambda, if it has one, and then dismisses. createView inflates the binding and wires
 * the buttons, and all three share one click timer, so quick repeat taps on any of them are
 * dropped.
 */
package cn.calnovo.karaoke.container.dialog

import android.content.Context
import android.content.DialogInterface
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import cn.calnovo.karaoke.container.databinding.DialogChoosePictureTypeBinding
import cn.calnovo.karaoke.container.model.bean.AlbumEntity

import com.calnovo.ui.dialog.DialogHolder

class DialogChooseOrTakePicture constructor(
    val takePhoto: () -> Unit,
    val chooseImage: () -> Unit
) : DialogHolder<String>() {
    private lateinit var viewBinding: DialogChoosePictureTypeBinding
    private var context: Context? = null

    private var lastClickTime: Long = 0

    private val items = lazy { mutableListOf<AlbumEntity>() }
    override fun setup() {

    }


    override fun createView(context: Context, parent: ViewGroup): View {
        viewBinding =
            DialogChoosePictureTypeBinding.inflate(LayoutInflater.from(context), parent, false)
        // The take-photo option is hidden, so only choose-image and cancel are shown, though its
        // listener is still wired.
        viewBinding.optionThreeText.visibility=View.GONE
        setupButtons(viewBinding, context)
        this.context = context
        return viewBinding.root
    }

    private fun setupButtons(
        viewBinding: DialogChoosePictureTypeBinding,
        context: Context
    ) {

        viewBinding.optionThreeText.setOnClickListener {
            // The lambda runs before dismiss, so it executes while the dialog is still showing.
            if (isDoubleClick()) return@setOnClickListener
            takePhoto()
            dialog.dismiss()
        }
        viewBinding.optionTwoText.setOnClickListener {
            if (isDoubleClick()) return@setOnClickListener
            chooseImage()
            dialog.dismiss()
        }
        viewBinding.optionOneText.setOnClickListener {
            if (isDoubleClick()) return@setOnClickListener
            dialog.dismiss()
        }
    }

    /**
     * Returning false leaves every key, including back, to the dialog's default handling.
     */
    override fun onKey(dialog: DialogInterface?, i: Int, keyEvent: KeyEvent?): Boolean {
        return false
    }

    // true when called again within 400 ms of the previous call
    fun isDoubleClick():Boolean{
        val now= System.currentTimeMillis()
        // Example: taps at 1000 and 1300 ms give 300 < 400, so true; lastClickTime still moves to
        // 1300, so a tap at 1600 is also rejected. The first call compares against 0 and returns
        // false.
        val b = (now - lastClickTime)< 400
        lastClickTime=now
        return b
    }

}
