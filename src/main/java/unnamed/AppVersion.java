/*
 * Supplies the app's version as a fixed string.
 */
package unnamed;

public class AppVersion {

   public static String getVersion() {

      return "1.2.0";

   }

}
