/*
 * Supplies a RecyclerView with emoji cells. setEmojis copies a list of names into the adapter and
 * refreshes it. Each bind loads the name's PNG from the app assets with Glide, into a cell whose
 * height is a fifth of the screen width. A click on a cell passes the category, the view, the
 * action string, the name and its position to the registered EmojiSelectListener.
 */
package com.cloud.im.ui.widget.liveinput;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import com.cloud.im.res.IdRes;
import com.cloud.im.res.LayoutRes;
import com.cloud.im.utils.ScreenUtils;

public class EmojiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private EmojiSelectListener itemClickListener;
    private List<String> emojis;
    private int itemHeight;
    private int category;

    public EmojiAdapter(Context context, int category) {
        // The height is fixed once here; for example, a 1080-pixel-wide screen gives 216-pixel
        // cells.
        this.itemHeight = ScreenUtils.getScreenWidth() / 5;
        this.category = category;
        emojis = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        // Returns 0 when the list reference is null.
        return emojis == null ? 0 : emojis.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates EmojiViewHolder.
        EmojiViewHolder viewHolder = (EmojiViewHolder) holder;
        final String item = getItem(position);
        viewHolder.itemView.getLayoutParams().height = itemHeight;
        // 设置图标
        Glide.with(viewHolder.itemView.getContext())
                .load(String.format("file:///android_asset/emoji/image/%s.png", item))
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).fitCenter())
                .into(viewHolder.imageView);
        // The listener is read when the click happens, so one set after binding still applies;
        // item and position are the values captured at bind time.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemAction(category, view, "ACTION_CLICK_ITEM", item, position);
                }
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the root RecyclerView layout params
        // without attaching it, which the height change in onBindViewHolder relies on.
        View root = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.im_live_input_emoji_item, parent, false);
        return new EmojiViewHolder(root);
    }

    public String getItem(int position) {
        // Positions at or past the end of the list yield null instead of throwing.
        if (emojis != null && position < emojis.size()) {
            return emojis.get(position);
        }
        return null;
    }

    /**
     * 设置图标列表
     *
     * @param list 图标名称列表
     */
    public void setEmojis(List<String> list) {
        // Clears and refills the same list, so a null or empty argument leaves the adapter empty;
        // notifyDataSetChanged then rebinds every visible cell.
        emojis.clear();
        if (list != null && list.size() > 0) {
            emojis.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setItemClickListener(EmojiSelectListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private static class EmojiViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public EmojiViewHolder(@NonNull View root) {
            super(root);
            imageView = root.findViewById(IdRes.im_input_emoji_image);
        }
    }
}
