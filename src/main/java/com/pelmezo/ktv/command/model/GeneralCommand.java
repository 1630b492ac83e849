/*
 * Assembles a GeneralCommand whose request names a layer, an operation and an ordered list of
 * named sections of layout elements such as pictures, color boxes, QR codes and text boxes. The
 * Builder keeps one open section and at most one open text box. Starting any element moves the
 * open text box into the open section, and starting a section or building moves the open section
 * into the request's list, so elements keep their call order. build adds an empty default section
 * when nothing was added, requires layer and opt, and stamps an id from a counter shared by all
 * builders.
 */
package com.pelmezo.ktv.command.model;

import android.text.TextUtils;
import android.view.Gravity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelmezo.android.stb.util.log.Logger;
import com.pelmezo.ktv.element.Box;
import com.pelmezo.ktv.element.ColorBox;
import com.pelmezo.ktv.element.Element;
import com.pelmezo.ktv.element.FitMode;
import com.pelmezo.ktv.element.ListElement;
import com.pelmezo.ktv.element.Picture;
import com.pelmezo.ktv.element.QrCode;
import com.pelmezo.ktv.element.StoreSource;
import com.pelmezo.ktv.element.TextBox;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicLong;

public class GeneralCommand extends Command {

    public Request request;

    /**
     * Payload of the command. sections is the same list object the Builder appends closed sections
     * to.
     */
    public static class Request {
        @Nullable
        public String layer;
        public String opt;//"show", "hide"
        /**
         * 每次 build 生成新 id
         */
        public Long id;
        public List<ListElement> sections;
    }

    /**
     * Entry point: a null layer throws NullPointerException at once. Every builder therefore
     * starts with a layer, while opt still has to be supplied before build.
     */
    public static Builder builder(@NonNull String layer) {
        Objects.requireNonNull(layer, "layer must be given");
        return new Builder().layer(layer);
    }

    public static final String DEFAULT_SECTION_NAME = "DEFAULT";

    /**
     * Each builder mutates one GeneralCommand in place, and build returns that same instance, so
     * calling build twice yields one object with a newer id.
     */
    public static class Builder {
        private final GeneralCommand command;
        private final Request request;
        private final List<ListElement> sections;

        /**
         * Defaults are command name "GENERAL" and display "TV". sections aliases request.sections,
         * so closing a section writes straight into the request.
         */
        private Builder() {
            command = new GeneralCommand();
            command.command = "GENERAL";
            command.display = "TV";
            command.request = request = new Request();
            sections = request.sections = new ArrayList<>();
        }

        /**
         * Shared by every Builder. incrementAndGet in build hands out 1, 2, 3 and so on,
         * atomically across threads, so ids are unique within the process.
         */
        private static AtomicLong id = new AtomicLong(0);

        public Builder opt(String opt) {
            request.opt = opt;
            return this;
        }

        /**
         * show and hide are shortcuts that pass the two opt values the request expects.
         */
        public Builder show() {
            return opt("show");
        }

        public Builder hide() {
            return opt("hide");
        }

        public Builder layer(@NonNull String layer) {
            request.layer = layer;
            return this;
        }

        /**
         * 只接受 "TV" 或 "VGA", 其他值忽略
         */
        public Builder display(@NonNull String display) {
            if (TextUtils.isEmpty(display)) {
                return this;
            }
            if (display.equals(DISPLAY_TV) || display.equals(DISPLAY_VGA)) {
                command.display = display;
            }
            return this;
        }

        /**
         * A name already used by the open section or by any closed one throws
         * IllegalStateException. Otherwise the open section is closed first, which also flushes a
         * pending text box into it, and a new empty section becomes the target for later elements.
         */
        public Builder newSection(@NonNull String name) {
            Objects.requireNonNull(name, "name must not be null");
            if (checkSectionExistence(name)) {
                throw new IllegalStateException("section with name " + name + " has already existed or is being built");
            }
            closeSectionBuild();
            mCurrentSection = new ListElement();
            mCurrentSection.name = name;
            mCurrentSection.list = new ArrayList<>();
            return this;
        }

        /**
         * Uses the reserved name DEFAULT, so it throws if a DEFAULT section already exists,
         * including one created implicitly by an earlier element.
         */
        public Builder defaultSection() {
            return newSection(DEFAULT_SECTION_NAME);
        }

