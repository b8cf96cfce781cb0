package unnamed;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.plex.forandroid.download.MainActivity;

public class MainDrawerToggle extends ActionBarDrawerToggle {

	final MainActivity activity;

	public MainDrawerToggle(final MainActivity activity, Activity hostActivity,
			DrawerLayout drawerLayout, Toolbar toolbar,
			int openDrawerContentDescRes, int closeDrawerContentDescRes) {
		super(hostActivity, drawerLayout, toolbar, openDrawerContentDescRes,
				closeDrawerContentDescRes);
		this.activity = activity;
	}

	@Override
	public void onDrawerOpened(View view) {
		super.onDrawerOpened(view);
		// called when drawer is opened
		MainActivity.setMediaFiles(activity, MainActivity.listMediaFiles(activity));
		// Notified only after the rescan above, so the rows index the newly listed file array.
		MainActivity.getVideoAdapter(activity).notifyDataSetChanged();
		MainActivity.getVideoAdapter(activity).notifyDataSetInvalidated();
		activity.invalidateOptionsMenu();
	}

	@Override
	public void onDrawerSlide(View view, float slideOffset) {
		super.onDrawerSlide(view, slideOffset);
		// Fades the content as the drawer slides. slideOffset runs from 0 to 1, so alpha runs from 1
		// to 0.5; for example, slideOffset = 0.5 gives 0.75.
		MainActivity.getContentView(activity).setAlpha(1 - slideOffset / 2);
	}

	@Override
	public void onDrawerClosed(View view) {
		super.onDrawerClosed(view);
		// called when drawer is closed
		activity.invalidateOptionsMenu();
	}

}
