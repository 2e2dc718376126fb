package it.ixnerex.weblibrary.data;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * <p/> Used in controllers or form-beans to represent a tiny subset of a larger,
 * searchable dataset page by page.
 */
public class Pagination {
	public static final int PAGE_SIZE_DEFAULT = 20;

	/**
	 * Derived from recordCount and pageSize by calcolaNumeroPagine.
	 */
	private int pageCount;
	/**
	 * The total number of results
	 * retrieved in the search. Depending on the query applied, this could be
	 * very large.
	 */
	private int recordCount;
	private int pageSize;
	/**
	 * The current page
	 */
    private int page;
	/**
	 * A subset of results to be shown in the web tier.
	 */
	private List results;

	// Attributo generico, che le funzioni possono sfruttare come ritengono
	private String action;


	public Pagination() {
		this(PAGE_SIZE_DEFAULT);
	}

	public Pagination(final int pageSize) {
		this.pageSize = pageSize;
	}

	public Pagination(final List results, final int page, final int pageSize) {
		this.page = page;
		this.pageSize = pageSize;
		this.results = results;
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public int getRecordCount() {
		return recordCount;
	}

	public void setRecordCount(int recordCount) {
		this.recordCount = recordCount;
	}

	public List getResults() {
		return results;
	}

	public void setResults(List results) {
		this.results = results;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public String getAction() {
		return action;
	}

	public void setAction(final String action) {
		this.action = action;
	}

	public boolean isNextPage() {
		if (getPage() < pageCount)return true;
		return false;
	}

	public boolean isPreviousPage() {
		if (page > 1)return true;
		return false;
	}

	public void applyFilter(Criteria criteria) {
		try {
			// Counts by loading every matching row, then runs a second, paged fetch.
			recordCount=criteria.list().size();
			calcolaNumeroPagine();
		} catch (Exception e) {
			recordCount=0;
			pageCount=0;
		}
		setResults(runQuery(criteria));
	}


	public void applyFilter(Query query) {
		applyFilter(query,null,null);
	}

	public void applyFilter(Query query,Session session,ArrayList params) {
		try {
			int size=0;
			// Only queries starting with "from" are counted via "select count(*)", and only when a
			// session is given. params must be the list bound to the original query.
			if(session!=null && query.getQueryString().trim().startsWith("from")){
				// conta i record con una query count(*) invece di caricarli tutti
				HQLBuilder qCount=new HQLBuilder("select count(*) "+query.getQueryString());
				qCount.setParams(params);
	            AbstractHibernateDAO abDAO = new AbstractHibernateDAO();
	            Query query2=abDAO.prepareHQL(qCount,session);
				size=((Long)query2.uniqueResult()).intValue();
			}else{
				size = query.list().size();
			}
			setRecordCount(size);
			calcolaNumeroPagine();
		} catch (Exception e) {
			setRecordCount(0);
			setPageCount(0);
		}
		setResults(runQuery(query));
	}

	public void calcolaNumeroPagine(){
		// Ceiling division: 45 records at 20 per page give 3 pages. A pageSize of 0 throws, which
		// applyFilter treats as no records.
		pageCount=recordCount / pageSize;
		if (recordCount % pageSize!=0)
			pageCount++;
	}

	private List runQuery(final Query query) {
		fixAfterLastPage();
		// Pages are 1-based: page 3 of size 20 starts at row 40.
		return query.setFirstResult((getPage() - 1) * getPageSize()).setMaxResults(
				getPageSize()).list();
	}

	public void fixAfterLastPage() {
		// A page past the end is pulled back to the last one, e.g. page 5 of 3 becomes 3; with no
		// pages, or no page set, it is the first.
		if (page>pageCount)page = pageCount;
		if (page<1)page = 1;
	}

	private List runQuery(final Criteria criteria) {
		fixAfterLastPage();
		return criteria.setFirstResult((getPage() - 1) * getPageSize()).setMaxResults(
				getPageSize()).list();
	}
	
	/**
	 * Slices an in-memory list that holds all records. recordCount must already be set, because it
	 * caps the end. Example: page 3, size 20, 45 records gives rows 40 to 44.
	 */
	public void SetSubResults(final List results){
		int fromIndex=(getPage() - 1) * getPageSize();
		int toIndex= getPage() * getPageSize();
		if(toIndex > getRecordCount()){
			toIndex=getRecordCount();
		}
		List subResults = results.subList(fromIndex, toIndex);
		setResults(new ArrayList(subResults));			
	}
}
