package tellania;

import clojure.lang.AFunction;
import clojure.lang.IFn;
import clojure.lang.RT;
import clojure.lang.Var;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * The var cmdout [o]: the lines that the process o prints, as a lazy seq.
 */
public class core$cmdout extends AFunction
{
    public static final Var lineSeqVar = RT.var("clojure.core", "line-seq");

    /**
     * line-seq reads the first line at once and each later one only when the seq is walked to it,
     * so each line can be used as soon as the process prints it, before the process ends.
     */
    public Object invoke(Object o)
    {
        return ((IFn)lineSeqVar.getRawRoot()).invoke(new BufferedReader(new InputStreamReader(((Process)o).getInputStream(), StandardCharsets.UTF_8)));
    }
}
