// Stand-in for RongCloud IMKit's io.rong.imkit.RongIM (the SDK is not served by any registry):
// the app-facing face of the in-process chat server in io.rong.imlib.RongIMClient. It keeps the
// app's listeners, the user info cache, the message view templates and the open conversation
// screens; it runs a send through OnSendMessageListener.onSend, the server and onSent, shows a
// sent message in the sender's open conversation and a delivered one in the receiver's (after the
// OnReceiveMessageListener that the app set while the receiver was the current user (each user's
// phone has its own), unless that consumed it). A conversation opened before its user is connected
// joins its chatroom when the user connects.
package io.rong.imkit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imkit.widget.provider.TextMessageItemProvider;
import io.rong.imkit.widget.provider.VoiceMessageItemProvider;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

public class RongIM {
	public enum SentMessageErrorCode {
		NOT_IN_CHATROOM, NOT_IN_DISCUSSION, NOT_IN_GROUP, REJECTED_BY_BLACKLIST
	}

	public interface OnSendMessageListener {
		/** Returns the message to send, or null to drop it. */
		Message onSend(Message message);

		/** errorCode is null when the message went out. */
		boolean onSent(Message message, SentMessageErrorCode errorCode);
	}

	/** Each returns true when the app handled the event. */
	public interface ConversationBehaviorListener {
		boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo user);

		boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo user);

		boolean onMessageClick(Context context, View view, Message message);

		boolean onMessageLinkClick(Context context, String link);

		boolean onMessageLongClick(Context context, View view, Message message);
	}

	private static final RongIM instance = new RongIM();
	private static final Map<String, RongIMClient.OnReceiveMessageListener> receiveListeners = new HashMap<String, RongIMClient.OnReceiveMessageListener>();
	private static ConversationBehaviorListener behaviorListener;
	private OnSendMessageListener sendListener;
	private boolean attachUserInfo;
	private int maxVoiceDuration = 60;
	private final Map<String, UserInfo> users = new HashMap<String, UserInfo>();
	private final Map<Class<?>, IContainerItemProvider.MessageProvider<?>> templates = new HashMap<Class<?>, IContainerItemProvider.MessageProvider<?>>();
	/** Open conversation screens and the user each belongs to (null until one connects). */
	private final Map<ConversationFragment, String> conversations = new LinkedHashMap<ConversationFragment, String>();

	public static void init(Context context) {
		boolean fresh = RongIMClient.init(context, new RongIMClient.Receiver() {
			@Override
			public void onReceived(String userId, Message message) {
				instance.receive(userId, message);
			}
		});
		if (fresh) {
			receiveListeners.clear();
			behaviorListener = null;
			instance.sendListener = null;
			instance.attachUserInfo = false;
			instance.maxVoiceDuration = 60;
			instance.users.clear();
			instance.templates.clear();
			instance.conversations.clear();
		}
		if (!instance.templates.containsKey(TextMessage.class)) {
			instance.registerMessageTemplate(new TextMessageItemProvider());
		}
		if (!instance.templates.containsKey(VoiceMessage.class)) {
			instance.registerMessageTemplate(new VoiceMessageItemProvider(context.getApplicationContext()));
		}
	}

	public static RongIM getInstance() {
		return instance;
	}

	/** token is the user id; the answer comes on the main thread. */
	public static RongIM connect(String token, final RongIMClient.ConnectCallback callback) {
		RongIMClient.connect(token, new RongIMClient.ConnectCallback() {
			@Override
			public void onTokenIncorrect() {
				callback.onTokenIncorrect();
			}

			@Override
			public void onSuccess(String userId) {
				instance.onConnected(userId);
				callback.onSuccess(userId);
			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {
				callback.onError(errorCode);
			}
		});
		return instance;
	}

	public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
		receiveListeners.put(RongIMClient.getInstance().getCurrentUserId(), listener);
	}

	public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
		behaviorListener = listener;
	}

	public void disconnect() {
		RongIMClient.getInstance().disconnect();
	}

	public RongIMClient getRongIMClient() {
		return RongIMClient.getInstance();
	}

	public void setMaxVoiceDurationg(int seconds) {
		maxVoiceDuration = seconds;
	}

	/** true: the sender's UserInfo travels in each message sent. */
	public void setMessageAttachedUserInfo(boolean attached) {
		attachUserInfo = attached;
	}

	/** Shows each message whose content is of the provider's ProviderTag.messageContent type. */
	public void registerMessageTemplate(IContainerItemProvider.MessageProvider<?> provider) {
		ProviderTag tag = provider.getClass().getAnnotation(ProviderTag.class);
		if (tag != null) {
			templates.put(tag.messageContent(), provider);
		}
	}

	public void setCurrentUserInfo(UserInfo userInfo) {
		refreshUserInfoCache(userInfo);
	}

	public void refreshUserInfoCache(UserInfo userInfo) {
		if (userInfo != null && userInfo.getUserId() != null) {
			users.put(userInfo.getUserId(), userInfo);
		}
	}

	public void setSendMessageListener(OnSendMessageListener listener) {
		sendListener = listener;
	}

	/** Sends as the current user, on the main thread. */
	public void sendMessage(final Message message, final String pushContent, final String pushData,
			final IRongCallback.ISendMessageCallback callback) {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					sendMessage(message, pushContent, pushData, callback);
				}
			});
			return;
		}
		Message m = sendListener == null ? message : sendListener.onSend(message);
		if (m == null) {
			return;
		}
		final String me = RongIMClient.getInstance().getCurrentUserId();
		MessageContent content = m.getContent();
		if (attachUserInfo && me != null && content != null && content.getUserInfo() == null) {
			content.setUserInfo(users.get(me));
		}
		RongIMClient.getInstance().sendMessage(m, pushContent, pushData, new IRongCallback.ISendMessageCallback() {
			@Override
			public void onAttached(Message sent) {
				show(me, sent);
				if (callback != null) {
					callback.onAttached(sent);
				}
			}

			@Override
			public void onSuccess(Message sent) {
				if (sendListener != null) {
					sendListener.onSent(sent, null);
				}
				if (callback != null) {
					callback.onSuccess(sent);
				}
			}

			@Override
			public void onError(Message sent, RongIMClient.ErrorCode errorCode) {
				if (sendListener != null) {
					sendListener.onSent(sent, SentMessageErrorCode.NOT_IN_CHATROOM);
				}
				if (callback != null) {
					callback.onError(sent, errorCode);
				}
			}
		});
	}

	private void receive(String userId, Message message) {
		MessageContent content = message.getContent();
		if (content != null) {
			refreshUserInfoCache(content.getUserInfo());
		}
		RongIMClient.OnReceiveMessageListener receiveListener = receiveListeners.get(userId);
		if (receiveListener != null && receiveListener.onReceived(message, 0)) {
			return;
		}
		show(userId, message);
	}

	private void show(String userId, Message message) {
		for (Map.Entry<ConversationFragment, String> e : new LinkedHashMap<ConversationFragment, String>(conversations).entrySet()) {
			if (userId != null && userId.equals(e.getValue()) && message.getTargetId() != null
					&& message.getTargetId().equals(e.getKey().getTargetId())) {
				e.getKey().showMessage(message);
			}
		}
	}

	private void onConnected(String userId) {
		for (Map.Entry<ConversationFragment, String> e : conversations.entrySet()) {
			if (e.getValue() == null || e.getValue().equals(userId)) {
				e.setValue(userId);
				RongIMClient.getInstance().joinChatRoom(e.getKey().getTargetId(), userId);
			}
		}
	}

	/** Stand-in internal: a conversation screen opens; the current user joins its chatroom. */
	public void openConversation(ConversationFragment fragment) {
		String userId = RongIMClient.getInstance().getCurrentUserId();
		conversations.put(fragment, userId);
		if (userId != null) {
			RongIMClient.getInstance().joinChatRoom(fragment.getTargetId(), userId);
		}
	}

	/** Stand-in internal: a conversation screen closes; its user leaves the chatroom. */
	public void closeConversation(ConversationFragment fragment) {
		String userId = conversations.remove(fragment);
		if (userId != null) {
			RongIMClient.getInstance().quitChatRoom(fragment.getTargetId(), userId);
		}
	}

	/** Stand-in internal. */
	public UserInfo getUserInfo(String userId) {
		return userId == null ? null : users.get(userId);
	}

	/** Stand-in internal: the template that shows this content, or null. */
	public IContainerItemProvider.MessageProvider<?> getMessageTemplate(MessageContent content) {
		return content == null ? null : templates.get(content.getClass());
	}

	/** Stand-in internal. */
	public ConversationBehaviorListener getConversationBehaviorListener() {
		return behaviorListener;
	}

	/** Stand-in internal. */
	public int getMaxVoiceDuration() {
		return maxVoiceDuration;
	}
}
