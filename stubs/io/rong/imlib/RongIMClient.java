// Stand-in for RongCloud's io.rong.imlib.RongIMClient. There is no cloud behind it: this class is
// an in-process chat server shared by every user connected in the run. A token is the user id (the
// stand-in web server's Live/GetRongToken answers Token = UID). connect() brings that user online
// and makes it the app's current user; users connected before stay online, in their chatrooms,
// and keep receiving until they disconnect. Each chatroom holds its members and the messages sent
// in it; a message sent to a chatroom reaches every other member through the kit's Receiver.
// A new Application (a new process, or a new Robolectric test) starts with an empty server.
package io.rong.imlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.rong.imlib.model.Message;

public class RongIMClient {
	public enum ErrorCode {
		NOT_IN_CHATROOM
	}

	public static abstract class ConnectCallback {
		public abstract void onTokenIncorrect();

		public abstract void onSuccess(String userId);

		public abstract void onError(ErrorCode errorCode);
	}

	public interface OnReceiveMessageListener {
		/** left: how many more messages are waiting; true: the app handled it, the kit won't show it. */
		boolean onReceived(Message message, int left);
	}

	public static abstract class ResultCallback<T> {
		public abstract void onSuccess(T t);

		public abstract void onError(ErrorCode errorCode);
	}

	/** Stand-in internal: hands a message to the kit of the user it is for. */
	public interface Receiver {
		void onReceived(String userId, Message message);
	}

	private static final RongIMClient instance = new RongIMClient();
	private static Context appContext;
	private static Receiver receiver;
	private static String currentUserId;
	private static int lastMessageId;
	private static final Set<String> online = new HashSet<String>();
	private static final Map<String, Set<String>> members = new HashMap<String, Set<String>>();
	private static final Map<String, List<Message>> messages = new HashMap<String, List<Message>>();

	/** Stand-in internal: true when this is a new Application, whose server starts empty. */
	public static boolean init(Context context, Receiver kitReceiver) {
		Context app = context.getApplicationContext();
		receiver = kitReceiver;
		if (app != appContext) {
			appContext = app;
			currentUserId = null;
			lastMessageId = 0;
			online.clear();
			members.clear();
			messages.clear();
			return true;
		}
		return false;
	}

	public static RongIMClient getInstance() {
		return instance;
	}

	/** The answer comes on the main thread, as from a network round trip. */
	public static RongIMClient connect(final String token, final ConnectCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (TextUtils.isEmpty(token)) {
					callback.onTokenIncorrect();
					return;
				}
				online.add(token);
				currentUserId = token;
				callback.onSuccess(token);
			}
		});
		return instance;
	}

	public String getCurrentUserId() {
		return currentUserId;
	}

	/** The current user goes offline and out of every chatroom. */
	public void disconnect() {
		if (currentUserId != null) {
			online.remove(currentUserId);
			for (Set<String> m : members.values()) {
				m.remove(currentUserId);
			}
			currentUserId = null;
		}
	}

	/** Stand-in internal: only an online user can join. */
	public boolean joinChatRoom(String chatroomId, String userId) {
		if (userId == null || !online.contains(userId)) {
			return false;
		}
		Set<String> m = members.get(chatroomId);
		if (m == null) {
			m = new HashSet<String>();
			members.put(chatroomId, m);
		}
		m.add(userId);
		return true;
	}

	/** Stand-in internal. */
	public void quitChatRoom(String chatroomId, String userId) {
		Set<String> m = members.get(chatroomId);
		if (m != null) {
			m.remove(userId);
		}
	}

	/** Sends as the current user, who must be in the chatroom. Call on the main thread. */
	public void sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
		String from = currentUserId;
		Set<String> room = members.get(message.getTargetId());
		if (from == null || room == null || !room.contains(from)) {
			message.setSentStatus(Message.SentStatus.FAILED);
			if (callback != null) {
				callback.onError(message, ErrorCode.NOT_IN_CHATROOM);
			}
			return;
		}
		message.setSenderUserId(from);
		message.setMessageDirection(Message.MessageDirection.SEND);
		message.setSentTime(System.currentTimeMillis());
		// An id the app has already given (its server's id) is kept.
		if (message.getMessageId() <= 0) {
			message.setMessageId(++lastMessageId);
		}
		message.setSentStatus(Message.SentStatus.SENDING);
		List<Message> log = messages.get(message.getTargetId());
		if (log == null) {
			log = new ArrayList<Message>();
			messages.put(message.getTargetId(), log);
		}
		log.add(message);
		if (callback != null) {
			callback.onAttached(message);
		}
		message.setSentStatus(Message.SentStatus.SENT);
		for (String to : new ArrayList<String>(room)) {
			if (!to.equals(from) && receiver != null) {
				receiver.onReceived(to, message.copyReceived());
			}
		}
		if (callback != null) {
			callback.onSuccess(message);
		}
	}

	/** Removes the messages with these ids from the chatroom stores. */
	public void deleteMessages(int[] messageIds, ResultCallback<Boolean> callback) {
		for (List<Message> log : messages.values()) {
			for (Iterator<Message> it = log.iterator(); it.hasNext();) {
				int id = it.next().getMessageId();
				for (int del : messageIds) {
					if (id == del) {
						it.remove();
						break;
					}
				}
			}
		}
		if (callback != null) {
			callback.onSuccess(true);
		}
	}
}
