package app.video;

import com.welvono.fsci.view.main.video.VideoListFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Json builder setup that turns on the c flag of the builder passed in.
 */
public final class JsonConfigurator implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        I9.d_2 Json = (I9.d_2) obj;
        VideoListFragment.VideoListCompanion videoListCompanion = VideoListFragment.Companion;
        Intrinsics.checkNotNullParameter(Json, "$this$Json");
        Json.c = true;
        return Unit.INSTANCE;
    }
}
