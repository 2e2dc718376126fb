package it.ixnerex.weblibrary.data;

import it.ixnerex.weblibrary.util.list.ArrayListCustom;

import java.io.Serializable;

import org.hibernate.Session;

/**
 * Implemented by DAOs that expose a Hibernate session and validate entities by id.
 */
public interface IBaseHibernateDAO {
	public Session getSession();

	public ArrayListCustom validate(Serializable id);

	public ArrayListCustom validate(Serializable id, Serializable obj);
}
