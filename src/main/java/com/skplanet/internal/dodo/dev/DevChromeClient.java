/*
 * WebChromeClient whose console-message callback does nothing, so web console output from pages
 * using it is dropped.
 */
package com.skplanet.internal.dodo.dev;

import android.content.Context;
import android.webkit.WebChromeClient;

public class DevChromeClient extends WebChromeClient {
    private Context context;

    public DevChromeClient(final Context pContext)
    {
        context = pContext;
    }

    @Override
    public void onConsoleMessage(String message, int lineNumber, String sourceID)
    {

    }
}
