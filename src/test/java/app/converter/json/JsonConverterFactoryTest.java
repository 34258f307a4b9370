/*
 * Tests JsonConverterFactory with Retrofit against a local MockWebServer: the request body is
 * written as UTF-8 JSON with the JSON content type, the response body is parsed into the same
 * type, and a response carrying a second value after the first is rejected.
 */
package app.converter.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.POST;

public class JsonConverterFactoryTest {

  /**
   * Gson maps these fields by their names, and name is written before count.
   */
  static class Item {
    String name;
    int count;

    Item(String name, int count) {
      this.name = name;
      this.count = count;
    }
  }

  interface Service {
    @POST("items")
    Call<Item> send(@Body Item item);
  }

  private final MockWebServer server = new MockWebServer();
  private Service service;

  /**
   * A fresh server is started for each test, and the Retrofit base URL points at it.
   */
  @Before
  public void setUp() throws Exception {
    server.start();
    service = new Retrofit.Builder()
        .baseUrl(server.url("/"))
        .addConverterFactory(new JsonConverterFactory(new Gson()))
        .build()
        .create(Service.class);
  }

  @After
  public void tearDown() throws Exception {
    server.shutdown();
  }

  @Test
  public void writesTheBodyAsJsonAndParsesTheResponse() throws Exception {
    server.enqueue(new MockResponse().setBody("{\"name\":\"pages\",\"count\":3}"));

    // The non-ASCII character checks that the body is really encoded as UTF-8.
    Item back = service.send(new Item("scan é", 2)).execute().body();

    assertEquals("pages", back.name);
    assertEquals(3, back.count);
    RecordedRequest request = server.takeRequest();
    assertEquals("{\"name\":\"scan é\",\"count\":2}", request.getBody().readUtf8());
    // startsWith allows extra parameters after the charset.
    assertTrue(request.getHeader("Content-Type").startsWith("application/json; charset=UTF-8"));
  }

  @Test
  public void rejectsDataAfterTheDocument() throws Exception {
    // A valid object followed by a second JSON value.
    server.enqueue(new MockResponse().setBody("{\"name\":\"a\",\"count\":1} {}"));
    try {
      service.send(new Item("x", 1)).execute();
      fail("trailing data was accepted");
    } catch (java.io.IOException | JsonIOException expected) {
      // strict reading stops at the second value
    }
  }
}
