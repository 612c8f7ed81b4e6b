// Stand-in for RongCloud IMKit's io.rong.imkit.fragment.ConversationFragment: the conversation
// screen (layout rc_fr_conversation): the message list rc_list, the text input rc_edit_text with
// the send button rc_send_toggle, and the voice switch rc_switch_layout, which swaps the input for
// a hold-to-talk button that records with MediaRecorder and sends a VoiceMessage (file Uri and
// seconds, at most RongIM's max voice duration). When its activity is created it reads the
// activity's conversation Uri (rong://<package>/conversation/chatroom?targetId=<id>), calls
// initFragment with it and joins that chatroom as the connected user; it leaves on destroy.
package io.rong.imkit.fragment;

import android.content.Context;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.velvarix.know.R;

import java.io.File;

import io.rong.common.RLog;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.AutoRefreshListView;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

public class ConversationFragment extends Fragment {
	private static final String TAG = "ConversationFragment";
	private String targetId;
	private Conversation.ConversationType conversationType;
	private MessageListAdapter adapter;
	private AutoRefreshListView listView;
	private EditText editText;
	private View sendToggle;
	private TextView voiceToggle;
	private TextView voiceInput;
	private MediaRecorder recorder;
	private File voiceFile;
	private long recordStart;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.rc_fr_conversation, container, false);
		listView = (AutoRefreshListView) view.findViewById(R.id.rc_list);
		adapter = onResolveAdapter(getActivity());
		listView.setAdapter(adapter);
		editText = (EditText) view.findViewById(R.id.rc_edit_text);
		sendToggle = view.findViewById(R.id.rc_send_toggle);
		sendToggle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = editText.getText().toString();
				editText.setText("");
				onSendToggleClick(v, text);
			}
		});
		voiceToggle = (TextView) view.findViewById(R.id.rc_voice_toggle);
		voiceInput = (TextView) view.findViewById(R.id.rc_audio_input_toggle);
		view.findViewById(R.id.rc_switch_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean voice = voiceInput.getVisibility() != View.VISIBLE;
				voiceInput.setVisibility(voice ? View.VISIBLE : View.GONE);
				editText.setVisibility(voice ? View.GONE : View.VISIBLE);
				sendToggle.setVisibility(voice ? View.GONE : View.VISIBLE);
				voiceToggle.setText(voice ? R.string.rc_keyboard : R.string.rc_voice);
			}
		});
		voiceInput.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					startRecord();
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					stopRecord(true);
				} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					stopRecord(false);
				}
				return true;
			}
		});
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Uri uri = getActivity().getIntent().getData();
		if (uri != null && targetId == null) {
			initFragment(uri);
		}
	}

	protected void initFragment(Uri uri) {
		targetId = uri.getQueryParameter("targetId");
		// This stub accepts only a chatroom Uri: any other conversation type is just logged and
		// the screen never joins anything, whereas IMKit's fragment also opens private, group and
		// discussion conversations.
		if ("chatroom".equalsIgnoreCase(uri.getLastPathSegment()) && targetId != null) {
			conversationType = Conversation.ConversationType.CHATROOM;
			RongIM.getInstance().openConversation(this);
		} else {
			RLog.e(TAG, "not a chatroom conversation: " + uri);
		}
	}

	/** The send button was tapped with this text (the input is already cleared). */
	public void onSendToggleClick(View v, String text) {
		if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim())) {
			return;
		}
		RongIM.getInstance().sendMessage(Message.obtain(targetId, conversationType, TextMessage.obtain(text)), null, null, null);
	}

	public MessageListAdapter onResolveAdapter(Context context) {
		return new MessageListAdapter(context);
	}

	public String getTargetId() {
		return targetId;
	}

	public Conversation.ConversationType getConversationType() {
		return conversationType;
	}

	public Context getContext() {
		return getActivity();
	}

	/** Stand-in internal: a message sent or received in this conversation joins the list. */
	public void showMessage(Message message) {
		adapter.add(UIMessage.obtain(message));
		adapter.notifyDataSetChanged();
		listView.setSelection(listView.getCount() - 1);
	}

	@Override
	public void onDestroy() {
		stopRecord(false);
		RongIM.getInstance().closeConversation(this);
		super.onDestroy();
	}

	private void startRecord() {
		voiceFile = new File(getActivity().getCacheDir(), "voice_" + System.currentTimeMillis() + ".amr");
		recordStart = SystemClock.uptimeMillis();
		try {
			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(voiceFile.getPath());
			recorder.setMaxDuration(RongIM.getInstance().getMaxVoiceDuration() * 1000);
			recorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
				@Override
				public void onInfo(MediaRecorder mr, int what, int extra) {
					if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
						stopRecord(true);
					}
				}
			});
			recorder.prepare();
			recorder.start();
			voiceInput.setText(R.string.rc_voice_release);
		} catch (Exception e) {
			RLog.e(TAG, "cannot record: " + e);
			recorder = null;
		}
	}

	private void stopRecord(boolean send) {
		if (recorder == null) {
			return;
		}
		int seconds = (int) Math.min((SystemClock.uptimeMillis() - recordStart) / 1000, RongIM.getInstance().getMaxVoiceDuration());
		try {
			recorder.stop();
		} catch (Exception e) {
			RLog.e(TAG, "stop recording: " + e);
		}
		recorder.release();
		recorder = null;
		voiceInput.setText(R.string.rc_voice_press);
		if (send && seconds > 0) {
			Message m = Message.obtain(targetId, conversationType, VoiceMessage.obtain(Uri.fromFile(voiceFile), seconds));
			RongIM.getInstance().sendMessage(m, null, null, null);
		}
	}
}
