/*
 * Lets tests inspect Branch's pending server requests: it walks ServerRequestQueue by index up to
 * getSize() and collects each request's post body, so an empty queue gives an empty list.
 */
package io.branch.referral;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the requests that the Branch SDK has queued to send, oldest first.
 */
public class BranchQueue {

    public static List<JSONObject> posts(Context context) {
        ServerRequestQueue queue = ServerRequestQueue.getInstance(context);
        List<JSONObject> posts = new ArrayList<>();
        for (int i = 0; i < queue.getSize(); i++) {
            posts.add(queue.peekAt(i).getPost());
        }
        return posts;
    }
}
