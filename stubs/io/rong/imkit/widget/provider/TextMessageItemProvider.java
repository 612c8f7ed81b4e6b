// Stand-in for RongCloud IMKit's io.rong.imkit.widget.provider.TextMessageItemProvider: shows a
// text message as its text.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.message.TextMessage;

@ProviderTag(messageContent = TextMessage.class)
public class TextMessageItemProvider extends IContainerItemProvider.MessageProvider<TextMessage> {
	@Override
	public View newView(Context context, ViewGroup group) {
		TextView tv = new TextView(context);
		tv.setTextSize(16);
		tv.setTextColor(0xff333333);
		return tv;
	}

	@Override
	public void bindView(View v, int position, TextMessage content, UIMessage message) {
		((TextView) v).setText(content.getContent());
	}
}
