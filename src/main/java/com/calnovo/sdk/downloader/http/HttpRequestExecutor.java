/*
 * Builds an OkHttp request from a URL, a method type string, a header map and a payload, runs it
 * synchronously through the shared OkHttpHelper, and returns the response or null. For GET and
 * DELETE with a JSONObject payload, the payload is first turned into a query string on the URL.
 * For PUT and every other type, the payload's runtime type picks the body kind. The request, call
 * and response of the latest execute are kept in fields, which is how cancel reaches the running
 * call.
 */
package com.calnovo.sdk.downloader.http;

import com.alibaba.fastjson.JSONObject;
import com.calnovo.sdk.util.StringUtil;

import java.net.URLEncoder;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class HttpRequestExecutor {

    private Request request;
    private Call call;
    private Response response;

    public void cancel() {
        try {
            // Only a call that has already started executing is canceled; when no call exists yet,
            // or it was created but not executed, nothing happens. Exceptions are printed and
            // swallowed.
            if (call != null && call.isExecuted()) {
                call.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param url     接口地址
     * @param infos   接口信息 jsonObject
     * @param headers 请求头  HashMap<String,Object>
     * @param type    请求类型 Get、Post,
     */
    public Response execute(String url, String type, Map<String, Object> headers, Object infos, boolean isUploadFile) {
        // The result is null when no request could be built, when the call fails (executeCall
        // turns exceptions into null), or when anything here throws, so callers must check for
        // null; a non-null Response is handed back without being closed.
        try {
            //如果是get 请求 或 delete请求，需将 参数整合。
            if ((infos instanceof JSONObject) && (InfoType.GET_REQUEST.toString().equals(type) || InfoType.DELETE_REQUEST.toString().equals(type))) {
                JSONObject jsonObject = (JSONObject) infos;
                StringBuffer sb = new StringBuffer();
                int count = 0;
                // Keys and values are URL-encoded and joined as key=value with "&" between them, in
                // keySet order, and a null value becomes empty. Example: {a:1,b:null} gives "a=1&b=".
                for (String key: jsonObject.keySet()) {
                    count++;
                    sb.append(URLEncoder.encode(key, "UTF-8")).append("=");
                    sb.append(jsonObject.getString(key) != null ? URLEncoder.encode(jsonObject.getString(key), "UTF-8") : "");
                    if (count != jsonObject.keySet().size()) {
                        sb.append("&");
                    }
                }
                //http 请求 添加参数判断
                if (StringUtil.isNotEmpty(url) && sb.length() > 0) {
                    if (url.contains("?")) {
                        if (url.endsWith("&")) {
                            url = url + sb.toString();
                        } else {
                            url = url + "&" + sb.toString();
                        }
                    } else {
                        url = url + "?" + sb.toString();
                    }
                }
            }
            request = null;
            if (InfoType.GET_REQUEST.toString().equals(type)) {
                request = OkHttpHelper.getInstance().buildGetRequest(url, headers);
            } else if (InfoType.DELETE_REQUEST.toString().equals(type)) {
                request = OkHttpHelper.getInstance().buildDeleteRequest(url, headers);
            } else if (InfoType.PUT_REQUEST.toString().equals(type)) {
                // The PUT payload type picks the body: a String is sent as JSON, a JSONObject as
                // multipart when isUploadFile is true and as a form otherwise, a byte array as raw
                // octet-stream, and null as an empty octet-stream body; any other type builds
                // nothing and execute returns null.
                if (infos instanceof String) {
                    String jsonInfo = (String) infos;
                    request = OkHttpHelper.getInstance().buildPutJsonRequest(url, headers, jsonInfo);
                } else if (infos instanceof JSONObject) {
                    JSONObject jsonObject = (JSONObject) infos;
                    if (isUploadFile) {
                        request = OkHttpHelper.getInstance().buildPutMultipartRequest(url, headers, jsonObject);
                    } else {
                        request = OkHttpHelper.getInstance().buildPutFormRequest(url, headers, jsonObject);
                    }
                } else if (infos instanceof byte[]) {
                    byte[] bytes = (byte[]) infos;
                    request = OkHttpHelper.getInstance().buildPutBytesRequest(url, headers, bytes);
                } else if (infos == null) {
                    byte[] bytes = new byte[0];
                    request = OkHttpHelper.getInstance().buildPutBytesRequest(url, headers, bytes);
                }
            } else {
                if (infos instanceof String) {
                    String jsonInfo = (String) infos;
                    request = OkHttpHelper.getInstance().buildPostJsonRequest(url, headers, jsonInfo);
                } else if (infos instanceof JSONObject) {
                    JSONObject jsonObject = (JSONObject) infos;
                    if (isUploadFile) {
                        request = OkHttpHelper.getInstance().buildPostMultipartRequest(url, headers, jsonObject);
                    } else {
                        request = OkHttpHelper.getInstance().buildPostFormRequest(url, headers, jsonObject);
                    }
                } else if (infos instanceof byte[]) {
                    byte[] bytes = (byte[]) infos;
                    request = OkHttpHelper.getInstance().buildPostBytesRequest(url, headers, bytes);
                } else if (infos == null) {
                    byte[] bytes = new byte[0];
                    request = OkHttpHelper.getInstance().buildPostBytesRequest(url, headers, bytes);
                }
            }

            if (request == null) {
                return null;
            }
            call = OkHttpHelper.getInstance().newCall(request);
            response = OkHttpHelper.getInstance().executeCall(call);
            return response;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
