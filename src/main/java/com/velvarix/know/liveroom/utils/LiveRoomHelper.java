/*
 * Converts between RongIM chat-room messages and the server's own message records for a live room.
 * parse2Msg rebuilds a HistoryMessage from a server RongMsgInfo for display. savemessage turns an
 * outgoing Message into a MessageDef via parse2MsgDef and posts it to the server; text messages
 * are sent through RongIM only after the server answers. The server record travels with each
 * message as a JSON string in the content's extra field, written by setMsgExtra and read back by
 * getExtraMsg and getRongMsg.
 */
package com.velvarix.know.liveroom.utils;

import Decoder.BASE64Encoder;

import android.net.Uri;
import android.util.Log;

import com.velvarix.know.R;
import com.velvarix.know.bean.GetRongMsgBean;
import com.velvarix.know.liveroom.bean.HistoryMessage;
import com.velvarix.know.liveroom.bean.MessageDef;
import com.velvarix.know.liveroom.bean.RongMsgInfo;
import com.velvarix.know.liveroom.fg.LiveRoomConversationFragement;
import com.velvarix.know.utils.AESUtils;
import com.velvarix.know.utils.App;
import com.velvarix.know.utils.FileUtils;
import com.velvarix.know.utils.GsonUtil;
import com.velvarix.know.utils.StringUtil;
import com.velvarix.know.utils.ViewHelper;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class LiveRoomHelper {

	/**
	 * Returns null for any MsgType other than text or voice, compared ignoring case. MsgID must
	 * parse as an int or Integer.parseInt throws. SendTime is read in the pattern yyyy-MM-dd
	 * HH:mm; on a parse failure the stack trace is printed and the sent time stays unset.
	 */
	public static HistoryMessage  parse2Msg(String uid,String liveid,RongMsgInfo msgInfo){
		HistoryMessage historyMessage = new HistoryMessage();
		Message.ReceivedStatus receivedStatus = null;

		if("text".equalsIgnoreCase(msgInfo.MsgType)){
			TextMessage textMessage = TextMessage.obtain(msgInfo.MsgContent);
			historyMessage.setContent(textMessage);
			historyMessage.setObjectName("RC:TxtMsg");
			receivedStatus = new Message.ReceivedStatus(1);
		}else if("voice".equalsIgnoreCase(msgInfo.MsgType)){
			VoiceMessage messageData = VoiceMessage.obtain(Uri.parse(msgInfo.MsgContent), msgInfo.VoiceDuration);
			historyMessage.setContent(messageData);
			historyMessage.setObjectName("RC:VcMsg");
			receivedStatus = new Message.ReceivedStatus(2);
		}else{
			return null;
		}

		historyMessage.setReceivedStatus(receivedStatus);
		historyMessage.setConversationType(Conversation.ConversationType.CHATROOM);
		if(StringUtil.f(uid).equals(msgInfo.UID)){
			historyMessage.setMessageDirection(Message.MessageDirection.RECEIVE);
		}else{
			historyMessage.setMessageDirection(Message.MessageDirection.SEND);
		}
		historyMessage.setMessageId(Integer.parseInt(msgInfo.MsgID));
		historyMessage.setSenderUserId(msgInfo.UID);
		historyMessage.setSentStatus(Message.SentStatus.RECEIVED);

		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
		try {
			historyMessage.setSentTime(formatter.parse(msgInfo.SendTime).getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// The sender's name and avatar are attached to the content and pushed into RongIM's
		// user-info cache for this UID.
		UserInfo userInfo = new UserInfo(msgInfo.UID,msgInfo.UserName, Uri.parse(msgInfo.UserAvatar));
		historyMessage.getContent().setUserInfo(userInfo);
		RongIM.getInstance().refreshUserInfoCache(userInfo);
		historyMessage.setTargetId(liveid);
		// Keeping the server record lets getRongMsg return it directly instead of parsing an
		// extra.
		historyMessage.setRongMsgInfo(msgInfo);
		return historyMessage;
	}

	/**
	 * Delegates to savemessage; for text, the RongIM send happens in its success callback.
	 */
	public static void sendMsg( final LiveRoomConversationFragement fragement
			, final Message msg, final  RongMsgInfo parentMsgInfo){
		savemessage(fragement, msg, parentMsgInfo);
	}

	/**
	 * 将该消息提交到服务端保存，文本消息在保存成功后再发送
	 */
	public static void savemessage(final LiveRoomConversationFragement fragement
			, final Message msg, final  RongMsgInfo parentMsgInfo){
		MessageDef messageDef = parse2MsgDef(msg, parentMsgInfo);
		Map<String, String>  params = new HashMap<String, String>();
		params.put("LiveID",messageDef.liveid);
		params.put("UID",messageDef.uid);
		params.put("MsgType",messageDef.msgtype);
		// Duration is posted for every type, but only voice messages set it in parse2MsgDef.
		params.put("VoiceDuration",String.valueOf(messageDef.voiceduration));
		params.put("MsgContent",messageDef.msgcontent);
		params.put("ParentMsgID",messageDef.parentmsgid);

		// Non-text messages get a locally built record as their extra before the request, since
		// onSuccess ignores the response for them.
		if(!(msg.getContent() instanceof TextMessage)){
			RongMsgInfo msgInfo = parseOtherMsgInfo(msg, messageDef, parentMsgInfo);
			if(msgInfo != null){
				setMsgExtra(msg, GsonUtil.toJson(msgInfo));
			}
		}

		App.getXHttpUtils("https://api.liveroom.example/Live/RongMsgReceive", params, new RequestCallBack<String>(){
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The response body is AES-decrypted before being parsed as JSON.
				String result = AESUtils.Decrypt(responseInfo.result, "AES_KEY_PLACEHOLDER");
				Log.i("cuckoo", "result=" + result);
				// After the server stores a text message, its server-assigned MsgID becomes the
				// message ID, and the stored record, with any parent content added, rides along as
				// the extra.
				if(msg.getContent() instanceof TextMessage){
				GetRongMsgBean rongbean = App.getGson().fromJson(result,GetRongMsgBean.class);
					String extra = null;
					if(rongbean != null && rongbean.getSendMsgInfo() != null){
						if(parentMsgInfo != null) rongbean.getSendMsgInfo().ParentMsgContent = parentMsgInfo.MsgContent;
						extra =  GsonUtil.toJson(rongbean.getSendMsgInfo());
						msg.setMessageId(StringUtil.parseInt(rongbean.getSendMsgInfo().MsgID));
					}
					// If no record came back, the extra is set to null and the message is still
					// sent.
					setMsgExtra(msg, extra);
					// The push arguments and the send callback are null, so the outcome of the
					// send is not observed here.
					RongIM.getInstance().sendMessage(msg, (String) null, (String) null, (IRongCallback.ISendMessageCallback) null);
				}
			}
			@Override
			public void onFailure(HttpException e, String s) {
				// A failed save only shows a toast, and a text message is then never sent.
				ViewHelper.showToast(fragement.getContext(), R.string.liveroom_err_sendmsg_error);
			}
		});
	}

	/**
	 * Builds the extra record for non-text messages from the MessageDef. It returns null for a
	 * null message, a null def or text content. MsgID is left unset because no server ID exists
	 * yet.
	 */
	private static RongMsgInfo parseOtherMsgInfo(Message msg, MessageDef messageDef, RongMsgInfo parentMsgInfo){
		RongMsgInfo msgInfo = null;
		if(msg == null || msg.getContent() instanceof  TextMessage
				|| messageDef == null)
			return msgInfo;

		msgInfo = new RongMsgInfo();
		msgInfo.UID = messageDef.uid;
		if(msg.getContent().getUserInfo() != null) {
			msgInfo.UserName = msg.getContent().getUserInfo().getName();
			msgInfo.UserAvatar = msg.getContent().getUserInfo().getPortraitUri().toString();
		}
		msgInfo.MsgType = messageDef.msgtype;
		msgInfo.VoiceDuration = messageDef.voiceduration;
		// Epoch milliseconds, unlike the yyyy-MM-dd HH:mm form that parse2Msg expects from the
		// server.
		msgInfo.SendTime = System.currentTimeMillis()+"";
		msgInfo.ParentMsgID = messageDef.parentmsgid;
		if(parentMsgInfo != null) msgInfo.ParentMsgContent = parentMsgInfo.MsgContent;
		return msgInfo;
	}

	/**
	 * Parses the JSON extra of text or voice content into a RongMsgInfo. A null message, other
	 * content types or a missing extra yield null.
	 */
	public static RongMsgInfo getExtraMsg(Message msg){
		String extra = null;
		if(msg != null){
			if(msg.getContent() instanceof TextMessage){
				extra = ((TextMessage) msg.getContent()).getExtra();
			}else if(msg.getContent() instanceof  VoiceMessage){
				extra = ((VoiceMessage) msg.getContent()).getExtra();
			}
		}else{
			return null;
		}
		RongMsgInfo msgInfo = null;
		if(extra != null){
			msgInfo = GsonUtil.parseJson(extra, RongMsgInfo.class);
		}
		return msgInfo;
	}

	/**
	 * Returns the same record, not a separate parent, when it names one. A ParentMsgID that is
	 * empty or "0" means no reply target and gives null.
	 */
	public static RongMsgInfo getParentMsg(RongMsgInfo info){
		if(info == null || StringUtil.isEmpty(info.ParentMsgID) || "0".equalsIgnoreCase(info.ParentMsgID)){
			return null;
		}
		return info;
	}

	/**
	 * Prefers the record stored on a HistoryMessage. For text, it parses the extra and accepts the
	 * result only when it has a non-empty MsgID, as set after the server save. Other cases give
	 * null, and msg must be non-null.
	 */
	public static RongMsgInfo getRongMsg(Message msg){
		String extra = null;
		RongMsgInfo msgInfo = null;
		if(msg instanceof HistoryMessage && ((HistoryMessage) msg).getRongMsgInfo() != null){
			msgInfo = ((HistoryMessage) msg).getRongMsgInfo();
		}else if(msg.getContent() instanceof TextMessage){
			extra = ((TextMessage) msg.getContent()).getExtra();
			msgInfo = GsonUtil.parseJson(extra, RongMsgInfo.class);
			if(msgInfo != null && !StringUtil.isEmpty(msgInfo.MsgID))
				return msgInfo;
			msgInfo = null;
		}
		return  msgInfo;
	}

	public static TextMessage getTextMessage(Message msg){
		return  msg.getContent() instanceof  TextMessage ? (TextMessage)msg.getContent() : null;
	}

	/**
	 * Only text and voice contents carry an extra; for other types the call does nothing.
	 */
	public static void setMsgExtra(Message msg, String  extra) {
		if(msg.getContent() instanceof TextMessage){
			((TextMessage) msg.getContent()).setExtra(extra);
		}else if(msg.getContent() instanceof  VoiceMessage){
			((VoiceMessage) msg.getContent()).setExtra(extra);
		}
	}

	/**
	 * Text keeps its string, image uses its Base64 data, and voice reads the recorded file and
	 * Base64-encodes it. For voice, msgcontent stays unset when the URI is empty or the file
	 * cannot be read. Any conversation that is not a chat room gives null.
	 */
	public static MessageDef parse2MsgDef(Message message, RongMsgInfo parentMsg){
		MessageDef messageDef = new MessageDef();
		if(message.getConversationType().equals(Conversation.ConversationType.CHATROOM)) {
			messageDef.liveid = message.getTargetId();
			// The sender is the static uid held by the conversation fragment, not a value read
			// from the message.
			messageDef.uid = LiveRoomConversationFragement.uid;
			MessageContent messageContent = message.getContent();
			TextMessage textMessage;
			ImageMessage imageMessage;
			VoiceMessage voiceMessage;
			if (messageContent instanceof TextMessage) {
				textMessage = (TextMessage) messageContent;
				messageDef.msgtype = "text";
				messageDef.msgcontent = textMessage.getContent();
			} else if (messageContent instanceof ImageMessage) {
				imageMessage = (ImageMessage) messageContent;
				messageDef.msgcontent = imageMessage.getBase64();
				messageDef.msgtype = "image";
			} else if (messageContent instanceof VoiceMessage) {
				voiceMessage = (VoiceMessage) messageContent;
				if (!StringUtil.checkNulls(voiceMessage.getUri())) {
					byte[] data = FileUtils.readFile(voiceMessage.getUri().getPath());
					if (data != null) {
						messageDef.msgcontent = (new BASE64Encoder()).encode(data);
					}
				}
				messageDef.msgtype = "voice";
				messageDef.voiceduration = voiceMessage.getDuration();
			}
			// parentmsgid stays unset when the message is not a reply.
			if(parentMsg != null){
				messageDef.parentmsgid = parentMsg.MsgID;
			}
		}else{
			messageDef = null;
		}
		return messageDef;
	}

}
