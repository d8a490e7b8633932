package tellania;

import clojure.lang.AFunction;
import clojure.lang.Util;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;

/**
 * The var stream-html [ch filename]: sends the classpath resource filename as an HTML page to the
 * request ch, a com.sun.net.httpserver.HttpExchange.
 */
public class core$stream_html extends AFunction
{
    public Object invoke(Object ch, Object filename)
    {
        HttpExchange exchange = (HttpExchange)ch;
        try (InputStream page = this.getClass().getClassLoader().getResourceAsStream((String)filename)) {
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            // Length 0 makes the response chunked, so the resource is copied without being
            // measured first.
            exchange.sendResponseHeaders(200, 0);
            page.transferTo(exchange.getResponseBody());
            exchange.close();
            return null;
        } catch (IOException e) {
            throw Util.sneakyThrow(e);
        }
    }
}
