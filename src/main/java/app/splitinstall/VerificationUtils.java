/*
 * Holder for one static Logger, created once when the class is first initialized.
 */
package app.splitinstall;

public final class VerificationUtils {
  public static final Logger logger = new Logger("PhoneskyVerificationUtils");

}
