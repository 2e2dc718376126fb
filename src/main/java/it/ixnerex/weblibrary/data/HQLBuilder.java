/*
 * Builds an HQL string together with its ordered parameter list. Each conditional append writes "
 * where " before the first condition and " and " before every later one, and pushes its value onto
 * params in the same order. A value that is null or blank drops its whole condition, so a chain of
 * filters keeps only the filled ones. appendIn is the only method that writes '?' into the query;
 * the others bind a value and leave the placeholder to the fragment passed in.
 */
package it.ixnerex.weblibrary.data;

import it.ixnerex.weblibrary.constants.AppConst;
import it.ixnerex.weblibrary.util.StringUtil;

import java.util.ArrayList;

public class HQLBuilder {

	private StringBuffer query;
	private ArrayList params;
	/**
	 * Set once the first condition is written; setWhere(true) makes the first append use " and "
	 * when the starting text already holds a where clause.
	 */
	private boolean where;

	public HQLBuilder() {
		this("");
	}

	public HQLBuilder(String from) {
		query = new StringBuffer(from);
		params = new ArrayList();
		where = false;
	}

	public void append(String hql) {
		query.append(where ? " and " : " where ");
		where = true;
		query.append(hql);
	}

    /**
     * Adds raw text with no connector, and without touching the where flag or params.
     */
    public void appendSimple(String hql) {
        query.append(hql);
    }


	public void appendLike(String hql, Object param) {
		append(hql, param, true, String.class);
	}

	public void append(String hql, Object param) {
		append(hql, param, false, String.class);
	}

	public void append(String hql, Object param, Class paramClass) {
		append(hql, param, false, paramClass);
	}

	/**
	 * Appends an "in ( ?, ?, ... )" condition with one placeholder per value.
	 * Nothing is appended when the array is null or empty.
	 */
	public void appendIn(String hql, Object[] params, Class paramClass) {
		boolean doAppend = (params != null && params.length > 0);
		if (doAppend) {
			this.query.append(where ? " and " : " where ");
			this.where = true;
			this.query.append(hql);
			this.query.append(" in ( ");
			// Example: three values give " in ( ?,?,? ) " and three params, each converted
			// according to paramClass.
			for (int i=0; i<params.length; i++) {
				addTypedParam(params[i], false, paramClass);
				this.query.append("?");
				if( (i+1) <  params.length) {
					this.query.append(",");
				}
			}
			this.query.append(" ) ");
		}
	}

	public void append(String hql, Object param, boolean enableLike,
			Class paramClass) {
		boolean doAppend = false;
		// A String counts only when StringUtil finds it not empty, and it is trimmed before
		// binding, so with like " ab " binds "%AB%"; any other value counts when not null.
		if (param instanceof String) {
			doAppend = StringUtil.isNotEmpty((String) param);
			param = ((String) param).trim();
		} else {
			doAppend = (param != null);
		}
		if (doAppend) {
			query.append(where ? " and " : " where ");
			where = true;
			query.append(hql);
			addTypedParam(param, enableLike, paramClass);
		}
	}

	public void append(String hql, Object[] param, boolean enableLike) {
		query.append(where ? " and " : " where ");
		where = true;
		query.append(hql);
		// Unlike the single-value form, this always writes the condition, even for an empty array,
		// and binds every element as a String.
		for (Object object : param) {
			addTypedParam(object, enableLike, String.class);
		}
	}

	/**
	 * String may be wrapped for like. Long parses a String. A null or any other class binds the
	 * value as is.
	 */
	private void addTypedParam(Object param, boolean enableLike, Class paramClass) {
		if (paramClass == null) {
			params.add(param);
		} else if ("java.lang.String".equals(paramClass.getName())) {
				params.add(enableLike ? prepareForLikeSearch((String) param)
						: param);
		} else if ("java.lang.Long".equals(paramClass.getName())) {
				// For Long the value must be a String; a non-numeric one throws
				// NumberFormatException from the Long constructor.
				params.add(new Long((String) param));
		} else {
			params.add(param);
		}
	}

	public void order(String orderProperty, String orderDir) {
		if (StringUtil.isNotEmpty(orderProperty)
				&& StringUtil.isNotEmpty(orderDir)
				&& isPropertyList(orderProperty)) {
			query.append(" order by ".concat(orderProperty));
			// Any direction other than AppConst.DESC leaves the default ascending order.
			if (orderDir.equals(AppConst.DESC)) {
				query.append(" desc");
			}
		}
	}

	private static boolean isPropertyList(String properties) {
		for (int i = 0; i < properties.length(); i++) {
			char c = properties.charAt(i);
			if (!(Character.isJavaIdentifierPart(c) || c == '.' || c == ','
					|| Character.isWhitespace(c))) {
				return false;
			}
		}
		return true;
	}

	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer("\n HQL: ");
		buffer.append(query.toString());
		buffer.append("\n Parametri: ");
		for (Object o : params) {
			buffer.append(o.toString()).append("; ");
		}
		return buffer.toString();
	}

	public String prepareForLikeSearch(String string) {
		// Input that StringUtil treats as empty gives "" rather than "%%".
		return StringUtil.isNotEmpty(string) ? "%".concat(string.toUpperCase()).concat("%") : "";
	}

	public StringBuffer getQuery() {
		return query;
	}

	public void setQuery(StringBuffer query) {
		this.query = query;
	}

	public ArrayList getParams() {
		return params;
	}


	public void setParams(ArrayList params) {
		this.params = params;
	}

	public boolean isWhere() {
		return where;
	}

	public void setWhere(boolean where) {
		this.where = where;
	}
}
