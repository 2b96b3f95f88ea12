/*
 * Stand-in for the cn.com.imageselect library, which no registry here serves: POSTs a request's
 * parameters (and files, as multipart) with OkHttp and hands the reply to the listener on the
 * main thread.
 */
package cn.com.imageselect.util.http;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class TaskUtil {
    private static final OkHttpClient client = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final RequestCallbackListener listener;

    public TaskUtil(RequestCallbackListener listener) {
        this.listener = listener;
    }

    public void doRequest(String url, Map<String, String> params, Map<String, File> files, int tag) {
        Map<String, List<File>> lists = null;
        if (files != null) {
            lists = new HashMap<>();
            for (Map.Entry<String, File> entry : files.entrySet())
                lists.put(entry.getKey(), Collections.singletonList(entry.getValue()));
        }
        doImgRequest(url, params, lists, tag);
    }

    /**
     * Each key of files holds a list of files, all sent under that key.
     */
    public void doImgRequest(String url, Map<String, String> params, Map<String, List<File>> files, final int tag) {
        RequestBody body;
        if (files == null) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.entrySet())
                form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            body = form.build();
        } else {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> entry : params.entrySet())
                multipart.addFormDataPart(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            for (Map.Entry<String, List<File>> entry : files.entrySet())
                for (File file : entry.getValue())
                    multipart.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
            body = multipart.build();
        }
        client.newCall(new Request.Builder().url(url).post(body).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onErr(String.valueOf(e.getMessage()));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String result = response.body().string();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.doResult(result, tag);
                    }
                });
            }
        });
    }
}
