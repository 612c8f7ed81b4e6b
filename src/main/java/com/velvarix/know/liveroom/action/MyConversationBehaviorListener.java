/*
 * Handles chat gestures for the conversation view; only a long press does anything. It offers two
 * options, start and end question reply, and tracks the active question in the static questionID,
 * where -1 means none. Starting needs no active question and a text message, records its message
 * ID and sends a text quoting it; ending needs an active question, sends a closing text and clears
 * questionID once that send succeeds.
 */
package com.velvarix.know.liveroom.action;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.velvarix.know.utils.ViewHelper;

import io.rong.imkit.RongIM;
import io.rong.imkit.utilities.OptionsPopupDialog;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

public class MyConversationBehaviorListener implements RongIM.ConversationBehaviorListener {
    public static final java.lang.String TAG = "behaviorlisten";
    /**
     * Static, so one active question is shared by every instance and conversation in the process.
     */
    public static int questionID = -1;

    @Override
    public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
        // Returning false leaves the event to the SDK's default handling; the same holds for the
        // other callbacks here that return false.
        return false;
    }

    @Override
    public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
        return false;
    }

    @Override
    public boolean onMessageClick(final Context context, View view, Message message) {

        MessageContent messageContent = message.getContent();
        if (messageContent instanceof TextMessage) {
        } else if (messageContent instanceof VoiceMessage) {
        }
        return false;
    }

    @Override
    public boolean onMessageLinkClick(Context context, String link) {
        return false;
    }

    @Override
    public boolean onMessageLongClick(final Context context, final View view, final Message message) {
        // Option indexes follow this array: 0 starts a reply, 1 ends it.
        String[] items = new String[]{"开始问题回复","结束问题回复"};
        OptionsPopupDialog.newInstance(view.getContext(), items).setOptionsPopupDialogListener(new OptionsPopupDialog.OnOptionsItemClickedListener() {
            public void onOptionsItemClicked(int which) {
                if (which == 0) {   // 设置为问题回答
                    // Only one question at a time; a second start shows a toast instead.
                    if (questionID < 0) {
                        MessageContent messageContent = message.getContent();
                        if (messageContent instanceof TextMessage) {
                            // Set before the send finishes so another start is refused meanwhile;
                            // onError below puts it back to -1. A non-text message changes nothing
                            // and sends nothing.
                            questionID = message.getMessageId();
                            // Goes to the same target and conversation type as the pressed
                            // message, quoting its text after a fixed prefix.
                            Message messagenew = Message.obtain(message.getTargetId(), message.getConversationType(), TextMessage.obtain("下面回复问题:\n" + ((TextMessage) messageContent).getContent()));
                            messagenew.setSentStatus(Message.SentStatus.READ);
                            RongIM.getInstance().sendMessage(messagenew, null, null, new IRongCallback.ISendMessageCallback() {
                                @Override
                                public void onAttached(Message message) {
                                }

                                @Override
                                public void onSuccess(Message message) {
                                    Toast.makeText(context, "开始回复", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                                    // Releases the question so a new start is possible after a
                                    // failed send.
                                    questionID = -1;
                                }
                            });
                        }
                    } else {
                        ViewHelper.showToast(context, "您还没有结束上一个问题的回复");
                    }
                } else if (which == 1) {

                    // 结束回复
                    if (questionID > -1) {
                        // The pressed message supplies only the target and conversation type; the
                        // closing text does not name the question.
                        Message messagenew = Message.obtain(message.getTargetId(), message.getConversationType(), TextMessage.obtain("结束上面问题的回复"));
                        messagenew.setSentStatus(Message.SentStatus.READ);
                        RongIM.getInstance().sendMessage(messagenew, null, null, new IRongCallback.ISendMessageCallback() {
                            @Override
                            public void onAttached(Message message) {
                            }

                            @Override
                            public void onSuccess(Message message) {
                                Toast.makeText(context, "回复结束", Toast.LENGTH_SHORT).show();
                                // Cleared only on success; if the closing send fails the question
                                // stays active and ending can be tried again.
                                questionID = -1;
                            }

                            @Override
                            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                            }
                        });
                    } else {
                        ViewHelper.showToast(context, "没有正在回答的问题");
                    }
                }
            }
        }).show();
        // true marks the long press as handled, so the SDK's default long-press handling does not
        // run.
        return true;
    }
}
