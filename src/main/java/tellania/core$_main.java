package tellania;

import clojure.lang.IFn;
import clojure.lang.RT;
import clojure.lang.RestFn;

import com.sun.net.httpserver.HttpServer;

/**
 * The var -main [& args]: starts the server on the port that the first argument names, 8080 when
 * there is none, prints its address and returns the running HttpServer.
 */
public class core$_main extends RestFn
{
    /**
     * No fixed arguments before the & args.
     */
    public int getRequiredArity()
    {
        return 0;
    }

    /**
     * args is the seq of all arguments, or null when there are none.
     */
    protected Object doInvoke(Object args)
    {
        Object first = RT.first(args);
        int port = first == null ? 8080 : Integer.parseInt((String)first);
        HttpServer server = (HttpServer)((IFn)core__init.startVar.getRawRoot()).invoke(RT.map(core$start.portKeyword, port));
        // The bound port, not the asked one, so that port 0 prints the port it picked.
        System.out.println("http://localhost:" + server.getAddress().getPort() + "/");
        return server;
    }
}
