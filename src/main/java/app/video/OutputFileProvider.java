/*
 * Destination callback for Fuel's fileDestination: FootageDownloadAction creates one per thumbnail
 * download with the file it was given and calls it from its lambda.
 */
package app.video;

import com.github.kittinunf.fuel.core.Response;

import com.welvono.fsci.view.main.video.VideoListFragment;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.net.URL;

// Supplies the output file as the download destination.
public final class OutputFileProvider implements Function2 {
    public final File outputFile;

    public OutputFileProvider(File file) {
        this.outputFile = file;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Response actionParams = (Response) obj;
        URL url = (URL) obj2;
        VideoListFragment.VideoListCompanion companion = VideoListFragment.Companion;
        File outputFile = this.outputFile;
        Intrinsics.checkNotNullParameter(outputFile, "$outputFile");
        Intrinsics.checkNotNullParameter(actionParams, "<unused var>");
        Intrinsics.checkNotNullParameter(url, "<unused var>");
        // Response and URL are only null-checked and then ignored, so every call returns the same
        // captured file.
        return outputFile;
    }
}
