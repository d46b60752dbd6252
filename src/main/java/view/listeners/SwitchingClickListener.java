/*
 * Click handler with two modes chosen by the action code. Action 0 records the app's version code
 * in the default shared preferences and then shows changelog.txt from the assets in a
 * MaterialDialog. Any other value treats the target as a ConferenceButton. If the call already has
 * a parent, it is split out of its conference. Otherwise it is merged with the last of its
 * conferenceable calls. Anything thrown in either mode is passed on unchanged through sneakyThrow.
 */
package view.listeners;

import kotlin.Unit;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.telecom.Call;
import android.util.Log;
import android.view.View;

import androidx.preference.PreferenceManager;

import app.welnevan.ConferenceButton;

import com.welvono.fsci.view.main.MainActivity;

import base.BaseFragment;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.Charsets;

import com.afollestad.materialdialogs.MaterialDialog;

import styling.DialogShowListener;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.List;

public final class SwitchingClickListener implements View.OnClickListener {
    /**
     * 0 means the target is a BaseFragment; any other value means it is a ConferenceButton, so a
     * mismatched pair throws ClassCastException.
     */
    public final int action;
    public final Object target;

    public SwitchingClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // onClick cannot declare checked exceptions, so the whole switch is wrapped and everything
        // caught is rethrown through sneakyThrow.
        try {
            switch (this.action) {
                case 0:
                    BaseFragment baseFragment = (BaseFragment) this.target;
                    Intrinsics.checkNotNullParameter(baseFragment, "$fragment");
                    Context context = baseFragment.getMainActivity();
                    PackageManager packageManager = context.getPackageManager();
                    // If getPackageInfo throws, -1 is what gets stored in the preference.
                    int versionCode = -1;
                    try {
                        versionCode = packageManager.getPackageInfo(context.getPackageName(), 0).versionCode;
                    } catch (Exception e) {
                    }
                    SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
                    Intrinsics.checkNotNullExpressionValue(edit, "edit(...)");
                    edit.putInt("pChangeLogVersion", versionCode);
                    // commit writes synchronously before the asset is read, so the version is
                    // saved even if opening or reading the changelog throws below.
                    edit.commit();
                    // open throws IOException if the asset is missing. That exception leaves
                    // onClick through the catch at the end and is not shown in a dialog.
                    InputStream open = context.getAssets().open("changelog.txt");
                    Intrinsics.checkNotNullExpressionValue(open, "open(...)");
                    Charset charset = Charsets.UTF_8;
                    // readText reads the whole asset into one string, decoding it as UTF-8.
                    String readText = kotlin.io.TextStreamsKt.readText(new InputStreamReader(open, charset));
                    MaterialDialog alertDialogBuilder = new MaterialDialog(context, MaterialDialog.getDEFAULT_BEHAVIOR());
                    MainActivity.MainActivityCompanion companion = MainActivity.Companion;
                    // The title comes from a string resource id, with no literal text given.
                    alertDialogBuilder.title(2132017517, null);
                    alertDialogBuilder.message(null, readText, null);
                    Unit unit = Unit.INSTANCE;
                    // The show listener is attached before show() so it is in place when the
                    // dialog first appears.
                    alertDialogBuilder.setOnShowListener(new DialogShowListener(alertDialogBuilder));
                    alertDialogBuilder.show();
                    return;
                default:
                    ConferenceButton conferenceButton = (ConferenceButton) this.target;
                    int viewId = ConferenceButton.viewId;
                    Intrinsics.checkNotNullParameter(conferenceButton, "this$0");
                    // With no call attached, the click does nothing.
                    if (conferenceButton.getCall() != null) {
                        Call call = conferenceButton.getCall();
                        // String.valueOf prints "null" when getCall became null since the check
                        // above.
                        String callsMessage = "conf calls : " + String.valueOf(call != null ? call.getConferenceableCalls() : null);
                        try {
                            Log.i("FSCI", callsMessage);
                        } catch (Exception e) {
                        }
                        // Already in a conference: split this call out of it
                        if (conferenceButton.getCallContext().hasParentCall()) {
                            Call conferenceCall = conferenceButton.getCall();
                            if (conferenceCall != null) {
                                conferenceCall.splitFromConference();
                            }
                            conferenceButton.applyEnabled(false);
                            return;
                        }
                        Call currentCall = conferenceButton.getCall();
                        // getCall is called again at each use, and checkNotNull throws
                        // NullPointerException if it now returns null.
                        Intrinsics.checkNotNull(currentCall);
                        List<Call> conferenceableCalls = currentCall.getConferenceableCalls();
                        Intrinsics.checkNotNull(conferenceableCalls);
                        // The early return on an empty list also keeps the index size() - 1 used
                        // below from becoming -1.
                        if (conferenceableCalls.isEmpty()) {
                            return;
                        }
                        Call countedCall = conferenceButton.getCall();
                        Intrinsics.checkNotNull(countedCall);
                        List<Call> countedCalls = countedCall.getConferenceableCalls();
                        Intrinsics.checkNotNull(countedCalls);
                        // Logs how many calls can join; the list is fetched again for this
                        // message.
                        String countMessage = "nbr conf = " + countedCalls.size();
                        try {
                            Log.i("FSCI", countMessage);
                        } catch (Exception e) {
                        }
                        // Merge the last conferenceable call into this one
                        Call sourceCall = conferenceButton.getCall();
                        List<Call> candidateCalls = sourceCall != null ? sourceCall.getConferenceableCalls() : null;
                        Intrinsics.checkNotNull(candidateCalls);
                        Call sizeCall = conferenceButton.getCall();
                        List<Call> sizeCalls = sizeCall != null ? sizeCall.getConferenceableCalls() : null;
                        Intrinsics.checkNotNull(sizeCalls);
                        // The index comes from a separate fetch of the same list; with three
                        // conferenceable calls it is 2, the last element of candidateCalls.
                        Call lastCall = candidateCalls.get(sizeCalls.size() - 1);
                        Call activeCall = conferenceButton.getCall();
                        if (activeCall != null) {
                            // conference asks the platform to merge lastCall with this call. If
                            // getCall is null at this point, nothing is merged.
                            activeCall.conference(lastCall);
                            return;
                        }
                        return;
                    }
                    return;
            }
        } catch (Throwable thrown) {
            // sneakyThrow never returns normally; its RuntimeException return type only lets this
            // throw statement compile.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions, such as the one from opening the asset, without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the caught Throwable is thrown as its own type,
        // with no wrapper.
        throw (T) thrown;
    }
}
