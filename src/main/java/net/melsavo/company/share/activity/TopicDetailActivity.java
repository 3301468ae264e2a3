/*
 * Shows a topic's title in the title bar and its body text in the content_value view, both taken
 * from the TITLE and CONTENT intent extras.
 */
package net.melsavo.company.share.activity;

import android.os.Bundle;
import android.widget.TextView;

import net.melsavo.company.R;
import net.melsavo.company.bases.BaseActivity;

public class TopicDetailActivity extends BaseActivity{
    public static final String TITLE = "title";
    public static final String CONTENT = "content";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.topic_detail_layout);
        setTitleText(getIntent().getStringExtra(TITLE));
        ((TextView)findViewById(R.id.content_value)).setText(getIntent().getStringExtra(CONTENT));
	}

}
