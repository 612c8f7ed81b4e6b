/*
 * Adapts the RongIM message list for a live room so that the room's creator and everyone else sit
 * on opposite sides. bindView forces each message's direction from parent.isCreater before the
 * base binding runs. refresReply then shows either the quoted question above a creator's message
 * or an answered mark on another user's message, using lookups on the owning fragment keyed by
 * message ID.
 */
package com.velvarix.know.liveroom.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvarix.know.R;
import com.velvarix.know.liveroom.fg.LiveRoomConversationFragement;
import com.velvarix.know.utils.JumpHelper;
import com.velvarix.know.utils.StringUtil;
import com.velvarix.know.utils.ViewHelper;

import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imlib.model.Message;

public class LiveRoomMsgAdapter extends MessageListAdapter {
    private LiveRoomConversationFragement parent;
    public LiveRoomMsgAdapter(Context context,LiveRoomConversationFragement parent) {
        super(context);
        this.parent = parent;
    }
    @Override
    protected View newView(Context context, int position, ViewGroup group) {
        return super.newView(context, position, group);
    }

    @Override
    protected void bindView(View v, int position, final UIMessage data) {
        // The real direction is overwritten before super.bindView so the base binding sees it:
        // creator messages become RECEIVE and all others SEND.
        if(parent.isCreater(data.getSenderUserId())){
            data.getMessage().setMessageDirection(Message.MessageDirection.RECEIVE);
        }else{
            data.getMessage().setMessageDirection(Message.MessageDirection.SEND);
        }
        super.bindView(v, position, data);
        refresReply(v, data);

        if(!parent.isCreater(data.getSenderUserId())){
            // Non-creator messages are bound as SEND, so their avatar is the rc_right view; a
            // click passes the sender ID to JumpHelper.toUserDetail.
            View rightHeadIconIv = ViewHelper.getViewById(R.id.rc_right,v);
            rightHeadIconIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JumpHelper.toUserDetail(parent.getActivity(),data.getSenderUserId());
                }
            });
        }
    }

    private void refresReply(View v ,UIMessage data){
        // Both labels start as GONE and are set again on every bind, so a recycled row never keeps
        // a label from the message it showed before.
        int vTag = View.GONE;
        int vTag2 = View.GONE;
        TextView issueTv = ViewHelper.getViewById(R.id.liveroom_left_issue,v);
        TextView answeredTv =ViewHelper.getViewById(R.id.liveroom_right_answered,v);
        if(parent.isCreater(data.getSenderUserId())){
            // The message ID becomes a string key for the fragment lookup; an empty result leaves
            // the question label hidden.
            String parentContent = parent.getParentMsgContent(data.getMessageId()+"");
            if(!StringUtil.isEmpty(parentContent)){
                vTag = View.VISIBLE;
                issueTv.setText(parentContent);
            }
        }else{
            if(parent.isAnswered(data.getMessageId()+"")){
                vTag2 = View.VISIBLE;
            }
        }
        issueTv.setVisibility(vTag);
        answeredTv.setVisibility(vTag2);
    }
}
