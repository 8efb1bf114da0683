/*
 * Provides a bottom input bar that switches among four modes: a common menu bar, text entry
 * through an IMLiveEditDialog, an emoji panel and a gift panel. setInputType is the one place that
 * changes mode. It shows or hides the menu layout, the inline input layout and the externally
 * supplied panels with slide animations, and hides the keyboard where needed. Menu buttons switch
 * modes and report to a PanelCallback, while integer states for emoji, voice, speak and music
 * choose the button icons. Text events reach an InputCallback from the inline field or the dialog,
 * and a keyboard-hidden listener sends the bar back to common mode.
 */
package com.cloud.im.ui.widget.liveinput;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import javax.validation.constraints.NotNull;

import com.cloud.im.model.live.AtUinInfo;
import com.cloud.im.res.AnimRes;
import com.cloud.im.res.DrawableRes;
import com.cloud.im.res.IdRes;
import com.cloud.im.res.LayoutRes;
import com.cloud.im.res.StringRes;
import com.cloud.im.res.StyleRes;
import com.cloud.im.util.KeyboardUtils;
import com.cloud.im.util.ListUtils;

/**
 * 自定义输入栏，由三部分组成<br/>
 * 1.普通模式，显示菜单栏<br/>
 * 2.输入模式，显示输入栏和键盘<br/>
 * 3.面板模式，显示表情盘和礼物列表<br/>
 * 外部不需要控制显示隐藏，组件内部进行处理
 * setMenuCallback<br/>
 * setInputCallback<br/>
 * setAllCallback<br/>
 * setEmojiPanel<br/>
 * setGiftPanel<br/>
 * setInputType<br/>
 */
public class IMLiveInputView extends FrameLayout {
    // 输入类型
    private IMInputType inputType = IMInputType.COMMON;
    // 动画效果
    private Animation bottomInAnimation, bottomOutAnimation;
    // 组件集合，点击打开事件，文案切换，图标切换，取值回调
    private ViewGroup commonLayout, menuLayout, editLayout, panelLayout;
    // 输入模式集合
    private ViewGroup inputLayout;
    // 表情窗口
    private ViewGroup emojiPanel;
    // 礼物窗口
    private ViewGroup giftPanel;
    // 菜单文案
    private TextView editHint;
    // 菜单按钮
    private ImageView emojiButton, musicButton, giftButton,
        voiceButton, speakButton, shareButton;
    // 音乐菜单间距，与音乐按钮一起显示隐藏
    private View musicSpace;
    // 音乐图标动画
    private ValueAnimator musicAnimator;
    // 输入模式ui
    private EditText inputText;
    private ImageView sendButton;
    // 键盘管理类
    private InputMethodManager inputMethodManager;
    // 菜单和编辑栏回调
    private PanelCallback menuCallback;
    /**
     * Used by the inline field and handed to each new edit dialog when input mode opens, so a
     * callback set later does not reach a dialog that is already open.
     */
    private InputCallback inputCallback;
    // 表情开关状态
    private int emojiState = 0;
    // 语音状态
    private int voiceState = 0;
    // 禁言状态
    private int speakState = 0;
    // 上次禁言状态，禁言按钮点击后自动更新禁言状态
    private int lastSpeakState = 0;
    // 音乐状态
    private int musicState = 0;
    // 最后输入文字的长度
    private int lastInputLength;
    // 最后输入的文字，用于对比是否需要删除@
    private String lastInputText = "";
    // 当前的mention标签数据
    private List<AtUinInfo> mentionTags = new ArrayList<>();
    // 编辑框
    private IMLiveEditDialog editDialog;

    /**
     * Every constructor ends in initView, so the child views exist before any setter is called.
     */
    public IMLiveInputView(Context context) {
        super(context);
        initView(context);
    }

    public IMLiveInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public IMLiveInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 设置表情状态
     *
     * @param stateValue 0开启,1禁止
     */
    public void setCurrentEmojiState(int stateValue) {
        // Any value other than 0 shows the off icon; the emoji button's click checks the same 0 to
        // decide whether the panel opens.
        this.emojiState = stateValue;
        if (emojiState == 0) {
            emojiButton.setImageResource(DrawableRes.im_live_input_menu_emoji_on);
        }
        else {
            emojiButton.setImageResource(DrawableRes.im_live_input_menu_emoji_off);
        }
    }

