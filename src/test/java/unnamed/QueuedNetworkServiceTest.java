package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.kakao.network.callback.ResponseCallback;
import com.kakao.network.response.ApiResponseStatusError;
import com.kakao.network.response.ResponseStringConverter;
import com.kakao.network.tasks.ITaskQueue;
import com.kakao.network.tasks.KakaoResultTask;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QueuedNetworkServiceTest {
    private HttpServer server;
    private ExecutorService executor;
    private volatile int status;
    private volatile String body;
    private volatile String seen;
    private QueuedNetworkService service;
    private MessageImageDeleteRequest request;
    private final List<Object> outcomes = new ArrayList<>();

    // A success body is one id or ids joined by commas.
    private final ResponseStringConverter<String> ids = new ResponseStringConverter<String>() {
        public String convert(String text) {
            return text;
        }

        public List<String> convertList(String text) {
            return Arrays.asList(text.split(","));
        }
    };

    private <T> ResponseCallback<T> callback() {
        return new ResponseCallback<T>() {
            public void onSuccess(T result) { outcomes.add(result); }
            public void onFailure(Exception error) { outcomes.add(error); }
        };
    }

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            seen = exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                    + exchange.getRequestHeaders().getFirst("Authorization");
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        executor = Executors.newSingleThreadExecutor();
        service = new QueuedNetworkService(new ITaskQueue() {
            public <T> Future<T> addTask(KakaoResultTask<T> task) {
                return executor.submit(task::run);
            }
        });
        String address = "http://127.0.0.1:" + server.getAddress().getPort();
        request = new MessageImageDeleteRequest(() -> address, "admin-key", "http://img.test/a.png");
    }

    @After
    public void stopServer() {
        server.stop(0);
        executor.shutdownNow();
    }

    @Test
    public void deletesImageAndConvertsOneItemOrList() throws Exception {
        status = 200;
        body = "a1";
        assertEquals("a1", service.request(request, ids));
        assertEquals("DELETE /v2/api/talk/message/image/delete?image_url=http%3A%2F%2Fimg.test%2Fa.png KakaoAK admin-key", seen);

        body = "a1,b2";
        List<String> expected = List.of("a1", "b2");
        assertEquals(expected, service.requestList(request, ids, callback()).get());
        assertEquals(List.of(expected), outcomes);
    }

    @Test
    public void otherStatusesFailWithBodyCodeOrCustomError() throws Exception {
        status = 201;
        body = "{\"code\":-401,\"msg\":\"bad key\"}";
        try {
            service.request(request, ids);
            fail();
        } catch (ApiResponseStatusError e) {
            assertEquals(-401, e.getErrorCode());
            assertEquals("bad key", e.getMessage());
            assertEquals(201, e.getHttpStatusCode());
        }

        status = 500;
        body = "boom";
        Future<String> future = service.request(request, ids,
                (code, text) -> new IllegalStateException(code + ":" + text), callback());
        try {
            future.get();
            fail();
        } catch (ExecutionException e) {
            assertEquals("500:boom", e.getCause().getMessage());
            assertEquals(1, outcomes.size());
            assertSame(e.getCause(), outcomes.get(0));
        }
    }
}
