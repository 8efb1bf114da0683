/*
 * A chat input bar that inflates one layout and shows one of four panels at a time: text and voice
 * entry with an action menu, a block notice, a quick-answer list, or a gift picker. setInputType
 * is the only switch between panels; the gift variants also set a gift type that changes the
 * title, the count picker and the column setting of every gift page. Taps and gestures are passed
 * to callbacks that the owner registers, either one by one or together through setAllCallback.
 * setGiftList splits gifts into pages of eight fragments plus indicator dots. Selection state
 * (page, position, gift, count) lives in fields shared by those pages and the send button.
 */
package com.cloud.im.ui.widget.input;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.booking.rtlviewpager.RtlViewPager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.cloud.im.http.model.IMGiftBean;
import com.cloud.im.model.message.ChatDirection;
import com.cloud.im.model.newmsg.AnswerItem;
import com.cloud.im.model.newmsg.ChatMessage;
import com.cloud.im.res.DrawableRes;
import com.cloud.im.res.IdRes;
import com.cloud.im.res.LayoutRes;
import com.cloud.im.res.StringRes;
import com.cloud.im.ui.image.CircleTransformation;
import com.cloud.im.ui.voice.IMVoiceRecorderView;
import com.cloud.im.ui.voice.VoiceRecordListener;
import com.cloud.im.ui.widget.IMGuideLayout;
import com.cloud.im.util.ClickUtils;
import com.cloud.im.util.ListUtils;
import com.cloud.im.util.LogUtils;
import com.cloud.im.utils.ScreenUtils;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天输入框
 */

public class IMInputView extends FrameLayout {
    /**
     * Starts as COMMON and setInputType acts only on a change, so a first setInputType(COMMON)
     * leaves the inflated layout's own visibility as it is.
     */
    private IMInputType inputType = IMInputType.COMMON;
    /**
     * Static, so one value is shared by every instance of this view; this class only clears it,
     * when a recording finishes.
     */
    public static boolean recordingVoice;

    private InputCallback inputCallback;
    private ViewGroup commonLayout, inputSpeakerLayout, inputLayout, speakerLayout, menuLayout;
    private EditText inputEditText;
    private ImageView switcher, sendButton, menuCamera, menuPicture, menuVideoCall, menuVoiceCall, menuGift, menuQuickMsg;
    private View menuQuickSpace, menuGiftSpace;
    private TextView speakerText;
    /**
     * Flipped by the switcher button; true while the hold-to-talk area replaces the text field.
     */
    private boolean voiceMode;
    private InputMethodManager inputMethodManager;
    private InputActions menuCallback;
    private ViewGroup panelLayout;
    // block
    private ViewGroup blockLayout;
    private TextView blocker;
    private ImageView blockGuide;
    private Resettable blockCallback;
    //quick answer
    private ViewGroup answerLayout;
    private RecyclerView answerList;
    private QuickAnswerAdapter answerAdapter;
    /**
     * Kept from setAnswerData and handed back, together with questionId, when an answer is tapped.
     */
    private ChatMessage question;
    private ItemActionListener answerCallback;
    private String questionId;
    //gift
    private ViewGroup giftLayout;
    private GiftPanelCallback giftCallback;
    private ViewGroup giftTitleLayout;
    private ImageView giftTitleGlobal;
    private ImageView giftTitleAvatar;
    private TextView giftTitleNick;
    private TextView giftTitleDesc;
    private RtlViewPager giftPager;
    private List<GiftPanelFragment> giftPages;
    private LinearLayout giftDots;
    private ViewGroup giftBottomLayout;
    private ViewGroup giftBalanceLayout;
    private TextView giftBalance;
    private ViewGroup giftNumLayout;
    private TextView giftNumText;
    private ImageView giftArrow;
    private TextView giftSendButton;
    private View giftBlock;
    private ListView giftListView;
    private NumberPopupAdapter giftNumAdapter;
    /**
     * Set to the first gift by setGiftList and replaced by each page item click; the send button
     * and the title need it to be non-null.
     */
    private IMGiftBean selectedGift;
    private int selectedPos;
    /**
     * Index into giftPages of the page that holds the current selection; used to clear that page's
     * highlight when another page is tapped.
     */
    private int selectedPage;
    /**
     * Holds one of the GIFT_TYPE_ constants below, chosen by setInputType.
     */
    private int giftType;
    private int pageCount;
    /**
     * Count sent with a gift; replaced by the last entry of setGiftNums and by picks from the
     * number list.
     */
    private int giftNum = 1;
    /**
     * GIFT and GIFT_UN_RECHARGE both map to NORMAL, GIFT_REQUEST to REQUEST and GIFT_ANCHOR to
     * ANCHOR; the value is also passed to each page as its column setting.
     */
    private static final int GIFT_TYPE_NORMAL = 0;
    private static final int GIFT_TYPE_REQUEST = 1;
    private static final int GIFT_TYPE_ANCHOR = 2;
    /**
     * Cached by updateGiftHeader so updateGiftTitle can reapply the header later; empty until a
     * non-empty value is given.
     */
    private String avatarUrl = "";
    private String nickName = "";
    private ValueAnimator animator;

