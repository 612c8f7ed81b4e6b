// Stand-in for RongCloud's io.rong.imlib.model.Message: one chat message (target, type, content,
// sender, ids, direction, statuses, time) with the nested enums and ReceivedStatus.
package io.rong.imlib.model;

/**
 * One chat message whose copyReceived gives each receiver its own copy marked received; this stub
 * keeps objectName, sentTime and receivedStatus with setters only, while RongCloud's Message also
 * has getObjectName, getSentTime and getReceivedStatus.
 */
public class Message {
	public enum SentStatus {
		SENDING, FAILED, SENT, RECEIVED, READ
	}

	public enum MessageDirection {
		SEND, RECEIVE
	}

	public static class ReceivedStatus {
		private final int flag;

		public ReceivedStatus(int flag) {
			this.flag = flag;
		}
	}

	private String targetId;
	private Conversation.ConversationType conversationType;
	private MessageContent content;
	private String objectName;
	private int messageId;
	private String senderUserId;
	private MessageDirection messageDirection;
	private SentStatus sentStatus;
	private ReceivedStatus receivedStatus;
	private long sentTime;

	public Message() {
	}

	public static Message obtain(String targetId, Conversation.ConversationType type, MessageContent content) {
		Message m = new Message();
		m.targetId = targetId;
		m.conversationType = type;
		m.content = content;
		return m;
	}

	/** A receiver's copy of a sent message: same ids, sender and content, seen as received. */
	public Message copyReceived() {
		Message m = obtain(targetId, conversationType, content);
		m.objectName = objectName;
		m.messageId = messageId;
		m.senderUserId = senderUserId;
		m.sentTime = sentTime;
		m.sentStatus = SentStatus.SENT;
		m.messageDirection = MessageDirection.RECEIVE;
		m.receivedStatus = new ReceivedStatus(0);
		return m;
	}

	public String getTargetId() {
		return targetId;
	}

	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}

	public Conversation.ConversationType getConversationType() {
		return conversationType;
	}

	public void setConversationType(Conversation.ConversationType conversationType) {
		this.conversationType = conversationType;
	}

	public MessageContent getContent() {
		return content;
	}

	public void setContent(MessageContent content) {
		this.content = content;
	}

	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}

	public int getMessageId() {
		return messageId;
	}

	public void setMessageId(int messageId) {
		this.messageId = messageId;
	}

	public String getSenderUserId() {
		return senderUserId;
	}

	public void setSenderUserId(String senderUserId) {
		this.senderUserId = senderUserId;
	}

	public MessageDirection getMessageDirection() {
		return messageDirection;
	}

	public void setMessageDirection(MessageDirection messageDirection) {
		this.messageDirection = messageDirection;
	}

	public SentStatus getSentStatus() {
		return sentStatus;
	}

	public void setSentStatus(SentStatus sentStatus) {
		this.sentStatus = sentStatus;
	}

	public void setReceivedStatus(ReceivedStatus receivedStatus) {
		this.receivedStatus = receivedStatus;
	}

	public void setSentTime(long sentTime) {
		this.sentTime = sentTime;
	}
}
