/*
 * Presents a network-library Response and its Request as a RawResponse. The constructor converts
 * the header list once into retrofit Header objects. When a ResponseExt is current and the
 * response carries interval timings, the constructor also attaches them through
 * NVFullLinkIntervalModelImpl. The other accessors read the wrapped objects on demand, and the
 * body is served from the in-memory result bytes.
 */
package com.sankuai.meituan.retrofit2.utils_nvnetwork;

import com.dianping.nvnetwork.Header;
import com.dianping.nvnetwork.NVFullLinkIntervalModel;
import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.ext.ResponseExt;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class RetrofitResponseWrapper implements RawResponse {

  public Response response;

  /**
   * Filled in the constructor. It stays null when the source header list is null or empty, so
   * headers() then returns null rather than an empty list.
   */
  public ArrayList _headers;

  public Request request;

  public RetrofitResponseWrapper(Response response, Request request) {
    this.request = request;
    this.response = response;
    final List<Header> headers = response.getHeaderList();
    if (headers != null && headers.size() > 0) {
      _headers = new ArrayList<com.sankuai.meituan.retrofit2.Header>(headers.size());
      for (Header header : headers) {
        if (header != null && header != null) {
          _headers.add(new com.sankuai.meituan.retrofit2.Header(header.name, header.value));
        }
      }
    }

    // The interval model is stored on the current ResponseExt, not on this wrapper, so it only has
    // an effect when a ResponseExt is current during construction.
    ResponseExt ext = ResponseExt.current();
    NVFullLinkIntervalModel nvFullLinkIntervalModel = response.getFullLinkIntervalModel();
    if (ext != null && nvFullLinkIntervalModel != null) {
      ext.intervalModel = new NVFullLinkIntervalModelImpl(nvFullLinkIntervalModel);
    }
  }

  @Override
  public String url() {
    return request.url();
  }

  @Override
  public int code() {
    return response.statusCode();
  }

  @Override
  public String reason() {
    return null;
  }

  @Override
  public ResponseBody body() {
    return new ResponseBody() {
      @Override
      public long contentLength() {
        String contentLength = HttpHeaders.getHeader(response.headers(), "Content-Length");
        // A parseable, non-negative Content-Length is used as is; otherwise the result array
        // length is used. For example, a missing header with 512 result bytes gives 512, and no
        // header with no result gives -1.
        long cl = -1L;
        if (contentLength != null) {
          try {
            cl = Long.parseLong(contentLength);
          } catch (NumberFormatException ignore) {

          }
        }
        if (cl < 0 && response.result() != null) {
          cl = response.result().length;
        }
        return cl;
      }

      @Override
      public String contentType() {
        return HttpHeaders.getHeader(response.headers(), "Content-Type");
      }

      @Override
      public InputStream source() {
        // A null result becomes an empty stream, so readers never receive a null stream. Each call
        // starts a new stream from the first byte.
        if (response.result() == null) {
          return new ByteArrayInputStream(new byte[0]);
        }
        return new ByteArrayInputStream(response.result());
      }
    };
  }

  @Override
  public List<com.sankuai.meituan.retrofit2.Header> headers() {
    return _headers;
  }
}