    /**
     * Each constructor runs init, so every child view is bound before any public setter can be
     * called.
     */
    public IMInputView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Pager goes back to page 0 only when the type really changes, so GIFT to GIFT_UN_RECHARGE
     * keeps the page. Request and anchor types hide the count picker with INVISIBLE, keeping its
     * space, and give the send button a different background. The loop is skipped before
     * setGiftList has filled the pages.
     */
    private void setGiftType(int type) {
        if (giftType != type) {
            // 切换时重置
            giftPager.setCurrentItem(0);
        }
        giftType = type;
        updateGiftTitle();
        if (giftType == GIFT_TYPE_REQUEST || giftType == GIFT_TYPE_ANCHOR) {
            giftNumLayout.setVisibility(INVISIBLE);
            giftSendButton.setBackgroundResource(DrawableRes.im_input_gift_btn_bg_selector);
        } else {
            giftNumLayout.setVisibility(VISIBLE);
            giftSendButton.setBackgroundResource(DrawableRes.im_input_gift_btn_bg_right_selector);
        }
        if (ListUtils.isNotEmpty(giftPages)) {
            for (GiftPanelFragment panel : giftPages) {
                panel.setColumn(giftType);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelAnimator();
    }

    /**
     * The one object must implement all four listener interfaces; the gift callback is not covered
     * and has to be set with setGiftCallback.
     */
    public void setAllCallback(InputCallbackBase callback) {
        setInputCallback(callback);
        setMenuCallback(callback);
        setBlockCallback(callback);
        setAnswerCallback(callback);
    }

    public void setAnswerCallback(ItemActionListener callback) {
        this.answerCallback = callback;
    }

    /**
     * Goes through setInputType first, then uses the selected flag to tell the two directions
     * apart: false for SEND, true otherwise, for state-list drawables on blocker and blockGuide.
     */
    public void setBlock(ChatDirection direction) {
        setInputType(IMInputType.BLOCK);
        if (direction == ChatDirection.SEND) {
            blocker.setSelected(false);
            blockGuide.setSelected(false);
            blocker.setText(StringRes.block_send);
        } else {
            blocker.setSelected(true);
            blockGuide.setSelected(true);
            blocker.setText(StringRes.block_receive);
        }
    }

    public void setBlockCallback(Resettable callback) {
        this.blockCallback = callback;
    }

    /**
     * Shows the balance as a plain decimal number.
     */
    public void setGiftBalance(int balance) {
        giftBalance.setText(String.valueOf(balance));
    }

    public void setGiftCallback(GiftPanelCallback callback) {
        this.giftCallback = callback;
    }

    /**
     * A null list is ignored; an empty list is still handed to the adapter but leaves the current
     * count and its label unchanged.
     */
    public void setGiftNums(List<Integer> nums) {
        if (nums != null) {
            giftNumAdapter.setItems(nums);
            if (nums.size() > 0) {
                // The last entry becomes the current count. For [777, 555, 77, 17, 7, 1] that is
                // 1. The label is updated to match.
                giftNum = nums.get(nums.size() - 1);
                giftNumText.setText(String.valueOf(giftNum));
            }
        }
    }

    /**
     * Read when the first gift page attaches; the guide is shown only when this is true and the
     * type is GIFT_ANCHOR.
     */
    private boolean guideEnabled;

    public void setGuide(boolean enabled) {
        this.guideEnabled = enabled;
    }

    public void setInputCallback(InputCallback callback) {
        this.inputCallback = callback;
    }

    /**
     * Does nothing when the type is unchanged. Every branch sets all four panels, so one panel
     * stays visible. Leaving the common panel hides the keyboard, and every branch stops the
     * animator.
     */
    public void setInputType(IMInputType type) {
        if (inputType != type) {
            inputType = type;
            switch (inputType) {
                case COMMON:
                case BLOCK:
                    commonLayout.setVisibility(View.VISIBLE);
                    blockLayout.setVisibility(View.GONE);
                    answerLayout.setVisibility(View.GONE);
                    giftLayout.setVisibility(View.GONE);
                    cancelAnimator();
                    break;
                case ANSWER:
                    commonLayout.setVisibility(View.GONE);
                    blockLayout.setVisibility(View.GONE);
                    answerLayout.setVisibility(View.VISIBLE);
                    giftLayout.setVisibility(View.GONE);
                    // hideKeyboard also reports onInputFocusChanged(false) to the input callback,
                    // even when the keyboard was not active.
                    hideKeyboard();
                    cancelAnimator();
                    break;
                case GIFT:
                case GIFT_UN_RECHARGE:
                    commonLayout.setVisibility(View.GONE);
                    blockLayout.setVisibility(View.GONE);
                    answerLayout.setVisibility(View.GONE);
                    giftLayout.setVisibility(View.VISIBLE);
                    // setGiftType runs before the gift list may exist; its page loop is guarded
                    // for that case.
                    setGiftType(GIFT_TYPE_NORMAL);
                    hideKeyboard();
                    cancelAnimator();
                    hideGuide();
                    break;
                case GIFT_REQUEST:
                    commonLayout.setVisibility(View.GONE);
                    blockLayout.setVisibility(View.GONE);
                    answerLayout.setVisibility(View.GONE);
                    giftLayout.setVisibility(View.VISIBLE);
                    setGiftType(GIFT_TYPE_REQUEST);
                    hideKeyboard();
                    cancelAnimator();
                    hideGuide();
                    break;
                // Unlike the other gift branches this one does not call hideGuide; the guide
                // overlay is only attached while the type is GIFT_ANCHOR.
                case GIFT_ANCHOR:
                    commonLayout.setVisibility(View.GONE);
                    blockLayout.setVisibility(View.GONE);
                    answerLayout.setVisibility(View.GONE);
                    giftLayout.setVisibility(View.VISIBLE);
                    setGiftType(GIFT_TYPE_ANCHOR);
                    hideKeyboard();
                    cancelAnimator();
                    break;
            }
        }
    }

    public void setMenuCallback(InputActions callback) {
        this.menuCallback = callback;
    }

    /**
     * Replaces the placeholder touch listener set in bindInputViews, since a view keeps one touch
     * listener. A null recorder leaves the placeholder in place.
     */
    public void setRecorderView(final IMVoiceRecorderView recorderView) {
        if (recorderView != null) {
            speakerLayout.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        // Without the record permission the press is consumed after starting the
                        // request, so the gesture never reaches the recorder and the user must
                        // press again once it is granted.
                        if (!ClickUtils.hasRecordPermission()) {
                            // request permission and return
                            AndPermission.with(getContext())
                                    .runtime()
                                    .permission(Permission.RECORD_AUDIO)
                                    .onGranted(new Action<List<String>>() {
                                        // Grant and denial are only logged; nothing else happens
                                        // here.
                                        @Override
                                        public void onAction(List<String> data) {
                                            LogUtils.info("im voice", "record allowed");
                                        }
                                    }).onDenied(new Action<List<String>>() {
                                @Override
                                public void onAction(List<String> data) {
                                    LogUtils.info("im voice", "record denied");
                                }
                            }).start();
                            return true;
                        }
                    }
                    // Each touch event creates a new listener and hands the whole gesture to the
                    // recorder, whose return value decides whether the event is consumed.
                    return recorderView.handleTouch(speakerLayout, speakerText, event, new VoiceRecordListener() {
                        @Override
                        public void onRecordFinished(String filePath, int time) {
                            // Resets the shared flag, the pressed state and the label before
                            // reporting the file path and duration.
                            recordingVoice = false;
                            speakerLayout.setPressed(false);
                            speakerText.setText(StringRes.hold_to_talk);
                            if (inputCallback != null) {
                                inputCallback.onVoiceRecorded(filePath, time);
                            }
                        }

                        @Override
                        public void onRecordCancelled() {
                            if (inputCallback != null) {
                                inputCallback.onVoiceRecordCancelled();
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Only user type 5 shows the quick-message entry and its spacer; any other value hides both.
     */
    public void setUserType(int userType) {
        if (userType == 5) {
            menuQuickMsg.setVisibility(View.VISIBLE);
            menuQuickSpace.setVisibility(View.VISIBLE);
        } else {
            menuQuickMsg.setVisibility(View.GONE);
            menuQuickSpace.setVisibility(View.GONE);
        }
    }

    public void setVip(boolean isVip) {
        menuGift.setVisibility(View.VISIBLE);
        menuGiftSpace.setVisibility(View.VISIBLE);
    }

    /**
     * Finds the text-input views and attaches their listeners; called once from init.
     */
    private void bindInputViews(View root) {
        commonLayout = root.findViewById(IdRes.common_layout);
        inputSpeakerLayout = root.findViewById(IdRes.input_speaker_layout);
        switcher = root.findViewById(IdRes.switcher);
        inputLayout = root.findViewById(IdRes.input_layout);
        inputEditText = root.findViewById(IdRes.input);
        sendButton = root.findViewById(IdRes.send);
        speakerLayout = root.findViewById(IdRes.speaker_layout);
        speakerText = root.findViewById(IdRes.speaker);
        menuLayout = root.findViewById(IdRes.menu_layout);
        menuCamera = root.findViewById(IdRes.menu_camera);
        menuPicture = root.findViewById(IdRes.menu_picture);
        menuQuickMsg = root.findViewById(IdRes.menu_quick_msg);
        menuQuickSpace = root.findViewById(IdRes.menu_quick_space);
        menuVideoCall = root.findViewById(IdRes.menu_video_call);
        menuVoiceCall = root.findViewById(IdRes.menu_voice_call);
        menuGift = root.findViewById(IdRes.menu_gift);
        menuGiftSpace = root.findViewById(IdRes.menu_gift_space);
        panelLayout = root.findViewById(IdRes.panel_layout);

        switcher.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entering voice mode swaps the field for the hold-to-talk area and hides the
                // keyboard; leaving it only swaps back and does not request focus.
                if (!voiceMode) {
                    switcher.setImageResource(DrawableRes.im_input_keyboard);
                    inputLayout.setVisibility(View.GONE);
                    speakerLayout.setVisibility(View.VISIBLE);
                    voiceMode = true;
                    hideKeyboard();
                } else {
                    switcher.setImageResource(DrawableRes.im_input_voice);
                    inputLayout.setVisibility(View.VISIBLE);
                    speakerLayout.setVisibility(View.GONE);
                    voiceMode = false;
                }
            }
        });
        // Focus gained or lost on the field is forwarded to the input callback.
        inputEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (inputCallback != null) {
                    inputCallback.onInputFocusChanged(hasFocus);
                }
            }
        });
        // A click on a field that already has focus fires no focus change, so the click reports
        // focus as well.
        inputEditText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inputCallback != null) {
                    inputCallback.onInputFocusChanged(true);
                }
            }
        });
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text is not reported, so clearing the field, as the send button does,
                // produces no callback.
                if (inputCallback != null) {
                    if (!TextUtils.isEmpty(s)) {
                        inputCallback.onTextChanged(s.toString());
                    }
                }
            }
        });
        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is passed on as it is, with no empty check here; the field is cleared
                // only when a callback received it.
                if (inputCallback != null) {
                    inputCallback.onSendText(inputEditText.getText().toString());
                    inputEditText.setText("");
                }
            }
        });
        menuCamera.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuCallback != null) {
                    menuCallback.onCameraClick();
                }
            }
        });
        menuPicture.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuCallback != null) {
                    menuCallback.onPictureClick();
                }
            }
        });
        menuQuickMsg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuCallback != null) {
                    menuCallback.onQuickMessageClick();
                }
            }
        });
        menuVideoCall.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuCallback != null) {
                    menuCallback.onVideoCallClick();
                }
            }
        });
        menuVoiceCall.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuCallback != null) {
                    menuCallback.onVoiceCallClick();
                }
            }
        });
        menuGift.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuCallback != null) {
                    menuCallback.onGiftClick();
                }
            }
        });
        // Placeholder that consumes down, move and up so the hold-to-talk area takes the gesture
        // until setRecorderView installs the real handler.
        speakerLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                return action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_MOVE;
            }
        });
    }

    /**
     * Finds the gift views and wires the send button, balance area and count popup; giftPages is
     * created here, empty until setGiftList.
     */
    private void bindGiftViews(View root) {
        giftLayout = root.findViewById(IdRes.gift_layout);
        giftTitleLayout = root.findViewById(IdRes.gift_title_layout);
        giftTitleGlobal = root.findViewById(IdRes.gift_title_global);
        giftTitleAvatar = root.findViewById(IdRes.gift_title_avatar);
        giftTitleNick = root.findViewById(IdRes.gift_title_nick);
        giftTitleDesc = root.findViewById(IdRes.gift_title_desc);
        giftPager = root.findViewById(IdRes.gift_viewpager);
        giftDots = root.findViewById(IdRes.gift_dots);
        giftBottomLayout = root.findViewById(IdRes.gift_bottom_layout);
        giftBalanceLayout = root.findViewById(IdRes.gift_bottom_balance_layout);
        giftBalance = root.findViewById(IdRes.gift_bottom_balance);
        giftNumLayout = root.findViewById(IdRes.gift_bottom_num_layout);
        giftNumText = root.findViewById(IdRes.gift_bottom_num);
        giftArrow = root.findViewById(IdRes.gift_bottom_arrow_top);
        giftSendButton = root.findViewById(IdRes.gift_bottom_send);
        giftBlock = root.findViewById(IdRes.gift_block_view);
        giftListView = root.findViewById(IdRes.gift_listView);
        giftPages = new ArrayList<>();
        giftSendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs a callback, a selected gift and a positive count. The count is written
                // into the gift object itself before it is reported with its page.
                if (giftCallback != null && selectedGift != null && giftNum > 0) {
                    selectedGift.num = giftNum;
                    giftCallback.onGiftSelected(selectedPage, selectedGift, giftNum);
                }
            }
        });
        // The balance area passes its own view to the callback, which can tell it apart by the
        // view.
        giftBalanceLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (giftCallback != null) {
                    giftCallback.onViewClicked(v);
                }
            }
        });
        giftNumAdapter = new NumberPopupAdapter(getContext());
        giftListView.setAdapter(giftNumAdapter);
        // Picking a count closes the list, turns the arrow back, and takes the item only when it
        // is an Integer.
        giftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hideGiftList();
                rotateArrow(false);
                Object item = giftNumAdapter.getItem(position);
                if (item instanceof Integer) {
                    giftNum = (Integer) item;
                    giftNumText.setText(String.valueOf(giftNum));
                }
            }
        });
        // With these defaults setGiftNums leaves the count at 1, the last entry.
        List<Integer> defaultNums = new ArrayList<>();
        defaultNums.add(777);
        defaultNums.add(555);
        defaultNums.add(77);
        defaultNums.add(17);
        defaultNums.add(7);
        defaultNums.add(1);
        setGiftNums(defaultNums);
        giftBlock.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While the number list is open a touch here closes it and is consumed; otherwise
                // the touch passes through.
                if (giftListView.getVisibility() == View.VISIBLE) {
                    hideGiftList();
                    rotateArrow(false);
                    return true;
                }
                return false;
            }
        });
        giftNumText.setText(String.valueOf(giftNum));
        // The selected state feeds the count area's state-list background.
        giftNumLayout.setSelected(true);
        giftNumLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showGiftList();
                rotateArrow(true);
            }
        });
    }

    /**
     * Does nothing until a gift is selected. For normal and anchor types a gift with getGlobal()
     * == 1 shows the global icon and fixed texts; any other gift shows the cached avatar and
     * nickname. The request type shows the avatar and the request text whatever the gift.
     */
    private void updateGiftTitle() {
        if (selectedGift != null) {
            if (giftType == GIFT_TYPE_NORMAL || giftType == GIFT_TYPE_ANCHOR) {
                if (selectedGift.getGlobal() == 1) { // 全服礼物
                    giftTitleGlobal.setVisibility(View.VISIBLE);
                    giftTitleAvatar.setVisibility(View.GONE);
                    giftTitleNick.setText(StringRes.global_gift);
                    giftTitleDesc.setText(StringRes.input_gift_global);
                } else {
                    giftTitleGlobal.setVisibility(View.GONE);
                    giftTitleAvatar.setVisibility(View.VISIBLE);
                    updateGiftHeader(avatarUrl, nickName);
                    giftTitleDesc.setText(StringRes.input_gift_send);
                }
            } else {
                giftTitleGlobal.setVisibility(View.GONE);
                giftTitleAvatar.setVisibility(View.VISIBLE);
                updateGiftHeader(avatarUrl, nickName);
                giftTitleDesc.setText(StringRes.input_gift_request);
            }
        }
    }

    private void showGiftList() {
        giftListView.setVisibility(View.VISIBLE);
    }

    private void hideGiftList() {
        giftListView.setVisibility(View.GONE);
    }

    /**
     * A null or empty list is ignored and the old pages stay. Otherwise pages and dots are rebuilt
     * and a new adapter is set.
     */
    public void setGiftList(FragmentManager manager, List<IMGiftBean> gifts) {
        if (ListUtils.isNotEmpty(gifts)) {
            // Ceiling of size / 8: 16 gifts give 16 / 8 = 2 pages, 17 gifts give 17 / 8 + 1 = 3
            // pages.
            pageCount = gifts.size() % 8 == 0 ? gifts.size() / 8 : gifts.size() / 8 + 1;
            giftPages.clear();
            giftDots.removeAllViews();
            for (int i = 0; i < pageCount; i++) {
                GiftPanelFragment panel = GiftPanelFragment.newInstance(i, new GiftItemClickListener() {
                    @Override
                    public void onItemClick(int page, View view, String action, IMGiftBean gift, int pos) {
                        // The highlight on the previous page is cleared only when the click comes
                        // from a different page; the bounds check covers a selectedPage left from
                        // an earlier, longer list.
                        if (selectedPage != page) {
                            if (selectedPage < giftPages.size()) {
                                giftPages.get(selectedPage).clearSelection();
                            }
                        }
                        selectedPage = page;
                        selectedPos = pos;
                        selectedGift = gift;
                        // Page and position are stored on the gift object itself as well as in the
                        // fields.
                        selectedGift.page = page;
                        selectedGift.pos = pos;
                        updateGiftTitle();
                    }
                });
                panel.setColumn(giftType);
                // For 17 gifts page 2 gets indices 16 to 17 exclusive, one gift; the min keeps the
                // last page inside the list. subList returns a view backed by gifts, not a copy.
                panel.setGifts(gifts.subList(i * 8, Math.min((i + 1) * 8, gifts.size())));
                giftPages.add(panel);

                View dot = new View(getContext());
                dot.setBackgroundResource(DrawableRes.im_input_gift_dot_selector);
                dot.setSelected(i == 0);
                // Each dot is a 6 dp square with a 5 dp left margin; only the first one starts
                // selected.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) ScreenUtils.dpToPx(6f),
                        (int) ScreenUtils.dpToPx(6f));
                params.setMargins((int) ScreenUtils.dpToPx(5f), 0, 0, 0);
                giftDots.addView(dot, params);
                if (i == 0) {
                    // Only the first page gets the attach listener, so the guide can highlight
                    // just an item on that page.
                    panel.setAttachListener(new GiftAttachListener() {
                        @Override
                        public void onItemAttached(View view) {
                            if (guideEnabled && inputType == IMInputType.GIFT_ANCHOR) {
                                showGiftGuide(view);
                            }
                        }
                    });
                }
            }
            giftPager.setAdapter(new GiftPagerAdapter(manager));
            // A limit equal to the page count keeps every page alive while swiping, so none is
            // rebuilt.
            giftPager.setOffscreenPageLimit(pageCount);
            giftPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageScrollStateChanged(int position) {

                }

                @Override
                public void onPageSelected(int position) {
                    // dots are laid out in reverse order for right-to-left layouts
                    if (ScreenUtils.isRtl()) {
                        // With 3 dots, page 0 lights dot 2 and page 2 lights dot 0.
                        position = giftDots.getChildCount() - 1 - position;
                    }
                    if (position >= 0 && position < giftDots.getChildCount()) {
                        for (int i = 0; i < giftDots.getChildCount(); i++) {
                            giftDots.getChildAt(i).setSelected(i == position);
                        }
                    }
                }
            });
            // The first gift becomes the selection so the title has content at once.
            if (gifts.size() > 0) {
                selectedGift = gifts.get(0);
            }
            updateGiftTitle();
        }
    }

    /**
     * Pages come straight from giftPages, so the list must be filled before this adapter is set on
     * the pager.
     */
    private class GiftPagerAdapter extends FragmentPagerAdapter {

        /**
         * Pages are handed to the given fragment manager; a new adapter is built on each
         * setGiftList call.
         */
        public GiftPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return giftPages.get(position);
        }

        @Override
        public int getCount() {
            return giftPages.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The pager shows no titles, so each page returns an empty one.
            return "";
        }
    }

    private IMGuideLayout guideLayout;

    /**
     * Attaches a guide overlay to the gift panel unless one is already showing there. It
     * highlights the given view with a 10 dp rounded rectangle and closes on any tap or on a tap
     * on the highlight. Closing it reports onClose to the gift callback.
     */
    public void showGiftGuide(View view) {
        if (!IMGuideLayout.isShowing(giftLayout)) {
            guideLayout = IMGuideLayout.attach(giftLayout);
            guideLayout.setClickAnyWhereDismiss(true);
            guideLayout.setBackgroundResource(DrawableRes.im_input_gift_guide_bg);
            guideLayout.addHighLight(view, IMGuideLayout.Shape.ROUND_RECTANGLE, (int) ScreenUtils.dpToPx(10f), 0);
            guideLayout.setLayout(LayoutRes.im_input_gift_guide, Gravity.BOTTOM);
            guideLayout.setCenterAlignViews(new int[]{IdRes.arrow});
            guideLayout.setOnHighLightClickListener(new IMGuideLayout.OnHighLightClickListener() {

                @Override
                public void onHighLightClick() {
                    guideLayout.dismiss();
                }
            });
            guideLayout.setOnDismissListener(new IMGuideLayout.OnGuideDismissListener() {
                @Override
                public void onDismiss() {
                    if (giftCallback != null) {
                        giftCallback.onClose();
                    }
                }
            });
        }
    }

    /**
     * Keeps the reference after dismissing, so a later call dismisses the same overlay again.
     */
    private void hideGuide() {
        if (guideLayout != null) {
            guideLayout.dismiss();
        }
    }

    public IMInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * A page index at or past the end of giftPages is ignored.
     */
    public void setPageNum(int page, int num) {
        if (giftPages != null && giftPages.size() > page) {
            giftPages.get(page).refreshItem(num);
        }
    }

    /**
     * Listeners are removed before cancel so the animator's cancel and end listeners are not told
     * about this stop.
     */
    private void cancelAnimator() {
        if (animator != null) {
            animator.removeAllUpdateListeners();
            animator.removeAllListeners();
            animator.cancel();
        }
    }

    /**
     * Turns the arrow 0 to 180 degrees for up and back for down about its centre in 100 ms;
     * fill-after keeps the end angle once it stops.
     */
    private void rotateArrow(boolean up) {
        if (up) {
            RotateAnimation animation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setFillAfter(true);
            animation.setDuration(100);
            giftArrow.startAnimation(animation);
        } else {
            RotateAnimation animation = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setFillAfter(true);
            animation.setDuration(100);
            giftArrow.startAnimation(animation);
        }
    }

    /**
     * A tap on the block text calls reset on the block callback.
     */
    private void bindBlockViews(View root) {
        blockLayout = root.findViewById(IdRes.block_layout);
        blockGuide = root.findViewById(IdRes.block_guide);
        blocker = root.findViewById(IdRes.blocker);
        blocker.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (blockCallback != null) {
                    blockCallback.reset();
                }
            }
        });
    }

    /**
     * Answers are shown in a vertical list; a tap reports the stored question, its id and the
     * tapped answer.
     */
    private void bindAnswerViews(View root) {
        answerLayout = root.findViewById(IdRes.answer_layout);
        answerList = root.findViewById(IdRes.answerList);
        answerList.setLayoutManager(new LinearLayoutManager(getContext()));
        answerAdapter = new QuickAnswerAdapter(getContext());
        answerList.setAdapter(answerAdapter);
        answerAdapter.setListener(new AnswerClickListener() {
            @Override
            public void onAnswerAction(View view, String action, AnswerItem item, int pos) {
                if (answerCallback != null) {
                    answerCallback.onAction(question, questionId, item);
                }
            }
        });
    }

    public IMInputType getInputType() {
        return inputType;
    }

    /**
     * The input method manager is fetched on first use. Focus is cleared and the keyboard hidden
     * only when the manager reports an active input; the callback is told focus is gone in every
     * case.
     */
    public void hideKeyboard() {
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        if (inputMethodManager.isActive()) {
            inputEditText.clearFocus();
            inputMethodManager.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
        }
        if (inputCallback != null) {
            inputCallback.onInputFocusChanged(false);
        }
    }

    /**
     * The question and id are stored even when the list is empty; only a non-empty list switches
     * to the answer panel and fills it.
     */
    public void setAnswerData(ChatMessage message, String replyId, List<AnswerItem> answers) {
        this.question = message;
        this.questionId = replyId;
        if (ListUtils.isNotEmpty(answers)) {
            setInputType(IMInputType.ANSWER);
            answerAdapter.setAnswers(answers);
        }
    }

    /**
     * Empty arguments keep the previous avatar or nickname. The avatar is loaded as a circle, with
     * the current drawable as placeholder so the old image stays until the new one arrives.
     */
    public void updateGiftHeader(String avatar, String nick) {
        if (!TextUtils.isEmpty(avatar)) {
            this.avatarUrl = avatar;
            Glide.with(this).load(avatar)
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .placeholder(giftTitleAvatar.getDrawable())
                            .transform(new CircleTransformation(getContext()))).into(giftTitleAvatar);
        }
        if (!TextUtils.isEmpty(nick)) {
            this.nickName = nick;
            giftTitleNick.setText(nick);
        }
    }

    /**
     * Selects the visible panel through setInputType; GIFT and GIFT_UN_RECHARGE are handled the
     * same way by this view.
     */
    public enum IMInputType {
        // 普通输入类型
        COMMON,
        // 屏蔽类型
        BLOCK,
        // 快捷问答类型
        ANSWER,
        // 礼物列表类型
        GIFT,
        GIFT_UN_RECHARGE,
        // 索要礼物
        GIFT_REQUEST,
        GIFT_ANCHOR,
    }

    public IMInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The layout is inflated without a parent and added full width, wrapped in height. Then each
     * panel's views are bound; the gift binding also sets the default counts.
     */
    private void init(Context context) {
        View view = View.inflate(context, LayoutRes.im_input_view, null);
        addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        bindInputViews(view);
        bindBlockViews(view);
        bindAnswerViews(view);
        bindGiftViews(view);
    }
}