        /**
         * Animated variant: stretches the picture with FIT_XY, uses no mask and scale 1, and
         * passes the repeat, hide-on-end and callback flags through.
         */
        public Builder addAnimatePicture(
                int x, int y, int w, int h,
                String path, int repeatCount, boolean hideOnEnd, boolean useCallback) {
            return addPicture(x, y, w, h, path,
                    null, repeatCount, hideOnEnd, useCallback,
                    FitMode.FIT_XY, null, 1);
        }

        /**
         * 添加图片
         *
         * @param x      x坐标
         * @param y      y坐标
         * @param w      图片宽
         * @param h      图片高
         * @param path   图片存放路径
         * @param scale  宽高缩放比例
         * @param scaleType 图片缩放类型
         * @param picGravity 图片相当于控件的对齐位置;
         */
        public Builder addPicture(
                int x, int y, int w, int h, String path
                , int scaleType, int[] picGravity, float scale) {
            return addPicture(x, y, w, h,
                    path, null, 0, false, false,
                    scaleType, picGravity, scale);
        }

        /**
         * 添加图片
         *
         * @param x      x坐标
         * @param y      y坐标
         * @param w      图片宽
         * @param h      图片高
         * @param path   图片存放路径
         * @param scale  宽高缩放比例
         */
        public Builder addPicture(
                int x, int y, int w, int h, String path, float scale) {
            // Like the other short overloads, this delegates to the twelve-argument form with no
            // mask, no repeat, no hide-on-end and no callback.
            return addPicture(x, y, w, h, path,
                    null, 0, false, false, FitMode.FIT_XY, null, scale);
        }

        /**
         * 添加图片
         * @param x x坐标
         * @param y y坐标
         * @param w 图片宽
         * @param h 图片高
         * @param path 图片存放路径
         */
        public Builder addPicture(
                int x, int y, int w, int h, String path) {
            return addPicture(x, y, w, h, path, 1);
        }

        public Builder addPicture(
                int x, int y, int w, int h, String path, String maskPath, float scale) {
            return addPicture(x, y, w, h, path,
                    maskPath, 0, false, false, FitMode.FIT_XY, null, scale);
        }

        /*picture args check
         * scaleType must be supported; unless it is FIT_XY, picGravity must hold 2 members,
         * each one of Gravity.START, Gravity.CENTER, Gravity.END
         * */
        private boolean checkScaleTypeAndGravity(int scaleType, int[] picGravity) {
            if (scaleType != FitMode.FIT_XY && scaleType != FitMode.FIT_LONG && scaleType != FitMode.FIT_SHORT && scaleType != FitMode.KEEP_SRC) {
                Logger.info("unsupport scaleType ,scaleType is " + scaleType);
                return false;
            }
            // For example, FIT_LONG with {Gravity.CENTER, Gravity.END} passes, while FIT_SHORT
            // with null or a one-element array fails. FIT_XY skips this block, so null is accepted
            // there.
            if (scaleType != FitMode.FIT_XY) {
                if (picGravity == null || picGravity.length != 2) {
                    Logger.info("while set scaleType with ImageDisplayInfo.FIT_LONG or ImageDisplayInfo.FIT_SHORT,picGravity must be a int array with 2 members!");
                    return false;
                }
                if (picGravity[0] != Gravity.START && picGravity[0] != Gravity.CENTER && picGravity[0] != Gravity.END) {
                    Logger.info("picGravity member must be one of the Gravity.START,Gravity.CENTER,Gravity.END");
                    return false;
                }
                if (picGravity[1] != Gravity.START && picGravity[1] != Gravity.CENTER && picGravity[1] != Gravity.END) {
                    Logger.info("picGravity member must be one of the Gravity.START,Gravity.CENTER,Gravity.END");
                    return false;
                }
            }
            return true;
        }
        /**
         * 添加图片
         * @param x x坐标
         * @param y y坐标
         * @param w 图片宽
         * @param h 图片高
         * @param path 图片存放路径
         * @param repeatCount 重复次数
         * @param hideOnEnd 播放结束后是否隐藏
         * @param useCallback 是否使用回调
         * @param scaleType 图片缩放类型
         * @param picGravity 图片相当于控件的对齐位置; scale 宽高缩放比例
         */
        public Builder addPicture(
                int x, int y, int w, int h, String path, String maskPath, int repeatCount,
                boolean hideOnEnd, boolean useCallback,int scaleType,int[] picGravity, float scale) {
            // Bad input does not throw here: a null path or rejected scale settings are logged,
            // and the builder is returned with nothing added.
            if(path == null){
                Logger.error("path is null");
                return this;
            }
            if(!checkScaleTypeAndGravity(scaleType,picGravity)){
                return this;
            }
            // Runs before the picture is created, so a pending text box is appended ahead of it
            // and a section exists to receive it.
            preAddNewElement();
            Picture picture = new Picture();
            picture.x = x;
            picture.y = y;
            picture.w = w;
            picture.h = h;
            picture.repeatCount = repeatCount;
            picture.hideOnEnd = hideOnEnd;
            picture.useCallback = useCallback;
            picture.scaleType = scaleType;
            // The array reference is stored as given, so later writes to the caller's array show
            // up in the element.
            picture.picGravity = picGravity;
            picture.scale = scale;
            picture.path = new StoreSource(path);
            // The mask is optional; without a mask path the mask field stays unset.
            if(maskPath != null) {
                picture.mask = new StoreSource(maskPath);
            }
            mCurrentSection.list.add(picture);
            return this;
        }

