package tellania;

import clojure.lang.IFn;
import clojure.lang.RT;

/**
 * The program's start, the Main-Class of the runnable jar. It does what a gen-class main does:
 * applies the var -main of namespace clj-stream-sh.core to the command-line arguments.
 */
public class core
{
    /**
     * Reading core__init.mainVar initializes core__init, so the namespace is loaded and -main is
     * bound before the call.
     */
    public static void main(String[] args)
    {
        // applyTo with the arguments as a seq, since -main takes them all as its & args; an empty
        // array gives a null seq, which -main reads as no arguments.
        ((IFn)core__init.mainVar.getRawRoot()).applyTo(RT.seq(args));
    }
}
