/*
 * Hosts community post content in one container. Started by token, it shows the user's post list
 * fragment; started by tid, it shows a single post detail. Further pages are shown in the same
 * container through NavigationHelper. Each show method sets fragmentShown first, and back presses
 * and popDetailFragment use that flag to pop one back-stack entry before normal back handling
 * applies. When opened from the publish flow with a valid local post id and type, the local post
 * page is shown right after the first fragment is committed.
 */
package com.melvivan.module.community.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.FragmentTransaction;

import com.melvivan.R;
import com.melvivan.module.base.BaseActivity;
import com.melvivan.module.community.PostDetailNewFragment;
import com.melvivan.module.community.UserPostDetailFragment;

import com.melvivan.utils.NavigationHelper;

/**
 *     desc   : 社区内容详情界面
 */
public class DetailActivity extends BaseActivity {

    public static final String EXTRA_USER_ID = "EXTRA_USER_ID";
    public static final String EXTRA_USER_NICK = "EXTRA_USER_NICK";
    public static final String EXTRA_TOKEN = "EXTRA_TOKEN";
    public static final String TID_KEY = "tid_key";
    //跳转类型
    public static final String KEY_JUMP_TYPE = "jump_type";
    /**
     * Values stored under KEY_JUMP_TYPE; initView falls back to JUMP_BY_TOKEN when the extra is
     * absent.
     */
    private static final int JUMP_BY_TOKEN = 0;
    private static final int JUMP_BY_TID = 1;
    //是否从发送动态页面跳转到此
    private static final String FROM_PUBLISH = "from_publish_page";
    /**
     * Read only when FROM_PUBLISH is true; a LOCAL_POST_ID of -1 means no local post.
     */
    private static final String LOCAL_POST_ID = "loc_post_id";
    private static final String LOCAL_POST_TYPE = "loc_post_type";

    public UserPostDetailFragment detailFragment;
    /**
     * Taken from the FROM_PUBLISH extra in initView; false when the extra is absent.
     */
    public boolean fromPublishPage;

    //返回键是否应该显示二级
    public boolean fragmentShown;

    /**
     * 跳转到用户已发布的内容
     * 使用[EXTRA_USER_ID,EXTRA_TOKEN]型跳转
     * @param context context
     * @param token token
     * @param userNick userNick
     * @param userId userId
     */
    public static void startWithToken(Context context
            ,String token
            ,String userId
            ,String userNick){
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra(EXTRA_TOKEN, token);
        intent.putExtra(EXTRA_USER_ID, userId);
        intent.putExtra(EXTRA_USER_NICK, userNick);
        intent.putExtra(KEY_JUMP_TYPE, JUMP_BY_TOKEN);
        context.startActivity(intent);
    }

    /**
     * 跳转到用户已发布的内容，并跳转到详情
     * @param context context
     * @param token token
     * @param userNick userNick
     * @param userId userId
     */
    public static void startWithPublish(Context context
            ,String token
            ,String userId
            ,String userNick
            ,boolean fromPublishPage
            ,int localPostId
            ,String localPostType){
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra(EXTRA_TOKEN, token);
        intent.putExtra(EXTRA_USER_ID, userId);
        intent.putExtra(EXTRA_USER_NICK, userNick);
        // The publish start also uses the token jump type, so the user's post list sits under the
        // local post page.
        intent.putExtra(KEY_JUMP_TYPE, JUMP_BY_TOKEN);
        intent.putExtra(FROM_PUBLISH, fromPublishPage);
        intent.putExtra(LOCAL_POST_ID, localPostId);
        intent.putExtra(LOCAL_POST_TYPE, localPostType);
        context.startActivity(intent);
    }

    /**
     * 使用[TID_KEY]跳转
     * @param context context
     * @param tid tid
     */
    public static void startWithTid(Context context, String tid){
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra(TID_KEY, tid);
        intent.putExtra(KEY_JUMP_TYPE, JUMP_BY_TID);
        context.startActivity(intent);
    }

    @Override
    public int attachLayoutRes() {
        return R.layout.activity_detail;
    }

    @Override
    public int getNavBarColor() {
        return getResources().getColor(R.color.white);
    }

    @Override
    public String getPageName0() {
        return "community_detail_page";
    }

