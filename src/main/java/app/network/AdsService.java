/*
 * Declares a Retrofit GET on database_app.php that sends the request query parameter and parses
 * the reply into AdsModel.
 */
package app.network;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import garderia.effect.effect.Retrofit.Model.AdsModel;

public interface AdsService {
    @GET("database_app.php")
    Call<AdsModel> fetchAds(@Query("request") String request);
}
