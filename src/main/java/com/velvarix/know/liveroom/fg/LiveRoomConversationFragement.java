/*
 * Runs a live-room chat screen on top of the Rong IM conversation fragment and tracks which
 * messages are replies and what their parents said. changedata reads the cached room detail, fills
 * the list header, registers global send, receive and click listeners, derives the posting mode
 * and asks the server for history. Reply links reach repliedMsgSet and parentMsgMap from local
 * sends, incoming messages and parsed history, and the list adapter reads them back through
 * isAnswered, getParentMsgContent and isCreater. changedata uses the header and cover views, so
 * onCreateView must run before it, and onDestroy removes the global listeners.
 */
package com.velvarix.know.liveroom.fg;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.velvarix.know.R;
import com.velvarix.know.bean.GetLiveDetailBean;
import com.velvarix.know.bean.GetRongMsgBean;
import com.velvarix.know.liveroom.action.DefBehaviorListener;
import com.velvarix.know.liveroom.action.MySendMessageListener;
import com.velvarix.know.liveroom.adapter.LiveRoomMsgAdapter;
import com.velvarix.know.liveroom.bean.HistoryMessage;
import com.velvarix.know.liveroom.bean.RongMsgInfo;
import com.velvarix.know.liveroom.ui.LiveRoomHeaderView;
import com.velvarix.know.liveroom.utils.LiveRoomHelper;
import com.velvarix.know.person.leave.FgDailg;
import com.velvarix.know.utils.AESUtils;
import com.velvarix.know.utils.App;
import com.velvarix.know.utils.CListUtil;
import com.velvarix.know.utils.KeyboardUtils;
import com.velvarix.know.utils.StringUtil;
import com.velvarix.know.utils.TimeUtils;
import com.velvarix.know.utils.ViewHelper;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import io.rong.common.RLog;
import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.mention.RongMentionManager;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.utilities.OptionsPopupDialog;
import io.rong.imkit.widget.AutoRefreshListView;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.MentionedInfo;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class LiveRoomConversationFragement extends ConversationFragment
	implements View.OnClickListener
{
	public static final String TAG = "lroomconverfg";
	private View view;

	/**
	 * Publisher ID from the cached detail, null until changedata finds one; replyMsg and
	 * changedata compare it ignoring case, isCreater compares it exactly.
	 */
	private String createrID = null;
	/**
	 * Set by changedata; getHistoryMessage and parseServerMsgs read its liveid, so they need it
	 * non-null.
	 */
	private GetLiveDetailBean.VelvaRix coursedetail;
	/**
	 * Stays null if the list adapter is neither a MessageListAdapter nor a header wrapper around
	 * one, and respHistoryMsg writes into it.
	 */
	private MessageListAdapter listAdapter = null;
	private AutoRefreshListView msgListView = null;

	private LinearLayout sendCoverView = null;
	private TextView tipCoverTv = null;
	private EditText inputMsgEt = null;
	/**
	 * Static, so every instance shares the last user ID read from the "UUID" preference, which
	 * defaults to "0".
	 */
	public static String uid;
	enum PostStatus
	{
		// 等待开始讲座
		UNSTART,
		// 讲座过程中
		POST_ALL,
		// 讲座中，只能发送文本
		POST_TEXT,
		// 结束， 禁止所有
		POST_DISABLE;
	};

	/**
	 * Starts as POST_DISABLE, so if changedata finds no detail or no publisher ID,
	 * refreshPostStatus shows the cover with the disabled tip.
	 */
	private PostStatus postStatus = PostStatus.POST_DISABLE;
	private MySendMessageListener sendMessageListener = null;
	/**
	 * IDs of messages that have at least one known reply.
	 */
	private HashSet<String> repliedMsgSet = new HashSet<String>();
	/**
	 * Maps a reply's message ID to its parent's text.
	 */
	private HashMap<String, String> parentMsgMap = new HashMap<String, String>();
	private LiveRoomHeaderView headerView = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View views = super.onCreateView(inflater, container, savedInstanceState);
		// 添加自定义头
		view = initview(views);

		view.setBackgroundColor(Color.WHITE);

		return view;
	}

	private View initview(View view)
	{
		// 查找发送遮罩和输入控件
		sendCoverView =  (LinearLayout)ViewHelper.getViewById(R.id.liveroom_sendcover_layout, view);
		tipCoverTv = (TextView)ViewHelper.getViewById(R.id.liveroom_disable_tip, view);
		inputMsgEt = (EditText)ViewHelper.getViewById(R.id.rc_edit_text, view);
		// Registering a listener makes the cover clickable, so taps that land on it stop there.
		sendCoverView.setOnClickListener(this);
		// 得到listview
		msgListView = (AutoRefreshListView) view.findViewById(R.id.rc_list);

		// 设置header
		headerView = new LiveRoomHeaderView(getActivity());
		msgListView.addHeaderView(headerView.getRootView());

		// 获取listview adapter
		ListAdapter adapter = msgListView.getAdapter();
		// Once a header is added the ListView can hand back a HeaderViewListAdapter, so the
		// message adapter is unwrapped from it.
		if (adapter instanceof HeaderViewListAdapter)
		{
			HeaderViewListAdapter headerViewListAdapter = (HeaderViewListAdapter) adapter;
			if (headerViewListAdapter.getWrappedAdapter() instanceof MessageListAdapter)
			{
				listAdapter = (MessageListAdapter) headerViewListAdapter.getWrappedAdapter();
			}
		}
		else if (adapter instanceof MessageListAdapter)
		{
			listAdapter = (MessageListAdapter) adapter;
		}

		return view;
	}

	/**
	 * Ignores calls where either ID is empty. For example, ("12", "5", "hi") adds "5" to the
	 * replied set and maps "12" to "hi". A repeated msgID overwrites the old content.
	 */
	public void addReplayMsgInfo(String msgID, String parentMsgID, String parentMsgContent)
	{
		if (StringUtil.isEmpty(msgID) || StringUtil.isEmpty(parentMsgID))
		{
			return;
		}
		repliedMsgSet.add(parentMsgID);
		parentMsgMap.put(msgID, parentMsgContent);
	}

	/**
	 * The listeners are global to RongIM, so each call from changedata replaces the previous ones.
	 */
	private void initRong()
	{
		// 注册发送消息监听器
		sendMessageListener = new MySendMessageListener(this)
		{
			@Override
			public Message onSend(Message message)
			{
				// The parent is the message chosen in showReplyConfirm. The link is recorded only
				// once the message has a positive ID, and onSent records it again under the same
				// key.
				RongMsgInfo parentMsg = getParentMsg();
				if (parentMsg == null)
				{
				}
				else if (message.getMessageId() > 0)
				{
					addReplayMsgInfo("" + message.getMessageId(), parentMsg.MsgID, parentMsg.MsgContent);
				}

				return super.onSend(message);
			}

			@Override
			public boolean onSent(Message message, RongIM.SentMessageErrorCode e)
			{
				// Only messages whose status is SENT are linked to the parent.
				if (message.getSentStatus() == Message.SentStatus.SENT)
				{
					RongMsgInfo parentMsg = getParentMsg();
					if (parentMsg == null)
					{
					}
					else if (message.getMessageId() > 0)
					{
						addReplayMsgInfo("" + message.getMessageId(), parentMsg.MsgID, parentMsg.MsgContent);
					}
				}

				return super.onSent(message, e);
			}

		};
		RongIM.getInstance().setSendMessageListener(sendMessageListener);

		// 消息接收器， 解析是否有Parent
		RongIM.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener()
		{
			@Override
			public boolean onReceived(Message message, int i)
			{
				// The ID is swapped for the server MsgID so it matches history IDs. The link is
				// stored under both IDs. For example, local 40 and server "1003" replying to "998"
				// map both "1003" and "40" to the parent text and mark "998". A parent ID of "0"
				// means no parent.
				RongMsgInfo curMsg = LiveRoomHelper.getExtraMsg(message);
				int defMsgID = message.getMessageId();
				if (curMsg != null)
				{
					// 修改当前消息id
					if (!StringUtil.isEmpty(curMsg.MsgID))
					{
						message.setMessageId(StringUtil.parseInt(curMsg.MsgID));
					}

					if (!StringUtil.isEmpty(curMsg.ParentMsgID) && !"0".equalsIgnoreCase(curMsg.ParentMsgID))
					{
						addReplayMsgInfo("" + message.getMessageId(), curMsg.ParentMsgID, curMsg.ParentMsgContent);
						addReplayMsgInfo("" + defMsgID, curMsg.ParentMsgID, curMsg.ParentMsgContent);
					}
				}

				// false表示这个消息库会处理， true表示库不处理
				return false;
			}
		});

		RongIM.setConversationBehaviorListener(new DefBehaviorListener()
		{
			@Override
			public boolean onMessageClick(Context context, View view, Message message)
			{
				// 回复消息
				replyMsg(message);
				// Returning false leaves the library's default click handling in place after the
				// reply prompt.
				return false;
			}

			@Override
			public boolean onMessageLongClick(Context context, View view, Message message)
			{
				// 复制消息
				copyMsg(message);
				return true;
			// 消费了此次点击
			}
		});

	}

	/**
	 * Only in POST_ALL, which changedata sets for the publisher once the lecture has started.
	 * Messages without user info and the publisher's own messages get no reply prompt.
	 */
	private void replyMsg(Message message)
	{
		if (PostStatus.POST_ALL == postStatus)
		{
			// 没有用户信息，返回
			if (message.getContent().getUserInfo() == null)
			{
				return;
			}

			// 创建者的消息返回
			if (StringUtil.f(createrID).equalsIgnoreCase(message.getSenderUserId()))
			{
				return;
			}

			showReplyConfirm(message);
		}
	}

	/**
	 * Only text messages get the menu. Index 0, the copy item, puts the text on the clipboard.
	 */
	private void copyMsg(final Message message)
	{
		// 非文本消息，返回
		if (message.getContent() instanceof TextMessage)
		{
			String[] items = new String[] { getResources().getString(R.string.rc_dialog_item_message_copy) };
			OptionsPopupDialog.newInstance(view.getContext(), items).setOptionsPopupDialogListener(new OptionsPopupDialog.OnOptionsItemClickedListener()
				{
					@Override
					public void onOptionsItemClicked(int which)
					{
						if (which == 0)
						{
							ClipboardManager clipboard = (ClipboardManager) view.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
							clipboard.setText(((TextMessage) message.getContent()).getContent());
						}
						else if (which == 1)
						{
							RongIM.getInstance().getRongIMClient().deleteMessages(new int[] { message.getMessageId() }, null);
						}
					}
				}).show();
		}
	}

	@Override
	public void onClick(View v)
	{
		if (v == sendCoverView)
		{
			//do nothing
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		// Clears the send, receive and behavior listeners from RongIM so they no longer refer to
		// this fragment.
		RongIM.getInstance().setSendMessageListener(null);
		RongIM.setOnReceiveMessageListener(null);
		RongIM.setConversationBehaviorListener(null);
	}

	@Override
	protected void initFragment(Uri uri)
	{
		// changedata runs after the base class has handled the conversation uri.
		super.initFragment(uri);
		changedata();
	}

	/**
	 * Works in two passes. The first converts each entry with parse2Msg, drops nulls and indexes
	 * the rest by ID. The second links replies whose parent is in the same batch and is text. For
	 * example, 7 ("hi") and 9 with parent "7" mark "7", map "9" to "hi" and set 9's parent
	 * content. Empty input returns an empty list.
	 */
	private ArrayList<UIMessage> parseServerMsgs(List<RongMsgInfo> serverMsgList)
	{
		ArrayList<UIMessage> msgList = new ArrayList<UIMessage>();
		HashMap<String, HistoryMessage> map = new HashMap<String, HistoryMessage>();

		if (!CListUtil.isEmpty(serverMsgList))
		{
			for (RongMsgInfo unit : serverMsgList)
			{
				HistoryMessage msg = LiveRoomHelper.parse2Msg(createrID, coursedetail.liveid, unit);
				if (msg != null)
				{
					msgList.add(UIMessage.obtain(msg));
					map.put("" + msg.getMessageId(), msg);
				}
			}
		}
		else
		{
			return msgList;
		}

		// 解析是否有父消息
		for (UIMessage uiMsg : msgList)
		{
			if (uiMsg.getMessage() instanceof HistoryMessage)
			{
				HistoryMessage hMsg = (HistoryMessage )uiMsg.getMessage();
				if (!StringUtil.isEmpty(hMsg.getParentID()))
				{
					HistoryMessage parentMsg = map.get(hMsg.getParentID());
					if (parentMsg == null)
					{
						continue;
					}

					TextMessage parentTxtMsg = LiveRoomHelper.getTextMessage(parentMsg);
					if (parentTxtMsg == null)
					{
						continue;
					}

					repliedMsgSet.add(hMsg.getParentID());
					parentMsgMap.put("" + hMsg.getMessageId(), parentTxtMsg.getContent());
					hMsg.setParentMsgContent(parentTxtMsg.getContent());
				}
			}
		}

		return msgList;
	}

	private void respHistoryMsg(List<RongMsgInfo> msgList)
	{
		ArrayList<UIMessage> list = parseServerMsgs(msgList);
		// The parsed history is added to the adapter, then the list is redrawn.
		listAdapter.addCollection(list);
		listAdapter.notifyDataSetChanged();
	}

	public void getHistoryMessage()
	{
		try{
			Map<String, String> params = new HashMap<String, String>();
			params.put("LiveID",coursedetail.liveid );
			// Posts LiveID. The reply is AES-decrypted and then parsed with Gson, and a null
			// result at either step logs and stops. Exceptions thrown while building the request
			// are caught here.
			App.getXHttpUtils("https://api.liveserver.example/Live/RongMsgGet", params, new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					String json = AESUtils.Decrypt(responseInfo.result,
							"AES_KEY_PLACEHOLDER");
					if (json == null)
					{
						Log.i(TAG, "获取消息出错");
						return;
					}
					Log.e("cuckoo", json);
					GetRongMsgBean rongbean = App.getGson().fromJson(json,
							GetRongMsgBean.class);
					if (rongbean == null)
					{
						Log.i(TAG, "获取消息出错");
						return;
					}
					respHistoryMsg(rongbean.getMsgList());
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					Log.i(TAG, "获取消息出错");

				}
			});
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * UNSTART and POST_DISABLE show the cover with their own tip, POST_TEXT hides the voice switch
	 * and POST_ALL changes nothing.
	 */
	private void refreshPostStatus()
	{
		if (postStatus == PostStatus.UNSTART)
		{
			showDisablePostTip(true);
		}
		else if (postStatus == PostStatus.POST_DISABLE)
		{
			showDisablePostTip(false);
		}
		else if (postStatus == PostStatus.POST_TEXT)
		{
			disableVoice(true);
		}
		else if (postStatus == PostStatus.POST_ALL)
		{

		}
	}

	private void disableVoice(boolean isDisable)
	{
		// The cast expects the switch to sit in a LinearLayout, and visibility changes only when
		// layout params exist.
		View voiceBtn = (View) ViewHelper.getViewById(R.id.rc_switch_layout, view);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)voiceBtn.getLayoutParams();
		if (lp != null)
		{
			if (isDisable)
			{
				voiceBtn.setVisibility(View.GONE);
			}
			else
			{
				voiceBtn.setVisibility(View.VISIBLE);
			}
		}
	}
	private void showDisablePostTip(boolean isUnstart)
	{
		sendCoverView.setVisibility(View.VISIBLE);
		int res = R.string.liveroom_label_ask_disable;
		if (isUnstart)
		{
			res = R.string.liveroom_label_unstart;
		}
		tipCoverTv.setText(res);
	}
	/**
	 * For example, if TimeUtils.isAfter(BeginDate) is false the mode is UNSTART for everyone.
	 * Otherwise a non-publisher gets POST_DISABLE when IsEnd parses true and POST_TEXT when it
	 * does not, and the publisher gets POST_ALL. Without cached detail a toast appears and the
	 * mode keeps its previous value.
	 */
	public  void changedata(){
		coursedetail = (GetLiveDetailBean.VelvaRix)
				App.getCache(getActivity().getApplicationContext()).getAsObject("liveroomid");
		if (coursedetail != null)
		{
			headerView.refresh(coursedetail);
			uid = App.getSP(getActivity().getApplicationContext())
					.getString("UUID", "0");
			createrID = coursedetail.PublisherID;

			// 初始化融云
			initRong();

			if (createrID != null)
			{
				if (!TimeUtils.isAfter(coursedetail.BeginDate))
				{
					postStatus = PostStatus.UNSTART;
				}
				else if (!createrID.equalsIgnoreCase(uid))
				{
					int curNum = StringUtil.parseInt(coursedetail.Users);
					int totalNum = StringUtil.parseInt(coursedetail.MaxUsers);
					if (StringUtil.parseBoolean(coursedetail.IsEnd))
					{
						postStatus = PostStatus.POST_DISABLE;
					}
					else
					{
						// 讲座未结束时，只允许发文本
						postStatus = PostStatus.POST_TEXT;
					}
				}
				else
				{
					postStatus = PostStatus.POST_ALL;
				}
			}


            // 获取历史记录
			getHistoryMessage();
		}
		else
		{
			ViewHelper.showToast(getActivity().getApplicationContext(), "获取讲堂信息失败");
		}

		refreshPostStatus();
	}
	/**
	 * On confirm, the chosen text message becomes the pending parent for the next send, and the
	 * input gets focus and the keyboard. Cancel only dismisses.
	 */
	private void showReplyConfirm(final Message message)
	{
		if (message.getContent() instanceof TextMessage)
		{
			FgDailg fgDailg = new FgDailg("确认要回复当前消息？", 3
					, "取消", "确定",
					new FgDailg.MyDialogListener()
			{
				@Override
				public void cancelOnClick(FgDailg mDialog)
				{
					mDialog.dismiss();
				}

				@Override
				public void sumbitOnClick(FgDailg mDialog)
				{
					if (sendMessageListener != null)
					{
						if (message.getContent() instanceof TextMessage)
						{
							RongMsgInfo parentMsgInfo = LiveRoomHelper.getRongMsg(message);
							sendMessageListener.setParentMsg(parentMsgInfo);
						}
						inputMsgEt.requestFocus();
						KeyboardUtils.showSoftInput(getContext(), inputMsgEt);
					}
					mDialog.dismiss();
				}
			});
			fgDailg.show(getFragmentManager(), "");
		}
	}

	public boolean isAnswered(String msgID)
	{
		return repliedMsgSet.contains(msgID);
	}
	public String getParentMsgContent(String msgID)
	{
		// Returns null when no parent was recorded for the ID.
		return parentMsgMap.get(StringUtil.f(msgID));
	}

	@Override
	public void onSendToggleClick(View v, String text)
	{
		// The send button goes through sendMsg so the pending parent travels with the text, and
		// other toggles fall back to the base class.
		if (v.getId() == R.id.rc_send_toggle)
		{
			sendMsg(text);
		}
		else
		{
			super.onSendToggleClick(v, text);
		}
	}

	private void sendMsg(String text)
	{
		// Blank or whitespace-only text is logged and not sent.
		if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim()))
		{
			RLog.e("ConversationFragment", "text content must not be null");
		}
		else
		{
			TextMessage textMessage = TextMessage.obtain(text);
			// Any @-mentions gathered by the mention manager are attached to the text.
			MentionedInfo mentionedInfo = RongMentionManager.getInstance().onSendButtonClick();
			if (mentionedInfo != null)
			{
				textMessage.setMentionedInfo(mentionedInfo);
			}
			Message message = Message.obtain(getTargetId(), getConversationType(), textMessage);
			LiveRoomHelper.sendMsg(this, message, sendMessageListener.getParentMsg());
		}
	}
	public boolean isCreater(String msgUserID)
	{
		// Compares case-sensitively, unlike the ignore-case checks in replyMsg and changedata.
		return StringUtil.f(createrID).equals(msgUserID);
	}

	@Override
	public MessageListAdapter onResolveAdapter(Context context)
	{
		// Hands this fragment to LiveRoomMsgAdapter, which is the adapter initview later looks
		// for.
		return new LiveRoomMsgAdapter(context, this);
	}
}
