/*
 * Click handler whose action depends on an integer kind. Kind 0 is the dialer's delete key: it
 * removes the last typed character and refilters contacts. Any other kind takes the floating
 * answer/cancel button and replaces its click and long-click listeners depending on whether its
 * call was missed.
 */
package app.dialer.listener;

import android.view.View;
import android.widget.TextView;

import com.welvono.fsci.view.main2.dialer.DialerFragment;
import com.welvono.fsci.view.view.widgets.bottomappbar.AnswerCancelButtonFloating;

import app.call.ui.AnswerLongClickListener;
import app.call.ui.RejectClickListener;
import app.call.ui.RejectLongClickListener;
import G7.HeaderListBinding;

public final class DeleteOrCallClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public DeleteOrCallClickListener(int k, Object t) {
        this.kind = k;
        this.target = t;
    }

    @Override
    public void onClick(View view) {
        switch (this.kind) {
            case 0: {
                DialerFragment t = (DialerFragment) this.target;

                HeaderListBinding binding2 = t.binding;

                CharSequence text = binding2.header.numberView.getText();

                // With nothing typed the delete does nothing; without this check, subSequence(0,
                // -1) would throw.
                if (text.length() > 0)
                    ;
                else {
                    return;
                }
                HeaderListBinding binding3 = t.binding;

                TextView numberView = binding3.header.numberView;
                HeaderListBinding binding4 = t.binding;

                CharSequence text3 = binding4.header.numberView.getText();
                HeaderListBinding binding5 = t.binding;

                // Drops one character. Text 0301 has length 4, so subSequence(0, 3) gives 030. The
                // length is read again from the same view, so it matches text3.
                numberView.setText(text3.subSequence(0, binding5.header.numberView.getText().length() - 1).toString());
                t.filterContacts();
            } break;

            default: {
                AnswerCancelButtonFloating t = (AnswerCancelButtonFloating) this.target;

                // A missed call gets the kind-1 BackOrCallClickListener, so a tap calls back, plus
                // the answer long-click handler. Otherwise both tap and long press go to the
                // reject handlers.
                if (t.getCallContext().missed) {
                    t.setOnClickListener(new BackOrCallClickListener(1, t));

                    AnswerLongClickListener listener_right5 = new AnswerLongClickListener();
                    t.setOnLongClickListener(listener_right5);
                } else {
                    RejectClickListener listener_left4 = new RejectClickListener(t);
                    t.setOnClickListener(listener_left4);

                    RejectLongClickListener listener_right4 = new RejectLongClickListener(t);
                    t.setOnLongClickListener(listener_right4);
                }
            } break;
        }
    }
}
