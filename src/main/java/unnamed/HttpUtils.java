/*
 * Thin helpers over the Apache HttpClient, and every request they send is a POST. openStream
 * returns the raw response stream, and downloadFile copies that stream into a local file.
 * openXmlSource buffers a reply that may be gzip-compressed and wraps it for an XML parser with a
 * chosen charset, while postFormAsText returns the reply as a string. Each call creates its own
 * DefaultHttpClient, so no connection state is shared between calls.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.xml.sax.InputSource;

public class HttpUtils {

    /**
     * 获取远程IO
     * Methods openStream ...
     *
     * @param url
     * @return
     */
    public static InputStream openStream(String url) throws IOException {
        // Create a new HttpClient and Post Header
        HttpClient httpclient = new DefaultHttpClient();
        // Sent with no body and with no check of the status code, so whatever entity the server
        // returns is handed back, and the caller must close the stream.
        HttpPost httppost = new HttpPost(url);

        // Execute HTTP Post Request
        HttpResponse response = httpclient.execute(httppost);
        HttpEntity entity = response.getEntity();
        InputStream is = entity.getContent();
        return is;
    }


    /**
     * 返回xml输入流
     * Methods openXmlSource ...
     *
     * @param url
     * @return
     */
    public static InputSource openXmlSource(String url, boolean ispost, Map map) throws IOException {
        // Create a new HttpClient and Post Header
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(url);
        // Asks for a gzip body; the Content-Encoding check below decides whether to unwrap it,
        // since a server may ignore the request.
        httppost.setHeader("accept-encoding", "gzip");
        if (ispost) {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            Set<Map.Entry> entrySet = map.entrySet();
            for (Map.Entry entry : entrySet) {
                // Keys and values are cast to String, so a map entry of any other type throws
                // ClassCastException.
                nameValuePairs.add(new BasicNameValuePair((String) entry.getKey(), (String) entry.getValue()));
            }
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
        }

        InputSource inputSource = null;

        // Execute HTTP Post Request
        HttpResponse response = httpclient.execute(httppost);
        HttpEntity entity = response.getEntity();
        InputStream inputStream = entity.getContent();

        // Example: a header value of "gzip" contains "gzip", so the stream is wrapped in
        // GZIPInputStream; with no Content-Encoding header, the raw bytes are used.
        if (entity.getContentEncoding() != null && entity.getContentEncoding().getValue().contains("gzip")) {
            System.out.println("response is gzip");
            inputStream = new GZIPInputStream(inputStream);
        } else {
            System.out.println("response not gzip");
        }
        // The body is taken as a byte array so the charset check can inspect it and the parser can
        // then read the same bytes again from memory.
        byte[] buf = CharsetDetector.readStream(inputStream);
        String encoding = CharsetDetector.detectCharset(buf, 0);
        System.out.println("encodingName:" + encoding);
        // Only an exact "GBK" result switches to a reader that decodes GBK; any other detected
        // name, null included, takes the UTF-8 branch.
        if ("GBK".equals(encoding)) {
            InputStreamReader streamReader = new InputStreamReader(new ByteArrayInputStream(buf), encoding);
            inputSource = new InputSource(streamReader);
        } else {
            inputSource = new InputSource(new ByteArrayInputStream(buf));
            inputSource.setEncoding("UTF-8");
        }
        // Closing here is possible because the parser reads from the in-memory copy in buf, not
        // from this stream.
        inputStream.close();
        return inputSource;
    }


    /**
     * 下载文件
     * Methods DownloadFile ...
     *
     * @param fileURL    远程路径
     * @param fileSavDir 保存到本地的目录
     * @param saveFile   保存到本地的文件名
     * @return 成功，失败
     */
    public static boolean downloadFile(String fileURL, String fileSavDir, String saveFile) {
        int byteRead, byteSum = 0;
        InputStream is = null;
        FileOutputStream fs = null;
        boolean success = false;
        try {

            // 建立文件夹
            FileUtils.createDirectory(fileSavDir);
            // 创建这个文件
            File file = new File(fileSavDir, saveFile);
            // 文件存在？
            if (file.exists()) {
                // An existing file is deleted and not recreated here; the FileOutputStream below
                // creates the file again in either case.
                file.delete();
            } else {
                // 创建
                file.createNewFile();
            }

            is = openStream(fileURL);
            // FileOutputStream一开始不会产生文件，写数据时才会产生文件
            fs = new FileOutputStream(file); // 如果将new
            // FileOutputStream(name)改为new
            // FileOutputStream(name,true)
            // 则能进行文件的追加写入

            byte[] buffer = new byte[4 * 1024];
            // Copies in chunks of at most 4 KiB; e.g. a 10,000-byte body read in full chunks takes
            // reads of 4096, 4096 and 1808 bytes before -1 ends the loop.
            while ((byteRead = is.read(buffer)) != -1) {
                byteSum += byteRead;
                fs.write(buffer, 0, byteRead);
            }
            fs.flush();
            // Reached only after the whole body has been written and flushed; any exception before
            // this, including one from openStream, leaves the result false.
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null)
                    is.close();
                if (fs != null)
                    fs.close();
            } catch (IOException ex) {
                ex.printStackTrace();
                // A failure while closing also returns false, even when every byte was written.
                success = false;
            }
        }
        return success;
    }

    public static String postFormAsText(String url, boolean ispost, Map map) throws IOException {
        // Create a new HttpClient and Post Header
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(url);
        // The form entity is attached even when ispost is false, so the request then carries an
        // empty url-encoded body.
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        if (ispost) {
            Set<Map.Entry> entrySet = map.entrySet();
            for (Map.Entry entry : entrySet) {
                nameValuePairs.add(new BasicNameValuePair((String) entry.getKey(), (String) entry.getValue()));
            }
        }

        httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));

        // Execute HTTP Post Request
        HttpResponse response = httpclient.execute(httppost);
        HttpEntity entity = response.getEntity();
        InputStream inputStream = entity.getContent();
        ByteArrayOutputStream content = new ByteArrayOutputStream();

        // Read response into a buffered stream
        int readBytes = 0;

        while ((readBytes = inputStream.read()) != -1) {
            content.write(readBytes);
        }
        // After closing, ByteArrayOutputStream.toString() decodes the bytes with the platform
        // default charset; FeedbackThread compares that text with "1".
        inputStream.close();

        // Return result from buffered stream
        return content.toString();
    }
}
