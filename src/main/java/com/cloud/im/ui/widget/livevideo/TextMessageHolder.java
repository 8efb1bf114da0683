/*
 * Renders a text message row as a coloured nickname prefix followed by the white message body,
 * with an optional translation block below it. On each bind where the message has translate
 * source, the translation view is inflated fresh into its container. The translate icon and the
 * block then follow tranlateState: the icon alone, a typing animation, or the translated text
 * sized to the original text's width. The translate icon is the click target for
 * ACTION_CLICK_TRANSLATE. For types other than TEXT, bind sets up only the row click and leaves
 * the text view as it was.
 */
package com.cloud.im.ui.widget.livevideo;

import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cloud.im.res.IdRes;
import com.cloud.im.res.LayoutRes;
import com.cloud.im.res.text.ColorTextBuilder;
import com.torvivik.android.util.SvgaLoader;
import com.cloud.im.util.ListUtils;
import com.opensource.svgaplayer.SVGAImageView;

public class TextMessageHolder extends BaseMessageHolder {
    public TextView textView;
    public ImageView translateIcon;

    public TextMessageHolder(@NonNull View itemView, @NonNull MessageAdapter adapter) {
        super(itemView, adapter);
        textView = contentLayout.findViewById(IdRes.im_msg_text);
        translateIcon = contentLayout.findViewById(IdRes.im_msg_translate);
    }

    @Override
    protected int getLayoutId() {
        return LayoutRes.im_live_video_item_text;
    }

    private ColorTextBuilder buildText(com.cloud.im.model.newmsg.ChatMessage message) {
        ColorTextBuilder builder = new ColorTextBuilder();
        // The prefix is added only when fromNick is non-empty; otherwise the row starts straight
        // with the body and no colon.
        if (ListUtils.isNotEmpty(message.fromNick)) {
            // Sender type 5 gets the second colour and every other type the first; both colour
            // strings are parsed again on each bind.
            if (message.fromUserType != 5) {
                builder.append(message.fromNick + ": ", Color.parseColor("#32C5FF"));
            } else {
                builder.append(message.fromNick + ": ", Color.parseColor("#FFCB1A"));
            }
        }
        return builder;
    }

    private void bindTranslate(com.cloud.im.model.newmsg.ChatMessage message, int position) {
        // Looked up on each bind; a layout without this container returns early, leaving the
        // translate icon's visibility and click handler unchanged.
        ViewGroup translateContainer = contentLayout.findViewById(IdRes.im_msg_translate_container);
        if (translateContainer == null) {
            return;
        }

        if (ListUtils.isNotEmpty(message.getTranslateSource())) {
            // Clearing the container before adding keeps a single translation view in it across
            // rebinds of a recycled holder.
            View translateView = LayoutInflater.from(itemView.getContext()).inflate(LayoutRes.im_live_video_translate, null);
            translateContainer.removeAllViews();
            translateContainer.addView(translateView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // These lookups must follow addView, because the three views live inside the freshly
            // inflated translation layout.
            SVGAImageView typingImage = translateContainer.findViewById(IdRes.im_msg_svg_translate);
            ViewGroup textLayout = translateContainer.findViewById(IdRes.im_msg_text_layout);
            TextView translateTextView = translateContainer.findViewById(IdRes.im_msg_text_translate);

            // 0: not translated, 1: translating, 2: translated
            switch (message.tranlateState) {
                case 0:
                    translateIcon.setVisibility(View.VISIBLE);
                    translateContainer.setVisibility(View.GONE);
                    break;
                case 1:
                    translateIcon.setVisibility(View.INVISIBLE);
                    translateContainer.setVisibility(View.VISIBLE);
                    typingImage.setVisibility(View.VISIBLE);
                    textLayout.setVisibility(View.GONE);
                    // Centres the block with the rule that matches the parent's params type;
                    // parents that are neither LinearLayout nor RelativeLayout keep their params
                    // as they were.
                    ViewGroup.LayoutParams layoutParams = translateContainer.getLayoutParams();
                    if (layoutParams instanceof LinearLayout.LayoutParams) {
                        ((LinearLayout.LayoutParams) layoutParams).gravity = Gravity.CENTER_HORIZONTAL;
                    } else if (layoutParams instanceof RelativeLayout.LayoutParams) {
                        ((RelativeLayout.LayoutParams) layoutParams).addRule(RelativeLayout.CENTER_HORIZONTAL);
                    }
                    SvgaLoader.loadSvgaFromAssets("typing.svga", typingImage);
                    break;
                case 2:
                    // State 2 with empty translated content falls back to the state 0 look; a
                    // state other than 0, 1 or 2 changes no visibility.
                    if (ListUtils.isNotEmpty(message.tranlatedContent)) {
                        translateIcon.setVisibility(View.INVISIBLE);
                        translateContainer.setVisibility(View.VISIBLE);
                        typingImage.setVisibility(View.GONE);
                        textLayout.setVisibility(View.VISIBLE);
                        // Aligns the translated text to the start edge, again only for
                        // LinearLayout or RelativeLayout parents.
                        layoutParams = translateContainer.getLayoutParams();
                        if (layoutParams instanceof LinearLayout.LayoutParams) {
                            ((LinearLayout.LayoutParams) layoutParams).gravity = Gravity.START;
                        } else if (layoutParams instanceof RelativeLayout.LayoutParams) {
                            ((RelativeLayout.LayoutParams) layoutParams).addRule(RelativeLayout.ALIGN_PARENT_START);
                        }
                        translateTextView.setText(message.tranlatedContent);
                        // Matches the original text's width, read once the row has been laid out
                        // with this message's text.
                        textView.post(() -> {
                            translateTextView.getLayoutParams().width = textView.getWidth();
                            translateTextView.requestLayout();
                        });
                    } else {
                        translateIcon.setVisibility(View.VISIBLE);
                        translateContainer.setVisibility(View.GONE);
                    }
                    break;
            }

            // Set for every state, so the icon reports this message and position after each
            // rebind.
            bindClick(translateIcon, "ACTION_CLICK_TRANSLATE", message, position);
        } else {
            // Without translate source, neither the icon nor the block is shown; INVISIBLE keeps
            // the icon's space in the layout, while GONE removes the container's.
            translateIcon.setVisibility(View.INVISIBLE);
            translateContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void bind(com.cloud.im.model.newmsg.ChatMessage message, int position) {
        super.bind(message, position);
        ColorTextBuilder builder = buildText(message);
        switch (message.msgType) {
            case TEXT: {
                // The body follows the prefix, so a nick of "x" and content "hi" show as "x: hi"
                // in two colours.
                builder.append(message.content, Color.parseColor("#FFFFFF"));
                textView.setText(builder);
                bindTranslate(message, position);
                break;
            }

            default:
                break;
        }
    }
}
