/*
 * Copies the parent activity's app list into its adapter, checks the rows whose package is in the
 * parent's selected set, and cross-links entries that share a package. Then it dismisses the
 * loading dialog unless the parent is paused, and always refreshes the adapter.
 */
package dalbefen.AppLockLib;

import android.widget.ListView;

class AppListUpdater implements Runnable {
	final AppListActivity parent;
	
	AppListUpdater(AppListActivity parent) {
		this.parent=parent;
	}

	@Override
	public void run() {
		if(parent.appList!=null && parent.appList.size()>0) {
			final ListView listView = parent.getListView();
			parent.adapter.notifyDataSetChanged();
			for(int i=0;i<parent.appList.size();i++) {
				parent.adapter.add((AppEntry)parent.appList.get(i));
				if(parent.selectedPackages.contains(((AppEntry)parent.appList.get(i)).getPackageName())){
					listView.setItemChecked(i, true);
					((AppEntry)parent.appList.get(i)).setChecked(true);
				}
				// entries sharing a package are linked to each other
				for(int j=i+1;j<parent.appList.size();j++){
					// Starting j at i+1 visits each pair once and links both sides, so three
					// entries of one package each end with two dependencies and two linked
					// positions.
					if(((AppEntry)parent.appList.get(i)).getPackageName().equals(((AppEntry)parent.appList.get(j)).getPackageName())) {
						((AppEntry)parent.appList.get(i)).addDependency(((AppEntry)parent.appList.get(j)).getName());
						((AppEntry)parent.appList.get(j)).addDependency(((AppEntry)parent.appList.get(i)).getName());
						((AppEntry)parent.appList.get(i)).addLinkedPosition(j);
						((AppEntry)parent.appList.get(j)).addLinkedPosition(i);
					}
				}
			}
		}
		if(!parent.paused) {
			try {
				parent.loadingDialog.dismiss();
			} catch(Exception e) {
				
			}
			
		}
		parent.adapter.notifyDataSetChanged();
	}	

}
