/*
 * Activity with no layout that creates a c helper from PurchaseChecker.billingKey and receives its
 * c.b callbacks. On c(), if the helper's c() and e() both pass, it calls a() with "premium" and
 * then finishes either way. a(int, Throwable) finishes, a() shows the premium-purchased toast, and
 * onDestroy calls the helper's b().
 */
package com.welvono.fsci.view;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.a.a.a.a.c;
import com.androminigsm.fscifree.R;
import com.welvono.fsci.config.PurchaseChecker;

public class PurchaseActivity extends Activity implements c.b {
	
	private c billingHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		billingHelper = new c(this, PurchaseChecker.billingKey, this);
		
	}

	@Override
	public final void a(int errorCode, Throwable exception) {
		finish();
	}

	@Override
	public final void b() {
		
	}

	@Override
	public final void c() {
		if (billingHelper.c() && billingHelper.e()) {
            billingHelper.a(this, "premium");
        }
		finish();
	}

	@Override
	public final void a() {
		Toast.makeText(this, getString(R.string.premiumPurchased),	Toast.LENGTH_LONG).show();
	}
	
	@Override
	protected void onDestroy() {
		if (billingHelper != null) {
			billingHelper.b();
		}
		super.onDestroy();
	}
	
}
