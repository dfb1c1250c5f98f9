/*
 * Copies an IResponse into a MapFoundationResponse so that its body can be replaced.
 */
package com.sankuai.meituan.mapfoundation.starship;

/**
 * 专门用来构造Response
 */
public class ResponseBuilder {
    public MapFoundationResponse response;

    public ResponseBuilder(IResponse iResponse) {
        response = new MapFoundationResponse(iResponse);
    }

    /**
     * Replaces the body on the copy and returns this for chaining.
     */
    public final ResponseBuilder body(IResponse.IResponseBody body) {
        response.body = body;
        return this;
    }

}
