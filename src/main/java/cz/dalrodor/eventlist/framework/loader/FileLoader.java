/*
 * Each load builds a FileRequest whose parse step, on a Volley worker thread, writes the body to a
 * cache file. Success and failure both end in post, the one method subclasses override to change
 * what is published. Volley's own response cache is off for these requests, since the file already
 * at the path serves as the fallback.
 */
package cz.dalrodor.eventlist.framework.loader;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;

import cz.dalrodor.eventlist.framework.eventbus.event.NetworkFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

/**
 * Downloads a url into getCacheDir() under the url's last path segment and posts the file as a
 * NetworkFile. When the download fails, the copy cached by an earlier download is posted, or a
 * NetworkFile with no data when there is none.
 */
public class FileLoader {

    /**
     * One queue for the process, created on the application context by the first load.
     */
    private static RequestQueue requestQueue;

    public void load(Context context, String url) {
        // Only the last segment names the file: .../docs/map.pdf and .../old/map.pdf share
        // map.pdf, and a query string stays part of the name.
        final File file = new File(context.getCacheDir(), url.substring(url.lastIndexOf("/") + 1));
        FileRequest request = new FileRequest(url, file,
                new Response.Listener<File>() {
                    @Override
                    public void onResponse(File response) {
                        post(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        // Posts whatever file already sits at that path, and null only when none
                        // does.
                        post(file.exists() ? file : null);
                    }
                });
        request.setShouldCache(false);
        // 30 s timeout and up to 5 retries, each allowed a longer timeout under the default
        // backoff.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 5, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        if (requestQueue == null) {
            // Created once and never replaced; the application context keeps the queue from
            // holding on to an activity.
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        requestQueue.add(request);
    }

    /**
     * Posts the downloaded or cached file; null means there is neither.
     */
    protected void post(File file) {
        NetworkFile networkFile = new NetworkFile();
        networkFile.setData(file);
        EventBus.getDefault().post(networkFile);
    }

    /**
     * Writes the response body to the file on Volley's network thread.
     */
    private static class FileRequest extends Request<File> {
        private final File file;
        private final Response.Listener<File> listener;

        FileRequest(String url, File file, Response.Listener<File> listener, Response.ErrorListener errorListener) {
            super(Method.GET, url, errorListener);
            this.file = file;
            this.listener = listener;
        }

        @Override
        protected Response<File> parseNetworkResponse(NetworkResponse response) {
            try {
                FileOutputStream out = new FileOutputStream(file);
                try {
                    out.write(response.data);
                } finally {
                    // finally closes the stream even when write throws; a failing close is also
                    // caught below.
                    out.close();
                }
                // The parsed cache entry goes unused, because load turns caching off for these
                // requests.
                return Response.success(file, HttpHeaderParser.parseCacheHeaders(response));
            } catch (IOException e) {
                return Response.error(new VolleyError(e));
            }
        }

        @Override
        protected void deliverResponse(File response) {
            listener.onResponse(response);
        }
    }
}