    /**
     * 设置音乐状态
     *
     * @param state 0停止,其他为播放中
     */
    public void setCurrentMusicState(int state){
        // 0 stops the spin and resets the rotation; any other value shows the playing icon and
        // restarts the spin from zero.
        this.musicState = state;
        if (musicState == 0) {
            musicButton.setImageResource(DrawableRes.im_live_input_menu_music_start);
            stopMusicAnimation();
        } else {
            musicButton.setImageResource(DrawableRes.im_live_input_menu_music_playing);
            startMusicAnimation();
        }
    }


    /**
     * 设置禁言状态（如果使用内部方法，该变量自动管理和更新）
     * @param state 0开启，1关闭，2禁止
     */
    public void setCurrentSpeakState(int state) {
        // 进入禁止状态时保存之前的状态
        if (state == 2) {
            // Worked trace from speakState 0: a call with 2 saves 0 and shows the forbidden icon.
            // The next call with 0 or 1 sees speakState 2 differ from the saved 0 and restores 0,
            // ignoring its argument. Only a call after that applies its argument to both fields. A
            // call with 2 while already forbidden saves 2 itself.
            lastSpeakState = speakState;
            speakState = state;
        }
        else if(speakState != lastSpeakState) {
            // 从禁止状态恢复时还原之前的状态
            speakState = lastSpeakState;
        } else {
            // 其它情况自动更新状态
            lastSpeakState = state;
            speakState = state;
        }

        if(speakState == 0){
            // 开启
            speakButton.setImageResource(DrawableRes.im_live_input_menu_speak_on);
        }else if (speakState == 1){
            // 关闭
            speakButton.setImageResource(DrawableRes.im_live_input_menu_speak_off);
        } else {
            // 禁止
            speakButton.setImageResource(DrawableRes.im_live_input_menu_speak_forbidden);
        }
    }
    /**
     * 返回上次禁言状态
     *
     * @return 上次禁言状态
     */
    public int getLastSpeakState() {
        // While the speak state is forbidden, this holds the state saved before entering it.
        return lastSpeakState;
    }

    /**
     * 设置语音状态
     *
     * @param stateValue 0开启,1关闭
     */
    public void setCurrentVoiceState(int stateValue) {

        this.voiceState = stateValue;
        if (voiceState == 0) {
            voiceButton.setImageResource(DrawableRes.im_live_input_menu_voice_on);
        }
        else {
            voiceButton.setImageResource(DrawableRes.im_live_input_menu_voice_off);
        }
    }

    /**
     * 设置VIP状态（当前不做处理）
     *
     * @param vip 是否VIP
     */
    public void setVip(boolean vip) {
    }

    /**
     * 设置表情面板
     *
     * @param emojiPanel 面板
     */
    public void setEmojiPanel(IMLiveEmojiPanel emojiPanel) {
        // Stored as a plain ViewGroup; only its visibility and slide animations are used here, and
        // a null panel simply skips those steps.
        this.emojiPanel = emojiPanel;
    }

    /**
     * 设置礼物面板
     *
     * @param giftPanel 面板
     */
    public void setGiftPanel(IMLiveGiftPanel giftPanel) {
        // Treated the same way as the emoji panel: only visibility and slide animations are used,
        // and null is skipped.
        this.giftPanel = giftPanel;
    }

    /**
     * 设置回调
     *
     * @param callback 取值回调
     */
    public void setInputCallback(InputCallback callback) {
        this.inputCallback = callback;
    }

