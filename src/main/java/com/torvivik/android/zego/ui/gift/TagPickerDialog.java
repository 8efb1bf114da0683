/*
 * Lets the user pick keyword tags and sends them as a comma-joined string with the greeting text
 * and the chosen category. The category row works as a level: choosing level n highlights tabs one
 * through n, clears any selection and reloads the keyword list from one of three asset JSON files.
 * Tag taps toggle positions in selectedList, which is handed to the adapter and enables the send
 * button when it is non-empty. onViewCreated registers for AboutEditEvent, which replaces the
 * greeting text, and onDestroyView unregisters and disposes the send request.
 */
package com.torvivik.android.zego.ui.gift;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.torvivik.android.R;
import com.torvivik.android.SocialApplication;
import com.torvivik.android.adapter.TagAdapter;
import com.torvivik.android.base.BaseBindingDialog;
import com.torvivik.android.binding.DialogTagPickerBinding;
import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.net.ApiClient;
import com.torvivik.android.model.response.BaseResponse;
import com.torvivik.android.model.response.KeywordListResponse;
import com.torvivik.android.ui.me.activity.MeEditextActivity;
import com.torvivik.android.util.DateFormatter;
import com.torvivik.android.util.JsonParser;
import com.torvivik.android.util.LogUtils;
import com.torvivik.android.util.RxUtils;
import com.torvivik.android.util.ScreenUtils;
import com.torvivik.android.util.ToastUtils2;
import com.torvivik.android.zego.ui.event.AboutEditEvent;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import androidx.fragment.app.FragmentManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Dialog for picking one or more keyword tags from a category and sending them, together with the
 * greeting text, to userId. The category number is kept in `category`.
 */
public class TagPickerDialog extends BaseBindingDialog<DialogTagPickerBinding>{

    /**
     * Display data from the arguments: head and country are loaded as images, and name and time
     * are shown as text.
     */
    private String head;
    private String country;
    private String name;
    private String time;

    /**
     * Recipient id passed to messageAdd.
     */
    private String userId;

    /**
     * Set by loadTypeData only when opening the asset succeeds; otherwise it keeps its previous
     * stream, which is null on the first call.
     */
    private InputStream stream;
    /**
     * Built only in the send button handler, which must run before submitMessage reads it.
     */
    private StringBuffer stringBuffer;

    /**
     * Starts at 4, matching the highlight of tabs one to four in onViewCreated.
     */
    private int category = 4;

    /**
     * Asset names: categories 1 and 2 use the first, 3 uses the second, and 4 and 5 use the third.
     */
    private String[] typeJson =
            {"message_json_1", "message_json_2","message_json_3"};


    private TagAdapter adapter;
    /**
     * Replaced by the parsed list on every loadTypeData call, so positions in selectedList refer
     * only to the current list.
     */
    private List<KeywordListResponse.Keyword> resultBeanList = new ArrayList<>();

    //选择多个
    private List<Integer> selectedList = new ArrayList<>();

    /**
     * The host is stored for show(), which opens the dialog through showDialog(host).
     */
    public static TagPickerDialog newInstance(FragmentManager host, String userId, String head,
                                       String name, String country, String time) {
        TagPickerDialog dialog = new TagPickerDialog();
        Bundle bundle = new Bundle();
        bundle.putString("HEAD", head);
        bundle.putString("NAME", name);
        bundle.putString("COUNTRY", country);
        bundle.putString("TIME", time);
        bundle.putString("USERID", userId);
        dialog.setArguments(bundle);
        dialog.setHost(host);
        return dialog;
    }

