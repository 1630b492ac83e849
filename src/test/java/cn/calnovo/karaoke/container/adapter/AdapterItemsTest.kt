/*
 * Checks, under Robolectric, that each list adapter turns a bean into the right texts, image
 * resources, background colours and divider visibility on its item view. The item helper drives a
 * SuperAdapter the way a RecyclerView would, creating a holder for the position's view type and
 * then binding it, so every assertion reads the bound view directly. Images are compared by the
 * resource id the drawable was created from, through Robolectric's drawable shadow, and
 * backgrounds by their ColorDrawable colour.
 */
package cn.calnovo.karaoke.container.adapter

import android.app.Application
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.model.bean.AlbumType
import cn.calnovo.karaoke.container.model.bean.BeanAtmosphere
import cn.calnovo.karaoke.container.model.bean.BeanFile
import cn.calnovo.karaoke.container.model.bean.BeanKeyboardLabel
import cn.calnovo.karaoke.container.model.bean.BeanSetItem
import cn.calnovo.karaoke.container.model.net.BeanMenu
import cn.calnovo.karaoke.container.model.net.BeanMusicList
import cn.calnovo.karaoke.container.model.net.MyPrizeBean
import cn.calnovo.karaoke.container.model.net.PurchaseRecordBean
import org.byteam.superadapter.SuperAdapter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The lists' adapters bind each item's texts and images from its bean into the item's binding. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdapterItemsTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * The parent every holder is inflated into, so item layout params resolve against a
     * RecyclerView as they do in a real list.
     */
    private val list = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context) }

    /** The item view at position, created and bound as the list does it. */
    private fun <T> item(adapter: SuperAdapter<T>, position: Int = 0): View {
        // The view type is asked for first, so adapters with more than one item layout inflate the
        // one that position would get.
        val holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(position))
        adapter.onBindViewHolder(holder, position)
        return holder.itemView
    }

    /**
     * The !! makes a missing view id fail at once instead of reading an empty text.
     */
    private fun View.text(id: Int) = findViewById<TextView>(id)!!.text.toString()
    /**
     * Reads which drawable resource the image was loaded from, so the checks compare resource ids
     * rather than pixels.
     */
    private fun View.imageRes(id: Int) = shadowOf(findViewById<ImageView>(id)!!.drawable).createdFromResId

    @Test
    fun eachListAdapterBindsItsItemFromTheBean() {
        // Position 0 is a named folder with info and position 1 a file with a null name, so both
        // the folder branch and the file branch of the adapter are bound.
        val folder = BeanFile().apply { fileName = "Songs"; fileInfo = "12 files"; isFolder = true }
        val file = BeanFile().apply { fileName = null; isFolder = false }
        item(AdapterFragmentFolder(context, listOf(folder, file))).let {
            assertEquals("Songs", it.text(R.id.file_name))
            assertEquals("12 files", it.text(R.id.file_info))
            assertEquals(R.drawable.folder, it.imageRes(R.id.file_icon))
        }
        // A file without a name is shown as unknown, with the file icon.
        item(AdapterFragmentFolder(context, listOf(folder, file)), 1).let {
            assertEquals("未知", it.text(R.id.file_name))
            assertEquals(R.drawable.file, it.imageRes(R.id.file_icon))
        }

        // Settings rows carry string and icon resource ids instead of text, so the expected title
        // is read back through getString.
        val setting = BeanSetItem().apply { titleRes = R.string.aboutLocal; iconRes = R.drawable.folder }
        item(AdapterSet(context, listOf(setting))).let {
            assertEquals(context.getString(R.string.aboutLocal), it.text(R.id.title))
            assertEquals(R.drawable.folder, it.imageRes(R.id.icon_image))
        }

        assertEquals("Cheers", item(AdapterAtmosphere(context, mutableListOf(BeanAtmosphere().apply { name = "Cheers" }))).text(R.id.atmosphere_name))
        assertEquals("A", item(AdapterKeyboardFull(context, listOf(BeanKeyboardLabel().apply { showLabel = "A" }))).text(R.id.key_label))
        assertEquals("歌", item(AdapterHandWrite(context, listOf("歌"))).text(R.id.candidate))

        // The rank menu marks its selected row.
        val ranks = listOf(BeanMenu.MenuItemBean().apply { name = "Hot" }, BeanMenu.MenuItemBean().apply { name = "New" })
        // One adapter serves both rows: with nothing chosen by the test, position 0 gets the main
        // colour and position 1 gets white.
        val rankMenu = AdapterRankMenu(context, ranks)
        item(rankMenu, 1).let {
            assertEquals("New", it.text(R.id.menu_name))
            assertEquals(ContextCompat.getColor(context, R.color.white), (it.background as ColorDrawable).color)
        }
        assertEquals(ContextCompat.getColor(context, R.color.color_main), (item(rankMenu, 0).background as ColorDrawable).color)

        // Coupons: the first row has no divider above it.
        val coupons = listOf(MyPrizeBean.MyPrizeItemBean().apply { prizeName = "10% off" }, MyPrizeBean.MyPrizeItemBean().apply { prizeName = "5 off" })
        // A new adapter per position, since item creates its own holder each time; the divider is
        // read through the id as the layout names it, divder.
        item(AdapterDiscount(context, coupons)).let {
            assertEquals("10% off", it.text(R.id.discount_name))
            assertEquals(View.GONE, it.findViewById<View>(R.id.divder)!!.visibility)
        }
        assertEquals(View.VISIBLE, item(AdapterDiscount(context, coupons), 1).findViewById<View>(R.id.divder)!!.visibility)

        // AlbumType("Mine", 3) binds the title as given and the count wrapped in brackets, "(3)".
        item(AdapterMusicAlbumTitle(context, mutableListOf(AlbumType("Mine", 3)))).let {
            assertEquals("Mine", it.text(R.id.tv_title))
            assertEquals("(3)", it.text(R.id.tv_desc))
        }

        val singer = BeanMusicList.MusicInfo().apply { nameNorm = "Li Wei"; songNum = "12" }
        item(AdapterAnchorStarList(context, listOf(singer))).let {
            assertEquals("Li Wei", it.text(R.id.name))
            // The song count and the resource suffix are joined with no separator, "12" followed
            // by the suffix string.
            assertEquals("12" + context.getString(R.string.anchor_sing_count), it.text(R.id.number))
        }

        val record = PurchaseRecordBean.Result().apply { orderNo = "O1"; productName = "VIP month"; account = "Kim"; createTime = "2024-01-02"; vipDeadline = "2024-02-02"; type = 1 }
        item(PurchaseRecordAdapter(context, listOf(record), R.layout.item_purchase_record)).let {
            // The only record sits at position 0 and its index shows "1", so the index counts from
            // one.
            assertEquals("1", it.text(R.id.indexNum))
            // Product, order number and deadline are each formatted through a string resource with
            // one argument, so the expected text comes from getString with the same value.
            assertEquals(context.getString(R.string.purchase_record_product_name, "VIP month"), it.text(R.id.purchase_record_item_product_name))
            assertEquals(context.getString(R.string.purchase_record_order_number, "O1"), it.text(R.id.purchase_record_item_order_number))
            assertEquals(context.getString(R.string.purchase_record_deadline_time, "2024-02-02"), it.text(R.id.purchase_record_item_deadline_tv))
        }
    }
}
