/*
 * Edits an AlbumEntity in a dialog by showing its cover, name, introduction and private flag, then
 * writing the edited values back into that same entity before passing it to submitListener.
 * createView inflates the layout, and bindViews wires all the listeners. The text watchers, the
 * private toggle and showCover all set the shared edited flag, which decides whether submit calls
 * back or just closes. Tapping the cover area calls coverGetter, and a chosen Uri comes back in
 * through showCover.
 */
package cn.calnovo.karaoke.container.dialog

import android.content.Context
import android.content.DialogInterface
import android.net.Uri
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.app.App
import cn.calnovo.karaoke.container.app.GlideUtil
import cn.calnovo.karaoke.container.databinding.PopEditAlbumBinding
import cn.calnovo.karaoke.container.model.bean.AlbumEntity
import cn.calnovo.karaoke.container.util.showToast
import com.calnovo.ui.dialog.DialogHolder

class AlbumEditDialog(val entity: AlbumEntity, val coverGetter: () -> Unit, val submitListener: (AlbumEntity) -> Unit) :
    DialogHolder<String>() {

    private lateinit var binding: PopEditAlbumBinding
    /**
     * True once the name, introduction, privacy or cover changes; while false, submit only closes
     * the dialog.
     */
    private var edited = false
    private lateinit var context: Context;
    override fun createView(context: Context, parent: ViewGroup): View {
        binding = PopEditAlbumBinding.inflate(LayoutInflater.from(context), parent, false)
        bindViews(context)
        this.context = context
        return binding.root
    }

    override fun setup() {
    }


    private fun bindViews(context: Context) {
        binding.blurMask.root.setOnClickListener { dialog.dismiss() }
        binding.contentView.setOnClickListener { dialog.dismiss() }

        // The cover falls back from coverImg to image; when both are null or empty, the replace_bk
        // drawable is shown instead.
        val image = entity.coverImg ?: entity.image ?: ""
        if (!TextUtils.isEmpty(image)) {
            GlideUtil.withContext(context).load(image).into(binding.coverImage)
        } else {
            GlideUtil.withContext(context).load(R.drawable.replace_bk).into(binding.coverImage)
        }
        binding.iconRight.isSelected = entity.isPrivate
        // Clears any newly picked cover Uri on the entity and closes without calling
        // submitListener.
        binding.hintText.setOnClickListener {
            entity.uri = null
            dialog.dismiss()
        }
        binding.iconLeft.setOnClickListener {
            binding.albumName.setText("")
            // Opens the soft keyboard on the name field 300 ms after the field is cleared.
            binding.albumName.postDelayed({
                val imm = App.instance!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(binding.albumName, 0)
            }, 300)
        }

        binding.leftLayout.setOnClickListener {
            coverGetter()
        }

        binding.submitText.setOnClickListener {
            if (!edited) {
                dialog.dismiss();
                return@setOnClickListener;
            }
            val name = binding.albumName.text.toString()
            val introduce = binding.albumIntroduce.text.toString()
            // An empty name shows a toast and keeps the dialog open, so the entity is left
            // unchanged.
            if (TextUtils.isEmpty(name)) {
                context.showToast(R.string.task_name_hint)
            } else {
                entity.name = name
                entity.introduce = introduce
                entity.isPrivate = binding.iconRight.isSelected
                submitListener.invoke(entity)
                dialog.dismiss()
            }
        }

        binding.iconRight.setOnClickListener {
            edited = true;
            it.isSelected = !it.isSelected
        }

        binding.albumName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(p0: Editable?) {
                edited = true;
                invalidateRoot()
            }
        });
        binding.albumIntroduce.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun afterTextChanged(p0: Editable?) {
                edited = true;
                // Shows the introduction length out of 1000; for example, 12 characters shows as
                // 12/1000.
                binding.tipText.text = "${p0.toString().length}/${1000}"
                invalidateRoot()
            }
        });
        // Filling the fields fires both watchers, which set edited, so the flag is reset
        // afterwards to keep the initial values from counting as edits.
        binding.albumName.setText(entity.name)
        binding.albumIntroduce.setText(entity.introduce)
        edited = false
    }

    private fun invalidateRoot() {
        binding.root.postInvalidate()
    }

    override fun onKey(p0: DialogInterface?, p1: Int, p2: KeyEvent?): Boolean {
        return false
    }

    /**
     * Relies on the context and binding set in createView; it stores the Uri on the entity and
     * marks the dialog as edited.
     */
    fun showCover(uri: Uri) {
        edited = true;
        entity.uri = uri
        GlideUtil.withContext(context).load(uri).into(binding.coverImage)
    }

}
