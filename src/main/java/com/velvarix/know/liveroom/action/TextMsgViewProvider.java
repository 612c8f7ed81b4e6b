/*
 * Text row provider that RongConfig registers on connect; it only adds ProviderTag settings:
 * portrait, progress and warning shown, no name in summaries.
 */
package com.velvarix.know.liveroom.action;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.widget.provider.TextMessageItemProvider;
import io.rong.message.TextMessage;

@ProviderTag(
        messageContent = TextMessage.class,
        showProgress = true,
        hide = false,
        centerInHorizontal = false,
        showPortrait = true,
        showSummaryWithName = false,
        showWarning = true
)
public class TextMsgViewProvider extends TextMessageItemProvider {

}
