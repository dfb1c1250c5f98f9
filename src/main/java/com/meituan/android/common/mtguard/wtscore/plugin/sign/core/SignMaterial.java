/*
 * Holds the request data that the signing code reads when it computes a signature: the target URI,
 * the POST flag, the body, the user agent and the content type. The data is fixed at construction.
 * The host is taken from the URI on each call.
 */
package com.meituan.android.common.mtguard.wtscore.plugin.sign.core;

import java.net.URI;

final class SignMaterial extends CandyBaseMaterial {
    private final byte[] postContent;
    private final URI finalUri;
    private final boolean post;
    private final String userAgent;
    private final String contentType;

    /**
     * The body array is kept as given, so later changes by the caller show through getPostContent.
     */
    SignMaterial(URI originalUri, boolean isPost, byte[] postContent, String userAgent, String contentType) {
        this.finalUri = originalUri;
        this.post = isPost;
        this.postContent = postContent;
        this.userAgent = userAgent;
        this.contentType = contentType;
    }

    @Override
    public URI getFinalUri() {
        return finalUri;
    }

    @Override
    public boolean isPost() {
        return post;
    }

    @Override
    public byte[] getPostContent() {
        return postContent;
    }

    @Override
    public String getUserAgent() {
        return userAgent;
    }

    @Override
    public String getContentType() {
        return contentType;
    }

    /**
     * Returns null for a URI without a host and throws NullPointerException when the material was
     * built with a null URI.
     */
    @Override
    public String getHost() {
        return finalUri.getHost();
    }
}
