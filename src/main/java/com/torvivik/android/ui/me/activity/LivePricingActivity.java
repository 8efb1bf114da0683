/*
 * Shows and changes the user's live chat price. initViews first shows the price cached in
 * DevicePrefs, then loadChatPrice fetches the allowed prices and the current price and fills the
 * price label, the picker rows and two income hints. Tapping the price row opens an options picker
 * inside flPickerContainer, where pickerIndex follows the wheel, and applyPickedPrice sends that
 * entry through updatePrice. Each request is kept in a field so that a new call or onDestroy
 * disposes the previous one.
 */
package com.torvivik.android.ui.me.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.torvivik.android.R;
import com.torvivik.android.base.BaseActivity;
import com.torvivik.android.base.common.utils.ObjectUtils;
import com.torvivik.android.binding.LivePricingBinding;
import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.model.response.LivePriceResponse;
import com.torvivik.android.model.response.BaseResponse;
import com.torvivik.android.net.ApiClient;
import com.torvivik.android.util.RxUtils;

import java.util.ArrayList;
import java.util.UUID;

public class LivePricingActivity extends BaseActivity<LivePricingBinding> {
    private io.reactivex.disposables.Disposable chatPriceRequest, updatePriceRequest;

    /**
     * Raw price values from the server as strings. The picker rows, selectedPriceIndex and
     * pickerIndex all index into this list.
     */
    private ArrayList<String> priceStrings;
    /**
     * Display labels, one per entry of priceStrings and in the same order.
     */
    private ArrayList<String> priceOptions;
    /**
     * Position of currentPrice in priceStrings, or -1 if the server's price is not in the list.
     */
    private int selectedPriceIndex;
    /**
     * Row the picker points at. It is set when the picker opens and on each wheel change, and it
     * is read again when the update response arrives.
     */
    private int pickerIndex;
    int currentPrice;

    com.bigkoo.pickerview.view.OptionsPickerView pickerDialog;


    private void loadChatPrice() {
        // Disposes a fetch still in flight so that only one runs at a time. Each call sends a new
        // random UUID and the current time.
        if (ObjectUtils.isValid(chatPriceRequest)) {
            RxUtils.disposeSafely(chatPriceRequest);
        }
        chatPriceRequest = ApiClient.getSignedService().getChatPrice(UUID.randomUUID().toString(), System.currentTimeMillis()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<BaseResponse<LivePriceResponse>>() {
            @Override
            public void accept(BaseResponse<LivePriceResponse> response) throws Exception {
                if (ObjectUtils.isValid(response)) {
                    priceStrings = (ArrayList<String>) response.getData().getPrices();
                    // With a null or empty price list nothing on screen changes, and the label
                    // keeps the cached price.
                    if (ObjectUtils.isNotEmpty(priceStrings)) {
                        currentPrice = response.getData().getChatPrice();
                        // Matched as a string: a price of 30 finds the entry "30", and indexOf
                        // gives -1 if no entry matches.
                        selectedPriceIndex = priceStrings.indexOf(String.valueOf(currentPrice));
                        binding.tvPrice.setText(String.valueOf(currentPrice));

                        priceOptions = new ArrayList<>();
                        for (int i = 0; i < priceStrings.size(); i++) {
                            String price = String.format(LivePricingActivity.this.getResources().getString(R.string.text_live_price_tile), priceStrings.get(i));
                            priceOptions.add(price);
                        }

                        // Both hints read the first entry of priceStrings, and the range hint also
                        // reads the last, so entries 10, 20, 50 give a range of 10 to 50. The
                        // fixed-income hint also includes the user's income ratio.
                        String priceIncomeFix = String.format(getResources().getString(R.string.text_live_income_fix), priceStrings.get(0), String.valueOf(DevicePrefs.getInstance().getUserInfo().getIncomeRatio()));
                        binding.tvIncomeFix.setText(priceIncomeFix);

                        String priceIncomeRequired = String.format(getResources().getString(R.string.text_live_income_range), priceStrings.get(0), priceStrings.get(priceStrings.size() - 1));
                        binding.tvIncomeRange.setText(priceIncomeRequired);

                    }
                }
                // The request is disposed on both success and error. After a failed fetch, the
                // cached price stays on the label.
                RxUtils.disposeSafely(chatPriceRequest);

            }
        }, e -> {
            RxUtils.disposeSafely(chatPriceRequest);
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_pricing;
    }

    @Override
    protected void initData() {
        setLoading(false);

    }

    final void applyPickedPrice() {
        // pickerIndex is the row the picker opened on or was turned to, and out-of-range values
        // send nothing. Each entry must be a decimal integer for parseInt.
        if (priceStrings != null && pickerIndex >= 0 && pickerIndex < priceStrings.size()) {
            updatePrice(Integer.parseInt(priceStrings.get(pickerIndex)));
        }
    }

    @Override
    protected void initViews() {
        binding.ivBack.setOnClickListener(v -> finish());
        binding.clPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The container is shown first because the picker is built with it as its decor
                // view.
                binding.flPickerContainer.setVisibility(View.VISIBLE);
                showPricePicker(priceOptions, selectedPriceIndex);
            }
        });

