// Stand-in for RongCloud IMKit's io.rong.imkit.widget.adapter.MessageListAdapter: the rows of a
// conversation. Each row (layout rc_item_message) shows the sender's portrait on the left for a
// received message (rc_left) or on the right for a sent one (rc_right), the sender's name, and the
// content made by the template registered for the content's type. Taps and long presses go to the
// app's ConversationBehaviorListener first.
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velvarix.know.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

public class MessageListAdapter extends BaseAdapter {
	private final Context context;
	private final List<UIMessage> messages = new ArrayList<UIMessage>();

	public MessageListAdapter(Context context) {
		this.context = context;
	}

	public void add(UIMessage message) {
		messages.add(message);
	}

	public void addCollection(Collection<UIMessage> collection) {
		messages.addAll(collection);
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public UIMessage getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView != null ? convertView : newView(context, position, parent);
		bindView(v, position, messages.get(position));
		return v;
	}

	protected View newView(Context context, int position, ViewGroup group) {
		return LayoutInflater.from(context).inflate(R.layout.rc_item_message, group, false);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	protected void bindView(View v, final int position, final UIMessage data) {
		final Message message = data.getMessage();
		final MessageContent content = message.getContent();
		final IContainerItemProvider.MessageProvider provider = RongIM.getInstance().getMessageTemplate(content);
		ProviderTag tag = provider == null ? null : provider.getClass().getAnnotation(ProviderTag.class);
		boolean portrait = tag == null || tag.showPortrait();
		boolean sent = message.getMessageDirection() == Message.MessageDirection.SEND;
		UserInfo user = content == null ? null : content.getUserInfo();
		if (user == null) {
			user = RongIM.getInstance().getUserInfo(data.getSenderUserId());
		}
		bindPortrait((ImageView) v.findViewById(R.id.rc_left), portrait && !sent, user, message);
		bindPortrait((ImageView) v.findViewById(R.id.rc_right), portrait && sent, user, message);
		((TextView) v.findViewById(R.id.rc_title)).setText(user != null && user.getName() != null ? user.getName() : data.getSenderUserId());
		((LinearLayout) v.findViewById(R.id.rc_layout)).setGravity(sent ? Gravity.RIGHT : Gravity.LEFT);
		FrameLayout box = (FrameLayout) v.findViewById(R.id.rc_content);
		box.setBackgroundColor(sent ? 0xffc8e6c9 : 0xffeeeeee);
		box.removeAllViews();
		if (provider == null) {
			return;
		}
		View contentView = provider.newView(context, box);
		box.addView(contentView);
		provider.bindView(contentView, position, content, data);
		contentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				RongIM.ConversationBehaviorListener l = RongIM.getInstance().getConversationBehaviorListener();
				if (l == null || !l.onMessageClick(view.getContext(), view, message)) {
					provider.onItemClick(view, position, content, data);
				}
			}
		});
		contentView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				RongIM.ConversationBehaviorListener l = RongIM.getInstance().getConversationBehaviorListener();
				// This stub does nothing on a long press that the app's listener doesn't take, and
				// returns false; IMKit's list offers its own message options in that case.
				return l != null && l.onMessageLongClick(view.getContext(), view, message);
			}
		});
	}

	private void bindPortrait(ImageView iv, boolean shown, final UserInfo user, final Message message) {
		iv.setVisibility(shown ? View.VISIBLE : View.INVISIBLE);
		iv.setImageResource(R.drawable.rc_default_portrait);
		if (shown && user != null && user.getPortraitUri() != null && ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().displayImage(user.getPortraitUri().toString(), iv);
		}
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				RongIM.ConversationBehaviorListener l = RongIM.getInstance().getConversationBehaviorListener();
				if (l != null) {
					l.onUserPortraitClick(view.getContext(), message.getConversationType(), user);
				}
			}
		});
		iv.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				RongIM.ConversationBehaviorListener l = RongIM.getInstance().getConversationBehaviorListener();
				return l != null && l.onUserPortraitLongClick(view.getContext(), message.getConversationType(), user);
			}
		});
	}
}
