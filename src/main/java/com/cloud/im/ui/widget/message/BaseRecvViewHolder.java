/*
 * Lays out received messages: an avatar, an unread indicator, a typing animation that temporarily
 * replaces the bubble, and an optional translation area under text-like messages. The subclass's
 * inner layout is inflated inside the bubble. Binding can post two delayed tasks on the
 * application's handler: one turns the message into a recall after its ttl, and the other ends the
 * typing animation after typingTime. Both tasks change the shared ChatMessage and record the
 * change in MessageCacheManager. They redraw the row only through refreshIfBound, which checks
 * that this recycled holder still shows the same message object.
 */
package com.cloud.im.ui.widget.message;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.cloud.im.IMManager;
import com.cloud.im.IMSApplication;
import com.cloud.im.data.cache.ChatSettings;
import com.cloud.im.data.cache.MessageCacheManager;
import com.cloud.im.model.message.ChatType;
import com.cloud.im.model.newmsg.ChatMessage;
import com.cloud.im.model.newmsg.ConversationItem;
import com.cloud.im.res.DrawableRes;
import com.cloud.im.res.IdRes;
import com.cloud.im.res.LayoutRes;
import com.torvivik.android.util.SvgaLoader;
import com.cloud.im.ui.image.CircleTransformation;
import com.cloud.im.user.IMUser;
import com.cloud.im.util.ListUtils;
import com.cloud.im.util.LogUtils;
import com.opensource.svgaplayer.SVGAImageView;

public abstract class BaseRecvViewHolder extends BaseMessageViewHolder {
    protected ImageView statusView;
    protected ViewGroup recvContentLayout;
    protected ImageView avatarView;
    protected ViewGroup svgLayout;
    protected SVGAImageView svgView;
    protected ViewGroup recvWrapper;
    protected ImageView translateView;
    /**
     * When true, each bind of a message with a positive ttl posts a recall task; a subclass can
     * turn it off before bind.
     */
    protected boolean recallEnabled = true;
    /**
     * Holds the message most recently passed to bind; delayed tasks compare against it by
     * reference to tell whether this holder has since been reused for another row.
     */
    private ChatMessage boundMessage;

