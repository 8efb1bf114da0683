/*
 * Shows a paged list of orders and, on a tap, either reopens a purchase screen or asks the
 * presenter for a repay link to open in a web view. initView wires pull-to-refresh, load-more and
 * the first load to loadOrders, which keeps pageIndex and passes it to the presenter. The
 * presenter answers through the OrderView callbacks here, which fill or extend the adapter and
 * pick the MultiStateView state from the adapter's item count. loadingDialog is created in
 * initView and dismissed in hideLoading, so initView has to run before any presenter callback.
 */
package com.torvivik.android.ui.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;
import com.torvivik.android.R;
import com.torvivik.android.SocialApplication;
import com.torvivik.android.base.common.web.WebViewActivity;
import com.torvivik.android.base.recyclerview.view.MultiStateView;
import com.torvivik.android.binding.OrderRecordsBinding;
import com.torvivik.android.base.MvpFragment;
import com.torvivik.android.model.response.BaseResponse;
import com.torvivik.android.model.response.Order;
import com.torvivik.android.model.response.RePayResponse;
import com.torvivik.android.ui.order.adapter.OrderAdapter;
import com.torvivik.android.ui.order.contract.OrderPresenter;
import com.torvivik.android.ui.order.contract.OrderView;
import com.torvivik.android.ui.order.presenter.OrderPresenterImpl;
import com.torvivik.android.ui.pay.PayActivity;
import com.torvivik.android.ui.subscription.SubscriptionActivity;
import com.torvivik.android.util.ToastUtils2;
import com.torvivik.android.widget.CustomLinearLayoutManager;
import com.torvivik.android.widget.EmptyStateProvider;
import com.torvivik.android.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class OrderRecordsActivity extends MvpFragment<OrderRecordsBinding, OrderPresenter, OrderView> implements OrderView {
    private OrderAdapter adapter;
    private int pageIndex = 1;
    private LoadingDialog loadingDialog;

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK when the caller is not an Activity, such as the application
     * context, because Android requires a new task when starting an activity from outside one.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, OrderRecordsActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.my_orders_activity;
    }

    @Override
    protected void initView() {
        setupWindow();
        binding.backButton.setOnClickListener(view -> finish());
        // The dialog shown for the first load is dismissed in hideLoading; the repay path reuses
        // the same instance.
        loadingDialog = LoadingDialog.show(getSupportFragmentManager());
        adapter = new OrderAdapter();
        adapter.setEnableLoadMore(true);
        adapter.setLoadMoreView(new EmptyStateProvider());
        binding.recyclerView.setLayoutManager(new CustomLinearLayoutManager(getApplicationContext()));
        adapter.bindToRecyclerView(binding.recyclerView);
        // Load-more asks loadOrders for the next page, while pull-to-refresh and the first load
        // restart from page 1.
        adapter.setOnLoadMoreListener(() -> loadOrders(false), binding.recyclerView);
        binding.refreshLayout.setOnRefreshListener(() -> loadOrders(true));
        loadOrders(true);
        adapter.setOnItemClickListener((adapter1, view, i) -> {
            List orders = adapter1.getData();
            // Ignores taps on an empty list or on a position past the current data, which can
            // happen if the data changed after the row was laid out.
            if (orders.size() == 0) {
                return;
            }

            if (i >= orders.size()) {
                return;
            }

            Object obj = orders.get(i);
            if (obj instanceof Order) {
                Order order = (Order) obj;
                String eventId = null;
                // Status 3 or 4 logs the pay-again event and status 1 logs the continue event; any
                // other status leaves eventId null, so nothing is logged.
                switch (order.getStatus()) {
                    case 3:
                    case 4:
                        eventId = "order_payagain_click";
                        break;
                    case 1:
                        eventId = "order_continue_click";
                        break;
                    default:
                        break;
                }

                if (!TextUtils.isEmpty(eventId)) {
                    MobclickAgent.onEvent(SocialApplication.getInstance(), eventId);
                }
                // Order type 1 reopens a purchase screen with that order type: product type 1 goes
                // to PayActivity, any other product type to SubscriptionActivity. Any other order
                // type asks the presenter to repay by order id, and the result arrives in
                // onRepaySuccess.
                if (order.getOrderType() == 1) {
                    if (order.getProductType() == 1) {
                        PayActivity.startWithType(SocialApplication.getInstance(), order.getOrderType());
                    } else {
                        SubscriptionActivity.startWithType(SocialApplication.getInstance(), order.getOrderType());
                    }
                } else {
                    int orderId = order.getOrderId();
                    loadingDialog.updateViewSelf();
                    presenter.repayOrder(orderId);
                }

            }
        });
    }

    /**
     * Works out the page to request with a fixed page size of 20. For example, after page 1 has
     * items, load-more sends 2 and then 3, and a refresh sends 1. A load-more on an empty list
     * sends 1 again instead of advancing.
     */
    private void loadOrders(boolean reset) {
        if (reset) {
            pageIndex = 1;
        } else if (adapter.getData().size() == 0) {
            pageIndex = 1;
        } else {
            pageIndex++;
        }
        presenter.loadOrders(pageIndex, 20, reset);
    }

    @Override
    public void showError() {
        // After the toast, existing items stay visible; the error state is used only when the list
        // is empty.
        ToastUtils2.showErrorToast(1000);
        if (adapter.getItemCount() > 0) {
            binding.stateView.setViewState(MultiStateView.STATE_CONTENT);
        } else {
            binding.stateView.setViewState(MultiStateView.STATE_ERROR);
        }
    }

    @Override
    public void showLoading() {
        // State 3 appears only for an empty list while binding.refreshLayout.isRefreshing() is false.
        // Otherwise the state is 0.
        if (binding.refreshLayout.isRefreshing() || adapter.getItemCount() > 0) {
            binding.stateView.setViewState(MultiStateView.STATE_CONTENT);
        } else {
            binding.stateView.setViewState(MultiStateView.STATE_LOADING);
        }
    }

    @Override
    public Context getViewContext() {
        return context;
    }

    @Override
    protected OrderPresenter createPresenter() {
        return new OrderPresenterImpl();
    }


    @Override
    public void hideLoading() {
        // Ends both the pull-to-refresh spinner and the load-more footer, then shows content when
        // there are items and the empty state otherwise.
        binding.refreshLayout.setRefreshing(false);
        if (adapter != null) {
            adapter.loadMoreComplete();
            if (adapter.getItemCount() > 0) {
                binding.stateView.setViewState(MultiStateView.STATE_CONTENT);
            } else {
                binding.stateView.setViewState(MultiStateView.STATE_EMPTY);
            }
        }

        // Dismissal is skipped when the dialog is not showing, so repeated hideLoading calls are
        // harmless.
        if (loadingDialog.isDialogShowing()) {
            loadingDialog.dismissAllowingStateLoss();
        }
    }

    @Override
    public void showOrders(BaseResponse<ArrayList<Order>> orders) {
        // Replaces the list only when the page has items. A null or empty first page keeps any old
        // rows, and hideLoading then decides between content and empty state.
        if (adapter != null) {
            if (orders != null && orders.getData() != null && orders.getData().size() > 0) {
                adapter.setNewData(orders.getData());
            }
        }
    }

    @Override
    public void showEmpty() {
        // Makes the same state choice as showError, but without the toast.
        if (adapter.getItemCount() > 0) {
            binding.stateView.setViewState(MultiStateView.STATE_CONTENT);
        } else {
            binding.stateView.setViewState(MultiStateView.STATE_ERROR);
        }
    }

    @Override
    public void appendOrders(BaseResponse<ArrayList<Order>> orders) {
        if (adapter != null) {
            // An empty or missing page goes to adapter.loadMoreEnd() instead of being appended.
            if (orders != null && orders.getData() != null && orders.getData().size() > 0) {
                adapter.addData(orders.getData());
            } else {
                adapter.loadMoreEnd();
            }
        }
    }

    @Override
    public void onRepaySuccess(BaseResponse<RePayResponse> response) {
        if (response != null) {
            String payLink = response.getData() == null ? null : response.getData().getPayLink();
            // A refused repay (no data) or an empty pay link shows the failure toast and opens
            // nothing.
            if (TextUtils.isEmpty(payLink)) {
                ToastUtils2.showToast(false, getString(R.string.failed_to_get_pay_link), R.drawable.ic_toast_state_failure);
                return;
            }
            // getData() is non-null here because a non-empty payLink was read from it;
            // getPayMethodMsg becomes the web view title.
            WebViewActivity.startWithTitle(SocialApplication.getInstance(), payLink, response.getData().getPayMethodMsg());
        }
    }

}