        /**
         * 添加色块
         */
        public Builder addColor(int x, int y, int w, int h, int color) {
            preAddNewElement();
            Box color2 = new ColorBox(color);
            color2.x = x;
            color2.y = y;
            color2.w = w;
            color2.h = h;
            mCurrentSection.list.add(color2);
            return this;
        }

        /**
         * Square picture whose source is a QrCode holding the given content. size sets the
         * element's width, its height and the code's size, and padding goes to the code.
         */
        public Builder addQrCode(int x, int y, int size, int padding, String url) {
            preAddNewElement();
            Picture picture = new Picture();
            picture.x = x;
            picture.y = y;
            picture.w = size;
            picture.h = size;
            QrCode path = new QrCode();
            path.content = url;
            path.size = size;
            path.padding = padding;
            picture.path = path;
            mCurrentSection.list.add(picture);
            return this;
        }

        public Builder addText(
                int x, int y, int w, int h, int textSize, int textColor, int textBgColor,
                boolean hCentered, boolean vCentered, String text
        ) {
            // Opens a text box and sets its properties in one call. The box stays open, so further
            // text setters still apply to it until the next element, section or build. A
            // textBgColor of 0 leaves the box without a background.
            return newText(text).textSize(textSize).textBound(x, y, w, h)
                    .textColor(textColor).textBgColor(textBgColor).textCenter(hCentered, vCentered);
        }

        /**
         * 添加一个信息
         */
        public Builder addCommonInfo(Element info) {
            // Null is ignored. Any other element is appended unchanged, after a pending text box
            // has been flushed.
            if (info == null) {
                return this;
            }
            preAddNewElement();
            mCurrentSection.list.add(info);
            return this;
        }

        /*build*/
        public GeneralCommand build() {
            // With no open section and no closed ones, an empty DEFAULT section is created so that
            // the request always carries at least one section.
            if (mCurrentSection == null && request.sections.size() == 0) {
                defaultSection();
            }
            closeSectionBuild();
            // layer and opt are checked only at this point. layer is normally set by builder(),
            // while opt needs show, hide or opt.
            if (request.layer == null) {
                throw new IllegalStateException("layer not assigned");
            }
            if (request.opt == null) {
                throw new IllegalStateException("opt not assigned");
            }
            // An id is taken only after both checks pass, so a failed build consumes none.
            request.id = id.incrementAndGet();
            return command;
        }
        /*end build*/


        /*text*/
        private TextBox mCurText;

        public Builder newText(String text) {
            // Flushes any earlier text box before starting the new one.
            preAddNewElement();
            mCurText = new TextBox();
            mCurText.text = text;
            return this;
        }

        public Builder textBg(Box box) {
            // Every text setter throws IllegalStateException when no text box is open, that is,
            // before newText or after the open box was flushed by another element, a new section
            // or build.
            if (mCurText == null) {
                throw new IllegalStateException("no text is building, call newText first");
            }
            // A null box leaves the current background in place.
            if (box == null) {
                return this;
            }
            mCurText.bg = box;
            return this;
        }

