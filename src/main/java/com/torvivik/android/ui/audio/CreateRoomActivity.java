/*
 * Screen for creating a new live room or updating an existing one, chosen by which extra the start
 * method put in the intent. initViews wires the name watcher, the price and topic dialogs, the
 * room type list and the topic list, then applyRoomData fills them from the intent data.
 * updateConfirmEnabled gates the confirm button, and submitRoom sends a create or update request
 * to the presenter, whose answers return through showCreateRoomResult and showUpdateRoomResult. In
 * update mode a Handler re-posts countdownTask once a second to show the room's remaining time.
 */
package com.torvivik.android.ui.audio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.umeng.analytics.MobclickAgent;
import com.torvivik.android.SocialApplication;
import com.torvivik.android.base.MvpFragment;
import com.torvivik.android.base.common.utils.ObjectUtils;
import com.torvivik.android.binding.CreateRoomBinding;
import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.model.response.BaseResponse;
import com.torvivik.android.model.response.LiveRoomInfo;
import com.torvivik.android.model.response.PayResult;
import com.torvivik.android.model.response.PrepareRoomResponse;
import com.torvivik.android.model.response.PriceResponse;
import com.torvivik.android.model.response.RoomInfoResponse;
import com.torvivik.android.model.response.RoomTopicResponse;
import com.torvivik.android.ui.audio.adapter.SelectableAdapter;
import com.torvivik.android.ui.audio.adapter.TitleAdapter;
import com.torvivik.android.ui.audio.z2.RoomCreatePresenter;
import com.torvivik.android.ui.audio.z2.RoomCreateView;
import com.torvivik.android.ui.audio.dialog.GiftSelectDialog;
import com.torvivik.android.ui.audio.dialog.PriceDetailFragment;
import com.torvivik.android.ui.audio.dialog.TopicFragment;
import com.torvivik.android.ui.audio.y2.SelectableGame;
import com.torvivik.android.ui.audio.room.RoomCreatePresenterImpl;
import com.torvivik.android.ui.pay.PayActivity;
import com.torvivik.android.util.ResourceUtils;
import com.torvivik.android.util.ToastUtils2;
import com.torvivik.android.widget.CustomLinearLayoutManager;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class CreateRoomActivity extends MvpFragment<CreateRoomBinding, RoomCreatePresenter, RoomCreateView> implements RoomCreateView {

    private PrepareRoomResponse prepareRoom;
    /**
     * Non-null only when started through startForUpdate; its presence is what switches the screen
     * into update mode.
     */
    private RoomInfoResponse updateRoom;
    /**
     * Set in readIntentExtras to updateRoom == null, so create mode means no update extra was
     * passed; stays false if there is no intent.
     */
    private boolean isNewRoom;

    private RoomTopicResponse selectedTopic;
    private PriceResponse.PriceInfo selectedPrice;
    private GiftSelectDialog priceFragment;
    private TopicFragment topicFragment;

    private TitleAdapter topicAdapter;
    private SelectableAdapter roomTypeAdapter;
    private SelectableGame selectedRoomType;

    /**
     * The user's type from DevicePrefs; when it is 5, no price is needed to confirm, priceId is
     * sent as 0 and both price rows are hidden.
     */
    private int roomMode;

    /**
     * Remaining time in milliseconds; countdownTask shows it and then subtracts 1000 per tick, and
     * showUpdateRoomResult may replace it with a fresh value.
     */
    private long countdownMillis;
    private Date displayDate = new Date();
    private Handler handler = new Handler();
    /**
     * initViews sets this format to UTC so a millisecond count prints as elapsed time rather than
     * local clock time, e.g. 3723000 ms gives "01:02:03"; full days are added separately by
     * countdownTask.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
    private ArrayList<SelectableGame> roomTypes = new ArrayList();
    /**
     * True when the confirm button started the submit, false when the price detail dialog did;
     * showUpdateRoomResult closes the screen only in the first case and restarts the countdown in
     * the second.
     */
    private boolean confirmClicked;

    public static void startForPrepare(Context context, PrepareRoomResponse prepareRoom) {
        Intent intent = new Intent(context, CreateRoomActivity.class);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, so the
        // flag is added only then.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("intent_prepare_room", prepareRoom);
        context.startActivity(intent);
    }

    public static void startForUpdate(Context context, RoomInfoResponse response) {
        Intent intent = new Intent(context, CreateRoomActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("intent_update_room", response);
        context.startActivity(intent);
    }

    /**
     * The name, trimmed, must be non-empty and a topic chosen; outside mode 5 there must also be a
     * chosen price or some countdown text already shown. E.g. a name of only spaces trims to empty
     * and disables the button whatever else is set.
     */
    private void updateConfirmEnabled() {
        boolean topicOk = !TextUtils.isEmpty(binding.etRoomName.getText().toString().trim()) && selectedTopic != null;
        boolean enabled;
        if (roomMode != 5) {
            enabled = topicOk && !(selectedPrice == null && TextUtils.isEmpty(binding.tvCountdown.getText()));
        } else {
            enabled = topicOk;
        }
        binding.btnConfirm.setEnabled(enabled);
    }

    /**
     * Expects selectedTopic to be set. priceId stays 0 in mode 5 or with no price chosen, and
     * gameId stays 0 unless the game bar is visible.
     */
    private void submitRoom() {
        int priceId = 0;
        if (roomMode != 5 && selectedPrice != null) {
            priceId = selectedPrice.getId();
        }
        int gameId = 0;
        // The bar is made visible by the topic handlers for topic type 1 and by
        // selectRoomTypeById, so the room type is sent only in those cases.
        if (binding.layoutGames.getVisibility() == View.VISIBLE) {
            gameId = selectedRoomType.getGameId();
        }

        // Create sends the user type from DevicePrefs; update sends the room id instead, which
        // falls back to 0 when the room info is missing.
        if (isNewRoom) {
            presenter.createRoom(priceId, selectedTopic.getTopicType(), gameId, binding.etRoomName.getText().toString(),
                    DevicePrefs.getInstance().getUserInfo().getUserType());
            MobclickAgent.onEvent(SocialApplication.getInstance(), "live_create_room_confirm");
        } else {
            long roomId = 0;
            if (updateRoom != null && updateRoom.getRoomInfo() != null) {
                roomId = updateRoom.getRoomInfo().getRoomId();
            }
            presenter.updateRoom(priceId, selectedTopic.getTopicType(), gameId, binding.etRoomName.getText().toString(),
                    roomId);
        }
    }

    private void initDialogs() {
        // setup price list
        priceFragment = GiftSelectDialog.newInstance(getSupportFragmentManager());
        // Runs on every dismissal and re-reads the dialog's selection, so a dismissal with nothing
        // selected sets selectedPrice to null while the price label keeps its last text.
        priceFragment.setOnDismissListener(dialog -> {
            selectedPrice = priceFragment.getSelectedItem();
            if (selectedPrice != null) {
                // The label shows the valid time and diamond cost separated by " / ".
                binding.tvPrice.setText(selectedPrice.getValidTime() + " / " + selectedPrice.getDiamond());
                binding.tvPrice.setVisibility(View.VISIBLE);

                HashMap<String, String> eventMap = new HashMap<>();
                eventMap.put("position", String.valueOf(selectedPrice.getId()));
                MobclickAgent.onEvent(SocialApplication.getInstance(), "live_create_room_price_choose", eventMap);
            }
            updateConfirmEnabled();
        });

        topicFragment = TopicFragment.newInstance(getSupportFragmentManager());
        // Picking a topic opens its price detail. Confirming there submits at once with
        // confirmClicked false, provided a topic is selected.
        topicFragment.setOnPriceSelectedListener(item -> {
            topicFragment.dismiss();
            PriceDetailFragment priceDetailFragment = PriceDetailFragment.newInstance(getSupportFragmentManager(), item);
            // The chosen detail becomes selectedPrice, from which submitRoom takes the price id.
            priceDetailFragment.setOnConfirmListener(priceDetail -> {
                this.selectedPrice = priceDetail;

                priceDetailFragment.dismiss();
                if (selectedTopic == null) {
                    return;
                }
                confirmClicked = false;
                submitRoom();
            });
            priceDetailFragment.show();
        });
    }

    private void initTitleWatcher() {
        binding.etRoomName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // The counter shows the current length over 20, e.g. a 7-character name shows
                // "7/20".
                binding.tvNameCount.setText(text.length() + "/20");
                // updateConfirmEnabled on the next line sets the final state, so this value based
                // on length alone never lasts.
                binding.btnConfirm.setEnabled(text.length() > 0);
                updateConfirmEnabled();
            }
        });
    }

    /**
     * Entry 1000 is always first and preselected; 1002, 1003 and 1004 are appended only when their
     * DevicePrefs switch equals 1, so the list has one to four entries and index 0 always exists.
     */
    private void initRoomTypes() {
        SelectableGame game = new SelectableGame(1000, true,
                ResourceUtils.getString2(2131822200));
        roomTypes.add(game);
        if (DevicePrefs.getInstance().getKeyCatchFishSwitch() == 1) {
            roomTypes.add(new SelectableGame(1002, false,
                    ResourceUtils.getString2(2131822230)));
        }
        if (DevicePrefs.getInstance().getGameFruitSwitch() == 1) {
            roomTypes.add(new SelectableGame(1003, false,
                    ResourceUtils.getString2(2131822319)));
        }
        if (DevicePrefs.getInstance().getGamePlaneSwitch() == 1) {
            roomTypes.add(new SelectableGame(1004, false,
                    ResourceUtils.getString2(2131822277)));
        }
        selectedRoomType = roomTypes.get(0);

        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(this, 0, false);
        binding.rvGames.setLayoutManager(layoutManager);

        roomTypeAdapter = new SelectableAdapter();
        // Single selection: every entry is cleared, the clicked one is marked and kept as
        // selectedRoomType, and the whole list is redrawn.
        roomTypeAdapter.setOnItemClickListener((adapter, view, position) -> {
            List<SelectableGame> games = adapter.getData();
            if (games.size() > 0) {
                for (int i = 0; i < games.size(); i++) {
                    SelectableGame g = games.get(i);
                    g.setSelected(false);
                    if (i == position) {
                        selectedRoomType = g;
                        g.setSelected(true);
                    }
                }
            }
            adapter.notifyDataSetChanged();
        });
        roomTypeAdapter.bindToRecyclerView(binding.rvGames);
        roomTypeAdapter.setNewData(roomTypes);
    }

    private void initTopics() {
        topicAdapter = new TitleAdapter();
        // Vertical scrolling is turned off so the topic list does not scroll by itself.
        binding.rvTopics.setLayoutManager(new FlexboxLayoutManager(SocialApplication.getInstance(),
                0, 1) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        topicAdapter.bindToRecyclerView(binding.rvTopics);
        // Single selection as for room types; topic type 1 shows the game bar, any other type
        // makes it INVISIBLE, which keeps its space. The position is logged, then the confirm
        // button is re-checked.
        topicAdapter.setOnItemClickListener((adapter, view, position) -> {
            List<RoomTopicResponse> topics = adapter.getData();
            if (topics.size() > 0) {
                for (int i = 0; i < topics.size(); i++) {
                    RoomTopicResponse t = topics.get(i);
                    t.setSelected(false);
                    if (i == position) {
                        selectedTopic = t;
                        t.setSelected(true);

                        // show or hide the game bar
                        if (t.getTopicType() == 1) {
                            binding.layoutGames.setVisibility(View.VISIBLE);
                        } else {
                            binding.layoutGames.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }

            HashMap<String, String> eventMap = new HashMap<>();
            eventMap.put("position", String.valueOf(position));
            MobclickAgent.onEvent(SocialApplication.getInstance(), "live_create_room_topics", eventMap);

            adapter.notifyDataSetChanged();
            updateConfirmEnabled();
        });
    }

    /**
     * Create mode only fills the topics from prepareRoom. Update mode prefills the name, swaps the
     * price row for the update price row, relabels the page and button, starts the countdown from
     * the room's remaining time, asks the presenter for topics and preselects the room's game
     * type. Mode 5 is applied last so it hides both price rows in either mode.
     */
    private void applyRoomData() {
        if (prepareRoom != null) {
            topicAdapter.setNewData(prepareRoom.getTopicList());
        }
        if (updateRoom != null) {
            LiveRoomInfo roomInfo = updateRoom.getRoomInfo();
            if (roomInfo != null) {
                binding.etRoomName.setText(roomInfo.getTitle());

                binding.tvPageTitle.setText(2131822048);
                binding.layoutPrice.setVisibility(View.INVISIBLE);
                binding.layoutUpdatePrice.setVisibility(View.VISIBLE);
                binding.btnConfirm.setText(2131822188);
                countdownMillis = roomInfo.getRemainingTime();
                // Posting starts the tick chain; countdownTask keeps itself going from then on.
                handler.post(countdownTask);
                // The topics arrive through showTopics, which also picks the preselected topic.
                presenter.requestTopics();

                binding.layoutUpdatePrice.setOnClickListener(v -> topicFragment.show());
                // This also makes the game bar visible; showTopics, when it runs, sets the bar
                // again from the selected topic's type.
                selectRoomTypeById(updateRoom.getRoomInfo().getGameType());
            }
        }
        if (roomMode == 5) {
            binding.layoutPrice.setVisibility(View.GONE);
            binding.layoutUpdatePrice.setVisibility(View.GONE);
        }
    }

    @Override
    protected void readIntentExtras() {
        super.readIntentExtras();
        Intent intent = getIntent();
        if (intent != null) {
            // Only one of the two extras is expected; the one that is absent reads as null.
            prepareRoom = (PrepareRoomResponse) intent.getSerializableExtra("intent_prepare_room");
            updateRoom = (RoomInfoResponse) intent.getSerializableExtra("intent_update_room");
            isNewRoom = updateRoom == null;
        }
    }

    @Override
    protected void initViews() {
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Read before the rest of setup because updateConfirmEnabled, submitRoom and applyRoomData
        // all branch on it.
        roomMode = DevicePrefs.getInstance().getUserInfo().getUserType();
        initBaseViews();
        initTitleWatcher();
        initDialogs();

        binding.ivBack.setOnClickListener(v -> finish());
        binding.btnConfirm.setOnClickListener(v -> {
            // Marked true so that a successful update closes the screen instead of restarting the
            // countdown.
            confirmClicked = true;
            submitRoom();
        });
        binding.layoutPrice.setOnClickListener(v -> {
            MobclickAgent.onEvent(SocialApplication.getInstance(), "live_create_room_price_click");
            priceFragment.show();
        });
        // These must come before applyRoomData: it fills topicAdapter, and selectRoomTypeById does
        // nothing while roomTypeAdapter is still null.
        initRoomTypes();
        initTopics();
        applyRoomData();
    }

    @Override
    public void finish() {
        super.finish();

        MobclickAgent.onEvent(SocialApplication.getInstance(), "live_create_room_return");
    }

    @Override
    protected int getLayoutId() {
        return 2131558438;
    }

    @Override
    protected RoomCreatePresenter createPresenter() {
        return new RoomCreatePresenterImpl();
    }


    /**
     * Replaces the topic list, then takes the first topic already flagged selected as
     * selectedTopic and sets the game bar from its type; if none is flagged, selectedTopic keeps
     * its previous value.
     */
    @Override
    public void showTopics(BaseResponse<ArrayList<RoomTopicResponse>> topicRsp) {
        ArrayList<RoomTopicResponse> topics = topicRsp.getData();
        if (topics != null) {
            topicAdapter.setNewData(topics);

            // select
            for (int i = 0; i < topics.size(); i++) {
                RoomTopicResponse topic = topics.get(i);
                if (topic.isSelected()) {
                    selectedTopic = topic;

                    if (topic.getTopicType() == 1) {
                        binding.layoutGames.setVisibility(View.VISIBLE);
                    } else {
                        binding.layoutGames.setVisibility(View.INVISIBLE);
                    }

                    break;
                }
            }
            updateConfirmEnabled();
        }
    }

    /**
     * On 200 a user info refresh event is posted; a confirm-button submit then closes the screen
     * and broadcasts the room update, while a dialog submit reads the response data as the new
     * remaining time. Code 1003 shows a toast and opens the pay screen; any other code is only
     * logged.
     */
    @Override
    public void showUpdateRoomResult(BaseResponse<Long> rsp) {
        int code = rsp.getStatus();
        switch (code) {
            case 200:
                EventBus.getDefault().post("EVENT_ME_UPDATE_USER_INFO");

                if (confirmClicked) {
                    finish();
                    EventBus.getDefault().post("EVENT_UPDATE_ROOM_INFO");
                } else {
                    long countdown = rsp.getData();
                    if (countdown > 0) {
                        countdownMillis = rsp.getData();
                        // Removing pending ticks first keeps a single chain running; two chains
                        // would each subtract 1000 ms, making the count fall twice as fast.
                        handler.removeCallbacks(countdownTask);
                        handler.post(countdownTask);
                        ToastUtils2.show(false,
                                ResourceUtils.getResources2().getString(2131822103),
                                2131231525);
                        // The new remaining time is also broadcast as a RoomCountdownEvent.
                        EventBus.getDefault().post(new RoomCountdownEvent(countdownMillis));
                    }
                }
                MobclickAgent.onEvent(SocialApplication.getInstance(), "live_create_room_succ");
                break;
            case 1003: // not enough money
                ToastUtils2.showByCode(1002);
                PayActivity.start(this);
                MobclickAgent.onEvent(SocialApplication.getInstance(), "live_create_room_nogems");
                break;
            default:
                MobclickAgent.onEvent(SocialApplication.getInstance(), "live_create_room_fail");
                break;
        }
    }

    /**
     * Each run shows the remaining time, schedules itself one second later and subtracts 1000 ms.
     * E.g. 90061000 ms is 90061 s, which holds one full day of 86400 s, so the text is "1", the
     * day label and then "01:01:01" for the 3661 s left over.
     */
    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            // At zero or below the chain stops and the last shown text stays on screen.
            if (countdownMillis <= 0) {
                handler.removeCallbacks(countdownTask);
                return;
            }

            String day = "";
            try {
                long l = Math.abs(countdownMillis / 1000);
                long day1 = l / 86400;
                if (day1 > 0) {
                    day = day1 + " " + ResourceUtils.getString2(2131822197) + " ";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            displayDate.setTime(countdownMillis);
            binding.tvCountdown.setText(day + timeFormat.format(displayDate));
            // Scheduling comes before the subtraction, so the first tick shows the full remaining
            // time and each later tick shows 1000 ms less.
            handler.postDelayed(countdownTask, 1000);
            countdownMillis -= 1000;
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops the tick chain so no tick reaches the binding after the screen is destroyed.
        handler.removeCallbacks(countdownTask);
    }

    @Override
    public void hideError() {

    }

    @Override
    public void showContent() {

    }

    @Override
    public void showError() {
        ToastUtils2.showByCode(1000);
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public Context getContext() {
        return context;
    }

    /**
     * On 200 with data, the audio list is told to refresh, the new room is opened with its id and
     * room type, and this screen closes; 200 without data does nothing. Code 1003 shows a toast
     * and opens the pay screen.
     */
    @Override
    public void showCreateRoomResult(BaseResponse<PayResult> rsp) {
        int code = rsp.getStatus();
        switch (code) {
            case 200:
                if (ObjectUtils.isNotNull(rsp.getData())) {
                    EventBus.getDefault().post("EVENT_UPDATE_AUDIO_FRAGMENT");
                    AudioRoomActivity.startRoomActivity(this, rsp.getData().getRoomId(), rsp.getData().getRoomInfo().getRoomType());
                    finish();
                }
                break;
            case 1003: // not enough money
                ToastUtils2.showByCode(1002);
                PayActivity.start(this);
                break;
            default:
                break;
        }
    }

    /**
     * Skipped when the adapter does not exist yet or the id is not positive. Entries are matched
     * by game id; if none matches, all are cleared but selectedRoomType keeps its old value, and
     * the game bar is shown either way.
     */
    private void selectRoomTypeById(int roomTypeId) {
        if (roomTypeAdapter != null && roomTypeId > 0) {
            List<SelectableGame> games = roomTypeAdapter.getData();
            if (games.size() > 0) {
                for (int i = 0; i < games.size(); i++) {
                    SelectableGame g = games.get(i);
                    g.setSelected(false);
                    if (g.getGameId() == roomTypeId) {
                        selectedRoomType = g;
                        g.setSelected(true);
                    }
                }
            }
            roomTypeAdapter.notifyDataSetChanged();
            binding.layoutGames.setVisibility(View.VISIBLE);
        }
    }
}
