package tellania;

import clojure.lang.AFunction;
import clojure.lang.Compiler;
import clojure.lang.IFn;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Var;

/**
 * The ns form's loading function, which core__init.load() runs right after in-ns: it refers
 * clojure.core into the current namespace, clj-stream-sh.core.
 */
public class core$loading__4849__auto__ extends AFunction
{
    public static final Var referVar = RT.var("clojure.core", "refer");
    public static final Symbol clojureCoreSymbol = Symbol.intern(null, "clojure.core");

    /**
     * Returns null. Compiler.LOADER is bound to this class's loader for the call, so whatever the
     * refer loads resolves through the loader that holds this namespace.
     */
    public Object invoke()
    {
        Var.pushThreadBindings(RT.mapUniqueKeys(Compiler.LOADER, this.getClass().getClassLoader()));
        try {
            // refer acts on *ns*, which in-ns has just set to clj-stream-sh.core.
            ((IFn)referVar.getRawRoot()).invoke(clojureCoreSymbol);
        } finally {
            // Pops exactly the binding pushed above, also when refer throws.
            Var.popThreadBindings();
        }
        return null;
    }
}
