/*
 * An activity with no behavior beyond the platform defaults.
 */
package com.welvono.fsci.view.fullversion;

import android.app.Activity;

public class GetPremiumActivity
        extends Activity
{
}
