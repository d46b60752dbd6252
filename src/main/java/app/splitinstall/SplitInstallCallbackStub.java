/*
 * Abstract base that combines BinderBase with the SplitInstallCallback methods.
 */
package app.splitinstall;

public abstract class SplitInstallCallbackStub extends BinderBase implements SplitInstallCallback {

}
