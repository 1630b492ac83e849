/*
 * Shows a grid of ambience sound effects, and tapping a cell plays its sound while the dialog
 * stays open. The item list is built once in init by pairing a string-array resource of names with
 * a fixed array of raw audio resources by index. createView then hands that list to a three-column
 * grid adapter. A nested click listener keeps a reference to the dialog so it can read the list,
 * and it passes the chosen resource to the shared AtmospherePlayer.
 */
package cn.calnovo.karaoke.container.dialog

import android.content.Context
import android.content.DialogInterface
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.adapter.AdapterAtmosphere
import cn.calnovo.karaoke.container.databinding.DialogAtmosphereBinding
import cn.calnovo.karaoke.container.helper.AtmospherePlayer
import cn.calnovo.karaoke.container.model.bean.BeanAtmosphere
import cn.calnovo.karaoke.container.view.decoration.AtmosphereItemDecoration
import com.calnovo.ui.dialog.DialogHolder
import io.reactivex.disposables.Disposable
import me.jessyan.autosize.utils.AutoSizeUtils
import org.byteam.superadapter.OnItemClickListener

class AtmosphereDialog(private val context: Context) : DialogHolder<String>() {

    private lateinit var binding: DialogAtmosphereBinding

    private var disposable: Disposable? = null
    private val atmospheres = mutableListOf<BeanAtmosphere>()

    init {
        val resources = context.resources

        val atmospheresName = resources.getStringArray(R.array.atmosphere_name)
        // The order must match R.array.atmosphere_name entry for entry, because position n pairs
        // the nth name with the nth sound.
        val atmospheresAudio = intArrayOf(
            R.raw.size_dj, R.raw.size_chorus, R.raw.size_ktv_hall,
            R.raw.size_sing_concert, R.raw.size_follow_light, R.raw.size_classic_concert,
            R.raw.size_meeting_stage, R.raw.size_sing_meeting, R.raw.size_car_happy,
            R.raw.size_hot_motion, R.raw.size_singing_garden, R.raw.size_children_music
        )

        // The loop runs over the names, so a names array longer than the 12 audio ids throws an
        // index exception here. Any extra audio ids are silently ignored.
        for (position in 0 until atmospheresName.size) {
            val atmosphere = BeanAtmosphere()
            atmosphere.name = atmospheresName[position]
            atmosphere.audioRes = atmospheresAudio[position]
            atmospheres.add(atmosphere)
        }

    }

    override fun createView(context: Context, parent: ViewGroup): View {
        binding = DialogAtmosphereBinding.inflate(LayoutInflater.from(context), parent, false)

        val adapter = AdapterAtmosphere(context, atmospheres)

        binding.listView.layoutManager = GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false)
        // The 20 mm spacing is converted to pixels for the screen. The decoration gets half of it
        // as its first argument and all of it as its second, so 40 px becomes 20 and 40.
        val spacing = AutoSizeUtils.mm2px(context, 20F)
        binding.listView.addItemDecoration(AtmosphereItemDecoration(spacing / 2, spacing))
        binding.listView.adapter = adapter

        adapter.setOnItemClickListener(AtmosphereItemClickListener(adapter, this))
        return binding.root
    }

    override fun setup() {
        // Releases any subscription still held in disposable each time setup runs.
        disposable?.dispose()
    }

    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        return false
    }

    class AtmosphereItemClickListener(private val adapter: AdapterAtmosphere, private val dialog: AtmosphereDialog) :
        OnItemClickListener {
        override fun onItemClick(view: View?, viewType: Int, position: Int) {
            // Positions past the adapter's item count are ignored, so the list lookup below cannot
            // go out of range.
            if (position >= adapter.count) return

            val atmosphere = dialog.atmospheres[position]

            // Playback goes through the shared singleton player, not an instance owned by the
            // dialog.
            AtmospherePlayer.instance.playRawResource(atmosphere.audioRes)
        }
    }

}
