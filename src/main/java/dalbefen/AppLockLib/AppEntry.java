package dalbefen.AppLockLib;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

/**
 * An app row sorted by name without regard to case; it holds the positions of the rows linked to
 * it and a comma-separated list of their names as dependencies.
 */
public class AppEntry implements Comparable
{


	public int compareByName(AppEntry other)
	{
		// A null name throws here.
		return name.compareToIgnoreCase(other.name);
	}
	
	
	public String getDependencies()
	{
		return dependencies;
	}

	public void addLinkedPosition(int position)
	{
		linkedPositions.add(Integer.valueOf(position));
	}


	public void setIcon(Drawable drawable)
	{
		icon = drawable;
	}

	public void addDependency(String name)
	{
		// Compares references; it works because the field starts out as the literal "".
		if(dependencies != "")
			dependencies += ", ";
		// For example adding "A" then "B" gives "A, B".
		dependencies += name;
	}

	public void setChecked(boolean flag)
	{
		checked = flag;
	}

	public ArrayList getLinkedPositions()
	{
		// Returns the list itself, so changes made by the caller affect this entry.
		return linkedPositions;
	}

	public void setName(String s)
	{
		name = s;
	}

	public String getName()
	{
		return name;
	}
	
	public void setPackageName(String packageName)
	{
		this.packageName = packageName;
	}
	
	@Override
	public int compareTo(Object obj)
	{
		return compareByName((AppEntry)obj);
	}
	
	public void setActivityName(String activityName)
	{
		this.activityName = activityName;
	}

	public boolean isChecked()
	{
		return checked;
	}

	public Drawable getIcon()
	{
		return icon;
	}

	public String getPackageName()
	{
		return packageName;
	}
	
	private boolean checked;
	private Drawable icon;
	private String packageName;
	private String name;
	private String activityName;
	private String dependencies;
	private ArrayList linkedPositions;

	/**
	 * Starts out unchecked, with no dependencies and no linked positions.
	 */
	AppEntry()
	{
		super();
		checked = false;
		dependencies = "";
		linkedPositions = new ArrayList();
	}
}
