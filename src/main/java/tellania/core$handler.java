package tellania;

import clojure.lang.AFunction;
import clojure.lang.IFn;

import com.sun.net.httpserver.HttpExchange;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/**
 * The var handler [request]: request is the com.sun.net.httpserver.HttpExchange that start hands
 * in. Sends the page when the request names no command, else the command's output.
 */
public class core$handler extends AFunction
{
    public Object invoke(Object request)
    {
        String command = null;
        String query = ((HttpExchange)request).getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith("command=")) {
                    // The raw query is decoded as a browser's form encodes it: + for a space, and
                    // %XX for the bytes of UTF-8.
                    command = URLDecoder.decode(pair.substring("command=".length()), StandardCharsets.UTF_8);
                    break;
                }
            }
        }
        if (command == null || command.isBlank()) {
            return ((IFn)core__init.streamHtmlVar.getRawRoot()).invoke(request, "index.html");
        }
        return ((IFn)core__init.streamShOutputVar.getRawRoot()).invoke(request, command);
    }
}
