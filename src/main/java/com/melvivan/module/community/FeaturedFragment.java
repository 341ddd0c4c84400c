/*
 * Shows the featured posts list and adds ad items to it from the "community" ad endpoint. For
 * every ad slot except position 2, fetchAds2 runs a blocking Retrofit call inside an Observable.
 * toPostAdData then converts the returned cover entries into post ad entries.
 */
package com.melvivan.module.community;

import io.reactivex.Observable;
import com.melvivan.api.retrofit.newapi.CommRetrofitClient;
import com.melvivan.model.CoverData;
import com.melvivan.model.HttpResp;
import com.melvivan.module.community.http.topic.model.PostAdData;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;


/**
 * 展示精彩帖子列表
 */

public class FeaturedFragment extends BaseListCommunityFragment {

	public FeaturedFragment() {
		//do nothing
	}

	public static FeaturedFragment newInstance() {
		return new FeaturedFragment();
	}

	@Override
	public int getListType() {
		return 1;
	}

	@Override
	public Observable<HttpResp<List<PostAdData>>> fetchAds2(int addInPos) {
		// Position 2 gets an empty response, so no ads are placed there.
		if (2 == addInPos) {
			//该位置不加载广告
			return Observable.just(new HttpResp<>());
		}
		// fromCallable defers the blocking call until subscription, so it runs on whatever
		// scheduler the subscriber uses.
		return Observable.fromCallable(this::fetchAdsSync);
	}

	@Override
	public String getPageName() {
		return "community_featured_page";
	}

	public final HttpResp<List<PostAdData>> fetchAdsSync() throws Exception {
		Response<HttpResp<List<CoverData>>> adsResp = CommRetrofitClient.Companion.getAdsApi()
				.fetchAds("community", null, "2").execute();
		// An unsuccessful status or a null body gives an empty response instead of an error;
		// network exceptions still propagate.
		if (adsResp.isSuccessful() && adsResp.body() != null) {
			//Convert cover data to post ads data
			//只处理广告
			return toPostAdData(adsResp.body());
		} else {
			return new HttpResp<>();
		}
	}

	public final HttpResp<List<PostAdData>> toPostAdData(final HttpResp<List<CoverData>> adsResp) {
		final HttpResp<List<PostAdData>> data = new HttpResp<>();
		//处理响应实体
		if (adsResp != null) {
			data.setCode(adsResp.getCode());
			data.setMsg(adsResp.getMsg());
			data.setElapsed_time(adsResp.getElapsed_time());
			//添加广告数据
			final List<CoverData> coverDataArr = adsResp.getData();
			if (coverDataArr != null) {
				final List<PostAdData> adsList = new ArrayList<>(coverDataArr.size());
				for (CoverData coverData : coverDataArr) {
					if (coverData == null) continue;
					PostAdData adsData = new PostAdData();
					adsData.setPhotourl(coverData.getPhotourl());
					adsData.setLink(coverData.getLink());
					adsData.setClick_act(coverData.getClick_act());
					adsData.setSort(coverData.getSort());
					adsData.setRemark(coverData.getRemark());
					adsList.add(adsData);
				}
				data.setData(adsList);
			}
		}
		return data;
	}

	@Override
	public void beforeInit() {
		super.beforeInit();
		// Runs after the base setup so that this list keeps its order unreversed.
		reverseOrder = false;
	}
}
