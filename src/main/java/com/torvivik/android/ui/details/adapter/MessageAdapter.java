/*
 * A RecyclerView adapter for message items: each row shows a localized text followed by the item's
 * args. The holder looks up a localized string by a key built from the message id. It falls back
 * to the item's default text when the lookup finds nothing.
 */
package com.torvivik.android.ui.details.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvivik.android.base.recyclerview.BindingViewHolder;
import com.torvivik.android.binding.ItemMessageBinding;
import com.torvivik.android.model.response.DetailsInfo;
import com.torvivik.android.util.ScreenUtils;

public class MessageAdapter extends BaseQuickAdapter<DetailsInfo.Message, MessageAdapter.MessageViewHolder> {
    class MessageViewHolder extends BindingViewHolder<DetailsInfo.Message, ItemMessageBinding> {

        public MessageViewHolder(ItemMessageBinding binding) {
            super(binding);
        }

        @Override
        public void bind(DetailsInfo.Message item) {
            super.bind(item);
            // The key is message_ plus the id, so id 5 gives message_5. A null or empty lookup
            // result falls back to the default text.
            String key = "message_" + item.getId();
            String localizedText = ScreenUtils.getLocalized(key);
            if (TextUtils.isEmpty(localizedText)) {
                localizedText = item.getDefaultText();
            }
            // A single space joins the text and the args, so "Hi" and "x" give "Hi x". %s renders
            // a null value as the text null.
            binding.tvMessage.setText(String.format("%s %s", localizedText, item.getArgs()));
        }
    }

    public MessageAdapter() {
        super(null);
    }

    @Override
    protected void convert(MessageViewHolder holder, DetailsInfo.Message item) {
        holder.bind(item);
    }

    @Override
    protected MessageViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return new MessageViewHolder(ItemMessageBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }
}
