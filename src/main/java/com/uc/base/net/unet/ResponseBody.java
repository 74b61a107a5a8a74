package com.uc.base.net.unet;

import com.uc.base.net.unet.impl.StreamUtils;

import java.io.IOException;
import java.io.InputStream;

public final class ResponseBody {
    private InputStream mSyncDataStream;

    public ResponseBody(InputStream syncDataStream) {
        mSyncDataStream = syncDataStream;
    }


    /**
     * The stream is closed even on failure, so this can be read once only. An IOException is
     * rethrown as HttpException.
     */
    public final String syncBodyStreamString() throws HttpException {
        String body;
        try {
            body = StreamUtils.toString(mSyncDataStream, "UTF-8");
        } catch (IOException e) {
            throw HttpException.fromIOException(e);
        } finally {
            StreamUtils.safeClose(mSyncDataStream);
        }
        return body;
    }

    /**
     * Adds native header pairs to the response: the array holds name, value, name, value...
     * A trailing name without a value is ignored.
     */
    public static void parseHeaders(String[] headerArray, Response target) {
        if (headerArray == null) {
            return;
        }
        for (int i = 0; i + 1 < headerArray.length; i += 2) {
            target.addHeader(headerArray[i], headerArray[i + 1]);
        }
    }
}
