/*
 * Renders one order row: its status code picks the status text, icon, step line and action button,
 * and the row also shows order number, UTC creation time, amount and a payout line. bind resets
 * the expand state, arrow rotation and detail panel every time, so a recycled row starts
 * collapsed. The detail button flips the panel through toggleDetail. The feedback button opens
 * FeedbackActivity and logs an analytics event.
 */
package com.torvivik.android.ui.order.adapter.holder;

import android.view.View;
import android.view.animation.LinearInterpolator;

import com.umeng.analytics.MobclickAgent;
import com.torvivik.android.R;
import com.torvivik.android.SocialApplication;
import com.torvivik.android.base.recyclerview.BaseViewHolder;
import com.torvivik.android.binding.OrderItemBinding;
import com.torvivik.android.model.response.Order;
import com.torvivik.android.ui.feedback.FeedbackActivity;
import com.torvivik.android.util.ResourceUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class OrderViewHolder extends BaseViewHolder<Order, OrderItemBinding> {

    /**
     * Formats creation times as time, then day/month/year. For example, a createTime of 0 gives
     * "00:00:00 01/01/1970" once the constructor sets UTC.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss dd/MM/yyyy", Locale.getDefault());
    /**
     * Whether the detail panel is open; set back to false on every bind.
     */
    private boolean expanded = false;

    public OrderViewHolder(OrderItemBinding itemBinding) {
        super(itemBinding);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    @Override
    public void bind(Order data) {
        super.bind(data);
        // Zero stands for "no status" or "no icon"; the checks below then clear that view's text
        // or image, so a recycled row keeps nothing of the order it showed before.
        int status = 0, buttonText = R.string.sc_feedback_click;
        int icon = 0;
        // showStep shows the step line and action button; complete hides the line but keeps its space
        boolean complete = false, showStep = false;
        // Example: status 3 sets the checking text and icon and keeps the feedback button text; it
        // hides the step line but keeps its space, and shows the action button. Status 2 leaves
        // showStep and complete false, so the line and button are gone. Any other code sets no
        // text or icon.
        switch (data.getStatus()) {
            case 1:
                status = R.string.wait_to_payed;
                buttonText = R.string.order_action;
                icon = R.drawable.ic_wait_to_pay;
                showStep = true;
                break;
            case 2:
                status = R.string.payed;
                buttonText = R.string.order_action;
                icon = R.drawable.ic_payed;
                break;
            case 3:
                status =R.string.checking;
                icon = R.drawable.ic_checking;
                complete = true;
                break;
            case 4:
                status = R.string.lended_completed;
                buttonText = R.string.sc_feedback_click;
                icon = R.drawable.ic_loan_completed;
                complete = true;
                break;
            default:
                buttonText = R.string.order_action;
                break;
        }
        if(status != 0){
            binding.statusView.setText(status);
        } else {
            binding.statusView.setText(null);
        }
        if(icon != 0) {
            binding.iconView.setImageResource(icon);
        } else {
            binding.iconView.setImageDrawable(null);
        }
        if(showStep) {
            binding.stepLine.setVisibility(View.VISIBLE);
            binding.actionButton.setVisibility(View.VISIBLE);
        }else {
            binding.stepLine.setVisibility(View.GONE);
            binding.actionButton.setVisibility(View.GONE);
        }
        // Runs after the showStep branch and overrides its GONE for statuses 3 and 4.
        if(complete) {
            binding.stepLine.setVisibility(View.INVISIBLE);
            binding.actionButton.setVisibility(View.VISIBLE);
        }
        binding.actionButton.setText(buttonText);

        String orderText = ResourceUtils.getString(R.string.order) +" "+data.getOrderNo();
        binding.orderNoView.setText(orderText);

        // createTime is read as milliseconds since the epoch and shown in UTC, not in the device's
        // time zone.
        String timeText = ResourceUtils.getString(R.string.servertime) +" "+dateFormat.format(new Date(data.getCreateTime()));
        binding.timeView.setText(timeText);

        String amountText = ResourceUtils.getString(R.string.amount) +" "+data.getPrice();
        binding.amountView.setText(amountText);

        String address;
        // Type 1 is labelled a card payout; every other type is labelled an e-wallet payout.
        if(data.getType() == 1) {
            address = ResourceUtils.getString(R.string.withdraw_to_card);
        }else {
            address = ResourceUtils.getString(R.string.withdraw_to_ewallet);
        }
        address += " "+data.getReceiverName() + " "+data.getReceiverPhone();
        binding.addressView.setText(address);
        expanded = false;
        // Cancels any arrow rotation still running from the row's previous order before resetting
        // the arrow.
        binding.arrowView.animate().cancel();
        binding.arrowView.setRotation(0);
        binding.detailPanel.setVisibility(View.GONE);
        binding.detailButton.setOnClickListener(v -> {
            // Passes the current state, so toggleDetail opens a closed panel and closes an open
            // one.
            toggleDetail(expanded);
        });

        // The action button gets no listener here; its id is registered through
        // addChildClickViewId so the click is handled elsewhere.
        addChildClickViewId(binding.actionButton.getId());
        binding.feedbackButton.setOnClickListener(v -> {
            FeedbackActivity.start(context, String.valueOf(data.getOrderNo()));
            MobclickAgent.onEvent(context,"order_feedback_click");
        });
    }

    /**
     * Takes the state before the click. False rotates the arrow to 180 degrees over 150 ms and
     * shows the panel; true rotates it back to 0 and hides the panel. The stored state then
     * becomes the opposite.
     */
    private void toggleDetail(boolean expand) {
        MobclickAgent.onEvent(SocialApplication.getInstance(),"oder_view_detail_click");
        if(!expand) {
            binding.arrowView.animate()
                    .rotation(180)
                    .setDuration(150)
                    .setInterpolator(new LinearInterpolator())
                    .start();
            binding.detailPanel.setVisibility(View.VISIBLE);
        }else {
            binding.arrowView.animate()
                    .rotation(0)
                    .setDuration(150)
                    .setInterpolator(new LinearInterpolator())
                    .start();
            binding.detailPanel.setVisibility(View.GONE);
        }
        expanded = !expand;
    }
}
