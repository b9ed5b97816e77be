package dalbefen.AppLockLib;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * One row per app: icon, name, check state and dependency text.
 */
class AppListAdapter extends ArrayAdapter
{
	final AppListActivity owner;

	@Override
	public View getView(int i, View view, ViewGroup viewgroup)
	{
		// A recycled row view is reused; only its contents are set again.
		if(view == null)
		{
			view = owner.getLayoutInflater().inflate(LayoutIds.list_item, viewgroup, false);
		}
		ImageView imageview = (ImageView)view.findViewById(ViewIds.list_item_image);
		TextView textview = (TextView)view.findViewById(ViewIds.list_item_text);
		CheckBox checkbox = (CheckBox)view.findViewById(ViewIds.list_item_check);
		TextView textview1 = (TextView)view.findViewById(ViewIds.list_item_dependency);
		// The item comes from the owner, not from this adapter's list.
		AppEntry appentry = owner.getAppItem(i);
		imageview.setImageDrawable(appentry.getIcon());
		textview.setText(appentry.getName());
		checkbox.setChecked(appentry.isChecked());
		textview1.setText(appentry.getDependencies());
		return view;
	}

	AppListAdapter(AppListActivity appListActivity, ArrayList arraylist)
	{
		super(appListActivity, LayoutIds.list_item, arraylist);
		owner = appListActivity;
	}
}
