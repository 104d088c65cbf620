/*
 * Prints messages to standard output in the form "LEVEL (ClassName.java) - text", writing "null"
 * when no source object is given, filtered by a static level.
 */
package unnamed;

public final class Log {

    /**
     * At 5, both debug (needs at least 5) and error (needs above 2) print.
     */
    private static int level = 5;

    public static void debug(Object o, String s) {
        if( level >= 5 ) print( o, s, "DEBUG" );
    }

    public static void error(Object o, String s) {
        if( level > 2 ) print( o, s, "ERROR" );
    }

    private static void print(Object o, String s, String str) {
        StringBuffer sb = new StringBuffer();
        sb.append(str + " (");
        if (o == null) {
            sb.append("null");
        } else {
            sb.append(o.getClass().getName() + ".java");
        }
        sb.append(") - ");
        sb.append(s);
        System.out.println(sb.toString());
    }
}
