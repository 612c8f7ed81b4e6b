/*
 * Renders request entries in the item_service_listview layout through the generic
 * UniversalAdapter, which supplies the row holder and calls convert for each position. convert
 * loads the publisher avatar and fills in the title, the price with a "元" suffix, the bid count
 * and the publisher name.
 */
package com.velvarix.know.service.adapter;

import android.content.Context;

import com.velvarix.know.R;
import com.velvarix.know.home.bean.GetReqListBean.VelvaRix;
import com.velvarix.know.utils.App;
import com.velvarix.know.utils.RoundImageView;
import com.velvarix.know.utils.adapter.UniversalAdapter;
import com.velvarix.know.utils.adapter.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class Service_FgAdapter2 extends UniversalAdapter<VelvaRix> {

	public Service_FgAdapter2(Context context, List<VelvaRix> mlists) {
		super(context, mlists, R.layout.item_service_listview);

	}

	@Override
	public void convert(ViewHolder holder, VelvaRix t, int position) {
		// The loader is fetched from App on each bind instead of being stored in a field.
		ImageLoader imagLoader = App.getImagLoader(context);
		RoundImageView service_img = holder
				.getView(R.id.service_img);
		imagLoader.displayImage(t.PublisherAvatar, service_img);
		// setText returns the holder, so the four text fields are set in one chained call; for
		// example, Competitors 5 gives "当前竞价人数5人".
		holder.setText(R.id.service_txt1, t.Title)
				.setText(R.id.service_txt2, t.Price + "元")
				.setText(R.id.service_txt4,
						"当前竞价人数" + t.Competitors + "人")
				.setText(R.id.service_txt5, t.PublisherName);
	}

}
