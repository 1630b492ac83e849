package com.pelmezo.android.stb.util.model;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.HEAD;
import retrofit2.http.Header;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/** The plain file requests of the downloaders, on any url. */
public interface CommonHttpService {
    @Streaming
    @GET
    Observable<ResponseBody> downloadFileRx(@Url String url);

    @Streaming
    @GET
    Observable<ResponseBody> downloadFileRxPartial(@Url String url, @Header("Range") String range);

    @GET
    Observable<Response<AvInfo>> getAvInfo(@Url String url);

    @HEAD
    Observable<Response<Void>> getFileLengthRx(@Url String url);

    /** The headers of a GET, whose body is not read. */
    @Streaming
    @GET
    Observable<Response<Void>> getHeadersByGetRx(@Url String url);
}
