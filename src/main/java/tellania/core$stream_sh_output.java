package tellania;

import clojure.lang.AFunction;
import clojure.lang.IFn;
import clojure.lang.ISeq;
import clojure.lang.RT;
import clojure.lang.Util;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * The var stream-sh-output [ch command]: runs command and sends its output to the request ch, a
 * com.sun.net.httpserver.HttpExchange, one line at a time as the command prints it.
 */
public class core$stream_sh_output extends AFunction
{
    public Object invoke(Object ch, Object command)
    {
        HttpExchange exchange = (HttpExchange)ch;
        try {
            exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
            // Without nosniff a browser holds the first bytes back to guess the type, and the lines
            // would not show as they come.
            exchange.getResponseHeaders().set("X-Content-Type-Options", "nosniff");
            // Length 0 makes the response chunked, since the length is not known until the
            // command ends.
            exchange.sendResponseHeaders(200, 0);
            OutputStream body = exchange.getResponseBody();
            Object process = ((IFn)core__init.cmdVar.getRawRoot()).invoke(command);
            // Walking the lazy seq reads the next line only after this one is written and
            // flushed, so the browser gets each line while the command is still running.
            for (ISeq lines = RT.seq(((IFn)core__init.cmdoutVar.getRawRoot()).invoke(process)); lines != null; lines = lines.next()) {
                body.write((lines.first() + "\n").getBytes(StandardCharsets.UTF_8));
                body.flush();
            }
            exchange.close();
            return null;
        } catch (IOException e) {
            throw Util.sneakyThrow(e);
        }
    }
}
