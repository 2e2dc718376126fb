package it.ixnerex.weblibrary.util.comparators;

import java.util.Comparator;

import org.apache.struts.util.LabelValueBean;

/**
 * Orders beans by value with case-sensitive String ordering; a null value throws.
 */
public class LabelValueBeanComparator implements Comparator<LabelValueBean> {
	/**
	 * Compares two beans by their value.
	 * 
	 * @param o1
	 * @param o2
	 * @return int String.compareTo()
	 */
	@Override
	public int compare(LabelValueBean o1, LabelValueBean o2) {
		return o1.getValue().compareTo(o2.getValue());
	}

}