    /**
     * 切换输入界面
     *
     * @param type 输入模式
     */
    public void setInputType(IMInputType type) {
        // 一样就不切换
        if (inputType != type) {
            // A repeated type returns early, so asking for COMMON while already in COMMON does not
            // hide the keyboard or notify the callback.
            inputType = type;
            switch (type) {
                // Hiding the keyboard here also reports visibility false to the input callback.
                case COMMON:
                    // 展示通用模式
                    commonLayout.setVisibility(View.VISIBLE);
                    // 隐藏输入框
                    inputLayout.setVisibility(View.GONE);
                    // 隐藏表情和礼物
                    hideWithAnimation(emojiPanel);
                    hideWithAnimation(giftPanel);
                    // 隐藏键盘
                    hideKeyboard();
                    break;
                // The inline inputLayout is left as it is, and a fresh dialog is built on each
                // entry with the callback current at that moment. The mode stays INPUT until
                // another call, such as the keyboard-hidden listener, changes it.
                case INPUT:
                    // 通用模式隐藏
                    commonLayout.setVisibility(View.INVISIBLE);
                    hideWithAnimation(emojiPanel);
                    hideWithAnimation(giftPanel);
                    editDialog = new IMLiveEditDialog(getContext(), StyleRes.IMLiveEditDialog, true);
                    editDialog.setInputCallback(inputCallback);
                    editDialog.show();
                    break;
                case EMOJI:
                    // INVISIBLE keeps the menu's layout space, unlike the GONE used for
                    // inputLayout.
                    commonLayout.setVisibility(View.INVISIBLE);
                    inputLayout.setVisibility(View.GONE);
                    showWithAnimation(emojiPanel);
                    hideWithAnimation(giftPanel);
                    hideKeyboard();
                    break;
                case GIFT:
                    commonLayout.setVisibility(View.INVISIBLE);
                    inputLayout.setVisibility(View.GONE);
                    // A panel that exists but is not visible, for example one that is INVISIBLE,
                    // is made GONE so it takes no space; the hide below only animates a visible
                    // panel.
                    if (emojiPanel != null && emojiPanel.getVisibility() != View.VISIBLE) {
                        emojiPanel.setVisibility(View.GONE);
                    }
                    hideWithAnimation(emojiPanel);
                    showWithAnimation(giftPanel);
                    hideKeyboard();
                    break;
            }
        }
    }

    /**
     * 设置回调
     *
     * @param callback 点击回调
     */
    public void setMenuCallback(PanelCallback callback) {
        this.menuCallback = callback;
    }

