/*
 * Declares the retrofit calls for bucket, object and multipart-upload operations. Each method
 * takes the full request URL through @Url, so the path picks the bucket and object, while queries
 * and headers carry the options. A multipart upload runs in steps tied together by the uploadId
 * query: initiate, upload the parts, then complete or abort, with listParts showing what has
 * arrived.
 */
package com.meituan.android.mss.net;

import com.meituan.android.mss.model.CompleteMultipartUpload;
import com.meituan.android.mss.model.CompleteMultipartUploadResult;
import com.meituan.android.mss.model.CopyObjectResult;
import com.meituan.android.mss.model.InitiateMultipartUploadResult;
import com.meituan.android.mss.model.ListBucketResult;
import com.meituan.android.mss.model.ListPartsResult;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.DELETE;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.HEAD;
import com.sankuai.meituan.retrofit2.http.HeaderMap;
import com.sankuai.meituan.retrofit2.http.Headers;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.PUT;
import com.sankuai.meituan.retrofit2.http.Query;
import com.sankuai.meituan.retrofit2.http.Streaming;
import com.sankuai.meituan.retrofit2.http.Url;

import java.util.Map;

public interface IMssService {
    //***********************Bucket****************************

    @GET
    Call<ListBucketResult> getBucket(@Url String path, @Query("delimiter") String delimiter, @Query("marker") String marker, @Query("max-keys") long maxKeys, @Query("prefix") String prefix);

    /**
     * HEAD returns only a status and headers, so the result type is Void.
     */
    @HEAD
    Call<Void> headBucket(@Url String path);

    /**
     * The x-amz-acl header carries the access setting passed in xAmzAcl.
     */
    @PUT
    Call<Void> putBucket(@Url String path, @com.sankuai.meituan.retrofit2.http.Header("x-amz-acl") String xAmzAcl);

    @DELETE
    Call<Void> deleteBucket(@Url String path);

    //******************************Object*************************

    @GET
    @Streaming
    Call<ResponseBody> getObject(@Url String path);

    @GET
    @Streaming
    Call<ResponseBody> getObject(@Url String path, @com.sankuai.meituan.retrofit2.http.Header("Range") String range);


    /**
     * Accept-Encoding: identity asks for an uncompressed representation, so length headers
     * describe the stored bytes.
     */
    @HEAD
    @Headers("Accept-Encoding: identity")
    Call<Void> headObject(@Url String path);

    @DELETE
    Call<Void> deleteObject(@Url String path);

    /**
     * The body is the file, and the header map adds extra request headers;
     * MssRetrofitTunnel.upload passes entry.headers here.
     */
    @PUT
    Call<Void> putObject(@Url String path, @Body RequestBody file,
                                         @HeaderMap Map<String, String> header);

    /**
     * Copies the object named in x-amz-copy-source to the path. The metadata directive and the
     * four conditional headers carry action, eTag, ifNoneMatch, unmodified and modified.
     */
    @PUT
    Call<CopyObjectResult> copyObject(@Url String path, @com.sankuai.meituan.retrofit2.http.Header("x-amz-copy-source") String source, @com.sankuai.meituan.retrofit2.http.Header("x-amz-metadata-directive") String action,
                                      @com.sankuai.meituan.retrofit2.http.Header("x-amz-copy-source-if-match") String eTag, @com.sankuai.meituan.retrofit2.http.Header("x-amz-copy-source-if-none-match") String ifNoneMatch,
                                      @com.sankuai.meituan.retrofit2.http.Header("x-amz-copy-source-if-unmodified-since") String unmodified, @com.sankuai.meituan.retrofit2.http.Header("x-amz-copy-source-if-modified-since") String modified);

    //*******************MultipartUpload****************************

    @POST
    Call<InitiateMultipartUploadResult> initiateMultipartUpload(@Url String path, @HeaderMap Map<String, String> headers);

    /**
     * partNumber is sent as text, for example "1" for the first part.
     */
    @PUT
    Call<Void> uploadPart(@Url String path, @Query("partNumber") String partNumber, @Query("uploadId") String uploadId, @Body RequestBody file, @HeaderMap Map<String, String> headers);

    @GET
    Call<ListPartsResult> listParts(@Url String path, @Query("uploadId") String uploadId);

    /**
     * The CompleteMultipartUpload body goes through the XML converter that MssRetrofitTunnel
     * registers.
     */
    @POST
    Call<CompleteMultipartUploadResult> completeMultipartUpload(@Url String path, @Query("uploadId") String uploadId, @Body CompleteMultipartUpload request);

    /**
     * Ends the upload named by uploadId without completing it.
     */
    @DELETE
    Call<Void> abortMultipartUpload(@Url String path, @Query("uploadId") String uploadId);
}
