/*
 * Transforms ViewPager2 pages so that neighbours shrink, slide under the centred page and fade,
 * with an optional Y rotation driven by the private fields.
 */
package com.calnovo.epg.view.pager2banner.trans

import android.os.Build
import android.view.View

import androidx.annotation.RequiresApi
import androidx.viewpager2.widget.ViewPager2

import kotlin.math.abs
import kotlin.math.max

class OverlapSliderTransformer : ViewPager2.PageTransformer {
    private var overlap = 0f
    private var rotationAngle = 0f
    private var alphaFactor = 0f
    private var scaleStep = 0f
    private var minScale = 0f
    private var orientation = 0

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun transformPage(page: View, position: Float) {
        // Using the negative distance as elevation keeps the centred page on top of its
        // overlapping neighbours.
        page.setElevation(-abs(position))
        val absPosition = abs(position)
        // At position 0.5 this is 0.75, so rotationY becomes a quarter of rotationAngle, with the
        // sign taken from the side.
        val rotation = max(1 - absPosition * 0.5f, 0.5f)
        if (rotationAngle != 0f) {
            page.rotationY = (1 - rotation) * (if (position > 0) rotationAngle else -rotationAngle)
        }
        // With scaleStep 0.2 and position 0.5 the scale is 0.9, unless minScale is higher.
        val scale = max(1 - abs(scaleStep * position), minScale)
        page.scaleX = scale
        page.scaleY = scale
        when (orientation) {
            ViewPager2.ORIENTATION_HORIZONTAL -> page.translationX =
                ((if (position > 0) -page.width else page.width) * (1 - scale)) + position * DisplayUtil.dpToPx(
                    (overlap / 2).toInt()
                )
            ViewPager2.ORIENTATION_VERTICAL -> page.translationY =
                ((if (position > 0) -page.width else page.width) * (1 - scale)) + position * DisplayUtil.dpToPx(
                    overlap.toInt()
                )
            else -> throw IllegalArgumentException("Gives correct orientation value, ViewPager2.ORIENTATION_HORIZONTAL or ViewPager2.ORIENTATION_VERTICAL")
        }
        // Within one page of the centre, alpha falls linearly from 1 to 0.5, so position 0.5 gives
        // 0.75; beyond that it decays, with position 2 giving 0.125.
        if (alphaFactor != 1f) {
            page.alpha =
                if (position >= -1f && position <= 1f) 0.5f + (1 - abs(position)) * 0.5f else 0.5f / abs(position * position)
        }
    }
}