        public Builder textBgColor(int colorValue) {
            if (mCurText == null) {
                throw new IllegalStateException("no text is building, call newText first");
            }
            // Zero is treated as no color, so a background set earlier is kept.
            if (colorValue == 0) {
                return this;
            }
            mCurText.bg = new ColorBox(colorValue);
            return this;
        }


        public Builder textBgImage(String path) {
            if (mCurText == null) {
                throw new IllegalStateException("no text is building, call newText first");
            }
            if(path == null){
                Logger.error("path is null");
                return this;
            }
            // Replaces any earlier background with a picture whose source is the given path.
            mCurText.bg = new Picture();
            ((Picture)mCurText.bg).path = new StoreSource(path);
            return this;
        }

        public Builder textBound(int x, int y, int w, int h) {
            if (mCurText == null) {
                throw new IllegalStateException("no text is building, call newText first");
            }
            mCurText.x = x;
            mCurText.y = y;
            mCurText.w = w;
            mCurText.h = h;
            return this;
        }

        public Builder textColor(int colorValue) {
            if (mCurText == null) {
                throw new IllegalStateException("no text is building, call newText first");
            }
            mCurText.color = colorValue;
            return this;
        }
        public Builder textSize(int size) {
            if (mCurText == null) {
                throw new IllegalStateException("no text is building, call newText first");
            }
            mCurText.size = size;
            return this;
        }
        public Builder textCenter(boolean hCentered, boolean vCentered) {
            if (mCurText == null) {
                throw new IllegalStateException("no text is building, call newText first");
            }
            mCurText.centerH = hCentered;
            mCurText.centerV = vCentered;
            return this;
        }
        public Builder textPaddings(int paddings) {
            if (mCurText == null) {
                throw new IllegalStateException("no text is building, call newText first");
            }
            // Applies the same padding to all four sides.
            mCurText.paddingB = paddings;
            mCurText.paddingR = paddings;
            mCurText.paddingT = paddings;
            mCurText.paddingL = paddings;
            return this;
        }
        public Builder textPadding(int left, int top, int right, int bottom) {
            if (mCurText == null) {
                throw new IllegalStateException("no text is building, call newText first");
            }
            mCurText.paddingL = left;
            mCurText.paddingT = top;
            mCurText.paddingR = right;
            mCurText.paddingB = bottom;
            return this;
        }
        /**
         * limit the number of lines
         */
        public Builder textMaxLines(int maxLines){
            if (mCurText == null) {
                throw new IllegalStateException("no text is building, call newText first");
            }
            // Values below 1 throw IllegalArgumentException.
            if(maxLines <=0){
                throw new IllegalArgumentException("maxLines ranges from 1");
            }
            mCurText.maxLines = maxLines;
            return this;
        }
        /*end text*/


        /*private*/
        private ListElement mCurrentSection;

        /**
         * Returns true when the name matches the open section or any closed one, found by a linear
         * scan. The null guard returns false, although newSection rejects null before reaching it.
         */
        private boolean checkSectionExistence(@NonNull String name) {
            if(name == null){
                return false;   
            }
            if (mCurrentSection != null && name.equals(mCurrentSection.name)) {
                return true;
            }
            for (ListElement ongoing : sections) {
                if (name.equals(ongoing.name)) {
                    return true;
                }
            }
            return false;
        }

        private void closeOngoingElementBuild() {
            closeTextBuild();
        }

        private void closeSectionBuild() {
            if (mCurrentSection != null) {
                // The pending text box is appended before the section is added, so it ends up in
                // this section rather than the next one.
                closeOngoingElementBuild();
                sections.add(mCurrentSection);
                mCurrentSection = null;
            }
        }

        private void closeTextBuild() {
            if (mCurText == null) {
                return;
            }
            // Needs an open section. newText always runs preAddNewElement first, which guarantees
            // there is one.
            mCurrentSection.list.add(mCurText);
            mCurText = null;
        }

        /**
         * Gives each new element a target: it creates a DEFAULT section when none is open,
         * otherwise it flushes the open text box. After build has closed a DEFAULT section, this
         * path throws, because defaultSection finds the name already in use.
         */
        private void preAddNewElement() {
            if (mCurrentSection == null) {
                Logger.warn("no section was explicitly created, use the default one");
                defaultSection();
            } else {
                closeOngoingElementBuild();
            }
        }
        /*end private*/
    }
}
