/*
 * Feeds a list of music entries into an AdapterView, building one row per entry with the title,
 * the actor names and a rounded poster loaded through Glide. getView inflates rows only when none
 * can be reused, keeps a ViewHolder in each row's tag, and remembers the parent AdapterView so
 * refreshFocusState can later restyle whichever row is selected. Row styling comes from
 * EpgMusicListParams: updateItemBackground picks a focused or default look, prefers an image URL
 * over a color, and stores built color drawables in a per-adapter map. The Glide option sets are
 * static, built once and shared by every instance.
 */
package cn.calnovo.karaoke.container.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calnovo.karaoke.container.R;
import cn.calnovo.karaoke.container.model.net.BeanMusicList;
import cn.calnovo.karaoke.container.util.ArrayUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.calnovo.epg.page.PageLayoutController;
import com.calnovo.epg.model.BackColorStyle;
import com.calnovo.epg.model.EpgMusicListStyle;
import com.calnovo.sdk.util.cache.ImageOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class MusicListAdapter extends BaseAdapter{

    /**
     * Private copy made in the constructor; the positions given to getItem and getView index into
     * it.
     */
    private List<BeanMusicList.MusicInfo> musicList;
    private Context context;
    private EpgMusicListStyle.EpgMusicListParams params;
    /**
     * Holds background color drawables built from params under fixed key names, so each is built
     * once per adapter and the same instance is shared by every row that shows it.
     */
    private Map<String,Drawable> drawableCache = new HashMap<>();
    /**
     * Last row restyled by refreshFocusState; it is kept so a later call can still reach a row
     * when no parent AdapterView has been recorded.
     */
    private View currentView = null;
    /**
     * Set from getView's parent, and null until the first row is bound inside an AdapterView.
     */
    private AdapterView<?> listView = null;
    /**
     * Shared by all adapters and built by initOptions: roundedOptions is used for posters,
     * cacheOptions for row background images.
     */
    private static RequestOptions roundedOptions;
    private static RequestOptions cacheOptions;
    /**
     * Copies the given list so later changes to the caller's list do not reach the adapter; a null
     * list makes addAll throw. It also builds the static Glide options if they are not built yet.
     */
    public MusicListAdapter(List<BeanMusicList.MusicInfo> musicList, EpgMusicListStyle.EpgMusicListParams params, Context context) {
        this.musicList = new ArrayList<>();
        this.musicList.addAll(musicList);
        this.params = params;
        this.context = context;
        initOptions(context);
    }

    @Override
    public int getCount() {
        return musicList.size();
    }

    @Override
    public Object getItem(int position) {
        return musicList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an id follows the position rather than the entry.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Remember the parent so refreshFocusState can ask it for its selected row.
        if(parent instanceof AdapterView){
            listView = (AdapterView<?>) parent;
        }
        // A null convertView means there is no row to recycle, so a row is inflated and its
        // ViewHolder is attached through the tag; a recycled row already carries its holder.
        if(convertView==null){
            convertView = inflateItemView(parent);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);

        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        BeanMusicList.MusicInfo musicInfo = musicList.get(position);
        viewHolder.setTitle(musicInfo.getNameNorm());
        viewHolder.setActorNames(joinActorNames(musicInfo.getActor()));
        String ottPic = musicInfo.getOttPic();
        // Prefer the OTT picture and fall back to getImage when it is null or empty.
        viewHolder.setPoster(TextUtils.isEmpty(ottPic)?musicInfo.getImage():ottPic);
        return convertView;
    }

    /**
     * Lets other code reuse the disk-caching option set; while cacheOptions is still null, the
     * call builds the static option sets first.
     */
    public static RequestOptions getDefaultOptions(Context context){
        if(cacheOptions==null){
            initOptions(context);
        }
        return cacheOptions;
    }


    /**
     * Builds an unfilled rectangle outline in the given color, with a stroke width of 5 converted
     * by AutoSizeUtils.mm2px. A color string that Color.parseColor cannot read makes it throw;
     * that is caught here and the method returns null.
     */
    private Drawable createColorStrokeDrawable(String color){
        ShapeDrawable shapeDrawable;
        try{
            shapeDrawable = new ShapeDrawable(new RectShape());
            shapeDrawable.getPaint().setColor(Color.parseColor(color));
            shapeDrawable.getPaint().setStyle(Paint.Style.STROKE);
            shapeDrawable.getPaint().setStrokeWidth(AutoSizeUtils.mm2px(context,5));
        }catch (Exception e){
            e.printStackTrace();
            shapeDrawable = null;
        }
        return shapeDrawable;
    }

    /**
     * Turns a BackColorStyle into a drawable: no colors gives null, one color a solid
     * ColorDrawable, two or more a GradientDrawable with the style's orientation and gradient
     * type. Example: {red} gives a plain red fill, while {red, blue} gives a gradient between the
     * two.
     */
    private Drawable createBackgroundDrawable(BackColorStyle style){
        if(style.getGradualColor()==null||style.getGradualColor().length==0)
            return null;
        if(style.getGradualColor().length==1){
            return new ColorDrawable(style.getGradualColor()[0]);
        }else {
            GradientDrawable drawable = new GradientDrawable(style.getGradientOrientation(), style.getGradualColor());
            drawable.setGradientType(style.getStyle());
            return drawable;
        }

    }

    /**
     * Restyles the selected row of the remembered AdapterView. With no AdapterView recorded, the
     * earlier currentView is used; if that is also null, nothing happens. hasFocus is unboxed, so
     * passing null throws.
     */
    public void refreshFocusState(Boolean hasFocus){
        if(listView!=null){
            currentView = listView.getSelectedView();
        }
        if(currentView!=null){
            updateItemBackground(currentView,hasFocus);
        }
    }

    private View inflateItemView(ViewGroup parent){
        // Fall back to the default params here, because updateItemBackground below reads params
        // without a null check.
        if(params==null){
            params = EpgMusicListStyle.getDefaultParams();
        }
        View itemView = LayoutInflater.from(context).inflate(R.layout.layout_music_listview_item, parent, false);
        // Row height is params.getItemHeight converted by AutoSizeUtils.mm2px, and the width fills
        // the list.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                AutoSizeUtils.mm2px(context,params.getItemHeight()));
        itemView.setLayoutParams(layoutParams);
        // The row takes its drawable state, such as selected or pressed, from its parent.
        itemView.setDuplicateParentStateEnabled(true);
        // Apply the first look according to whether the new row is already selected.
        updateItemBackground(itemView,itemView.isSelected());
        return itemView;
    }

    /**
     * Joins the actor names with "/" and then drops the trailing separator; a null or empty list
     * gives the localized unknown-actor string. Example: names "A" and "B" build "A/B/", and
     * deleting the last char leaves "A/B".
     */
    private String joinActorNames(List<BeanMusicList.MusicInfo.ActorInfo> actorInfos){
        StringBuilder stringBuilder= new StringBuilder();
        if(ArrayUtil.Companion.getInstance().isListEmpty(actorInfos)){
            return context.getString(R.string.unknow_actor);
        }else {
            for (BeanMusicList.MusicInfo.ActorInfo actor :
                    actorInfos) {
                stringBuilder.append(actor.getNameNorm());
                stringBuilder.append("/");
            }
            stringBuilder.deleteCharAt(stringBuilder.length()-1);
            return stringBuilder.toString();
        }
    }

    /**
     * Builds each static set only while it is still null, so the first context passed fixes them
     * for all adapters. Posters get a corner radius of 5 converted by mm2px, the default cover as
     * placeholder and error image, and full disk caching.
     */
    private static void initOptions(Context context){
        if(roundedOptions==null){
            roundedOptions = PageLayoutController.buildRequestOptions(context,AutoSizeUtils.mm2px(context,5), RoundedCornersTransformation.CornerType.ALL)
                    .placeholder(R.drawable.music_cover_default)
                    .error(R.drawable.music_cover_default)
            .diskCacheStrategy(DiskCacheStrategy.ALL);
        }
        if(cacheOptions==null){
            cacheOptions = ImageOptions.getInstance().buildOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
        }
    }

    /**
     * Styles one row. The item_bg background is cleared first so no earlier border or default
     * background stays; when focused, item_bg may get a border from getItemFocusColor. The
     * item_focus_cover image shows, in this order of priority, the state's image URL, else its
     * color drawable, else nothing.
     */
    private void updateItemBackground(View convertView,boolean focus){
        ImageView coverImageView = convertView.findViewById(R.id.item_focus_cover);
        ImageView singerPic = convertView.findViewById(R.id.item_bg);
        if(singerPic.getBackground()!=null){//隐藏默认背景
            singerPic.setBackground(null);
        }
        String backgoundImageUrl = null;
        Drawable backgroundDrawable = null;
        Drawable borderDrawable = null;
        if(focus){
            if(!TextUtils.isEmpty(params.getItemFocusImage())){
                backgoundImageUrl = params.getItemFocusImage();
            }else if(params.getItemFocusBgColor()!=null){
                // The first focused row builds the drawable and stores it under a fixed key, and
                // later focused rows reuse it.
                backgroundDrawable = drawableCache.get("ItemFocusBgColor");
                if(backgroundDrawable==null){
                    backgroundDrawable = createBackgroundDrawable(params.getItemFocusBgColor());
                    drawableCache.put("ItemFocusBgColor",backgroundDrawable);
                }
            }

            // The border is built from the focus color string on each focused call, since only
            // background colors go into drawableCache; a color that cannot be parsed gives null
            // and so no border.
            if(!TextUtils.isEmpty(params.getItemFocusColor())){//边框
                borderDrawable = drawableCache.get("ItemFocusColor");
                if(borderDrawable==null){
                    borderDrawable = createColorStrokeDrawable(params.getItemFocusColor());
                }
                singerPic.setBackground(borderDrawable);
            }
        }else {
            // Unfocused rows get no border because item_bg was already cleared above.
            if(!TextUtils.isEmpty(params.getItemDefaultBgImage())){
                backgoundImageUrl = params.getItemDefaultBgImage();
            }else if(params.getItemDefaultBgColor()!=null){
                backgroundDrawable = drawableCache.get("ItemDefaultBgColor");
                if(backgroundDrawable==null){
                    backgroundDrawable = createBackgroundDrawable(params.getItemDefaultBgColor());
                    drawableCache.put("ItemDefaultBgColor",backgroundDrawable);
                }
            }
        }
        // Image URLs load with cacheOptions. A color drawable is sized to the cover's current
        // size, which is 0x0 before layout, and is also passed through Glide.
        if(backgoundImageUrl!=null){
            Glide.with(context).load(backgoundImageUrl).apply(cacheOptions).into(coverImageView);
        }else {
            if(backgroundDrawable!=null){
                backgroundDrawable.setBounds(0, 0, coverImageView.getWidth(),
                        coverImageView.getHeight());
                Glide.with(context).load(backgroundDrawable).into(coverImageView);
            }else {
                // Clear the cover so a recycled row keeps no image from its previous state.
                coverImageView.setImageDrawable(null);
            }
        }

    }

    /**
     * Looks up the row's child views once per inflated row, so rebinding a recycled row skips
     * findViewById.
     */
    private class ViewHolder{
        private View itemView;
        private TextView titleView;
        private TextView actorView;
        private ImageView posterView;
        private ImageView coverView;

        public ViewHolder(View view){
            itemView = view;
            titleView = itemView.findViewById(R.id.item_title);
            actorView = itemView.findViewById(R.id.item_actors);
            posterView = itemView.findViewById(R.id.item_music_pic);
            coverView = itemView.findViewById(R.id.item_focus_cover);
        }
        public void setTitle(String title){
            titleView.setText(title);
        }
        /**
         * A null or empty URL loads the bundled default cover with the same rounded options, which
         * also replaces any poster left on a recycled row.
         */
        public void setPoster(String posterUrl){
            if(!TextUtils.isEmpty(posterUrl)){
                Glide.with(context).load(posterUrl).apply(roundedOptions).into(posterView);
            }else{
                Glide.with(context).load(R.drawable.music_cover_default).apply(roundedOptions).into(posterView);
            }

        }
        public void setActorNames(String names){
            actorView.setText(names);
        }

    }
}
