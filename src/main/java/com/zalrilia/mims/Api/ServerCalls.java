/*
 * Wraps each web API call in one asynchronous request: a method builds the Retrofit call from
 * HttpClient's service and hands it to send with the listener's success method. Every call except
 * login adds a bearer token read from SharedPref. send enqueues the call and routes the answer to
 * exactly one listener method, so a screen gets either its data or a code and message, never both.
 * Listeners extend OnFailed, so most of them serve as the failure handler directly.
 */
package com.zalrilia.mims.Api;

import com.zalrilia.mims.AppController;
import com.zalrilia.mims.Models.DistrictModel;
import com.zalrilia.mims.Models.HfModel;
import com.zalrilia.mims.Models.HfTypeModel;
import com.zalrilia.mims.Models.LoginResponse;
import com.zalrilia.mims.Models.MedicineListModel;
import com.zalrilia.mims.Models.MedicineM;
import com.zalrilia.mims.Models.MedicineModel;
import com.zalrilia.mims.Models.MedicineRequestModel;
import com.zalrilia.mims.SharedPref;

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The screens' calls to the inventory web API. A 2xx answer calls onSuccess; any other answer calls
 * onFailed with its status code and the server's error text; a network failure calls it with code 0
 * and the exception's message.
 */
public class ServerCalls {
    private static ServerCalls instance;

    /**
     * Created on first use and then reused; this instance is the only state the class keeps.
     */
    public static ServerCalls getInstance() {
        if (instance == null) {
            instance = new ServerCalls();
        }
        return instance;
    }

    /**
     * Read from the preferences on every call, so a token saved by a later login is used at once.
     */
    private String token() {
        return "Bearer " + new SharedPref(AppController.getInstance()).GetToken();
    }

    public void LogIn(String username, String password, OnLoginResult listener) {
        // A 400 answer is reported as rejected credentials; any other code, including 0 for a
        // network failure, goes to onRequestFailed.
        send(HttpClient.getHttpService().Login(username, password, "password"), listener::onLoggedIn, (code, message) -> {
            if (code == 400) {
                listener.onLoginFailed();
            } else {
                listener.onRequestFailed(code, message);
            }
        });
    }

    public void GetDistrict(OndistrictResult listener) {
        send(HttpClient.getHttpService().getDistricts(token()), listener::onSuccess, listener);
    }

    public void GetHfTypeData(OnHfTypeResult listener) {
        send(HttpClient.getHttpService().getHfType(token()), listener::onSuccess, listener);
    }

    public void GetHfData(String district, String type, OnHfResult listener) {
        send(HttpClient.getHttpService().getHf(token(), district, type), listener::onSuccess, listener);
    }

    public void GetMedData(MedicineRequestModel model, OnMedResult listener) {
        send(HttpClient.getHttpService().GetMedicineInfo(token(), model), listener::onSuccess, listener);
    }

    public void GetSources(OndistrictResult listener) {
        send(HttpClient.getHttpService().getSources(token()), listener::onSuccess, listener);
    }

    public void GetDeps(OndistrictResult listener) {
        send(HttpClient.getHttpService().getDep(token()), listener::onSuccess, listener);
    }

    public void GetBatchs(String medId, OndistrictResult listener) {
        send(HttpClient.getHttpService().getBatch(token(), medId), listener::onSuccess, listener);
    }

    public void SaveMedData(MedicineModel model, OnSaveResult listener) {
        // The saved body is dropped; the listener only learns that the save succeeded.
        send(HttpClient.getHttpService().SaveMedRecord(token(), model), body -> listener.onSuccess(), listener);
    }

    public void SaveStockOut(MedicineM model, OnSaveResult listener) {
        send(HttpClient.getHttpService().SaveStockOut(token(), model), body -> listener.onSuccess(), listener);
    }

    private interface OnBody<T> {
        void onBody(T body);
    }

    /**
     * Retrofit on Android delivers both callbacks on the main thread, so listeners may touch
     * views.
     */
    private <T> void send(Call<T> call, OnBody<T> success, OnFailed failure) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                if (response.isSuccessful()) {
                    // For a 204 or 205 answer Retrofit passes a null body.
                    success.onBody(response.body());
                    return;
                }
                String message;
                // The error body can be read only once, and try-with-resources closes it after
                // reading. Without an error body the HTTP reason phrase is used, and a failed read
                // reports the exception's message instead.
                try (ResponseBody error = response.errorBody()) {
                    message = error == null ? response.message() : error.string();
                } catch (IOException e) {
                    message = e.getMessage();
                }
                failure.onFailed(response.code(), message);
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                // Code 0 marks a request that got no HTTP answer, such as a timeout or no
                // connection.
                failure.onFailed(0, t.getMessage());
            }
        });
    }

    public interface OnFailed {
        void onFailed(int requestCode, String message);
    }

    public interface OnLoginResult {
        void onLoggedIn(LoginResponse response);

        void onLoginFailed();

        void onRequestFailed(int requestCode, String message);
    }

    public interface OndistrictResult extends OnFailed {
        void onSuccess(List<DistrictModel> list);
    }

    public interface OnHfTypeResult extends OnFailed {
        void onSuccess(List<HfTypeModel> list);
    }

    public interface OnHfResult extends OnFailed {
        void onSuccess(List<HfModel> list);
    }

    public interface OnMedResult extends OnFailed {
        void onSuccess(MedicineListModel list);
    }

    public interface OnSaveResult extends OnFailed {
        void onSuccess();
    }
}
