/*
 * Download destination callback that ignores the Response and URL it receives and returns a File
 * for the path fixed at construction.
 */
package app.video;

import com.github.kittinunf.fuel.core.Response;
import com.welvono.fsci.view.main.video.VideoListFragment;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.net.URL;

public final class DestinationVideoFileFactory implements Function2 {
    public final String destPath;

    public DestinationVideoFileFactory(String destPath) {
        this.destPath = destPath;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        VideoListFragment.VideoListCompanion videoListCompanion = VideoListFragment.Companion;
        String destVideo = destPath;
        Intrinsics.checkNotNullParameter(destVideo, "$destVideo");
        // Both arguments are still cast and null-checked, so a null or mistyped argument fails;
        // otherwise, for example, destPath "/x/a.mp4" yields new File("/x/a.mp4").
        Intrinsics.checkNotNullParameter((Response) obj, "<unused var>");
        Intrinsics.checkNotNullParameter((URL) obj2, "<unused var>");
        return new File(destVideo);
    }
}