    public BaseRecvViewHolder(@NonNull View itemView, @NonNull MessageAdapter adapter) {
        super(itemView, adapter);
        svgLayout = contentLayout.findViewById(IdRes.im_msg_svg_layout);
        svgView = contentLayout.findViewById(IdRes.im_msg_svg_base);
        recvWrapper = contentLayout.findViewById(IdRes.im_msg_content_layout_recv_wrapper);
        recvContentLayout = contentLayout.findViewById(IdRes.im_msg_content_layout_recv);
        // getInnerLayoutId is called during construction, so subclass overrides must return a
        // constant rather than read their own fields.
        View baseView = LayoutInflater.from(itemView.getContext()).inflate(getInnerLayoutId(), null);
        recvContentLayout.addView(baseView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        avatarView = contentLayout.findViewById(IdRes.im_msg_avatar);
        statusView = contentLayout.findViewById(IdRes.im_msg_status);
        translateView = contentLayout.findViewById(IdRes.im_msg_translate);
    }

    @Override
    protected int getContentLayoutId() {
        return LayoutRes.im_message_item_base_recv;
    }

    public void hideStatus() { statusView.setVisibility(View.GONE); }

    public void showStatus() { statusView.setVisibility(View.VISIBLE); }

    @Override
    public void bindStatus(ChatMessage message) {
        // Only the two receive states change the indicator; any other status leaves its visibility
        // as the last bind set it.
        switch (message.status) {
            case RECV_UNREADED:
                showStatus();
                break;
            case RECV_READED:
                hideStatus();
                break;
            default:
                break;
        }
    }

    @Override
    public void bind(ChatMessage message, final int position, IMUser user) {
        super.bind(message, position, user);
        // Stored right after the base bind so that refreshIfBound treats this message as current
        // for the delayed tasks posted below.
        boundMessage = message;
        // With no user the load gets an empty string and the placeholder head stays; the circle
        // transformation makes the avatar round.
        Glide.with(itemView.getContext())
            .load(user != null ? user.getAvatar() : "")
            .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).placeholder(DrawableRes.im_default_head).transform(new Transformation[]{new CircleTransformation(itemView.getContext())}))
            .into(avatarView);
        // Two separate listeners: taps on the bubble report ACTION_CLICK_ITEM and taps on the
        // avatar report ACTION_CLICK_HEAD; subclasses may replace the bubble listener.
        bindClick(recvContentLayout, "ACTION_CLICK_ITEM", message, position);
        bindClick(avatarView, "ACTION_CLICK_HEAD", message, position);
        if (recallEnabled) {
            scheduleRecall(message, position);
        }
        if (svgView != null && recvWrapper != null) {
            // While the message is typing, the animation layout is shown in place of the bubble
            // wrapper. After typingTime milliseconds the task clears both flags, so the next bind
            // takes the else branch and shows the bubble; for example, a typingTime of 1500 keeps
            // the animation for 1.5 seconds.
            if (message.typing && message.typingTime > 0) {
                LogUtils.info("msg typing", " typing time = " + message.typingTime);
                svgLayout.setVisibility(View.VISIBLE);
                recvWrapper.setVisibility(View.GONE);
                SvgaLoader.loadSvgaFromAssets("typing.svga", svgView);
                // The task holds the message rather than a position, so it updates the model even
                // if the row scrolled away; only the redraw depends on refreshIfBound.
                IMSApplication.getInstance().getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        message.typing = false;
                        message.typingTime = 0;
                        refreshIfBound(message);
                        MessageCacheManager.getInstance().markTypingDone(message.msgId);
                    }
                }, message.typingTime);
            } else {
                svgLayout.setVisibility(View.GONE);
                recvWrapper.setVisibility(View.VISIBLE);
            }
        }
        ChatType msgType = message.msgType;
        // Only TEXT, GUIDANCE and QUESTION messages get translation UI; for other types
        // translateView and the container keep their previous state.
        if (msgType == ChatType.TEXT || msgType == ChatType.GUIDANCE || msgType == ChatType.QUESTION) {
            bindTranslate(message, position);
        }
    }

    private void scheduleRecall(final ChatMessage message, final int position) {
        // ttl is a delay in milliseconds for postDelayed, and a zero or negative value schedules
        // nothing. The task sets ttl to 0, so binds after it has fired post no further recall.
        if (message.ttl > 0) {
            LogUtils.info("msg recalled", " ttl = " + message.ttl);
            IMSApplication.getInstance().getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Order matters: the model changes first so that the refresh re-binds the row
                    // as a recall; then the cache is updated and, when ChatSettings knows the
                    // conversation, the conversation manager updates it.
                    message.msgType = ChatType.RECALL;
                    message.ttl = 0;
                    refreshIfBound(message);
                    MessageCacheManager.getInstance().markRecalled(message.msgId);
                    ConversationItem conversationItem = ChatSettings.getInstance().getConversation(message);
                    if (conversationItem != null) {
                        IMManager.getInstance().getConversationManager().update(conversationItem);
                    }
                }
            }, message.ttl);
        }
    }

    private void refreshIfBound(ChatMessage message) {
        // getAdapterPosition is negative while the holder is detached or waiting for layout, so no
        // notify happens then.
        int current = getAdapterPosition();
        if (boundMessage == message && current >= 0) {
            adapter.notifyItemChanged(current);
        }
    }

    /**
     * The translation UI is rebuilt on every bind: the container is emptied and a fresh translate
     * layout is inflated, so it holds only one copy.
     */
    private void bindTranslate(final ChatMessage message, final int position) {
        ViewGroup translateContainer = recvContentLayout.findViewById(IdRes.im_msg_translate_container);
        // Inner layouts without a translate container skip translation entirely.
        if (translateContainer == null) {
            return;
        }
        if (ListUtils.isNotEmpty(message.getContent())) {
            View translatedView = LayoutInflater.from(itemView.getContext()).inflate(LayoutRes.im_msg_item_common_translate, null);
            translateContainer.removeAllViews();
            translateContainer.addView(translatedView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            final SVGAImageView svgaImageView = translateContainer.findViewById(IdRes.im_msg_svg_translate);
            ViewGroup textLayout = translateContainer.findViewById(IdRes.im_msg_text_layout);
            final TextView translateTextView = translateContainer.findViewById(IdRes.im_msg_text_translate);
            // tranlateState chooses between the translate button and the container: 0 shows only
            // the button; 1 shows the container with a centred typing animation; 2 shows the
            // translated text aligned to start, or falls back to the button when that text is
            // empty.
            switch (message.tranlateState) {
                case 0: // not translated
                    this.translateView.setVisibility(View.VISIBLE);
                    translateContainer.setVisibility(View.GONE);
                    break;
                case 1: // translating
                    // INVISIBLE, unlike GONE, keeps the button's space, so the surrounding layout
                    // does not shift while the button is hidden.
                    this.translateView.setVisibility(View.INVISIBLE);
                    translateContainer.setVisibility(View.VISIBLE);
                    svgaImageView.setVisibility(View.VISIBLE);
                    textLayout.setVisibility(View.GONE);
                    ViewGroup.LayoutParams params= translateContainer.getLayoutParams();
                    // The container's params type depends on its parent, so both LinearLayout
                    // gravity and RelativeLayout rules are handled; params of any other type are
                    // left unchanged.
                    if (params instanceof LinearLayout.LayoutParams) {
                        ((LinearLayout.LayoutParams) params).gravity = Gravity.CENTER_HORIZONTAL;
                    } else if (params instanceof RelativeLayout.LayoutParams) {
                        ((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.CENTER_HORIZONTAL);
                    }
                    SvgaLoader.loadSvgaFromAssets("typing.svga", svgaImageView);
                    break;
                case 2: // translated
                    if (ListUtils.isNotEmpty(message.tranlatedContent)) {
                        this.translateView.setVisibility(View.INVISIBLE);
                        translateContainer.setVisibility(View.VISIBLE);
                        svgaImageView.setVisibility(View.GONE);
                        textLayout.setVisibility(View.VISIBLE);
                        params = translateContainer.getLayoutParams();
                        if (params instanceof LinearLayout.LayoutParams) {
                            ((LinearLayout.LayoutParams) params).gravity = Gravity.START;
                        } else if (params instanceof RelativeLayout.LayoutParams) {
                            ((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.ALIGN_PARENT_START);
                        }
                        translateTextView.setText(message.tranlatedContent);
                        // In this state, each bind writes the non-empty translated text back to
                        // MessageCacheManager.
                        MessageCacheManager.getInstance().updateTranslated(message);
                    } else {
                        this.translateView.setVisibility(View.VISIBLE);
                        translateContainer.setVisibility(View.GONE);
                    }

                    break;
                default:
                    break;
            }
            // The translate button reports ACTION_CLICK_TRANSLATE whichever of the three states
            // was shown.
            bindClick(this.translateView, "ACTION_CLICK_TRANSLATE", message, position);
        } else {
            // Empty content leaves nothing to translate, so both the button and the container are
            // hidden.
            this.translateView.setVisibility(View.INVISIBLE);
            translateContainer.setVisibility(View.GONE);
        }
    }
}
