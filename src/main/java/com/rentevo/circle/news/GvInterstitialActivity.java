/*
 * Shows a notice built from the launching intent's extras. Its one button runs onOk, which may
 * open a link, sets the update result and always closes the screen.
 */
package com.rentevo.circle.news;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rentevo.circle.CircleStatic;
import com.rentevo.zenonia5.global.R;

/**
 * A notice with the NAME and DESCRIPTION extras and one OK button. OK opens TARGET_URL when it is
 * not blank, and answers RESULT_TO_CLOSE when IS_UPDATE is "1".
 */
public class GvInterstitialActivity extends Activity {

	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.interstitial);

		((TextView) findViewById(R.id.interstitial_name)).setText(getIntent().getStringExtra("NAME"));
		((TextView) findViewById(R.id.interstitial_description)).setText(getIntent().getStringExtra("DESCRIPTION"));

		findViewById(R.id.interstitial_ok).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View _view) {
				onOk();
			}
		});
	}

	private void onOk() {

		String _url = getIntent().getStringExtra("TARGET_URL");
		// A null, empty or whitespace-only URL opens nothing; otherwise the trimmed URL is opened.
		if (_url != null && _url.trim().length() > 0) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(_url.trim())));
		}

		// Only the exact string "1" sets RESULT_TO_CLOSE; otherwise the activity's default result
		// is left as it is.
		if ("1".equals(getIntent().getStringExtra("IS_UPDATE"))) {
			setResult(CircleStatic.RESULT_TO_CLOSE);
		}
		finish();
	}
}
