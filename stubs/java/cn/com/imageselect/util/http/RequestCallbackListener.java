/*
 * Stand-in for the cn.com.imageselect library, which no registry here serves: the callback that
 * TaskUtil hands a request's reply or failure to.
 */
package cn.com.imageselect.util.http;

public interface RequestCallbackListener {
    void doResult(String result, int tag);

    void onErr(String msg);
}