    /***
     * 读取Json文件
     */
    private void loadTypeData(int type) {
        if (resultBeanList != null && resultBeanList.size() > 0) {
            resultBeanList.clear();
        }
        // A type outside 1 to 5 opens nothing, so the stream left from the previous call is read
        // again.
        switch (type) {
            case 1:
            case 2:
                try {
                    stream = getContext().getAssets().open(typeJson[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                try {
                    stream = getContext().getAssets().open(typeJson[1]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 4:
            case 5:
                try {
                    stream = getContext().getAssets().open(typeJson[2]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

        if (resultBeanList != null && resultBeanList.size() > 0) {
            resultBeanList.clear();
        }

        // Reads the whole stream as text and parses it as a KeywordListResponse, whose result list
        // becomes the new data.
        String fileJson = DateFormatter.streamToString(stream);
        LogUtils.log("typeJson : ", fileJson);
        new com.google.gson.Gson();

        KeywordListResponse bean = JsonParser.fromJson(fileJson, KeywordListResponse.class);

        // This assigns a new list, so it must be passed to the adapter again after each load, as
        // onViewCreated and onCategoryClick do.
        resultBeanList = bean.getResult();

        LogUtils.log("resultBeanList : ", resultBeanList.toString());
    }


    private void initAdapter() {
        //Tag
        adapter = new TagAdapter();
        // Rows wrap and are centred horizontally; disabling vertical scrolling stops the
        // RecyclerView from scrolling them.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(SocialApplication.getInstance(),
                FlexDirection.ROW, FlexWrap.WRAP) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        flexboxLayoutManager.setJustifyContent(JustifyContent.CENTER);
        binding.rvTags.setLayoutManager(flexboxLayoutManager);
        adapter.bindToRecyclerView(binding.rvTags);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Toggling comes first, so the button state below includes this tap.
                toggleSelection(position);

                if(selectedList.size() > 0){
                    binding.tvSend.setEnabled(true);
                    binding.tvSend.setBackground(getResources().getDrawable(R.drawable.button_color_bg));
                }else{
                    binding.tvSend.setEnabled(false);
                    binding.tvSend.setBackground(getResources().getDrawable(R.drawable.button_bg_unsel));
                }
            }
        });

        // toggleSelection and onCategoryClick change this same list in place before notifying the
        // adapter.
        adapter.setSelectedList(selectedList);
    }

    private Disposable request;
    private void submitMessage() {
        // Sends the category as decimal text, the tags joined by commas and the greeting as
        // displayed, plus a fresh UUID and the current time.
        request = ApiClient.getApi()
                .messageAdd(userId, String.valueOf(category), stringBuffer.toString().trim(),
                        binding.tvGreeting.getText().toString(),
                        UUID.randomUUID().toString(),
                        System.currentTimeMillis())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse<String>>() {
                    @Override
                    public void accept(BaseResponse<String> response) throws Exception {
                        // The toast and the dismiss run for every response delivered here.
                        ToastUtils2.show(false,getString(R.string.submit_greeting_s),R.drawable.btn_back_messge_icon);
                        dismiss();
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    // On error the dialog still closes; the request is disposed here as well as in
                    // onDestroyView.
                    dismiss();
                    RxUtils.disposeSafely(request);
                });
    }


    // Every way of closing (dismiss, back, a touch outside) ends here, which pairs with the
    // register in onViewCreated.
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        EventBus.getDefault().unregister(this);
        // Cancels a send that is still in progress when the view goes away.
        RxUtils.disposeSafely(request);
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AboutEditEvent event) {
        // An empty about text restores the default greeting and shows the default tip; otherwise
        // the tip hides and the about text becomes the greeting.
        if(TextUtils.isEmpty(event.getAbout())){
            binding.defaultTip.setVisibility(View.VISIBLE);
            binding.tvGreeting.setText(getString(R.string.submit_greeting));
        }else{
            binding.defaultTip.setVisibility(View.GONE);
            binding.tvGreeting.setText(event.getAbout());
        }
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Registered before the views are set up, so an AboutEditEvent posted while the dialog is
        // open updates the greeting.
        EventBus.getDefault().register(this);

        Bundle bundle = getArguments();
        if (bundle != null) {
            head = bundle.getString("HEAD");
            name = bundle.getString("NAME");
            country = bundle.getString("COUNTRY");
            time = bundle.getString("TIME");
            userId = bundle.getString("USERID");
        }

        //选择消息类型
        binding.tlOne.setOnClickListener(view1 -> onCategoryClick(view1));
        binding.tlTwo.setOnClickListener(view1 -> onCategoryClick(view1));
        binding.tlThree.setOnClickListener(view1 -> onCategoryClick(view1));
        binding.tlFour.setOnClickListener(view1 -> onCategoryClick(view1));
        binding.tlFive.setOnClickListener(view1 -> onCategoryClick(view1));
        binding.ivClose.setOnClickListener(view1 -> onCategoryClick(view1));
        //自定义
        binding.tvCustom.setOnClickListener(view1 -> onCategoryClick(view1));


        // The initial highlight matches the default category 4: tabs one to four are on and tab
        // five is off.
        binding.tlOne.setSelected(true);
        binding.tlTwo.setSelected(true);
        binding.tlThree.setSelected(true);
        binding.tlFour.setSelected(true);
        binding.tlFive.setSelected(false);

        binding.tvSend.setOnClickListener(view1 -> {
            // Uses a fresh buffer on each tap and joins the tags in selection order. Tapping the
            // tag at position 2 (content "x ") and then the one at 0 (content "y") sends "x,y".
            stringBuffer = new StringBuffer();
            if (!TextUtils.isEmpty(stringBuffer)) {
                stringBuffer.delete(0, stringBuffer.length());
            }
            for (int i = 0; i < getSelectedTexts().size(); i++) {
                if (stringBuffer.length() > 0) {
                    stringBuffer.append(",");
                    stringBuffer.append(getSelectedTexts().get(i).trim());
                } else {
                    stringBuffer.append(getSelectedTexts().get(i).trim());
                }
            }
            // Sends before logging; submitMessage reads the buffer built just above.
            submitMessage();
            LogUtils.log("string Buffer : ", stringBuffer.toString().trim());
        });

        // This call replaces the listener set on tvCustom earlier, so a tap clears the stored edit
        // content and opens MeEditextActivity with argument 1.
        binding.tvCustom.setOnClickListener(view1 -> {
            DevicePrefs.getInstance().setEditContent("");
            MeEditextActivity.start(getContext(),1);
        });

        // Shows the round default head as a placeholder while the image loads.
        Glide.with(this)
                .load(head)
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .placeholder(R.drawable.default_head_round))
                .into(binding.ivHead);

        // The country image gets 2 dp rounded corners, converted to pixels for the screen.
        Glide.with(this)
                .load(country)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(ScreenUtils.dpToPx(2)))
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                .into(binding.ivCountry);

        binding.tvName.setText(name);
        // Inserts time into the send_message_time format string.
        binding.tvTime.setText(String.format(getString(R.string.send_message_time), time));


        //默认
        loadTypeData(category);
        // Data is loaded before the adapter exists; setNewData then hands the loaded list to it.
        initAdapter();
        adapter.setNewData(resultBeanList);
    }

    /**
     * Maps each selected position to its keyword content in selection order; a null content
     * becomes "null" through the string concatenation. Positions stay valid because
     * onCategoryClick clears the selection whenever the list is reloaded.
     */
    public List<String> getSelectedTexts() {
        List<String> selectedTexts = new ArrayList<>();
        for (int index : selectedList) {
            selectedTexts.add("" + resultBeanList.get(index).getContent());
        }

        return selectedTexts;
    }

    /**
     * Needs the host set by newInstance.
     */
    public TagPickerDialog show() {
        showDialog(host);
        return this;
    }

    private void toggleSelection(int position) {
        // Integer.valueOf makes this remove by value, since remove(int) would remove by index. For
        // example, with [3, 0], tapping 0 leaves [3].
        if (selectedList.contains(position)) {
            selectedList.remove(Integer.valueOf(position));
        } else {
            selectedList.add(position);
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * The selection is cleared first because its positions would not match the list loaded below,
     * and the send button is disabled along with it.
     */
    private void onCategoryClick(View view) {
        if(selectedList != null && selectedList.size() > 0){
            selectedList.clear();
            binding.tvSend.setEnabled(false);
            binding.tvSend.setBackground(getResources().getDrawable(R.drawable.button_bg_unsel));
        }

        // Tab n sets category n and highlights tabs one to n, so tl_three highlights tabs one, two
        // and three.
        switch (view.getId()) {
            case R.id.tl_one:
                category = 1;

                binding.tlOne.setSelected(true);
                binding.tlTwo.setSelected(false);
                binding.tlThree.setSelected(false);
                binding.tlFour.setSelected(false);
                binding.tlFive.setSelected(false);
                break;
            case R.id.tl_two:
                category = 2;

                binding.tlOne.setSelected(true);
                binding.tlTwo.setSelected(true);
                binding.tlThree.setSelected(false);
                binding.tlFour.setSelected(false);
                binding.tlFive.setSelected(false);
                break;
            case R.id.tl_three:
                category = 3;
                binding.tlOne.setSelected(true);
                binding.tlTwo.setSelected(true);
                binding.tlThree.setSelected(true);
                binding.tlFour.setSelected(false);
                binding.tlFive.setSelected(false);
                break;
            case R.id.tl_four:
                category = 4;
                binding.tlOne.setSelected(true);
                binding.tlTwo.setSelected(true);
                binding.tlThree.setSelected(true);
                binding.tlFour.setSelected(true);
                binding.tlFive.setSelected(false);
                break;
            case R.id.tl_five:
                category = 5;
                binding.tlOne.setSelected(true);
                binding.tlTwo.setSelected(true);
                binding.tlThree.setSelected(true);
                binding.tlFour.setSelected(true);
                binding.tlFive.setSelected(true);
                break;
            case R.id.tl_close:
                dismiss();
                break;
        }

        // Runs on every click, including the close case, so the list for the current category is
        // reloaded each time.
        loadTypeData(category);
        adapter.setNewData(resultBeanList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_tag_picker;
    }
}
