/*
 * A screen listing collected-info records. initView attaches a vertical list and the adapter and
 * sets up the toolbar. initData loads records for the logged-in user's id, or all records when
 * nobody is logged in, and refreshList hands the result to the adapter and shows a hint when there
 * are none.
 */
package com.melvivan.module.collectedInfo

import androidx.recyclerview.widget.LinearLayoutManager
import com.melvivan.R
import com.melvivan.databinding.ActivityUserInfoCollectedBinding
import com.melvivan.module.adpater.CollectedInfoListAdapter
import com.melvivan.module.base.BaseViewBindingActivity
import com.melvivan.module.userInfoCollect.CollectUserInfoDataHandler
import unnamed.CollectedInfoItem
import unnamed.UserSessionManager

class CollectedInfoActivity : BaseViewBindingActivity<ActivityUserInfoCollectedBinding>() {

    /**
     * Created with the activity, so refreshList can pass items before or after initView attaches
     * it to the list.
     */
    private val adapter = CollectedInfoListAdapter()

    override fun isSetupToolbar(): Boolean {
        return true
    }

    override fun getPageName0(): String {
        return "collected_info_page"
    }

    override fun initView() {
        viewBinding.rvUserInfoCollected.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        viewBinding.rvUserInfoCollected.adapter = adapter
        setToolbarTitle("已收集信息")
        setToolbarBackIcon(R.drawable.left_back_icon)
    }

    override fun initData() {
        super.initData()
        if (UserSessionManager.getInstance().isLoggedIn) {
            val currentUserId = UserSessionManager.getInstance().getUserId()
            // The user id is converted with toLong for the handler call, and the result arrives
            // through the callback rather than as a return value.
            CollectUserInfoDataHandler.getAllDataByUserId(currentUserId.toLong()) { list ->
                refreshList(list)
            }
        } else {
            CollectUserInfoDataHandler.getAllData { list ->
                refreshList(list)
            }
        }
    }

    fun refreshList(list: List<CollectedInfoItem>) {
        adapter.setItems(list)
        // Set on every refresh, so a later non-empty load hides a hint shown by an earlier empty
        // one.
        if (list.isEmpty()) {
            viewBinding.tvHint.visibility = android.view.View.VISIBLE
        } else {
            viewBinding.tvHint.visibility = android.view.View.GONE
        }
    }
}
