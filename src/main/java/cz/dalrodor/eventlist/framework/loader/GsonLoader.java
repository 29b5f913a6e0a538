/*
 * Builds Volley GsonRequests that parse the response into entityClass. The overloads differ in
 * delivery: a LoadItem posted on the default EventBus, a caller's listener, or a caller's IHasData
 * event filled and then posted. Every overload uses the same retry policy and an error listener
 * that only prints the stack trace, so a failed request produces no event. The two-argument load
 * only builds the request, so the caller must add it to a queue.
 */
package cz.dalrodor.eventlist.framework.loader;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import cz.dalrodor.eventlist.framework.eventbus.event.IHasData;
import cz.dalrodor.eventlist.framework.eventbus.event.LoadItem;

import org.greenrobot.eventbus.EventBus;

public class GsonLoader<T> {
    private Class<T> entityClass;

    public GsonLoader(Class<T> entityClass) {
        this.entityClass = entityClass;
    }

    /**
     * Returns the request without enqueueing it; success posts a new LoadItem wrapping the
     * response.
     */
    public GsonRequest<T> load(String url, boolean shouldCache) {
        GsonRequest<T> gsonObjRequest = new GsonRequest<T>(
                url,
                this.entityClass,
                null,
                createMyReqSuccessListener(),
                createMyReqErrorListener()
        );
        gsonObjRequest.setShouldCache(shouldCache);
        // In Volley this means a 30 s initial timeout and up to 5 retries. With the default
        // multiplier of 1, the timeout grows by itself each time, so the second attempt allows 60
        // s.
        gsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 5, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        return gsonObjRequest;
    }

    /**
     * Volley's add returns the same request, so the caller can later cancel it.
     */
    public Request<T> load(RequestQueue queue, String url, boolean shouldCache) {
        return queue.add(this.load(url, shouldCache));
    }

    /**
     * The caller's listener replaces the EventBus post, so nothing is posted on success.
     */
    public void load(RequestQueue queue, String url, boolean shouldCache, Response.Listener<T> listener) {
        GsonRequest<T> gsonObjRequest = new GsonRequest<T>(
                url,
                this.entityClass,
                null,
                listener,
                createMyReqErrorListener()
        );
        gsonObjRequest.setShouldCache(shouldCache);
        gsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 5, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(gsonObjRequest);
    }

    /**
     * The same event object is filled and posted for each response, so a reused event carries only
     * the latest data.
     */
    public void load(RequestQueue queue, String url, boolean shouldCache, final IHasData<T> successEvent) {
        GsonRequest<T> gsonObjRequest = new GsonRequest<T>(
                url,
                this.entityClass,
                null,
                // fills the given event with the response and posts it
                new Response.Listener<T>() {
                    @Override
                    public void onResponse(T response) {
                        successEvent.setData(response);
                        EventBus.getDefault().post(successEvent);
                    }
                },
                createMyReqErrorListener());
        gsonObjRequest.setShouldCache(shouldCache);
        gsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 5, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(gsonObjRequest);
    }

    // Create a success listener
    private Response.Listener<T> createMyReqSuccessListener() {
        return new Response.Listener<T>() {
            @Override
            public void onResponse(T response) {
                // Subscribers distinguish responses only by the LoadItem type and its generic
                // content.
                EventBus.getDefault().post(new LoadItem<T>(response));
            }
        };
    }

    // Create an error listener
    private Response.ErrorListener createMyReqErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are only logged, so subscribers waiting for an event never hear of the
                // failure.
                error.printStackTrace();
            }
        };
    }
}
