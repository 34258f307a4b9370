/*
 * Builds one shared Retrofit instance on first use, with a fixed base address and Gson for
 * converting bodies, and returns that instance on later calls.
 */
package app.network;

import com.google.gson.Gson;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    public static Retrofit retrofit;

    public static Retrofit getClient() {
        // If building fails, the exception is printed and null is returned; the next call tries
        // again.
        if (retrofit == null) {

            try {
                Retrofit.Builder builder = new Retrofit.Builder();
                builder.baseUrl("http://apps.example/More_Database_App/");
                Gson gson = new Gson();
                GsonConverterFactory converterFactory = GsonConverterFactory.create(gson);
                builder.addConverterFactory(converterFactory);
                retrofit = builder.build();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return retrofit;
    }
}
