package tellania;

import clojure.lang.AFunction;
import clojure.lang.Util;

import java.io.IOException;

/**
 * The var cmd [p]: starts the command string p through the shell and returns its
 * java.lang.Process.
 */
public class core$cmd extends AFunction
{
    public Object invoke(Object p)
    {
        try {
            // sh -c runs p as one shell line, so pipes, ; and quotes work as typed. The error
            // output is merged into the standard output, so a mistyped command's "not found"
            // reaches the reader of the output too.
            return new ProcessBuilder("sh", "-c", (String)p).redirectErrorStream(true).start();
        } catch (IOException e) {
            // Rethrown unwrapped, as core__init does, since invoke declares no checked exceptions.
            throw Util.sneakyThrow(e);
        }
    }
}
