/*
 * Voice row provider that RongConfig registers on connect with its context; it carries the same
 * ProviderTag settings as the text provider and passes the context straight to the SDK base class.
 */
package com.velvarix.know.liveroom.action;

import android.content.Context;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.widget.provider.VoiceMessageItemProvider;
import io.rong.message.VoiceMessage;

@ProviderTag(
        messageContent = VoiceMessage.class,
        showProgress = true,
        hide = false,
        centerInHorizontal = false,
        showPortrait = true,
        showSummaryWithName = false,
        showWarning = true
)
public class VoiceMsgViewProvider extends VoiceMessageItemProvider {


    public VoiceMsgViewProvider(Context context) {
        super(context);
    }
}
