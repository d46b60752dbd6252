/*
 * Calls the number typed in the dialer header by opening a tel: URI through ContactActions. If the
 * text is empty or a single space, it loads the last call number instead and places no call. Any
 * exception along the way shows a long toast built from the nocallnumber string.
 */
package app.dialer.listener;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.welvono.fsci.R;
import com.welvono.fsci.view.main2.dialer.DialerFragment;

import java.util.Objects;

import actions.ContactActions;
import G7.HeaderListBinding;

public final class CallClickListener implements View.OnClickListener {

    public final DialerFragment fragment;

    public CallClickListener(DialerFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View view) {
        DialerFragment f = this.fragment;

        try {
            HeaderListBinding binding2 = f.binding;

            CharSequence text = binding2.header.numberView.getText();
            // Empty text falls back to the last call number and returns before any URI is built.
            if (text.length() > 0)
                ;
            else {
                f.loadLastCallNumber();
                return;
            }

            HeaderListBinding binding3 = f.binding;

            if (Objects.equals(binding3.header.numberView.getText(), " ")) {
                f.loadLastCallNumber();
                return;
            } else {
                Context context = f.requireContext();
                HeaderListBinding binding4 = f.binding;

                // For example, typed text 0301234 gives tel:0301234; the text is appended as it
                // stands, with no encoding.
                String uriCall = "tel:" + ((Object) binding4.header.numberView.getText());

                ContactActions.openUri(context, uriCall, null);
            }
        } catch (Exception e) {
            // The toast is guarded as well, because requireContext throws if the fragment is
            // detached; that failure is dropped silently.
            try {
                Context context = f.requireContext();
                Toast.makeText(context, context.getString(R.string.nocallnumber), Toast.LENGTH_LONG).show();
            } catch (Exception ignored) {}
        }
    }
}