    /**
     * The flag is a single boolean, not a count. One pop clears it, so the next back press goes to
     * the default handling.
     */
    @Override
    public boolean handleBackPressed() {
        if(fragmentShown){
            popDetailFragment();
            return true;
        }
        return super.handleBackPressed();
    }

    @Override
    public void initView() {
        setStatusBarColor(R.color.white);
        final Intent intent = getIntent();
        String token = intent.getStringExtra(EXTRA_TOKEN);
        String userId = intent.getStringExtra(EXTRA_USER_ID);
        String userNick = intent.getStringExtra(EXTRA_USER_NICK);
        final int jumpType = intent.getIntExtra(KEY_JUMP_TYPE, JUMP_BY_TOKEN);
        final String tid = intent.getStringExtra(TID_KEY);
        fromPublishPage = intent.getBooleanExtra(FROM_PUBLISH, false);
        final int localPostId = intent.getIntExtra(LOCAL_POST_ID, -1);
        final String localPostType = intent.getStringExtra(LOCAL_POST_TYPE);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        // Created for every jump type, so updatePost can reach it, but only the JUMP_BY_TOKEN
        // branch places it in the container.
        detailFragment = UserPostDetailFragment.newInstance(token, userId, userNick);
        switch (jumpType){
            case JUMP_BY_TOKEN:
                fragmentTransaction.replace(R.id.act_detail_container
                        , detailFragment
                        , "DetailFragment")
                        .commit();
                break;
            case JUMP_BY_TID:
                PostDetailNewFragment postDetail = PostDetailNewFragment.newInstance(tid, true);
                fragmentTransaction.replace(R.id.act_detail_container, postDetail, "DetailFragment")
                        .commit();
                break;
            // Any other jump type commits nothing, which leaves the container empty.
            default:
                break;
        }
        if(fromPublishPage){
            // Both checks must pass. For example, id 12 with a null type is skipped, while id 12
            // with a non-empty type shows the local post with id "12".
            if (localPostId != -1 && !TextUtils.isEmpty(localPostType)) {
                // Requested after the base transaction is committed, so the local post page comes
                // after the base fragment.
                showLocalPost(String.valueOf(localPostId), localPostType);
            }
        }
    }

    /**
     * Forwards the tid and hit count to the list fragment's onPostDeleted; it does nothing while
     * detailFragment is null.
     */
    public void updatePost(String tid, long hits){
        if(detailFragment != null){
            detailFragment.onPostDeleted(tid, hits);
        }
    }

    /**
     * 第一级UserContentList内容跳出时，需要showDetailFragment,
     * 此时返回键应该先返回二级Detail的内容
     * @param tid tid
     */
    public void showPostDetail(String tid){
        // Each show method sets fragmentShown before navigating, so the next back press pops the
        // page it adds instead of leaving the activity.
        fragmentShown = true;
        NavigationHelper.navigationToFansListPage(getSupportFragmentManager()
                , R.id.act_detail_container
                , tid);
    }

    public void clearDetail(){
        fragmentShown = true;
        NavigationHelper.navigationToFavoriteListPage(getSupportFragmentManager()
                , R.id.act_detail_container);
    }

    public void showPostById(String postId){
        fragmentShown = true;
        NavigationHelper.navigationToFollowListPage(getSupportFragmentManager()
                , R.id.act_detail_container
                , postId);
    }

    public void showLocalPost(String postId, String postType){
        fragmentShown = true;
        NavigationHelper.navigationToLocPostDetailPage(getSupportFragmentManager()
                , R.id.act_detail_container
                , postId, postType);
    }

    public void showOtherPost(String postId, String userId){
        fragmentShown = true;
        NavigationHelper.navigationToPostDetailPage(getSupportFragmentManager()
                , R.id.act_detail_container
                , postId, userId);
    }

    public void showTopic(String topicId){
        fragmentShown = true;
        NavigationHelper.navigationToShieldListPage(getSupportFragmentManager()
                , R.id.act_detail_container
                , topicId);
    }

    /**
     * Does nothing unless fragmentShown is set. The flag is cleared even when the activity is
     * destroyed and no pop happens. The empty catch swallows exceptions from popBackStack, such as
     * an IllegalStateException after state is saved.
     */
    public void popDetailFragment(){
        if(fragmentShown){
            fragmentShown = false;
            if(!isDestroyed()){
                try {
                    getSupportFragmentManager().popBackStack();
                } catch (Exception e){}
            }
        }
    }

}
