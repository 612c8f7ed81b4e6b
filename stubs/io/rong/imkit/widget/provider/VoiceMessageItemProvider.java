// Stand-in for RongCloud IMKit's io.rong.imkit.widget.provider.VoiceMessageItemProvider: shows a
// voice message as its length; a tap plays its Uri with MediaPlayer (one clip at a time).
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;

import com.velvarix.know.R;

import io.rong.common.RLog;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.message.VoiceMessage;

/**
 * A tap releases the shared static player's clip, then prepares the Uri asynchronously, playing it
 * when ready; a null Uri just stops playback and failures are logged.
 */
@ProviderTag(messageContent = VoiceMessage.class)
public class VoiceMessageItemProvider extends IContainerItemProvider.MessageProvider<VoiceMessage> {
	private static MediaPlayer player;
	private final Context context;

	public VoiceMessageItemProvider(Context context) {
		this.context = context;
	}

	@Override
	public void bindView(View v, int position, VoiceMessage content, UIMessage message) {
		((TextView) v).setText(context.getString(R.string.rc_voice_message, content.getDuration()));
	}

	@Override
	public void onItemClick(View view, int position, VoiceMessage content, UIMessage message) {
		if (player != null) {
			player.release();
			player = null;
		}
		if (content.getUri() == null) {
			return;
		}
		try {
			player = new MediaPlayer();
			player.setDataSource(context, content.getUri());
			player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					mp.start();
				}
			});
			player.prepareAsync();
		} catch (Exception e) {
			RLog.e("VoiceMessageItemProvider", "cannot play " + content.getUri() + ": " + e);
		}
	}
}
