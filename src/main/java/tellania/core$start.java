package tellania;

import clojure.lang.AFunction;
import clojure.lang.IFn;
import clojure.lang.Keyword;
import clojure.lang.RT;
import clojure.lang.Util;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

/**
 * The var start [options]: starts the HTTP server on port (:port options), where 0 picks a free
 * port, and returns the running com.sun.net.httpserver.HttpServer.
 */
public class core$start extends AFunction
{
    public static final Keyword portKeyword = RT.keyword(null, "port");

    public Object invoke(Object options)
    {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(RT.intCast(RT.get(options, portKeyword))), 0);
            // Calls through the var on each request, so a rebound handler is used from the next
            // request on.
            server.createContext("/", exchange -> ((IFn)core__init.handlerVar.getRawRoot()).invoke(exchange));
            // A thread of its own for each request, so a command that runs for minutes holds up
            // no other request.
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
            return server;
        } catch (IOException e) {
            throw Util.sneakyThrow(e);
        }
    }
}
