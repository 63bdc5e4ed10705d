package com.loopj.android.http;

/**
 * The client for the AssetManagement server: stock files and uploads can take long, so its
 * connect and response timeouts are as long as an int allows (about 24 days) instead of 10 s.
 */
public class EternalAsyncHttpClient extends AsyncHttpClient {

    public EternalAsyncHttpClient() {
        setTimeout(Integer.MAX_VALUE);
    }
}
