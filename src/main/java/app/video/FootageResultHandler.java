/*
 * Completion callback for a footage request. When the fragment still has a view, it hides the
 * progress bar and then shows the returned footage on success. On failure it either calls
 * showFootage with null or shows an error message and stack trace, depending on whether the
 * contact type is supported. The Request and Response arguments are only null-checked.
 */
package app.video;

import android.util.Log;

import com.github.kittinunf.fuel.core.FuelError;
import com.github.kittinunf.fuel.core.Request;
import com.github.kittinunf.fuel.core.Response;
import com.github.kittinunf.result.Result;
import com.welvono.fsci.model.Footage;
import com.welvono.fsci.view.main.video.VideoListFragment;

import G7.SwipeListBinding;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

public final class FootageResultHandler implements Function3<Request, Response, Result<Footage, FuelError>, Unit> {
    public final VideoListFragment fragment;

    public FootageResultHandler(VideoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Unit invoke(Request obj, Response obj2, Result<Footage, FuelError> obj3) {
        VideoListFragment.VideoListCompanion videoListCompanion = VideoListFragment.Companion;
        VideoListFragment this$0 = fragment;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter((Request) obj, "<unused var>");
        Intrinsics.checkNotNullParameter((Response) obj2, "<unused var>");
        Result res = obj3;
        Intrinsics.checkNotNullParameter(res, "res");
        // Does nothing when getView() is null, so a result after the view is gone changes nothing.
        if (this$0.getView() != null) {
            SwipeListBinding swipeListBinding = this$0.binding;
            // The binding must exist whenever getView() is non-null.
            Intrinsics.checkNotNull(swipeListBinding);
            // The progress bar is hidden before either branch, so it goes away on success and
            // failure alike.
            swipeListBinding.progressBar.hide();
            if (res instanceof Result.Failure) {
                // Supported contact types get showFootage(null) instead of an error, so an empty
                // result is left to showFootage; only unsupported types see the message and the
                // printed stack trace.
                if (this$0.isContactTypeSupported()) {
                    this$0.showFootage(null);
                } else {
                    String u = this$0.getString(2132017302);
                    Intrinsics.checkNotNullExpressionValue(u, "getString(...)");
                    this$0.showMessage(u);
                    ((FuelError) ((Result.Failure) res).getError()).printStackTrace();
                }
            } else if (res instanceof Result.Success) {
                Object obj4 = ((Result.Success) res).getValue();
                // The success value is logged under the tag FSCI through its toString before it is
                // displayed.
                String msg = "res = " + obj4;
                Intrinsics.checkNotNullParameter(msg, "msg");
                try {
                    Log.i("FSCI", msg);
                } catch (Exception e) {
                    // logging failures are ignored
                }
                // The value must be a Footage, or the cast throws; its getFootage() result is what
                // gets displayed.
                this$0.showFootage(((Footage) obj4).getFootage());
            } else {
                throw new NoWhenBranchMatchedException();
            }
        }
        return Unit.INSTANCE;
    }
}
