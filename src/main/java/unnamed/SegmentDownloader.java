/*
 * On its own thread, downloads one byte range of a URL into the shared file at the matching
 * offset. Other threads poll the volatile size and state flags and can pause or resume it through
 * setStopped.
 */
package unnamed;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.net.URLConnection;

// 分段下载线程: 下载文件从 start 到 end 的字节, 写入同一文件的对应位置
public class SegmentDownloader extends Thread {
	private URL url;
	private File file;
	private int start; // 开始位置
	private int end; // 结束位置
	private volatile int downloadedSize = 0; // 已下载字节数
	private volatile boolean finished = false;
	private volatile boolean stopped = false;
	private volatile boolean failed = false;

	public SegmentDownloader(URL url, File file, int start, int end) {
		this.url = url;
		this.file = file;
		this.start = start;
		this.end = end;
	}

	@Override
	public void run() {
		try {
			URLConnection connection = url.openConnection();
			// The bounds are inclusive: start 0 and end 1023 request 1024 bytes.
			connection.setRequestProperty("Range", "bytes=" + start + "-" + end);
			InputStream is = connection.getInputStream();
			RandomAccessFile raf = new RandomAccessFile(file, "rw");
			raf.seek(start);
			byte[] buffer = new byte[1024];
			int len;
			while ((len = is.read(buffer)) != -1) {
				raf.write(buffer, 0, len);
				downloadedSize += len;
				// The pause is checked after each chunk, so up to 1024 more bytes are written
				// after setStopped(true), and a resume is noticed within 500 ms.
				while (stopped) { // 暂停
					sleep(500);
				}
			}
			raf.close();
			is.close();
			finished = true;
		} catch (Exception e) {
			// Any failure, including an interrupt during the pause sleep, sets failed and leaves
			// finished false.
			e.printStackTrace();
			failed = true;
		}
	}

	public int getDownloadedSize() {
		return downloadedSize;
	}

	public boolean isFinished() {
		return finished;
	}

	public boolean isFailed() {
		return failed;
	}

	public void setStopped(boolean stopped) {
		this.stopped = stopped;
	}
}
