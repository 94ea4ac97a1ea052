/*
 * Lazily builds one Retrofit instance and hands out HttpService proxies for the server's token,
 * stock and lookup endpoints. getHttpService sets OkHttp timeouts, a Gson converter and a
 * main-looper callback executor once, then caches the result in a static field. Callers take a
 * Call from an HttpService method and must execute or enqueue it; every method except Login and
 * getAppVersion takes the Authorization header from the caller.
 */
package com.zalrilia.mims.Api;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zalrilia.mims.Models.DistrictModel;
import com.zalrilia.mims.Models.GenericResponse;
import com.zalrilia.mims.Models.HfModel;
import com.zalrilia.mims.Models.HfTypeModel;
import com.zalrilia.mims.Models.LoginResponse;
import com.zalrilia.mims.Models.MedicineListModel;
import com.zalrilia.mims.Models.MedicineM;
import com.zalrilia.mims.Models.MedicineModel;
import com.zalrilia.mims.Models.MedicineRequestModel;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

public class HttpClient {
    private static Retrofit client;
    public static HttpService getHttpService() {
        if(client == null) {


            OkHttpClient httpClient = new OkHttpClient.Builder()
                    .connectTimeout(30L, TimeUnit.SECONDS)
                    .readTimeout(100L, TimeUnit.SECONDS).build();
            // Fields without @Expose are skipped in both directions, so a model field lacking it
            // is neither sent nor filled from a response; lenient mode accepts loosely formed
            // JSON.
            Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().setLenient().create();
            // The base URL comes from the mims.server system property when it is set, otherwise
            // from the fallback; posting through a main-looper Handler makes enqueue callbacks run
            // on the UI thread.
            client = new Retrofit.Builder().client(httpClient).baseUrl(System.getProperty("mims.server", "https://inventory.example/")).callbackExecutor(new Handler(Looper.getMainLooper())::post).addConverterFactory(GsonConverterFactory.create(gson)).build();
            return client.create(HttpService.class);
        } else {
            return client.create(HttpService.class);
        }
    }

    /**
     * Paths that start with a slash resolve from the host root and drop any path part of the base
     * URL, while paths without one are appended to the base URL's path.
     */
    public interface HttpService {
        @FormUrlEncoded
        @POST("token")
        Call<LoginResponse> Login(@Field("Username") String username, @Field("Password") String password, @Field("grant_type") String grantType);

        @POST("/api/StockApi/SaveStockIn")
        Call<ResponseBody> SaveMedRecord(@Header("Authorization") String authorization, @Body MedicineModel medicineModel);
        /**
         * Posts a MedicineM rather than a MedicineModel, so the batch goes out as a nested object
         * under Batch.
         */
        @POST("/api/StockApi/AllocateStock")
        Call<ResponseBody> SaveStockOut(@Header("Authorization") String authorization, @Body MedicineM medicineModel);
        @POST("api/StockApi/GetStockDetailGrouped")
        Call<MedicineListModel> GetMedicineInfo(@Header("Authorization") String authorization, @Body MedicineRequestModel medicineModel);
        @GET("api/Common/Version")
        Call<GenericResponse> getAppVersion();


        @GET("/api/root/GetSourceList")
        Call<List<DistrictModel>> getSources(@Header("Authorization") String authorization);
        @GET("api/StockApi/GetMedAvailableBatch/{medId}")
        Call<List<DistrictModel>> getBatch(@Header("Authorization") String authorization,@Path("medId") String medId);
        @GET("/api/root/GetDepList")
        Call<List<DistrictModel>> getDep(@Header("Authorization") String authorization);
        @GET("api/Root/GetDistrictsOnChang/A")
        Call<List<DistrictModel>> getDistricts(@Header("Authorization") String authorization);
        @GET("api/Root/GetTypes")
        Call<List<HfTypeModel>> getHfType(@Header("Authorization") String authorization);
        /**
         * district and type fill two path segments in that order, so swapping the arguments
         * requests a different list.
         */
        @GET("api/Root/GetHFList/{district}/{type}")
        Call<List<HfModel>> getHf(@Header("Authorization") String authorization,@Path("district") String district,@Path("type") String type);
    }
}
