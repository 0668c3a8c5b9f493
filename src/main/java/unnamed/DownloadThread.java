/*
 * Downloads one file in five parallel byte ranges, each handled by a SegmentDownloader writing
 * into the same file under DownService.SAVE_PATH. The run loop polls the segments every two
 * seconds and reports total and downloaded bytes to DownService's handler. It stops when all
 * segments finish, one fails, or the thread is interrupted. The stopped flag pauses polling;
 * interruption ends the thread quietly, while other errors send a failure message.
 */
package unnamed;

import android.os.Message;

import com.daltalin.shuajizhuanjia.service.DownService;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

// 下载线程
public class DownloadThread extends Thread {
    final DownService service;
     private SegmentDownloader[] segmentThreads = new SegmentDownloader[5];
    private DownloadItem info;
    private int totalLength; // 文件大小
    private int segmentSize; // 分段大小
    private int remainder; // 余数
    private int downloadedBytes; // 当前完成
    /**
     * Written by other threads through setStopped, so volatile lets the run loop see the change.
     */
    private volatile boolean stopped = false;

    public DownloadThread(DownService service, DownloadItem info) {
        super();
        this.service = service;
        this.info = info;
    }

    @Override
    public void run() {
        try {
            URL url = new URL(info.getDownUrl());
            URLConnection connection = url.openConnection();
            // Opening and closing the stream makes the request happen so the content length can be
            // read.
            connection.getInputStream().close();
            totalLength = connection.getContentLength();
            // With totalLength 1003, segmentSize is 200 and remainder is 3. The first four
            // segments span 0–199, 200–399, 400–599 and 600–799, and the last starts at 800 with
            // end 1003.
            segmentSize = (totalLength / 5); // 5分段下载
            remainder = (totalLength % 5);
            File file = new File(DownService.SAVE_PATH + info.getFileName());
            for (int i = 0; i < 5; i++) {
                SegmentDownloader segmentThread = null;
                if (i + 1 == 5) {
                    segmentThread = new SegmentDownloader(url, file, segmentSize
                            * i, segmentSize * (i + 1) + remainder);
                } else {
                    segmentThread = new SegmentDownloader(url, file, segmentSize
                            * i, segmentSize * (i + 1) - 1);
                }
                // The thread name is the item's md5 followed by the segment index, for example md5
                // plus "2" for the third segment.
                segmentThread.setName(info.getSnmd5() + i);
                segmentThread.start();
                segmentThreads[i] = segmentThread; // 分段下载线程
            }
            boolean finished = false;
            while (!finished && !isInterrupted()) { // 删除任务时中断
                // While stopped, the loop skips polling and reporting and just keeps checking the
                // flag and the interrupt state.
                if (!stopped) {
                    finished = true;
                    downloadedBytes = 0;
                    // finished stays true only if every segment reports finished. A failed segment
                    // aborts the whole download through the failure branch unless the thread was
                    // interrupted.
                    for (int i = 0; i < segmentThreads.length; i++) {
                        downloadedBytes += segmentThreads[i].getDownloadedSize();
                        if (segmentThreads[i].isFinished() == false) {
                            finished = false;
                        }
                        if (segmentThreads[i].isFailed() && !isInterrupted()) {
                            throw new IOException("segment " + i + " failed");
                        }
                    }
                    Message message = new Message();
                    message.what = 0;
                    message.arg1 = totalLength;
                    message.arg2 = downloadedBytes;
                    message.obj = info;// 下载文件信息
                    DownService.getHandler(service).sendMessage(message);
                    sleep(2000);// 2秒之后执行下面操作
                }
            }
        } catch (InterruptedException ex) {
            // 任务已删除
        } catch (Exception ex) {
            // Any other exception, including a failed segment, is reported to the service as what
            // 3 with the item.
            ex.printStackTrace();
            Message message = new Message();
            message.what = 3; // 下载失败
            message.obj = info;
            DownService.getHandler(service).sendMessage(message);
        }
    }

    public static boolean isStopped(DownloadThread thread) {
        return thread.stopped;

    }

    /**
     * Returns the value it stored, not the previous one.
     */
    public static boolean setStopped(DownloadThread thread,
                                     boolean stopped) {
        thread.stopped = stopped;

        return stopped;
    }

    public static SegmentDownloader[] getSegmentThreads(
            DownloadThread thread) {
        return thread.segmentThreads;
    }
}
