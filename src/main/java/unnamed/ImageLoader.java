/*
 * Downloads an image with java.net.URL and decodes it; any exception is logged and null is
 * returned.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.URL;

/**
 * 下载网络图片
 */
public class ImageLoader {
	// 失败时返回 null
	public static Bitmap decodeImage(String url) {
		try {
			InputStream is = new URL(url).openStream();
			// decodeStream also returns null for bytes it cannot decode.
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			is.close();
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
