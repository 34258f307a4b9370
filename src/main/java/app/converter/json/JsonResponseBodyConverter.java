/*
 * Turns a response body into a value by reading it with a strict Gson JsonReader and the type's
 * adapter. It then checks that nothing follows the value before returning it.
 */
package app.converter.json;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

/**
 * Reads a JSON response body with the given Gson adapter and fails if the document
 * is not fully consumed.
 */

public final class JsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
  public final Gson gson;
  public final TypeAdapter<T> adapter;

  public JsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
    this.gson = gson;
    this.adapter = adapter;
  }

  @Override public T convert(ResponseBody value)
      throws IOException {
    JsonReader jsonReader = gson.newJsonReader(value.charStream());
    jsonReader.setLenient(false);
    try {
      T result = adapter.read(jsonReader);
      // Trailing whitespace still yields END_DOCUMENT. Any further token makes the call fail.
      if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
        throw new JsonIOException("JSON document was not fully consumed.");
      }
      return result;
    } finally {
      // Runs after success and after any exception, so the body is released either way.
      value.close();
    }
  }
}
