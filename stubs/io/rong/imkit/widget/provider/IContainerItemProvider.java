// Stand-in for RongCloud IMKit's io.rong.imkit.widget.provider.IContainerItemProvider: a message
// view template makes and fills the content view of one row of the conversation list.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.rong.imkit.model.UIMessage;
import io.rong.imlib.model.MessageContent;

public interface IContainerItemProvider {
	abstract class MessageProvider<T extends MessageContent> implements IContainerItemProvider {
		/** The content view; both of the stand-in's templates show a line of text. */
		public View newView(Context context, ViewGroup group) {
			TextView tv = new TextView(context);
			tv.setTextSize(16);
			tv.setTextColor(0xff333333);
			return tv;
		}

		public abstract void bindView(View v, int position, T content, UIMessage message);

		/** A tap on the content that the app's ConversationBehaviorListener left alone. */
		public void onItemClick(View view, int position, T content, UIMessage message) {
		}
	}
}
