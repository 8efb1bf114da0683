/*
 * Shows a paged ranking of contributors for one room, read from the signed service's daily
 * endpoint 20 rows at a time, and opens a profile dialog when a row is tapped. newInstance stores
 * the room id in the arguments, onCreateView finds the views, and onViewCreated reads the id back
 * and calls initList. initList wires the adapter, pull-to-refresh and load-more, then loads page
 * 1. refresh and loadData share the page counter and requestDisposable, and results are handled on
 * the main thread. Mention and gift choices made in the profile dialog are passed to the listener
 * given through setListener.
 */
package com.torvivik.android.ui.audio.contribute;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.analytics.MobclickAgent;
import com.torvivik.android.R;
import com.torvivik.android.SocialApplication;
import com.torvivik.android.base.recyclerview.view.MultiStateView;
import com.torvivik.android.base.common.utils.ObjectUtils;
import com.torvivik.android.net.ApiClient;
import com.torvivik.android.model.response.ContributorResponse;
import com.torvivik.android.ui.audio.adapter.RankAdapter2;
import com.torvivik.android.ui.audio.dialog.RoomUserTabsDialog;
import com.torvivik.android.ui.audio.dialog.UserProfileDialog;
import com.torvivik.android.util.RxUtils;
import com.torvivik.android.widget.CustomLinearLayoutManager;
import com.torvivik.android.widget.EmptyStateProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.UUID;

public class DailyContributeFragment extends Fragment {

	/**
	 * Read from the ROOM_ID argument in onViewCreated; it stays 0 when the fragment has no
	 * arguments.
	 */
	long roomId;
	RecyclerView recyclerView;
	SwipeRefreshLayout refreshLayout;
	MultiStateView stateView;
	RankAdapter2 adapter;
	/**
	 * Receives mention and gift choices from the profile dialog; it may be null, and each use
	 * checks it first.
	 */
	private RoomUserTabsDialog.OnRoomUserSelectListener contributeListener;
	/**
	 * The in-flight list request; it is disposed when a refresh starts, when the view is
	 * destroyed, and by the request's own callbacks once they finish.
	 */
	private Disposable requestDisposable;
	/**
	 * 1-based page number sent with each request; a refresh resets it to 1 and each load-more
	 * raises it by one.
	 */
	private int page = 1;