        binding.tvPrice.setText(String.valueOf(DevicePrefs.getInstance().getUserInfo().getChatPrice()));
        loadChatPrice();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxUtils.disposeSafely(chatPriceRequest);
        RxUtils.disposeSafely(updatePriceRequest);
    }

    /**
     * Disposes any update still pending before sending the new price with a fresh UUID and
     * timestamp.
     */
    private void updatePrice(int price) {
        if (ObjectUtils.isValid(updatePriceRequest)) {
            RxUtils.disposeSafely(updatePriceRequest);
        }
        updatePriceRequest = ApiClient.getSignedService().updateChatPrice(UUID.randomUUID().toString(), System.currentTimeMillis(), price).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<BaseResponse<String>>() {
            @Override
            public void accept(BaseResponse<String> response) throws Exception {
                if (ObjectUtils.isValid(response)) {
                    // The server echoes the saved price. Only when it equals the requested one,
                    // ignoring case, are the label, selectedPriceIndex and currentPrice updated.
                    // Otherwise an error toast is shown and the old price stays.
                    if (response.getData().equalsIgnoreCase(String.valueOf(price))) {
                        binding.tvPrice.setText(priceStrings.get(pickerIndex));
                        // selectedPriceIndex takes the submitted row, so the picker opens on it
                        // next time.
                        selectedPriceIndex = pickerIndex;
                        currentPrice = price;
                    } else {
                        Toast.makeText(LivePricingActivity.this, R.string.text_live_pri_err, Toast.LENGTH_SHORT).show();
                    }
                }
                RxUtils.disposeSafely(updatePriceRequest);
            }
        }, e -> {
            // A network or parse failure shows the same error toast and leaves the label,
            // selectedPriceIndex and currentPrice as they were.
            Toast.makeText(LivePricingActivity.this, R.string.text_live_pri_err, Toast.LENGTH_SHORT).show();
            RxUtils.disposeSafely(updatePriceRequest);
        });
    }

    /*监听返回键，消除pickerDialog*/
    @Override
    public void handleBackPressed() {
        if (pickerDialog != null && pickerDialog.isShowing()) {
            pickerDialog.dismiss();
        } else {
            super.handleBackPressed();
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, LivePricingActivity.class);
        context.startActivity(intent);
    }

    private void showPricePicker(ArrayList<String> options, int selectedIndex) {
        // pickerIndex starts at the row shown on opening, so it holds that row even if the wheel
        // is never turned.
        pickerIndex = selectedIndex;
        // The builder's select callback does nothing; the chosen row is read from pickerIndex
        // instead.
        com.bigkoo.pickerview.builder.OptionsPickerBuilder pricePicker = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(this, (i, i1, i2, view) -> {
        });

        pricePicker.setLayoutRes(R.layout.layout_room_pricing_refresh, view -> {
            TextView tv_refresh = view.findViewById(R.id.tv_refresh),
                    tv_done = view.findViewById(R.id.tv_done);
            tv_refresh.setOnClickListener(new LivePricingRefreshClickListener(LivePricingActivity.this));
            tv_done.setOnClickListener(new LivePricingPriceClickListener(LivePricingActivity.this));


        });

        // The options change listener keeps pickerIndex equal to the first wheel's row. The picker
        // is not a dialog: it draws into flPickerContainer with a transparent outside and no
        // cycling.
        pricePicker.setContentTextSize(20).setSelectOptions(selectedIndex).setTitleSize(22).setItemVisibleCount(4).setLineSpacingMultiplier(2.0F).setDecorView(binding.flPickerContainer).setOutSideColor(Color.TRANSPARENT).isDialog(false).setTitleColor(getResources().getColor(R.color.livePickerTitleColor)).setSubmitColor(getResources().getColor(R.color.livePickerSubmitColor)).setCyclic(false, false, false).setTextXOffset(0, 0, 0).setOptionsSelectChangeListener((options1, options2, options3) -> pickerIndex = options1);
        pickerDialog = pricePicker.build();
        pickerDialog.setPicker(options);
        // The back key does not close the picker by itself; handleBackPressed dismisses it
        // instead.
        pickerDialog.setKeyBackCancelable(false);
        pickerDialog.show();
    }
}
