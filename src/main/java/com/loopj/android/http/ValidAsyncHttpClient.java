package com.loopj.android.http;

/**
 * A client that takes every server certificate as valid (for servers with self-signed
 * certificates), on the default ports 80 and 443.
 */
public class ValidAsyncHttpClient extends AsyncHttpClient {

    public ValidAsyncHttpClient() {
        super(true, 80, 443);
    }
}
