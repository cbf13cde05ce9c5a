/*
 * Collects a batch of log files into one buffer, gzips it and posts it asynchronously over TLS to
 * the collect endpoint, deleting the files once a response arrives. Cellular uploads are held to a
 * per-day cap on compressed bytes kept in an in-memory per-date map. Running byte totals per
 * network type are kept only for logging. Query parameters come from LogManager's shared map, get
 * a fresh timestamp and request UUID on each call, and are signed together with the compressed
 * body into the nsign header.
 */
package com.rentafen.android.apm.uploadlog;

import android.net.Uri;
import android.util.Log;

import com.rentafen.android.apm.ssl.SafeTrustManager;
import com.rentafen.android.apm.util.DateUtil;
import com.rentafen.android.apm.util.NetUtil;
import com.rentafen.mobile.sign.SignUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class Uploader {

    /**
     * Public and non-final, so it can be reassigned at runtime; it is combined with API_PATH for
     * the request URL, and recordIp resolves its host part.
     */
    public static String BASE_API = "https://api.logcollect.example";

    /**
     * Also passed to the signer, so the signed path matches the path actually requested.
     */
    public static String API_PATH = "/mobile/v5/common/collectLog";

    /**
     * Running totals of compressed bytes sent on each network type since this instance was built;
     * only logged, never checked as limits.
     */
    private int wifi_upload_count_size = 0;
    private int mobile_upload_count_size = 0;

    /**
     * Compressed cellular bytes per DateUtil.getDate() string; isMobileOver only adds entries, so
     * earlier days stay in the map.
     */
    private Map<String, Integer> mobileUploadSizeMap = new HashMap<String, Integer>();

    private OkHttpClient client;

    /**
     * Any GeneralSecurityException is rethrown unchecked, so construction fails outright instead
     * of leaving client null.
     */
    public Uploader() {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            final SafeTrustManager safeTrustManager = new SafeTrustManager();
            final TrustManager[] tms = {safeTrustManager};
            // Null key managers mean no client certificate is offered; a null SecureRandom selects
            // the default source.
            sslContext.init(null, tms, null);
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // OkHttp takes the same X509TrustManager alongside the factory for its own certificate
            // handling; connect and read each time out after 10 seconds.
            client = builder
                    .sslSocketFactory(sslContext.getSocketFactory(), (X509TrustManager) tms[0])
                    .connectTimeout(10L, TimeUnit.SECONDS)
                    .readTimeout(10L, TimeUnit.SECONDS)
                    .build();
        } catch (GeneralSecurityException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Appends the file's bytes to the shared buffer, so files are concatenated in list order. A
     * missing file adds nothing, and a read error is swallowed, leaving any bytes already copied
     * from that file in the buffer.
     */
    private static void fileToByteArray(File file, ByteArrayOutputStream byteArrayOutputStream) {

        try {

            if (!file.exists()) {
                return;
            }

            FileInputStream fileInputStream = new FileInputStream(file);

            int count;
            byte[] buffer = new byte[1024];

            while ((count = fileInputStream.read(buffer)) != -1) {
                byteArrayOutputStream.write(buffer, 0, count);
            }

            fileInputStream.close();

            // Closing a ByteArrayOutputStream has no effect, so later files can still be appended
            // after this.
            byteArrayOutputStream.close();

        } catch (Exception e) {

        } catch (Throwable throwable) {

            throw throwable;

        }
    }

    /**
     * Joins key=value pairs with "&". Keys come from the argument and are not encoded, while
     * values are looked up in LogManager.getParams() and URL-encoded as UTF-8, e.g. key "a" with
     * value "x y" gives "a=x+y". An empty map yields "".
     */
    private String buildParams(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        int i = 0;
        for (String key : params.keySet()) {
            if (i > 0) {
                sb.append("&");
            }
            try {
                sb.append(key).append("=").append(URLEncoder.encode((String) LogManager.getParams().get(key), "UTF-8"));
            } catch (UnsupportedEncodingException ignored) {
            }
            i += 1;
        }
        return sb.toString();
    }

    private byte[] compressData(byte[] data) throws IOException {
        // Initial capacity is a guess at two thirds of the input; the stream grows if the output
        // is larger.
        int size = (int) (data.length / 1.5);
        ByteArrayOutputStream bytesOutputStream = new ByteArrayOutputStream(size);//创建压缩输出流
        GZIPOutputStream gzip = new GZIPOutputStream(bytesOutputStream);//使用默认缓冲区大小创建新的输出流
        gzip.write(data);//写入输出流
        // close() finishes deflating and writes the gzip trailer; calling toByteArray before it
        // would give a truncated stream.
        gzip.close();
        byte[] b = bytesOutputStream.toByteArray();
        return b;
    }

    /**
     * Returns true when adding uploadSize to today's total would pass 1,048,576 bytes, and stores
     * the new total only when the upload is allowed. Example: today at 1,000,000 plus 60,000 gives
     * 1,060,000, so it returns true and the map is unchanged; plus 40,000 stores 1,040,000 and
     * returns false.
     */
    private boolean isMobileOver(int uploadSize) {
        String today = DateUtil.getDate();
        int count = 0;
        if (mobileUploadSizeMap.containsKey(today)) {
            count = mobileUploadSizeMap.get(today);
        }
        count += uploadSize;
        if (count > 1048576) {
            LogManager.write(LogManager.getContext(), "apm_inner_error", "in mobile type can't upload today: " + today
                    + " upload count: " + (count - uploadSize) + " ready to upload: " + uploadSize
                    + " mobile_upload_count_size:" + mobile_upload_count_size);
            return true;
        }
        LogManager.write(LogManager.getContext(), "inner_log", "in mobile type can upload today: " + today + " upload count: " + count);
        mobileUploadSizeMap.put(today, count);
        return false;
    }

    /**
     * Does reading, compression, the cap check, parameter setup and signing on the calling thread,
     * then returns once the request is enqueued. Files are deleted only in the response callback,
     * so they stay on disk if any step here returns early.
     */
    public void uploadFile(final List<File> files) {

        if (files == null || files.isEmpty()) {
            return;
        }

        if (LogManager.isDebugEnabled()) {
            Log.i("APM_UPLOAD_LOG", "ready to upload " + files.size() + " files");
        }

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(50 * 1024);

        for (File file : files) {
            fileToByteArray(file, byteArrayOutputStream);
        }

        // Every file was missing, empty or unreadable, so nothing is sent.
        if (byteArrayOutputStream.size() == 0) {
            return;
        }

        int originalSize = byteArrayOutputStream.size();

        int compressSize = 0;
        byte[] compressByteData;

        try {
            compressByteData = compressData(byteArrayOutputStream.toByteArray());
            compressSize = compressByteData.length;
        } catch (IOException e) {
            if (LogManager.isDebugEnabled()) {
                Log.i("APM_UPLOAD_LOG", "compressData error: " + e.getMessage());
            }
            return;
        }

        // Only the cellular type counts against the daily cap, measured in compressed bytes; every
        // other type returned by getNetType goes to the wifi total.
        if ("MOBILE".equals(NetUtil.getNetType(LogManager.getContext()))) {
            if (isMobileOver(compressSize)) {
                return;
            }
            mobile_upload_count_size += compressSize;
        } else {
            wifi_upload_count_size += compressSize;
        }

        LogManager.write(LogManager.getContext(), "inner_log", "wifi_upload_count_size: "
                + wifi_upload_count_size, "mobile_upload_count_size: " + mobile_upload_count_size);

        String url;

        MediaType type = MediaType.parse("application/octet-stream");

        Map<String, String> params = LogManager.getParams();

        if(params != null){
            // Writes into the map LogManager returns, so each upload overwrites the previous qtime
            // and requuid; requuid is also handed to the signer.
            params.put("qtime", DateUtil.getDateTime());

            params.put("requuid", UUID.randomUUID().toString());
        }
        // Before LogManager.init (no consent yet) there are no params: the upload goes without them.
        Map<String, String> sent = params != null ? params : new HashMap<String, String>();

        url = BASE_API + API_PATH;

        // The body is the raw gzip bytes as octet-stream; no Content-Encoding header is set.
        RequestBody requestBody = RequestBody.create(type, compressByteData);

        String fullUrl = url + "?" + buildParams(sent);

        if (LogManager.isDebugEnabled()) {
            Log.i("APM_UPLOAD_LOG", "uploader uri: " + fullUrl + " fileData origin size: " + originalSize
                    + " compress size: " + compressSize);
        }

        // nsign
        String nsign = SignUtil.getSign(API_PATH, compressByteData, sent, sent.get("requuid"));

        // The signature covers the path, the compressed body, the parameters and the request UUID,
        // so it must be made after compression and from the same map used for the URL.
        Request request = new Request.Builder().addHeader("nsign", nsign).url(fullUrl).post(requestBody).build();

        final long start = System.currentTimeMillis();

        // Asynchronous: both callbacks run on OkHttp's worker threads, not the caller's.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A peer-verification failure adds diagnostics: the message, the proxy system
                // properties and the resolved server addresses.
                if (e instanceof SSLPeerUnverifiedException) {
                    LogManager.write(LogManager.getContext(), "apm_inner_error", "cert_unverified cert : " + e.getMessage());
                    LogManager.write(LogManager.getContext(), "apm_inner_error", "cert_unverified proxy: " + System.getProperty("http.proxyHost")
                            + " : " + System.getProperty("http.proxyPort"));
                    recordIp();
                } else {
                    LogManager.write(LogManager.getContext(), "apm_inner_error", "on_failure : " + e.getClass()
                            + " " + e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String responseStr = response.body().string();
                    if (LogManager.isDebugEnabled()) {
                        Log.i("APM_UPLOAD_LOG", "call on succcess http code : " + response.code() + " result: " + responseStr);
                    }
                    for (File file : files) {
                        if (!file.delete()) {
                            LogManager.write(LogManager.getContext(), "apm_inner_error", "delete file error dfe_error file: " + file.getAbsolutePath());
                        }
                        if (LogManager.isDebugEnabled()) {
                            Log.i("APM_UPLOAD_LOG", "delete file " + file.getAbsolutePath());
                        }
                    }
                } catch (Exception e) {
                }
            }
        });

    }

    /**
     * Resolves BASE_API's host and logs every address it returns, comma-separated with a trailing
     * comma; this DNS lookup runs on the callback thread, and if the host cannot be resolved
     * nothing is logged.
     */
    private void recordIp() {
        try {
            InetAddress[] inetAddresses = InetAddress.getAllByName(Uri.parse(BASE_API).getHost());
            StringBuffer stringBuffer = new StringBuffer();
            if (inetAddresses != null) {
                for (InetAddress inetAddress : inetAddresses) {
                    stringBuffer.append(inetAddress.getHostAddress()).append(",");
                }
            }
            LogManager.write(LogManager.getContext(), "apm_inner_error", "cert_unverified ip : " + stringBuffer.toString());
        } catch (UnknownHostException e) {
            // ignore
        }
    }
}
