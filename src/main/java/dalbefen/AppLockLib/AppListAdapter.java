/*
 * Binds each row of the app list. getView reuses a recycled row or inflates list_item, then fills
 * its icon, name, check box and dependency text from the AppEntry that the owning AppListActivity
 * returns for that position.
 */
package dalbefen.AppLockLib;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

class AppListAdapter extends ArrayAdapter
{
	final AppListActivity owner;

	@Override
	public View getView(int position, View view, ViewGroup parent)
	{
		// Every field is set on each call, so a recycled row never keeps the previous entry's
		// values.
		if(view == null)
		{
			view = owner.getLayoutInflater().inflate(LayoutIds.list_item, parent, false);
		}
		ImageView iconView = (ImageView)view.findViewById(ViewIds.list_item_image);
		TextView nameView = (TextView)view.findViewById(ViewIds.list_item_text);
		CheckBox checkBox = (CheckBox)view.findViewById(ViewIds.list_item_check);
		TextView dependencyView = (TextView)view.findViewById(ViewIds.list_item_dependency);
		AppEntry entry = owner.getAppItem(position);
		iconView.setImageDrawable(entry.getIcon());
		nameView.setText(entry.getName());
		checkBox.setChecked(entry.isChecked());
		dependencyView.setText(entry.getDependencies());
		return view;
	}

	AppListAdapter(AppListActivity appListActivity, ArrayList appList)
	{
		super(appListActivity, LayoutIds.list_item, appList);
		owner = appListActivity;
	}
}
