// Stand-in for the maker's news and promotion button, an ad service that cannot be had here: a
// button marked "News" whose tap shows the banner from the app's assets; a tap on the banner opens
// the link.
package com.obvono.lib.controls;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.IOException;

public class GzNewsButton extends Button {
	private final String bannerImage;
	private final String link;

	public GzNewsButton(Context context, int appId, int count, String bannerImage, String link) {
		super(context);
		this.bannerImage = bannerImage;
		this.link = link;
		setText("News");
		setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
		setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				showBanner();
			}
		});
	}

	public boolean isShownButton() {
		return getVisibility() == VISIBLE;
	}

	public void showButton() {
		setVisibility(VISIBLE);
	}

	public void hideButton() {
		setVisibility(GONE);
	}

	public void showBanner() {
		ImageView banner = new ImageView(getContext());
		try {
			banner.setImageBitmap(BitmapFactory.decodeStream(getContext().getAssets().open(bannerImage)));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		banner.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				v.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
			}
		});
		new AlertDialog.Builder(getContext()).setView(banner).show();
	}
}
