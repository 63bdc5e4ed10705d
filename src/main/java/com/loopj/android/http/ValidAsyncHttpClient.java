package com.loopj.android.http;

/**
 * A client on the default ports 80 and 443 that checks server certificates, as the default
 * client does.
 */
public class ValidAsyncHttpClient extends AsyncHttpClient {

    public ValidAsyncHttpClient() {
        super(false, 80, 443);
    }
}