	/**
	 * Must run after onCreateView, because it uses recyclerView and refreshLayout; it ends by
	 * starting the first load of page 1.
	 */
	private void initList() {
		adapter = new RankAdapter2();
		recyclerView.setLayoutManager(new CustomLinearLayoutManager(SocialApplication.getContext()));
		adapter.bindToRecyclerView(recyclerView);
		adapter.setEnableLoadMore(true);
		adapter.setLoadMoreView(new EmptyStateProvider());
		// Reaching the end of the list asks for the next page, while a pull on refreshLayout
		// starts over from page 1.
		adapter.setOnLoadMoreListener(() ->
				refresh(false), recyclerView);
		refreshLayout.setOnRefreshListener(() ->
				refresh(true));
		adapter.setOnItemClickListener((BaseQuickAdapter.OnItemClickListener) (adapter, view, position) -> {
			MobclickAgent.onEvent(SocialApplication.getContext(), "room_contributes_view_profile");
			List<ContributorResponse> data = adapter.getData();
			// Ignores a tap when the list holds no rows; a null row at the tapped position is
			// skipped the same way.
			if (data.size() == 0) {
				return;
			}
			ContributorResponse response = data.get(position);
			if (response == null) {
				return;
			}
			showProfile(roomId, response.getUserId());
		});
		refresh(true);
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Inflated without a parent, so the root's layout attributes are not resolved against the
		// container.
		View rootView = inflater.inflate(R.layout.fragment_room_contribute, null);
		refreshLayout = rootView.findViewById(R.id.refresh_layout);
		stateView = rootView.findViewById(R.id.stateView);
		recyclerView = rootView.findViewById(R.id.recycler_view);
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Disposing the pending request stops its callbacks from touching views that no longer
		// exist.
		RxUtils.disposeSafely(requestDisposable);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			// The key must match the one written by newInstance.
			roomId = bundle.getLong("ROOM_ID");
		}
		MobclickAgent.onEvent(SocialApplication.getContext(), "room_contributes_daily");
		initList();
	}

	public DailyContributeFragment setListener(RoomUserTabsDialog.OnRoomUserSelectListener listener) {
		this.contributeListener = listener;
		return this;
	}

	/**
	 * Create the fragment through this method so that the room id is stored in the arguments,
	 * where onViewCreated reads it back.
	 */
	public static DailyContributeFragment newInstance(long roomId) {
		DailyContributeFragment instance = new DailyContributeFragment();
		Bundle args = new Bundle();
		args.putLong("ROOM_ID", roomId);
		instance.setArguments(args);
		return instance;
	}


	/**
	 * page changes before the request is sent and is rolled back if a load-more request fails.
	 * Example: after a refresh, two load-more calls ask for page 2 and then page 3, 20 rows each.
	 */
	private void refresh(boolean isRefresh) {
		if (isRefresh) {
			page = 1;
		} else {
			page = page + 1;
		}
		loadData(roomId, isRefresh);
	}

	private void showProfile(long roomId, long userId) {
		// The child fragment manager ties the dialog to this fragment.
		UserProfileDialog dialog = UserProfileDialog.newInstance(getChildFragmentManager(), roomId, userId);
		dialog.setListener(new UserProfileDialog.ProfileActionListener() {
			@Override
			public void onSeatRequested(long userId, int seatId) {
				// Seat and kick requests only close the dialog here, and mute and chat requests do
				// nothing.
				dialog.dismiss();
			}

			@Override
			public void onMuteRequested(long userId, int seatId) {

			}

			@Override
			public void onKickRequested(long userId, int seatId) {
				dialog.dismiss();
			}

			@Override
			public void onMentionUser(long userId, String userName) {
				// The user id and name go to contributeListener; a gift choice also passes
				// headPic.
				if (contributeListener != null) {
					contributeListener.onSelected(userId, userName);
				}
			}

			@Override
			public void onSendGift(long userId, String userName, String headPic) {
				if (contributeListener != null) {
					contributeListener.onSelected(userId, userName, headPic);
				}
			}

			@Override
			public void onChatRequested(long userId) {

			}
		});
		dialog.display();
	}

	private void loadData(long roomId, boolean isRefresh) {
		// The loading view shows only for a first load with no rows and no refresh spinner.
		// Otherwise the current rows stay visible; for example, a load-more with 20 rows already
		// shown stays on content.
		if (refreshLayout.isRefreshing() || adapter.getItemCount() > 0) {
			stateView.setViewState(MultiStateView.STATE_CONTENT);
		} else {
			stateView.setViewState(MultiStateView.STATE_LOADING);
		}
		// Only a refresh cancels a pending request before starting a new one.
		if (isRefresh) {
			RxUtils.disposeSafely(requestDisposable);
		}
		// Each request carries a random id, the current time in milliseconds, the room, the page
		// and a page size of 20.
		requestDisposable = ApiClient.getSignedService().daily(
				UUID.randomUUID().toString(),
				System.currentTimeMillis(),
				roomId,
				page,
				20
		).subscribeOn(io.reactivex.schedulers.Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(responseBaseResponse -> {
					if (ObjectUtils.isNotNull(responseBaseResponse) && ObjectUtils.isNotNull(responseBaseResponse)) {
						// A refresh passes whatever came back to the adapter, even an empty page.
						// A load-more with no rows calls loadMoreEnd() instead of adding rows.
						if (isRefresh) {
							adapter.setNewData(responseBaseResponse.getData());
						} else {
							if (ObjectUtils.isNotNull(responseBaseResponse.getData()) && responseBaseResponse.getData().size() > 0) {
								adapter.addData(responseBaseResponse.getData());
							} else {
								adapter.loadMoreEnd();
							}
						}
						// Clears the spinner and the footer's loading state, then shows the empty
						// view only if the adapter holds no rows after this page.
						refreshLayout.setRefreshing(false);
						if (null != adapter) {
							adapter.loadMoreComplete();
							if (adapter.getItemCount() > 0) {
								stateView.setViewState(MultiStateView.STATE_CONTENT);
							} else {
								stateView.setViewState(MultiStateView.STATE_EMPTY);
							}
						}
					}
					// The subscription disposes itself once the result has been handled.
					RxUtils.disposeSafely(requestDisposable);
				}, throwable -> {
					// On failure, a load-more undoes its page increment so that the next scroll
					// retries the same page. For example, a failed page 3 leaves page at 2, and
					// the retry asks for 3 again. A failed refresh leaves page at 1.
					refreshLayout.setRefreshing(false);
					if (!isRefresh) {
						page = page - 1;
						adapter.loadMoreFail();
					}
					// Rows already loaded stay visible after an error; the error view appears only
					// when nothing is loaded.
					if (adapter.getItemCount() > 0) {
						stateView.setViewState(MultiStateView.STATE_CONTENT);
					} else {
						stateView.setViewState(MultiStateView.STATE_ERROR);
					}
					RxUtils.disposeSafely(requestDisposable);
				});
	}
}
