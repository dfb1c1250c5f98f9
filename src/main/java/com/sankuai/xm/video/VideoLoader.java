/*
 * Moves short videos between the device and an HTTP server. Downloads run on an AsyncTask that
 * streams the response body into a file under a cache directory. Uploads either block the calling
 * thread in uploadVideoBlocking or run that same method inside an UploadVideoTask. Both directions
 * report percentage progress and then success or failure to the caller's callback. They also
 * record request and response sizes in a traffic statistics object.
 */
package com.sankuai.xm.video;

import android.os.AsyncTask;
import android.util.Base64;

import com.meituan.metrics.traffic.hurl.HttpURLWrapper;
import com.sankuai.xm.base.util.IOUtils;
import com.sankuai.xm.base.util.JavaFileUtils;
import com.sankuai.xm.monitor.statistics.TrafficStatisticsContext;
import com.sankuai.xm.recorder.VideoLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoLoader implements IVideoLoader {
    @Override
    public final void download(final String videoUrl, final String cachePath, final DownloadCallback callback) {
        // AsyncTask.execute runs doInBackground off the main thread, and the URL and cache
        // directory arrive there as params[0] and params[1], in that order.
        new DownloadVideoTask(callback).execute(videoUrl, cachePath);
    }

    @Override
    public final UploadVideoResult uploadSyn(final String token, final String filePath, final long duration,
            final long bitRate, final int width, final int height, final UploadCallback callback) {
        // The numbers become strings here only to be parsed back in uploadVideoBlocking, which
        // takes them in the same order UploadVideoTask unpacks them.
        return uploadVideoBlocking(token, filePath, String.valueOf(duration), String.valueOf(bitRate),
                String.valueOf(width), String.valueOf(height), callback);
    }

    /***
     * Blocking upload
     */
    public final UploadVideoResult uploadVideoBlocking(final String token, final String filePath,
                                                  final String videoDuration, final String videoRate,
                                                  final String videoWidth, final String videoHeight, final UploadCallback callback) {
        // These defaults are reported if the upload fails before the server answers; a parsed
        // rescode replaces result.
        String message = "小视频上传失败";
        int result = 1;
        JSONObject videoInfo = new JSONObject();
        final String urlString = "https://mv.meituan.com/1/mv/upload.json";
        final int TIME_OUT = 5 * 1000; // 超时时间

        HttpURLConnection con = null;
        BufferedOutputStream ds = null;
        InputStream fStream = null;
        TrafficStatisticsContext.TrafficStatistics trafficStatistics = new TrafficStatisticsContext.TrafficStatistics();

        try {
            videoInfo.put("path", filePath);

            // A non-numeric string throws NumberFormatException, which only the general catch
            // handles, so result 1 and the default message are reported.
            videoInfo.put("duration", Long.valueOf(videoDuration));
            videoInfo.put("bitRate", Long.valueOf(videoRate));
            videoInfo.put("width", Integer.valueOf(videoWidth));
            videoInfo.put("height", Integer.valueOf(videoHeight));
            // The metadata JSON travels Base64-encoded in the mvinfo header, and NO_WRAP keeps it
            // on one line because a header value cannot hold line breaks.
            String videoInfoStr = Base64.encodeToString(videoInfo.toString().getBytes(), Base64.NO_WRAP);
            long totalLen = JavaFileUtils.fileLength(filePath);

            URL url = new URL(urlString);
            URLConnection connection = url.openConnection();
            con = (HttpURLConnection) HttpURLWrapper.wrap(connection);
            con.setRequestProperty("Connection", "Keep-Alive");
            con.setRequestProperty("Content-Type", "video/mpeg");
            con.setRequestProperty("mvinfo", videoInfoStr);
            con.setRequestProperty("Content-length", String.valueOf(totalLen));


            con.setRequestProperty("token", token);

            con.setRequestMethod("PUT");
            con.setConnectTimeout(TIME_OUT);
            con.setDoOutput(true);
            // Fixed-length streaming sends the body without buffering it all in memory, but the
            // connection then expects exactly totalLen bytes.
            con.setFixedLengthStreamingMode(totalLen);

            ds = new BufferedOutputStream(con.getOutputStream());

            fStream = new BufferedInputStream(JavaFileUtils.openInputStream(filePath));
            /* 设置每次写入1024bytes */
            int bufferSize = 1024;
            byte[] buffer = new byte[bufferSize];

            int length = -1;

            long uploadedLen = 0;
            int progress = 0;
            int percentProgress = 0;

            while ((length = fStream.read(buffer, 0, bufferSize)) > 0) {
                ds.write(buffer, 0, length);
                uploadedLen += length;
                // Example: 3072 of 10240 bytes gives 30. onProgress fires only when the whole
                // percent rises, so it is called at most about 100 times.
                percentProgress = (int) (uploadedLen * 100 / totalLen);
                if (percentProgress > progress) {
                    progress = percentProgress;
                    if (null != callback) {
                        callback.onProgress(progress);
                    }
                }

                // Stopping at the length measured before sending keeps a file that grew meanwhile
                // from pushing more bytes than the declared Content-length.
                if (uploadedLen == totalLen) {
                    break;
                }

            }

            ds.flush();
            fStream.close();
            ds.close();

            // Header sizes are taken after the body is written, once every request property has
            // been set.
            trafficStatistics.setUrl(con.getURL());
            trafficStatistics.setReqHeadSize((con.getRequestProperties()));
            trafficStatistics.reqBodySize = uploadedLen;

            // getInputStream waits for the server's reply, and a 4xx or 5xx status makes it throw
            // IOException, which is handled as an IO failure.
            String responseStr = readStreamToString(con.getInputStream());
            trafficStatistics.addResHeadSize(con.getHeaderFields());
            // This counts the bytes of the decoded string in the default charset, which may differ
            // from the bytes actually received.
            trafficStatistics.resBodySize = responseStr.getBytes().length;


            System.currentTimeMillis();

            JSONObject responseJson = new JSONObject(responseStr);
            // rescode 0 means success. Any other value becomes the code passed to onFailure, along
            // with the server's data.message when present.
            result = responseJson.getInt("rescode");

            if (0 == result) {
                JSONObject resultObject = responseJson.getJSONObject("data");
                if (null != resultObject) {
                    String videoUrl = resultObject.getString("videoUrl");
                    String coverUrl = resultObject.getString("staticPicUrl");
                    if (null != callback) {
                        callback.onSuccess(0, videoUrl, coverUrl);
                    }
                    return new UploadVideoResult(videoUrl, coverUrl);
                }
            } else {
                message = "小视频上传失败";
                JSONObject resultObject = responseJson.getJSONObject("data");
                if (null != resultObject) {
                    message = resultObject.getString("message");
                }
            }

        } catch (IOException e) {
            message = "小视频上传失败 IO异常";
            VideoLog.error(e.toString());
        } catch (JSONException e) {
            message = "小视频上传失败 服务器JSON异常";
            VideoLog.error(e.toString());
        } catch (Exception e) {
            VideoLog.error(e.toString());
        } finally {
            // These cover the paths where an exception skipped the explicit closes above.
            IOUtils.closeQuietly(fStream);
            IOUtils.closeQuietly(ds);
            if (con != null) {
                con.disconnect();
            }
        }

        // This is reached after any caught exception or a non-zero rescode, and the same code and
        // message go to both the callback and the returned result.
        VideoLog.error("VideoLoader.UploadVideoTask,uploadFailure,res=" + result + ",msg=" + message);
        if (null != callback) {
            callback.onFailure(result, message);
        }
        return new UploadVideoResult(result, message);
    }

    @Override
    public final void upload(final String token, final String filePath, final long duration,
            final long bitRate, final int width, final int height, final UploadCallback callback) {
        new UploadVideoTask(callback).execute(token, filePath, String.valueOf(duration),
                String.valueOf(bitRate), String.valueOf(width), String.valueOf(height));
    }

    /***
     * 小视频下载异步任务
     */
    public class DownloadVideoTask extends AsyncTask<String, Integer, Boolean> {
        /**
         * The callback may be null, and every use checks it first.
         */
        public DownloadCallback callback;

        public DownloadVideoTask(final DownloadCallback cb) {
            this.callback = cb;
        }

        @Override
        public final Boolean doInBackground(String... params) {
            String netPath = params[0];
            String cachePath = params[1];


            // Example: a URL ending in /media/clip with cachePath /cache gives /cache/clip.mp4.
            // The slash comes from the URL, so cachePath needs none of its own.
            String savePath = cachePath + netPath.substring(netPath.lastIndexOf('/')) + ".mp4";
            String message = "小视频下载失败";
            int result = 1;

            TrafficStatisticsContext.TrafficStatistics trafficStatistics = new TrafficStatisticsContext.TrafficStatistics();

            HttpURLConnection con = null;
            BufferedInputStream bis = null;
            OutputStream os = null;
            try {
                URL url = new URL(netPath);

                con = (HttpURLConnection) HttpURLWrapper.wrap(url.openConnection());
                con.setRequestMethod("GET");
                con.setRequestProperty("Charset", "UTF-8");

                trafficStatistics.setUrl(con.getURL());
                trafficStatistics.setReqHeadSize((con.getRequestProperties()));

                con.connect();


                // Despite its name, this holds the Content-Length, or -1 when the server sends
                // none.
                int status = con.getContentLength();
                bis = new BufferedInputStream(con.getInputStream());
                os = JavaFileUtils.openOutputStream(savePath, false);
                byte[] buff = new byte[1024];

                int len = -1;

                int readLen = 0;
                int percent = 0;
                int prePercent = 0;
                while ((len = bis.read(buff)) != -1) {
                    readLen += len;
                    os.write(buff, 0, len);
                    // The long multiply keeps readLen*100 from overflowing int, and with no known
                    // length progress stays 0. Example: 512 of 2048 bytes gives 25.
                    percent = status > 0 ? (int) (readLen * 100L / status) : 0;
                    if (percent > prePercent) {
                        prePercent = percent;
                        if (null != callback) {
                            callback.onProgress(percent);
                        }
                    }

                }
                bis.close();
                os.close();

                trafficStatistics.addResHeadSize(con.getHeaderFields());
                trafficStatistics.resBodySize = readLen;
                System.currentTimeMillis();

                // Success requires the byte count to match Content-Length, so a response without
                // one always ends in failure.
                if (readLen == status) {
                    if (null != callback) {
                        callback.onSuccess(0, savePath);
                    }
                    return true;
                } else {
                    message = "小视频下载失败";
                }
            } catch (MalformedURLException e) {
                VideoLog.error(e.getMessage());
                message = "下载异常";
            } catch (IOException e) {
                VideoLog.error(e.getMessage());
                message = "本地保存失败";
                // The partly written file is deleted so that a truncated video is not left at
                // savePath.
                if (os != null) {
                    IOUtils.closeQuietly(os);
                    new File(savePath).delete();
                }
            } finally {
                IOUtils.closeQuietly(bis);
                IOUtils.closeQuietly(os);
                if (con != null) {
                    con.disconnect();
                }
            }


            VideoLog.error("VideoLoader.DownloadVideoTask,downloadFailure,res=" + result + ",msg=" + message);
            if (null != callback) {
                callback.onFailure(result, message);
            }
            return false;
        }
    }

    /***
     * 小视频上传异步任务
     */
    public class UploadVideoTask extends AsyncTask<String, Integer, Boolean> {
        public UploadCallback callback;

        public UploadVideoTask(final UploadCallback cb) {
            this.callback = cb;
        }

        @Override
        public final Boolean doInBackground(String... params) {
            String token = params[0];
            String filePath = params[1];
            String videoDuration = params[2];
            String videoRate = params[3];
            String videoWidth = params[4];
            String videoHeight = params[5];
            uploadVideoBlocking(token, filePath, videoDuration, videoRate, videoWidth, videoHeight, callback);

            return true;
        }
    }

    /**
     * Reads to end of stream and decodes with the platform default charset. An IOException
     * mid-read is printed and whatever was read so far is returned, and this method does not close
     * the stream.
     */
    public final String readStreamToString(java.io.InputStream is) {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        int i;
        byte[] buffer = new byte[1024];
        try {
            i = is.read(buffer);
            while (i != -1) {
                bo.write(buffer, 0, i);
                i = is.read(buffer);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new String(bo.toByteArray());//如果这里乱码，请在该方法中填入自己项目的编码
    }
}
