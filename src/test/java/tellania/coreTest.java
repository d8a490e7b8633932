package tellania;

import clojure.lang.IFn;
import clojure.lang.RT;

import com.sun.net.httpserver.HttpServer;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Each job through the namespace's vars, as core__init binds them; the HTTP tests go through a
 * server that start runs on a free port.
 */
public class coreTest
{
    static HttpServer server;
    static final HttpClient client = HttpClient.newHttpClient();

    @BeforeAll
    static void startServer()
    {
        server = (HttpServer)((IFn)core__init.startVar.getRawRoot()).invoke(RT.map(RT.keyword(null, "port"), 0));
    }

    @AfterAll
    static void stopServer()
    {
        server.stop(0);
    }

    static HttpResponse<String> get(HttpServer on, String pathAndQuery) throws Exception
    {
        return client.send(HttpRequest.newBuilder(URI.create("http://localhost:" + on.getAddress().getPort() + pathAndQuery)).build(), HttpResponse.BodyHandlers.ofString());
    }

    static Object lines(String command)
    {
        return ((IFn)core__init.cmdoutVar.getRawRoot()).invoke(((IFn)core__init.cmdVar.getRawRoot()).invoke(command));
    }

    @Test
    void mainStartsServerThatAnswers() throws Exception
    {
        HttpServer started = (HttpServer)((IFn)core__init.mainVar.getRawRoot()).invoke("0");
        try {
            assertEquals(200, get(started, "/").statusCode());
        } finally {
            started.stop(0);
        }
    }

    @Test
    void cmdoutGivesEachLineWithErrorOutputMerged()
    {
        assertEquals(List.of("a", "b"), lines("printf 'a\\nb\\n'"));
        assertEquals(List.of("oops"), lines("echo oops >&2"));
    }

    @Test
    void handlerSendsPageWhenCommandIsMissingOrBlank() throws Exception
    {
        for (String pathAndQuery : List.of("/", "/?command=%20")) {
            HttpResponse<String> response = get(server, pathAndQuery);
            assertEquals(200, response.statusCode());
            assertEquals("text/html; charset=utf-8", response.headers().firstValue("Content-Type").orElse(null));
            assertTrue(response.body().contains("name=\"command\""));
        }
    }

    @Test
    void handlerRunsDecodedCommand() throws Exception
    {
        HttpResponse<String> response = get(server, "/?command=echo+one%3Becho+two");
        assertEquals("text/plain; charset=utf-8", response.headers().firstValue("Content-Type").orElse(null));
        assertEquals("one\ntwo\n", response.body());
    }

    /**
     * The command prints its second line only once the test has read the first and made the file,
     * so the test passes only if output comes while the command runs. The command gives up after
     * 20 seconds, and the test after 10, so neither hangs when output waits for the end.
     */
    @Test
    @Timeout(value = 10, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
    void streamShOutputSendsEachLineAsItComes(@TempDir Path dir) throws Exception
    {
        Path go = dir.resolve("go");
        String command = "echo first; for i in $(seq 200); do [ -e '" + go + "' ] && break; sleep 0.1; done; echo second";
        HttpRequest request = HttpRequest.newBuilder(URI.create("http://localhost:" + server.getAddress().getPort() + "/?command=" + URLEncoder.encode(command, StandardCharsets.UTF_8))).build();
        try (InputStream body = client.send(request, HttpResponse.BodyHandlers.ofInputStream()).body()) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(body, StandardCharsets.UTF_8));
            assertEquals("first", reader.readLine());
            Files.createFile(go);
            assertEquals("second", reader.readLine());
        }
    }
}
