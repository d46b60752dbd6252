/*
 * Json builder setup that makes decoding skip keys the target type doesn't declare, so payloads
 * with extra fields still parse instead of throwing.
 */
package app.video;

import com.welvono.fsci.view.main.video.VideoListFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.json.JsonBuilder;

public final class JsonConfigurator implements Function1<JsonBuilder, Unit> {
    @Override
    public final Unit invoke(JsonBuilder obj) {
        JsonBuilder Json = obj;
        VideoListFragment.VideoListCompanion videoListCompanion = VideoListFragment.Companion;
        Intrinsics.checkNotNullParameter(Json, "$this$Json");
        Json.setIgnoreUnknownKeys(true);
        return Unit.INSTANCE;
    }
}
