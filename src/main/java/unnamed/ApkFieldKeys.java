/*
 * Holds the eleven field names, title through fileName, as one shared array.
 */
package unnamed;

public class ApkFieldKeys {
    public final static String[] keys = { "title", "sys", "size",
            "updatetime", "snmd5", "downcount", "clsId", "content",
            "setup", "downUrl", "fileName" };
}
