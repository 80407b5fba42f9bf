/*
 * A preference row whose bound view holds three image views; each gets its own click listener, and
 * each listener is built with this preference. The constructor only reads the row's android src
 * resource ID from the XML attributes.
 */
package com.norlano.lw.halloweenfly.lite.gle;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class PreferenceFollow extends  Preference{
	
	//Resource ID of the image given by the "src" attribute
    int srcResId;
	Context context;
	
	public PreferenceFollow(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		//Here we read the "src" attribute from the XML attributes
        srcResId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android","src", 0);
        this.context = context;
	}
	
	@Override
	protected void onBindView (View view){
		
		super.onBindView(view);

		// The row's layout must contain all three IDs, or findViewById returns null and setting
		// the listener fails.
		ImageView google = (ImageView) view.findViewById(R.id.imageViewGoogle);
		google.setOnClickListener(new GoogleFollowListener( this) );
		
		ImageView facebook = (ImageView) view.findViewById(R.id.imageViewFacebook);
		facebook.setOnClickListener(new FacebookFollowListener(this));
		
		ImageView twitter = (ImageView) view.findViewById(R.id.imageViewTwitter);
		twitter.setOnClickListener(new TwitterFollowListener(this));
		
	}
}
