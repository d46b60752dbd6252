/*
 * Abstract base joining BinderBase with SplitInstallService, plus a zero flags constant.
 */
package app.splitinstall;

public abstract class SplitInstallServiceStub extends BinderBase implements SplitInstallService {

  public static final int NO_FLAGS = 0;

}
