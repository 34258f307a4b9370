/*
 * Turns an outgoing value into a JSON request body. The adapter writes the value through a Gson
 * JsonWriter into an in-memory okio buffer as UTF-8, and those bytes become the body.
 */
package app.converter.json;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;

import retrofit2.Converter;

import com.google.gson.stream.JsonWriter;

/**
 * Writes a value as a UTF-8 JSON request body using the given Gson adapter.
 */

public final class JsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
  public static final MediaType mediaType = MediaType.parse("application/json; charset=UTF-8");
  public static final Charset utf8 = Charset.forName("UTF-8");

  public final Gson gson;
  public final TypeAdapter<T> adapter;

  public JsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
    this.gson = gson;
    this.adapter = adapter;
  }

  @Override public RequestBody convert(T value) throws IOException {
    Buffer buffer = new Buffer();
    Writer writer = new OutputStreamWriter(buffer.outputStream(), utf8);
    JsonWriter jsonWriter = gson.newJsonWriter(writer);
    jsonWriter.setLenient(false);
    adapter.write(jsonWriter, value);
    // Closing flushes the JsonWriter and the OutputStreamWriter into the buffer. Reading the
    // buffer before this could miss characters the encoder still holds.
    jsonWriter.close();
    return RequestBody.create(mediaType, buffer.readByteString());
  }
}
