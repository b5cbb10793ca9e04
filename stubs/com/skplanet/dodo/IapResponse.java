package com.skplanet.dodo;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the One Store IAP plugin's answer: JSON text.
 */
public class IapResponse {
    private final String content;

    public IapResponse(String content) {
        this.content = content;
    }

    public int getContentLength() {
        return content == null ? 0 : content.getBytes(StandardCharsets.UTF_8).length;
    }

    public String getContentToString() {
        return content;
    }
}
