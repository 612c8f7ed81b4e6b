// Stand-in for the phone's audio devices under Robolectric (shadows, set in robolectric.properties):
// the microphone hears silence, so MediaRecorder leaves at its output file a silent AMR-NB clip of the
// time it recorded (the header, then a NO_DATA frame, nothing heard, per 20 ms); MediaPlayer reads
// its source (a file: or http: address) as a player would and knows an AMR-NB clip's length from its
// frames (anything else it can't play), and a clip that starts playing shows as "sound: ...".
package com.velvarix.know;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

public final class Audio {
	private static final String AMR = "#!AMR\n";
	/** An AMR-NB frame's bytes (with its header byte) by its type; every frame is 20 ms. */
	private static final int[] FRAME = { 13, 14, 16, 18, 20, 21, 27, 32, 6, 1, 1, 1, 1, 1, 1, 1 };

	private Audio() {
	}

	@Implements(MediaRecorder.class)
	public static class Microphone extends ShadowMediaRecorder {
		private long started;

		@Implementation
		@Override
		protected void start() {
			super.start();
			started = SystemClock.uptimeMillis();
		}

		@Implementation
		@Override
		protected void stop() {
			super.stop();
			int frames = (int) ((SystemClock.uptimeMillis() - started) / 20);
			byte[] clip = Arrays.copyOf(AMR.getBytes(StandardCharsets.US_ASCII), AMR.length() + frames);
			Arrays.fill(clip, AMR.length(), clip.length, (byte) 0x7C);
			try {
				Files.write(Paths.get(getOutputPath()), clip);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}

	@Implements(MediaPlayer.class)
	public static class Player extends ShadowMediaPlayer {
		@Override
		public void doSetDataSource(DataSource source) {
			String address = ReflectionHelpers.getField(source, "dataSource");
			try (InputStream in = new URL(address).openStream()) {
				byte[] b = in.readAllBytes();
				if (new String(b, 0, Math.min(b.length, AMR.length()), StandardCharsets.US_ASCII).equals(AMR)) {
					int ms = 0;
					for (int i = AMR.length(); i < b.length; i += FRAME[(b[i] >> 3) & 15])
						ms += 20;
					addMediaInfo(source, new MediaInfo(ms, 0));
				}
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			super.doSetDataSource(source);
		}

		@Implementation
		@Override
		protected void start() {
			super.start();
			System.out.println("sound: " + ReflectionHelpers.getField(getDataSource(), "dataSource") + " plays ("
					+ getDuration() / 1000 + " s)");
		}
	}
}
