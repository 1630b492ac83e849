package net.lucode.hackware.magicindicator;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

/**
 * Stand-in for MagicIndicator's FragmentContainerHelper (net.lucode.hackware.magicindicator),
 * written for this project from its caller (GradientTabIndicator): a tab's position, also for an
 * index past either end, placed as if the end tabs repeated.
 */
public final class FragmentContainerHelper {

    private FragmentContainerHelper() {
    }

    public static PositionData getImitativePositionData(List<PositionData> positionDataList, int index) {
        if (index >= 0 && index < positionDataList.size()) {
            return positionDataList.get(index);
        }
        PositionData end = index < 0 ? positionDataList.get(0) : positionDataList.get(positionDataList.size() - 1);
        int shift = (index < 0 ? index : index - positionDataList.size() + 1) * end.width();
        PositionData data = new PositionData();
        data.mLeft = end.mLeft + shift;
        data.mRight = end.mRight + shift;
        data.mContentLeft = end.mContentLeft + shift;
        data.mContentRight = end.mContentRight + shift;
        return data;
    }
}
