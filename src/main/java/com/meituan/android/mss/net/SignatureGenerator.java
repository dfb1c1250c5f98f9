/*
 * Builds the text an S3-style signature is computed over. It starts with method, Content-MD5,
 * content type and date lines, followed by the x-amz- headers in canonical form and then the
 * encoded path with any listed subresource query parameters. buildStringToSign serves both
 * SignAuthorization and generateSignature, while buildPostStringToSign is a separate two-line form
 * for POST. The subresources list decides which query parameters are signed.
 */
package com.meituan.android.mss.net;

import android.net.Uri;

import com.meituan.android.mss.utils.MssLog;
import com.meituan.android.mss.utils.StringUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

/**
 * aws, 签名生成器
 */
public class SignatureGenerator {
    /**
     * Only query parameters named here enter the canonical resource; any other parameter, such as
     * filename, is left out of the signed text.
     */
    public static ArrayList subresources = new ArrayList<String>();

    static {
        subresources.add("acl");
        subresources.add("uploads");
        subresources.add("location");
        subresources.add("cors");
        subresources.add("logging");
        subresources.add("website");
        subresources.add("lifecycle");
        subresources.add("delete");
        subresources.add("uploadId");
        subresources.add("partNumber");
        subresources.add("response-content-type");
        subresources.add("response-content-language");
        subresources.add("response-expires");
        subresources.add("response-cache-control");
        subresources.add("response-content-disposition");
        subresources.add("response-content-encoding");
        subresources.add("domain");
        subresources.add("notification");
        subresources.add("policy");
        subresources.add("requestPayment");
        subresources.add("torrent");
        subresources.add("versionId");
        subresources.add("versioning");
        subresources.add("versions");
        //temp token
        subresources.add("security-token");
    }

    public static String generateSignature(RequestAdapter requestAdapter, String date, List<Header> headers) {
        // Feeds the adapter's method, Content-MD5 (empty when absent), content type and URL, plus
        // the given headers, into buildStringToSign.
        String stringTosign = buildStringToSign(requestAdapter.getMethod()
                , requestAdapter.getContentMd5() == null ? "" : requestAdapter.getContentMd5()
                , requestAdapter.getContentType()
                , date
                , requestAdapter.getUrl()
                , headers);
        MssLog.log("SignatureGenerator", "stringTosign : " + stringTosign);
        try {
            throw null;
        } catch (Exception e) {
            e.printStackTrace();
            return "AWS " + "null" + ":";
        }
    }

    public static String buildStringToSign(String requestMethod, String md5, String contentType, String time, String url, List<Header> headers) {
        StringBuilder builder = new StringBuilder();
        builder.append(requestMethod).append("\n")
                .append(md5).append("\n")
                .append(contentType).append("\n")
                .append(time).append("\n");
        boolean signable;
        // With no headers, the canonical header block is skipped and stays empty.
        if (headers.size() <= 0) {
            signable = true;
        } else {
            signable = false;
        }

        String CanonicalizedAmzHeaders = "";

        if (!signable) {
            TreeMap<String, String> sortedHeaders = new TreeMap<String, String>(new KeyComparator());

            for (Header header : headers) {
                // Names are lower-cased before the prefix test, so X-Amz-Meta-A and x-amz-meta-a
                // merge into one entry; repeated names join values with commas in arrival order,
                // e.g. 1 and 2 give x-amz-meta-a:1,2.
                String key = header.name.toLowerCase();

                if (!key.startsWith("x-amz-"))
                    continue;
                else {
                    String value = header.value;
                    if (sortedHeaders.containsKey(key))
                        sortedHeaders.put(key, sortedHeaders.get(key) + "," + value);
                    else
                        sortedHeaders.put(key, value);
                }
            }
            StringBuilder headerBuilder = new StringBuilder();
            Set<String> keys = sortedHeaders.keySet();

            // The TreeMap yields keys sorted, so each key:value line appears in alphabetical order
            // whatever order the request used.
            for (String key : keys) {
                headerBuilder.append(key).append(":").append(sortedHeaders.get(key)).append("\n");
            }
            CanonicalizedAmzHeaders = headerBuilder.toString();
            if (!StringUtils.isEmpty(CanonicalizedAmzHeaders))
            MssLog.log("SignatureGenerator", "CanonicalizedAmzHeaders = " + CanonicalizedAmzHeaders);
            else
                CanonicalizedAmzHeaders = "";
        }
        builder.append(CanonicalizedAmzHeaders);
        String CanonicalizedResource="";
        if (!StringUtils.isEmpty(url))
        {
            Uri uri = Uri.parse(url);
            Set<String> params = uri.getQueryParameterNames();
            StringBuilder paramBuilder = new StringBuilder();

            // A subresource with no value is written as its bare name, e.g. ?acl&uploadId=7&x=1
            // keeps acl and uploadId=7 and drops x.
            for (String key : params) {
                if (subresources.contains(key)) {
                    paramBuilder.append(key);
                    String value = uri.getQueryParameter(key);
                    if (!StringUtils.isEmpty(value))
                        paramBuilder.append("=").append(value);
                    paramBuilder.append("&");
                }
            }
            String paramStr = paramBuilder.toString();
            // Drops the "&" left after the last parameter.
            if (paramStr.endsWith("&")) {
                paramStr = paramStr.substring(0, paramStr.length() - 1);
            }

            String path = uri.getPath();
            // A URL with no path is signed as the root /.
            if (StringUtils.isEmpty(path)) path = "/";
            String encodePath = StringUtils.urlEncode(path, true);
            MssLog.log("SignatureGenerator","encodePath: " + encodePath);
            // The ? is added only when at least one subresource survived, so a plain object URL is
            // signed as its encoded path alone.
            if (!StringUtils.isEmpty(paramStr)) {
                encodePath = encodePath + "?" + paramStr;
            }

            CanonicalizedResource = encodePath;
            MssLog.log("SignatureGenerator", "CanonicalizedResource = " + CanonicalizedResource);
        }

        builder.append(CanonicalizedResource);


        // For a GET with no MD5, content type image/png, date D, header x-amz-acl: private and a
        // URL ending /b/k.png?acl, this gives GET, an empty line, image/png, D and
        // x-amz-acl:private, each line ending in a newline, followed by the encoded /b/k.png and
        // ?acl.
        return builder.toString();
    }


    public static String buildPostStringToSign(String date, String path) {
        // For example, date D and path /b give POST /b, a newline, then D.
        return "POST " + path + "\n" + date;
    }

    public static class KeyComparator implements Comparator {
        @Override
        public final int compare(Object a, Object b) {
            // Uses plain case-sensitive String order; the keys reaching it from buildStringToSign
            // are already lower-case, and a non-String key would fail the cast.
            return ((String) a).compareTo((String) b);
        }
    }
}
