/*
 * Supplies Retrofit with Gson-backed converters. For each request or response type Retrofit asks
 * about, it looks up Gson's adapter for that type and wraps it, together with the shared Gson
 * instance, in a request-body or response-body converter.
 */
package app.converter.json;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * A {@linkplain Converter.Factory converter} which uses GSON to serialize instances of JSON objects to text and
 * deserialize to JSON Objects.
 *
 */

public final class JsonConverterFactory extends Converter.Factory {

  public final Gson gson;

  @Override public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                                  Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
    // Never returns null. Retrofit uses the first factory that returns a converter, so factories
    // added after this one are not consulted.
    TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
    return new JsonRequestBodyConverter<>(gson, adapter);
  }

  @Override public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                                    Annotation[] annotations, Retrofit retrofit) {
    TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
    return new JsonResponseBodyConverter<>(gson, adapter);
  }

  public JsonConverterFactory(Gson gson) {
    this.gson = gson;
  }
}
