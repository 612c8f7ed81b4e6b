// Stand-in for the BASE64Encoder in package Decoder: encode(byte[]) gives standard Base64 text,
// broken into lines of 76 characters with "\n".
package Decoder;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class BASE64Encoder {

	public String encode(byte[] data) {
		return new String(Base64.getMimeEncoder(76, new byte[] {'\n'}).encode(data), StandardCharsets.ISO_8859_1);
	}
}
