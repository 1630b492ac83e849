/*
 * Checks custom view pieces by laying them out at fixed pixel sizes and reading back geometry.
 * These are the tab navigator's title colours, sizes and typeface with LineIndicatorView's bar,
 * AtmosphereItemDecoration's gaps in a three-column grid after AndroidAutoSize scaling, and
 * VerificationCodeView's completion callback. layOut measures with EXACTLY specs, so each view
 * gets exactly the size requested. drawnLine reads the indicator's rectangle from a Canvas that
 * records drawRoundRect calls instead of drawing.
 */
package cn.calnovo.karaoke.container.view

import android.app.Application
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.calnovo.karaoke.container.view.decoration.AtmosphereItemDecoration
import cn.calnovo.karaoke.container.widget.customview.VerificationCodeView
import me.jessyan.autosize.AutoSizeCompat
import me.jessyan.autosize.AutoSizeConfig
import me.jessyan.autosize.unit.Subunits
import me.jessyan.autosize.utils.AutoSizeUtils
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

// App is not in the build yet; the plain Application stands for it.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ViewPartsTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    private fun layOut(view: View, width: Int, height: Int) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, width, height)
    }

    @Test
    fun selectingAPageMarksItsTitleAndMovesTheLineUnderIt() {
        // With these settings the asserted rects show a 40 by 8 bar centred under its tab and
        // resting on the bottom edge.
        val line = LineIndicatorView(context).apply { mode = 2; lineWidth = 40f; lineHeight = 8f; setColors(Color.RED, Color.BLUE) }
        val navigator = CommonNavigator(context)
        navigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount() = 2
            override fun getIndicator(context: Context): IPagerIndicator = line
            override fun getTitleView(context: Context, index: Int): IPagerTitleView = ColorTitleView(context).apply {
                normalColor = Color.GRAY
                selectedColor = Color.WHITE
                setmSelectedTypeface(Typeface.DEFAULT_BOLD)
                setmNormalTypeface(Typeface.DEFAULT)
                setmSelectedTextSize(40f)
                setmNormalTextSize(30f)
                text = "tab$index"
            }
        }
        // Adjust mode spreads the two titles evenly, 200px each across the 400px width.
        navigator.setAdjustMode(true)
        val indicator = MagicIndicator(context)
        indicator.navigator = navigator
        layOut(indicator, 400, 100)

        // Selection gives the titles their colours, sizes and typeface, while the scroll call at
        // offset 0 is what places the line.
        indicator.onPageSelected(1)
        indicator.onPageScrolled(1, 0f, 0)

        val first = navigator.getPagerTitleView(0) as ColorTitleView
        val second = navigator.getPagerTitleView(1) as ColorTitleView
        assertEquals(Color.GRAY, first.currentTextColor)
        assertEquals(30f, first.textSize, 0f)
        assertEquals(Color.WHITE, second.currentTextColor)
        assertEquals(40f, second.textSize, 0f)
        assertEquals(Typeface.DEFAULT_BOLD, second.typeface)
        // The second tab spans 200..400, so a 40px line is centred at 300, at the bottom.
        assertEquals(RectF(280f, 92f, 320f, 100f), drawnLine(line))

        // Halfway from page 0 to page 1 the line sits midway between the centres 100 and 300, at
        // 200, so it spans 180 to 220.
        indicator.onPageScrolled(0, 0.5f, 100)
        assertEquals(RectF(180f, 92f, 220f, 100f), drawnLine(line))
    }

    private fun drawnLine(line: LineIndicatorView): RectF {
        val drawn = RectF()
        line.draw(object : Canvas() {
            // Only round rects are recorded, and the last one drawn wins.
            override fun drawRoundRect(rect: RectF, rx: Float, ry: Float, paint: Paint) = drawn.set(rect)
        })
        return drawn
    }

    @Test
    fun gridItemsShareTheMmGapsAtTheDesignSize() {
        // As App.initAutoSize and the landscape design size set it: only mm follows the design.
        AutoSizeConfig.getInstance().getUnitsManager().setSupportDP(false).setSupportSP(false).setSupportSubunits(Subunits.MM)
        // A 1920 design width on a 960px screen scales by one half, so 20mm becomes the asserted
        // 10px.
        AutoSizeConfig.getInstance().designWidthInDp = 1920
        AutoSizeConfig.getInstance().designHeightInDp = 1080
        AutoSizeConfig.getInstance().screenWidth = 960
        AutoSizeConfig.getInstance().isBaseOnWidth = true
        // Applies the scaled metrics to the application's resources before mm2px reads them.
        AutoSizeCompat.autoConvertDensityOfGlobal(context.resources)
        val spacing = AutoSizeUtils.mm2px(context, 20f)
        assertEquals(10, spacing)

        val list = RecyclerView(context)
        list.layoutManager = GridLayoutManager(context, 3)
        // 5px horizontal and 10px vertical gaps, as the comment below on the grid describes.
        list.addItemDecoration(AtmosphereItemDecoration(spacing / 2, spacing))
        list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = 6
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(FrameLayout(parent.context).apply { layoutParams = ViewGroup.LayoutParams(-1, 50) }) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
        }
        layOut(list, 300, 500)

        // Decorated bounds include the decoration's offsets, so their lefts show the 100px slots
        // of the 300px width.
        val offsets = (0 until list.childCount).map { Rect().also { r -> list.getDecoratedBoundsWithMargins(list.getChildAt(it), r) } }
        // 5px between columns, split so the three keep one width; 10px between the rows.
        assertEquals(listOf(0, 100, 200, 0, 100, 200), offsets.map { it.left })
        assertEquals(listOf(0, 0, 0, 60, 60, 60), (0..5).map { list.getChildAt(it).top })
        // Each item's own left sits 0, 1 and 3 px into its slot, the left insets the decoration
        // gives the three columns.
        assertEquals(listOf(0, 1, 3), (0..2).map { list.getChildAt(it).left - offsets[it].left })
    }

    @Test
    fun theCodeIsCompleteOnlyAtItsLastDigit() {
        val codeView = VerificationCodeView(context, null)
        // Six digits make a full code.
        codeView.setEtNumber(6)
        var changes = 0
        var completes = 0
        codeView.setInputCompleteListener(object : VerificationCodeView.InputCompleteListener {
            override fun onInputChange() { changes++ }
            override fun onInputComplete() { completes++ }
        })
        // The view must hold exactly one EditText; single() fails otherwise. Seven digits are
        // typed into it next.
        val field = (0 until codeView.childCount).map { codeView.getChildAt(it) }.filterIsInstance<android.widget.EditText>().single()
        "1234567".forEach { field.append(it.toString()) }

        // The seventh digit is not kept, and completion fires once, on the sixth.
        assertEquals("123456", codeView.getInputContent())
        assertEquals(1, completes)
        // Clearing empties the content without firing another completion.
        codeView.clearInputContent()
        assertEquals("", codeView.getInputContent())
        assertEquals(1, completes)
    }
}
