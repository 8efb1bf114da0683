/*
 * Shows the user's quick replies in a list, lets them delete one or several, and opens
 * EditorQuickReplyActivity to add a new one while fewer than ten exist. The list is fetched in
 * onResume, so it refreshes after the editor closes, and each successful delete fetches it again.
 * Selection is kept in the static selectedIds list. Row taps toggle ids only in edit mode, while
 * the remove icon adds its own row at once. showDeleteConfirm joins the ids into a comma string
 * for deleteQuickReplies. Closing the screen posts a MessageUpdateEvent.
 */
package com.torvivik.android.ui.me.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import com.umeng.analytics.MobclickAgent;
import com.torvivik.android.R;
import com.torvivik.android.SocialApplication;
import com.torvivik.android.base.BaseActivity;
import com.torvivik.android.binding.AddQuickReplyBinding;
import com.torvivik.android.model.response.ContentItem;
import com.torvivik.android.net.ApiClient;
import com.torvivik.android.util.RxUtils;
import com.torvivik.android.ui.audio.contribute.MessageUpdateEvent;
import com.torvivik.android.ui.dialog.MessageDialog;
import com.torvivik.android.ui.adapter.TitleAdapter;
import com.torvivik.android.widget.CustomLinearLayoutManager;
import com.torvivik.android.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class AddQuickReplyActivity extends BaseActivity<AddQuickReplyBinding> {
    private TitleAdapter quickReplyAdapter;
    private io.reactivex.disposables.Disposable listDisposable;
    /**
     * Ids chosen for deletion. It is public and static, so it outlives any one instance; initView
     * clears it so each new screen starts with nothing selected.
     */
    public static List<Long> selectedIds = new ArrayList<>();
    /**
     * Reused for every delete: the confirm handler empties it before joining the ids.
     */
    private StringBuffer idsBuffer = new StringBuffer();
    private io.reactivex.disposables.Disposable deleteDisposable;
    /**
     * True while the list is in multi-select mode; the edit and back buttons switch it.
     */
    private boolean editing;
    private LoadingDialog loadingDialog;
    private MessageDialog confirmDialog;
    /**
     * Latest list from the server; its size drives the ten-item limit in updateAddButton.
     */
    private List<ContentItem> replies = new ArrayList<>();

    public static void start(Context context) {
        Intent intent = new Intent(context, AddQuickReplyActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initExtras() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_quick_refply;
    }


    @Override
    protected void initView() {
        // The loading dialog has to exist before onResume, because loadQuickReplies uses it
        // straight away.
        loadingDialog = LoadingDialog.show(getSupportFragmentManager());
        selectedIds.clear();
        initStatusBar();
        setClickListeners();
        initRecyclerView();
        updateEditButton();
        updateAddButton();
    }

    @Override
    public void finish() {
        super.finish();
        // Posted after super.finish on each call, so listeners hear about changes once this screen
        // closes.
        org.greenrobot.eventbus.EventBus.getDefault().post(new MessageUpdateEvent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxUtils.disposeSafely(listDisposable);
        RxUtils.disposeSafely(deleteDisposable);
        if (confirmDialog != null && confirmDialog.isDialogShowing()) {
            confirmDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching here rather than in initView makes a reply added in EditorQuickReplyActivity
        // appear on return.
        loadQuickReplies();
    }

    /**
     * 逗号拼接快捷回复id 删除快捷回复
     */
    private void deleteQuickReplies(StringBuffer idsBuffer) {
        // Sends all chosen ids in one request, e.g. "7,12,30". On success the selection is cleared
        // and the list is fetched again. On failure only the dialog closes, so the selection
        // survives for another try.
        loadingDialog.updateViewSelf();
        deleteDisposable = ApiClient.getSignedService()
                .QuickReplyDelete(UUID.randomUUID().toString(), System.currentTimeMillis(), idsBuffer.toString())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(baseResponse -> {
                    loadingDialog.dismissAllowingStateLoss();
                    selectedIds.clear();
                    loadQuickReplies();
                    RxUtils.disposeSafely(deleteDisposable);

                }, throwable -> {
                    loadingDialog.dismissAllowingStateLoss();
                    RxUtils.disposeSafely(deleteDisposable);
                });
    }


    /**
     * Replaces replies and the adapter data with the server list, then refreshes the add button's
     * count and limit. A failed request leaves the old list shown.
     */
    private void loadQuickReplies() {
        loadingDialog.updateViewSelf();
        listDisposable = ApiClient.getSignedService().QuickReplyList(UUID.randomUUID().toString(), System.currentTimeMillis(), 0
        ).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(baseResponse -> {
                    loadingDialog.dismissAllowingStateLoss();
                    replies = baseResponse.getData();
                    quickReplyAdapter.setNewData(baseResponse.getData());
                    updateAddButton();
                    RxUtils.disposeSafely(listDisposable);
                }, throwable -> {
                    loadingDialog.dismissAllowingStateLoss();
                    RxUtils.disposeSafely(listDisposable);
                });
    }

    private void showDeleteConfirm() {
        // With nothing selected no dialog is shown.
        if (selectedIds == null || selectedIds.size() <= 0) {
            return;
        }
        confirmDialog = MessageDialog.newInstance(
                getSupportFragmentManager(),
                true,
                true,
                getString(R.string.delete_confirm),
                "",
                getString(R.string.cancel),
                getString(R.string.row_delete),
                true,
                true);

        confirmDialog.show();

        // Joins selectedIds with commas and no trailing separator. The first id is written bare
        // and each later one gets a comma before it, so [7, 12] gives "7,12".
        confirmDialog.setOkListener(v -> {
            idsBuffer.setLength(0);
            for (int i = 0; i < selectedIds.size(); i++) {
                if (idsBuffer.length() > 0) {
                    idsBuffer.append(",");
                    idsBuffer.append(selectedIds.get(i) + "");
                } else {
                    idsBuffer.append(selectedIds.get(i) + "");
                }
            }
            deleteQuickReplies(idsBuffer);
            confirmDialog.dismiss();

        });

        // These listeners only close the dialog. The remove-icon path in initRecyclerView replaces
        // them so that a cancel also undoes its own selection.
        confirmDialog.setCancelListener(view -> confirmDialog.dismiss());
        confirmDialog.setCloseListener(v -> confirmDialog.dismiss());
    }

    /**
     * 初始化快捷回复列表
     */
    private void initRecyclerView() {
        quickReplyAdapter = new TitleAdapter();
        binding.replyList.setLayoutManager(new CustomLinearLayoutManager(getApplicationContext()));
        binding.replyList.setAdapter(quickReplyAdapter);
        quickReplyAdapter.setOnItemClickListener((adapter, view, position) -> {
                // Outside edit mode a row tap does nothing. In edit mode it toggles that row's id
                // in selectedIds and redraws only that row.
                if (!editing) {
                    return;
                }
                ContentItem contentItem = (ContentItem) adapter.getData().get(position);
                if (selectedIds.contains(contentItem.getId())) {
                    selectedIds.remove(contentItem.getId());
                } else {
                    selectedIds.add(contentItem.getId());
                }
                quickReplyAdapter.notifyItemChanged(position);
        });

        quickReplyAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (adapter instanceof TitleAdapter) {
                TitleAdapter titleAdapter = (TitleAdapter) adapter;
                // The remove icon works even outside edit mode. It adds that row's id to the
                // shared selection and opens the confirm dialog at once; if the dialog is
                // cancelled, an id added here is deselected again.
                if (view.getId() == R.id.remove) {
                    ContentItem item = titleAdapter.getItem(position);
                    if (item != null) {
                        // added records whether this tap put the id in. A cancel then removes only
                        // an id this tap added and keeps ids picked earlier in edit mode.
                        boolean added = !selectedIds.contains(item.id);
                        if (added) {
                            selectedIds.add(item.id);
                        }
                        showDeleteConfirm();
                        // Set after showDeleteConfirm has built the dialog, so these listeners
                        // override the plain dismiss ones it attached.
                        if (added && confirmDialog != null) {
                            confirmDialog.setCancelListener(v -> {
                                selectedIds.remove(item.id);
                                confirmDialog.dismiss();
                            });
                            confirmDialog.setCloseListener(v -> {
                                selectedIds.remove(item.id);
                                confirmDialog.dismiss();
                            });
                        }
                    }
                }

            }
        });
    }

    /**
     * 更新编辑按钮的样式
     */
    private void updateEditButton() {
        if (quickReplyAdapter != null) {
            // Every row is redrawn because the selectable state changes for all of them at once.
            quickReplyAdapter.setSelectable(editing);
            quickReplyAdapter.notifyDataSetChanged();
        }
        if (!editing) {
            binding.editButton.setText(getString(R.string.edit));
            binding.editButton.setTextColor(Color.parseColor("#FF333333"));
        } else {
            binding.editButton.setText(getString(R.string.fragment_mine_cancel));
            binding.editButton.setTextColor(Color.parseColor("#FFFD5068"));
        }
    }

    private void setClickListeners() {
        binding.backButton.setOnClickListener(view -> {
            // Back first leaves edit mode and drops the selection; only a press outside edit mode
            // closes the screen.
            if (editing) {
                editing = false;
                selectedIds.clear();
                updateEditButton();
            } else {
                finish();
            }
        });

        binding.editButton.setOnClickListener(view -> {
            // The first press enters edit mode. Later presses while editing ask to delete the
            // selection and do not leave edit mode.
            if (editing == false) {
                editing = true;
                updateEditButton();
            } else {
                showDeleteConfirm();
            }
        });

        binding.addLayout.setOnClickListener(view -> {
            // The click is logged even when the limit keeps the editor from opening.
            MobclickAgent.onEvent(
                    SocialApplication.getAppContext(),
                    "qucik_reply_add_button_click");
            // Checks the adapter's row count as well as the disabled state set by updateAddButton;
            // ten rows or more keep the editor closed.
            if(quickReplyAdapter.getItemCount() < 10){
                EditorQuickReplyActivity.start(this);
            }

        });
    }

    private void updateAddButton(){
        // With ten or more replies, e.g. exactly 10, the add area is disabled and greyed; with 3
        // it stays enabled. Either way the count text shows replies.size().
        if(replies.size() >= 10){
            binding.addLayout.setEnabled(false);
            binding.addCountText.setTextColor(Color.parseColor("#FFE1E5EB"));
            binding.addBackground.setBackground(getResources().getDrawable(R.drawable.shape_quick_reply_add_btn_unable_bg));
        }else{
            binding.addLayout.setEnabled(true);
            binding.addCountText.setTextColor(Color.parseColor("#2476FF"));
            binding.addBackground.setBackground(getResources().getDrawable(R.drawable.shape_quick_reply_add_btn_bg));
        }
        binding.addCountText.setText(String.format(getString(R.string.quick_reply_add_num), replies.size()));
    }

}
