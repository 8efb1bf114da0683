/*
 * Base for outgoing message rows, which adds the user's avatar and a send-status area to the
 * shared message view. The constructor finds sentContentLayout, inflates the subclass's inner
 * layout into it and looks up the avatar and status views. bind loads the current user's avatar as
 * a circle and registers the item, head and status click actions. bindStatus maps message.status
 * to one of the show or hide methods, which switch statusLayout, progressBar and statusView.
 * Subclasses look up their own views in sentContentLayout after super(...) returns.
 */
package com.cloud.im.ui.widget.message;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.cloud.im.IMManager;
import com.cloud.im.model.newmsg.ChatMessage;
import com.cloud.im.res.DrawableRes;
import com.cloud.im.res.IdRes;
import com.cloud.im.res.LayoutRes;
import com.cloud.im.ui.image.CircleTransformation;
import com.cloud.im.user.IMUser;

/**
 * Subclasses must keep getInnerLayoutId free of instance fields, because the constructor calls it
 * before their field initialisers and constructor bodies have run.
 */
public abstract class SentMessageHolder extends BaseMessageViewHolder {

    protected ViewGroup sentContentLayout;
    protected ImageView avatarView;

    protected ViewGroup statusLayout;
    protected ImageView statusView;
    protected ProgressBar progressBar;

    public SentMessageHolder(@NonNull View itemView, @NonNull MessageAdapter adapter) {
        super(itemView, adapter);
        sentContentLayout = contentLayout.findViewById(IdRes.im_msg_content_layout_sent);
        // Inflated with a null parent, so the inner layout's own root layout params are ignored
        // and replaced by the WRAP_CONTENT params on the next line.
        View contentInnerView = LayoutInflater.from(itemView.getContext()).inflate(getInnerLayoutId(), null);
        sentContentLayout.addView(contentInnerView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT ));


        avatarView = contentLayout.findViewById(IdRes.im_msg_avatar);
        statusLayout = contentLayout.findViewById(IdRes.im_msg_status_layout);
        statusView = contentLayout.findViewById(IdRes.im_msg_status);

        progressBar = contentLayout.findViewById(IdRes.im_msg_progress);
        // Every holder gets the same loading drawable for its progress indicator.
        progressBar.setIndeterminateDrawable(itemView.getContext().getResources().getDrawable(DrawableRes.im_msg_loading_progress));
    }


    /**
     * Failure shows the status area with the failed icon and hides the spinner; the icon is the
     * view bound to ACTION_CLICK_STATUS in bind.
     */
    public void showSendFailed() {
        statusLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        statusView.setVisibility(View.VISIBLE);
        statusView.setImageResource(DrawableRes.im_msg_failed);
    }

    public void hideStatus() {
        // Hiding the whole status area also hides the spinner and icon, whatever their own
        // visibility.
        statusLayout.setVisibility(View.GONE);
    }

    public void showSending() {
        statusLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        statusView.setVisibility(View.GONE);
    }


    /**
     * The status area stays visible but shows neither spinner nor icon.
     */
    public void showReadStatus() {
        statusLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        statusView.setVisibility(View.GONE);
    }

    /**
     * Sets the same visibility as showReadStatus.
     */
    public void showUnreadStatus() {
        statusLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        statusView.setVisibility(View.GONE);
    }


    @Override
    public void bind(ChatMessage message, int position, IMUser user) {
        super.bind(message, position, user);
        // Always the current user's avatar, not the user passed in, because every row here was
        // sent by this user; with no current user an empty model is loaded.
        IMUser myUser = IMManager.getInstance().getCurrentUser();
        Glide.with(itemView.getContext())
                .load(myUser != null ? myUser.getAvatar() : "")
                .apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .placeholder(DrawableRes.im_default_head)
                        .transform(new Transformation[]{new CircleTransformation(itemView.getContext())}))
                .into(avatarView);

        // Clicks are registered on every bind; subclasses add their own actions afterwards, e.g.
        // the gift holders on giftLayout.
        bindClick(sentContentLayout, "ACTION_CLICK_ITEM", message, position);
        bindClick(avatarView, "ACTION_CLICK_HEAD", message, position);
        bindClick(statusView, "ACTION_CLICK_STATUS", message, position);
    }

    @Override
    protected int getContentLayoutId() {
        // Default outer layout; SentGiftMessageHolder replaces it, so a replacement must still
        // hold every id this constructor looks up.
        return LayoutRes.im_message_item_base_sent;
    }

    @Override
    public void bindStatus(ChatMessage message) {
        // Any other status falls to default and leaves the status views as the previous binding
        // set them.
        switch (message.status) {
            case SENDING:
                showSending();
                break;
            case SEND_FAIL:
                showSendFailed();
                break;
            case SEND_SUCC:
                hideStatus();
                break;
            case RECV_READED:
                showReadStatus();
                break;
            case RECV_UNREADED:
                showUnreadStatus();
                break;
            default:
                break;
        }
    }
}
