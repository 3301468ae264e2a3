/*
 * Shows the about screen and fills its version label with the version_value string resource,
 * formatted with UsernameValidator.getVersionName for this context.
 */
package net.melsavo.company.member.activity;

import android.os.Bundle;
import android.widget.TextView;

import net.melsavo.company.R;
import net.melsavo.company.bases.BaseActivity;
import net.melsavo.company.util.UsernameValidator;

public class AboutActivity extends BaseActivity {

	private TextView versionText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.about_layout);

		setTitleRes(R.string.about_title);

		// setContentView must run first; otherwise version_value would not be found in the view
		// hierarchy.
		versionText = (TextView) findViewById(R.id.version_value);

		versionText
				.setText(getString(R.string.version_value, UsernameValidator.getVersionName(this)));

	}

}
