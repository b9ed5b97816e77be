package dalbefen.AppLockLib;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

/**
 * An app row sorted by name without regard to case; it holds resource ids and a comma-separated
 * list of dependencies.
 */
public class AppEntry implements Comparable
{


	public int compareByName(AppEntry appentry)
	{
		// A null name throws here.
		return name.compareToIgnoreCase(appentry.name);
	}
	
	
	public String getDependencies()
	{
		return dependencies;
	}

	public void addResourceId(int i)
	{
		resourceIds.add(Integer.valueOf(i));
	}


	public void setIcon(Drawable drawable)
	{
		icon = drawable;
	}

	public void addDependency(String s)
	{
		// Compares references; it works because the field starts out as the literal "".
		if(dependencies != "")
			dependencies = (new StringBuilder(String.valueOf(dependencies))).append(", ").toString();
		// For example adding "A" then "B" gives "A, B".
		dependencies = (new StringBuilder(String.valueOf(dependencies))).append(s).toString();
	}

	public void setChecked(boolean flag)
	{
		checked = flag;
	}

	public ArrayList getResourceIds()
	{
		// Returns the list itself, so changes made by the caller affect this entry.
		return resourceIds;
	}

	public void setName(String s)
	{
		name = s;
	}

	public String getName()
	{
		return name;
	}
	
	public void setLabel(String s)
	{
		label = s;
	}
	
	@Override
	public int compareTo(Object obj)
	{
		return compareByName((AppEntry)obj);
	}
	
	public void setSubtitle(String s)
	{
		subtitle = s;
	}

	public boolean isChecked()
	{
		return checked;
	}

	public Drawable getIcon()
	{
		return icon;
	}

	public String getLabel()
	{
		return label;
	}
	
	private boolean checked;
	private Drawable icon;
	private String label;
	private String name;
	private String subtitle;
	private String dependencies;
	private ArrayList resourceIds;

	/**
	 * Starts out unchecked, with no dependencies and an empty id list.
	 */
	AppEntry()
	{
		super();
		checked = false;
		dependencies = "";
		resourceIds = new ArrayList();
	}
}
