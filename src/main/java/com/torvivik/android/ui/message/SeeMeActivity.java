/*
 * Shows a paged list of SeeMeUser entries with pull-to-refresh and load-more, each row offering a
 * chat shortcut and a details link. The presenter from createPresenter is asked for pages of 20
 * items. Results come back through the view methods: showList replaces the rows, appendList adds a
 * page, and showLoading stops both loading indicators. pageIndex is the only paging state and is
 * reset or advanced in loadPage before each request.
 */
package com.torvivik.android.ui.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvivik.android.R;
import com.torvivik.android.SocialApplication;
import com.torvivik.android.base.MvpFragment;
import com.torvivik.android.base.recyclerview.BaseViewHolder;
import com.torvivik.android.binding.ConversationItemBinding;
import com.torvivik.android.binding.SeeMeBinding;
import com.torvivik.android.model.response.BaseResponse;
import com.torvivik.android.model.response.SeeMeResponse;
import com.torvivik.android.ui.details.DetailsActivity;
import com.torvivik.android.ui.message.contract.RewardListPresenter;
import com.torvivik.android.ui.message.contract.RewardListView;
import com.torvivik.android.ui.message.followpresenter.SeeYouPresenter;
import com.torvivik.android.util.ResourceUtils;
import com.torvivik.android.util.ScreenUtils;
import com.torvivik.android.widget.CustomLinearLayoutManager;
import com.torvivik.android.widget.EmptyStateProvider;

import java.util.ArrayList;

public class SeeMeActivity extends MvpFragment<SeeMeBinding, RewardListPresenter, RewardListView> implements RewardListView {
    private SeeMeAdapter adapter;

    /**
     * Page number of the last request; starts at 1 and is changed only in loadPage.
     */
    private int pageIndex=1;

    @Override
    protected int getLayoutId() {
        return R.layout.see_me;
    }

    @Override
    protected void initParams() {
        super.initParams();
    }

    @Override
    protected void initLayout() {
        initStatusBar();
        binding.backButton.setOnClickListener(v->this.finish());
        // This runs before initListViews creates the adapter. It works only because refresh=true
        // short-circuits the adapter.getData() check in loadPage.
        loadPage(true);
        initListViews();
    }

    private void initListViews(){
        adapter = new SeeMeAdapter();
        adapter.setEnableLoadMore(true);
        adapter.setLoadMoreView(new EmptyStateProvider());
        binding.recyclerView.setLayoutManager(new CustomLinearLayoutManager(getApplicationContext()));
        binding.recyclerView.setAdapter(adapter);
        // Load-more always continues paging, while pull-to-refresh restarts it; both go through
        // loadPage.
        adapter.setOnLoadMoreListener(()->loadPage(false),binding.recyclerView);
        binding.refreshLayout.setOnRefreshListener(()->loadPage(true));

    }

    private void loadPage(boolean refresh){
        // A refresh, or load-more on an empty getData() list, restarts at page 1. Otherwise pageIndex
        // advances by one before the request.
        if(refresh||adapter.getData().size()==0){
            pageIndex = 1;
        }else {
            pageIndex++ ;
        }
        // Worked example: the first load asks for page 1, two load-mores with rows present ask for
        // 2 then 3, and a pull-to-refresh goes back to 1; each asks for 20 items.
        presenter.loadPage(pageIndex,20,refresh);
    }



    @Override
    public void appendList(BaseResponse<SeeMeResponse> bean) {
        ArrayList<SeeMeResponse.SeeMeUser> greetings = bean.getData().getViewMeList();
        // A null or empty page calls loadMoreEnd() instead of appending anything.
        if(greetings!=null&&greetings.size()>0){
            adapter.addData(greetings);
        }else {
            adapter.loadMoreEnd();
        }
    }

    @Override
    public Context getActivityContext() {
        return context;
    }

    @Override
    protected RewardListPresenter createPresenter() {
        return new SeeYouPresenter();
    }

    @Override
    public void showLoading() {
        // This stops the pull-to-refresh indicator. The null check covers calls that arrive before
        // initListViews creates the adapter.
        binding.refreshLayout.setRefreshing(false);
        if(adapter!=null){
            adapter.loadMoreComplete();
        }
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showList(BaseResponse<SeeMeResponse> bean) {
        // Replaces all rows with the new page, which is how a refresh discards earlier pages.
        adapter.setNewData(bean.getData().getViewMeList());
    }

    @Override
    public void hideLoading() {

    }

    class SeeMeAdapter extends BaseQuickAdapter<SeeMeResponse.SeeMeUser, SeeMeAdapter.SeeMeViewHolder> {

        public SeeMeAdapter() {
            // Only null data is passed, so no layout resource id is given and rows are built in
            // onCreateDefViewHolder instead.
            super(null);
        }

        @Override
        protected void convert(SeeMeViewHolder helper, SeeMeResponse.SeeMeUser item) {
            helper.bind(item);
        }

        @Override
        public SeeMeViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
            // Inflated without attaching to parent (false), since RecyclerView adds the row view
            // itself.
            return new SeeMeViewHolder(ConversationItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        public class SeeMeViewHolder extends BaseViewHolder<SeeMeResponse.SeeMeUser, ConversationItemBinding> {

            public SeeMeViewHolder(ConversationItemBinding b) {
                super(b);
            }

            @Override
            public void bind(SeeMeResponse.SeeMeUser seeMeUser) {
                super.bind(seeMeUser);
                // The avatar loads into its own ImageView with Glide's automatic disk caching.
                Glide.with(binding.avatar)
                        .load(seeMeUser.getHeadPic())
                        .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                        .into(binding.avatar);
                // The name line is concatenated with no added separators, for example the name,
                // then the age string resource, then the age number.
                String userName = seeMeUser.getUserName()+ ResourceUtils.getResources2().getString(R.string.age)+seeMeUser.getAge();
                binding.nameText.setText(userName);
                // Online users show icon_online; everyone else shows icon_like.
                if(seeMeUser.isOnLine()){
                    binding.statusIcon.setImageResource(R.drawable.icon_online);
                }else{
                    binding.statusIcon.setImageResource(R.drawable.icon_like);
                }
                // Opens chat with the row user's id and a message built from the same user by
                // ImMessageFactory, using the application context.
                binding.chatButton.setOnClickListener(v-> IMChatActivity.startChat(SocialApplication.getContext(),seeMeUser.getUserId(),ImMessageFactory.fromSeeMeUser(seeMeUser)));
                itemView.setOnClickListener(v->{
                    // When avatar preview is enabled the details screen opens with a one-image
                    // album of the head picture; otherwise the plain details screen opens. Both
                    // pass the same -1 and 1010 arguments.
                    if(ScreenUtils.isAvatarPreviewEnabled()){
                        DetailsActivity.startWithAlbum(SocialApplication.getContext(),seeMeUser.getUserId(),-1,new String[]{seeMeUser.getHeadPic()},1010);

                    }else{
                        DetailsActivity.openDetails(SocialApplication.getContext(),seeMeUser.getUserId(),-1,1010);
                    }
                });
            }
        }
    }

}
