/*
 * Click listener that passes the context captured at construction to AppSettingsLauncher.open and
 * ignores which view was clicked.
 */
package contactdetail;

import android.content.Context;
import android.view.View;

import app.contacts.cache.AppSettingsLauncher;

public final class OpenAppSettingsClick implements View.OnClickListener {
    public final Context context;

    public OpenAppSettingsClick(Context context) {
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        Context context = this.context;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "$context");
        AppSettingsLauncher.open(context);
    }
}