    /**
     * 绑定菜单
     *
     * @param root 根节点
     */
    private void bindCommonViews(View root) {
        // Looks up the menu views and wires their clicks. It ends by setting emoji state 1, so the
        // emoji button starts with the off icon and shows a toast until a caller sets 0.
        commonLayout = root.findViewById(IdRes.common_layout);
        editLayout = root.findViewById(IdRes.edit_layout);
        editHint = root.findViewById(IdRes.edit);

        menuLayout = root.findViewById(IdRes.menu_layout);
        emojiButton = root.findViewById(IdRes.menu_emoji);
        musicButton = root.findViewById(IdRes.menu_music);
        musicSpace = root.findViewById(IdRes.menu_music_space);
        giftButton = root.findViewById(IdRes.menu_gift);
        voiceButton = root.findViewById(IdRes.menu_voice);
        speakButton = root.findViewById(IdRes.menu_speak);
        shareButton = root.findViewById(IdRes.menu_share);

        panelLayout = root.findViewById(IdRes.panel_layout);

        // 编辑栏点击
        editLayout.setOnClickListener(new OnClickListener() {
            // Tapping either the edit area or its hint opens input mode.
            @Override
            public void onClick(View v) {
                setInputType(IMInputType.INPUT);
            }
        });
        editHint.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setInputType(IMInputType.INPUT);
            }
        });

        // 表情点击
        emojiButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback receives the emoji state on every click, whether the panel opened
                // or a toast was shown.
                if (emojiState == 0) {
                    setInputType(IMInputType.EMOJI);
                }
                else {
                    Toast.makeText(getContext(), getContext().getString(StringRes.live_input_emoji_forbidden), Toast.LENGTH_SHORT).show();
                }
                if (menuCallback != null) {
                    menuCallback.onEmojiClick(emojiState);
                }
            }
        });


        // 音乐点击
        musicButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // Music clicks only report the current state; the icon changes only when
                // setCurrentMusicState is called.
                if (menuCallback != null) {
                    menuCallback.onMusicClick(musicState);
                }
            }
        });

        // 礼物点击
        giftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The gift panel is switched in before the callback runs.
                setInputType(IMInputType.GIFT);
                if (menuCallback != null) {
                    menuCallback.onGiftClick();
                }
            }
        });
        // 语音点击(状态切换)
        voiceButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles between 0 and 1 first, so the callback receives the new state.
                setCurrentVoiceState(voiceState == 0 ? 1 : 0);
                if (menuCallback != null) {
                    menuCallback.onMicClick(voiceState);
                }
            }
        });
        // 禁言点击（内部管理状态）
        speakButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // When emojiState is 2, only a toast is shown. Otherwise a forbidden speak state
                // (2) is left unchanged but still reported. A state of 0 or 1 flips through
                // setCurrentSpeakState, where the saved and current values always match outside
                // the forbidden state, so both move; for example, 0 becomes 1 with lastSpeakState
                // also 1.
                if (emojiState != 2) {
                    // 切换禁言状态
                    if (speakState != 2) {
                        setCurrentSpeakState(speakState == 0 ? 1 : 0);
                    }
                    if (menuCallback != null) {
                        menuCallback.onSpeakerClick(speakState);
                    }

                }
                else {
                    Toast.makeText(getContext(), getContext().getString(StringRes.live_input_emoji_forbidden), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // 分享点击
        shareButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (menuCallback != null) {
                    menuCallback.onShareClick();
                }
            }
        });

        // 默认禁用表情
        setCurrentEmojiState(1);
    }

    /**
     * 绑定输入模式
     *
     * @param root 根节点
     */
    private void bindInputViews(View root) {
        inputLayout = root.findViewById(IdRes.input_layout);
        inputText = root.findViewById(IdRes.input);
        sendButton = root.findViewById(IdRes.send);

        // 焦点变化时回调
        inputText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                // Focus changes on the inline field report visibility to the callback; a click
                // reports true even when the focus does not change.
                if (inputCallback != null) {
                    inputCallback.onVisibilityChanged(focus);
                }
            }
        });
        // 点击时回调
        inputText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inputCallback != null) {
                    inputCallback.onVisibilityChanged(true);
                }
            }
        });

        // 输入值变化
        inputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                lastInputLength = s.length();
                lastInputText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // 长度减小时若末尾是mention，则整体删除
                if (editable.length() < lastInputLength && mentionTags.size() > 0) {
                    // Fires when the text got shorter, tags exist and the old text ended with the
                    // newest tag's text. For example, "hi @Tom" with tag "@Tom" is reset to "hi ".
                    AtUinInfo atUinInfo = mentionTags.get(mentionTags.size() - 1);
                    if (lastInputText.endsWith(atUinInfo.text)) {
                        mentionTags.remove(atUinInfo);
                        String str = lastInputText.substring(0, lastInputText.length() - atUinInfo.text.length());
                        // setText re-enters this watcher, and the outer pass has no return, so it
                        // also goes on to the callback check below.
                        inputText.setText(str);
                        inputText.setSelection(ListUtils.isNotEmpty(str) ? str.length() : 0);
                    }
                }
                // Empty text never reaches onTextChanged.
                if (inputCallback != null && !TextUtils.isEmpty(editable)) {
                    inputCallback.onTextChanged(editable.toString());
                }
            }
        });
        // 发送事件
        inputText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action sends, and returning true consumes it; the callback gets a
                // copy of the tag list taken before the field and the tags are reset.
                if (inputCallback != null) {
                    inputCallback.onSendText(inputText.getText().toString(), new ArrayList<>(mentionTags));
                    inputText.setText("");
                    mentionTags.clear();
                }
                return true;
            }
        });

        // 监听键盘变化，如果是关闭，及切换基础视图
        if (getContext() instanceof Activity) {
            // Registered only when the context is an Activity; each keyboard hide switches to
            // common mode 50 ms later through the view's message queue.
            KeyboardUtils.addKeyboardListener((Activity) getContext(), new KeyboardUtils.KeyboardListener() {
                @Override
                public void onKeyboardHidden(int height) {
                    // 延迟切换回普通模式
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setInputType(IMInputType.COMMON);
                        }
                    }, 50);
                }

                @Override
                public void onKeyboardShown(int height) {

                }
            });
        }

        // 发送按钮点击
        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same sending steps as the editor action, for taps on the inline send button.
                if (inputCallback != null) {
                    inputCallback.onSendText(inputText.getText().toString(), new ArrayList<>(mentionTags));
                    inputText.setText("");
                    mentionTags.clear();
                }
            }
        });
    }

    private void stopMusicAnimation() {
        // Works before any animator exists: it cancels only an animator that is present, then
        // resets the rotation to 0.
        if(musicAnimator != null){
            musicAnimator.cancel();
        }
        if(musicButton != null){
            musicButton.setRotation(0);
        }
    }

    private void initView(Context context) {

        // Inflated without a parent, then added at full width with wrap-content height; the menu
        // views are bound before the input views.
        View root = View.inflate(context, LayoutRes.im_live_input_view, null);
        addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // 绑定菜单
        bindCommonViews(root);

        // 绑定输入模式
        bindInputViews(root);

    }

    /**
     * 从底部滑入显示
     *
     * @param view 要显示的视图
     */
    private void showWithAnimation(View view) {
        // Skips null or already visible views. The animation is loaded once and reused, and its
        // listener is replaced with one that does nothing. The view is made visible before the
        // animation starts so the slide-in can be seen.
        if (view == null || view.getVisibility() == VISIBLE) {
            return;
        }
        if (bottomInAnimation == null) {
            bottomInAnimation = AnimationUtils.loadAnimation(getContext(), AnimRes.anim_bottom_in);
        }
        bottomInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.setVisibility(View.VISIBLE);
        view.startAnimation(bottomInAnimation);
    }

    private void startMusicAnimation() {
        if (musicAnimator != null) {
            musicAnimator.cancel();
        }
        // Replaces any running spin: 0 to 360 degrees over 2000 ms, linear and restarting without
        // end, so the button makes one full turn every 2 seconds.
        musicAnimator = ValueAnimator.ofFloat(0, 360);
        musicAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float rotateValue = (float) animation.getAnimatedValue();
                if(musicButton != null){
                    musicButton.setRotation(rotateValue);
                }
            }
        });
        musicAnimator.setDuration(2000); //设置动画时长
        musicAnimator.setRepeatCount(ValueAnimator.INFINITE); //设置动画重复次数，这里-1代表无限
        musicAnimator.setRepeatMode(ValueAnimator.RESTART); //循环模式，RESTART从头开始播放,REVERSE倒序播放
        musicAnimator.setInterpolator(new LinearInterpolator());
        musicAnimator.start(); //开始动画
    }


    /**
     * 向底部滑出隐藏
     *
     * @param view 要隐藏的视图
     */
    private void hideWithAnimation(View view) {
        // Only visible views are animated. The view stays visible during the slide and becomes
        // GONE when the animation ends. The loaded animation is reused across calls, with a fresh
        // end listener each time.
        if (view == null || view.getVisibility() != VISIBLE) {
            return;
        }
        if (bottomOutAnimation == null) {
            bottomOutAnimation = AnimationUtils.loadAnimation(getContext(), AnimRes.anim_bottom_out);
        }
        bottomOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(bottomOutAnimation);
    }

    /**
     * 返回输入类型
     *
     * @return 输入类型
     */
    public IMInputType getInputType() {
        return inputType;
    }

    /**
     * 菜单栏输入类型（普通，输入框，表情，礼物）
     */
    public enum IMInputType {
        /**
         * COMMON is the mode a new view starts in.
         */
        COMMON,
        INPUT,
        EMOJI,
        GIFT
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        // Works like the dialog's version: the service is fetched on first use, the keyboard is
        // hidden only while the service is active, and the callback is told false every time.
        // Clearing the inline field's focus also fires its focus listener if the field had focus.
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        if (inputMethodManager.isActive()) {
            inputText.clearFocus();
            inputMethodManager.hideSoftInputFromWindow(inputText.getWindowToken(), 0);
        }
        if (inputCallback != null) {
            inputCallback.onVisibilityChanged(false);
        }
    }

    /**
     * 添加一个艾特张三
     *
     * @param tag 艾特信息
     */
    public void addMentionTag(@NotNull AtUinInfo tag) {
        // Forwards to the dialog's static draft, not to the inline field's mentionTags; input mode
        // builds a new dialog each time, so the tag shows the next time input opens.
        IMLiveEditDialog.addMentionTag(tag);
    }


    /**
     * 音乐菜单显示（这里处理中间间距）
     *
     * @param isShow 是否显示
     */
    public void setMusicVisible(boolean isShow) {
        // The spacer follows the button and is GONE with it, so no gap is left where the button
        // was.
        if(isShow){
            musicButton.setVisibility(VISIBLE);
            musicSpace.setVisibility(VISIBLE);
        }else{
            musicButton.setVisibility(GONE);
            musicSpace.setVisibility(GONE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the endless spin and resets the rotation when the view leaves the window.
        super.onDetachedFromWindow();
        // 断开，取消动画
        stopMusicAnimation();
    }


    /**
     * 设置所有回调
     */
    public void setAllCallback(LiveInputCallbacks callback) {
        // The callback must implement both InputCallback and PanelCallback, since it is passed to
        // both setters.
        this.setInputCallback(callback);
        this.setMenuCallback(callback);
    }
}
