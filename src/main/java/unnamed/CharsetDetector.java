/*
 * Reads a whole response into memory and picks its charset by trying a strict UTF-8 decode.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;

/**
 * 读取网络返回的内容，并判断它是GBK还是UTF-8编码
 */
public class CharsetDetector {

	/** 读出整个流 */
	public static byte[] readStream(InputStream is) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4 * 1024];
		int len;
		// Copies in 4 KB chunks until read returns -1.
		while ((len = is.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		return out.toByteArray();
	}

	/** 从offset开始是合法的UTF-8就返回"UTF-8"，否则当作"GBK" */
	public static String detectCharset(byte[] buf, int offset) {
		try {
			// A new decoder reports malformed input by throwing rather than replacing it, which is
			// what sends non-UTF-8 bytes to the GBK branch.
			Charset.forName("UTF-8").newDecoder().decode(ByteBuffer.wrap(buf, offset, buf.length - offset));
			return "UTF-8";
		} catch (CharacterCodingException e) {
			return "GBK";
		}
	}
}
